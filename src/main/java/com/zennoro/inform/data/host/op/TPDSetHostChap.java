package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * This container houses the necessary parameters to create a chaps authentication for a host.
 *
 */
public class TPDSetHostChap extends TPDBaseOp {
    /**
     * How the name and the secret are read depends on two flags. m_initiator selects initiator or
     * target chap, and m_inHex says whether m_chapValue is hex or ascii.
     */
    private boolean m_initiator;
    private String m_chapName;
    private boolean m_inHex;
    /**
     * The secret is held as a plain String and returned as is by getChapValue.
     */
    private String m_chapValue;

    /**
     * Constructor expecting the required paraemters
     * 
     * @param hostName
     *            the name of the host
     * @param initiator
     *            a flag to set the host chap as initiator if true, otherwise false to set target type
     * @param chapName
     *            the name of the host chap
     * @param inHex
     *            if true then the value of the secret is in hex, otherwise it is ascii formatted
     * @param chapValue
     *            the secret of the host chap login
     */
    public TPDSetHostChap(final String hostName, final boolean initiator, final String chapName, final boolean inHex,
            final String chapValue) {
        super(hostName);
        // TPDCreateHost overrides this flag to true when the op is passed to it as the initiator
        // chap.
        m_initiator = initiator;
        m_chapName = chapName;
        m_inHex = inHex;
        m_chapValue = chapValue;
    }

    /**
     * sets the initiator value, if true then initiator chap, otherwise target chap.
     * 
     * @param initiator
     *            the value of the chap (initiator if true)
     */
    public void setInitiator(final boolean initiator) {
        m_initiator = initiator;
    }

    /**
     * sets the chap name, if the intiator value is false, this is the name of the host, not chap name
     * 
     * @param chapName
     *            the name of the chap or host if target authentication
     */
    public void setChapName(final String chapName) {
        m_chapName = chapName;
    }

    /**
     * sets the value representation of the secret. if true then <i>chapValue</i>is in hex form, otherwise it is in ascii form.
     * 
     * @param inHex
     *            the representation of the pass code. true if <i>chapValue</i>is in hex form
     */
    public void setInHex(final boolean inHex) {
        // This only changes how m_chapValue is read; the string itself is not converted.
        m_inHex = inHex;
    }

    /**
     * sets the value of the pass code. if the <i>inHex</i>value is true then it is hex, otherwise it is in ascii form.
     * 
     * @param chapValue
     *            the password or pass code of the secret.
     */
    public void setChapValue(final String chapValue) {
        m_chapValue = chapValue;
    }

    /**
     * gets the chap type, initiator if true, else target authentication
     * 
     * @return true for initiator,otherwise target.
     */
    public boolean isInitiator() {
        return m_initiator;
    }

    /**
     * gets the name of the chap or host name when <i>initiator</i>is false.
     * 
     * @return the name of the secret, or is ignored when initiator is false.
     */
    public String getChapName() {
        return m_chapName;
    }

    /**
     * true if the <i>chapValue</i>is in hex form, otherwise it is in ascii form
     * 
     * @return true if the pass code is in hex form
     */
    public boolean isInHex() {
        return m_inHex;
    }

    /**
     * gets the password or pass code of the secret.
     * 
     * @return the pass code of the secret
     */
    public String getChapValue() {
        return m_chapValue;
    }
}
