/* Stand-in for the EWT Wizard class: a component stepping through WizardPages. */
package oracle.ewt.wizard;

import javax.swing.JPanel;

/**
 * A component that steps through pages.
 */
public class Wizard extends JPanel
{
	/** Allows or forbids the Apply action. */
	public void setCanApply(boolean canApply)
	{
		throw new UnsupportedOperationException();
	}

	/** Shows or hides help. */
	public void setHelpAvailable(boolean available)
	{
		throw new UnsupportedOperationException();
	}

	/** Sets whether the user must finish the wizard. */
	public void setMustFinish(boolean mustFinish)
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the user must finish the wizard. */
	public boolean getMustFinish()
	{
		throw new UnsupportedOperationException();
	}

	/** Adds a listener. */
	public void addWizardListener(WizardListener listener)
	{
		throw new UnsupportedOperationException();
	}

	/** Adds a page at the end. */
	public void addPage(WizardPage page)
	{
		throw new UnsupportedOperationException();
	}

	/** The page at the given index. */
	public WizardPage getPageAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	/** Index of the selected page. */
	public int getCurrentPageIndex()
	{
		throw new UnsupportedOperationException();
	}

	/** Number of pages. */
	public int getPageCount()
	{
		throw new UnsupportedOperationException();
	}

	/** Tells whether the selected page is valid. */
	public boolean validateSelectedPage()
	{
		throw new UnsupportedOperationException();
	}

	/** Selects a page. */
	public void selectPage(WizardPage page, boolean ioThread)
	{
		throw new UnsupportedOperationException();
	}

	/** The page after the given one, or null. */
	public WizardPage getNextPage(WizardPage page)
	{
		throw new UnsupportedOperationException();
	}

	/** The page before the given one, or null. */
	public WizardPage getPreviousPage(WizardPage page)
	{
		throw new UnsupportedOperationException();
	}

	/** Removes all pages. */
	public void removeAllPages()
	{
		throw new UnsupportedOperationException();
	}

	/** Goes to the next page. */
	protected void doNext()
	{
		throw new UnsupportedOperationException();
	}

	/** Goes to the previous page. */
	protected void doPrevious()
	{
		throw new UnsupportedOperationException();
	}

	/** Cancels the wizard. */
	protected void doCancel()
	{
		throw new UnsupportedOperationException();
	}

	/** Finishes the wizard. */
	protected void doFinish()
	{
		throw new UnsupportedOperationException();
	}
}
