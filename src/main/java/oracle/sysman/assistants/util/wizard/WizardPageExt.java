package oracle.sysman.assistants.util.wizard;

import oracle.ewt.wizard.WizardPage;

/**
 * A wizard page with a label, created on first show, that may veto moving on.
 * A caller overrides createPage to fill getContent().
 */
public class WizardPageExt extends WizardPage
{
	private String m_label;
	private boolean m_step;
	private boolean m_firstTime = true;

	/** A page with the given label; a step page counts in "Step N of M". */
	public WizardPageExt(String label, boolean step)
	{
		m_label = label;
		m_step = step;
	}

	/** True on the first call only, so the page is created once. */
	public boolean firstTime()
	{
		boolean first = m_firstTime;
		m_firstTime = false;
		return first;
	}

	/** Creates the page content; nothing unless overridden. */
	public void createPage()
	{
	}

	/** Called each time the page is selected; nothing unless overridden. */
	public void onSetActive()
	{
	}

	/** Tells whether the wizard may go to the next page; true unless overridden. */
	public boolean doNext()
	{
		return true;
	}

	/** Tells whether the wizard may go to the previous page; true unless overridden. */
	public boolean doPrevious()
	{
		return true;
	}

	/** The page label. */
	public String getLabel()
	{
		return m_label;
	}

	/** Tells whether the page counts as a step. */
	public boolean isStep()
	{
		return m_step;
	}
}
