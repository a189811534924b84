/*
 * Represents one page in the navigation history as a display name, the object behind the page, and
 * its creation time. When TPDHistory is full, it removes the entry with the smallest timestamp.
 * TPDHistory calls update to refresh the name from a page object and dispose to drop the
 * references. When the object is a tabbed pane, setIndex selects a tab.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class TPDHistoryEntry {

    static Logger m_logger = Logger.getLogger(TPDHistoryEntry.class.getName());

    private static final int NONE = -1;

    private String m_name = null;
    private int m_index = NONE;
    private Object m_userObject = null;
    private long m_timestamp = 0;

    public TPDHistoryEntry(String name, Object userObject) {
        this(name, NONE, userObject);
    }

    public TPDHistoryEntry(String name, int index, Object userObject) {
        m_name = name;
        m_userObject = userObject;
        // TPDHistory uses this creation time as the entry's age when choosing the oldest entry to
        // remove.
        m_timestamp = System.currentTimeMillis();
    }

    public String getFullName(){
        return m_name;
    }

    public String getName(){
        return m_name;
    }

    public void setIndex(int index) {
        if (m_userObject instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) m_userObject;
            // Out-of-range indexes are ignored rather than passed to setSelectedIndex, which would
            // throw.
            if (index >= 0 && index < tabbedPane.getTabCount())
                tabbedPane.setSelectedIndex(index);
        }
    }

    private boolean isValidIndex(int index) {
        if (m_userObject instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) m_userObject;
            if (index < 0 || index >= tabbedPane.getTabCount()) {
                m_logger.error("Invalid index: " + index);
                return false;
            }
        }
        return true;
    }

    public Object getUserObject(){
        return m_userObject;
    }

    public long getTimeStamp() {
        return m_timestamp;
    }

    public void dispose() {
        m_name = null;
        m_userObject = null;
    }

    public void update() {
        // Other kinds of objects keep the name given at construction.
        if (m_userObject instanceof SmPageIfc) {
            m_name = ((SmPageIfc) m_userObject).getPanelName();
        }
    }
}
