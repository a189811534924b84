/*
 * A tabbed container for manager pages that hands focus, filter object, actions, toolbar name and
 * export to the selected tab when that tab is itself a page, and otherwise reloads the tab through
 * the loadData and unloadData hooks. The pane listens to its own tab changes: stateChanged tells
 * the tab losing selection that it lost focus, gives the new tab focus with the current filter
 * object once m_inited is set, and registers the new page's actions with the manager and the main
 * menu. Notifications reach loadData only while the pane is showing and, when m_updateClasses is
 * set, only if they contain one of those classes. dispose detaches every listener and nulls the
 * shared references, so methods that use m_gui, m_api or m_manager must not run after it.
 */
package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDConnectionListener;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeUpdateAdapter;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public abstract class SmTabbedBasePanel extends JTabbedPane implements SmPageIfc,
																	   ChangeListener,
																	   KeyListener,
																	   SmTreeListener,
																	   TPDConnectionListener {
	private static Logger m_logger = Logger.getLogger(SmTabbedBasePanel.class); 
	
	protected SmGUI m_gui = SmGUI.getInstance();
	/**
	 * Depends on m_gui being initialized first, which field declaration order guarantees.
	 */
	protected TPDApi m_api = m_gui.getTPDApi();
	protected SmManagerPanel m_manager = null;
	protected List<TPDAction> m_actions = null;
	/**
	 * While false, tab changes and handleFocus neither forward focus nor load data; action
	 * registration and the main-menu update still run.
	 */
	protected boolean m_inited = false;
	protected SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();
	protected TPDBaseObject m_filterObject = null;
	/**
	 * Holds the last non-null filter object when setFilterObject is given null.
	 */
	protected TPDBaseObject m_disconnectedFilterObject = null;
	/**
	 * Index of the tab selected before the latest change, used by stateChanged to notify the tab
	 * that loses selection.
	 */
	protected int m_prevTabIndex = 0;
	/**
	 * Null lets every notification through updateManager; otherwise only notifications containing
	 * one of these classes trigger a reload.
	 */
	protected Class [] m_updateClasses = null;
	protected String  m_prefix = TPDI18N.getString("common.label.undefined");
	/**
	 * Set once by addArrayNameChangedListener; dispose unregisters the pane from it.
	 */
	protected SmTreeUpdateAdapter m_treeUpdated = null;
	
	public SmTabbedBasePanel(final SmManagerPanel manager) {
		this(manager, null);
	}
	
	public SmTabbedBasePanel(final SmManagerPanel manager, final TPDBaseObject filterObject) {
		m_manager = manager;
		m_filterObject = filterObject;
		// Without a manager the prefix stays the undefined label.
		if( manager != null )
			m_prefix = manager.getManagerDefaultName();
		// The pane is its own change and key listener, so tab switches and key events come back to
		// stateChanged and the key handlers; dispose removes both.
		addChangeListener(this);
		addKeyListener(this);
	}
	
	@Override
	public void dispose() {
		removeChangeListener(this);
		removeKeyListener(this);
		removeAll();
		m_gui = null;
		m_api = null;
		m_manager = null;
		// Each action drops this pane as listener and is disabled so menus and toolbars cannot
		// fire it afterwards.
		if (m_actions != null) {
			for (TPDAction action: m_actions) {
				action.removeTPDActionListener(this);
				action.setEnabled(false);
			}
		}
		if (m_treeUpdated != null)
			m_treeUpdated.removeTreeNodeUpdateListener(this);
		m_treeUpdated = null;
		m_actions = null;
		m_exHandler = null;
		m_filterObject = null;
		m_disconnectedFilterObject = null;
	}
	
	@Override
	public String getPanelName() {
		// Every part after the prefix is either empty or starts with the common.title.separator
		// text, so missing parts leave no stray separators.
		return m_prefix + getPanelSystemName() + getPanelDomainName() + getPanelBaseName();
	}
	
	@Override
	public SmManagerPanel getManagerPanel() {
		return m_manager;
	}
	
	protected String getPanelSystemName() {
		if (m_filterObject != null) {
			if (m_filterObject.getParentUID() != null) {
				// A parent UID whose long name cannot be found yields an empty system part rather
				// than a separator alone.
				String parentName = m_api.getArrayLongName(m_filterObject.getParentUID());
				if (parentName == null)
					return "";
				return TPDI18N.getString("common.title.separator") + parentName;
			}
		}
		
		return "";
	}
	
	protected String getPanelDomainName() {
		if (m_filterObject != null) {
			// The domain is shown only when the manager groups its pages by domain.
			if (m_manager.isByDomain()) {
				String domainName = m_filterObject.getDomain();
				if (domainName != null)
					return TPDI18N.getString("common.title.separator") + domainName;
			}
		}
		
		return "";
	}
	
	protected String getPanelBaseName() {
		if (m_filterObject != null) {
			// A child object is named by its own name; an object without a parent is named by the
			// API long name of its own UID.
			if (m_filterObject.getParentUID() != null)
				return TPDI18N.getString("common.title.separator") + m_filterObject.getName();
			else
				return TPDI18N.getString("common.title.separator") + m_api.getArrayLongName(m_filterObject.getUID());
		} else {
			// Without a filter object the base name comes from the selected tab, if it is an
			// SmBasePanel.
			if (getSelectedComponent() instanceof SmBasePanel)
				return ((SmBasePanel)getSelectedComponent()).getPanelBaseName();
		}
		
		return "";
	}
	
		
	@Override
	public String getName() {
		return getPanelName();
	}
	
	/*
	 * Handlers
	 * ----------------------------------------------------------------
	 */
	
	@Override
	public void handleUpdate(TPDNotification notif) {
		if( m_logger.isDebugEnabled() )
			m_logger.debug(getPanelName()+"-- start to handle update: trigger by event");
		
		try {
			// Notifications arriving while the pane is hidden are dropped; a runtime failure is
			// passed to logErrorAndExit.
			if (isShowing())
				updateManager(notif);
		} catch (RuntimeException e) {
			SmErrorUtil.logErrorAndExit(e);
		}
		
		if( m_logger.isDebugEnabled() )
			m_logger.debug(getPanelName()+" -- end of handling update. m_filterObject = "+m_filterObject);
	}
	
	@Override
	public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
		Component selectedComponent = getSelectedComponent();
		// Before initialization nothing is forwarded, though gaining focus still refreshes the
		// main menu actions.
		if (m_inited) {
			if (selectedComponent instanceof SmPageIfc) {
				final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
				if( m_logger.isDebugEnabled() )
					m_logger.debug("SmtabbedBasePane--handleFocus: selectedPage: "+selectedPage.getClass().getName()+" handleFocus="+focusReceived+" forceUnloaded=false");
				selectedPage.handleFocus(focusReceived, false);
			} else {
				if( m_logger.isDebugEnabled() )
					m_logger.debug("SmtabbedBasePane--handleFocus: Call updateManager(null) handleFocus="+focusReceived+" forceUnloaded=false isShowing="+isShowing());
				
				// A tab that is not a page reloads only on gaining focus while visible; losing
				// focus does nothing here.
				if( focusReceived && isShowing() )
					updateManager(null);
			}			
		}
		if (focusReceived)
			m_gui.updateMainMenuActions(getActions());
	}
	
	@Override
	public void handleFocus(final boolean focusReceived, final boolean forceUnloadedData,
							final TPDBaseObject filterObject) {
		// The filter is stored before the nested handleFocus so the pane and its selected page
		// both use the new filter.
		m_filterObject = filterObject;
		Component selectedComponent = getSelectedComponent();
		if (selectedComponent instanceof SmPageIfc) {
			final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
			selectedPage.setFilterObject(filterObject);
		}
		handleFocus(focusReceived, forceUnloadedData);
	}
	
	@Override
	public void tpdActionPerformed(final ActionEvent e) {
	}
	
	@Override
	public List<TPDAction> getActions() {
		final Component selectedComponent = getSelectedComponent();
		// Actions of a selected page take precedence; otherwise m_actions, last set by
		// stateChanged, is returned.
		if( selectedComponent != null && selectedComponent instanceof SmPageIfc ) {
			final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
			return selectedPage.getActions();
		}
		return m_actions;
	}
	
	@Override
	public String getToolBarName() {
		Component selectedComponent = getSelectedComponent();
		if (selectedComponent instanceof SmPageIfc) {
			final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
			return selectedPage.getToolBarName();
		}
		
		return null;
	}
	
	//===================================
	//Function to add/set subpanels
	//-----------------------------------
	
	/**
	 * Gets the page by its index
	 * @param tabIndex 
	 * @return Component
	 */
	public Component getTabAt(int tabIndex) {
		// An out-of-range index returns null, whereas setSelectedPageByIndex throws.
		if (tabIndex < 0 || tabIndex >= getTabCount())
			return null;
		
		return getComponentAt(tabIndex);
	}
	
	/**
	 * Gets the page by its tab name
	 * @param tabbedTitle
	 * @return Component
	 */
	public Component getPage(String tabbedTitle) {
		final int numtabs = getTabCount();
		String title = null;
		// Linear scan; the first tab whose title matches wins, so a later tab with a duplicate
		// title cannot be reached here.
		for (int i=0; i<numtabs; i++) {
			title = getTitleAt(i);
			if (title.equals(tabbedTitle))
				return getComponentAt(i);
		}
		
		return null; //Not found the requested page
	}
	
	/**
	 * Gets the page by its tab name and sets it to the current page
	 * @param tabbedTitle
	 */
	public void setSelectedPage(String tabbedTitle) throws TPDException {
		Component comp = getPage(tabbedTitle);
		// The exception message lists every current tab title to show which titles were available.
		if (comp == null) {
			StringBuffer buf = new StringBuffer();
			buf.append("INTERNAL ERROR: Page not found: ").append(tabbedTitle);
			buf.append("\n Current tabbed Title: ");
			final int numtabs = getTabCount();
			for (int i=0; i<numtabs; i++)
				buf.append("\n").append("   ").append(getTitleAt(i));
			throw new TPDException(buf.toString());
		}
				
		setSelectedComponent(comp);
	}
	
	/**
	 * Gets the page by its index and set to the current
	 * @param subPageIndex
	 */
	@Override
	public void setSelectedPageByIndex(int subPageIndex) throws TPDException {
		if (subPageIndex >=0 && subPageIndex < getTabCount())
			setSelectedIndex(subPageIndex);
		else
			throw new TPDException( "INTERNAL ERROR: No such page. Tab index out of bound: " + subPageIndex);
	}
	
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		if (filterObject == null && m_filterObject != null)
			m_disconnectedFilterObject = m_filterObject;
		m_filterObject = filterObject;
		// After the filter changes, the owning frame rechecks whether this panel has data to show.
		if (m_manager != null && m_manager.getIFrame() != null)
			m_manager.getIFrame().checkDataAvailable(this);
	}
	
	@Override
	public void updateManager(TPDNotification notif) {
		if( m_logger.isDebugEnabled() )
			m_logger.debug("--updateManager: isShowing="+isShowing());
		
		// A null notification, as sent by focus handling, always reloads; with m_updateClasses set
		// to one class, a notification without that class is ignored.
		if( isShowing() && (m_updateClasses == null || notif == null || notif.contains(m_updateClasses) ) ) {
			loadData(notif);
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		final int selectedIndex = getSelectedIndex();
		// The previous tab is notified only while m_prevTabIndex is still a valid tab index.
		if(m_prevTabIndex != selectedIndex && m_prevTabIndex >= 0 && m_prevTabIndex < getTabCount()) {
			// The tab losing selection is told it lost focus if it is a page; otherwise the pane
			// unloads its own data.
			Component prevComponent = getComponentAt(m_prevTabIndex);
			if (prevComponent instanceof SmPageIfc) {
				if( m_logger.isDebugEnabled() )
					m_logger.info("SmTabbedBasePanel--stateChanged: PreviousPage: "+prevComponent.getClass().getName()+" handleFocus=false forceUnloaded=false");
			
				((SmPageIfc)prevComponent).handleFocus(false, false);
			} else {
				unloadData();
			}
		}
		
		final Component selectedComponent = getSelectedComponent();
		
		if( m_inited ) {
			if (selectedComponent instanceof SmPageIfc) {
				final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
			
				if( m_logger.isDebugEnabled() )
					m_logger.info("SmTabbedBasePanel--stateChanged: selectedPage: "+selectedPage.getClass().getName()+" handleFocus=true forceUnloaded=false  filterObject: "+(m_filterObject != null ? m_filterObject.getClass().getName() : "NULL"));
				
				// The newly selected page receives the pane's current filter object along with
				// focus.
				selectedPage.handleFocus(true, false, m_filterObject);
			} else {
				updateTabActions();
				loadData(null);
			}
		}
		
		// Recorded even before initialization so the next change notifies the correct tab.
		m_prevTabIndex = selectedIndex;
		
		// Action registration runs whatever the value of m_inited.
		if (selectedComponent instanceof SmPageIfc) {
			final SmPageIfc selectedPage = (SmPageIfc)selectedComponent;
			m_actions = selectedPage.getActions();
			m_manager.addAction(m_actions, selectedPage.getToolBarName());
			m_gui.updateMainMenuActions(m_actions);
		}
	}
	
	public void updateTabActions() {
	}
	

	
	@Override
	public boolean isDataAvailable() {
		// Default is true; a subclass returning false makes the key handlers consume every key
		// event.
		return true;
	}
	
	@Override
	public void keyPressed(final KeyEvent e) {
		if (!isDataAvailable())
			e.consume();
	}
	
	@Override
	public void keyReleased(final KeyEvent e) {
		if (!isDataAvailable())
			e.consume();
	}
	
	@Override
	public void keyTyped(final KeyEvent e) {
		if (!isDataAvailable())
			e.consume();
	}
	
	@Override
	public boolean isDisplayed() {
		// True only when the manager's current page is this pane.
		return this.equals(m_manager.getCurrentPage());
	}
	
	//===============================================================================================
	//Virtual functions - subclass can override if necessary
	//-----------------------------------------------------------------------------------------------
	@Override
	public void unloadData() {}
	
	@Override
	public String getExportData(final TPDAbstractExportFormat format) {
		String title = null;
		Component comp = getSelectedComponent();
		// The export title combines the panel name and the selected tab's title through the
		// formatter.dashedPair message.
		title = TPDI18N.format("formatter.dashedPair", getPanelName(), getTitleAt(getSelectedIndex()));
		StringBuffer sb = new StringBuffer();
		sb.append(format.getDecoratedTitle(title));
		sb.append(exportData(comp, format));
		return sb.toString();
	}
	
	/**
	 * Walks the component tree: an SmBasePanel exports itself, an exportable component adds a line
	 * separator and its export, other containers recurse into children; invisible components
	 * contribute nothing.
	 */
	private String exportData(final Component component, final TPDAbstractExportFormat format) {
		StringBuilder sb = new StringBuilder("");
		if (component.isVisible()) {
			if (component instanceof SmBasePanel) {
				sb.append(((SmBasePanel)component).exportData(component, format));
			} else if (component instanceof TPDExportable){
					sb.append(TPDStringUtil.LINE_SEPARATOR);
					sb.append(((TPDExportable)component).export(format));
			} else if (component instanceof Container){
				Component [] comps = ((Container)component).getComponents();
				for (Component comp: comps) 
					sb.append(exportData(comp, format));
			}
		}
		return sb.toString();
	}
	
	@Override
	public void nodeAdded(SmTreeEvent e) {
	}
	
	@Override
	public void nodeNameChanged(SmTreeEvent e) {
		if (e == null)
			return;
			
		List <TPDTreeNode> nodes = e.getNodes();
		if (nodes != null && !nodes.isEmpty()) {
			// Each renamed node's user object is cast to a tree object wrapping a TPDStorageArray;
			// the UIDs of non-null arrays are collected.
			final List<String> changedArray = new ArrayList<String>(nodes.size());
			for (TPDTreeNode node: nodes) {
				TPDStorageArray array = (TPDStorageArray) ((TPDTreeObject)node.getUserObject()).getExternalObject();
				if (array != null)
					changedArray.add(array.getUID());
			}
			handleArrayNameChanged(changedArray, e.getNotifyObject());
		} 
	}
	
	@Override
	public void nodeRemoved(SmTreeEvent e) {
	}
	
	protected void addArrayNameChangedListener() {
		// Registers only once; later calls are no-ops while m_treeUpdated is set.
		if (m_treeUpdated == null) {
			m_treeUpdated = m_gui.getTreeUpdateListener();
			m_treeUpdated.addTreeNodeUpdateListener(this);
		}
	}
	
	protected void handleArrayNameChanged(List<String> arrayUID, TPDNotification notify) {
		// An unfiltered or array-filtered pane always reloads; otherwise it reloads only when the
		// storage array owning the filter object is among the renamed UIDs.
		if ( m_filterObject == null || m_filterObject instanceof TPDStorageArray ) {
			loadData(notify);
		} else if (!(m_filterObject instanceof TPDStorageArray)) {
			TPDStorageArray array = (TPDStorageArray)m_gui.getArrayManager().getStorageArray(m_filterObject);
			if ( arrayUID.contains(array.getUID()) )
				loadData(notify);
		}
	}
	
	/**
	 * Connection callbacks do nothing here; subclasses override those they need.
	 */
	@Override
	public void connected(String sysName) {
	}
	
	@Override
	public void disconnected(String sysName, boolean remote) {
	}
	
	@Override
	public void eventsLinkEstablished(String sysName) {
	}
	
	@Override
	public void eventsLinkLost(String sysName) {
	}
	
	@Override
	public void linkEstablished(String sysName) {
	}
	
	@Override
	public void linkLost(String sysName) {
	}
}
