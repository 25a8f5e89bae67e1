/* Stand-in for the management SDK's MessageBundle class: translated messages of a named bundle.
   The stand-in holds English messages only; "Vtoi" holds the init-parameter category names. */
package oracle.sysman.emSDK.common.nls;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The translated messages of a named bundle in one locale.
 */
public class MessageBundle
{
	private static final String[][] VTOI = {
		{ "4002", "Archive" },
		{ "4004", "Cache and I/O" },
		{ "4006", "Cursors and Library Cache" },
		{ "4008", "Database Identification" },
		{ "4010", "Diagnostics and Statistics" },
		{ "4012", "File Configuration" },
		{ "4014", "Instance Identification" },
		{ "4016", "Job Queues" },
		{ "4018", "NLS" },
		{ "4020", "Cluster Database" },
		{ "4022", "Pools" },
		{ "4024", "Processes and Sessions" },
		{ "4026", "Redo Log and Recovery" },
		{ "4028", "Security and Auditing" },
		{ "4030", "Shared Server" },
		{ "4032", "Sort, Hash Joins, Bitmap Indexes" },
		{ "4034", "System Managed Undo and Rollback Segments" },
		{ "4036", "SGA Memory" },
		{ "4042", "Miscellaneous" } };

	private static final Hashtable BUNDLES = new Hashtable();

	static
	{
		Hashtable vtoi = new Hashtable();
		for (int i = 0; i < VTOI.length; i++)
			vtoi.put(VTOI[i][0], VTOI[i][1]);
		BUNDLES.put("Vtoi", vtoi);
	}

	private Hashtable m_messages;

	/**
	 * The bundle in the default locale.
	 */
	public MessageBundle(String name)
	{
		this(name, Locale.getDefault());
	}

	/**
	 * The bundle in the given locale (the stand-in has English messages only); an unknown bundle
	 * has no messages.
	 */
	public MessageBundle(String name, Locale locale)
	{
		m_messages = (Hashtable) BUNDLES.get(name);
		if (m_messages == null)
			m_messages = new Hashtable();
	}

	/**
	 * @param flag not used by the stand-in
	 * @return the message of the key, or the key itself when the bundle has no such message
	 */
	public String getMessage(String key, boolean flag)
	{
		String message = (String) m_messages.get(key);
		return (message == null) ? key : message;
	}
}
