package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.mapping.CompareInterface;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the labels the mapping dialogs list: strings case-insensitively, or
 * a range of an array of objects in the order a CompareInterface gives.
 */
public class StringSorter
{
    public static void sortStringArray(String[] strings)
    {
        Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);
    }

    // Sorts the elements from index from up to (not including) index to.
    public static void sortArraySubset(Object[] objects, int from, int to, final CompareInterface compare)
    {
        Arrays.sort(objects, from, to, new Comparator()
        {
            public int compare(Object arg1, Object arg2)
            {
                return compare.compareObjects(arg1, arg2);
            }
        });
    }
}
