package oracle.sysman.assistants.util;

import java.awt.Frame;

/**
 * Shows messages in dialogs over a frame.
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
	 * Shows the given message.
	 */
	public void showMessage(String message)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Shows the given message with the given three display options and returns the user's
	 * choice.
	 */
	public int showMessage(String message, int option1, int option2, int option3)
	{
		throw new UnsupportedOperationException();
	}
}
