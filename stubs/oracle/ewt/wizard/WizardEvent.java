/* Stand-in for the EWT WizardEvent class: an event of a Wizard about one page. */
package oracle.ewt.wizard;

/**
 * An event of a Wizard.
 */
public class WizardEvent
{
	/** The page the event is about, or null. */
	public WizardPage getPage()
	{
		throw new UnsupportedOperationException();
	}
}
