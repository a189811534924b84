package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;

/**
 * An LD template adds a size property to the base template.
 */
public class TPDTemplateLD extends TPDTemplate
{
	/** size property */
	private TPDTemplateValueNumber m_sizeProp = null;

	/**
	 * Default Constructor
	 */
	public TPDTemplateLD()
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
	public TPDTemplateLD(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	/**
	 * set size property
	 * 
	 * @param sizeProp
	 *            size property
	 */
	public void setSizeProp(TPDTemplateValueNumber sizeProp)
	{
		m_sizeProp = sizeProp;
	}

	/**
	 * get size property
	 * 
	 * @return size property
	 */
	public TPDTemplateValueNumber getSizeProp()
	{
		return m_sizeProp;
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

		// must be TPDTemplateLD
		if (!(obj instanceof TPDTemplateLD))
		{
			// This check runs before super.update, so a rejected object leaves every field
			// unchanged.
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// call super
		super.update(obj);

		// type cast
		TPDTemplateLD other = (TPDTemplateLD)obj;

		// size
		if (m_sizeProp != null && other.m_sizeProp != null)
		{
			// When both sides have a size, it is updated in place. Otherwise the source's
			// reference is taken, so a null source clears it.
			m_sizeProp.update(other.m_sizeProp);
		}
		else
		{
			m_sizeProp = other.m_sizeProp;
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

		// must be TPDTemplateLD
		if (!(obj instanceof TPDTemplateLD))
		{
			return false;
		}

		// super
		if (!super.equals(obj))
		{
			return false;
		}

		// type cast
		TPDTemplateLD other = (TPDTemplateLD)obj;

		// size
		if (!TPDBaseUtil.equals(m_sizeProp, other.m_sizeProp))
		{
			return false;
		}

		return true;
	}
}
