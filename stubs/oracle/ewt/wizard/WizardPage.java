/* Stand-in for the EWT WizardPage class: one page shown by a Wizard. */
package oracle.ewt.wizard;

/**
 * A page of a Wizard.
 */
public class WizardPage
{
}
