package oracle.sysman.assistants.util.attributes;

import java.util.Hashtable;

import oracle.sysman.assistants.util.step.StepID;

/**
 * The storage choices of a database: its temporary tablespace, the tablespace of each option and
 * the physical sizes of the raw devices its files are placed on.
 */
public class StorageAttributes
{
	private InitParamAttributes m_initParamAttributes;
	private String m_tempTablespace;
	private Hashtable m_rawDeviceSizes = new Hashtable();
	private Hashtable m_optionTablespaces = new Hashtable();

	/**
	 * @param initParamAttributes the parameters of the same database
	 */
	public StorageAttributes(InitParamAttributes initParamAttributes)
	{
		m_initParamAttributes = initParamAttributes;
	}

	/**
	 * @return the temporary tablespace, or null if none is set
	 */
	public String getATempTablespace()
	{
		return m_tempTablespace;
	}

	/**
	 * Sets the temporary tablespace.
	 */
	public void setATempTablespace(String tablespace)
	{
		m_tempTablespace = tablespace;
	}

	/**
	 * Saves the physical size of a raw device.
	 *
	 * @param partition the device, as named by the file placed on it
	 * @param size the size with its unit suffix, for example "100M"
	 */
	public void saveRawDevicePhySize(String partition, String size)
	{
		m_rawDeviceSizes.put(partition, size);
	}

	/**
	 * @return the size saved for the device of the file, or null if none is saved
	 */
	public String getRawDevicePhySize(String file)
	{
		return (String) m_rawDeviceSizes.get(file);
	}

	/**
	 * @return the tablespace of the option step, or null if none is set
	 */
	public String getOptionTablespaceName(StepID option)
	{
		return (String) m_optionTablespaces.get(option);
	}

	/**
	 * Sets the tablespace of the option step.
	 */
	public void setOptionTablespaceName(StepID option, String tablespace)
	{
		m_optionTablespaces.put(option, tablespace);
	}
}
