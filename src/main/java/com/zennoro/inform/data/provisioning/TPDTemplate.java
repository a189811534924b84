package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.Objects;

/**
 * A provisioning template with a type, a description, a read-only flag and eight property objects.
 * Subclasses add properties and extend update and equals by calling super first.
 */
public class TPDTemplate extends TPDBaseObject
{
	/** template type */
	private TPDTemplateType m_type = TPDTemplateType.UNKNOWN;

	/** template description */
	private String m_description = null;

	/** readonly system options flag */
	private boolean m_sysOptionsReadOnly = false;

	/** raid property */
	private TPDTemplateValueNumber m_raidProp = null;

	/** set size property */
	private TPDTemplateValueNumber m_setSizeProp = null;

	/** availability property */
	private TPDTemplateValueXlat m_availabilityProp = null;

	/** step size property */
	private TPDTemplateValueNumber m_stepSizeProp = null;

	/** row size property */
	private TPDTemplateValueNumber m_rowSizeProp = null;

	/** preferred chunklets property */
	private TPDTemplateValueXlat m_prefChunkletsProp = null;

	/** disk pattern property */
	private TPDTemplateValueString m_diskPatternProp = null;

	/** domain property */
	private TPDTemplateValueString m_domainProp = null;

	/**
	 * Default Constructor
	 */
	public TPDTemplate()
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
	public TPDTemplate(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	/**
	 * set template type
	 * 
	 * @param type
	 *            template type
	 */
	public void setType(TPDTemplateType type)
	{
		// Null is accepted here and replaces the UNKNOWN default.
		m_type = type;
	}

	/**
	 * set template description
	 * 
	 * @param description
	 *            template description
	 */
	public void setDescription(String description)
	{
		m_description = description;
	}

	/**
	 * set readonly system options flag
	 * 
	 * @param sysOptionsReadOnly
	 *            system options flag
	 */
	public void setSysOptionsReadOnly(boolean sysOptionsReadOnly)
	{
		m_sysOptionsReadOnly = sysOptionsReadOnly;
	}

	/**
	 * set raid property
	 * 
	 * @param raidProp
	 *            raid property
	 */
	public void setRaidProp(TPDTemplateValueNumber raidProp)
	{
		m_raidProp = raidProp;
	}

	/**
	 * set set size property
	 * 
	 * @param setSizeProp
	 *            set size property
	 */
	public void setSetSizeProp(TPDTemplateValueNumber setSizeProp)
	{
		m_setSizeProp = setSizeProp;
	}

	/**
	 * set availability property
	 * 
	 * @param availabilityProp
	 *            availability property
	 */
	public void setAvailabilityProp(TPDTemplateValueXlat availabilityProp)
	{
		m_availabilityProp = availabilityProp;
	}

	/**
	 * set step size property
	 * 
	 * @param stepSizeProp
	 *            step size property
	 */
	public void setStepSizeProp(TPDTemplateValueNumber stepSizeProp)
	{
		m_stepSizeProp = stepSizeProp;
	}

	/**
	 * set row size property
	 * 
	 * @param rowSizeProp
	 *            row size property
	 */
	public void setRowSizeProp(TPDTemplateValueNumber rowSizeProp)
	{
		m_rowSizeProp = rowSizeProp;
	}

	/**
	 * set preferred chunklets property
	 * 
	 * @param prefChunkletsProp
	 *            preferred chunklets property
	 */
	public void setPrefChunkletsProp(TPDTemplateValueXlat prefChunkletsProp)
	{
		m_prefChunkletsProp = prefChunkletsProp;
	}

	/**
	 * set disk pattern property
	 * 
	 * @param diskPatternProp
	 *            disk pattern property
	 */
	public void setDiskPatternProp(TPDTemplateValueString diskPatternProp)
	{
		m_diskPatternProp = diskPatternProp;
	}

	/**
	 * set domain property
	 * 
	 * @param domainProp
	 *            domain property
	 */
	public void setDomainProp(TPDTemplateValueString domainProp)
	{
		m_domainProp = domainProp;
	}

	/**
	 * get template type
	 * 
	 * @return template type
	 */
	public TPDTemplateType getType()
	{
		return m_type;
	}

	/**
	 * get template description
	 * 
	 * @return template description
	 */
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * get readonly system options flag
	 * 
	 * @return system options flag
	 */
	public boolean isSysOptionsReadOnly()
	{
		return m_sysOptionsReadOnly;
	}

	/**
	 * get raid property
	 * 
	 * @return raid property
	 */
	public TPDTemplateValueNumber getRaidProp()
	{
		return m_raidProp;
	}

	/**
	 * get set size property
	 * 
	 * @return set size property
	 */
	public TPDTemplateValueNumber getSetSizeProp()
	{
		return m_setSizeProp;
	}

	/**
	 * get availability property
	 * 
	 * @return availability property
	 */
	public TPDTemplateValueXlat getAvailabilityProp()
	{
		return m_availabilityProp;
	}

	/**
	 * get step size property
	 * 
	 * @return step size property
	 */
	public TPDTemplateValueNumber getStepSizeProp()
	{
		return m_stepSizeProp;
	}

	/**
	 * get row size property
	 * 
	 * @return row size property
	 */
	public TPDTemplateValueNumber getRowSizeProp()
	{
		return m_rowSizeProp;
	}

	/**
	 * get preferred chunklets property
	 * 
	 * @return preferred chunklets property
	 */
	public TPDTemplateValueXlat getPrefChunkletsProp()
	{
		return m_prefChunkletsProp;
	}

	/**
	 * get disk pattern property
	 * 
	 * @return disk pattern property
	 */
	public TPDTemplateValueString getDiskPatternProp()
	{
		return m_diskPatternProp;
	}

	/**
	 * get domain property
	 * 
	 * @return domain property
	 */
	public TPDTemplateValueString getDomainProp()
	{
		return m_domainProp;
	}

	/**
	 * @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
	 */
	@Override
	public void update(Object obj)
	{
		// cannot update from null
		if (obj == null)
		{
			return;
		}

		// should be TPDTemplate
		if (!(obj instanceof TPDTemplate))
		{
			// Subclass instances pass this check. Updating a plain template from a TPDTemplateCPG
			// or TPDTemplateLD copies only the fields declared here.
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// call super
		super.update(obj);

		TPDTemplate other = (TPDTemplate)obj;

		// update values
		m_type = other.m_type;
		m_description = other.m_description;
		m_sysOptionsReadOnly = other.m_sysOptionsReadOnly;

		// raid
		if (m_raidProp != null && other.m_raidProp != null)
		{
			// When both sides have the property, the existing object is updated in place.
			// References already handed out therefore stay current.
			m_raidProp.update(other.m_raidProp);
		}
		else
		{
			// Otherwise the source's reference is taken. A null source clears the property, and a
			// null property here becomes shared with the source.
			m_raidProp = other.m_raidProp;
		}

		// set size
		if (m_setSizeProp != null && other.m_setSizeProp != null)
		{
			// Same merge rule as for raid.
			m_setSizeProp.update(other.m_setSizeProp);
		}
		else
		{
			m_setSizeProp = other.m_setSizeProp;
		}

		// availability
		if (m_availabilityProp != null && other.m_availabilityProp != null)
		{
			// Same merge rule as for raid.
			m_availabilityProp.update(other.m_availabilityProp);
		}
		else
		{
			m_availabilityProp = other.m_availabilityProp;
		}

		// step size
		if (m_stepSizeProp != null && other.m_stepSizeProp != null)
		{
			// Same merge rule as for raid.
			m_stepSizeProp.update(other.m_stepSizeProp);
		}
		else
		{
			m_stepSizeProp = other.m_stepSizeProp;
		}

		// row size
		if (m_rowSizeProp != null && other.m_rowSizeProp != null)
		{
			// Same merge rule as for raid.
			m_rowSizeProp.update(other.m_rowSizeProp);
		}
		else
		{
			m_rowSizeProp = other.m_rowSizeProp;
		}

		// pref chunklets
		if (m_prefChunkletsProp != null && other.m_prefChunkletsProp != null)
		{
			// Same merge rule as for raid.
			m_prefChunkletsProp.update(other.m_prefChunkletsProp);
		}
		else
		{
			m_prefChunkletsProp = other.m_prefChunkletsProp;
		}

		// disk pattern
		if (m_diskPatternProp != null && other.m_diskPatternProp != null)
		{
			// Same merge rule as for raid.
			m_diskPatternProp.update(other.m_diskPatternProp);
		}
		else
		{
			m_diskPatternProp = other.m_diskPatternProp;
		}

		// domain
		if (m_domainProp != null && other.m_domainProp != null)
		{
			// Same merge rule as for raid.
			m_domainProp.update(other.m_domainProp);
		}
		else
		{
			m_domainProp = other.m_domainProp;
		}
	}

	/**
	 * @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// null
		if (obj == null)
		{
			return false;
		}

		// type
		if (!(obj instanceof TPDTemplate))
		{
			return false;
		}

		// super
		if (!super.equals(obj))
		{
			return false;
		}

		// type cast
		TPDTemplate other = (TPDTemplate)obj;

		// template type
		if (m_type != other.m_type)
		{
			// The types are compared by reference with !=, so this relies on each type value being
			// a single shared instance.
			return false;
		}

		// description
		if (!Objects.equals(m_description, other.m_description))
		{
			// Two null descriptions compare equal.
			return false;
		}

		// readonly flag
		if (m_sysOptionsReadOnly != other.m_sysOptionsReadOnly)
		{
			return false;
		}

		// raid
		if (!TPDBaseUtil.equals(m_raidProp, other.m_raidProp))
		{
			// Every property is compared in turn. The first difference returns false.
			return false;
		}

		// set size
		if (!TPDBaseUtil.equals(m_setSizeProp, other.m_setSizeProp))
		{
			return false;
		}

		// availability
		if (!TPDBaseUtil.equals(m_availabilityProp, other.m_availabilityProp))
		{
			return false;
		}

		// step size
		if (!TPDBaseUtil.equals(m_stepSizeProp, other.m_stepSizeProp))
		{
			return false;
		}

		// row size
		if (!TPDBaseUtil.equals(m_rowSizeProp, other.m_rowSizeProp))
		{
			return false;
		}

		// pref chunklets
		if (!TPDBaseUtil.equals(m_prefChunkletsProp, other.m_prefChunkletsProp))
		{
			return false;
		}

		// disk pattern
		if (!TPDBaseUtil.equals(m_diskPatternProp, other.m_diskPatternProp))
		{
			return false;
		}

		// domain
		if (!TPDBaseUtil.equals(m_domainProp, other.m_domainProp))
		{
			return false;
		}

		return true;
	}
}
