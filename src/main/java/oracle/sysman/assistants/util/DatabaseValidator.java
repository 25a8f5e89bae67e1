package oracle.sysman.assistants.util;

/**
 * Validates the database an assistant works on.
 */
public interface DatabaseValidator
{
}
