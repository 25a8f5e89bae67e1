/* Stand-in for the shared UI library's sort Comparator interface, the order Sort.qSort uses. */
package oracle.bali.share.sort;

/**
 * Orders two objects.
 */
public interface Comparator
{
	/** Negative, zero or positive as o1 is before, equal to or after o2. */
	int compare(Object o1, Object o2);
}
