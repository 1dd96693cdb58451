package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.mapping.CompareInterface;

/**
 * Sorts the labels the mapping dialogs list: strings case-insensitively, or
 * a range of an array of objects in the order a CompareInterface gives.
 */
public class StringSorter
{
    public static void sortStringArray(String[] strings)
    {
        sortArraySubset(strings, 0, strings.length, new CompareInterface()
        {
            public int compareObjects(Object arg1, Object arg2)
            {
                return ((String) arg1).compareToIgnoreCase((String) arg2);
            }
        });
    }

    // Sorts the elements from index from up to (not including) index to.
    public static void sortArraySubset(Object[] objects, int from, int to, CompareInterface compare)
    {
        for (int i = from + 1; i < to; i++)
        {
            Object current = objects[i];
            int j = i - 1;
            while (j >= from && compare.compareObjects(objects[j], current) > 0)
            {
                objects[j + 1] = objects[j];
                j--;
            }
            objects[j + 1] = current;
        }
    }
}
