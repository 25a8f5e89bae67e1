/* Stand-in for the EWT WizardFrame class: the window that shows a Wizard. */
package oracle.ewt.wizard;

import javax.swing.JFrame;

/**
 * The window of a Wizard.
 */
public class WizardFrame extends JFrame
{
	/** A frame showing the given wizard. */
	public WizardFrame(Wizard wizard)
	{
		throw new UnsupportedOperationException();
	}
}
