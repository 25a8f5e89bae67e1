/* Stand-in for the EWT WizardEvent class: an event of a Wizard about its selected page. */
package oracle.ewt.wizard;

import java.util.EventObject;

/**
 * An event of a Wizard.
 */
public class WizardEvent extends EventObject
{
	private WizardPage m_page;

	/** An event of the given wizard about the given page. */
	public WizardEvent(Wizard source, WizardPage page)
	{
		super(source);
		m_page = page;
	}

	/** The page the event is about, or null. */
	public WizardPage getPage()
	{
		return m_page;
	}
}
