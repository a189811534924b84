/*
 * Lists the operations the API can perform and ties each one to a lowercase command string.
 * getOperationName finds the m_map row whose first cell equals the constant's name() and returns
 * its second cell. isDomainSpecial and isDomain each scan a fixed array of constants. All three
 * tables are static and never change, so the methods need no setup or call order.
 */
package com.zennoro.inform.api;

/**
 * A new constant needs a matching m_map row, or getOperationName returns null for it; adding it to
 * either domain array is optional.
 */
public enum TPDOperation
{
    // HOSTS
    HOST_CREATE,
    HOST_MODIFY,
    HOST_DELETE,
    // SYSTEM
    SYSTEM_SET,
    SYSTEM_LOCATE,
    // INVENTORY
    CAGE_LOCATE,
    CAGE_SET,
    NODE_SET,
    NODE_BATT_SET,
    // ALERTS
    ALERT_SET,
    ALERT_REMOVE,
    // EVENTS
    EVENTS_REMOVE,
    // PROVISIONING -> LD
    LD_CREATE,
    LD_REMOVE,
    // PROVISIONING -> CPG
    CPG_CREATE,
    CPG_MODIFY,
    CPG_REMOVE,
    // PROVISIONING -> VOLUMES
    VOLUME_CREATE,
    VOLUME_MODIFY,
    VOLUME_REMOVE,
    // PROVISIONING -> VCOPIES
    VCOPY_CREATE,
    VCOPY_PROMOTE,
    // PROVISIONING -> PCOPIES
    PCOPY_CREATE,
    PCOPY_PROMOTE,
    PCOPY_STOP,
    // PROVISIONING -> VLUNS
    VLUN_CREATE,
    VLUN_REMOVE,
    // AUTHENTICATION -> USERS
    USER_CREATE,
    USER_REMOVE,
    USER_SET,
    USER_SET_PSWD,
    // AUTHENTICATION -> DOMAINS
    DOMAIN_CREATE,
    DOMAIN_REMOVE,
    DOMAIN_SET,
    DOMAIN_MOVE,
    // GENERAL
    TEMPLATE_SET,
    // AUTHENTICATION -> USER CONNECTIONS
    USER_CONN_REMOVE,
    // TASKS
    TASK_CANCEL,
    TASK_REMOVE;

    /**
     * Each row is {constant name, command string}, compared as strings. Naming the constants here
     * works because an enum's constants are created before its other static fields. Every constant
     * has a row.
     */
    private static final String[][] m_map = {
            {HOST_CREATE.name(), "createhost"},
            {HOST_MODIFY.name(), "sethost"},
            {HOST_DELETE.name(), "removehost"},
            {SYSTEM_SET.name(), "setsys"},
            {SYSTEM_LOCATE.name(), "locatesys"},
            {CAGE_LOCATE.name(), "locatecage"},
            {CAGE_SET.name(), "setcage"},
            {NODE_SET.name(), "setnode"},
            {NODE_BATT_SET.name(), "setbattery"},
            {ALERT_SET.name(), "setalert"},
            {ALERT_REMOVE.name(), "removealert"},
            {EVENTS_REMOVE.name(), "removeeventlog"},
            {LD_CREATE.name(), "createald"},
            {LD_REMOVE.name(), "removeld"},
            {CPG_CREATE.name(), "createcpg"},
            {CPG_MODIFY.name(), "setcpg"},
            {CPG_REMOVE.name(), "removecpg"},
            {VOLUME_CREATE.name(), "createvv"},
            {VOLUME_MODIFY.name(), "setvv"},
            {VOLUME_REMOVE.name(), "removevv"},
            {VCOPY_CREATE.name(), "createsv"},
            {VCOPY_PROMOTE.name(), "promotesv"},
            {PCOPY_CREATE.name(), "createvvcopy"},
            {PCOPY_PROMOTE.name(), "promotevvcopy"},
            {PCOPY_STOP.name(), "createvvcopy"},
            {VLUN_CREATE.name(), "createvlun"},
            {VLUN_REMOVE.name(), "removevlun"},
            {USER_CREATE.name(), "createuser"},
            {USER_REMOVE.name(), "removeuser"},
            {USER_SET.name(), "setuser"},
            {USER_SET_PSWD.name(), "setpassword"},
            {DOMAIN_CREATE.name(), "createdomain"},
            {DOMAIN_REMOVE.name(), "removedomain"},
            {DOMAIN_SET.name(), "setdomain"},
            {DOMAIN_MOVE.name(), "movetodomain"},
            {TEMPLATE_SET.name(), "createtemplate"},
            {USER_CONN_REMOVE.name(), "removeuserconn"},
            {TASK_CANCEL.name(), "canceltask"},
            {TASK_REMOVE.name(), "removetask"},
    };

    /**
     * The six operations for which isDomainSpecial returns true; none of them is also in
     * m_domainMap.
     */
    private static final TPDOperation[] m_domainSpecialMap = {
            CPG_CREATE,
            CPG_MODIFY,
            CPG_REMOVE,
            HOST_CREATE,
            HOST_MODIFY,
            HOST_DELETE
    };

    private static final TPDOperation[] m_domainMap = {
            DOMAIN_CREATE,
            DOMAIN_REMOVE,
            DOMAIN_SET,
            DOMAIN_MOVE,
    };

    public String getOperationName()
    {
        String name = this.name();
        // Linear scan over the rows, where the first match wins. For example, HOST_MODIFY matches
        // the second row and returns "sethost".
        for (int i = 0; i < m_map.length; ++i)
        {
            if (m_map[i][0].equals(name))
                return m_map[i][1];
        }

        // Reached only for a constant with no row, so callers must allow for null.
        return null;
    }

    public boolean isDomainSpecial()
    {
        for (TPDOperation op : m_domainSpecialMap)
        {
            // Enum constants are singletons, so equals is an identity check here. For example,
            // CPG_MODIFY returns true and VOLUME_CREATE returns false.
            if (this.equals(op))
                return true;
        }

        return false;
    }

    public boolean isDomain()
    {
        // True only for the four DOMAIN_* constants. DOMAIN_MOVE, for example, is domain but not
        // domain-special.
        for (TPDOperation op : m_domainMap)
        {
            if (this.equals(op))
                return true;
        }

        return false;
    }
}
