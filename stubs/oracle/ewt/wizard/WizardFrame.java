/* Stand-in for the EWT WizardFrame class: a Swing frame that shows a Wizard. */
package oracle.ewt.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The window of a Wizard; closing it cancels the wizard. The caller packs and shows it.
 */
public class WizardFrame extends JFrame
{
	/** A frame showing the given wizard. */
	public WizardFrame(final Wizard wizard)
	{
		getContentPane().add(wizard);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				wizard.doCancel();
			}
		});
	}
}
