/* Stand-in for the EWT WizardPage class: one page of a Wizard, a content panel and an enabled flag. */
package oracle.ewt.wizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A page of a Wizard.
 */
public class WizardPage
{
	private JPanel m_content = new JPanel(new BorderLayout());
	private boolean m_enabled = true;
	Wizard m_wizard;

	/** The panel the wizard shows for this page. */
	public JPanel getContent()
	{
		return m_content;
	}

	/** Enables or disables the page; Next and Back skip disabled pages. */
	public void setEnabled(boolean enabled)
	{
		m_enabled = enabled;
		if (m_wizard != null)
		{
			m_wizard.updateButtons();
		}
	}

	/** Tells whether the page is enabled. */
	public boolean isEnabled()
	{
		return m_enabled;
	}
}
