/* Stand-in for the NV-pair parser library's NLParamParser class: reads a parameter file such as tnsnames.ora. */
package oracle.net.nl;

import java.io.IOException;

/**
 * The top-level NV pairs of a parameter file.
 */
public class NLParamParser
{
	/**
	 * Reads a parameter file.
	 * @param path the file
	 * @throws IOException if the file cannot be read
	 * @throws NLException if the file cannot be parsed
	 */
	public NLParamParser(String path) throws IOException, NLException
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the names of all top-level pairs. */
	public String[] getNLPAllNames()
	{
		throw new UnsupportedOperationException();
	}

	/** Returns the top-level pair of a name, or null. */
	public NVPair getNLPListElement(String name)
	{
		throw new UnsupportedOperationException();
	}
}
