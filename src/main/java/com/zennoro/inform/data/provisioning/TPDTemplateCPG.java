package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;

/**
 * A CPG template adds growth increment, growth limit, growth warning and warning alert properties
 * to the base template.
 */
public class TPDTemplateCPG extends TPDTemplate
{
	/** growth increment property */
	private TPDTemplateValueNumber m_growthIncrProp = null;

	/** growth limit property */
	private TPDTemplateValueNumber m_growthLimitProp = null;

	/** growth warning property */
	private TPDTemplateValueNumber m_growthWarnProp = null;

	/** warning alert property */
	private TPDTemplateValueNumber m_warnAlertProp = null;

	/**
	 * Default Constructor
	 */
	public TPDTemplateCPG()
	{
		super();
	}

	/**
	 * constructor setting UID and parent UID
	 * 
	 * @param UID
	 *            UID for this object
	 * @param parentUID
	 *            UID of the parent for this object
	 */
	public TPDTemplateCPG(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	/**
	 * set growth increment property
	 * 
	 * @param growthIncrProp
	 *            growth increment property
	 */
	public void setGrowthIncrProp(TPDTemplateValueNumber growthIncrProp)
	{
		m_growthIncrProp = growthIncrProp;
	}

	/**
	 * set growth limit property
	 * 
	 * @param growthLimitProp
	 *            growth limit property
	 */
	public void setGrowthLimitProp(TPDTemplateValueNumber growthLimitProp)
	{
		m_growthLimitProp = growthLimitProp;
	}

	/**
	 * set growth warning property
	 * 
	 * @param growthWarnProp
	 *            growth warning property
	 */
	public void setGrowthWarnProp(TPDTemplateValueNumber growthWarnProp)
	{
		m_growthWarnProp = growthWarnProp;
	}

	/**
	 * set warning alert property
	 * 
	 * @param warnAlertProp
	 *            warning alert property
	 */
	public void setWarnAlertProp(TPDTemplateValueNumber warnAlertProp)
	{
		m_warnAlertProp = warnAlertProp;
	}

	/**
	 * get growth increment property
	 * 
	 * @return growth increment property
	 */
	public TPDTemplateValueNumber getGrowthIncrProp()
	{
		return m_growthIncrProp;
	}

	/**
	 * get growth limit property
	 * 
	 * @return growth limit property
	 */
	public TPDTemplateValueNumber getGrowthLimitProp()
	{
		return m_growthLimitProp;
	}

	/**
	 * get growth warning property
	 * 
	 * @return growth warning property
	 */
	public TPDTemplateValueNumber getGrowthWarnProp()
	{
		return m_growthWarnProp;
	}

	/**
	 * get warning alert property
	 * 
	 * @return warning alert property
	 */
	public TPDTemplateValueNumber getWarnAlertProp()
	{
		return m_warnAlertProp;
	}

	/**
	 * @see com.zennoro.inform.data.provisioning.TPDTemplate#update(java.lang.Object)
	 */
	@Override
	public void update(Object obj)
	{
		// ignore null
		if (obj == null)
		{
			return;
		}

		// must be TPDTemplateCPG
		if (!(obj instanceof TPDTemplateCPG))
		{
			// Plain templates and LD templates are rejected. This check runs before super.update,
			// so a rejected object leaves every field unchanged.
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// call super
		super.update(obj);

		// type cast
		TPDTemplateCPG other = (TPDTemplateCPG)obj;

		// growth incr
		if (m_growthIncrProp != null && other.m_growthIncrProp != null)
		{
			// When both sides have the property, it is updated in place. Otherwise the source's
			// reference is taken, so a null source clears it.
			m_growthIncrProp.update(other.m_growthIncrProp);
		}
		else
		{
			m_growthIncrProp = other.m_growthIncrProp;
		}

		// growth limit
		if (m_growthLimitProp != null && other.m_growthLimitProp != null)
		{
			// Same merge rule as for growth increment.
			m_growthLimitProp.update(other.m_growthLimitProp);
		}
		else
		{
			m_growthLimitProp = other.m_growthLimitProp;
		}

		// growth warn
		if (m_growthWarnProp != null && other.m_growthWarnProp != null)
		{
			// Same merge rule as for growth increment.
			m_growthWarnProp.update(other.m_growthWarnProp);
		}
		else
		{
			m_growthWarnProp = other.m_growthWarnProp;
		}

		// warning alert
		if (m_warnAlertProp != null && other.m_warnAlertProp != null)
		{
			// Same merge rule as for growth increment.
			m_warnAlertProp.update(other.m_warnAlertProp);
		}
		else
		{
			m_warnAlertProp = other.m_warnAlertProp;
		}
	}

	/**
	 * @see com.zennoro.inform.data.provisioning.TPDTemplate#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// ignore null
		if (obj == null)
		{
			return false;
		}
		
		// must be TPDTemplateCPG
		if (!(obj instanceof TPDTemplateCPG))
		{
			return false;
		}

		// super
		if (!super.equals(obj))
		{
			// The base template fields are compared first. The CPG properties are checked only if
			// those match.
			return false;
		}
		
		// type cast
		TPDTemplateCPG other = (TPDTemplateCPG)obj;
		
		// growth incr
		if (!TPDBaseUtil.equals(m_growthIncrProp, other.m_growthIncrProp))
		{
			return false;
		}
		
		// growth limit
		if (!TPDBaseUtil.equals(m_growthLimitProp, other.m_growthLimitProp))
		{
			return false;
		}
		
		// growth warn
		if (!TPDBaseUtil.equals(m_growthWarnProp, other.m_growthWarnProp))
		{
			return false;
		}
		
		// warn alert
		if (!TPDBaseUtil.equals(m_warnAlertProp, other.m_warnAlertProp))
		{
			return false;
		}
		
		return true;
	}
}
