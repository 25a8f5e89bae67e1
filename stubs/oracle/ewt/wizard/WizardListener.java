/* Stand-in for the EWT WizardListener interface: receives a Wizard's events. */
package oracle.ewt.wizard;

/**
 * Receives the events of a Wizard.
 */
public interface WizardListener
{
	/** The selected page changed. */
	void wizardSelectionChanged(WizardEvent event);

	/** The state is to be applied. */
	void wizardApplyState(WizardEvent event);

	/** The wizard was cancelled. */
	void wizardCanceled(WizardEvent event);

	/** The wizard finished. */
	void wizardFinished(WizardEvent event);
}
