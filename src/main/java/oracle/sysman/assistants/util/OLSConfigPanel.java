package oracle.sysman.assistants.util;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * The panel where the user customises the label-security option.
 */
public class OLSConfigPanel extends LWComponent
{
	/**
	 * Creates the panel for the given context.
	 */
	public OLSConfigPanel(StepContext context)
	{
		throw new UnsupportedOperationException();
	}
}
