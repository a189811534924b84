package com.zennoro.inform.data.provisioning;

import java.io.Serializable;

/**
 * A single choice for a setting. Equality uses only the actual value, so values that differ in
 * raid, display or command still compare equal.
 */
public class TPDSettingValue implements Serializable
{
	/** raid level */
	private int m_raid = -1;

	/** display string */
	private String m_display = null;

	/** command string */
	private String m_cmd = null;

	/** actual value */
	private int m_actual = -1;

	/** default value flag */
	private boolean m_default = false;

	/** command option value for setting type */
	private String m_cmdOption = null;

	/**
	 * set raid level
	 * 
	 * @param raid
	 *            raid level
	 */
	public void setRaid(int raid)
	{
		// TPDSetting.getValues filters on this value. The default of -1 is also the "all raids"
		// marker in findByActual.
		m_raid = raid;
	}

	/**
	 * set display string
	 * 
	 * @param display
	 *            display string
	 */
	public void setDisplay(String display)
	{
		m_display = display;
	}

	/**
	 * set command string
	 * 
	 * @param cmd
	 *            command string
	 */
	public void setCmd(String cmd)
	{
		m_cmd = cmd;
	}

	/**
	 * set default value flag
	 * 
	 * @param def
	 *            default flag
	 */
	public void setDefault(boolean def)
	{
		m_default = def;
	}

	/**
	 * set actual value
	 * 
	 * @param actual
	 *            actual value
	 */
	public void setActual(int actual)
	{
		m_actual = actual;
	}

	/**
	 * set command option
	 * 
	 * @param cmdOption
	 *            command option
	 */
	public void setCmdOption(String cmdOption)
	{
		// TPDSetting.setValues overwrites this value with the setting's own option.
		m_cmdOption = cmdOption;
	}

	/**
	 * get raid level
	 * 
	 * @return raid level
	 */
	public int getRaid()
	{
		return m_raid;
	}

	/**
	 * get display string
	 * 
	 * @return display string
	 */
	public String getDisplay()
	{
		return m_display;
	}

	/**
	 * get command string
	 * 
	 * @return command string
	 */
	public String getCmd()
	{
		return m_cmd;
	}

	/**
	 * get default value flag
	 * 
	 * @return default flag
	 */
	public boolean isDefault()
	{
		return m_default;
	}

	/**
	 * get actual value
	 * 
	 * @return actual value
	 */
	public int getActual()
	{
		return m_actual;
	}

	/**
	 * get command option
	 * 
	 * @return command option
	 */
	public String getCmdOption()
	{
		return m_cmdOption;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// null
		if (obj == null || !(obj instanceof TPDSettingValue))
		{
			return false;
		}

		// type cast
		TPDSettingValue other = (TPDSettingValue)obj;

		// actual values
		return (m_actual == other.m_actual);
	}
}
