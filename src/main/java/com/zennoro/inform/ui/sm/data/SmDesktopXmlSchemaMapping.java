/*
 * Turns the validated desktop XML tree into plain maps and lists for the UI layer. The constructor
 * fetches the root element once. Each getter then walks one branch of it (smTree, actions,
 * smMainMenus or smInternalFrames) through small private locator methods. Tree nodes become
 * attribute maps nested under CHILD_NODES, actions and action groups become attribute maps, and
 * action references become lists of actionID texts. The internal-frame map is the only cached
 * state; it is built lazily on first request and reused while it is non-empty.
 */
package com.zennoro.inform.ui.sm.data;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class SmDesktopXmlSchemaMapping {

    static Logger m_logger = Logger.getLogger(SmDesktopXmlSchemaMapping.class);
    /**
     * Initial capacities only; the lists and maps still grow past them.
     */
    private int ACTION_ITEM_SIZE = 30;
    private int ACTION_GROUP_SIZE = 10;
    private int MANAGER_PANEL_SIZE = 15;
    private Element root = null;
    /**
     * Maps each frame name to a map holding the frame name, its actionList IDs and its
     * smManagerPanel texts; null until createIframeMap first runs.
     */
    private Map<String, HashMap> m_iframeByName = null;

    public SmDesktopXmlSchemaMapping() {
        // getRootElement parses and validates the file again on every call, so each construction
        // costs a full parse; a failed parse leaves root null and every later lookup on it throws.
        root = SmDesktopXmlSchemaReader.getInstance().getRootElement();
    }

    /**
     * Only direct smTreeNode children of smTree start trees here; deeper nodes are reached by
     * recursion in getSubTreeNodesFrom and appear under their parent's CHILD_NODES.
     */
    protected ArrayList<HashMap> getTreeNodes() {
        ArrayList<HashMap> treeList = new ArrayList<HashMap>();
        HashMap treeNodeAttsMap = null;
        for (Iterator<Element> iter = getTreeElements(); iter.hasNext();) {
          treeNodeAttsMap = getSubTreeNodesFrom(iter.next());
          if ( (treeNodeAttsMap != null) && (!treeNodeAttsMap.isEmpty()) )
            treeList.add(treeNodeAttsMap);
        }

        return treeList;
    }
    
    /** 
     * Retrieve internal frame maps, with frame name as key
     * @return The map of internal frame. With frame name as first key
     * together with a list of associate SmManagerPanel and ActionList
     */
    protected Map<String, HashMap> getInternalFrameMaps(){
      // An empty map counts as not built, so when the XML declares no smInternalFrame the map is
      // rebuilt from root on every call.
      if((m_iframeByName == null) || m_iframeByName.isEmpty()){
        try {
          createIframeMap();
        } catch (TPDException te) {
          // A duplicate frame name arrives here as TPDException, after the frames read before the
          // duplicate were already put in the map.
          SmErrorUtil.logErrorAndExit(te);
        }  
      }
      return m_iframeByName;
    }
    
    /** Retrieve an application SmManagerPanel, by java class name.
     *
     * @param classname name of the internal frame
     * @return The java SmManagerPanel(internal frame) associated
     * with the given class name. The map contains array list of SmManagerPanel
     * and ActionItem list. With classname as the first key.
     */
    protected Map<String, HashMap> getInternalFrameMap(String classname) {
      if((m_iframeByName == null) || m_iframeByName.isEmpty()){
        try {
          createIframeMap();
        } catch (TPDException te) {
          SmErrorUtil.logErrorAndExit(te);
        }
        
      }
      Map<String, HashMap> tmpMap = new HashMap<String, HashMap>(1);
      // An unknown class name is not an error: the result then maps that name to null.
      tmpMap.put(classname, m_iframeByName.get(classname));
      return tmpMap;
    }
    
    private void createIframeMap() throws TPDException {
        Element elm = null;
        // The field is replaced before it is filled, so the new map is visible empty and grows
        // entry by entry; the synchronized wrapper guards single calls, not the whole build.
        m_iframeByName = Collections.synchronizedMap(new HashMap<String, HashMap>(MANAGER_PANEL_SIZE));
        HashMap managerPanelAttsMap = null;
        String ifClassname = null;
        for (Iterator<Element> mPanelElm = getPanelElements(); mPanelElm.hasNext(); ) {
            elm = mPanelElm.next();
            try {
              managerPanelAttsMap = new HashMap<String, Object>(3);
              ifClassname = elm.attributeValue(SmXmlTags.ATT_FRAME);
              // The NullPointerException handler below does not catch TPDException, so a duplicate
              // ends the loop and the remaining frames are left unread.
              if(m_iframeByName.containsKey(ifClassname))
                throw new TPDException ("INTERNAL ERROR: Internal frame " +ifClassname + 
                    "can not be declared twice in XML file. ");
              
              managerPanelAttsMap.put(SmXmlTags.ATT_FRAME, ifClassname);
              // Both list readers accept a missing element and return an empty list, so a frame
              // without actionList or smManagerPanel still gets both keys.
              managerPanelAttsMap.put(SmXmlTags.ACTION_LIST,
                  getListOfActionID(elm.element(SmXmlTags.ACTION_LIST)));
              managerPanelAttsMap.put(SmXmlTags.SM_MANAGER_PANEL,
                  getListOfManagerPanel(elm));
              m_iframeByName.put(ifClassname, managerPanelAttsMap);
            }        
            catch(NullPointerException ne) {
                // A NullPointerException inside one entry drops only that entry; the loop
                // continues with the next frame.
                m_logger.warn("Either attributes for classname is missing.");
                m_logger.warn(ne.getMessage()); 
            }
        }
    }

    /**
     * Collects the untrimmed text of each direct smManagerPanel child in document order; it is
     * given the smInternalFrame element itself.
     */
    private ArrayList<String> getListOfManagerPanel(Element elm) {
      if(elm == null)
        return new ArrayList<String>(0);
      
      ArrayList<String> smManagerPanelList = new ArrayList<String>(5);
      Iterator<Element> iter = elm.elementIterator(SmXmlTags.SM_MANAGER_PANEL); 
      while(iter.hasNext()) 
        smManagerPanelList.add(iter.next().getText());
      
      return smManagerPanelList;
    }

    /**
     * Returns the list of action item for which actions will be created.
     * Only instance of tpdaction as defined in SMDesktopSchema.xml will
     * be returned.
     * @return list of action attribute maps
     */
    protected ArrayList<HashMap> getActionItemList() {
        Element elm = null;
        ArrayList<HashMap> actionList = new ArrayList<HashMap>(ACTION_ITEM_SIZE);
        Iterator<Element> actionElement = getActionItemElements();
        // getActionAttributes always inserts its fixed keys, so every tpdAction element yields a
        // non-empty map and is added.
        while ((actionElement != null) && actionElement.hasNext()) {
            HashMap<String, String> actAttsByXmlTag = getActionAttributes(actionElement.next());
            if(!actAttsByXmlTag.isEmpty()){
              actionList.add(actAttsByXmlTag);
            }
        }

        return actionList;
    }

    /**
     * Returns the list of action groups. Only instance of tpdactiongroup
     * element as defined in SMDesktopXmlSchema will be returned.
     * Sub elements tpdaction will be returned as array list of action xml
     * element tags/key from action element. 
     * 
     * @return An array of action item group
     */
    protected ArrayList<HashMap> getActionGroupList() {
        Element elm = null;
        Element rbElm = null;
        HashMap actAttributesMap = null;
        ArrayList<HashMap> actGroupList = new ArrayList<HashMap>(ACTION_GROUP_SIZE);
        Iterator<Element> actGroupElem = getActionGroupElements();
        while (actGroupElem.hasNext()) {
            elm = actGroupElem.next();
            // Groups reuse the single-action attribute reader and then add their member IDs under
            // ACTION_LIST, so a group map has an action map's keys plus that list.
            actAttributesMap = getActionAttributes(elm);
            if(!actAttributesMap.isEmpty()){
              actAttributesMap.put(SmXmlTags.ACTION_LIST,
                  getListOfActionID(elm.element(SmXmlTags.ACTION_LIST)));
              actGroupList.add(actAttributesMap);
            }
        }
        return actGroupList;
    }

    /**
     * An absent actionMainMenu gives an empty list, but an absent smMainMenus makes
     * getActionMenuElement throw.
     */
    protected ArrayList<String> getActionMenuFactoryKeys() {
        return getListOfActionID(getActionMenuElement());
    }

    /**
     * Section locators return null when the element is absent; the iterator variants built on them
     * then throw NullPointerException.
     */
    private Element getManagers() {
        return root.element(SmXmlTags.SM_INTERNALFRAMES);
    }
    
    private Iterator<Element> getPanelElements() {
        return getManagers().elementIterator(SmXmlTags.SM_INTERNALFRAME);
    }

    private Element getActionElement() {
        return root.element(SmXmlTags.ACTIONS);
    }

    private Iterator<Element> getActionItemElements() {
        return getActionElement().elementIterator(SmXmlTags.TPD_ACTION);
    }
    
    @SuppressWarnings("unchecked")
    private HashMap<String,String> getActionAttributes(Element actionElement) {
        // Keys put unconditionally are always present, with a null value when the attribute is
        // missing; visibleMainMenu, visibleTableMenu, operation and feature are added only when
        // the XML sets them, so containsKey tells those four apart from absent.
        HashMap<String,String> actionAttrMap = new HashMap<String,String>(7);
        String actionID = actionElement.attributeValue(SmXmlTags.ATT_ACTION_ID);
        actionAttrMap.put(SmXmlTags.ATT_ACTION_ID, actionID);
        actionAttrMap.put(SmXmlTags.ATT_RBKEY_ACTION_NAME,
            actionElement.attributeValue(SmXmlTags.ATT_RBKEY_ACTION_NAME));
        actionAttrMap.put(SmXmlTags.ATT_RBKEY_ACTION_LONGNAME, 
            actionElement.attributeValue(SmXmlTags.ATT_RBKEY_ACTION_LONGNAME));
        actionAttrMap.put(SmXmlTags.ATT_ENABLED,
            actionElement.attributeValue(SmXmlTags.ATT_ENABLED));
        String visible = actionElement.attributeValue(SmXmlTags.ATT_VISIBLE_ON_MAINMENU);
        if(visible != null)
          actionAttrMap.put(SmXmlTags.ATT_VISIBLE_ON_MAINMENU, visible);
        
        visible = actionElement.attributeValue(SmXmlTags.ATT_VISIBLE_ON_TABLEMENU);
        if(visible != null)
          actionAttrMap.put(SmXmlTags.ATT_VISIBLE_ON_TABLEMENU, visible);
        actionAttrMap.put(SmXmlTags.ATT_RBKEY_ACTION_TOOLTIP, 
            actionElement.attributeValue(SmXmlTags.ATT_RBKEY_ACTION_TOOLTIP));
        actionAttrMap.put(SmXmlTags.ATT_ICON_NAME, 
            actionElement.attributeValue(SmXmlTags.ATT_ICON_NAME));
        actionAttrMap.put(SmXmlTags.ATT_ACCEL_KEY,
            actionElement.attributeValue(SmXmlTags.ATT_ACCEL_KEY));
        String operation = actionElement.attributeValue(SmXmlTags.SM_OPERATION);
        if(operation != null)
          actionAttrMap.put(SmXmlTags.SM_OPERATION, operation);
        String feature = actionElement.attributeValue(SmXmlTags.SM_FEATURE);
        if(feature != null)
          actionAttrMap.put(SmXmlTags.SM_FEATURE, feature);
        // The action command is the action ID itself: an element with actionID save gets
        // actionCommand save.
        actionAttrMap.put(SmXmlTags.SM_ACTION_COMMAND, actionID);
        return actionAttrMap;
    }
    
    private ArrayList<String> getActionList(Element elm) {
      ArrayList<String> actlist = new ArrayList<String>(3);
      Iterator<Element> actElm = elm.elementIterator(SmXmlTags.ACTION_LIST); 
      while(actElm.hasNext()) 
        actlist.add(actElm.next().getTextTrim());
      
      return null;
    }

    private Iterator<Element> getActionGroupElements() {
        return getActionElement().elementIterator(SmXmlTags.TPD_ACTIONGROUP);
    }

    private Element getRootTreeElement() {
        return root.element(SmXmlTags.SM_TREE);
    }

    private Iterator<Element> getTreeElements() {
        return getRootTreeElement().elementIterator(SmXmlTags.SM_TREENODE);
    }

    /**
     * elementTextTrim gives null when the child element is absent, so the smInternalFrame and
     * smPanelClass entries may be null. The panel class text doubles as the tree signature.
     */
    private HashMap getTreeNodeAttributes(Element elm) {
        HashMap treeNodeAttrMap = new HashMap(6);
        String rbNodeName = elm.attributeValue(SmXmlTags.ATT_RBKEY_NODE_NAME);
        String iframeName = elm.elementTextTrim(SmXmlTags.SM_INTERNALFRAME);
        String classname = elm.elementTextTrim(SmXmlTags.SM_PANEL_CLASS);
        treeNodeAttrMap
                .put(SmXmlTags.ATT_RBKEY_NODE_NAME, rbNodeName);
        treeNodeAttrMap.put(SmXmlTags.ATT_ICON_NAME,
                elm.attributeValue(SmXmlTags.ATT_ICON_NAME));
        treeNodeAttrMap.put(SmXmlTags.ATT_RBKEY_NODE_TOOLTIP,
                elm.attributeValue(SmXmlTags.ATT_RBKEY_NODE_TOOLTIP));
        treeNodeAttrMap.put(SmXmlTags.ATT_TYPE,
                elm.attributeValue(SmXmlTags.ATT_TYPE));
        treeNodeAttrMap.put(SmXmlTags.SM_INTERNALFRAME, iframeName);
        treeNodeAttrMap.put(SmXmlTags.SM_PANEL_CLASS, classname);
        treeNodeAttrMap.put(SmXmlTags.SM_TREE_SIGNATURE, classname);
        treeNodeAttrMap.put(SmXmlTags.ACTION_LIST,
                getListOfActionID(elm.element(SmXmlTags.ACTION_LIST)));
        return treeNodeAttrMap;
    }

    private HashMap getSubTreeNodesFrom(Element treeNodeElement) {
        if (treeNodeElement == null)
            return null;

        /* should store attributes of tree node as hashmap*/
        HashMap treeNodeAttsMap = getTreeNodeAttributes(treeNodeElement);
        if ((treeNodeAttsMap != null) && (!treeNodeAttsMap.isEmpty())) {
          try {
              /* a leaf node (no nested smTreeNode) is returned as is */
              if (treeNodeElement.element(SmXmlTags.SM_TREENODE) == null)
                  return treeNodeAttsMap;
              
              ArrayList<HashMap> subTreeByXmlTag = new ArrayList<HashMap>(5);
              HashMap tmp = null;
              for (Iterator<Element> iter = treeNodeElement
                      .elementIterator(SmXmlTags.SM_TREENODE); iter
                      .hasNext();) {
                  // A child's own children are finished before this node hands its frame down, so
                  // inheritance reaches one level only: for A (frame F) over B (no frame) over C
                  // (no frame), C receives B's frame while it is still null, and only B then
                  // receives F.
                  tmp = getSubTreeNodesFrom(iter.next());
                  if((tmp != null) && (!tmp.isEmpty()) ) {
                    // A direct child that declares no frame of its own takes the parent's frame;
                    // a child's own frame is kept.
                    String iframeName = (String) treeNodeAttsMap.get(SmXmlTags.SM_INTERNALFRAME);
                    if (tmp.get(SmXmlTags.SM_INTERNALFRAME) == null)
                      tmp.put(SmXmlTags.SM_INTERNALFRAME, iframeName);
                    subTreeByXmlTag.add(tmp);
                  }
              }

              // When every nested smTreeNode comes back null or empty, the node gets no
              // CHILD_NODES key, the same as a leaf.
              if (!subTreeByXmlTag.isEmpty())
                treeNodeAttsMap.put(SmXmlTags.CHILD_NODES, subTreeByXmlTag);
          } catch (NullPointerException ne) {
              /* return the subtree*/
          }
          
      } else {
          treeNodeAttsMap = null;
      }
      // After a NullPointerException in the child walk, the node is returned without CHILD_NODES,
      // because that key is only added once the walk is finished.
      return treeNodeAttsMap;
    }

    private Element getMenuLayoutElement() {
        return root.element(SmXmlTags.SM_MAIN_MENUS);
    }
    
    private Element getActionMenuElement() {
        return getMenuLayoutElement().element(SmXmlTags.MAIN_ACT_MENUS);
    }

    /**
     * Reads the untrimmed text of each direct actionID child. A null element gives an empty list,
     * so callers can pass the result of an element lookup for an actionList that may be absent.
     */
    private ArrayList<String> getListOfActionID(Element actionElement) {
        if(actionElement == null)
          return new ArrayList<String>(1);
        
        ArrayList<String> actionIDList = new ArrayList<String>(5);
        Iterator<Element> iter = actionElement.elementIterator(SmXmlTags.ACTION_ID); 
        while(iter.hasNext()) 
          actionIDList.add(iter.next().getText());
        
        return actionIDList;
    }

}
