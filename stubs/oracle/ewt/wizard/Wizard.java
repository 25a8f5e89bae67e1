/* Stand-in for the EWT Wizard class: a Swing panel that shows one WizardPage at a time above Back, Next, Finish, Cancel, Apply and Help buttons. */
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A component that shows its selected page and steps through its enabled pages.
 * Listeners hear of the selection once the wizard is displayed.
 */
public class Wizard extends JPanel
{
	private Vector<WizardPage> m_pages = new Vector<WizardPage>();
	private Vector<WizardListener> m_listeners = new Vector<WizardListener>();
	private WizardPage m_selected;
	private boolean m_mustFinish;
	private JPanel m_holder = new JPanel(new BorderLayout());
	private JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private JButton m_help = button("Help");
	private JButton m_back = button("Back");
	private JButton m_next = button("Next");
	private JButton m_finish = button("Finish");
	private JButton m_cancel = button("Cancel");
	private JButton m_apply = button("Apply");

	/** An empty wizard. */
	public Wizard()
	{
		super(new BorderLayout());
		add(m_holder, BorderLayout.CENTER);
		add(m_buttons, BorderLayout.SOUTH);
		m_back.addActionListener(e -> doPrevious());
		m_next.addActionListener(e -> doNext());
		m_finish.addActionListener(e -> doFinish());
		m_cancel.addActionListener(e -> doCancel());
		m_apply.addActionListener(e -> fire(WizardListener::wizardApplyState));
		m_help.setVisible(false);
		updateButtons();
	}

	private JButton button(String text)
	{
		JButton b = new JButton(text);
		m_buttons.add(b);
		return b;
	}

	/** Shows or hides the Apply button, which tells the listeners to apply the state. */
	public void setCanApply(boolean canApply)
	{
		m_apply.setVisible(canApply);
	}

	/** Shows or hides the Help button. */
	public void setHelpAvailable(boolean available)
	{
		m_help.setVisible(available);
	}

	/** Sets whether Finish waits for the last enabled page. */
	public void setMustFinish(boolean mustFinish)
	{
		m_mustFinish = mustFinish;
		updateButtons();
	}

	/** Tells whether Finish waits for the last enabled page. */
	public boolean getMustFinish()
	{
		return m_mustFinish;
	}

	/** Adds a listener. */
	public void addWizardListener(WizardListener listener)
	{
		m_listeners.add(listener);
	}

	/** Adds a page at the end; the first page added is selected. */
	public void addPage(WizardPage page)
	{
		page.m_wizard = this;
		m_pages.add(page);
		if (m_selected == null)
		{
			selectPage(page, false);
		}
		updateButtons();
	}

	/** The page at the given index. */
	public WizardPage getPageAt(int index)
	{
		return m_pages.get(index);
	}

	/** Index of the selected page, or -1. */
	public int getCurrentPageIndex()
	{
		return m_pages.indexOf(m_selected);
	}

	/** Number of pages. */
	public int getPageCount()
	{
		return m_pages.size();
	}

	/** Tells whether a page is selected and enabled. */
	public boolean validateSelectedPage()
	{
		return m_selected != null && m_selected.isEnabled();
	}

	/** Selects and shows a page of this wizard; from a thread other than the event thread when ioThread is set. */
	public void selectPage(WizardPage page, boolean ioThread)
	{
		if (ioThread && !SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> selectPage(page, false));
			return;
		}
		if (!m_pages.contains(page))
		{
			return;
		}
		m_selected = page;
		m_holder.removeAll();
		m_holder.add(page.getContent(), BorderLayout.CENTER);
		m_holder.revalidate();
		m_holder.repaint();
		updateButtons();
		if (isDisplayable())
		{
			fire(WizardListener::wizardSelectionChanged);
		}
	}

	/** Announces the selected page when the wizard is displayed. */
	public void addNotify()
	{
		super.addNotify();
		if (m_selected != null)
		{
			fire(WizardListener::wizardSelectionChanged);
		}
	}

	/** The enabled page after the given one, or null. */
	public WizardPage getNextPage(WizardPage page)
	{
		return step(page, 1);
	}

	/** The enabled page before the given one, or null. */
	public WizardPage getPreviousPage(WizardPage page)
	{
		return step(page, -1);
	}

	private WizardPage step(WizardPage page, int dir)
	{
		int i = m_pages.indexOf(page);
		if (i < 0)
		{
			return null;
		}
		for (i += dir; i >= 0 && i < m_pages.size(); i += dir)
		{
			if (m_pages.get(i).isEnabled())
			{
				return m_pages.get(i);
			}
		}
		return null;
	}

	/** Removes all pages. */
	public void removeAllPages()
	{
		m_pages.clear();
		m_selected = null;
		m_holder.removeAll();
		updateButtons();
	}

	void updateButtons()
	{
		WizardPage next = getNextPage(m_selected);
		m_back.setEnabled(getPreviousPage(m_selected) != null);
		m_next.setEnabled(next != null);
		m_finish.setEnabled(m_selected != null && (!m_mustFinish || next == null));
	}

	private void fire(BiConsumer<WizardListener, WizardEvent> call)
	{
		WizardEvent e = new WizardEvent(this, m_selected);
		for (WizardListener l : m_listeners.toArray(new WizardListener[0]))
		{
			call.accept(l, e);
		}
	}

	/** Goes to the next enabled page (the Next button). */
	protected void doNext()
	{
		selectPage(getNextPage(m_selected), false);
	}

	/** Goes to the previous enabled page (the Back button). */
	protected void doPrevious()
	{
		selectPage(getPreviousPage(m_selected), false);
	}

	/** Tells the listeners the wizard was cancelled (the Cancel button). */
	protected void doCancel()
	{
		fire(WizardListener::wizardCanceled);
	}

	/** Tells the listeners the wizard finished (the Finish button). */
	protected void doFinish()
	{
		fire(WizardListener::wizardFinished);
	}
}
