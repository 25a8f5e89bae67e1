/*
 * Drives a base wizard whose pages, size, title text and cancel or finish decisions come from a
 * WizardObject. The constructor builds the frame, loads the message bundle and registers the
 * wizard as its own listener. createWizard must then be called to add the pages. On each page
 * selection, the page is built on first visit, activated and named in the frame title. Next and
 * back ask the current page first. Cancel and finish ask the WizardObject, and on approval clean
 * up and dispose the frame. Pages are enabled or disabled by label while holding the
 * WizardObject's lock.
 */
package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.wizard.Wizard;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardFrame;
import oracle.ewt.wizard.WizardListener;

/**
 * Extends an EWT wizard.
 */
public class WizardExt extends Wizard implements WizardListener
{
  /**
   * Holds the STEP_N_OF_M pattern used in the frame title.
   */
  private ResourceBundle m_msgBundle;

  private WizardFrame m_frame;
  private WizardObject m_wizardObject;

  //------------------------------------------------------------------------------------------
  public WizardExt(WizardObject wo)
  {
    super();
    m_wizardObject = wo;
    m_frame = new WizardFrame(this);


    // Load message bundle
    m_msgBundle = ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageList");

    // With mustFinish set to true, doPrevious skips page validation unless a caller changes this
    // setting.
    setCanApply(false);
    setHelpAvailable(true);
    setMustFinish(true);

    // Self-registration is what makes wizardSelectionChanged run on each page change.
    addWizardListener(this);
  }

  /**
   * Create the wizard by adding its pages.
   */
  public void createWizard()
  {
    // Pages are added only here, not in the constructor.
    addPages();
  }

  public WizardFrame getFrame()
  {
    return m_frame;
  }

  /**
   * Return the WizardObject associated with this Wizard.
   */
  public WizardObject getWizardObject()
  {
    return m_wizardObject;
  }

  public Dimension getPreferredSize()
  {
    return m_wizardObject.getPreferredPageSize();
  }

  //------------------------------------------------------------------------------------------
  protected synchronized void addPages()
  {
    // Pages are added in WizardObject index order, and getNumPages is called again on each pass.
    for (int i=0; i<m_wizardObject.getNumPages(); i++)
    {
      addPage(m_wizardObject.getPageAt(i));
    }
  }

  //------------------------------------------------------------------------------------------
  public synchronized void wizardSelectionChanged(WizardEvent wizardEvent)
  {
    // Every page must be a WizardPageExt, or this cast throws ClassCastException.
    WizardPageExt selectedPage = (WizardPageExt)wizardEvent.getPage();

    if (selectedPage == null) return;

    //
    // if first time, call createPage().
    //
    boolean firstTime = false;
    // createPage runs only on the first selection of a page; later visits only call onSetActive.
    if (selectedPage.firstTime())
    {
      selectedPage.createPage();
      firstTime = true;
    }

    selectedPage.onSetActive();
    setTitle(selectedPage);

    if (firstTime)
    {
      // createPage() changed the page content, so revalidate it.
      selectedPage.getContent().validate();
    }
  }

  //------------------------------------------------------------------------------------------
  public void wizardApplyState(WizardEvent wizardEvent)
  {
  }

  //------------------------------------------------------------------------------------------
  public void wizardCanceled(WizardEvent wizardEvent)
  {
  }

  //------------------------------------------------------------------------------------------
  public void wizardFinished(WizardEvent wizardEvent)
  {
  }

  //------------------------------------------------------------------------------------------
  protected void nextPage()
  {
    doNext();
  }

  protected void doNext()
  {
    // A false from the current page's doNext keeps the wizard on that page.
    if (((WizardPageExt)getPageAt(getCurrentPageIndex())).doNext())
    {
      super.doNext();
    }
  }

  protected void previousPage()
  {
    doPrevious();
  }

  protected void doPrevious()
  {
    // validate the selected page only when finishing is not required
    boolean valid = true;
    if (!getMustFinish())
    {
      valid = validateSelectedPage();
    }
    if (valid)
    {
      // The current page can veto going back in the same way.
      if (((WizardPageExt)getPageAt(getCurrentPageIndex())).doPrevious())
      {
        super.doPrevious();
      }
    }
  }

  /**
    * Go to the passed WizardPageExt.
    */
  public void gotoPage(WizardPageExt page, boolean ioThread)
  {
    selectPage(page, ioThread);
  }

  //------------------------------------------------------------------------------------------
  public void gotoNextPage(WizardPageExt currentPage, boolean ioThread)
  {
    // Nothing happens when there is no next page, such as on the last page.
    WizardPageExt nextPage = (WizardPageExt)getNextPage(currentPage);
    if (nextPage != null)
    {
      gotoPage(nextPage, ioThread);
    }
  }

  //------------------------------------------------------------------------------------------
  public void gotoPreviousPage(WizardPageExt currentPage, boolean ioThread)
  {
    WizardPageExt prevPage = (WizardPageExt)getPreviousPage(currentPage);
    if (prevPage != null)
    {
      gotoPage(prevPage, ioThread);
    }
  }

  //------------------------------------------------------------------------------------------
  protected void doCancel()
  {
    // A false from onCancel leaves the wizard open and its pages in place.
    if (m_wizardObject.onCancel())
    {
      cleanup();
      super.doCancel();
    }
  }

  //------------------------------------------------------------------------------------------
  protected void doFinish()
  {
    // Before we do the finish, make sure we have a valid selected page
    if (!validateSelectedPage())
    {
      return;
    }

    // Runs only after the selected page validates; a false from onFinish keeps the wizard open.
    if (m_wizardObject.onFinish())
    {
      cleanup();
      super.doFinish();
    }
  }

  //------------------------------------------------------------------------------------------
  protected void cleanup()
  {
    // Lets the WizardObject clean up first, then removes the pages, then disposes the frame.
    m_wizardObject.cleanup();
    removeAllPages();
    if (m_frame!=null)
    {
      m_frame.dispose();
    }
  }

  //------------------------------------------------------------------------------------------
  private void setTitle(WizardPageExt page)
  {
    String pageLabel = page.getLabel();
    String title = m_wizardObject.getDisplayName();

    // For example, name "Setup" and label "Options" give "Setup : Options" for a non-step page,
    // and "Setup, " plus the formatted step text plus " : Options" for a step page.
    if (!page.isStep())
    {
      title += " : " + pageLabel;
    }
    else
    {
      String stepNofM = getPageNofM(page);
      title += ", " + stepNofM + " : " + pageLabel;
    }
    m_frame.setTitle(title);
  }

  //------------------------------------------------------------------------------------------
  private String getPageNofM(WizardPageExt page)
  {
    int[] pageNumbers = getPageNumbers(page);
    Object[] objs = new Object[2];
    // Position and total go into the STEP_N_OF_M pattern as {0} and {1}.
    objs[0] = new Integer(pageNumbers[0]);
    objs[1] = new Integer(pageNumbers[1]);
    return MessageFormat.format(m_msgBundle.getString("STEP_N_OF_M"), objs);
  }


  //------------------------------------------------------------------------------------------
  private int[] getPageNumbers(WizardPageExt p)
  {
    //
    // only pages which have .isStep() return true are included in these results..
    //
    int[] r = new int[2];
    // Counts step pages in order, and the running count when the loop meets p becomes its
    // position. For example, with pages A(step), B, C(step), D(step) and p=C, the result is {2,3}.
    // If p is not a step page, it gets the count of step pages before it. If p is not found,
    // position is 0.
    int i=0;
    int cnt=0;
    int pageCnt = getPageCount();
    WizardPageExt page = null;
    for (i=0; i<pageCnt; i++)
    {
      page = (WizardPageExt)getPageAt(i);
      if (page.isStep())
      {
        cnt++;
      }
      if (page==p)
      {
        r[0] = cnt;
      }
    }
    r[1] = cnt;
    return r;
  }

  /**
   * Enable the wizard pages identified by the passed wizard
   * page labels.
   */
  public void enablePages(String[] labels)
  {
    // Shares one lock with disablePages and enableDisablePages; labels that are null or unknown to
    // the WizardObject are skipped.
    synchronized (m_wizardObject)
    {
      String label;
      WizardPageExt page;
      for (int i=0; i<labels.length; i++)
      {
        label = labels[i];
        if (label != null)
        {
          // we found the label, so enable the page
          page = m_wizardObject.get(label);
          if (page != null)
          {
            page.setEnabled( true );
          }
        }
      }
      // Refreshes the title of the page that is current now.
      setTitle((WizardPageExt)getPageAt(getCurrentPageIndex()));
    }
  }

  /**
   * Disable the wizard pages identified by the passed wizard
   * page labels.
   */
  public void disablePages(String[] labels)
  {
    synchronized (m_wizardObject)
    {
      String label;
      WizardPageExt page;
      for (int i=0; i<labels.length; i++)
      {
        label = labels[i];
        if (label != null)
        {
          // we found the label, so disable the page
          page = m_wizardObject.get(label);
          if (page != null)
          {
            page.setEnabled( false );
          }
        }
      }
    }
  }

  /**
   * Enables the pages as specified by enableLabels and disables
   * the pages specified by disableLabels
   *
   * @param enableLabels wizard page labels to enable
   * @param disableLabels wizard page labels to disable
   */
  public void enableDisablePages(String[] enableLabels, String[] disableLabels)
  {
    synchronized (m_wizardObject)
    {
      String label;
      WizardPageExt page;
      // The enable loop runs before the disable call, so a label that appears in both lists ends
      // up disabled.
      for (int i=0; i<enableLabels.length; i++)
      {
        label = enableLabels[i];
        if (label != null)
        {
          page = m_wizardObject.get(label);
          if (page != null)
          {
            page.setEnabled( true );
          }
        }
      }

      // Java monitors are reentrant, so calling disablePages while already holding the
      // WizardObject lock does not block.
      disablePages(disableLabels);

      // update the header
      setTitle((WizardPageExt)getPageAt(getCurrentPageIndex()));
    }
  }

  //------------------------------------------------------------------------------------------
  public void printPagesThatAreEnabled()
  {
    // Prints the enabled pages' labels in quotes, indented four spaces and separated by ", ", on
    // one stdout line; the newline is printed only when at least one page is enabled.
    int pageCount = getPageCount();
    WizardPageExt page = null;
    int cnt = 0;
    for (int i=0; i<pageCount; i++)
    {
      page = (WizardPageExt)getPageAt(i);
      if (page.isEnabled())
      {
        if (cnt==0)
        {
          System.out.print("    '"+page.getLabel()+"'");
        }
        else
        {
          System.out.print(", '"+page.getLabel()+"'");
        }
        cnt++;
      }
    }
    if (cnt!=0)
    {
      System.out.println();
    }
  }

}
