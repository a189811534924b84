package com.zennoro.inform.data.base.op;

/**
 * Class that represents a operation on a domain object. These will typically have a name and
 * domain name supplied with them.
 */
public abstract class TPDDomainOp extends TPDBaseOp
{
    /** Domain name. */
    private String m_domainName = null;

    /**
     * Constructor.
     */
    protected TPDDomainOp()
    {
    }

    /**
     * Constructor.
     * 
     * @param name operation name
     * @param domainName domain name
     */
    protected TPDDomainOp(String name, String domainName)
    {
        // The operation name goes to TPDBaseOp. The domain name is stored without checks and may
        // be null.
        super(name);
        m_domainName = domainName;
    }

    /**
     * Sets the domain name.
     * 
     * @param domainName domain name
     */
    public void setDomainName(String domainName)
    {
        // Lets ops built with the no-argument constructor receive their domain name later.
        m_domainName = domainName;
    }

    /**
     * Gets the domain name.
     * 
     * @return domain name
     */
    public String getDomainName()
    {
        return m_domainName;
    }
}
