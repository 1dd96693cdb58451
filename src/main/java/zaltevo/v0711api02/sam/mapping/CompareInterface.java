/*
 * Compares two objects and returns the result as an int.
 */
package zaltevo.v0711api02.sam.mapping;

public interface CompareInterface
{
  public int compareObjects( Object arg1, Object arg2 );
}
