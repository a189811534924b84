package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDDomainOp;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;

/**
 * This class holds all the details for a create host action, used to create a host in one call, instead of a series of calls.
 *
 */
public class TPDCreateHost extends TPDDomainOp {
    /**
     * -1 means no persona. The constructor and setPersona both turn a null persona into -1, so
     * callers test getPersona() against -1 and never get null.
     */
    private int m_persona = -1;
    private TPDHostDescriptors m_descriptors = null;
    /**
     * When both path ops are set, only m_fcPaths decides the create paths, the protocol and the
     * force flag. The isCreate methods and getCreatePaths then ignore m_iscsiPaths.
     */
    private TPDAddPath m_fcPaths = null;
    private TPDAddPath m_iscsiPaths = null;
    private TPDSetHostChap m_targetChap = null;
    private TPDSetHostChap m_initiatorChap = null;

    /**
     * Constructor expecting the required parameters including initiating parameters, while the descriptors can be left as null, as well as
     * persona. none of the path operations requires they specify the name of the host, and they will be updated with the host name set in
     * the constructor. the only operation that requires a domain is setting the domain.
     * 
     * @param name
     *            the name of the host
     * @param domain
     *            the name of the domain to place the host in, if left null, this is ignored
     * @param persona
     *            if not-null then the persona to map this host to, otherwise this will not set a persona.
     * @param descriptors
     *            if not-null then this will have its properties set in the host, otherwise this is ignored
     * @param fcPaths
     *            if not-null, then this description of adding fc ports is done before the host is committed, if <i>fcPaths</i> and <i>
     *            iscsiPaths</i> are both non null, then <i>iscsiPaths</i> is ignored, otherwise this is ignored
     * @param iscsiPaths
     *            if not-null, then this description of adding iscsi ports is done before the host is committed, if <i>fcPaths</i> and <i>
     *            iscsiPaths</i> are both non null, then <i>iscsiPaths</i> is ignored, otherwise this is ignored
     * @param targetChap
     *            if not-null then sets the target chap for the host, otherwise it is ignored.
     * @param initiatorChap
     *            if not-null then sets the initiator chap for the host, otherwise it is ignored. NOTE this is ignored for fc hosts
     */
    public TPDCreateHost(final String name, final String domain, final TPDHostPersona persona, final TPDHostDescriptors descriptors,
            final TPDAddPath fcPaths, final TPDAddPath iscsiPaths, final TPDSetHostChap targetChap, final TPDSetHostChap initiatorChap) {
        super(name, domain);
        m_persona = persona == null ? -1 : persona.getID();
        m_descriptors = descriptors;
        m_fcPaths = fcPaths;
        // Path and chap ops take the host name given here, replacing any name they were built
        // with.
        if (m_fcPaths != null) {
            m_fcPaths.setName(name);
        }
        // The iSCSI op is forced to iSCSI whatever flag it was built with. The FC op's flag is
        // kept as passed.
        m_iscsiPaths = iscsiPaths;
        if (m_iscsiPaths != null) {
            m_iscsiPaths.setName(name);
            m_iscsiPaths.setIscsi(true);
        }
        // The target chap keeps its own initiator flag; only the initiator chap is forced, below.
        m_targetChap = targetChap;
        if (m_targetChap != null) {
            m_targetChap.setName(name);
        }
        m_initiatorChap = initiatorChap;
        if (m_initiatorChap != null) {
            m_initiatorChap.setName(name);
            m_initiatorChap.setInitiator(true);
        }
    }

    /**
     * sets the persona of the host to create. to set to default will be -1
     * 
     * @param persona
     *            the persona / os of the host to create.
     */
    public void setPersona(final TPDHostPersona persona) {
        // Same null-to--1 mapping as the constructor.
        m_persona = persona == null ? -1 : persona.getID();
    }

    /**
     * sets the descriptor properties, will be stripped during execution
     * 
     * @param descriptors
     *            the builder containing the descriptor properties.
     */
    public void setDescriptors(final TPDHostDescriptors descriptors) {
        m_descriptors = descriptors;
    }

    /**
     * sets the FC path (port) details
     * 
     * @param fcPaths
     *            the builder containing the FC path properties (the iSCSI properties are ignored so the <i>set</i>operation shall set the
     *            iSCSI setting properly)
     */
    public void setFCPaths(final TPDAddPath fcPaths) {
        // Stored as given. Unlike the constructor, this neither sets the host name on the op nor
        // touches its iscsi flag.
        m_fcPaths = fcPaths;
    }

    /**
     * sets the iSCSI path (port(s)) details
     * 
     * @param iscsiPaths
     *            the builder containing the iSCSI path properties
     */
    public void setISCSIPaths(final TPDAddPath iscsiPaths) {
        // Not renamed and not forced to iSCSI here, unlike in the constructor.
        m_iscsiPaths = iscsiPaths;
    }

    /**
     * sets the host chap for target chap authentication
     * 
     * @param targetChap
     *            the builder containing target chap properties
     */
    public void setTargetChap(final TPDSetHostChap targetChap) {
        m_targetChap = targetChap;
    }

    /**
     * sets the host chap for initiator chap authentication
     * 
     * @param initiatorChap
     *            the builder containing initiator chap properties
     */
    public void setInitiatorChap(final TPDSetHostChap initiatorChap) {
        // Stored as given. The initiator flag is not forced to true here, as it is in the
        // constructor.
        m_initiatorChap = initiatorChap;
    }

    /**
     * gets the persona for the host, -1 means unassigned for creation.
     * 
     * @return the persona id, or -1 if unassigned
     */
    public int getPersona() {
        return m_persona;
    }

    /**
     * gets the builder of host descriptors
     * 
     * @return the descriptors builder
     */
    public TPDHostDescriptors getDescriptors() {
        return m_descriptors;
    }

    /**
     * gets the builder for fc paths
     * 
     * @return the fc paths builder
     */
    public TPDAddPath getFCPaths() {
        return m_fcPaths;
    }

    /**
     * gets the builder for iscsi paths
     * 
     * @return the iscsi paths builder
     */
    public TPDAddPath getISCSIPaths() {
        return m_iscsiPaths;
    }

    /**
     * gets the target chap setup builder
     * 
     * @return the target chap setup builder if applicable, null otherwise
     */
    public TPDSetHostChap getTargetChap() {
        return m_targetChap;
    }

    /**
     * gets the initiator chap setup builder
     * 
     * @return the initiator chap setup builder is applicable, null otherwise
     */
    public TPDSetHostChap getInitiatorChap() {
        return m_initiatorChap;
    }

    /**
     * returns the state of whether we are creating a host with an iscsi host port, or with an FC one
     * 
     * @return true if it is iscsi paths, false if fc paths (if both are null - which should never be the case, then false as well)
     */
    public boolean isCreateWithISCSI() {
        // FC is checked first, so FC wins when both ops are set. False also covers the case of no
        // paths at all; a null from getCreatePaths() tells the two apart.
        if (m_fcPaths != null) {
            return false;
        } else if (m_iscsiPaths != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * returns the state of whether to create with force if the path is in use
     * 
     * @return true if create with force, if applicable to create at all, otherwise false
     */
    public boolean isCreateWithForce() {
        // Takes the force flag from the same op that isCreateWithISCSI and getCreatePaths pick, so
        // the three answers always agree.
        if (m_fcPaths != null) {
            return m_fcPaths.isForce();
        } else if (m_iscsiPaths != null) {
            return m_iscsiPaths.isForce();
        } else {
            return false;
        }
    }

    /**
     * returns the paths that need to be created at the same time the host is created.
     * 
     * @return an array of the ports to add, if applicable, null otherwise.
     */
    public String[] getCreatePaths() {
        // Null only when neither path op is set. Otherwise this is the chosen op's deduplicated
        // array.
        if (m_fcPaths != null) {
            return m_fcPaths.getPaths();
        } else if (m_iscsiPaths != null) {
            return m_iscsiPaths.getPaths();
        } else {
            return null;
        }
    }
}
