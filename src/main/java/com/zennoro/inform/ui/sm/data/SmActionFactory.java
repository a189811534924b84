/*
 * Lazily created singleton that builds TPDAction copies from the actions held in the shared
 * TPDActionFactory. A single id is cloned by createAction. An id list is expanded: separators pass
 * through as the factory's own instance, unknown ids are skipped, and ids with subsequent actions
 * are replaced, recursively, by copies of their members. An action group id resolves to its member
 * list and is built the same way. The listener variants add one listener to each result. Asking to
 * clone a group directly goes to SmErrorUtil.logErrorAndExit. Every public build method is
 * synchronized on this instance.
 */
package com.zennoro.inform.ui.sm.data;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmActionFactory{
    
    static Logger m_logger = Logger.getLogger(SmActionFactory.class);
    
    /**
     * Set by the first getInstance call and reused by every later call.
     */
    private static SmActionFactory factory = null;
    
    private SmActionFactory(){}
    
    /**
     * Return SmActionFactory
     *
     * @return
     */
    public static SmActionFactory getInstance(){
        if(factory == null){
            factory = new SmActionFactory();
        }
        return factory;
    }

    /**
     * Return the action separator
     *
     * @return
     */
    public TPDActionSeparator getSeparator(){
        return TPDActionFactory.getInstance().getSeparator();
    }
    
    /**
     * Find single TPDAction object as defined by action id
     *
     * @param actionID
     * @return
     */
    public synchronized TPDAction createAction(String actionID){
        TPDActionFactory factory = TPDActionFactory.getInstance();
        // An id the factory does not know goes to logErrorAndExit, while a known id whose action
        // is null gives null below.
        if( !factory.containsAction(actionID) ){
            SmErrorUtil.logErrorAndExit(new TPDException("INTERNAL ERROR: Tried to clone non-existed action."));
        }
        TPDAction action = factory.getAction(actionID);
        if( action == null ){
            return null;
        }
        // Actions flagged as allowing subsequent actions are refused here. The return null after
        // the exit call matters only if logErrorAndExit returns.
        if( action.isSubsequentActionAllowed() ){
            SmErrorUtil.logErrorAndExit(new TPDException("INTERNAL ERROR: Clone a group of action is not allowed."));
            return null;
        }
        return action.cloneAction();
    }
    
    /**
     * Clone the given TPDAction together with its listeners
     *
     * @param action
     * @return
     */
    public synchronized TPDAction createAction(TPDAction action){
        if( action == null ){
            return null;
        }
        if( action.isSubsequentActionAllowed() ){
            SmErrorUtil.logErrorAndExit(new TPDException("INTERNAL ERROR: Clone a group of action is not allowed."));
            return null;
        }
        TPDAction clonedAction = action.cloneAction();
        List<TPDActionListener> listeners = action.getListeners();
        // Each listener of the source is added to the clone, so the copy notifies the same
        // listeners.
        for(TPDActionListener listener : listeners){
            clonedAction.addTPDActionListener(listener);
        }
        return clonedAction;
    }

    /**
     * Create an array of actions as defined by action id array
     *
     * @param actionIDs
     * @return
     */
    public synchronized List<TPDAction> createActions(String[] actionIDs){
        // Null and empty arrays both give null, whereas createActions(List) returns an empty list
        // for an empty list.
        if((actionIDs == null) || (actionIDs.length == 0)){
            return null;
        }
        return createActions(Arrays.asList(actionIDs));
    }

    /**
     * Find actions by action ids and add a TPDActionListener to each TPDAction
     *
     * @param actionIDs
     * @param listener
     * @return
     */
    public synchronized List<TPDAction> createActions(List<String> actionIDs, TPDActionListener listener){
        List<TPDAction> actionList = createActions(actionIDs);
        if(actionList != null){
            // The listener is added to every element, separators included, unlike the action group
            // variant, which skips separators.
            for(TPDAction action : actionList){
                action.addTPDActionListener(listener);
            }
        }
        return actionList;
    }
    
    /**
     * Add a collection of TPDAction objects based on the object ids
     *
     * @param actionIDs
     * @return
     */
    public synchronized List<TPDAction> createActions(List<String> actionIDs){
        if(actionIDs == null){
            return null;
        }
        TPDAction action = null;
        TPDActionFactory factory = TPDActionFactory.getInstance();
        List<TPDAction> actionList = new ArrayList<TPDAction>(actionIDs.size());
        for(String actionID : actionIDs){
            action = factory.getAction(actionID);
            // Checked before the null test. Since instanceof is false for null, a missing id falls
            // through to the next check.
            if(action instanceof TPDActionSeparator){
                actionList.add(action);
                continue;
            }
            if(action == null){
                if(m_logger.isDebugEnabled()){
                    m_logger.debug("INTERNAL ERROR: Tried to clone non-existed action.");
                }
                // Unknown action ids are skipped
                continue;
            }
            // Example: ids [a, g, b], where g has members [c, d], give copies of a, c, d and b in
            // that order. The call is recursive, so nested groups flatten too.
            if(action.hasSubsequentActions()){
                List<TPDAction> actions = createActions(action.getActionList());
                if((actions != null) && !actions.isEmpty()){
                    for(TPDAction act : actions){
                        actionList.add(act);
                    }
                }
            }
            else{
                // Leaf ids are looked up again by createAction, which returns a clone.
                actionList.add(createAction(actionID));
            }
        }
        return actionList;
    }

    /**
     * Construct a list of TPDActions from an action group
     *
     * @param actionGroupID
     * @param listener
     * @return
     */
    public synchronized List<TPDAction> createActionsFromActionGroup(String actionGroupID, TPDActionListener listener){
        List<TPDAction> actionList = createActionsFromActionGroup(actionGroupID);
        if(actionList != null){
            for(TPDAction action : actionList){
                if(action instanceof TPDActionSeparator){
                    continue;
                }
                action.addTPDActionListener(listener);
            }
        }
        return actionList;
    }

    /**
     * Retrieve an action group based on the action group id
     *
     * @param actionGroupID
     * @return
     */
    public synchronized List<TPDAction> createActionsFromActionGroup(String actionGroupID){
        TPDActionFactory factory = TPDActionFactory.getInstance();
        // An unknown group id returns an empty list, but a null action or an id without members
        // returns null, so callers can get either kind of empty result.
        if( !factory.containsAction(actionGroupID) ){
            if(m_logger.isDebugEnabled()){
                m_logger.debug("INTERNAL ERROR: Tried to clone non-existed action.");
            }
            return new ArrayList<TPDAction>(0);
        }
        TPDAction action = factory.getAction(actionGroupID);
        if( action == null ){
            m_logger.error("INTERNAL ERROR: Can not clone a NULL action.");
            return null;
        }
        if( ! action.hasSubsequentActions() ){
            m_logger.error("INTERNAL ERROR: Action ID, "+ actionGroupID + " ,does not have sub actions.");
            return null;
        }
        return createActions(action.getActionList());
    }

}
