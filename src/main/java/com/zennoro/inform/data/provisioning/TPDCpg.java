package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;

/**
 * TPDCpg is the class to hold CPG (Common Provisioning Group) information. a
 * CPG is a collection of properties used when creating volumes.
 * 
 * 
 */
public class TPDCpg extends TPDProvisioningObject
{
    /**
     * Holds a CPG's volume counts and warning percentage, plus space, growth and alert objects for
     * the admin and data sides and the SA and SD LD settings. Counts and the percentage start at
     * -1 until set, and every nested object starts null.
     */
    private int m_tpvvCount = -1; // count of related TPVVs
    private int m_cpvvCount = -1; // count of related CPVVs
    private int m_percWarning = -1; // volume utilization percent warning
    private TPDCpgSnapSpace m_snapSpaceAdmin = null; // snapshot CPG admin space
    private TPDCpgSnapSpace m_snapSpaceData = null; // snapshot CPG data space
    private TPDCpgSnapGrow m_snapGrowAdmin = null; // snapshot CPG admin space
                                                   // utilization growth information
    private TPDCpgSnapGrow m_snapGrowData = null; // snapshot CPG data space
                                                  // utilization growth information
    private TPDCpgSnapAlert m_snapAlertAdmin = null; // snapshot CPG admin space
                                                     // utilization alert information
    private TPDCpgSnapAlert m_snapAlertData = null; // snapshot CPG data space
                                                    // utilization alert information
    private TPDLdData m_saLdSettings = null; // SA LD settings
    private TPDLdData m_sdLdSettings = null; // SD LD settings

    /**
     * Constructor
     * 
     */
    public TPDCpg()
    {
    }

    /**
     * Constructor
     * 
     * @param UID
     *            The object UID
     * @param parentUID
     *            The parent object UID or null if none
     */
    public TPDCpg(String UID, String parentUID)
    {
        super(UID, parentUID);
    }

    /**
     * @param tpvvCount
     *            the m_tpvvCount to set
     */
    public void setTpvvCount(int tpvvCount)
    {
        m_tpvvCount = tpvvCount;
    }

    /**
     * @param cpvvCount
     *            the m_cpvvCount to set
     */
    public void setCpvvCount(int cpvvCount)
    {
        m_cpvvCount = cpvvCount;
    }

    /**
     * @param percWarning
     *            the m_percWarning to set
     */
    public void setPercWarning(int percWarning)
    {
        m_percWarning = percWarning;
    }

    /**
     * @param snapSpaceAdmin
     *            the snapSpaceAdmin to set
     */
    public void setSnapSpaceAdmin(TPDCpgSnapSpace snapSpaceAdmin)
    {
        m_snapSpaceAdmin = snapSpaceAdmin;
    }

    /**
     * @param snapSpaceData
     *            the m_snapSpaceData to set
     */
    public void setSnapSpaceData(TPDCpgSnapSpace snapSpaceData)
    {
        m_snapSpaceData = snapSpaceData;
    }

    /**
     * @param snapGrowAdmin
     *            the snapGrowAdmin to set
     */
    public void setSnapGrowAdmin(TPDCpgSnapGrow snapGrowAdmin)
    {
        m_snapGrowAdmin = snapGrowAdmin;
    }

    /**
     * @param snapGrowData
     *            the snapGrowData to set
     */
    public void setSnapGrowData(TPDCpgSnapGrow snapGrowData)
    {
        m_snapGrowData = snapGrowData;
    }

    /**
     * @param snapAlertAdmin
     *            the snapAlertAdmin to set
     */
    public void setSnapAlertAdmin(TPDCpgSnapAlert snapAlertAdmin)
    {
        m_snapAlertAdmin = snapAlertAdmin;
    }

    /**
     * @param snapAlertData
     *            the snapAlertData to set
     */
    public void setSnapAlertData(TPDCpgSnapAlert snapAlertData)
    {
        m_snapAlertData = snapAlertData;
    }

    /**
     * @param saLdSettings
     *            the saLdSettings to set
     */
    public void setSALdSettings(TPDLdData saLdSettings)
    {
        m_saLdSettings = saLdSettings;
    }

    /**
     * @param sdLdSettings
     *            the sdLdSettings to set
     */
    public void setSDLdSettings(TPDLdData sdLdSettings)
    {
        m_sdLdSettings = sdLdSettings;
    }

    /**
     * @return the tpvvCount
     */
    public int getTpvvCount()
    {
        return m_tpvvCount;
    }

    /**
     * @return the cpvvCount
     */
    public int getCpvvCount()
    {
        return m_cpvvCount;
    }

    /**
     * @return the percWarning
     */
    public int getPercWarning()
    {
        return m_percWarning;
    }

    /**
     * @return the snapSpaceAdmin
     */
    public TPDCpgSnapSpace getSnapSpaceAdmin()
    {
        return m_snapSpaceAdmin;
    }

    /**
     * @return the snapSpaceData
     */
    public TPDCpgSnapSpace getSnapSpaceData()
    {
        return m_snapSpaceData;
    }

    /**
     * @return the snapGrowAdmin
     */
    public TPDCpgSnapGrow getSnapGrowAdmin()
    {
        return m_snapGrowAdmin;
    }

    /**
     * @return the snapGrowData
     */
    public TPDCpgSnapGrow getSnapGrowData()
    {
        return m_snapGrowData;
    }

    /**
     * @return the snapAlertAdmin
     */
    public TPDCpgSnapAlert getSnapAlertAdmin()
    {
        return m_snapAlertAdmin;
    }

    /**
     * @return the snapAlertData
     */
    public TPDCpgSnapAlert getSnapAlertData()
    {
        return m_snapAlertData;
    }

    /**
     * @return the saLdSettings
     */
    public TPDLdData getSALdSettings()
    {
        return m_saLdSettings;
    }

    /**
     * @return the sdLdSettings
     */
    public TPDLdData getSDLdSettings()
    {
        return m_sdLdSettings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Object obj)
    {
        // Object must exist
        if (obj == null)
        {
            // A null source is ignored and leaves every field as it was, whereas a source of any
            // other type throws.
            return;
        }

        // Verify type
        if (!(obj instanceof TPDCpg))
        {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // The type check runs first, so a rejected source never reaches the base class and no
        // inherited field changes.
        super.update(obj);

        // Copy plain fields; nested objects are updated in place when both exist
        TPDCpg other = (TPDCpg) obj;

        m_tpvvCount = other.m_tpvvCount;
        m_cpvvCount = other.m_cpvvCount;
        m_percWarning = other.m_percWarning;

        // When both sides hold an object, it is updated in place, so a caller still holding the
        // existing reference sees the new values. Otherwise the reference is replaced: a null in
        // the source clears this field, and a null here takes the source's instance, which is then
        // shared by both CPGs.
        if ((m_snapSpaceAdmin != null) && (other.m_snapSpaceAdmin != null))
        {
            m_snapSpaceAdmin.update(other.m_snapSpaceAdmin);
        }
        else
        {
            m_snapSpaceAdmin = other.m_snapSpaceAdmin;
        }

        if ((m_snapSpaceData != null) && (other.m_snapSpaceData != null))
        {
            m_snapSpaceData.update(other.m_snapSpaceData);
        }
        else
        {
            m_snapSpaceData = other.m_snapSpaceData;
        }

        if ((m_snapGrowAdmin != null) && (other.m_snapGrowAdmin != null))
        {
            m_snapGrowAdmin.update(other.m_snapGrowAdmin);
        }
        else
        {
            m_snapGrowAdmin = other.m_snapGrowAdmin;
        }

        if ((m_snapGrowData != null) && (other.m_snapGrowData != null))
        {
            m_snapGrowData.update(other.m_snapGrowData);
        }
        else
        {
            m_snapGrowData = other.m_snapGrowData;
        }

        if ((m_snapAlertAdmin != null) && (other.m_snapAlertAdmin != null))
        {
            m_snapAlertAdmin.update(other.m_snapAlertAdmin);
        }
        else
        {
            m_snapAlertAdmin = other.m_snapAlertAdmin;
        }

        if ((m_snapAlertData != null) && (other.m_snapAlertData != null))
        {
            m_snapAlertData.update(other.m_snapAlertData);
        }
        else
        {
            m_snapAlertData = other.m_snapAlertData;
        }

        // The LD settings follow the same rule; in the in-place case, TPDLdData's own update
        // copies their contents.
        if ((m_saLdSettings != null) && (other.m_saLdSettings != null))
        {
            m_saLdSettings.update(other.m_saLdSettings);
        }
        else
        {
            m_saLdSettings = other.m_saLdSettings;
        }

        if ((m_sdLdSettings != null) && (other.m_sdLdSettings != null))
        {
            m_sdLdSettings.update(other.m_sdLdSettings);
        }
        else
        {
            m_sdLdSettings = other.m_sdLdSettings;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof TPDCpg))
        {
            return false;
        }

        // Base fields are checked first, then the counts, then each nested object through
        // TPDBaseUtil.equals, which receives null whenever a nested object was never set.
        if (!super.equals(obj))
        {
            return false;
        }

        TPDCpg other = (TPDCpg) obj;

        if (m_tpvvCount != other.m_tpvvCount)
        {
            return false;
        }

        if (m_cpvvCount != other.m_cpvvCount)
        {
            return false;
        }

        if (m_percWarning != other.m_percWarning)
        {
            return false;
        }

        // A field added to this class needs matching handling both here and in update. Without it,
        // two CPGs could compare equal while differing in that field.
        if (!TPDBaseUtil.equals(m_snapSpaceAdmin, other.m_snapSpaceAdmin))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_snapSpaceData, other.m_snapSpaceData))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_snapGrowAdmin, other.m_snapGrowAdmin))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_snapGrowData, other.m_snapGrowData))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_snapAlertAdmin, other.m_snapAlertAdmin))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_snapAlertData, other.m_snapAlertData))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_saLdSettings, other.m_saLdSettings))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_sdLdSettings, other.m_sdLdSettings))
        {
            return false;
        }

        return true;
    }
}
