package oracle.sysman.assistants.util;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * The panel where the user customises the label-security option: whether it is configured with
 * the directory. The choice goes at once to the StepContext, where the option step reads it.
 */
public class OLSConfigPanel extends LWComponent
{
	/**
	 * Creates the panel for the given context, showing its current choice.
	 */
	public OLSConfigPanel(StepContext context)
	{
		JCheckBox configure = new JCheckBox(UtilResource.getUtilResource().getStringResource()
				.getString("OLS_CONFIGURE_OID"), context.isConfigureOLSOID());
		configure.addItemListener(e -> context.setConfigureOLSOID(configure.isSelected()));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(configure);
	}
}
