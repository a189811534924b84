package com.zennoro.inform.data.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents data set change notification contents.
 */
public class TPDNotification implements Serializable
{
    /** Array UID.  */
    private String m_arrayUID = null;

    /** Changed data set object classes.  */
    private List<Class> m_classes = null;

    /**
     * Constructor.
     * 
     * @param arrayUID array UID
     * @param cls class to add
     */
    public TPDNotification(String arrayUID, Class cls)
    {
        m_arrayUID = arrayUID;
        // This constructor builds its own mutable list holding exactly the one class passed in.
        m_classes = new ArrayList<Class>();
        m_classes.add(cls);
    }

    /**
     * Constructor.
     * 
     * @param arrayUID array UID
     * @param classes list of classes
     */
    public TPDNotification(String arrayUID, List<Class> classes)
    {
        m_arrayUID = arrayUID;
        // The caller's list is stored as given, not copied, so later changes to it show up in
        // getClasses() and contains(). A null list is allowed, and then both contains methods
        // return false.
        m_classes = classes;
    }

    /**
     * Gets the array UID.
     * 
     * @return array UID
     */
    public String getArrayUID()
    {
        return m_arrayUID;
    }

    /**
     * Gets the changed classes.
     * 
     * @return changed classes
     */
    public List<Class> getClasses()
    {
        // Returns the internal list itself, not a copy.
        return m_classes;
    }

    /**
     * Does the notification contain the specified class?
     * 
     * @param cls class to check
     * 
     * @return <code>true</code> if contained, else <code>false</code>
     */
    public boolean contains(Class cls)
    {
        if (m_classes != null)
            return m_classes.contains(cls);
        else
            return false;
    }

    /**
     * Does the notification contain at least one of the specified classes?
     * 
     * @param classes classes to check
     * 
     * @return <code>true</code> if contained, else <code>false</code>
     */
    public boolean contains(Class[] classes)
    {
        // Returns true at the first match. An empty array returns false.
        if (m_classes != null)
        {
            // Check each class.
            for(Class cls : classes)
                if (m_classes.contains(cls))
                    return true;
        }

        // If we get here then there's no matching class.
        return false;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("Notification (");
        buf.append(m_arrayUID);
        buf.append(")");
        return buf.toString();
    }
}
