package zaltevo.v0711api02.sam;

/**
 * This interface contains definitions of all of the fields that must be shared across the zaltevo.v0711api02.sam
 * package.
 */
interface Debug
{
	/**
	 * Interface fields are implicitly public static final, so this is a compile-time constant.
	 */
	boolean DEBUG = true;
}
