package com.zennoro.inform.util;

import java.io.Serializable;

/**
 * Instances are stored through Java serialization, so field names and types make up the stored
 * format. Field initializers do not run when an instance is deserialized, so a field absent from
 * an older stored copy comes back false, not true.
 */
public class TPDUIPreferences implements Serializable {
    // true if we are to show the text for UI toolbars
    private boolean m_showToolBarText = true;
    
    // true if LCD capacity information is to be shown on menu item headers
    private boolean m_capacityOnHeader = true;
    
    // true if the task bar should be shown
    private boolean m_showTaskBar = true;
    
    // true if the main toolbar should be shown
    private boolean m_showMainToolBar = true;
        
    /**
     * Constructor
     */
    public TPDUIPreferences() {
        // A new instance starts with every flag true.
        super();
    }
    
    /**
     * Identifies if the text for toolbar buttons should be shown, or just the icons
     * 
     * @return True if the text is to be shown (together with the icons) else false
     */
    public boolean getShowToolBarText() {
        
        return m_showToolBarText;
    }

    /**
     * Identifies if the text for toolbar buttons should be shown, or just the icons
     * 
     * @param showText True if the text is to be shown (together with the icons) else false
     */
    public void setShowToolBarText(boolean showText) {
        
        m_showToolBarText = showText;
    }    

    /**
     * Identifies if LCD capacity information should be shown on the information sign menu
     * item. If not, it is shown on the associated tab
     * 
     * @return True if the capacity info should be shown on the header. False if it
     * should be shown on the tab
     */
    public boolean getCapacityOnHeader() {
        
        return m_capacityOnHeader;
    }

    /**
     * Identifies if LCD capacity information should be shown on the information sign menu
     * item. If not, it is shown on the associated tab
     * 
     * @param capacityOnHeader True if the capacity info should be shown on the header. False 
     * if it should be shown on the tab
     */
    public void setCapacityOnHeader(boolean capacityOnHeader) {
        
        m_capacityOnHeader = capacityOnHeader;
    }    

    /**
     * Identifies if the application should show the task bar
     * 
     * @return True if the application should show the task bar
     */
    public boolean getShowTaskBar() {
        
        return m_showTaskBar;
    }

    /**
     * Identifies if the application should show the task bar
     * 
     * @param showTaskBar True if the application should show the task bar
     */
    public void setShowTaskBar(boolean showTaskBar) {
        
        m_showTaskBar = showTaskBar;
    }    

    /**
     * Identifies if the application should show the main tool bar
     * 
     * @return True if the application should show the main tool bar
     */
    public boolean getShowMainToolBar() {
        
        return m_showMainToolBar;
    }

    /**
     * Identifies if the application should show the main tool bar
     * 
     * @param showMainToolBar True if the application should show the main tool bar
     */
    public void setShowMainToolBar(boolean showMainToolBar) {
        
        m_showMainToolBar = showMainToolBar;
    }    
    
    /**
     * Changing this value makes previously stored copies fail to deserialize with
     * InvalidClassException.
     */
    static final private long serialVersionUID = -3490621012874306419L;
}
