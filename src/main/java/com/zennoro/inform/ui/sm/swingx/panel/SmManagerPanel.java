/*
 * Abstract base for a manager view inside an internal frame: it keeps a navigation history of
 * pages, shows the current page as a card in a bordered content panel, and rebuilds the frame's
 * toolbar from that page's actions. addPage records a history entry, or reuses the current one
 * when names match, then calls showPage. showPage takes focus from the previous page, swaps in the
 * new one, updates toolbar and frame title, and asks the frame to check for data. The toolbar and
 * internal frame come in through setters and must be set before pages are shown. create registers
 * for array notifications, which refresh names and titles, and dispose removes that registration.
 */
package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.api.TPDComponentListener;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.ui.swingx.util.TPDHistoryEntry;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public abstract class SmManagerPanel extends JPanel 
	implements TPDComponentListener {
    
	static Logger m_logger = Logger.getLogger(SmManagerPanel.class.getName());
	
	/**
	 * Every page is added under this one card name, so showing the name displays the page that was
	 * added last.
	 */
	private static final String PANEL_NAME = "Panel";
	    
    /**
     * Navigation history of page entries; the no-argument constructor supplies an empty one, and
     * dispose sets it to null, so getPanelName and getCurrentPage must not run after dispose.
     */
    private TPDHistory m_history = null;    
    
	private String 	m_name = null;
    private boolean m_active = false;
    /**
     * Manager signature, "UNKNOWN" until setSignature is called; getTreePath and openNewIFrame use
     * it to look up this manager's tree path.
     */
    private String m_sig = "UNKNOWN";
    
    /**
     * Owning frame, set by setInternalFrame; showPage, openNewIFrame and
     * setInternalFrameTitle(String) use it without a null check.
     */
    protected TPDInternalFrame m_iframe = null;
    protected SmGUI m_gui;
   
    /**
     * Toolbar whose first getStandardComponentCount components are fixed; everything after them is
     * rebuilt by addAction for each page shown.
     */
    protected TPDInternalFrame.SmManagerToolBar m_toolBar;
    protected JPanel m_contentPanel;
    protected CardLayout m_cardLayout;
    
    //Keeps track of current panels under this manager
    protected List<TPDComponentListener> m_tpdComponentListeners = new ArrayList<TPDComponentListener>();
    
    //Keeps track of table filter attributes for panel reload
    protected Hashtable<String, SmBasePanel> m_filterTable = new Hashtable<String, SmBasePanel>(3);
    
    /**
     * Page now in the card layout; it stays null until the first showPage, and handleFocus then
     * has nothing to forward to.
     */
    protected SmPageIfc m_currentPage = null;
     
    public SmManagerPanel () {
    	// Delegates with a new, empty history.
    	this(new TPDHistory());
    }
    
    /**Create an empty manager panel*/
    public SmManagerPanel (TPDHistory history) {
	   
        super(new BorderLayout());
       
        m_gui = SmGUI.getInstance();
        m_history = history;
        
        // Pages are shown as cards of this single content panel, placed in the center of the
        // manager.
        m_cardLayout = new CardLayout();
	    m_contentPanel = new JPanel(m_cardLayout);
	   
	    m_contentPanel.setBorder(BorderFactory.createEtchedBorder());
	    
	    // Add the content panel to the center of this panel
	    add(m_contentPanel, BorderLayout.CENTER);
    }
    
    /**
     * Registers with the array manager so that handleUpdate runs on array notifications; dispose
     * removes this registration.
     */
    public void create(TreePath treepath){
    	 //Listen to system refresh to refresh frames that might be affected
        SmGUI.getInstance().getArrayManager().addComponentListener(this);
    }
    
    public void addAction(List<TPDAction> actions){
    	
    	// With no toolbar name, actions are added as a flat list in their given order.
    	addAction(actions, null);
    }
    
    public void addAction(List<TPDAction> actions, String toolbarName){
    	
    	//Remove old actions, keeping the standard toolbar components
    	try {
	        if (m_toolBar.getComponentCount() > m_toolBar.getStandardComponentCount()){
		        // Removes from the end backwards, down to the standard count, so indexes still to
		        // be removed don't shift; e.g. with 3 standard and 7 total components, indexes 6,
		        // 5, 4 and 3 are removed.
		        for (int i = m_toolBar.getComponentCount()-1; i >= m_toolBar.getStandardComponentCount(); i--){
		        	m_toolBar.remove(i);
		        }
	        }
    	} catch (ArrayIndexOutOfBoundsException aex) {
    		// An index error is only logged, so the repaint and the rebuild below still run.
    		m_logger.error(aex.getMessage());
    	}
        m_toolBar.repaint();
        
        // With null or empty actions the toolbar keeps only its standard components, with no
        // separator added.
        if (actions == null || actions.isEmpty()) {
        	return;
        }
        
        m_toolBar.addSeparator();
        
        if (toolbarName == null){
	        for (TPDAction menuAction : actions){
	        	
	        	// Separators in the flat list are dropped, so only real actions become buttons.
	        	if (menuAction instanceof TPDActionSeparator){
	        		continue; //Ignore this;
	        	}
	            
	        	m_toolBar.add(menuAction);
	        }
        } else {        
	        //It is possible to have a group of tool bar action items
	        TPDActionFactory af = TPDActionFactory.getInstance();
	        // The named action is a layout template: its action list gives the IDs and order of
	        // toolbar items. The copy below is used up as items are matched, so the caller's list
	        // stays unchanged.
	        TPDAction toolbar = af.getAction(toolbarName);
	        
	        //Use a separate list as menu's actions should not be changed
	        List<TPDAction> menuActions = new ArrayList<TPDAction>(actions);
	        
	        List<String> tbActionIds = toolbar.getActionList();
	        addToolBarAction(tbActionIds, menuActions);		        
        }
    }
    
    /**Add actions to toolbar. The order of actions are defined by tbActionsIds.
     * It could either be a group menu action item or a single menu action item*/
    private void addToolBarAction(List<String> tbActionIds, List<TPDAction> menuActions) {
        
    	TPDActionFactory af = TPDActionFactory.getInstance();
        for (String tbActionId : tbActionIds){
            
            //Tool bar action ID should have mapped menu item action 
            TPDAction tbAction = af.getAction(tbActionId);
            // IDs with no registered action are skipped.
            if (tbAction != null){
            	
            	// A template with subsequent actions becomes one drop-down: the template action
            	// first, then each page action whose ID appears in the template's list, in that
            	// list's order.
            	if (tbAction.hasSubsequentActions()){
            		
            		//Create new action item group and adds it into toolbar
                    List<String> actionIds = tbAction.getActionList();
                    List<TPDAction> actionGroup = new ArrayList<TPDAction>();
                    actionGroup.add(tbAction);
                    for (String id : actionIds){
                    	for (TPDAction menuAction : menuActions){
                    		if (id.equals(menuAction.getActionID())){
	                    		actionGroup.add(menuAction);
	                    		// The break right after removal keeps the loop from advancing its
	                    		// iterator over the changed list, which would throw
	                    		// ConcurrentModificationException.
	                    		menuActions.remove(menuAction);
	                    		break;
                    		} else if (TPDActionFactory.SEPARATOR.equals(id)) {
                    			// A separator ID adds one menu separator on the first inner pass,
                    			// unless that first action's own ID matches it; if menuActions is
                    			// already empty, no separator is added.
                    			actionGroup.add(TPDActionFactory.getInstance().getAction("menu.separator"));
                    			break;
                    		}
                    	}
                    }
                    m_toolBar.addDropDownButton(actionGroup);
            	} else {                    
                    //It's a single toolbar item mapped to one menu item, adds it accordingly
                    for (TPDAction menuAction : menuActions){
                        if (tbActionId.equals(menuAction.getActionID())){
                        	// A single item reaches this point only when a page action carries the
                        	// separator ID; it then becomes a toolbar separator instead of a
                        	// button.
                        	if (TPDActionFactory.SEPARATOR.equals(tbActionId)){
                        		m_toolBar.addSeparator();
                        	} else {
                        		m_toolBar.add(menuAction);
                        	}
                        	// Each matched action is removed, so it is placed on the toolbar only
                        	// once.
                        	menuActions.remove(menuAction);
                            break;
                        }
                    }
            	}
            }
        }
    }    
    
    /**Adds a page to end of history and shows it*/
	public void addPage(SmPageIfc panel) {
		
		String name = panel.getPanelName();
		
		if (m_logger.isDebugEnabled())
			m_logger.debug("addPage(panel,show): Added page -- " + panel.getClass().getName());
		
		TPDHistoryEntry entry = null;
		TPDHistoryEntry currentEntry = null;
		
		if (m_history != null) {
			currentEntry = m_history.getCurrentEntry();
		}
		
		// When the name matches the current history entry, that entry is reused, so nothing is
		// appended to the history or the listener list; the page is still shown again below.
		if (currentEntry != null && TPDStringUtil.nullEquals(name, currentEntry.getName())) {
			
			//Current Page is already showing, do not add it again
			entry = currentEntry;
			m_logger.debug(name + " is already showing");
			
		} else {
		
			// A tabbed page also stores its currently selected tab index in the new entry.
			if (panel instanceof SmTabbedBasePanel) {
				
				SmTabbedBasePanel tabbedPanel = (SmTabbedBasePanel) panel;
				
				//Adds a tab panel and updates any pre-set entry index
				int index = tabbedPanel.getSelectedIndex();
				entry = new TPDHistoryEntry(name, index, tabbedPanel);
				
			} else {
			
				entry = new TPDHistoryEntry(name, panel);
			}

			// The entry is added through the toolbar, not directly to m_history.
			m_toolBar.addEntry(entry);			
			
			//To keep track of components and it's associated listener
			if (!m_tpdComponentListeners.contains(panel)) {
				// Each distinct page is kept once so that refresh and dispose reach it.
				m_tpdComponentListeners.add(panel);			
			}
		}
		
		if (m_logger.isDebugEnabled())
			m_logger.debug("addPage(panel,show): Add Entry page -- "+entry.getUserObject().getClass().getName());
		
		
		//Place the new panel action items into menu action
		Object obj = entry.getUserObject();
		// The main menu follows the entry's page, including a reused entry, before showPage
		// rebuilds the toolbar.
		if (obj != null && obj instanceof SmPageIfc){
			m_gui.updateMainMenuActions(((SmPageIfc)obj).getActions());
		}
		
		showPage(entry);
	}
	
	public TPDInternalFrame getIFrame(){
        return m_iframe;
    }
    
    /**
     * Prefixes the frame number when it is positive; e.g. frame 2 with default name "Disks" gives
     * "2 - Disks", while frame 0 or no frame gives just "Disks".
     */
    public String getManagerDefaultName(){
    	if ( m_iframe != null ) {
    		int frameNumber = m_iframe.getFrameNumber();
    		
    		if ( frameNumber > 0 ) {
    			return frameNumber + " - " + getDefaultName();
    		}
    	}
    	
    	return getDefaultName();    	
    }
   
    /**
     * Returns the full name of the last entry in the current history list; it falls back to the
     * name from setPanelName when that list is null or empty, and logs an error when it is empty.
     */
    protected String getPanelName() {
        
    	String panelName = m_name;
    	
    	List<TPDHistoryEntry> list = m_history.getCurrentHistoryList();
    	
    	if (list != null) {
	    	int size = list.size();
	    	
	    	if (size == 0) {
	    		m_logger.error("Shouldn't have no history");
	    	} else {
	    		return list.get(size-1).getFullName();
	    	}
    	}
    	
        return panelName;  	
    }
    
    protected TreePath getTreePath() {
    	
    	// Returns null once dispose has cleared m_gui.
    	if (m_gui != null) {    		
    		return m_gui.getSplitPanelController().getTreePathFrom(m_sig);
    	}
    	
    	return null;
    }
    
    public JMenuBar getMenuBar(){
        return null;
    }         
    
    public SmPageIfc getCurrentPage() {
    	
    	// Reads from the history, not from m_currentPage; the cast needs every entry's user object
    	// to be a page.
    	TPDHistoryEntry current = m_history.getCurrentEntry();
    	return (current == null)? null : (SmPageIfc)current.getUserObject();
    }
    
    public String getSignature(){
        return m_sig;
    }    
    
	public void showPage(TPDHistoryEntry entry){
		
		showPage(entry, null);
	}
	
	public void showPage(TPDHistoryEntry entry, String frameTitle){
		
		// A null entry leaves the current page and toolbar unchanged.
		if (entry == null) {
			return;
		}
		
		//Sets PrevCurrentPage handleFocus to false and forces unloading data
		if (m_currentPage != null && !m_currentPage.equals(entry.getUserObject())) {
			
			if (m_logger.isDebugEnabled()){
	    		m_logger.debug( "SmManager--showPage: PrevCurrentPage: " + 
	    				m_currentPage.getClass().getName() + " handleFocus="+false+ " forceUnloaded="+true);
	    	}
			m_currentPage.handleFocus(false, true);
		}
		
		// The entry's user object must be both a page and a JComponent, for the casts here and
		// below.
		m_currentPage = (SmPageIfc) entry.getUserObject();
		
		// The toolbar is rebuilt before the card swap; the page's toolbar name selects the grouped
		// layout.
		addAction(m_currentPage.getActions(), m_currentPage.getToolBarName()); 
		
		// Adding under the shared card name maps that name to this page, so the show call below
		// displays it.
		m_contentPanel.add((JComponent) m_currentPage,PANEL_NAME);
		
		//Handle panel change
		m_cardLayout.show(m_contentPanel,PANEL_NAME);
		
		if (m_logger.isDebugEnabled()){
    		m_logger.debug( "SmManager--showPage: CurrentPage: " + 
    				m_currentPage.getClass().getName() + " handleFocus="+true+ " forceUnloaded="+false);
    	}
		
		if (frameTitle == null) {
			
			//Puts title in format: Panel Name - Sub-panel Name
			setInternalFrameTitle();
			
		} else {
			
			//Frame title override
			setInternalFrameTitle(frameTitle);
		}
		
		//Checks current data & notify panel update accordingly 		
		m_iframe.checkDataAvailable(m_currentPage);
	}
      
	/**
	 * Moves the history to the index, refreshes the toolbar's navigation buttons, then shows the
	 * entry; if the history yields no entry, nothing changes.
	 */
	public void showPage(int pageIndex) {
		
		TPDHistoryEntry entry = m_history.gotoEntry(pageIndex);
		
		if (entry == null) {
			return;
		}
		
		//Update tool bar
		m_toolBar.processToolBarButtons();
		
		showPage(entry);				
	}

	/**
	 * Like showPage(int), but stores the sub-page index on the entry before showing it.
	 */
	public void showPage(int pageIndex, int subPageIndex) {
		
		TPDHistoryEntry entry = m_history.gotoEntry(pageIndex);
		
		if (entry == null) {
			return;
		}
		
		//Update tool bar
		m_toolBar.processToolBarButtons();
		
		entry.setIndex(subPageIndex);
		showPage(entry);
	}	
    
	/**
	 * Get the default name for this manager.
	 * 
	 * @return the default name
	 */
	public abstract String getDefaultName(); 
    
    public void handleFocus(boolean focusReceived){
    	
    	// Activity is recorded even before any page exists; after that, focus passes to the
    	// current page without forcing an unload, unlike the page switch in showPage.
    	m_active = focusReceived; //Base class handle focus 
    	
    	if (m_currentPage == null) { //First time
    		if (m_logger.isDebugEnabled()){
    			m_logger.debug( "SmManager--handleFocus: CurrentPage is NULL");
        	}
        	return;
    	}
    	
    	if (m_logger.isDebugEnabled()){
    		m_logger.debug( "SmManager--handleFocus: CurrentPage: " + 
    				m_currentPage.getClass().getName() + " handleFocus="+focusReceived+ " forceUnloaded="+false);
    	}
    	
    	m_currentPage.handleFocus(focusReceived, false);      	
    }  
    
    @Override
    public void handleUpdate(TPDNotification notif){
    	
    	// Any array notification only refreshes history names, toolbar buttons and the frame
    	// title; the notification's content is not read.
    	updateSystemName();    
    }
    
    protected void openNewIFrame(String managerSig, Icon icon){
    	
    	// Opens another frame for managerSig, using this manager's default name, the current
    	// frame's signature and the tree path for this manager's signature; the icon must be an
    	// ImageIcon for the cast.
    	TreePath treepath = m_gui.getSplitPanelController().getTreePathFrom(getSignature());
         
        m_gui.getDesktopSplitPane().openInternalFrame(
                getDefaultName(),
                managerSig, 
                m_iframe.getFrameSignature(),
                (ImageIcon)icon,
                true,
                treepath);  
    }
    
    protected void openNewIFrame(String managerSig){
    	
    	openNewIFrame(managerSig, m_iframe.getFrameIcon());
    }
    
	public void setActive(boolean active){
		m_active = active;
	}
	
    public void setPanelName(String name){
    	m_name = name;
    }
    
    public void setInternalFrameTitle(String title){
        
        m_gui.getDesktopSplitPane().setInternalFrameTitle(m_iframe, title);
    }
    
    public void setInternalFrameTitle(){
    	
    	// Without a frame the title is left alone; with one, it comes from getPanelName.
    	if (m_iframe != null) {
    		m_gui.getDesktopSplitPane().setInternalFrameTitle(m_iframe, getPanelName());
    	}
    }
    
    public void setInternalFrame(TPDInternalFrame iframe){
        m_iframe = iframe;
    }
    
    public void setSignature(String sig){
    	m_sig = sig;
    }
    
    public void setToolbar(TPDInternalFrame.SmManagerToolBar toolbar){
        m_toolBar = toolbar;
    }
    
    protected boolean isActivated(){
    	return m_active;
    }
    
    public boolean isByDomain() {
    	
		String name = getManagerDefaultName();
		
		// The test runs on the frame-numbered name, but the number prefix doesn't affect the
		// suffix check.
		if (name != null && name.endsWith(TPDI18N.getString("common.label.byDomain"))) {
			return true;
		}
		
		return false;
    }
    
    public void refresh(){
    	
    	// Sends a null notification to every page registered by addPage.
    	for (TPDComponentListener listener : m_tpdComponentListeners) {
    		listener.handleUpdate(null);
    	}
    }
    
    public void updateSystemName() {
    	
        if (m_history != null) {
        	// History names are updated before the toolbar buttons are processed, so the buttons
        	// use the new names.
        	m_history.updateEntries();
        	m_toolBar.processToolBarButtons();
        }
    	
        setInternalFrameTitle();
    }
    
    public void dispose(){
    	
    	if (m_tpdComponentListeners != null) {
    		// Each registered listener is disposed as a page; the cast holds because addPage only
    		// ever registers pages.
    		for (TPDComponentListener smpage : m_tpdComponentListeners) {
    			((SmPageIfc)smpage).dispose();
    		}
    		m_tpdComponentListeners.clear();
    	}
    	
    	m_tpdComponentListeners = null;
        m_iframe = null;
        m_history = null;
        m_name = null;
        m_iframe = null;
        m_gui = null;
        m_toolBar = null;
        
        if (m_contentPanel != null) {
        	// Child pages are removed before the panel and its layout are dropped.
        	m_contentPanel.removeAll();
        	m_cardLayout.removeLayoutComponent(m_contentPanel);
        	m_contentPanel = null;
        	m_cardLayout = null;
        }
        
        m_tpdComponentListeners = null;
        if (m_filterTable != null) {
        	m_filterTable.clear();
        }
        
        m_filterTable = null;
        m_currentPage = null;
        
    	//Remove system data listener
    	SmGUI.getInstance().getArrayManager().removeComponentListener(this);
    }    
}
