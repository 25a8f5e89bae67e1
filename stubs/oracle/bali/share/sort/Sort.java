/* Stand-in for the shared UI library's Sort class: in-place quick sorts. */
package oracle.bali.share.sort;

/**
 * In-place sorts.
 */
public class Sort
{
	/** Sorts the first count objects, ascending by the comparator. */
	public static void qSort(Object[] array, int count, Comparator comparator)
	{
		throw new UnsupportedOperationException();
	}

	/** Sorts the first count ints, ascending or descending. */
	public static void qSort(int[] array, int count, boolean ascending)
	{
		throw new UnsupportedOperationException();
	}
}
