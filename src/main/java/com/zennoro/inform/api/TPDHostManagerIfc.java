/*
 * Declares the host side of the API: queries for hosts and host paths, personas, and calls that
 * create, modify and delete hosts and change their CHAP settings and paths. It extends
 * TPDNotificationManagerIfc, so an implementation also carries the listener and object lookup
 * methods. Most write calls come in two forms, one taking a parameter object from the host op
 * package and one taking flat arguments. Every method here declares the checked TPDException, so
 * each call site must catch or declare it.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.data.user.TPDDomain;

import java.util.List;

public interface TPDHostManagerIfc extends TPDNotificationManagerIfc
{
    /**
     * Results are typed as List<TPDBaseObject>, so callers must cast each element to a concrete
     * type before using type-specific members.
     */
    List<TPDBaseObject> getAllHosts() throws TPDException;

    List<TPDBaseObject> getAllHostPaths() throws TPDException;

    List<TPDBaseObject> getHosts(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getHostPaths(TPDStorageArray storageArray) throws TPDException;

    boolean isHostExists(TPDStorageArray storageArray, String name) throws TPDException;

    List<TPDBaseObject> getHosts(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getHostPaths(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getAvailHostPaths(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getHostPaths(TPDHost host) throws TPDException;

    int getHostPathCount(TPDHost host, boolean fc) throws TPDException;

    TPDHostPersona getPersona(TPDStorageArray storageArray, int personaID) throws TPDException;

    List<TPDHostPersona> getAllPersona(TPDStorageArray storageArray) throws TPDException;

    void createHost(TPDStorageArray storageArray, TPDCreateHost host) throws TPDException;

    /**
     * Unlike the void overload above, this one returns a String, and it takes the WWNs as one
     * String, where addFCPath takes a String[].
     */
    String createHost(TPDStorageArray storageArray, String hostname, String wwns, TPDHostPersona persona, TPDHostDescriptors descriptors) throws TPDException;

    void modifyHost(TPDHost host, TPDSetHost setHost) throws TPDException;

    /**
     * Takes the persona as an int id, while createHost takes a TPDHostPersona; getPersona takes an
     * array and such an id and returns a TPDHostPersona.
     */
    void modifyHost(TPDHost host, String newName, int personaID, TPDHostDescriptors descriptors) throws TPDException;

    void deleteHost(TPDHost host) throws TPDException;

    void setTargetCHAP(TPDHost host, TPDSetHostChap params) throws TPDException;

    void setTargetCHAP(TPDHost host, String username, String password, boolean unidirectional) throws TPDException;

    void setInitiatorCHAP(TPDHost host, TPDSetHostChap params) throws TPDException;

    void setInitiatorCHAP(TPDHost host, String username, String password, boolean unidirectional) throws TPDException;

    void clearCHAP(TPDHost host, boolean initiator) throws TPDException;

    void addFCPath(TPDHost host, TPDAddPath params) throws TPDException;

    void addFCPath(TPDHost host, String[] WWNs, boolean initiator) throws TPDException;

    void addISCSIPath(TPDHost host, TPDAddPath params) throws TPDException;

    void addISCSIPath(TPDHost host, String[] IPs, boolean initiator) throws TPDException;

    /**
     * The remove calls have only the flat String[] form, while each add also has a TPDAddPath
     * form; each one carries a boolean named initiator.
     */
    void removeFCPath(TPDHost host, String[] WWNs, boolean initiator) throws TPDException;

    void removeISCSIPath(TPDHost host, String[] IPs, boolean initiator) throws TPDException;
}
