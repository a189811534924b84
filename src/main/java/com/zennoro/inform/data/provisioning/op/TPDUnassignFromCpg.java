package com.zennoro.inform.data.provisioning.op;

import java.util.List;

/**
 * The Unassign from CPG class.
 */
public class TPDUnassignFromCpg
{
	//
	// members
	//

	/**
	 * The CPG name
	 */
	private String m_name = null;

	/**
	 * List of the LDs
	 */
	private List<String> m_ldNames = null;

	/**
	 * Admin space or volume space
	 */
	private boolean m_adminSpace = false;

	//
	// construction
	//

	/**
	 * Constructor for Unassign from CPG
	 * @param name CPG name
	 * @param ldNames list of LD names
	 * @param adminSpace admin space or volume space
	 */
	public TPDUnassignFromCpg(String name, List<String> ldNames, boolean adminSpace)
	{
		// The class has no setters, so all three values are fixed at construction. It also does
		// not implement Serializable, unlike the op classes.
		m_name = name;
		// The list is stored as the given reference and may be null. Later changes by the caller
		// show through getLdNames.
		m_ldNames = ldNames;
		m_adminSpace = adminSpace;
	}

	//
	// public interface
	//

	/**
	 * Gets the CPG name
	 * @return the CPG name
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Gets the LD names
	 * @return the LD names
	 */
	public List<String> getLdNames()
	{
		return m_ldNames;
	}

	/**
	 * Gets the admin space mode
	 * @return admin space or volume space
	 */
	public boolean isAdminSpace()
	{
		return m_adminSpace;
	}
}
