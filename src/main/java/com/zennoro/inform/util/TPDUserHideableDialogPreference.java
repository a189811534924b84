/*
 * Serializable holder that pairs a preference key with a flag saying whether a dialog should be
 * shown. The flag starts true and the key starts null until set.
 */
package com.zennoro.inform.util;

import java.io.Serializable;

public class TPDUserHideableDialogPreference implements Serializable
{
    private String m_preferenceKey = null ;
    private boolean m_showDialog = true ;
    
    /**
     * Constructor
     */
    public TPDUserHideableDialogPreference()
    {
        super();
    }
    
    public String getPreferenceKey()
    {
        return m_preferenceKey ;
    }
    
    public void setPreferenceKey(String resourceKey)
    {
        // The key is stored as given, with no null or duplicate check.
        m_preferenceKey = resourceKey ;
    }
    
    public boolean getShowDialog()
    {
        return m_showDialog;
    }
    
    public void setShowDialog(boolean showDialog)
    {
        m_showDialog = showDialog ;
    }

    private static final long serialVersionUID = -4097218445734180412L;

}
