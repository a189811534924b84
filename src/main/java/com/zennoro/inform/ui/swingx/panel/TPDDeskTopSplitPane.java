package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.button.TPDManagerButton;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.menu.TPDManagerBar;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Abstract vertical split pane with a desktop of internal frames on top and a
 * bottom panel below.
 */
public abstract class TPDDeskTopSplitPane extends JSplitPane {

  static Logger m_logger = Logger.getLogger(TPDDeskTopSplitPane.class.getName());

  private static final int OFFSET = 30;
  private static final int GAP = 50;
  private static final int HALF_GAP = 25;

  // The horizontal split pane with the managers on the left and the desktop
  // panel on the right.
  protected JSplitPane m_managerSplitPane;

  // The bottom panel, created by createBottomPanel().
  private JPanel m_bottomPane = null;

  // The desktop panel and its component contains m_desktop + the
  // m_managerBar
  protected JPanel m_desktopPanel = null;

  // **ROLE** : DesktopPane
  // The main component displays all internal frames and handles
  // managers.
  protected JDesktopPane m_desktop;

  // **ROLE** : Horizontal toolbar at the bottom
  // Bottom panel for displaying all active internal frames.
  protected TPDManagerBar m_managerBar;

  // Current location for new the internal frames.
  protected int m_xPosition;

  protected int m_yPosition;

  protected int m_managerWidth;

  protected int m_managerHeight;

  // Map between the manager name and the reference with internal-frame
  protected HashMap<String, JInternalFrame> m_framesByManager = new HashMap<String, JInternalFrame>();

  // override by sub-class to create list of managers at the left-side.
  protected abstract JPanel createManagers();

  // override by sub-class to init some additional components at bottom area.
  protected abstract JPanel createBottomPanel();

  // override by sub-class to init the frame not exist or to get the frame
  // already existed with the final status
  protected abstract JInternalFrame getInitializedFrame(String iframeSig, boolean newFrame);

  // override by sub-class to init the new-frame
  protected abstract void initInternalFrame(JInternalFrame iframe, String selectedManager, TreePath path);

  // override by sub-class to refresh or to load the existing frame
  protected abstract void loadInternalFrame(JInternalFrame iframe, String selectedManager, TreePath path);

  // override by sub-class to refresh the frame content
  protected abstract void refreshInternalFrame(JInternalFrame iframe);

  // override by sub-class to close the existing frame
  protected abstract void closeInternalFrame(JInternalFrame iframe);

  // override by sub-class to activate/deactive the selected frame
  protected abstract SmManagerPanel activateInternalFrame(JInternalFrame iframe, boolean activate);

  // override by sub-class to (de)activate states for menu items
  protected abstract void processStaticListOnWindowMenu();

  // override by sub-class to add temporary menu items
  protected abstract void processDynamicListOnWindowMenu();

  // override by sub-class to refresh the tree-panel
  protected abstract void processTreePanelSelection(JInternalFrame iframe, boolean selected);

  /**
   * Stays true while openInternalFrame runs. Activations raised by that call then skip
   * processTreePanelSelection, so only frames the user clicks resync the tree panel.
   */
  private boolean m_TreeTrigger = true;

  // Constructor for the TPDDeskTopSplitPane.
  public TPDDeskTopSplitPane() {
    // createDeskTopPane must run before any other method, since m_desktop and the split panes stay
    // null until then.
    super(JSplitPane.VERTICAL_SPLIT);

    setDividerSize(6);
    setOneTouchExpandable(true);

    // Task bar of the internal frames
    m_managerBar = new TPDManagerBar();
  }

  protected void createDeskTopPane() {

    m_desktopPanel = new JPanel(new BorderLayout());
    m_desktop = new TPDDeskTopPane();
    // Routes activation, iconify, maximize and close through the inner manager that keeps the task
    // bar and window menu in sync.
    m_desktop.setDesktopManager(new TPDDesktopManager());

    m_desktopPanel.add(m_desktop, BorderLayout.CENTER);

    // The task bar is added only when the user preference asks for it. setTaskBarVisible can
    // change this later.
    boolean visible = TPDPreferences.getUIPreferences().getShowTaskBar();
    if (visible) {
      m_desktopPanel.add(m_managerBar, BorderLayout.PAGE_END);
    }

    m_yPosition = 0;
    m_xPosition = 0;

    m_managerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    m_managerSplitPane.setDividerSize(6);
    m_managerSplitPane.setOneTouchExpandable(true);

    // Created before reLayoutSpitpanePosition, which reads m_bottomPane.
    m_bottomPane = createBottomPanel();

    add(m_managerSplitPane, TOP);
    add(m_bottomPane, BOTTOM);

    m_managerSplitPane.add(m_desktopPanel, RIGHT);

    m_managerSplitPane.add(createManagers(), LEFT);
    // The top part gets 80% of any extra height when the pane is resized.
    this.setResizeWeight(0.8);

    reLayoutSpitpanePosition();
  }

  public void setTaskBarVisible(boolean visible) {
    if (visible) {
      // first add taskBar
      m_desktopPanel.add(m_managerBar, BorderLayout.SOUTH);
    } else {
      // need to clear tool bar
      m_desktopPanel.remove(m_managerBar);
    }

    // Re-lays out the desktop panel so adding or removing the bar shows at once.
    m_desktopPanel.validate();
  }

  public JSplitPane getManagerSplitPane() {
    return m_managerSplitPane;
  }

  public JPanel getBottomPanel() {
    return m_bottomPane;
  }

  protected void reLayoutSpitpanePosition() {

    Dimension screenSize = SmGUI.getInstance().getScreenSize();
    Dimension sds = m_managerSplitPane.getSize();
    Dimension bds = m_bottomPane.getSize();
    // Gives the bottom panel a quarter of the screen height. For a 1080 px screen that is 270 px
    // below and 810 px above.
    int height = screenSize.height / 4;
    m_bottomPane.setPreferredSize(new Dimension(bds.width, height));
    m_managerSplitPane.setPreferredSize(new Dimension(sds.width, screenSize.height - height));
  }

  protected JInternalFrame getInternalFrameBySignature(String iframeSig) {

    // A null signature never matches, so openInternalFrame then always creates a frame.
    if (iframeSig == null) {
      return null;
    }

    JInternalFrame[] jIframes = m_desktop.getAllFrames();
    if (jIframes != null) {
      for (int i = 0; i < jIframes.length; i++) {
        // Every frame on the desktop must be a TPDInternalFrame with a non-null signature. The
        // first match wins.
        if (((TPDInternalFrame) jIframes[i]).getFrameSignature().equals(iframeSig)) {
          return jIframes[i];
        }
      }
    }
    return null;

  }

  /**
   * Creates internal frames or refresh data for the opened one depending on
   * whether an internal frame with the given signature already exists.
   * All sub-class must provide two methods: initInternalFrame,
   * loadInternalFrame to create or refresh the existing one with new data.
   * 
   * @param title - the title of a new internal-frame
   * @param managerSig - will be passed into initInternalFrame or
   *        loadInternalFrame
   * @param iframeSig - the string signature for identifying the internal-frame
   *        used in getInitializedFrame method to create the corresponding
   *        internal-frame
   * @param icon - the frame icon of a new internal-frame
   * @param newWindow - creates a new internal-frame even if one exists
   * @param treepath - will be passed into initInternalFrame or
   *        loadInternalFrame
   * @return the internal frame with the value after called initInternalFrame()
   */
  public JInternalFrame openInternalFrame(String title, String managerSig, String iframeSig,
      ImageIcon icon, boolean newWindow, TreePath treepath) {
    // Set before setSelected and m_desktop.add, because either can activate the frame through
    // TPDDesktopManager.activateFrame, which reads this flag.
    m_TreeTrigger = true;

    JInternalFrame jIframe = getInternalFrameBySignature(iframeSig);
    // if existing one and active window, then this is refreshing, otherwise
    // create a new one
    if (jIframe != null && !newWindow) {
      try {
        // bring up the frame
        jIframe.setSelected(true);
        jIframe.setIcon(false);
        jIframe.toFront();

        // reload data for the existing frame
        loadInternalFrame(jIframe, managerSig, treepath);
      } catch (PropertyVetoException e) {
        m_logger.error(e.getMessage());
      }

    } else {
      jIframe = getInitializedFrame(iframeSig, newWindow);

      // title handling
      int iframeNumber = ((TPDInternalFrame) jIframe).getFrameNumber();
      String frameTitle = (iframeNumber == 0) ? title : iframeNumber + " - " + title;
      jIframe.setTitle(frameTitle);

      // Update the map for new window
      m_framesByManager.put(frameTitle, jIframe);

      jIframe.setFrameIcon(icon);
      // The frame must be on the desktop before positionInternalFrame, because the desktop manager
      // maximizes it to its parent's bounds.
      m_desktop.add(jIframe);

      // Set it maximum
      positionInternalFrame(jIframe);

      jIframe.setVisible(true);

      // Initialize for the new frame
      initInternalFrame(jIframe, managerSig, treepath);

    }
    // Cleared only after the frame is loaded or initialized, so later activations count as user
    // clicks.
    m_TreeTrigger = false;

    return jIframe;
  }

  /**
   * Open Frame with value set also and it is - already initialized - from
   * getInitializedFrame() and modified values for it
   * 
   * @param jIframe
   * @param existedIframe
   * @param managerSig
   */
  public void openInternalFrame(TPDInternalFrame jIframe, boolean existedIframe, String managerSig) {
    m_TreeTrigger = true;

    // if existing one and active window, then this is refreshing, otherwise
    // create a new one
    if (existedIframe) {
      try {
        // bring up the frame
        jIframe.setSelected(true);
        jIframe.setIcon(false);
        jIframe.toFront();
        // reload data for the existing frame
        loadInternalFrame(jIframe, managerSig, null);
      } catch (PropertyVetoException e) {
        m_logger.error(e.getMessage());
      }

    } else {
      // Update the map for new window
      m_framesByManager.put(jIframe.getTitle(), jIframe);

      m_desktop.add(jIframe);

      // Set it maximum
      positionInternalFrame(jIframe);

      jIframe.setVisible(true);

      // Initialize for the new frame
      initInternalFrame(jIframe, managerSig, null);

    }
    m_TreeTrigger = false;
  }

  /**
   * Sets the position of Frame Maximum
   * 
   * @param jIframe
   */
  private void positionInternalFrame(JInternalFrame jIframe) {
    try {
      jIframe.setMaximum(true);
    } catch (PropertyVetoException vetoEx) {
      m_logger.error(vetoEx);
    }
    // Called even if setMaximum was vetoed, so the frame still fills the desktop and its task bar
    // button is selected.
    m_desktop.getDesktopManager().maximizeFrame(jIframe);

  }

  public void refreshInternalFrames() {
    JInternalFrame[] jIframes = m_desktop.getAllFrames();
    if (jIframes != null) {
      for (int i = 0; i < jIframes.length; i++) {
        refreshInternalFrame(jIframes[i]);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public ArrayList getVisibleInternalFrames() {
    JInternalFrame[] jIframes = m_desktop.getAllFrames();
    ArrayList visibleFrames = new ArrayList();

    if (jIframes != null) {
      for (int i = 0; i < jIframes.length; i++) {
        // Only frames that are shown, open and not iconified take part in cascade and tile.
        if (jIframes[i].isVisible() && !jIframes[i].isClosed() && (!jIframes[i].isIcon())) {
          // add items in elementData only if element's are not
          // icon,hidden, close
          visibleFrames.add(jIframes[i]);
        }
      }
    }
    return visibleFrames;
  }

  /**
   * 
   * arrange all JInternalFrame based on the order in taskbar
   */
  @SuppressWarnings("unchecked")
  private ArrayList getVisibleInternalFramesInOrder() {
    ArrayList visibleFrames = getVisibleInternalFrames();
    // Sort according to the order in taskBar
    Collections.sort(visibleFrames, new Comparator() {
      // contains() gives the frame's index in the task bar, or -1 when absent, so frames missing
      // from the bar sort first.
      public int compare(Object o1, Object o2) {
        // the number returned is the difference of index in taskbar
        return m_managerBar.contains(o1) - m_managerBar.contains(o2);
      }
    });
    return visibleFrames;
  }

  public JDesktopPane getDesktop() {
    return m_desktop;
  }

  // -----------------
  // method for handling the internal frame list
  // -----------------

  public void cascadeInternalFrames() {
    // gets the visible frames in order (that depending on taskBar element)
    ArrayList visibleFrames = getVisibleInternalFramesInOrder();

    int size = visibleFrames.size();

    if (size == 0) {
      return;
    }

    int width = m_desktop.getWidth() - GAP;
    int height = m_desktop.getHeight() - GAP;

    int x = 0, y = 0;

    JInternalFrame jIframe;

    for (int i = 0; i < size; i++) {

      jIframe = (JInternalFrame) visibleFrames.get(i);

      // A maximized frame is un-maximized first so that the reshape below sets its bounds.
      if (jIframe.isMaximum()) {
        try {
          jIframe.setMaximum(false);
        } catch (PropertyVetoException e) {
          m_logger.error(e.getMessage());
        }
      }

      jIframe.reshape(x, y, width, height);
      // Raised in task bar order, so the last frame in the bar ends up on top.
      jIframe.toFront();

      // For an 800x600 desktop, frames are 750x550 at (0,0), (30,30), (60,60) and so on. The
      // modulo wraps an offset back once it passes the desktop size.
      x = (x + OFFSET) % m_desktop.getWidth();
      y = (y + OFFSET) % m_desktop.getHeight();

    }
    // set the new position for the next new frame
    m_xPosition = x;
    m_yPosition = y;
  }

  public void tileInternalFrames() {

    ArrayList visibleFrames = getVisibleInternalFramesInOrder();

    int size = visibleFrames.size();

    if (size == 0) {
      return;
    }

    // Near-square grid, filled row by row. For 5 frames, sqrt is 2 and 2x2 < 5, so cols becomes 3
    // and 2x3 covers it, giving 2 rows. For 7 frames, 2x3 < 7, so rows also becomes 3.
    int sqrt = (int) Math.sqrt(size);
    int rows = sqrt;
    int cols = sqrt;

    if ((rows * cols) < size) {
      cols++;

      if ((rows * cols) < size) {
        rows++;
      }
    }

    // Integer division drops the remainder. For an 805 px desktop with 3 columns, each tile is 268
    // px and 1 px stays empty.
    int width = m_desktop.getWidth() / cols;
    int height = m_desktop.getHeight() / rows;

    JInternalFrame jIframe = null;

    for (int i = 0; i < size; i++) {

      jIframe = (JInternalFrame) visibleFrames.get(i);

      if (jIframe.isMaximum()) {
        try {
          jIframe.setMaximum(false);
        } catch (PropertyVetoException e) {
          m_logger.error(e.getMessage());
        }
      }
      jIframe.reshape((i % cols) * width, (i / cols) * height, width, height);
    }

    resetPosition();
  }

  /**
   * Tiles all windows horizontally.
   */
  public void tileHorizontallyInternalFrames() {

    ArrayList visibleFrames = getVisibleInternalFramesInOrder();

    int size = visibleFrames.size();

    if (size == 0) {
      return;
    }

    // One column of full-width frames stacked top to bottom.
    int rows = size;
    int cols = 1;

    int width = m_desktop.getWidth() / cols;
    int height = m_desktop.getHeight() / rows;

    JInternalFrame jIframe = null;

    for (int i = 0; i < size; i++) {

      jIframe = (JInternalFrame) visibleFrames.get(i);

      if (jIframe.isMaximum()) {
        try {
          jIframe.setMaximum(false);
        } catch (PropertyVetoException e) {
          m_logger.error(e.getMessage());
        }
      }
      jIframe.reshape((i % cols) * width, (i / cols) * height, width, height);
    }

    resetPosition();
  }

  public void tileVerticallyInternalFrames() {

    ArrayList visibleFrames = getVisibleInternalFramesInOrder();

    int size = visibleFrames.size();

    if (size == 0) {
      return;
    }

    int rows = 1;
    // One row of full-height frames side by side.
    int cols = size;

    int width = m_desktop.getWidth() / cols;
    int height = m_desktop.getHeight() / rows;

    JInternalFrame jIframe = null;

    for (int i = 0; i < size; i++) {

      jIframe = (JInternalFrame) visibleFrames.get(i);

      if (jIframe.isMaximum()) {
        try {
          jIframe.setMaximum(false);
        } catch (PropertyVetoException e) {
          m_logger.error(e.getMessage());
        }
      }

      jIframe.reshape((i % cols) * width, (i / cols) * height, width, height);

    }

    resetPosition();
  }

  private void resetPosition() {
    // After tiling, new frames start at 25,25 again.
    m_xPosition = HALF_GAP;
    m_yPosition = HALF_GAP;
  }

  /**
   * Get JInternalFrame that the selected manager row refers to
   * 
   * @return internalFrame of the selected button in taskbar
   */
  protected JInternalFrame getSelectedInternalFrame() {
    // Returns null when the selected manager name is not a key, and the callers below then do
    // nothing.
    return m_framesByManager.get(m_managerBar.getSelectedManager());
  }

  public JInternalFrame getInternalFrame(String managerName) {
    return m_framesByManager.get(managerName);
  }

  public void setInternalFrameTitle(JInternalFrame iframe, String title) {
    if ((title != null) && (iframe != null)) {
      String oldTitle = iframe.getTitle();
      // An unchanged title skips the button and menu updates.
      if (!title.equals(oldTitle)) {
        // update the caption
        iframe.setTitle(title);
        TPDManagerButton button = m_managerBar.getManagerButton(iframe);
        if (button != null) {
          m_managerBar.getManagerButton(iframe).setText(title);
          m_managerBar.getManagerButton(iframe).setToolTipText(title);
          this.processDynamicListOnWindowMenu();
        } else {
          if (m_logger.isDebugEnabled()) {
            m_logger.debug("ERROR: Frame is not existed.");
          }
          m_logger.error("ERROR: Frame is not existed.");
        }
      }
    }
  }

  public void restoreInternalFrame() {
    JInternalFrame iframe = getSelectedInternalFrame();
    if (iframe == null) {
      return;
    }

    try {
      iframe.setMaximum(false);
      iframe.setIcon(false);
      iframe.setClosed(false);

    } catch (PropertyVetoException e) {
      m_logger.error(e.getMessage());
    }
  }

  public void minimizeInternalFrame() {
    JInternalFrame iframe = getSelectedInternalFrame();
    if (iframe == null) {
      return;
    }

    try {
      iframe.setIcon(true);
    } catch (PropertyVetoException e) {
      m_logger.error(e.getMessage());
    }
  }

  public void maximizeInternalFrame() {
    JInternalFrame iframe = getSelectedInternalFrame();
    if (iframe == null) {
      return;
    }

    try {
      // Un-iconified after maximizing so an iconified frame comes back maximized.
      iframe.setMaximum(true);
      iframe.setIcon(false);
    } catch (PropertyVetoException e) {
      m_logger.error(e.getMessage());
    }
  }

  /**
   * Desktop manager that keeps the task bar and the window menu in sync with
   * the internal frames when they are activated, deactivated, closed,..
   */
  private class TPDDesktopManager extends DefaultDesktopManager {

    /**
     * Adds the frame to the task bar when it is activated for the first time
     * and selects its button.
     */
    public void activateFrame(JInternalFrame f) {
      // The subclass is told first. Its returned manager panel gets focus only after the task bar
      // and menus are updated.
      SmManagerPanel mpanel = activateInternalFrame(f, true);

      // call super for activating the frame
      super.activateFrame(f);

      boolean newInternalFrame = false;

      // The first activation adds the frame to the task bar. Only then is the dynamic window menu
      // rebuilt.
      if (m_managerBar.contains(f) == -1) {

        m_managerBar.add(f);

        newInternalFrame = true;
      }

      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        button.setSelected(true);
        button.processMenuStates();
      }

      // runs every time when this function is called
      processStaticListOnWindowMenu();

      // avoid running when clicking on the same internal frame
      if (newInternalFrame) {
        processDynamicListOnWindowMenu();
      }

      // if activated by clicking on the internal frame rather than by
      // openInternalFrame
      if (!m_TreeTrigger) {
    	if (m_logger.isDebugEnabled()) {  
         m_logger.debug("activateFrame: ProcessTreePanelSelection(true): trigger by clicking");
    	}
        processTreePanelSelection(f, true);
      }
      if (mpanel != null) {
        if (m_logger.isDebugEnabled()) {
          m_logger.debug("activateFrame: set focus to manager: " + mpanel.getClass().getName());
        }
        mpanel.handleFocus(true);
      }
    }

    /**
     * Unselects the frame's button in the task bar.
     */
    public void deactivateFrame(JInternalFrame f) {
      SmManagerPanel mpanel = activateInternalFrame(f, false);
      // Call super
      super.deactivateFrame(f);
      // Update Taskbar and WindowMenu
      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        button.setSelected(false);
        button.processMenuStates();
      }

      processStaticListOnWindowMenu();

      if (mpanel != null) {
        if (m_logger.isDebugEnabled()) {
          m_logger.debug("deactivateFrame: set Unfocus to manager: " + mpanel.getClass().getName());
        }
        mpanel.handleFocus(false);
      }
    }

    public void deiconifyFrame(JInternalFrame f) {
      // Call super
      super.deiconifyFrame(f);
      // Show the frame again
      f.setVisible(true);

      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        button.setSelected(true);
        button.processMenuStates();
      }

      processStaticListOnWindowMenu();
    }

    public void iconifyFrame(JInternalFrame f) {
      // Call super
      super.iconifyFrame(f);
      // Hide the frame
      f.setVisible(false);
      // Unselect button in taskBar
      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        button.setSelected(false);
        button.processMenuStates();
      }

      processStaticListOnWindowMenu();
    }

    public void minimizeFrame(JInternalFrame f) {
      // Call super
      super.minimizeFrame(f);

      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        // The frame is still shown after minimizeFrame, so its button stays selected.
        button.setSelected(true);
        button.processMenuStates();
      }

      processStaticListOnWindowMenu();
    }

    public void maximizeFrame(JInternalFrame f) {
      // Call super.
      super.maximizeFrame(f);
      f.setVisible(true);

      TPDManagerButton button = m_managerBar.getManagerButton(f);
      if (button != null) {
        button.setSelected(true);
        button.processMenuStates();
      }

      processStaticListOnWindowMenu();
    }

    public void closeFrame(JInternalFrame f) {
      // unfocus the manager of the closing frame
      SmManagerPanel mpanel = activateInternalFrame(f, false);
      if (mpanel != null) {
        mpanel.handleFocus(false);
      }

      super.closeFrame(f);

      // removes closed frame from the desktop
      m_desktop.remove(f);
      closeInternalFrame(f);

      // update the task bar
      m_managerBar.remove(f);

      // refresh display
      m_desktop.revalidate();

      processStaticListOnWindowMenu();

      processDynamicListOnWindowMenu();

      // no frame left in the task bar: update the tree-panel selection
      if (m_managerBar.getComponentCount() == 0) {
        processTreePanelSelection(f, false);
      }

      // remove the close frame from hash-map
      m_framesByManager.remove(f.getTitle());
      f = null;
    }
  }
}
