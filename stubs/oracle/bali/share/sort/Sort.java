/* Stand-in for the shared UI library's Sort class: in-place sorts through java.util.Arrays. */
package oracle.bali.share.sort;

import java.util.Arrays;

/**
 * In-place sorts.
 */
public class Sort
{
	/** Sorts the first count objects, ascending by the comparator. */
	public static void qSort(Object[] array, int count, Comparator comparator)
	{
		Arrays.sort(array, 0, count, comparator::compare);
	}

	/** Sorts the first count ints, ascending or descending. */
	public static void qSort(int[] array, int count, boolean ascending)
	{
		Arrays.sort(array, 0, count);
		for (int i = 0, j = count - 1; !ascending && i < j; i++, j--)
		{
			int t = array[i];
			array[i] = array[j];
			array[j] = t;
		}
	}
}
