package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;

/**
 * The pages and decisions behind a WizardExt.
 */
public class WizardObject
{
	/** Preferred size of the pages. */
	public Dimension getPreferredPageSize()
	{
		throw new UnsupportedOperationException();
	}

	/** Number of pages. */
	public int getNumPages()
	{
		throw new UnsupportedOperationException();
	}

	/** Page at the given index. */
	public WizardPageExt getPageAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	/** Page with the given label, or null. */
	public WizardPageExt get(String label)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the wizard may be cancelled. */
	public boolean onCancel()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the wizard may finish. */
	public boolean onFinish()
	{
		throw new UnsupportedOperationException();
	}

	/** Releases what the wizard holds. */
	public void cleanup()
	{
		throw new UnsupportedOperationException();
	}

	/** Name shown in the frame title. */
	public String getDisplayName()
	{
		throw new UnsupportedOperationException();
	}
}
