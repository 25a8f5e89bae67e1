/* Stand-in for the shared UI library's StringComparator: orders Strings with a Collator. */
package oracle.bali.share.sort;

import java.text.Collator;

/**
 * Orders Strings with a Collator.
 */
public class StringComparator implements Comparator
{
	private Collator m_collator;

	/** A comparator using the given collator. */
	public StringComparator(Collator collator)
	{
		m_collator = collator;
	}

	/** Compares two Strings. */
	public int compare(Object o1, Object o2)
	{
		return m_collator.compare((String) o1, (String) o2);
	}
}
