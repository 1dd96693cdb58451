/*
 * Holds a debug flag, implicitly public static final and set to true.
 */
package zaltevo.v0800api05.sam.main;

interface Debug
{
	boolean DEBUG = true;
}
