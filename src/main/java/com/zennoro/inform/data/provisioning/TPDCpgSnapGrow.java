package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDUpdateable;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * TPDCpgSnapGrow is a simple class that holds CPG snapshot/admin spaces growth
 * information.
 * 
 * 
 */
public class TPDCpgSnapGrow implements TPDUpdateable
{
    /**
     * Holds growth thresholds and parameters for a CPG snapshot or admin space. The long fields
     * start at -1 and m_params at null until set, and equals treats these defaults as ordinary
     * values.
     */
    private long m_warning; // warning threshold
    private long m_limit; // limit threshold
    private long m_size; // size to grow
    private long m_point; // point
    private String m_params; // parameters

    /**
     * Constructor
     * 
     */
    public TPDCpgSnapGrow()
    {
        m_warning = -1;
        m_limit = -1;
        m_size = -1;
        m_point = -1;
        m_params = null;
    }

    /**
     * @param warning
     *            the m_warning to set
     */
    public void setWarning(long warning)
    {
        m_warning = warning;
    }

    /**
     * @param limit
     *            the m_limit to set
     */
    public void setLimit(long limit)
    {
        m_limit = limit;
    }

    /**
     * @param size
     *            the m_size to set
     */
    public void setSize(long size)
    {
        m_size = size;
    }

    /**
     * @param point
     *            the m_point to set
     */
    public void setPoint(long point)
    {
        m_point = point;
    }

    /**
     * @param params
     *            the m_params to set
     */
    public void setParams(String params)
    {
        m_params = params;
    }

    /**
     * @return the m_warning
     */
    public long getWarning()
    {
        return m_warning;
    }

    /**
     * @return the m_limit
     */
    public long getLimit()
    {
        return m_limit;
    }

    /**
     * @return the m_size
     */
    public long getSize()
    {
        return m_size;
    }

    /**
     * @return the m_point
     */
    public long getPoint()
    {
        return m_point;
    }

    /**
     * @return the m_params
     */
    public String getParams()
    {
        return m_params;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void update(Object obj)
    {
        // Object must exist
        if (obj == null)
        {
            // A null source is ignored and leaves every field as it was; any other type throws.
            // There is no base class here, so there is no super.update call.
            return;
        }

        // Verify type
        if (!(obj instanceof TPDCpgSnapGrow))
        {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Copy all fields
        TPDCpgSnapGrow other = (TPDCpgSnapGrow) obj;

        // Every field is copied. String is immutable, so sharing m_params with the source cannot
        // let either object change the other's text.
        m_warning = other.m_warning;
        m_limit = other.m_limit;
        m_size = other.m_size;
        m_point = other.m_point;
        m_params = other.m_params;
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

        if (!(obj instanceof TPDCpgSnapGrow))
        {
            return false;
        }

        TPDCpgSnapGrow other = (TPDCpgSnapGrow) obj;

        if (m_warning != other.m_warning)
        {
            return false;
        }

        if (m_limit != other.m_limit)
        {
            return false;
        }

        if (m_size != other.m_size)
        {
            return false;
        }

        if (m_point != other.m_point)
        {
            return false;
        }

        // m_params may be null, so it is compared with nullEquals, while the long fields are
        // compared directly.
        if (!TPDStringUtil.nullEquals(m_params, other.m_params))
        {
            return false;
        }

        return true;
    }
}
