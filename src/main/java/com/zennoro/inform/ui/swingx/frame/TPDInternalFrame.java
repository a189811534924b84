/*
 * Hosts several manager panels as cards in one Swing internal frame, keyed by signature strings,
 * with a toolbar whose home, back, forward and export buttons act on one navigation history owned
 * by the frame. A panel is registered as a card and in the signature map. On its first request
 * through createSmManagerPanel it is built from a tree path, and the history entry current at that
 * moment is remembered. Later switches back to it replay that entry. Toolbar navigation moves the
 * history and then either switches cards through showEntry or asks the current panel to show the
 * page. The frame also listens for tree-node additions to add panels, swaps glass panes to reflect
 * data availability, and unregisters and releases everything in dispose.
 */
package com.zennoro.inform.ui.swingx.frame;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeUpdateAdapter;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.button.TPDDropDownButton;
import com.zennoro.inform.ui.swingx.menu.TPDHistoryPopupMenu;
import com.zennoro.inform.ui.swingx.menu.TPDToolBar;
import com.zennoro.inform.ui.swingx.panel.TPDInternalGlassPane;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.ui.swingx.util.TPDHistoryEntry;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class TPDInternalFrame extends JInternalFrame implements SmTreeListener
{
    /**
     * One logger shared by all frames; most debug messages are guarded by isDebugEnabled so their
     * strings are only built when debug logging is on.
     */
    static Logger m_logger = Logger.getLogger(TPDInternalFrame.class.getName());

    // frame signature
    private String m_frameSignature = null;
    /**
     * Signature of the card that showManagerPanel() shows. Many methods overwrite it, and setting
     * it alone does not change the visible card.
     */
    private String m_currentManagerSig = null;
    
    /**
     * Signatures whose panel has had create() called. createSmManagerPanel adds a signature only
     * when isCreated is false, so each appears at most once.
     */
    private List<String> m_mpInitialized = null;

    /**
     * Only stored by setFrameNumber and returned by getFrameNumber in this class.
     */
    private int m_iframeNumber = 0;

    // tpd history
    protected TPDHistory m_history = new TPDHistory();
    
    // content area
    protected JPanel m_mainPanel = null;
    
    // manager panel list
    protected JPanel m_managerPanel = null;
    
    //Store manager panel according the signature
    protected CardLayout m_cardLayout;
    
    // manager panels by signature
    protected Map<String, SmManagerPanel> m_managerPanelMap = null;
    
    // Manager panel front, current history entry
    protected Map<String, TPDHistoryEntry> m_historyMap = null;
    // toolbar
    protected SmManagerToolBar m_toolBar;
    
    // SmGUI
    protected SmGUI m_gui = SmGUI.getInstance();

    // data retrieving glass pane
    private TPDInternalGlassPane m_glassPane = new TPDInternalGlassPane();
    /**
     * The frame's default glass pane, captured at construction so checkDataAvailable can put it
     * back after showing the data-retrieving pane.
     */
    private Component m_uiGlassPane = null;

	/**
	 * Only captures the default glass pane. The card panel, maps, toolbar and tree-listener
	 * registration are set up by the five-argument constructor alone, so here getManagerPanel and
	 * getCurrentManagerPanel return null.
	 */
	public TPDInternalFrame()
	{
		m_uiGlassPane = getGlassPane();
	}

	public TPDInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);
		// content area
        this.m_cardLayout = new CardLayout();
		this.m_managerPanel = new JPanel(m_cardLayout);
		// The card panel sits in the centre of the main panel. createToolBar later adds the
		// toolbar to this same main panel, so the main panel must exist before that call.
		m_mainPanel = new JPanel(new BorderLayout());
		m_mainPanel.add(m_managerPanel, BorderLayout.CENTER);
        
		this.m_managerPanelMap = new HashMap<String,SmManagerPanel>(3);
		this.m_historyMap = new HashMap<String,TPDHistoryEntry>(3);
		// Sized from a map that is still empty here, so it starts with capacity zero. The
		// synchronized wrapper guards each single list call.
		this.m_mpInitialized = Collections.synchronizedList(new ArrayList<String>(this.m_managerPanelMap.size()));		
		// Create tool bar
		createToolBar();

		// Registering with the shared tree update listener routes nodeAdded events to this frame
		// until dispose removes it.
		m_uiGlassPane = getGlassPane();
		m_gui.getTreeUpdateListener().addTreeNodeUpdateListener(this);
	}

    /**
     * The card panel's bounds, which Component.getBounds gives relative to its parent, the main
     * panel.
     */
    public Rectangle getContentArea()
    {
        return m_managerPanel.getBounds();
    }

    /**
     * Returns the map's own key view, not a copy, so later additions show through it.
     */
    public Set<String> getManagerSignatureList()
    {
        return m_managerPanelMap.keySet();
    }

    /**
     * The panel receives this frame's shared toolbar and is added both as a card named sig and to
     * the map. A second put with the same signature replaces the earlier map entry. With
     * updateMSig true only the current signature changes; the card is not shown.
     */
    public void addSmManagerPanel(SmManagerPanel mpanel, String sig, boolean updateMSig)
    {
        if (m_logger.isDebugEnabled())
            m_logger.debug("Add Manager Panel to the internal frame: " + m_frameSignature);

        if (mpanel != null)
        {
            mpanel.setToolbar(m_toolBar);
            mpanel.setSignature(sig);
            if (updateMSig)
                m_currentManagerSig = sig;
            
            m_managerPanel.add(mpanel, sig);
            m_managerPanelMap.put(sig, mpanel);
        }
        else
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("INTERNAL ERROR: Manager panel is NULL.");
        }
    }

    /**
     * Adds a panel for each signature not yet in the map. Unlike the Set overload, it does not
     * skip null signatures.
     */
    public void updateManagerPanelList(List<String> managerSigs)
    {
    	
        // Add new manager panel for nodes added dynamically
        for (String managerSig: managerSigs)
        {
        	if(m_managerPanelMap.get(managerSig) == null)
        		addDynamicManagerPanel(managerSig, true);
        }

    }
    
    public void updateManagerPanelList(Set<String> managerSigs)
    {
    	
        // Add new manager panel for nodes added dynamically
        for (String managerSig: managerSigs)
        {
        	// Null signatures are skipped before the map lookup.
        	if(managerSig != null) {
        		if(m_managerPanelMap.get(managerSig) == null)
        			addDynamicManagerPanel(managerSig, true);
        	}
        }

    }
    
    /**
     * Builds the navigation toolbar at the top of the main panel. It runs from the constructor
     * after the main panel exists, and subclasses may override it.
     */
    protected void createToolBar()
    {
        m_toolBar = new SmManagerToolBar();
        m_mainPanel.add(m_toolBar, BorderLayout.PAGE_START);
    }
    
    /**
     * Labels are resolved once at class load. actionPerformed compares the event's action command
     * against these same strings to choose the operation.
     */
    private static final String HOME = TPDI18N.getString("common.label.home");
    private static final String BACK = TPDI18N.getString("common.label.back");
    private static final String FORWARD = TPDI18N.getString("common.label.forward");
    private static final String EXPORT = TPDI18N.getString("smGUI.action.export");

    /**
     * Inner class: every navigation call reaches the enclosing frame's history through
     * TPDInternalFrame.this.
     */
    public class SmManagerToolBar extends TPDToolBar implements ActionListener
    {
        private JButton m_homeButton;
        JButton m_exportButton;
        private TPDDropDownButton m_backButton;
        private TPDDropDownButton m_forwardButton;

        private TPDHistoryPopupMenu m_backPopupMenu;
        private TPDHistoryPopupMenu m_forwardPopupMenu;

        private int ignoreCount = 0;
        /**
         * Number of toolbar components once the built-in buttons and separator are added, returned
         * by getStandardComponentCount.
         */
        private int m_componentCount;

        public SmManagerToolBar()
        {
            // home button
            TPDAction action = new TPDAction(HOME, HOME, SmAppIcons.HOME,
                                        HOME, HOME);
            m_homeButton = add(action);
            m_homeButton.addActionListener(this);
            // back navigation
            m_backButton = createNavigationButton(SmAppIcons.BACK, BACK, BACK, false);
            m_backButton.addActionListener(this);
            // Choosing an item in the back list calls back(index) with that item's position; the
            // forward menu does the same through forward(index).
            m_backPopupMenu = new TPDHistoryPopupMenu()
            {
                @Override
                protected void action(int index)
                {
                    SmManagerToolBar.this.back(index);
                }
            };
            m_backButton.setPopupMenu(m_backPopupMenu);
            add(m_backButton);
            
            // forward navigation
            m_forwardButton = createNavigationButton(SmAppIcons.FORWARD, FORWARD, FORWARD, false);
            m_forwardButton.addActionListener(this);
            m_forwardPopupMenu = new TPDHistoryPopupMenu()
            {
                @Override
                protected void action(int index)
                {
                    SmManagerToolBar.this.forward(index);
                }
            };
            m_forwardButton.setPopupMenu(m_forwardPopupMenu);
            add(m_forwardButton);
            
            addSeparator();
            
            // export button             
            TPDAction exportAction = new TPDAction(EXPORT, EXPORT, SmAppIcons.EXPORT_DATA,
            		EXPORT, TPDI18N.getString("smGUI.action.export.tooltip"));        
            m_exportButton = add(exportAction);
            m_exportButton.addActionListener(this);      
            
            
            // Taken last, after the separator and export button, so it counts every built-in item.
            m_componentCount = getComponentCount();
            
        }
            
        /**
         * Removes this toolbar as listener from each button and drops the popup menus after
         * emptying them.
         */
        public void dispose()
        {
        	super.dispose();
        	if(m_homeButton!= null)
        		m_homeButton.removeActionListener(this);
            m_homeButton = null;
            
            if(m_backButton !=null)
            	m_backButton.removeActionListener(this);
            m_backButton = null;
            
            if(m_forwardButton != null)
                m_forwardButton.removeActionListener(this);
            
            if(m_exportButton != null)
            	m_exportButton.removeActionListener(this);
            m_exportButton = null;
            
            if(m_backPopupMenu != null)
            	m_backPopupMenu.removeAll();
            m_backPopupMenu = null;
            
            if(m_forwardPopupMenu != null)
            	m_forwardPopupMenu.removeAll();
            m_forwardPopupMenu = null;
        }
            
        public int getStandardComponentCount()
        {
            return m_componentCount;
        }

        /**
         * Every history addition made through the toolbar refreshes button state and menus right
         * away.
         */
        public void addEntry(TPDHistoryEntry entry)
        {
            TPDInternalFrame.this.m_history.addEntry(entry);
            processToolBarButtons();    
        }

        // Switch to the manager panel first, then call showPage
        private TPDHistoryEntry processEntry(TPDHistoryEntry entry)
        {
            // A null entry or a null page leaves the display unchanged and returns the entry as
            // given. If the page belongs to a panel other than the current one, showEntry switches
            // signature, tree selection and card before showing it. Otherwise the current panel
            // shows it in place. Buttons are refreshed only when a page exists.
            if (entry != null)
            {
                SmPageIfc page = (SmPageIfc) entry.getUserObject();
                if (page != null)
                {
                    SmManagerPanel smpanel = page.getManagerPanel();
                    if (smpanel != null)
                    {
                        if (smpanel.equals(getCurrentManagerPanel()) == false)
                        {
                            // Switch to the page's manager panel and show the page there
                            showEntry(entry, smpanel.getSignature());
                        }
                        else
                        {
                            getCurrentManagerPanel().showPage(entry);
                        }
                    }
                    processToolBarButtons();
                }
            }
            return entry;
        }

        private void home()
        {
            // Home means the first history entry, index 0.
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.gotoEntry(0);
            processEntry(entry);    
        }

        /**
         * The current page is told it lost focus before the history moves. After m_history.back()
         * the current entry is already the new one, so reversing these steps would notify the
         * wrong page.
         */
        private TPDHistoryEntry back()
        {
            ignoreCount++;
            // hide current history page that is being displayed
            // without shifting focus in order to preserve user focus
            notifyCurrentHistoryPage(false);
            
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.back();
            return processEntry(entry);        
        }

        /**
         * Same order as back(), but jumps to the entry chosen from the back popup list.
         */
        private TPDHistoryEntry back(int index)
        {
            ignoreCount++;
            // hide current history page that is being displayed
            // without shifting focus in order to preserve user focus
            notifyCurrentHistoryPage(false);
            
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.back(index);
            return processEntry(entry);        
        }

        private TPDHistoryEntry forward()
        {
            ignoreCount++;
            // hide current history page that is being displayed
            // without shifting focus in order to preserve user focus
            notifyCurrentHistoryPage(false);
            
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.forward();
            return processEntry(entry);            
        }

        private TPDHistoryEntry forward(int index)
        {
            ignoreCount++;
            // hide current history page that is being displayed
            // without shifting focus in order to preserve user focus
            notifyCurrentHistoryPage(false);
            
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.forward(index);
            return processEntry(entry);        
        }

        /**
         * Home is enabled under the same condition as back, since the first entry can only be
         * behind the current one. When back or forward is enabled, its tooltip names the adjacent
         * entry and its popup is rebuilt from the history list. Otherwise the tooltip reverts to
         * the plain label and the popup is emptied.
         */
        public void processToolBarButtons()
        {
            // return if history has not been assigned yet
            if (TPDInternalFrame.this.m_history == null)
            {
                return;
            }
            if (m_homeButton != null)
            {
                m_homeButton.setEnabled(TPDInternalFrame.this.m_history.isBackEnabled());
            }

            if (m_backButton != null)
            {
                m_backButton.setEnabled(TPDInternalFrame.this.m_history.isBackEnabled());
                if (m_backButton.isEnabled())
                {
                    m_backButton.setToolTipText(TPDI18N.format("common.tooltip.backNavigation",
                    		TPDInternalFrame.this.m_history.getBackEntry().getFullName()));
                    m_backPopupMenu.update(TPDInternalFrame.this.m_history.getBackList());
                } 
                else
                {
                    m_backButton.setToolTipText(BACK);
                    m_backPopupMenu.removeAll();
                }
            }

            if (m_forwardButton != null)
            {
                m_forwardButton.setEnabled(TPDInternalFrame.this.m_history.isForwardEnabled());
                if (m_forwardButton.isEnabled())
                {
                    m_forwardButton.setToolTipText(
                    		TPDI18N.format("common.tooltip.forwardNavigation",
                            TPDInternalFrame.this.m_history.getForwardEntry().getFullName()));
                    m_forwardPopupMenu.update(TPDInternalFrame.this.m_history.getForwardList());
                }
                else
                {
                    m_forwardButton.setToolTipText(FORWARD);              
                    m_forwardPopupMenu.removeAll();
                }
            }
         
        }
        
        // Tell the page of the current history entry whether it has focus
        private void notifyCurrentHistoryPage(boolean hasFocus)
        {
            // Only user objects that implement SmPageIfc are notified. The second handleFocus
            // argument is always false here.
            TPDHistoryEntry entry = TPDInternalFrame.this.m_history.getCurrentEntry();
            if (entry != null)
            {
                Object obj = entry.getUserObject();
                if (obj != null && obj instanceof SmPageIfc)
                {
                    ((SmPageIfc) obj).handleFocus(hasFocus, false);
                }

            }
        }

        @Override
        public void actionPerformed(ActionEvent e)
        { 
            // After back or forward, the current entry has already moved. The old page received
            // focus false, and the trailing call below gives focus true to the newly shown page.
            // Export and unknown commands also end with that call.
            String command = e.getActionCommand();
            if (BACK.equals(command))
            {
                back();        
            }    
            else if (FORWARD.equals(command))
            {
                forward();
            }
            else if (HOME.equals(command))
            {
                home();
            }
            else if (EXPORT.equals(command))
            {
                SmGUI.getInstance().exportData();
            }
            
            // If user clicks on the toolbar, then handle focus
            notifyCurrentHistoryPage(true);
        }
        
        
        /**
         * Keeps the toolbar button and the application-wide export action in the same state.
         */
        public void setExportEnabled(boolean enabled)
        {
        	m_exportButton.setEnabled(enabled);
        	// Inform menu item if they are there
        	SmGUI.getInstance().getExportAction().setEnabled(enabled);
        	
        }
        
        public void setExportVisible(boolean enabled)
        {
        	// Relies on the component just before the export button being the separator added in
        	// the constructor. The flag sets visibility of both, and also enables or disables the
        	// shared export action.
        	Component sep  = this.getComponent(this.getComponentIndex(m_exportButton) - 1); // Get previous component which will be the separator
        	sep.setVisible(enabled);
        	m_exportButton.setVisible(enabled);
        	SmGUI.getInstance().getExportAction().setEnabled(enabled);
        }

    } // end of class SmManagerToolBar
    
    public SmManagerPanel addDynamicManagerPanel(String smpanelSig, boolean updateMSig)
    {
        // In this class createDynamicManagerPanel returns null, so nothing is added unless a
        // subclass overrides it. A null result is returned unchanged.
        SmManagerPanel smpanel = createDynamicManagerPanel(smpanelSig);
        if (smpanel != null)
        {
        	smpanel.setInternalFrame(this);
            // Always passes false, so the updateMSig argument never changes the current signature
            // here.
            addSmManagerPanel(smpanel, smpanelSig, false);
        }
        return smpanel;        
    }
    /*
     * Whether the manager panel with this signature has already been created
     */
    public boolean isCreated(String smpanelSig)
    {
        // True only after createSmManagerPanel has run create() for this signature.
        return  this.m_mpInitialized.contains(smpanelSig);    
    }
    
    /**
     * Hook for subclasses that build panels on demand; this version always returns null.
     */
    public SmManagerPanel createDynamicManagerPanel(String smpanelSig)
    {
        // Should return real manager panel here that need to be override.
    	return null;
    }
    
    public SmManagerPanel createSmManagerPanel(String smpanelSig, TreePath treepath)
    {
        // Resolves the panel, then takes one of three branches: first creation, switching to an
        // already-built panel, or re-showing the current one. A signature missing from the map is
        // treated as dynamic only when '=' occurs after its first character. For example, "a=b"
        // gives index 1 and is built, while "=b" gives 0 and, like a name without '=', is logged
        // and returns null.
        SmManagerPanel smpanel = this.m_managerPanelMap.get(smpanelSig);
        if (smpanel == null)
        {
        	// Signatures containing '=' are created dynamically
        	if(smpanelSig.indexOf("=") > 0)
        	{
                smpanel = addDynamicManagerPanel(smpanelSig, true);
                if(smpanel == null) {
                		return smpanel;
                }
        		
        	}
        	else
        	{
        		if (m_logger.isDebugEnabled())
        			m_logger.debug("INTERNAL WARNING: Could not get manager panel from " +
        					smpanelSig);
            
        		return smpanel;
        	}
        }

        if (isCreated(smpanelSig) == false)
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("createSmManagerPanel: start create and add panel to Manager: " + smpanelSig);
            
            // First request for this signature: activate and build the panel from the tree path,
            // then make it current and show its card.
            smpanel.setActive(true);
            smpanel.create(treepath);
            // The history's current entry at this moment is remembered for this signature. The
            // switching branch below replays it.
            m_historyMap.put(smpanelSig, m_history.getCurrentEntry());
            m_mpInitialized.add(smpanelSig);
            this.m_currentManagerSig = smpanelSig;
            
            if (m_logger.isDebugEnabled())
                m_logger.info("createSmManagerPanel: Done create and add panel to Manager: " + smpanelSig);

            if (smpanel != null)
            {
            	showManagerPanel();

            }
            if (m_logger.isDebugEnabled())
                m_logger.info("Current Page: " + smpanel.getCurrentPage().getClass().getName());
        }
        else if (m_currentManagerSig.equals(smpanelSig) == false)
        {
            // Already built but not current: make it current, show its card, then re-add the page
            // remembered when it was first created.
            this.m_currentManagerSig = smpanelSig;
            TPDHistoryEntry entry = this.m_historyMap.get(smpanelSig);
            if (m_logger.isDebugEnabled())
                m_logger.info("createSmManagerPanel: Add  Panel to Manager: " + 
                		((SmPageIfc) entry.getUserObject()).getClass().getName());
            if (smpanel != null)
            {	
            	showManagerPanel();

            }
            if (m_logger.isDebugEnabled())
                m_logger.info("XXCurrent Page: " + smpanel.getCurrentPage().getClass().getName());
            smpanel.addPage((SmPageIfc) entry.getUserObject());
        }
        else
        {
        	// Already built and already current: only re-shows its card.
        	if (smpanel != null)
        	{
        		showManagerPanel();
        	}
        }
        return smpanel;
    }
    
    // Switch to the given manager panel and show the history entry in it
    public void showEntry(TPDHistoryEntry entry, String managerSig)
    {
        // we're about to switch modelmanager and showPage. Let's set current MMSig
        m_currentManagerSig = managerSig;
        
        // Select treenodes to update GUI
        SmGUI.getInstance().getSplitPanelController().traverseToTreeNode(managerSig, true);
        
        // The current signature is set first, so this shows the target card. Then the panel looked
        // up by that signature shows the entry.
        showManagerPanel();
        
        SmManagerPanel smpanel = getManagerPanel(managerSig);

        smpanel.showPage(entry);
    }

    public void setContentPane()
    {
        // Installs the main panel, with toolbar and cards, as the frame's content; the
        // constructors do not do this.
        setContentPane(m_mainPanel);
    }
    
	
	public void setFrameNumber(int iframeNumber)
	{
		m_iframeNumber = iframeNumber;
	}
    
	public void setFrameSignature(String frameSignature)
	{
		m_frameSignature = frameSignature;
	}
    
	public void setCurrentManagerSignature(String managerSig)
	{
		m_currentManagerSig = managerSig;
	}
    
	public void showManagerPanel()
	{
		// CardLayout.show does nothing when no card has this name, so an unregistered signature
		// leaves the display unchanged.
		if (m_currentManagerSig != null)
		{
			this.m_cardLayout.show(m_managerPanel, m_currentManagerSig);
		}
	}
    
    public void showManagerPanel(String smpanelSig)
	{
		// Shows the named card and also records it as current; a null signature changes nothing.
		if (smpanelSig != null)
		{
			this.m_cardLayout.show(m_managerPanel, smpanelSig);
			this.m_currentManagerSig = smpanelSig;
		}
	}
    
 	public int getFrameNumber()
	{
		return m_iframeNumber;
	}
	
	/**
	 * This will return null if the signature was not valid or it could not
	 * be found
	 */
	public SmManagerPanel getManagerPanel(String smPanelSig)
	{
	    // Returns null for a null signature, a missing or empty map, an unknown key, or a key
	    // mapped to null. Only the last case and the null key are logged as errors.
	    if (m_logger.isDebugEnabled())
	        m_logger.debug("Get Mananger Panel: ." + smPanelSig);
	    
	    SmManagerPanel mpanel = null;
	    if (smPanelSig == null)
	    {
	        m_logger.debug("INTERNAL ERROR: manager panel key is null.");
	        return mpanel;
	    }
	    
	    if (m_managerPanelMap != null && !m_managerPanelMap.isEmpty())
	    {
	        if (m_managerPanelMap.containsKey(smPanelSig))
	        {
	            mpanel = m_managerPanelMap.get(smPanelSig);
	            if (mpanel == null)
	            {
	                m_logger.debug("INTERNAL ERROR: Manager panel key existed but object is null");
	            }
	        }
	    }
	    else
	    {
	        if (m_logger.isDebugEnabled())
	            m_logger.debug("Manager Panel Map has not been initialized.");
	    }
	   
	    return mpanel;
	}
	
	public TPDHistory getHistory()
	{
		return m_history;
	}
	
	public Map<String, SmManagerPanel> getManagerPanelMap()
	{
		return m_managerPanelMap;
	}
	
        public String getFrameSignature()
	{
		return m_frameSignature;
	}
	
	public String getCurrentManagerPanelSignature()
	{
		return m_currentManagerSig;
	}
	
	public SmManagerPanel getCurrentManagerPanel()
    {
        SmManagerPanel mpanel = null;
        // Null-safe: a null map or null current signature gives null.
        if(m_managerPanelMap != null && m_currentManagerSig != null) {
        	mpanel = m_managerPanelMap.get(m_currentManagerSig);
        }
        return mpanel;
    }
	
	public SmManagerToolBar getToolBar()
	{
		return m_toolBar;
	}
	
	/*
	 * Shows the data retrieving glass pane if the displayed page has no data yet.
	 */
    public boolean checkDataAvailable(SmPageIfc page)
    {
        // A page that is not displayed returns false and leaves the glass pane untouched. With
        // data, the default glass pane is restored hidden and export enabled. Without data, the
        // data-retrieving pane is installed visible and export disabled. The export button is set
        // directly, so unlike setExportEnabled the shared export action is not changed.
        boolean availabled = false;
        
        // Do not handle if the the page is not visible
        if(!page.isDisplayed()) return availabled;
        
        if (page.isDataAvailable() == true)
        {
            setGlassPane(m_uiGlassPane);
            m_uiGlassPane.setVisible(false);
            m_toolBar.m_exportButton.setEnabled(true);
            availabled = true;
        }
        else
        {
            setGlassPane(m_glassPane);
            m_glassPane.setVisible(true);
            m_toolBar.m_exportButton.setEnabled(false);
        }
        SmGUI.getInstance().repaint();
        
        return availabled;
    }
    
    public boolean isGlassPaneVisible()
    {
        // Reports the data-retrieving pane's visibility, whichever glass pane is installed.
        return m_glassPane.isVisible();
    }
    
    public void updateGlassPaneMessage(String message)
    {
        m_glassPane.updateMessage(message);
    }
    
    public void resetClassPaneMessage()
    {
        m_glassPane.resetMessage();
    }
    
    /**
     * This method receives TPDtreeNode event according to SMTreeEvents
     * and takes care of adding manager panels for the added nodes
     */
    @Override
    public void nodeAdded(SmTreeEvent e)
    {
        // A null event or an empty or null node list is ignored.
        if (e == null){
            return;
        }
        
        // Get list of nodes to add
        List<TPDTreeNode> nodes = e.getNodes();
	if (nodes == null || nodes.isEmpty())
	{
	    return;
	}
	
	// Signature of the selected frame's current panel, or null. Nodes are compared against it
	// below to decide whether to reselect the tree node.
	String sig = null;
        if (m_gui != null)
        {
            // Assumes every selected frame on the desktop is a TPDInternalFrame; it may have no
            // current manager panel yet. The signature read belongs to the selected frame, which
            // need not be this one.
            JInternalFrame selectedIFrame = m_gui.getSplitPanelController().getSplitPane().getDesktop().getSelectedFrame();
            if (selectedIFrame != null)
            {
                TPDInternalFrame iframe = (TPDInternalFrame)selectedIFrame;
                SmManagerPanel currentPanel = iframe.getCurrentManagerPanel();
                if (currentPanel != null)
                    sig = currentPanel.getSignature();
            }
        }
        
        // Add new manager panel for nodes added dynamically
        TPDTreeObject treeObj = null;
        // Each node's user object is cast to TPDTreeObject. A panel is added only for signatures
        // not yet mapped. If the node's signature matches the selected panel's, for example both
        // are "a=b", the tree selection is re-traversed to it.
        for (TPDTreeNode node: nodes)
	{
        	treeObj = (TPDTreeObject)node.getUserObject();
    	    if (m_managerPanelMap.containsKey(treeObj.getSignature()) == false)
        	  addDynamicManagerPanel(treeObj.getSignature(), true);
        	
        	// select added new model on ApplicationTab
        	if ((treeObj.getSignature()).equals(sig))
        	{
        	    m_gui.getSplitPanelController().traverseToTreeNode(sig, true);
        	}
	}
    }
	
    /**
     * Removed nodes leave their panels in place.
     */
    @Override
    public void nodeRemoved(SmTreeEvent e)
    {
    }

    @Override
    public void nodeNameChanged(SmTreeEvent e)
    {
    }

    @Override
    public void dispose()
    {
        // Unregisters from tree events first, so no nodeAdded call reaches the frame while its
        // fields are being cleared.
        if(m_gui != null){
        	SmTreeUpdateAdapter updatelistener = m_gui.getTreeUpdateListener();
            if(updatelistener != null){
            	updatelistener.removeTreeNodeUpdateListener(this);
            }
            updatelistener = null;
        }
        
        // After the Swing dispose, every field below is released or nulled. Most methods
        // dereference these fields, so the frame is not to be used afterwards.
        super.dispose();
        
        m_frameSignature = null;
        m_currentManagerSig = null;
        
        if(m_mpInitialized != null) m_mpInitialized.clear();
        m_mpInitialized = null;
        
	if(m_history != null) m_history.dispose();
        m_history = null;
        
        if(m_mainPanel != null) m_mainPanel.removeAll();
        m_mainPanel = null;

        if(m_managerPanel != null) m_managerPanel.removeAll();
        if(m_cardLayout != null) m_cardLayout.removeLayoutComponent(m_managerPanel);
        m_managerPanel = null;
        m_cardLayout = null;
        
        if(m_managerPanelMap != null) {
        	// Each registered panel is disposed before the map is cleared; the card panel's
        	// children were already removed above.
        	for(Map.Entry<String, SmManagerPanel> panelmap : m_managerPanelMap.entrySet()) {
            	panelmap.getValue().dispose();
            }
        	m_managerPanelMap.clear();
        }
        m_managerPanelMap = null;
        
        if(m_historyMap != null) m_historyMap.clear();
        m_historyMap = null;
        
        // The toolbar detaches its own listeners and popup menus.
        if(m_toolBar != null) m_toolBar.dispose();
        m_toolBar = null;
        
        m_glassPane = null;
        m_uiGlassPane = null;
        m_gui = null;
    }

}
