package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDLd;

import java.awt.Color;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wraps an LD under an extra name, together with its chunklets and a display color.
 */
public class SmPSetLdObject extends TPDBaseObject
{
    // logger
    private static Logger m_logger = Logger.getLogger(SmPSetLdObject.class);

    // the wrapped LD
    private TPDLd         m_ld     = null;
    // associates chunks with a parent
    private List<TPDBaseObject> m_chunklets = null;
    private Color         m_color  = null;

    public SmPSetLdObject()
    {
        super();
    }

    public SmPSetLdObject(String name, TPDLd ld)
    {
        m_name = name;
        m_ld = ld;

        // With a null ld, only the name is set.
        if (m_ld != null)
        {
            // set uid as combination of ld UID and name
            m_UID = m_ld.getUID() + "-" + m_name;
            // set parentUID to the parent UID of the ld
            m_parentUID = m_ld.getParentUID();
        }
    }

    public SmPSetLdObject(String UID, String parentUID)
    {
        super(UID, parentUID);
    }

    public TPDLd getLd()
    {
        return m_ld;
    }

    public List<TPDBaseObject> getChunklets()
    {
        return m_chunklets;
    }

    public Color getColor()
    {
        return m_color;
    }

    /**
     * Unlike getUID, this returns the wrapped LD's own UID. m_ld must not be null.
     */
    public String getRealUID()
    {
        return m_ld.getUID();
    }

    /**
     * @param ld the m_ld to set
     */
    public void setLd(TPDLd ld)
    {
        m_ld = ld;
    }

    /**
     * @param chunklets the m_chunklets to set
     */
    public void setChunkLetMap(List<TPDBaseObject> chunklets)
    {
        m_chunklets = chunklets;
    }

    /**
     * @param color the m_color to set
     */
    public void setColor(Color color)
    {
        m_color = color;
    }

    /**
     * Releases the ld, chunklets and color.
     */
    public void dispose()
    {
        m_ld = null;

        // setChunkLetMap stores the caller's list, so clearing it here also empties it for anyone
        // else holding that list.
        if (m_chunklets != null && !m_chunklets.isEmpty())
        {
            m_chunklets.clear();
        }
        m_chunklets = null;
        m_color = null;
    }

}
