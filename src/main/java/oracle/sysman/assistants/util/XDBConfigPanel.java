package oracle.sysman.assistants.util;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * The panel where the user customises the XML database option: whether its protocol ports are
 * configured, and the FTP and HTTP ports. Each change goes at once to the context's
 * CommonAttributes, where the option step reads it.
 */
public class XDBConfigPanel extends LWComponent
{
	private final CommonAttributes m_attributes;
	private final JCheckBox m_configure;
	private final JTextField m_ftpPort;
	private final JTextField m_httpPort;

	/**
	 * Creates the panel for the given context, showing its current settings.
	 */
	public XDBConfigPanel(StepContext context)
	{
		ResourceBundle strings = UtilResource.getUtilResource().getStringResource();
		m_attributes = context.getCommonAttributes();
		m_configure = new JCheckBox(strings.getString("XDB_CONFIGURE"), m_attributes.isXDBConfigSelected());
		m_ftpPort = new JTextField(m_attributes.getXDBFtpPort(), 6);
		m_httpPort = new JTextField(m_attributes.getXDBHttpPort(), 6);
		setLayout(new GridLayout(0, 2));
		add(m_configure);
		add(new JLabel());
		add(new JLabel(strings.getString("XDB_FTP_PORT")));
		add(m_ftpPort);
		add(new JLabel(strings.getString("XDB_HTTP_PORT")));
		add(m_httpPort);
		m_ftpPort.setEnabled(m_configure.isSelected());
		m_httpPort.setEnabled(m_configure.isSelected());
		m_configure.addItemListener(e -> update());
		DocumentListener ports = new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				update();
			}

			public void removeUpdate(DocumentEvent e)
			{
				update();
			}

			public void changedUpdate(DocumentEvent e)
			{
				update();
			}
		};
		m_ftpPort.getDocument().addDocumentListener(ports);
		m_httpPort.getDocument().addDocumentListener(ports);
	}

	private void update()
	{
		boolean selected = m_configure.isSelected();
		m_attributes.setXDBConfigSelected(selected);
		m_attributes.setXDBFtpPort(m_ftpPort.getText().trim());
		m_attributes.setXDBHttpPort(m_httpPort.getText().trim());
		m_ftpPort.setEnabled(selected);
		m_httpPort.setEnabled(selected);
	}
}
