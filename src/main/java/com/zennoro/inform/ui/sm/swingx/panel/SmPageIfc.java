package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.api.TPDComponentListener;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;

import java.util.List;

/**
 * Contract for pages shown by SmManagerPanel. The manager calls handleFocus(false, true) on a page
 * it replaces, and handleFocus(focus, false) when its own focus changes. getActions and
 * getToolBarName set the toolbar each time the page is shown.
 */
public interface SmPageIfc extends TPDComponentListener, TPDActionListener {

    /**
     * Index value marking that no sub-page is selected. It lies outside the 0-based range of
     * sub-page positions.
     */
    public static final int NO_SUB_PAGE = -1;
    
    /**
     * Overall page dispose
     * 
     */
    void dispose();

    /**
     * Update panel object's focus, whenever a panel receives a focus or loses a
     * focus
     * 
     * @param focusReceived
     * @param forceUnloaded
     */
    void handleFocus(boolean focusReceived, boolean forceUnloaded);

    /**
     * @param focusReceived
     * @param forceUnloaded
     * @param systemObject
     */
    void handleFocus(boolean focusReceived, boolean forceUnloaded, TPDBaseObject systemObject);

    /**
     * Gets menu action lists
     * 
     * @return action list
     */
    List<TPDAction> getActions();

    /**
     * Gets panel tool bar key
     * 
     * @return tool bar name key
     */
    String getToolBarName();

    /**
     * Gets current page name
     * 
     * @return page name
     */
    String getPanelName();

    /**
     * Set selected page based on index
     * 
     * @param index
     * @throws TPDException
     */
    void setSelectedPageByIndex(int index) throws TPDException;

    /**
     * Gets manager
     * 
     * @return SmManagerPanel manager instance
     */
    SmManagerPanel getManagerPanel();

    /**
     * Method to set top level object for this current page, to filter sub level
     * TPD objects underneath the top level object
     * 
     * @param topObj
     *            top level object
     */
    void setFilterObject(TPDBaseObject topObj);

    /**
     * Notify the underlying panels of a data update
     * 
     * @param notif
     */
    void updateManager(TPDNotification notif);

    /**
     * Flag to determine if page has data
     * 
     * @return true if the page has data
     */
    boolean isDataAvailable();

    /**
     * @return boolean
     */
    boolean isDisplayed();

    /**
     * To load data into inner panels
     */
    void loadData(TPDNotification notif);

    /**
     * To unload data from inner panels
     */
    void unloadData();

    /**
     * Get the data from the panel for export according to desired export format
     * 
     * @param format TPDAbstractExportFormat
     * @return data Formatted data to export
     */
    String getExportData(TPDAbstractExportFormat format);
}
