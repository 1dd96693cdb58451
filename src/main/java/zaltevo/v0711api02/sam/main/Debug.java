package zaltevo.v0711api02.sam.main;

/**
 * Interface fields are implicitly public static final, so DEBUG is a compile-time constant.
 */
interface Debug
{
/**
 *  Turn run-time debug on/off
 */
    public   boolean DEBUG = true;
}
