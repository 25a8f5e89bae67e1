/*
 * Drives a WizardExt built from a WizardObject with three pages, using its buttons and
 * page-switching calls, and checks frame titles, page creation counts, enabled-page listings and
 * the cancel and finish paths. Before each test, show builds and displays a fresh wizard on the
 * event thread, and after it dispose closes the frame. The anonymous WizardObject answers onCancel
 * and onFinish from m_agree and counts cleanup calls. The anonymous WizardExt records cancel and
 * finish events in m_events, so the tests read outcomes from these shared fields.
 */
package oracle.sysman.assistants.util.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.ewt.wizard.WizardEvent;
import oracle.sysman.assistants.util.TestSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb on CI). Swing work runs on the event thread. */
class WizardExtTest
{
	/**
	 * Counts createPage and onSetActive calls. While m_veto is set it refuses both Next and Back,
	 * so tests can see which moves the wizard allowed.
	 */
	static class Page extends WizardPageExt
	{
		int m_created, m_active;
		boolean m_veto;

		Page(String label, boolean step)
		{
			super(label, step);
		}

		public void createPage()
		{
			m_created++;
			getContent().add(new JLabel(getLabel()));
		}

		public void onSetActive()
		{
			m_active++;
		}

		public boolean doNext()
		{
			return !m_veto;
		}

		public boolean doPrevious()
		{
			return !m_veto;
		}
	}

	/**
	 * A and C pass true for step and B passes false; the expected titles number only A and C, as
	 * Step 1 of 2 and Step 2 of 2, and give B no step.
	 */
	Page a = new Page("A", true), b = new Page("B", false), c = new Page("C", true);
	boolean m_agree;
	int m_cleanups;
	List<String> m_events = new ArrayList<>();
	WizardExt w;

	/**
	 * Rethrows the cause of InvocationTargetException so that an assertion failing on the event
	 * thread fails the test with its own error.
	 */
	static void edt(Runnable r) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	@BeforeEach
	void show() throws Throwable
	{
		edt(() -> {
			WizardObject wo = new WizardObject("Wiz", new Dimension(400, 300), new WizardPageExt[] {a, b, c})
			{
				public boolean onCancel()
				{
					return m_agree;
				}

				public boolean onFinish()
				{
					return m_agree;
				}

				public void cleanup()
				{
					m_cleanups++;
				}
			};
			w = new WizardExt(wo)
			{
				public void wizardCanceled(WizardEvent e)
				{
					m_events.add("cancel");
				}

				public void wizardFinished(WizardEvent e)
				{
					m_events.add("finish");
				}
			};
			w.createWizard();
			w.getFrame().pack();
			w.getFrame().setVisible(true);
		});
	}

	@AfterEach
	void dispose() throws Throwable
	{
		if (w != null)
		{
			edt(() -> w.getFrame().dispose());
		}
	}

	/**
	 * Searches the component tree depth first for a button whose text matches exactly, and returns
	 * null if none does.
	 */
	static JButton button(Container p, String text)
	{
		for (Component c : p.getComponents())
		{
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
			{
				return (JButton) c;
			}
			JButton f = c instanceof Container ? button((Container) c, text) : null;
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}

	void click(String text)
	{
		button(w, text).doClick();
	}

	String title()
	{
		return w.getFrame().getTitle();
	}

	String printed()
	{
		return TestSupport.out(w::printPagesThatAreEnabled);
	}

	@Test
	void buildsFromWizardObjectAndShowsFirstStep() throws Throwable
	{
		edt(() -> {
			assertSame(w.getFrame(), SwingUtilities.getWindowAncestor(w));
			assertEquals(3, w.getPageCount());
			assertEquals("Wiz, Step 1 of 2 : A", title());
			assertEquals(1, a.m_created);
			assertEquals(1, a.getContent().getComponentCount());
			assertEquals(0, b.m_created + c.m_created);
		});
	}

	@Test
	void nextAndBackHonourVetoesAndCreatePagesOnce() throws Throwable
	{
		edt(() -> {
			click("Next");
			assertEquals("Wiz : B", title());
			b.m_veto = true;
			// While B vetoes, both Next and Back are refused, so the wizard stays on B at index 1.
			click("Next");
			click("Back");
			assertEquals(1, w.getCurrentPageIndex());
			b.m_veto = false;
			click("Next");
			assertEquals("Wiz, Step 2 of 2 : C", title());
			w.disablePages(new String[] {"C"});
			// While C is disabled and mustFinish is false, the test expects Back to leave C in
			// place; once mustFinish is true, two Backs pass B and reach A.
			w.setMustFinish(false);
			click("Back");
			assertEquals(2, w.getCurrentPageIndex());
			w.setMustFinish(true);
			click("Back");
			click("Back");
			assertEquals("Wiz, Step 1 of 2 : A", title());
			assertEquals(1, a.m_created);
			// A is created once but activated twice: once when first shown and once on the return.
			assertEquals(2, a.m_active);
		});
	}

	@Test
	void gotoPageAndEnableDisablePages() throws Throwable
	{
		String nl = System.lineSeparator();
		edt(() -> {
			// The null and the unknown label X go in beside B; the listing afterwards names only A
			// and C.
			w.disablePages(new String[] {"B", null, "X"});
			assertEquals("    'A', 'C'" + nl, printed());
			click("Next");
			assertEquals("Wiz, Step 2 of 2 : C", title());
			// Clearing the title shows whether the next call sets it again.
			w.getFrame().setTitle("");
			w.enableDisablePages(new String[] {"B"}, new String[] {"A"});
			assertEquals("Wiz, Step 2 of 2 : C", title());
			assertEquals("    'B', 'C'" + nl, printed());
			w.gotoPreviousPage(c, false);
			assertEquals("Wiz : B", title());
			// A is disabled by now, so the test expects these three calls to leave B selected.
			w.gotoPreviousPage(b, false);
			w.gotoPage(a, false);
			w.gotoNextPage(a, false);
			assertEquals("Wiz : B", title());
			w.getFrame().setTitle("");
			w.enablePages(new String[] {"A"});
			assertEquals("Wiz : B", title());
			w.disablePages(new String[] {"A", "B", "C"});
			assertEquals("", printed());
		});
	}

	@Test
	void cancelNeedsOnCancel() throws Throwable
	{
		edt(() -> {
			click("Cancel");
			// While onCancel returns false, Cancel fires no event and keeps all three pages.
			assertEquals(List.of(), m_events);
			assertEquals(3, w.getPageCount());
			m_agree = true;
			click("Cancel");
			assertEquals(List.of("cancel"), m_events);
			assertEquals(1, m_cleanups);
			assertEquals(0, w.getPageCount());
			assertFalse(w.getFrame().isDisplayable());
		});
	}

	@Test
	void finishNeedsValidPageAndOnFinish() throws Throwable
	{
		edt(() -> {
			// Finish starts disabled on A, which still has a next page.
			assertFalse(button(w, "Finish").isEnabled());
			w.gotoPage(c, false);
			// Refused because onFinish still returns false.
			click("Finish");
			m_agree = true;
			// With C disabled, Finish is refused even though onFinish now agrees.
			w.disablePages(new String[] {"C"});
			click("Finish");
			assertEquals(List.of(), m_events);
			assertTrue(w.getFrame().isDisplayable());
			w.enablePages(new String[] {"C"});
			click("Finish");
			assertEquals(List.of("finish"), m_events);
			assertEquals(1, m_cleanups);
			assertFalse(w.getFrame().isDisplayable());
		});
	}
}
