/*
 * Ties each kind of tree node to a fixed integer code from 0 to 10 and maps codes back to
 * constants, with UNKNOWN_TYPE as the fallback.
 */
package com.zennoro.inform.ui.swingx.tree;

public enum TPDNodeType {
    UNKNOWN_TYPE(0),
    
    SYSTEM_TYPE(1),
    HOST_NODE_TYPE(2),
    PROVISIONING_TYPE(3),
    EVENT_TYPE(4),
    LAYOUT_TYPE(5),
    PERFORMANCE_TYPE(6),
    CAPACITY_TYPE(7),
    INVENTORY_TYPE(8),
    SECURITY_TYPE(9),
    TASKS_TYPE(10);

    private int m_value;

    private TPDNodeType(int value) {
        m_value = value;
    }

    public int getTypeValue() {
        return m_value;
    }

    /**
     * Scans the constants in declaration order; a code with no match, such as 11 or -1, returns
     * UNKNOWN_TYPE, as does 0.
     */
    public static TPDNodeType getType(int value) {
        for (TPDNodeType type : TPDNodeType.values()) {
            if (type.m_value == value) {
                return type;
            }
        }
        return TPDNodeType.UNKNOWN_TYPE;
    }
}
