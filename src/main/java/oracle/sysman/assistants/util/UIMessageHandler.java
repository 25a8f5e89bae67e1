package oracle.sysman.assistants.util;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows messages in modal dialogs over a frame.
 */
public class UIMessageHandler implements MessageHandler
{
	private Frame m_frame;
	private String m_title;

	/**
	 * Creates a handler whose dialogs have the given parent frame and title.
	 */
	public UIMessageHandler(Frame frame, String title)
	{
		m_frame = frame;
		m_title = title;
	}

	/**
	 * Shows the given message with an OK button and waits until the user closes it.
	 */
	public void showMessage(String message)
	{
		showMessage(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				JOptionPane.CLOSED_OPTION);
	}

	/**
	 * Shows the given message and returns the user's choice.
	 *
	 * @param messageType a JOptionPane message type, e.g. 1 for information
	 * @param optionType a JOptionPane option type, e.g. 2 for OK and Cancel
	 * @param closedChoice the choice returned when the user closes the dialog without choosing
	 * @return a JOptionPane choice: 0 OK or Yes, 1 No, 2 Cancel, or closedChoice
	 */
	public int showMessage(String message, int messageType, int optionType, int closedChoice)
	{
		JOptionPane pane = new JOptionPane(message, messageType, optionType);
		JDialog dialog = pane.createDialog(m_frame, m_title);
		dialog.setVisible(true);
		dialog.dispose();
		Object choice = pane.getValue();
		return choice instanceof Integer ? ((Integer) choice).intValue() : closedChoice;
	}
}
