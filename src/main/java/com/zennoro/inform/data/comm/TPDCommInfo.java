package com.zennoro.inform.data.comm;

/**
* Communication information for a single array.
*/
public final class TPDCommInfo
  {
  /** CLI port. */
  public static final short OLD_CLI_PORT      = 2540;
  /** SSL CLI port. */
  public static final short OLD_CLI_PORT_SSL  = 2550;
  /** CLI port. */
  public static final short CLI_PORT      = 5782;
  /** SSL CLI port. */
  public static final short CLI_PORT_SSL  = 5783;
  /** Event port. */
  public static final short EVENTS_PORT   = 5781;

  /** Service ID. */
  private String m_serviceID = null;
  /** Array UID. */
  private String m_arrayUID = null;
  /** Connection IP. */
  private String m_connectionIP = null;
  /** Is connection secure. */
  private boolean m_secure = true;
  /** CLI port. */
  private short m_cliPort = CLI_PORT_SSL;
  /** Events port. */
  private short m_eventPort = EVENTS_PORT;

  /**
  * Create an empty TPDCommInfo object.
  */
  public TPDCommInfo()
    {
    }

  /**
  * Create an instance of TPDCommInfo object.
  * 
  * @param connectionIP Connection IP.
  * @param secure True if the connection to be secured.
  */
  public TPDCommInfo(String connectionIP, boolean secure)
    {
    // Passing -1 for both ports keeps the defaults: the event port stays EVENTS_PORT, and the CLI
    // port is CLI_PORT_SSL when secure and CLI_PORT when not.
    this(connectionIP, secure, (short)-1, (short)-1);
    }

  /**
  * Create an instance of TPDCommInfo object.
  * 
  * @param connectionIP Connection IP.
  * @param secure True if the connection to be secured.
  * @param cliPort CLI port.
  */
  public TPDCommInfo(String connectionIP, boolean secure, short cliPort)
    {
    this(connectionIP, secure, cliPort, (short)-1);
    }

  /**
  * Create an instance of TPDCommInfo object.
  * 
  * @param connectionIP Connection IP.
  * @param secure True if the connection to be secured.
  * @param cliPort CLI port.
  * @param eventPort Event port.
  */
  public TPDCommInfo(String connectionIP, boolean secure, short cliPort, short eventPort)
    {
    m_connectionIP = connectionIP;
    // This must run before the port assignments. setSecure(false) overwrites m_cliPort with
    // CLI_PORT, so running it after them would discard an explicit CLI port.
    setSecure(secure);
    // -1 is the only value meaning "keep the default". Any other value, including 0 or a negative
    // number, is stored as given.
    if (cliPort != -1) m_cliPort = cliPort;
    if (eventPort != -1) m_eventPort = eventPort;
    }

  /**
  * Get service ID.
  *
  * @return Service ID.
  */
  public String getServiceID()
    {
    return m_serviceID;
    }

  /**
  * Get array UID.
  *
  * @return Array UID.
  */
  public String getArrayUID()
    {
    return m_arrayUID;
    }

  /**
  * Get connection address.
  *
  * @return Connection IP.
  */
  public String getConnectionIP()
    {
    return m_connectionIP;
    }

  /**
  * Check if the connection is secure.
  *
  * @return True if the connection is secure otherwise false.
  */
  public boolean isSecure()
    {
    return m_secure;
    }

  /**
  * Get CLI port for the connection address.
  *
  * @return CLI port.
  */
  public short getCliPort()
    {
    return m_cliPort;
    }

  /**
  * Get health events port for the connection address.
  *
  * @return Health events port.
  */
  public short getEventPort()
    {
    return m_eventPort;
    }

  /**
  * Set service ID.
  *
  * @param serviceID Service ID.
  */
  public void setServiceID(String serviceID)
    {
    m_serviceID = serviceID;
    }

  /**
  * Set array UID.
  *
  * @param arrayUID Array UID.
  */
  public void setArrayUID(String arrayUID)
    {
    m_arrayUID = arrayUID;
    }

  /**
  * Set connection address.
  *
  * @param connectionIP Connection IP.
  */
  public void setConnectionIP(String connectionIP)
    {
    m_connectionIP = connectionIP;
    }

  /**
  * Set security.
  *
  * @param secure True if the connection to be secured otherwise false.
  */
  public void setSecure(boolean secure)
    {
    m_secure = secure;
    // Only turning security off changes the port. setSecure(true) leaves the current port alone,
    // so calling false and then true leaves CLI_PORT in place rather than CLI_PORT_SSL.
    if (!m_secure)
      {
      m_cliPort = CLI_PORT;
      }
    }

  /**
  * Set CLI port.
  *
  * @param cliPort CLI port.
  */
  public void setCliPort(short cliPort)
    {
    m_cliPort = cliPort;
    }

  /**
  * Set event port.
  *
  * @param eventPort Event port.
  */
  public void setEventPort(short eventPort)
    {
    m_eventPort = eventPort;
    }

  /**
  * Get string representation.
  *
  * @return String representation.
  */
  @Override
  public String toString()
    {
    // Gives the address and CLI port only. For example, address h with the secure defaults gives
    // "h:5783".
    return m_connectionIP + ":" + m_cliPort;
    }

  /**
  * Standard equals implementation.
  *
  * @param o Other object.
  *
  * @return True if o is equal to this object otherwise false.
  */
  @Override
  public boolean equals(Object o)
    {
    if (o instanceof TPDCommInfo)
      {
      TPDCommInfo other = (TPDCommInfo)o;
      // Equality depends on the service ID alone. Two instances with null IDs are equal whatever
      // their addresses, ports or security.
      return m_serviceID == null ? other.m_serviceID == null :
        m_serviceID.equals(other.m_serviceID);
      }
    else return false;
    }
  }
