package oracle.sysman.assistants.util.wizard;

import java.awt.Component;

import oracle.ewt.wizard.WizardPage;

/**
 * A wizard page that is created on first show and may veto moving on.
 */
public class WizardPageExt extends WizardPage
{
	/** Tells whether the page has not been created yet. */
	public boolean firstTime()
	{
		throw new UnsupportedOperationException();
	}

	/** Creates the page content. */
	public void createPage()
	{
		throw new UnsupportedOperationException();
	}

	/** Called each time the page is selected. */
	public void onSetActive()
	{
		throw new UnsupportedOperationException();
	}

	/** The page content. */
	public Component getContent()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the wizard may go to the next page. */
	public boolean doNext()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the wizard may go to the previous page. */
	public boolean doPrevious()
	{
		throw new UnsupportedOperationException();
	}

	/** The page label. */
	public String getLabel()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the page counts as a step. */
	public boolean isStep()
	{
		throw new UnsupportedOperationException();
	}

	/** Enables or disables the page. */
	public void setEnabled(boolean enabled)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the page is enabled. */
	public boolean isEnabled()
	{
		throw new UnsupportedOperationException();
	}
}
