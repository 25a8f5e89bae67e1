package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;

/**
 * What a caller hands a WizardExt: a name, a page size, the pages, and a say on cancel and finish.
 */
public class WizardObject
{
	private String m_displayName;
	private Dimension m_pageSize;
	private WizardPageExt[] m_pages;

	/** A wizard object with the given name, page size and pages, in step order. */
	public WizardObject(String displayName, Dimension pageSize, WizardPageExt[] pages)
	{
		m_displayName = displayName;
		m_pageSize = pageSize;
		m_pages = pages;
	}

	/** Preferred size of the pages. */
	public Dimension getPreferredPageSize()
	{
		return m_pageSize;
	}

	/** Number of pages. */
	public int getNumPages()
	{
		return m_pages.length;
	}

	/** Page at the given index. */
	public WizardPageExt getPageAt(int index)
	{
		return m_pages[index];
	}

	/** Page with the given label, or null. */
	public WizardPageExt get(String label)
	{
		for (int i = 0; i < m_pages.length; i++)
		{
			if (m_pages[i].getLabel().equals(label))
			{
				return m_pages[i];
			}
		}
		return null;
	}

	/** Tells whether the wizard may be cancelled; true unless overridden. */
	public boolean onCancel()
	{
		return true;
	}

	/** Tells whether the wizard may finish; true unless overridden. */
	public boolean onFinish()
	{
		return true;
	}

	/** Releases what the wizard holds; nothing unless overridden. */
	public void cleanup()
	{
	}

	/** Name shown in the frame title. */
	public String getDisplayName()
	{
		return m_displayName;
	}
}
