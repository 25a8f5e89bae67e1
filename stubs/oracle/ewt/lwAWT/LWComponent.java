/* Stand-in for the EWT lightweight component class, base of custom UI panels. */
package oracle.ewt.lwAWT;

import javax.swing.JComponent;

/**
 * A lightweight component.
 */
public class LWComponent extends JComponent
{
}
