package oracle.sysman.assistants.util;

/**
 * Shows messages to the user of an assistant.
 */
public interface MessageHandler
{
	/**
	 * Shows the given message.
	 */
	public void showMessage(String message);
}
