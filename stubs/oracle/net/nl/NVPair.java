/* Stand-in for the NV-pair parser library's NVPair class: one (NAME=value) node of a parameter file. */
package oracle.net.nl;

/**
 * A name with either an atom value or a list of NV pairs.
 */
public class NVPair
{
	/** Returns the name. */
	public String getName()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the number of list elements. */
	public int getListSize()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns a list element. */
	public NVPair getListElement(int index)
	{
		throw new UnsupportedOperationException();
	}

	/** Removes a list element. */
	public void removeListElement(int index)
	{
		throw new UnsupportedOperationException();
	}
}
