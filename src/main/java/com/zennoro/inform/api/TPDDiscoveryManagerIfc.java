package com.zennoro.inform.api;

import com.zennoro.inform.data.discovery.TPDDiscoveryInfo;
import com.zennoro.inform.data.exception.TPDException;

import java.net.InetAddress;

/**
 * Network discovery for the system: read or replace the multicast group info, add a node or port
 * by IP address, or start a discovery. A discovery finds new nodes and new ports on existing
 * nodes. All calls throw TPDException on connection or data processing errors.
 */
public interface TPDDiscoveryManagerIfc {

    /**
     *
     * @return
     * 	the TPDDiscoveryInfo containing network discovery information.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public TPDDiscoveryInfo getInfo() throws TPDException;

    /**
     *
     * @param info
     * 	Information about multicastgroup over which the system communicates<br/>
     *  during network discovery.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void setInfo(TPDDiscoveryInfo info) throws TPDException;

    /**
     * This operation accepts an IP address to be used to identify a new node or port.
     * @param ipAddress
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void addManually(InetAddress ipAddress) throws TPDException;

    /**
     * This operation instructs the system to start a network
     * discovery to identify new nodes and new ports on existing nodes
     *
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void startDiscovery() throws TPDException;

}
