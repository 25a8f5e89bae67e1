package oracle.sysman.assistants.util;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * The panel where the user customises the XML database option.
 */
public class XDBConfigPanel extends LWComponent
{
	/**
	 * Creates the panel for the given context.
	 */
	public XDBConfigPanel(StepContext context)
	{
		throw new UnsupportedOperationException();
	}
}
