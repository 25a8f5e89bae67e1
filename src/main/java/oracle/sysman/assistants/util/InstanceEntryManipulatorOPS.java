package oracle.sysman.assistants.util;

/**
 * Instance entry manipulator for cluster databases.
 */
public interface InstanceEntryManipulatorOPS extends InstanceEntryManipulator
{
}
