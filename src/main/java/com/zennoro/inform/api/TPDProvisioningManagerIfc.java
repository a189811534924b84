/*
 * Declares the provisioning API: queries over VLUNs, CPGs, volumes, LDs, reservations, chunklets
 * and templates, plus layout maps, export and copy state, and calls that create, modify or remove
 * these objects and their copies. It extends TPDNotificationManagerIfc, so an implementation also
 * carries the listener and lookup methods. The queries come as overload families scoped to
 * everything, to one TPDStorageArray, to one TPDDomain, or to a related object such as a host,
 * port, volume, CPG or LD. Several single-object queries have a batch twin that takes a
 * List<TPDBaseObject> and returns a String-keyed Map. Every method declared here throws the
 * checked TPDException.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.layout.TPDLdVolumeMap;
import com.zennoro.inform.data.layout.TPDVolumeChMap;
import com.zennoro.inform.data.layout.TPDVolumeLdMap;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDExportState;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDReservationType;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetCpg;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeTPVV;
import com.zennoro.inform.data.user.TPDDomain;

import java.util.List;
import java.util.Map;

public interface TPDProvisioningManagerIfc extends TPDNotificationManagerIfc
{
    /**
     * List queries return List<TPDBaseObject>, so callers must cast each element to a concrete
     * type before using type-specific members.
     */
    List<TPDBaseObject> getAllVluns() throws TPDException;

    List<TPDBaseObject> getVluns(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getVluns(TPDStorageArray storageArray, boolean active) throws TPDException;

    List<TPDBaseObject> getVluns(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getVluns(TPDDomain tpdDomain, boolean active) throws TPDException;

    List<TPDBaseObject> getVluns(TPDHost host) throws TPDException;

    List<TPDBaseObject> getVluns(TPDPort port) throws TPDException;

    List<TPDBaseObject> getVluns(TPDVolume volume) throws TPDException;

    /**
     * These four stopOnFirst overloads mirror getAllVluns and the host, port and volume forms
     * above. Other stopOnFirst flags appear on getCpg, getVolumeTemplates and getVlunCount.
     */
    List<TPDBaseObject> getAllVluns(boolean stopOnFirst) throws TPDException;

    List<TPDBaseObject> getVluns(TPDHost host, boolean stopOnFirst) throws TPDException;

    List<TPDBaseObject> getVluns(TPDPort port, boolean stopOnFirst) throws TPDException;

    List<TPDBaseObject> getVluns(TPDVolume volume, boolean stopOnFirst) throws TPDException;

    /**
     * Returns an int, the same type as the lun argument of createVLUN; one form takes a port and
     * the other takes a host.
     */
    int getNextVlunNumber(TPDPort port) throws TPDException;

    int getNextVlunNumber(TPDHost host) throws TPDException;

    List<TPDBaseObject> getActiveVluns(TPDVlun vlun) throws TPDException;

    /**
     * The no-argument form takes no scope parameter, while the overload below takes a
     * TPDStorageArray; getRaid returns the TPDRaid for a single TPDVlun.
     */
    Map<String, TPDRaid> getVlunRaidMap() throws TPDException;

    Map<String, TPDRaid> getVlunRaidMap(TPDStorageArray storage) throws TPDException;

    TPDRaid getRaid(TPDVlun vlun) throws TPDException;

    List<TPDBaseObject> getAllCpgs() throws TPDException;

    List<TPDBaseObject> getCpgs(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getCpgs(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getCpgs(TPDStorageArray storageArray, TPDDevType devType, TPDDevSpeed devSpeed) throws TPDException;

    List<TPDBaseObject> getCpgs(TPDDomain tpdDomain, TPDDevType devType, TPDDevSpeed devSpeed) throws TPDException;

    /**
     * Returns a single TPDBaseObject, not a list, and has no overload without stopOnFirst.
     */
    TPDBaseObject getCpg(TPDVolume volume, boolean stopOnFirst) throws TPDException;

    boolean isCpgExists(TPDStorageArray storage, String name) throws TPDException;

    List<TPDBaseObject> getAllVolumes() throws TPDException;

    List<TPDBaseObject> getVolumes(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getVolumes(TPDDomain tpdDomain) throws TPDException;

    TPDBaseObject getVolume(TPDVlun vlun) throws TPDException;

    /**
     * Batch twin of getVolume(TPDVlun): it takes a List<TPDBaseObject> named luns and returns a
     * String-keyed Map, so callers must know which key the implementation uses.
     */
    Map<String, TPDBaseObject> getVolumesForVluns(List<TPDBaseObject> luns) throws TPDException;

    List<TPDBaseObject> getVolumes(TPDCpg cpg) throws TPDException;

    boolean isVolumeExists(TPDStorageArray storageArray, String name) throws TPDException;

    List<TPDBaseObject> getAllLds() throws TPDException;

    List<TPDBaseObject> getLds(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getLds(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getLds(TPDVolume volume) throws TPDException;

    List<TPDBaseObject> getLds(TPDCpg cpg) throws TPDException;

    TPDBaseObject getLd(TPDChunklet chunklet) throws TPDException;

    List<TPDBaseObject> getAllReservations() throws TPDException;

    List<TPDBaseObject> getReservations(TPDStorageArray storageArray) throws TPDException;

    /**
     * Reservation queries can be narrowed by a TPDReservationType at each scope: all, array and
     * domain.
     */
    List<TPDBaseObject> getAllReservations(TPDReservationType type) throws TPDException;

    List<TPDBaseObject> getReservations(TPDStorageArray storageArray, TPDReservationType type) throws TPDException;

    List<TPDBaseObject> getReservations(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getReservations(TPDDomain tpdDomain, TPDReservationType type) throws TPDException;

    List<TPDBaseObject> getChunklets(TPDLd ld) throws TPDException;

    /**
     * Groups its results in a Map from String to List<TPDBaseObject>, unlike the flat list that
     * getChunklets returns for the same TPDLd.
     */
    Map<String, List<TPDBaseObject>> getRaidSetChunklets(TPDLd ld) throws TPDException;

    List<TPDBaseObject> getAllTemplates() throws TPDException;

    List<TPDBaseObject> getTemplates(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getCpgTemplates(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getVolumeTemplates(TPDStorageArray storageArray) throws TPDException;

    List<TPDBaseObject> getVolumeTemplates(TPDStorageArray storageArray, boolean stopOnFirst) throws TPDException;

    List<TPDBaseObject> getVolumeTemplates(TPDDomain tpdDomain) throws TPDException;

    List<TPDBaseObject> getLdTemplates(TPDStorageArray storageArray) throws TPDException;

    boolean isTemplateExists(TPDStorageArray storageArray, String name) throws TPDException;

    /**
     * These three return their own map types rather than TPDBaseObject, so no cast is needed.
     */
    TPDVolumeLdMap getVolumeLdMap(TPDVolume volume) throws TPDException;

    TPDVolumeChMap getVolumeChMap(TPDVolume volume) throws TPDException;

    TPDLdVolumeMap getLdVolumeMap(TPDLd ld) throws TPDException;

    TPDExportState getExportState(TPDVolume volume) throws TPDException;

    Map<String, TPDExportState> getExportStates(List<TPDBaseObject> volumes) throws TPDException;

    int getVlunCount(TPDVolume volume, boolean stopOnFirst) throws TPDException;

    List<TPDBaseObject> getCopies(TPDVolume volume) throws TPDException;

    int getCopiesCount(TPDVolume volume) throws TPDException;

    Map<String, Integer> getCopiesCount(List<TPDBaseObject> volumes) throws TPDException;

    TPDBaseObject getParent(TPDVolume volume) throws TPDException;

    Map<String, String> getParentNames(List<TPDBaseObject> volumes) throws TPDException;

    /**
     * Returns TPDTpType values, not TPDBaseObject, for an array, a domain or an existing volume.
     */
    List<TPDTpType> getAllowedVolumes(TPDStorageArray storageArray) throws TPDException;

    List<TPDTpType> getAllowedVolumes(TPDDomain tpdDomain) throws TPDException;

    List<TPDTpType> getAllowedVolumes(TPDVolume volume) throws TPDException;

    TPDLdSettings getLdSettings(TPDStorageArray storageArray) throws TPDException;

    /**
     * The changes from here on return void, so a normal return with no TPDException is the only
     * sign of success; new or changed objects are not returned and must be found through the
     * queries or listeners.
     */
    void createLd(TPDStorageArray storageArray, TPDCreateLd ld) throws TPDException;

    /**
     * removeLd, removeCpg, removeVolume, clearReservations and removeVLUN each have a single form
     * and a List form, and the flags are the same in both forms.
     */
    void removeLd(TPDLd ld, boolean cascade) throws TPDException;

    void removeLd(List<TPDLd> lds, boolean cascade) throws TPDException;

    void removeTemplate(TPDTemplate template) throws TPDException;

    void createLdTemplate(TPDStorageArray storageArray, TPDCreateSetTemplateLd params) throws TPDException;

    void modifyLdTemplate(TPDTemplateLD template, TPDCreateSetTemplateLd params) throws TPDException;

    void createCpg(TPDStorageArray storageArray, TPDCreateCpg cpg) throws TPDException;

    void modifyCpg(TPDCpg cpg, TPDSetCpg setCpg) throws TPDException;

    void removeCpg(TPDCpg cpg, boolean cascade) throws TPDException;

    void removeCpg(List<TPDCpg> cpgs, boolean cascade) throws TPDException;

    void unassignFromCpg(TPDCpg cpg, List<TPDLd> lds) throws TPDException;

    void createCpgTemplate(TPDStorageArray storageArray, TPDCreateSetTemplateCpg params) throws TPDException;

    void modifyCpgTemplate(TPDTemplateCPG template, TPDCreateSetTemplateCpg params) throws TPDException;

    /**
     * Java picks among these four overloads at compile time from the argument's static type, not
     * its runtime class. The declared type of the params variable therefore decides which
     * createVolume runs, and the same holds for modifyVolume and the volume template methods.
     */
    void createVolume(TPDStorageArray storageArray, TPDCreateVolumeBase params) throws TPDException;

    void createVolume(TPDStorageArray storageArray, TPDCreateVolumeCPVV params) throws TPDException;

    void createVolume(TPDStorageArray storageArray, TPDCreateVolumeFP params) throws TPDException;

    void createVolume(TPDStorageArray storageArray, TPDCreateVolumeTPVV params) throws TPDException;

    void modifyVolume(TPDVolume volume, TPDSetVolumeBase params) throws TPDException;

    void modifyVolume(TPDVolume volume, TPDSetVolumeCPVV params) throws TPDException;

    void modifyVolume(TPDVolume volume, TPDSetVolumeFP params) throws TPDException;

    void modifyVolume(TPDVolume volume, TPDSetVolumeTPVV params) throws TPDException;

    void createVolumeTemplate(TPDStorageArray storageArray, TPDCreateSetTemplateVolumeBase params) throws TPDException;

    void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeBase params) throws TPDException;

    void createVolumeTemplate(TPDStorageArray storageArray, TPDCreateSetTemplateVolumeCPVV params) throws TPDException;

    void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeCPVV params) throws TPDException;

    void createVolumeTemplate(TPDStorageArray storageArray, TPDCreateSetTemplateVolumeTPVV params) throws TPDException;

    void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeTPVV params) throws TPDException;

    boolean isCopyPromoteAllowed(TPDVolume volume) throws TPDException;

    boolean isVirtualCopyAllowed(TPDVolume volume) throws TPDException;

    void createVirtualCopy(String volumeName, TPDVolume parent, boolean readOnly) throws TPDException;

    /**
     * Both name builders return Map<TPDVolume, String>, the exact parameter type of
     * createVirtualCopyGroup, so their result can be passed straight in; lookups by a TPDVolume
     * key rely on that class's equals.
     */
    Map<TPDVolume, String> makeVirtualCopyGroupNames(List<TPDVolume> parents, boolean readOnly) throws TPDException;

    Map<TPDVolume, String> makeVirtualCopyBatchNames(List<TPDVolume> parents, String prefix, boolean readOnly) throws TPDException;

    void createVirtualCopyGroup(Map<TPDVolume, String> parents, boolean readOnly) throws TPDException;

    /**
     * modifyCopy has this two-argument form and a four-argument form below that adds readOnly and
     * snapCPG.
     */
    void modifyCopy(TPDVolume volume, String parentName) throws TPDException;

    void promoteVirtualCopy(TPDVolume volume, TPDVolume parent) throws TPDException;

    /**
     * There are two checks, one for a volume and parent pair and one for a parent alone;
     * createPhysicalCopy takes the pair plus readOnly.
     */
    boolean isPhysicalCopyAllowed(TPDVolume volume, TPDVolume parent) throws TPDException;

    boolean isPhysicalCopyAllowed(TPDVolume parent) throws TPDException;

    void createPhysicalCopy(TPDVolume volume, TPDVolume parent, boolean readOnly) throws TPDException;

    void modifyCopy(TPDVolume volume, String parentName, boolean readOnly, boolean snapCPG) throws TPDException;

    void promotePhysicalCopy(TPDVolume volume) throws TPDException;

    void stopPhysicalCopy(TPDVolume volume) throws TPDException;

    /**
     * Both removeVolume forms take cascade and then removeExports, so swapping the two booleans
     * still compiles.
     */
    void removeVolume(TPDVolume volume, boolean cascade, boolean removeExports) throws TPDException;

    void removeVolume(List<TPDVolume> volumes, boolean cascade, boolean removeExports) throws TPDException;

    void clearReservations(TPDVolume volume) throws TPDException;

    void clearReservations(List<TPDVolume> volumes) throws TPDException;

    /**
     * Seven positional arguments, two of them int and two boolean, so a swapped lun and hostSeq or
     * a swapped overrideLUN and noVCN still compiles; getNextVlunNumber returns an int of the lun
     * type.
     */
    void createVLUN(TPDVolume volume, int lun, TPDPort port, TPDHost host, boolean overrideLUN, boolean noVCN, int hostSeq) throws TPDException;

    /**
     * noVCN appears on both removeVLUN forms and on createVLUN.
     */
    void removeVLUN(TPDVlun vlun, boolean noVCN) throws TPDException;

    void removeVLUN(List<TPDVlun> vluns, boolean noVCN) throws TPDException;
}
