package com.zennoro.inform.ui.sm.data;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDDataToObjectUtil;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds actions and internal frames from the desktop XML data of the superclass. Keeps at most
 * one prebuilt frame per signature, which is handed out once.
 */
public class SmDesktopXmlObjectsMapping extends SmDesktopXmlSchemaMapping{
	
	static Logger m_logger = Logger.getLogger(SmDesktopXmlObjectsMapping.class.getName());
	
	private Hashtable<String, TPDInternalFrame> m_internalFrameTable = null;
	
	/**
	 * Actions must be registered before frames are built, because loadInternalFrame looks up each
	 * frame's action ids through factory.getAction and skips ids not yet registered.
	 */
	public SmDesktopXmlObjectsMapping(){
		super();
		loadActions(super.getActionItemList(), false);
		loadActions(super.getActionGroupList(), true);
		m_internalFrameTable = loadInternalFrames();
	}
	
	/**
	 * Get tree hierachy information from XML file
	 * 
	 * @return
	 */
	@Override
	public ArrayList<HashMap> getTreeNodes(){
		return super.getTreeNodes();
	}
	
	/**
	 * Get menu layout
	 * 
	 * @return
	 */
	public ArrayList<String> getActionMenuLayout(){
		return super.getActionMenuFactoryKeys();
	}
	
	/**
	 * Returns an internal frame instance based on its signature and set the frame number to be the parameter passed in. 
	 * @param iframeSig
	 * @param frameNumber
	 * @return
	 */
	public TPDInternalFrame getInternalFrame(String iframeSig, int frameNumber){
		// A cached frame is removed as it is handed out, so a second call with the same signature
		// builds a fresh frame. Cached frames were built with number 0 and get the real number
		// here.
		if(m_internalFrameTable.containsKey(iframeSig)){
			TPDInternalFrame iframe = m_internalFrameTable.remove(iframeSig);
			iframe.setFrameNumber(frameNumber);
			return iframe;
		}
		// Built in a separate table so the cache is left untouched. If the XML has no such
		// signature, the table stays empty and null is returned.
		Hashtable<String, TPDInternalFrame> internalFrameTable = loadNewInternalFrame(iframeSig, frameNumber);
		return (internalFrameTable == null ? null : internalFrameTable.remove(iframeSig));
	}
	
	/**
	 * Returns an internal frame instance
	 * @param iframeSig
	 * @return
	 */
	public TPDInternalFrame getInternalFrame(String iframeSig){
	    // Looks up without removing, unlike getInternalFrame(String, int).
	    return (m_internalFrameTable == null ? null : m_internalFrameTable.get(iframeSig));
	}
	
	public List<String> getInternalFrameActions(String iframeSig){
		Map<String, HashMap> iframeMap = super.getInternalFrameMap(iframeSig);
		if(iframeMap == null){
		    m_logger.error("INTERNAL ERROR: Could not get internal frame: " + iframeSig + " from XML file.");
			return null;
		}
		HashMap iframeByXmlTag = iframeMap.get(iframeSig);
		ArrayList<String> actionList = (ArrayList<String>)iframeByXmlTag.get("actionList");
		if((actionList == null) || actionList.isEmpty()){
			return null;
		}
		return actionList;		
	}
	
	public TPDInternalFrame removeInternalFrame(String iframeSig){
		return m_internalFrameTable.remove(iframeSig);
	}
	
	public void clearInternalFrameTable(){
		m_internalFrameTable.clear();
	}
	
	public void reloadInternalFrameTable(){
	    m_internalFrameTable = loadInternalFrames();
	}

	public void reloadInternalFrameTable(String iframeSig){
		if(!m_internalFrameTable.containsKey(iframeSig)){
			// Adds one frame numbered 0, only if absent. The returned table is
			// m_internalFrameTable itself.
			m_internalFrameTable = loadInternalFrame(iframeSig, 0);
		}
	}
	
	/**
	 * Construct a collection of SmInternalFrame objects based on the data
	 * from the SM Desktop XML file and put them into the given table.
	 * 
	 * @param iframeTable
	 * @param iframeMap
	 * @param iframeNumber
	 */
	private void loadInternalFrame(Hashtable<String, TPDInternalFrame> iframeTable, Map<String, HashMap> iframeMap, int iframeNumber){
		String className = null;
		TPDAction actionItem = null;
		ArrayList<String> actionList = null;
		ArrayList<String> mpanelList = null;
		ArrayList<SmManagerPanel> mpanelObjs = null;
		SmManagerPanel mpanel = null;
		TPDInternalFrame iframe = null;
		// Each key is a frame class name, used as the frame signature and as the table key.
		for(Map.Entry<String, HashMap> iframeByXmlTag : iframeMap.entrySet()){
			className = iframeByXmlTag.getKey();
			try{
				iframe = (TPDInternalFrame)TPDDataToObjectUtil.createObject(className, true, true, true, true);
				if(iframe == null){
					continue;
				}
				// Set frame number
				iframe.setFrameNumber(iframeNumber);
				iframe.setFrameSignature(className);
				// Initialize SmManagerPanel (managers)
				mpanelList = (ArrayList<String>)iframeByXmlTag.getValue().get("smManagerPanel");
				mpanelObjs = null;
				if((mpanelList != null) && !mpanelList.isEmpty()){
					TPDHistory history = iframe.getHistory();
					mpanelObjs = new ArrayList<SmManagerPanel>(mpanelList.size());
					for(String mpanelName : mpanelList){
					    mpanel = (SmManagerPanel)TPDDataToObjectUtil.createObject(mpanelName, history);
						if(mpanel == null){
							continue;
						}						
						mpanelObjs.add(mpanel);
						// Set the internal frame to its manager panel
						mpanel.setInternalFrame(iframe);
						// Add manager panel to its internal frame
						iframe.addSmManagerPanel(mpanel, mpanelName, false);
					}
					// The first listed name becomes current whether or not that panel could be
					// created.
					iframe.setCurrentManagerSignature(mpanelList.get(0));
				}
				// Allocate actions
				actionList = (ArrayList<String>)iframeByXmlTag.getValue().get("actionList");
				if((actionList != null) && !actionList.isEmpty()){
					TPDActionFactory factory = TPDActionFactory.getInstance();
				    for(String actionID : actionList){
					    try{
					    	// Clean up all TPDActionListeners before loading new ActionListener, 
					    	// otherwise duplicated TPDActionListener might be added
					        actionItem = factory.getAction(actionID);
					        if(actionItem == null){
					            continue;
					        }
						    // Actions are shared by every frame that lists them. Clearing here
						    // means the listeners of the most recently loaded frame replace any
						    // earlier ones.
						    actionItem.clearAllTPDActionListener();						
							if((mpanelObjs != null) && !mpanelObjs.isEmpty()){
							    for(SmManagerPanel mp : mpanelObjs){
							        // Only panels implementing TPDActionListener are wired to the
							        // action.
							        if(mp instanceof TPDActionListener){
							            actionItem.addTPDActionListener((TPDActionListener)mp);
							        }
							    }
							}
							// Set up status according to enabled value in the definition
							actionItem.setEnabled(actionItem.getDefaultActionStatus());
					    }catch(NullPointerException ne){
					        m_logger.error("INTERNAL ERROR: Action does not exist. " + actionID);
					        m_logger.error(ne.getMessage());
					    }catch(ClassCastException ce){
					        m_logger.error("INTERNAL ERROR: Need to implement TPDActionListerner.");
					        m_logger.error(ce.getMessage());
					    }
				    }					
				}
			}catch(ClassCastException ce){
				m_logger.error("INTERNAL ERROR: Require SmManagerPanel type.");
				m_logger.error(ce.getMessage());
			}
			if(iframe != null){
				iframeTable.put(className, iframe);
			}
		}
	}
	
	/**
	 * Construct the internal frame with the given signature based on the data
	 * from the SM Desktop XML file and put it into the given table.
	 * 
	 * @param iframeTable
	 * @param iframeSig
	 * @param iframeNumber
	 */
	private void loadInternalFrame(Hashtable<String, TPDInternalFrame> iframeTable, String iframeSig, int iframeNumber){
		Map<String, HashMap> iframeMap = super.getInternalFrameMap(iframeSig);
		if(iframeMap == null){
            m_logger.error("INTERNAL ERROR: Could not get internal frame: " + iframeSig + " from XML file.");
			return;
		}
		loadInternalFrame(iframeTable, iframeMap, iframeNumber);
	}
	
	/**
	 * Construct a single new internal frame and it is called from getInternalFrame(...) method.
	 * @param iframeSig
	 * @param iframeNumber
	 * @return
	 */
	private Hashtable<String, TPDInternalFrame> loadNewInternalFrame(String iframeSig, int iframeNumber){
	    Hashtable<String, TPDInternalFrame> internalFrameTable = new Hashtable<String, TPDInternalFrame>(1);
        loadInternalFrame(internalFrameTable, iframeSig, iframeNumber);
        return internalFrameTable;
	}
	
	/**
	 * Construct a single new internal frame and cache internal frame object into hash table, 
	 * m_internalFrameTable.
	 * @param iframeSig
	 * @param iframeNumber
	 * @return
	 */
	private Hashtable<String, TPDInternalFrame> loadInternalFrame(String iframeSig, int iframeNumber){
	    if(m_internalFrameTable == null){
	        m_internalFrameTable = new Hashtable<String, TPDInternalFrame>(1);
	    }
	    loadInternalFrame(m_internalFrameTable, iframeSig, iframeNumber);
        return m_internalFrameTable;
	}
	
	/**
	 * Construct all SmInternalFrame objects based on the data
	 * from the SM Desktop XML file.  This method is called from the constructor of this class
	 * 
	 * @return
	 */
	private Hashtable<String, TPDInternalFrame> loadInternalFrames(){
		Hashtable<String, TPDInternalFrame> internalFrameTable = null;
		Map<String, HashMap> iframeMap = super.getInternalFrameMaps();
		if( (iframeMap == null) || iframeMap.isEmpty()){
	        internalFrameTable = new Hashtable<String, TPDInternalFrame>(0);
			return internalFrameTable;
		}
		internalFrameTable = new Hashtable<String, TPDInternalFrame>(iframeMap.size() + 1);
		// All frames start with number 0. getInternalFrame(String, int) assigns the real number
		// when it hands a frame out.
		loadInternalFrame(internalFrameTable, iframeMap, 0);
		return internalFrameTable;
	}
	
	/**
	 * Construct a single TPDActionItem using data from SM Desktop XML file.
	 * This method is designed for use within loadActions() method
	 * 
	 * @param actionMap
	 * @param factory
	 * @param isActionGroup
	 */
    private void buildActionItem(HashMap actionMap, TPDActionFactory factory, boolean isActionGroup){
        String actionID = (String)actionMap.get("actionID");
        // No action is created for separators. Separator entries resolve to the factory's shared
        // separator.
        if(actionID.equals("menu.separator")){
            return;
        }
		String rbShortname = (String)actionMap.get("rbKeyActionName");
		String rbLongname = (String)actionMap.get("rbKeyActionLongName");
		String accelKey = (String)actionMap.get("acceleratorKey");
		if(accelKey != null){
		    accelKey = TPDI18N.getString(accelKey);
		}
    	TPDAction action = factory.createAction(actionID,
    			TPDI18N.getString(rbShortname),
    			rbLongname == null ? TPDI18N.getString(rbShortname) : TPDI18N.getString(rbLongname),    			
    			(String)actionMap.get("iconName"),
    			TPDI18N.getString((String)actionMap.get("rbKeyActionTooltip")),
    			accelKey,
    			(String)actionMap.get("operation"),
    			(String)actionMap.get("feature"),
    			(String)actionMap.get("visibleMainMenu"),
    			(String)actionMap.get("visibleTableMenu"));
    	
    	action.setMnemonic(TPDI18N.getMnemonic((String)actionMap.get("rbKeyActionName")));
    	
        if(isActionGroup){ // If it is action group
        	// Members are stored by id and resolved only when SmActionFactory expands the group.
        	action.setAllowSubsequentAction(isActionGroup);
        	// Add sub actionList
		    ArrayList<String> actionlist = (ArrayList<String>)actionMap.get("actionList");
    		if((actionlist != null) && !actionlist.isEmpty()){
    			for(String actionIDStr : actionlist){
    			    action.addAction(actionIDStr);
    			}
    		}
        }
	    // Boolean.valueOf gives true only for "true" in any case. A missing or other value, such
	    // as "yes", leaves the action disabled.
	    boolean state = Boolean.valueOf((String)actionMap.get("enabled"));
	    action.setEnabled(state);
	    // Kept so loadInternalFrame can reset the action to this state on every frame load.
	    action.setDefaultActionStatus(state);
    }
    
    /**
     * Construct TPDActionItem list with dat from SM Desktop XML file.
     * This method is called from the constructor of this class
     * 
     * @param actionList
     * @param isActionGrp
     */
    private void loadActions(ArrayList<HashMap> actionList, boolean isActionGrp){
    	TPDActionFactory factory = TPDActionFactory.getInstance();
    	if((actionList == null) || (actionList.isEmpty())){
    		return;
    	}
    	for(HashMap actionMap : actionList){
    		buildActionItem(actionMap, factory, isActionGrp);
    	}	    		
    }	

}
