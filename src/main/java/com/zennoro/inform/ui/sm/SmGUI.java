package com.zennoro.inform.ui.sm;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConnectionListener;
import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDInventoryManagerIfc;
import com.zennoro.inform.api.TPDPollingManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.api.TPDTaskManagerIfc;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.admin.SmDisconnectDialog;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.event.alert.SmAlertPanel;
import com.zennoro.inform.ui.sm.swingx.dialog.SmExportDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmLoginDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmPreferencesDialog;
import com.zennoro.inform.ui.sm.swingx.frame.SmSystemInternalFrame;
import com.zennoro.inform.ui.sm.swingx.menu.SmMainMenuBar;
import com.zennoro.inform.ui.sm.swingx.menu.SmMainToolBar;
import com.zennoro.inform.ui.sm.swingx.panel.SmDeskTopSplitPane;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmStatusPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeUpdateAdapter;
import com.zennoro.inform.ui.sm.system.SmSystemManagerPanel;
import com.zennoro.inform.ui.sm.util.SmConnectedSystem;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.TPDOceanTheme;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionEvent;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.menu.TPDToolBar;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDPreferencesListener;
import com.zennoro.inform.util.TPDUIPreferences;
import com.zennoro.inform.util.TPDUISystemsPersistence;

import images.ImagesResourceAnchor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class SmGUI extends JPanel
	implements TPDConnectionListener, TPDActionListener, TPDPreferencesListener
{
	static Logger m_logger = Logger.getLogger(SmGUI.class.getName());
	private final Dimension m_screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private SmDeskTopSplitPane m_deskTopSplitPane;
	private SmSplitPanelController m_controller;
	private SmMainMenuBar m_mainMenuBar;
	private SmMainToolBar m_mainToolBar;
	private SmStatusPanel m_statusPanel;

	private SmTreeUpdateAdapter m_treeListener = null;
	private List<String> m_currentConnections;    // When GUI starts, there is no connection

	private Properties m_systemProperties;
	private List<String> m_loginInfo;    // login information from the command line
	private Cursor m_cursor = null;


	TPDAction m_connectAction;
	TPDAction m_disconnectAction;
	TPDAction m_exitAction;
	TPDAction m_refreshAction;
	TPDAction m_desktopViewAction;
	TPDAction m_preferenceAction;
	TPDAction m_exportAction;
	TPDAction m_cascadeAction;
	TPDAction m_tileAction;
	TPDAction m_tileHoriAction;
	TPDAction m_tileVertAction;
	TPDAction m_closeAllAction;

	JMenuItem m_restoreMI;
	JMenuItem m_minimizeMI;
	JMenuItem m_maximizeMI;
	JMenuItem m_desktopViewMI;

	JMenu m_gridMenu;
	JMenu m_zoomMenu;

	private SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();

	// TPD API
	private TPDApi m_tpdAPI = null;
	private TPDArrayManagerIfc m_arrayManager = null;
	private TPDHostManagerIfc m_hostManager = null;
	private TPDInventoryManagerIfc m_inventoryManager = null;
	private TPDPollingManagerIfc m_pollingManager = null;
	private TPDProvisioningManagerIfc m_provisioningManager = null;
	private TPDTaskManagerIfc m_taskManager = null;
	private TPDUserManagerIfc m_userManager = null;
	private TPDEventManagerIfc m_eventManager = null;
	private TPDStatsManagerIfc m_statsManager = null;

	// The active Panel
	private SmAlertPanel m_alertPanel = null;

	public static final String DELIMITER = "=";
	public static final Color PANEL_BACKGROUND = java.awt.Color.white;
	// The table border color
	public static final Color BORDER_COLOR = java.awt.Color.gray;
	// For the alternate background
	public static final Color LIGHT_GRAY = new Color (0xd3d3d3);
	public static final Color CHANGED_COLOR = java.awt.Color.blue;
	public static final Color REMOVED_COLOR = java.awt.Color.red;
	public static final Color TEXT_COLOR = Color.black;    // black is the default font color


	private static SmGUI m_instance = null;
	// Cache the export formats so the list does not need to be built each time
	private static List<TPDAbstractExportFormat> m_exportFormats = null;

	/**
	 * The single instance is created on first use; synchronized so that concurrent first calls
	 * create only one.
	 */
	public static synchronized SmGUI getInstance()
	{
		if(null == m_instance)
		{
			m_instance = new SmGUI();
		}
		return m_instance;
	}


	/**
	 * Constructor
	 */
	private SmGUI()
	{
		// Only the layout is set here; init must run before the other members are used, since they
		// stay null until then.
		super(new BorderLayout());
	}


	/**
	 * Instantiate the graphical components and event listeners
	 */

	void init(String[] args)
	{
		// Read the system properties.
		m_systemProperties = System.getProperties();

		// Check the JRE major version
		verifyJREVersion();

		// Checks the parameters passed
		passParameters(args);

		// Set the look and feel
		setLookAndFeel();

		// The wizard image, error color and displayer class are optional; any failure here is
		// logged and startup goes on.
		try
		{
			BufferedImage img = ImageIO.read(ImagesResourceAnchor.class.getResource("117_wizard_column_bg_1.png"));
			UIManager.put("wizard.sidebar.image", img);
			UIManager.put("nb.errorColor", Color.red);
			System.setProperty("WizardDisplayer.default", "com.zennoro.inform.ui.swingx.wizard.TPDWizardDisplayer");
		}
		catch (Exception e)
		{
			m_logger.error (e);
		}

		// The TPD API should be created first
		m_tpdAPI = TPDApi.getInstance();

		// Strings and icons must be set up before setupActions, which reads both.
		TPDI18N.init();
		SmAppIcons.init();

		m_treeListener = new SmTreeUpdateAdapter();
		m_controller = new SmSplitPanelController();
		m_mainMenuBar = new SmMainMenuBar();

		// Set up the toolbar
		m_mainToolBar = new SmMainToolBar();
		setupActions();

		m_deskTopSplitPane = m_controller.getSplitPane();

		m_statusPanel = new SmStatusPanel();

		add(m_mainToolBar, BorderLayout.PAGE_START);
		add(m_deskTopSplitPane, BorderLayout.CENTER);
		add(m_statusPanel, BorderLayout.PAGE_END);

		// Update the toolbar visibility
		TPDPreferences.getInstance();
		// Toolbar visibility is read once here; the listener registered next applies later changes
		// through preferencesUpdated.
		m_mainToolBar.setVisible(TPDPreferences.getUIPreferences().getShowMainToolBar());
		TPDPreferences.getInstance().addPreferencesListener(this);

	}

	/**
	 * preferencesUpdated - Updates the UI with new preferences settings
	 */
	public void preferencesUpdated()
	{

		TPDUIPreferences prefs = TPDPreferences.getUIPreferences();

		// Update the toolbar text visibility
		TPDToolBar.setAllToolBarsTextVisible(prefs.getShowToolBarText());

		// Update the task bar
		getSplitPanelController().getSplitPane().setTaskBarVisible(prefs.getShowTaskBar());

		// Update the main toolbar
		m_mainToolBar.setVisible(prefs.getShowMainToolBar());
	}

	/**
	 * Check the version number of the JRE
	 *
	 * The format of the JRE version is *.*.*_build
	 *
	 * The first two numbers changed means major relase changes, like from 1.2 => 1.3
	 * The third version numbers changed means update releases, like from 1.3.0 => 1.3.1
	 * Building numbers changed means build updates, like from 1.3.1_01 => 1.3.1_02
	 *
	 */
	private void verifyJREVersion() {
		String jreVersion = (String) m_systemProperties.get("java.version");
		// Worked examples: "1.8.0_151" gives major 1 and minor 8, which passes; "11.0.2" gives
		// major 11 and returns at once; "17" has no dot, so the whole string is read as the major
		// number. A version whose leading parts do not parse as integers ends the program through
		// the catch below.
		try
		{
			// Get the first dot in the string
			int dotIndex = jreVersion.indexOf('.') + 1;
			// Newer JREs put the major number first, like 11.0.2
			int major = Integer.parseInt(jreVersion.substring(0, dotIndex > 0 ? dotIndex - 1 : jreVersion.length()));
			// Any major number above 1 belongs to the newer numbering and is accepted without
			// looking at a minor number.
			if (major > 1) return;
			// There might not be a second dot
			int secondDot = jreVersion.indexOf('.', dotIndex);
			// A version such as "1.7" has only one dot, so the minor number runs to the end of the
			// string.
			if (secondDot < 0) secondDot = jreVersion.length();
			// Get the minor number
			int oneDotWhat = Integer.parseInt(jreVersion.substring(dotIndex, secondDot));

			// Under the old 1.x numbering only minor numbers of 6 and up are accepted; "1.5.0"
			// exits here.
			if (oneDotWhat < 6)
			{
				SmErrorUtil.logErrorAndExit(new Exception("InForm GUI expects JRE version 1.6.0 or higher."));
			}
		} catch (NumberFormatException e)
		{
			SmErrorUtil.logErrorAndExit(e);
		}
	}

	/**
	 * Reads parameters passed on the command line.
	 *
	 * Update login information from the input parameter
	 *
	 *
	 */
	private void passParameters(String[] args)
	{
		m_loginInfo = new ArrayList<String>();
		for (int i = 0; i < args.length; i++)
		{
			// Arguments are collected in order until the first one starting with -L or -l; that
			// argument and all after it are left out. With no arguments the list is empty, never
			// null.
			if (args[i].startsWith("-L") || args[i].startsWith("-l"))
			{
				break;
			}
			m_loginInfo.add(args[i]);
		}
	}

	private void setLookAndFeel() {
		try
		{
			// set windows look and feel if os is windows otherwise set metal look and feel
			String os = (String)m_systemProperties.get("os.name");
			if (os != null && os.startsWith(TPDI18N.getString("smGUI.os.windows")))
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				if (m_logger.isDebugEnabled()) m_logger.debug("Set to system look and feel");
	   		}
			else
			{
				MetalLookAndFeel.setCurrentTheme(new TPDOceanTheme());
				MetalLookAndFeel laf = new MetalLookAndFeel();
				UIManager.setLookAndFeel(laf);
				if (m_logger.isDebugEnabled()) m_logger.debug("Set to metal look and feel");
			}
		} catch (Exception e)
		{
			m_logger.error(e);
		}
	}

	public List<String> getLoginInfo()
	{
		return m_loginInfo;
	}

	public String getTitle()
	{
		return TPDI18N.getString("smGUI.title");
	}

	public JMenuBar getMainMenuBar()
	{
		return m_mainMenuBar;
	}

	public static boolean isInitialized() { return true;   // currently returns true
	}

	public static boolean isApplet() { return false;   // currently returns false
	}

	public Dimension getScreenSize()
	{
		return m_screenSize;
	}

	public SmSplitPanelController getSplitPanelController()
	{
		return m_controller;
	}

	public SmDeskTopSplitPane getDesktopSplitPane()
	{
		return m_deskTopSplitPane;
	}
   /**
    * relayoutDesktopSplitpane
    */
   public void relayoutDesktopSplitpane()
   {
      getSplitPanelController().getSplitPane().reLayoutSpitpanePosition();
   }

   public void resetCursor()
   {
      // A saved wait cursor is never restored; the default cursor is used instead, so the panel
      // does not stay busy after a reset. The same fallback covers a null saved cursor when
      // setBusyCursor was never called.
      if (m_cursor != null && m_cursor.getType() != Cursor.WAIT_CURSOR)
      {
         setCursor(m_cursor);
      }
      else
      {
		 setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   }


   public void setBusyCursor()
   {
      // Once the saved cursor is itself a wait cursor, further calls leave it alone, so the next
      // resetCursor still ends on the default cursor.
      if (m_cursor != null && m_cursor.getType() == Cursor.WAIT_CURSOR)
      {
         return;
      }
      m_cursor = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
   }


	// update the main Menu For Selected Managers
	public void updateMainMenuActions(List<TPDAction> actions)
	{
		m_mainMenuBar.updateActionMenus(actions);
	}

	// update the grid view zoom menu for selected manager
	public void updateGridZoomViewMenuAction(List<TPDAction> zoomActions)
	{
		m_mainMenuBar.updateGridZoomActions(zoomActions);
	}

	/**
	 *
	 * Center the specified window on the screen.
	 *
	 */

	public void centerWindow (Window w) {
		// Component.getSize returns a new Dimension, so the clamping below changes only the
		// computed position, not the window's size.
		Dimension frameSize = w.getSize();
		if (frameSize.height > m_screenSize.height) {
			frameSize.height = m_screenSize.height;
		}
		if (frameSize.width > m_screenSize.width) {
			frameSize.width = m_screenSize.width;
		}
		// Clamping keeps both offsets non-negative, so the top-left corner stays on screen. Worked
		// example: a 1920x1080 screen and an 800x600 window give a location of (560, 240); a
		// window taller than the screen is placed at y = 0.
		w.setLocation ((m_screenSize.width - frameSize.width)/2,
			(m_screenSize.height - frameSize.height)/2);
	}

	/**
	 * Returns the minimum desktop size required to show all posible
	 * displayed windows.
	 */
	public Dimension getMinDesktopSize() {
		return m_deskTopSplitPane.getDesktopSize();
	}

	// Return Specific Manager Panel. If does not exist, create one
	public SmManagerPanel getManagerPanel(String managerSig, String iframeSig)
	{
		// The frame is opened first so it exists for the lookup below.
		m_controller.openInternalFrame(managerSig);
		TPDInternalFrame iframe = m_controller.getInternalFrame(iframeSig, false);
		return iframe.getManagerPanel(managerSig);
	}

	// get the index of current selected array grid cell menu item
	public int getSelectedGridCellIndex()
	{
		return m_mainMenuBar.getSelectedGridCellIndex();
	}

	// set selected Grid Zoom Menu, when click zoom menu or switch between different manager panel
	public void updateSelectedGridZoomMenu(String actionID)
	{
		m_mainMenuBar.setGridZoomMenuItemSelected(actionID);
	}

	// set the actions of the grid menu and the zoom menu items
	public void updateGridActions(TPDAction gridAction, TPDAction action)
	{
		m_gridMenu.setAction(gridAction);

		// set the action on every zoom menu item
		MenuElement[] cells = m_zoomMenu.getSubElements();
		// Every item in the zoom menu must be a JMenuItem; all of them get the same action.
		for (int i = 0; i < cells.length; i++)
		{
			((JMenuItem) cells[i]).setAction(action);
		}
	}

	//Create an action
	private TPDAction createAction(String resourceKey, Icon icon, String tooltipKey)
	{
		String name = null;

		if(null != resourceKey)
		{
			name = TPDI18N.getString(resourceKey);

		}
		// A null resourceKey gives an action with no name; a null tooltipKey gives an empty
		// tooltip.
		TPDAction action = new TPDAction(name,
				null,
				icon,
				resourceKey,
				tooltipKey != null ? TPDI18N.getString(tooltipKey) : "");
		// Every action reports to tpdActionPerformed, which dispatches by comparing against the
		// action fields.
		action.addTPDActionListener(this);

		return action;
	}

	private void setupActions()
	{
		//Create the actions
		//File
			m_connectAction = createAction("system.action.connect", SmAppIcons.CONNECT, "system.action.connect.tooltip");

			m_disconnectAction = createAction("system.action.disconnect", SmAppIcons.DISCONNECT, "system.action.disconnect.tooltip");

			m_exitAction = createAction("smGUI.action.exit", null, "smGUI.action.exit.tooltip");
		//View
			m_refreshAction = createAction("smGUI.action.refresh",SmAppIcons.REFRESH, "smGUI.action.refresh.tooltip");

			m_desktopViewAction = createAction("common.action.maximize", SmAppIcons.EXPAND, "smGUI.action.maximize.tooltip");
			m_exportAction = createAction("smGUI.action.export",SmAppIcons.EXPORT_DATA, "smGUI.action.export.tooltip");
			m_preferenceAction = createAction("smGUI.action.preferences", null, "smGUI.action.preferences.tooltip");
		 //Window
			m_cascadeAction = createAction("common.action.cascade", null, "common.action.cascade");

			m_tileAction = createAction("common.action.tile", null, "common.action.tile");

			m_tileHoriAction = createAction("common.action.tileHorizontally", null, "common.action.tileHorizontally");

			m_tileVertAction = createAction("common.action.tileVertically", null, "common.action.tileVertically");

			m_closeAllAction = createAction("common.action.closeAll", null, "common.action.closeAll");

			//Set  initial disabled actions
			m_disconnectAction.setEnabled(false);
			// Disconnect and refresh stay disabled until processConnectionChange sees at least one
			// connection.
			m_refreshAction.setEnabled(false);


			// Create the Window menu options
			m_restoreMI = m_mainMenuBar.createMenuItem("common.action.restore");
			m_minimizeMI = m_mainMenuBar.createMenuItem("common.action.minimize");
			m_maximizeMI = m_mainMenuBar.createMenuItem("common.action.maximize");


		// Create and add the menu items under the menus
			//File
			JMenu menu = m_mainMenuBar.getFileMenu();
			menu.add(m_connectAction);
			menu.add(m_disconnectAction);
			menu.addSeparator();
			menu.add(m_exitAction);

			// View
			menu = m_mainMenuBar.getViewMenu();
			menu.add(m_refreshAction);
			m_desktopViewMI = new JCheckBoxMenuItem(m_desktopViewAction);
			m_desktopViewMI.setText(TPDI18N.getString("common.action.maximize"));
			menu.add(m_desktopViewMI);
			// Export stays disabled until updateExportMenu finds a selected page with data.
			m_exportAction.setEnabled(false);
			menu.add(m_exportAction);

			//Grid View
			menu.add(m_mainMenuBar.generateGridViewMenu());
			menu.addSeparator();
			menu.add(m_preferenceAction);

			//Window Menu
			// add the used commands to the main window menu
			menu = m_mainMenuBar.getWindowMenu();
			menu.add(m_cascadeAction);
			menu.add(m_tileAction);
			menu.add(m_tileHoriAction);
			menu.add(m_tileVertAction);
			menu.addSeparator();
			menu.add(m_closeAllAction);
			menu.addSeparator();
			menu.add(m_restoreMI);
			menu.add(m_minimizeMI);
			menu.add(m_maximizeMI);

			//Create the toolbar

			m_mainToolBar.add(m_connectAction);
			// The toolbar uses the same action objects as the menus, so enabling or disabling an
			// action changes both places.
			m_mainToolBar.add(m_refreshAction);
			m_mainToolBar.addToggleButton(m_desktopViewAction);

	}
	/**
	 *
	 * Sets the actions of the window menu items for the selected window.
	 *
	 * @param restoreAction Action for restore option.
	 * @param minimizeAction Action for minimize option.
	 * @param maximizeAction Action for maximize option.
	 */
	public void updateInternalFrameMenu(Action restoreAction, Action minimizeAction, Action maximizeAction) {
		m_restoreMI.setAction(restoreAction);
		m_minimizeMI.setAction(minimizeAction);
		m_maximizeMI.setAction(maximizeAction);
	}

	// Dispatches the main menu and toolbar actions
	public void tpdActionPerformed(ActionEvent e)
	{

			// Reassign to action event for proper casting.
			TPDActionEvent event = (TPDActionEvent)e;
			// Every action made by createAction registers this object, so the event here is a
			// TPDActionEvent; the action is matched against the fields, and one that matches none
			// does nothing.
			TPDAction action = event.getTPDAction();

			if(m_connectAction.equals(action))
			{
				//Launches the connect dialog
				TPDDialog.showDialog(
					new SmLoginDialog(this,
						"smLoginDialog.title",
						true,
						this)
				);
			}
			else if(m_disconnectAction.equals(action))
			{
				//Launches the disconnect dialog
				SmDisconnectDialog.show(this);
			}
			else if(m_exitAction.equals(action))
			{
				// Closes the frame as its close box does: preferences are saved and the exit
				// listeners are asked before the program ends.
				SmStorageManager frame = SmStorageManager.getFrame();
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
			else if(m_refreshAction.equals(action))
			{
				// Refresh the internal frames
				refreshInternalFrames();
			}
			else if(m_desktopViewAction.equals(action))
			{
				// Change full screen desktop view
				toggleView(event);
			}
			else if(m_exportAction.equals(action))
			{
				exportData();
			}
			else if(m_preferenceAction.equals(action))
			{
				// Set preferences
				TPDDialog.showDialog(new SmPreferencesDialog(this));
			}
			else if(m_cascadeAction.equals(action))
			{
				m_deskTopSplitPane.cascadeInternalFrames();
			}
			else if(m_tileAction.equals(action))
			{
				m_deskTopSplitPane.tileInternalFrames();
			}
			else if(m_tileHoriAction.equals(action))
			{
				m_deskTopSplitPane.tileHorizontallyInternalFrames();
			}
			else if(m_tileVertAction.equals(action))
			{
				m_deskTopSplitPane.tileVerticallyInternalFrames();
			}
			else if(m_closeAllAction.equals(action))
			{
				m_deskTopSplitPane.disposeAll();
			}
	}

	/**
	 * refreshInternalFrames
	 */
	public void refreshInternalFrames()
	{
		try
		{
			// Asks for an immediate poll; an API failure is reported through the exception handler
			// rather than thrown.
			TPDApi.getInstance().getPollingManager().pollNow();
		}
		catch (TPDException e)
		{
			m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
		}
	}

	private int m_hdl = 0;
	private int m_vdl = 0;

	/**
	 * toggleView
	 */
	public void toggleView(TPDActionEvent e)
	{
		Object source = e.getSource();
		TPDAction action = e.getTPDAction();

		// The source is the toolbar toggle button or the View menu check box item, both bound to
		// m_desktopViewAction; any other source fails this cast.
		AbstractButton button = (AbstractButton) source;
		boolean fullView = button.isSelected();
		String text = fullView ? TPDI18N.getString("common.action.restore") : TPDI18N.getString("common.action.maximize");
		String tooltipText = fullView ? TPDI18N.getString("smGUI.action.restore.tooltip") : TPDI18N.getString("smGUI.action.maximize.tooltip");

    	// Setting SELECTED_KEY on the shared action keeps the other bound button in the same state
    	// as the one that was clicked.
    	action.putValue(Action.SELECTED_KEY, fullView);
		action.putValue(Action.NAME, text);
		action.putValue("ActionLongName", text);
		action.putValue(Action.SHORT_DESCRIPTION, tooltipText);
		m_desktopViewMI.setToolTipText(tooltipText);
		action.setIcon(fullView ? SmAppIcons.SHRINK : SmAppIcons.EXPAND);
		button.setToolTipText(tooltipText);

    	JSplitPane managerSplit = m_deskTopSplitPane.getManagerSplitPane();
		if (fullView)
		{
      		// Pixel positions are saved before maximizing so restoring can put both dividers back;
      		// the outer divider then goes to 1.0 and the manager divider to 0.0, moving each to
      		// one end of its pane.
      		m_hdl = m_deskTopSplitPane.getDividerLocation();
      		m_deskTopSplitPane.setDividerLocation(1.0);

      		m_vdl = managerSplit.getDividerLocation();
      		managerSplit.setDividerLocation(0.0);
		}
		else
		{
      		// Restoring uses the pixel values saved by the last maximize; before any maximize both
      		// are 0.
      		m_deskTopSplitPane.setDividerLocation(m_hdl);
      		managerSplit.setDividerLocation(m_vdl);
		}

	}

	public static final String EXPORT_FORMAT_DIR = "/com/zennoro/inform/ui/swingx/export/format";
	public static final String EXPORT_FORMAT_PACKAGE = "com.zennoro.inform.ui.swingx.export.format.";

	/**
	 * getExportFormats - Search for the export format classes in the format package
	 */
	public List<TPDAbstractExportFormat> getExportFormats()
	{

		// Results are cached in a static list shared by all callers. When nothing loads, the list
		// stays null and the search runs again on the next call.
		if(null != m_exportFormats)
			return m_exportFormats;	// Already built


			// Need to retrieve locations of export formats
			// Find the jar file in order to search "directory"

			URL formatURL = SmGUI.class.getResource(EXPORT_FORMAT_DIR);
			// A missing format package means no formats; exportData treats null the same as an
			// empty list.
			if (formatURL == null)
				{
					return null;
				}

			String protocol = formatURL.getProtocol();
			List<String> classNames = null;

			// Process the format URL
			String name = null;
			try
			{
				// Decoding turns escapes such as %20 back into the real path characters before the
				// name is used as a file or jar path. UTF-8 is a charset every Java platform
				// supports, so the catch is not expected to run.
				name = URLDecoder.decode(formatURL.getFile(), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				m_logger.error("Error decoding jar URL while locating export formats!");
				return null;
			}

			if("jar".equals(protocol))
				{
				// For a jar URL the decoded file part has the form file:<jar path>!/<entry>.
				// Cutting the first five characters (the "file:" prefix) and everything from '!'
				// on leaves the jar path that SmUtils searches for the format package.
				name = name.substring(5, name.indexOf('!'));
				classNames = SmUtils.getClassesNamesInPackage(name,
						EXPORT_FORMAT_PACKAGE);
			}
			else if("file".equals(protocol))
			{
				// When running from unpacked classes the package is a plain directory, and each
				// entry name is prefixed with EXPORT_FORMAT_PACKAGE, so "XFormat.class" becomes
				// the package name plus "XFormat.class".
				File dir = new File(name);
				if (dir.exists())
				{
					String[] fileNames = dir.list();
					classNames = new ArrayList<String>();
					for(String fileName:fileNames)
					{
						classNames.add(EXPORT_FORMAT_PACKAGE + fileName);
					}
				}
			}

			// Run through the class list and filter for those classes
			// which might be a *.class module

			Class formatClass;
			for(String className:classNames)
			{
				// Only .class entries are loaded; the six-character ".class" suffix is cut off to
				// get the class name.
				if(className.endsWith(".class")){
					try {
						formatClass = Class.forName(className.substring(0, className.length() - 6));
						// Created on the first successful load, so a search that finds nothing
						// leaves the cache null.
						if(null == m_exportFormats)
						{
							m_exportFormats = new ArrayList<TPDAbstractExportFormat>();
						}
						// Every class file in the package must be a TPDAbstractExportFormat
						// subclass with an accessible no-argument constructor. Classes that cannot
						// be found, accessed or instantiated are logged and skipped; a class of
						// another type makes the cast throw ClassCastException, which is not
						// caught here.
						m_exportFormats.add((TPDAbstractExportFormat) formatClass.newInstance());

					} catch (ClassNotFoundException cnfe) {
						m_logger.error("Error locating export class", cnfe);
					} catch (IllegalAccessException iae) {
						m_logger.error("Error accessing export class", iae);
					} catch (InstantiationException ie) {
						m_logger.error("Error instantiate export class", ie);
					}
				}
			}

		return m_exportFormats;
	}

	/**
	 * exportData - Exports the displayed information to some format
	 */
	public void exportData()
	{
		TPDAbstractExportFormat format = null;

		// Retrieve the list of available formats
		List<TPDAbstractExportFormat> formats = getExportFormats();
		if((null == formats) || (formats.isEmpty()))
		{
			// Print out message that there is no export formats available
			TPDMessageDialog dlg = new TPDMessageDialog(
					this,
					"common.message.noExportFormats",
					"common.label.information");
			dlg.showInformationDialog();
			return;
		}

		// Display the export dialog
		TPDDialog.showDialog(new SmExportDialog(formats));
	}


	/**
	 *
	 * Enables or disables the window menu.
	 * <br>
	 *
	 * @param value Flag for enabling or disabling the window menu.
	 */
	public void enableWindowMenu(boolean value)
	{
		// Calls made before the menu bar is built are ignored.
		if (m_mainMenuBar != null)
			m_mainMenuBar.enableMenu(value, SmMainMenuBar.Menu.WINDOW);
	}

	public void updateDynamicWindowMenu(String selected)
	{
		m_mainMenuBar.updateDymanicWindowMenu(selected);
	}


	/**
	 *
	 * Processes the window menu when a window is opened or closed.
	 *
	 * @param managerButtons The list of tree buttons to build the menu from.
	 * @param selected The key value of the managed tree button that is currently selected, null if none is.
	 */
	public void processDynamicListOnWindowMenu(ArrayList<?> managerButtons, String selected) {

		if (m_mainMenuBar != null)
			m_mainMenuBar.processDynamicListOnWindowMenu(managerButtons, selected);
	}

	/**
	 * Null until the first connection change, so callers must handle null.
	 */
	public List<String> getCurrentConnections()
	{
		return m_currentConnections;
	}


	/*
	// Get new server IP list that has not been connected to yet.
	*/
	public String[] getNewServerList()
	{
		List<SmConnectedSystem> servers = new ArrayList<SmConnectedSystem>();
		List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
		// With no saved systems an empty array is returned, never null.
		if (systems.isEmpty()) return new String[0];

		for (SmConnectedSystem system:systems)
		{
			String server = system.getServerIp();
			// Systems whose server IP is in the current connection list are left out; before the
			// first connection change that list is null and nothing is left out.
			if (!servers.contains(server) &&
				((m_currentConnections == null) || (!m_currentConnections.contains(server))))
			{
				servers.add(system);
			}
		}

		// Sorting comes before the IPs are copied, so the returned order follows sortSystems.
		TPDUISystemsPersistence.sortSystems(servers);

		int len = servers.size();
		String[] serverArray = new String[len];
		for (int i=0; i<len; ++i)
		{
			serverArray[i] = servers.get(i).getServerIp();
		}

		return serverArray;
	}


	/**
	 * Callback for communication. Called by communication layer after a successful connection
	 * to the server is established.
	 *
	 * @param serverIp the IP address or server name
	 */
	public void connected(String serverIp)
	{
		// A failure in the status text or the saved system state is shown in a dialog but does not
		// stop the connection handling below.
		try
		{
			setStatusText(TPDI18N.format("system.message.connectedTo",serverIp));
			TPDUISystemsPersistence.getInstance().setCurrentlyConnected(serverIp, true, true);
		}
		catch (Throwable e)
		{
			TPDMessageDialog errorDialog = new TPDMessageDialog(this, e.getMessage(), "smGUI.title");
			errorDialog.showErrorDialog();
		}

		// Get the TPD API managers if there is only one connection
		int connectionCount = SmCommunication.getConnectionCount();
		// Managers are fetched only on the first connection and kept for later ones; they come
		// from the single TPDApi instance.
		if (connectionCount == 1)
		{
			try
			{
				// Each manager is required: a null one is reported and ends the program through
				// logErrorAndExit. Once all are present, the bottom panel, which must be an
				// SmAlertPanel, receives the event manager.
				m_arrayManager = m_tpdAPI.getArrayManager();
				if (m_arrayManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Array Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_hostManager = m_tpdAPI.getHostManager();
				if (m_hostManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Host Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_inventoryManager = m_tpdAPI.getInventoryManager();
				if (m_inventoryManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Inventory Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_pollingManager = m_tpdAPI.getPollingManager();
				if (m_pollingManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Polling Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_provisioningManager = m_tpdAPI.getProvisioningManager();
				if (m_provisioningManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Provisioning Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_taskManager = m_tpdAPI.getTaskManager();
				if (m_taskManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Task Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_userManager = m_tpdAPI.getUserManager();
				if (m_userManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get User Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_eventManager = m_tpdAPI.getEventManager();
				if (m_eventManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Event Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}
				m_statsManager = m_tpdAPI.getStatsManager();
				if (m_statsManager == null)
				{
					TPDException e = new TPDException("INTERNAL ERROR: Can not get Statistic Manager infomation.");
					m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
					SmErrorUtil.logErrorAndExit(e);
				}

				((SmAlertPanel)m_deskTopSplitPane.getBottomPanel()).setEventManager(m_eventManager);
			}
			catch (RuntimeException e)
			{
				m_exHandler.handleTPDException(m_logger, e, "smGUI.title");
				SmErrorUtil.logErrorAndExit(e);
			}
		}

		// Runs for every connection, not only the first, so actions, status icons and frames
		// follow the new count.
		processConnectionChange(true, serverIp);
	}


	/**
	 * Callback for communication. Called by communication layer after the connection to
	 * server is terminated.
	 *
	 * @param sysName the IP address or server name
	 * @param remote Whether or not invoked by remote or locally
	 */
	public void disconnected(String sysName, boolean remote)
	{
 		try
		{
			setStatusText(TPDI18N.format("system.message.disconnectedFrom",sysName));
			TPDUISystemsPersistence.getInstance().setCurrentlyConnected(sysName, false, true);
			processConnectionChange(false, sysName);
		}
		catch (Throwable e)
		{
			String errMsg = e.getMessage();
			// A throwable without a message would produce an empty dialog, so it is only logged
			// together with the system name and the remote flag.
			if ((errMsg == null) || errMsg.isEmpty())
			{
				m_logger.error("ERROR while disconnecting system " + sysName + " Remote=" + remote);
				m_logger.error("Exception throws with empty message: " + e.toString());
			}
			else
			{
				TPDMessageDialog errorDialog = new TPDMessageDialog(this, e.getMessage(), "smGUI.title");
				errorDialog.showErrorDialog();
			}

		}
		// The export menu might need to be enabled / disabled
		updateExportMenu();
	}


	/**
	 * Callback for communication. Called by communication layer after the link from
	 * client to server is lost.
	 *
	 * @param sysName the IP address or server name.
	 */
	public void linkLost(String sysName)
	{
		setStatusText(TPDI18N.format("common.message.linkLost",sysName));
		m_statusPanel.setDisconnectedIcon(sysName);
	}

	/**
	 * Callback for communication. Called by communication layer after the link from
	 * client to server is established.
	 *
	 * @param sysName the IP address or server name.
	 */
	public void linkEstablished(String sysName)
	{
		setStatusText(TPDI18N.format("common.message.linkEstab", sysName));
		m_statusPanel.setConnectionIcon(sysName, m_currentConnections);
	}

	/**
	 * Callback for communication. Called by communication layer after the events link from
	 * client to server is lost.
	 *
	 * @param sysName the IP address or server name.
	 */
	public void eventsLinkLost(String sysName)
	{
		setStatusText(TPDI18N.format("common.message.refreshLinkLost", sysName));
		m_statusPanel.setAutoRefreshIcon(sysName);
	}

	/**
	 * Callback for communication. Called by communication layer after the events link from
	 * client to server is established.
	 *
	 * @param sysName the IP address or server name.
	 */
	public void eventsLinkEstablished(String sysName)
	{
		setStatusText(TPDI18N.format("common.message.refreshLinkEstab", sysName));
		m_statusPanel.removeAutoRefreshIcon(sysName);
	}

	/**
	 * Updates actions, status panel and frames after a connect or disconnect
 	 */
	private void processConnectionChange(boolean isConnect, String serverIp)
	{
		// The count is read after the change, so disconnecting the last system gives 0 and
		// disables disconnect, refresh and the system tree.
		int connectionCount = SmCommunication.getConnectionCount();

		// If the connectionCount > 0, we enalbe disconnect button
		boolean enabled = (connectionCount > 0);

		m_disconnectAction.setEnabled(enabled);
		// enable refresh Action
		m_refreshAction.setEnabled(enabled);

		// Update connection list and status panel
		m_currentConnections = SmCommunication.getConnectionNames();
		// The connection list is refreshed from SmCommunication before any status panel call that
		// uses it.
		m_statusPanel.setConnectionIcon(m_currentConnections, connectionCount);
		// add tree listener
		setTreeComponentListener();
		m_controller.setSmTreeEnabled(enabled);

		if (!isConnect)
		{
			m_statusPanel.removedAutoRefreshIcon(m_currentConnections, connectionCount);
			m_statusPanel.setConnectionIcon(serverIp, m_currentConnections);
		}
		if (enabled)
		{
			// Add listener and change icon
			 m_statusPanel.setProgressBarListener();
			 if (isConnect)
			 {
				// open the system manager when no frame is selected
				JInternalFrame selectedIFrame =  m_deskTopSplitPane.getDesktop().getSelectedFrame();
				// On connect, the system manager frame is opened only when no frame is selected,
				// and is moved to its first page unless its history is already at index 0.
				if (selectedIFrame == null)
				{
					SmManagerPanel mpanel = getManagerPanel(SmSystemManagerPanel.class.getName(),
															SmSystemInternalFrame.class.getName());
					TPDInternalFrame iframe = mpanel.getIFrame();
					if (iframe.getHistory().getCurrentIndex() != 0)
					{
						mpanel.showPage(0,0);
					}
				}
			 }

			// enable the action main menu
			m_mainMenuBar.setEnabledActionMainMenu(enabled);
		}
		else
		{
			// remove All internal frames
			getSplitPanelController().disposeAll();
			// With no connection left, all internal frames are disposed and the tree update
			// listeners removed.
			m_treeListener.disposeAllListener();
		}
	}

	/**
	 * setStatusText
	 */
	public void setStatusText(String text)
	{
		// Calls made before init creates the status panel are ignored.
		if (m_statusPanel != null)
		{
			m_statusPanel.setText(text);
		}
	}

	public void setSeverityStatus(TPDEventSeverity severity)
	{
		if (m_statusPanel != null)
		{
			m_statusPanel.setSeverityIcon(severity, SmCommunication.getConnectionCount());
		}
	}

	public void setTreeComponentListener()
	{
	   m_treeListener.addToArrayComponentListener();
	}

	// return the tree update listener
	public SmTreeUpdateAdapter getTreeUpdateListener()
	{
		return m_treeListener;
	}

	public List<String> getConnections()
	{
		return m_currentConnections;
	}

	// Update the actions for the current selected table
	public void refreshActionMenu(boolean enabled, boolean replaceAction)
	{
		m_mainMenuBar.refreshActionMenu(enabled, replaceAction);
	}

	public void replaceActionMenu(List<TPDAction> actions)
	{
		m_mainMenuBar.updateActionMenus(actions);
	}

	// return Exception Handler
	public SmExceptionHandler getExceptionHandler()
	{
		return m_exHandler;
	}

	// TPDAPI
	public TPDApi getTPDApi()
	{
		return m_tpdAPI;
	}
	public TPDArrayManagerIfc getArrayManager()
	{
		return m_arrayManager;
	}
	public TPDHostManagerIfc getHostManager()
	{
		return m_hostManager;
	}
	public TPDInventoryManagerIfc getInventoryManager()
	{
		return m_inventoryManager;
	}
	public TPDPollingManagerIfc getPollingManager()
	{
		return m_pollingManager;
	}
	public TPDProvisioningManagerIfc getProvisioningManager()
	{
		return m_provisioningManager;
	}
	public TPDTaskManagerIfc getTaskManager()
	{
		return m_taskManager;
	}
	public TPDUserManagerIfc getUserManager()
	{
		return m_userManager;
	}
	public TPDEventManagerIfc getEventManager()
	{
		return m_eventManager;
	}
	public TPDStatsManagerIfc getStatsManager()
	{
		return m_statsManager;
	}

	/**
	 * setActiveAlertPanel
	 */
	public void setActiveAlertPanel(SmAlertPanel alertPanel)
	{
		// A null panel is logged and ignored; the current active panel stays as it is.
		if (alertPanel == null)
		{
			m_logger.error("null is not allowed for the SmAlertPanel");
			return;
		}

		// Update the main menu
		updateMainMenuActions(alertPanel.getActions());

		// Make the new panel active
		alertPanel.setActive(true);

		// Make sure the last panel selected is no longer active
		if (m_alertPanel != null && m_alertPanel != alertPanel)
		{
			// The identity check means reselecting the active panel does not switch it off right
			// after setActive(true).
			m_alertPanel.setActive(false);
		}

		m_alertPanel = alertPanel;
	}

	public void updateExportMenu()
	{
		boolean enabled = false;
		// The selected frame must be a TPDInternalFrame. Export is enabled only when its manager's
		// current page exists and reports data; with no selected frame it is disabled.
		TPDInternalFrame iframe = (TPDInternalFrame) m_deskTopSplitPane.getDesktop().getSelectedFrame();
		if (iframe != null)
		{
			SmManagerPanel manager = iframe.getCurrentManagerPanel();
			SmPageIfc currentPage = manager.getCurrentPage();
			enabled = (currentPage != null && currentPage.isDataAvailable());
		}
		m_exportAction.setEnabled(enabled);
	}

	public Action getExportAction()
	{
		return m_exportAction;
	}
}
