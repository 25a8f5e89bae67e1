/* Stand-in for the NV-pair parser library's NVFactory class: parses NV-pair text. */
package oracle.net.nl;

/**
 * Parses NV-pair text.
 */
public class NVFactory
{
	/**
	 * Parses one "(NAME=...)" text.
	 * @throws NLException if the text cannot be parsed
	 */
	public NVPair createNVPair(String text) throws NLException
	{
		throw new UnsupportedOperationException();
	}
}
