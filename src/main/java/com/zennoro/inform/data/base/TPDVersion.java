package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * Class that represents a version response.
 */
public class TPDVersion extends TPDBaseObject implements Comparable
{
    /** Is the controller a TPD controller?  */
    private boolean m_tpd = false;

    /** Show level. */
    private int m_showlevel = -1;

    /** Base version. */
    private String m_base = null;

    /** Fix version. */
    private String m_fix = null;

    /** Build version. */
    private String m_build = null;

    /** Release version. */
    private String m_release = null;

    /**
     * Constructor.
     */
    public TPDVersion()
    {

    }

    /**
     * Sets the is TPD flag.
     * 
     * @param tpd is TPD flag
     */
    public void setTpd(boolean tpd)
    {
        // This flag chooses between numeric comparison and plain string comparison in compareTo
        // and compareBase.
        m_tpd = tpd;
    }

    /**
     * Sets the show level.
     * 
     * @param showlevel show level
     */
    public void setShowLevel(int showlevel)
    {
        m_showlevel = showlevel;
    }

    /**
     * Sets the base version.
     * 
     * @param base base version
     */
    public void setBase(String base)
    {
        m_base = base;
    }

    /**
     * Sets the fix version.
     * 
     * @param fix fix version
     */
    public void setFix(String fix)
    {
        m_fix = fix;
    }

    /**
     * Sets the build version.
     * 
     * @param build build version
     */
    public void setBuild(String build)
    {
        m_build = build;
    }

    /**
     * Sets the release version.
     * 
     * @param release release version
     */
    public void setRelease(String release)
    {
        m_release = release;
    }

    /**
     * Gets the is TPD flag.
     * 
     * @return is TPD flag
     */
    public boolean isTpd()
    {
        return m_tpd;
    }

    /**
     * Gets the show level.
     * 
     * @return show level
     */
    public int getShowLevel()
    {
        return m_showlevel;
    }

    /**
     * Gets the base version.
     * 
     * @return base version
     */
    public String getBase()
    {
        return m_base;
    }

    /**
     * Gets the fix version.
     * 
     * @return fix version
     */
    public String getFix()
    {
        return m_fix;
    }

    /**
     * Gets the build version.
     * 
     * @return build version
     */
    public String getBuild()
    {
        return m_build;
    }

    /**
     * Gets the release version.
     * 
     * @return release version
     */
    public String getRelease()
    {
        return m_release;
    }

    /**
     * Returns a string of the version information.
     * 
     * @param timestamp include timestamp in build string?
     * 
     * @return version string
     */
    public String toStringWithBuild(boolean timestamp)
    {
        StringBuilder buf = new StringBuilder(m_base);
        if (m_fix != null)
        {
            buf.append(".");
            buf.append(m_fix);
        }
        if (m_build != null)
        {
            buf.append(".");
            if (timestamp)
                buf.append(m_build);
            else
            {
                // Only the text before the first hyphen is kept. A build with no hyphen is
                // appended whole.
                String[] toks = m_build.split("-");
                buf.append(toks[0]);
            }
        }
        if (m_release != null)
            appendRelease(buf);

        return buf.toString();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The short form leaves out fix and build. If both base and release are null, this returns
        // null.
        if (m_release == null)
            return m_base;
        else
        {
            StringBuilder buf = new StringBuilder(m_base);
            appendRelease(buf);
            return buf.toString();
        }
    }

    /**
     * Appends the release to the specified string buffer.
     * 
     * @param buf string buffer
     */
    private void appendRelease(StringBuilder buf)
    {
        // The release is always rendered as " (release)", with a leading space.
        buf.append(" (");
        buf.append(m_release);
        buf.append(")");
    }

    /**
     * @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
     */
    @Override
    public void update(Object obj)
    {
        // A null source is a no-op, and a source that is not a TPDVersion throws
        // IllegalArgumentException. All six fields are copied, including fix.
        if (obj == null)
            return;

        // Check the type.
        if (!(obj instanceof TPDVersion))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        // Cast base type.
        TPDVersion other = (TPDVersion)obj;

        // Update values.
        m_tpd = other.m_tpd;
        m_showlevel = other.m_showlevel;
        m_base = other.m_base;
        m_fix = other.m_fix;
        m_build = other.m_build;
        m_release = other.m_release;
    }

    /**
     * @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof TPDVersion))
            return false;

        // Cast base type.
        TPDVersion other = (TPDVersion)obj;

        // Check the member variables.
        if (m_tpd != other.m_tpd)
            return false;
        if (m_showlevel != other.m_showlevel)
            return false;
        if (!TPDStringUtil.nullEquals(m_base, other.m_base))
            return false;
        if (!TPDStringUtil.nullEquals(m_build, other.m_build))
            return false;
        if (!TPDStringUtil.nullEquals(m_release, other.m_release))
            return false;

        // If we get here everything is good.
        return true;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object obj)
    {
        // Check the type.
        if (!(obj instanceof TPDVersion))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        // Cast base type.
        TPDVersion other = (TPDVersion)obj;

        // This depends on whether or not we're dealing with TPD firmware.
        if (m_tpd)
        {
            // Do a numeric comparison of the base.
            // Make sure to strip the period separators.
            int thisTemp = Integer.parseInt(TPDStringUtil.removeAll(m_base, '.'));
            // Only this object's flag picks the branch. Both bases must be made of digits and
            // periods, or parseInt throws NumberFormatException. Example: "3.1.2" becomes 312 and
            // "3.1.3" becomes 313, so the result is negative. Non-TPD objects use String.compareTo
            // on the bases instead.
            int otherTemp = Integer.parseInt(TPDStringUtil.removeAll(other.m_base, '.'));
            if (thisTemp != otherTemp)
                return thisTemp - otherTemp;

            // Do a numeric comparison of the build number.  This should be all numeric
            // followed by a hyphen.
            int thisBuild = getNumericBuild();
            // Build numbers are compared only when the bases tie. A missing build counts as -1, so
            // it sorts before any parsed build.
            int otherBuild = other.getNumericBuild();
            if (thisBuild != otherBuild)
                return thisBuild - otherBuild;

            // If we get here then they are equal, at least according to this method.
            return 0;
        }
        else
            // Do normal string comparison.
            return m_base.compareTo(other.m_base);
    }

    /**
     * Compares base to another base.
     * 
     * @param otherBase other base
     * 
     * @return negative if base is less than otherBase, 0 if equal, and positive if greater than
     */
    public int compareBase(String otherBase)
    {
        // This depends on whether or not we're dealing with TPD firmware.
        if (m_tpd)
        {
            // Do a numeric comparison of the base.
            // Make sure to strip the period separators.
            int thisTemp = Integer.parseInt(TPDStringUtil.removeAll(m_base, '.'));
            // This follows the same rules as the base step in compareTo. Example: "3.1.2" against
            // "3.1.3" gives -1.
            int otherTemp = Integer.parseInt(TPDStringUtil.removeAll(otherBase, '.'));
            return thisTemp - otherTemp;
        }
        else
            // Do normal string comparison.
            return m_base.compareTo(otherBase);
    }

    /**
     * Gets the numeric build number. This is the value scanned before the first hyphen.
     * 
     * @return numeric build number
     */
    private int getNumericBuild()
    {
        // There might not be any build number.
        if (m_build == null)
            return -1;

        // Scan from the front until we get a hyphen.
        String temp = null;
        // "123-xyz" gives 123, and a build with no hyphen is parsed whole. A non-numeric prefix
        // throws NumberFormatException.
        int index = m_build.indexOf('-');
        if (index == -1)
            temp = m_build;
        else
            temp = m_build.substring(0, index);

        // Parse and return.
        return Integer.parseInt(temp);
    }
}
