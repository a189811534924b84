package com.zennoro.inform.common;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCard;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC1;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC3;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDDriveCageDC2;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCageCompInventory;
import com.zennoro.inform.data.inventory.TPDCageIFCardInventory;
import com.zennoro.inform.data.inventory.TPDCageInventory;
import com.zennoro.inform.data.inventory.TPDCageMagazineInventory;
import com.zennoro.inform.data.inventory.TPDCagePsInventory;
import com.zennoro.inform.data.inventory.TPDCageSfpInventory;
import com.zennoro.inform.data.inventory.TPDDiskInventory;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.data.inventory.TPDNodeBatteryInventory;
import com.zennoro.inform.data.inventory.TPDNodeCompInventory;
import com.zennoro.inform.data.inventory.TPDNodeCpuInventory;
import com.zennoro.inform.data.inventory.TPDNodeInternalDriveInventory;
import com.zennoro.inform.data.inventory.TPDNodeInventory;
import com.zennoro.inform.data.inventory.TPDNodePCICardInventory;
import com.zennoro.inform.data.inventory.TPDNodePhysMemoryInventory;
import com.zennoro.inform.data.inventory.TPDNodePsInventory;
import com.zennoro.inform.data.inventory.TPDNodeSfpInventory;
import com.zennoro.inform.data.node.TPDControllerCPU;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.node.TPDInternalDrive;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.node.TPDPhysicalMemory;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class reads a Storage Array object and populates the Inventory data
 *
 */
public abstract class TPDInventoryMaker {

    /**
     * Returns a list of Inventory objects from a particular TPDInventoryType..
     * @param type - Inventory type.
     * @param array - Storage Array.
     * @return list of Inventory objects from a particular TPDInventoryType.
     */
    public static List<TPDBaseObject> makeInventoryList(final TPDInventoryType type, TPDStorageArray array) {
        switch (type) {
            case CAGE:
                return makeCageInventory(array);        
            case CAGE_CARD:
                return makeCageIFCardInventory(array);
            case CAGE_MAG:
                return makeCageMagazineInventory(array);
            case CAGE_PS:
                return makeCagePsInventory(array);
            case CAGE_SFP:
                return makeCageSfpInventory(array);
            case NODE:
                return makeNodeInventory(array);
            case NODE_CPU:
                return makeNodeCpuInventory(array);
            case NODE_MEM:
                return makeNodePhysMemoryInventory(array);
            case NODE_INTERNAL_DRIVE:
                return makeNodeIDEDriveInventory(array);
            case NODE_PCI:
                return makeNodePCICardInventory(array);
            case NODE_PS:
                return makeNodePsInventory(array);
            case NODE_BATTERY:
                return makeNodeBatteryInventory(array);
            case NODE_SFP:
                return makeNodeSfpInventory(array);
            case SYS_DISK:
                return makeDiskInventory(array);
            // Inventory types without a case here return null rather than an empty list. The
            // builders below never return null themselves.
            default:
                return null;
        }
    }
    
    /**
     * Returns a list Inventory objects of all cages.
     * @param array - Storage Array.
     * @return list Inventory objects of all cages.
     */
    public static List<TPDBaseObject> makeCageInventory(TPDStorageArray array) {
        // Each builder returns a new synchronized list. The list is empty rather than null when
        // the array reports no cages, so callers can iterate it without a null check. Iterating a
        // Collections.synchronizedList still needs the caller to hold the list's lock.
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> cages = array.getCages();
        if (cages == null) {
            return invComps;
        }
        // Every element of getCages() must be a TPDDriveCage, or the cast throws
        // ClassCastException.
        for (TPDBaseObject obj : cages) {
            TPDDriveCage cage = (TPDDriveCage)obj;
            // Each cage gives exactly one entry, in the order getCages() returns them.
            invComps.add(makeInventory(array, cage));
        }
        return invComps;
    }
    
    /**
     * Returns a list of Inventory objects of all interface cards inside all cages.
     * @param array - Storage Array.
     * @return list of Inventory objects of all interface cards inside all cages.
     */
    public static List<TPDBaseObject> makeCageIFCardInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> cages = array.getCages();
        if (cages == null) {
            return invComps;
        }
        for (TPDBaseObject obj : cages) {
            TPDDriveCage cage = (TPDDriveCage) obj;
            List<TPDBaseObject> cards = cage.getInterfaceCards();
            // A cage with no card list is skipped, and the remaining cages are still processed.
            if (cards == null) {
                continue;
            }
            for (TPDBaseObject temp : cards) {
                invComps.add(makeInventory(array, (TPDCageInterfaceCard) temp));
            }
        }
        return invComps;
    }

    /**
     * Returns a a list of Inventory objects of all magazines inside all cages.
     * @param array - Storage Array.
     * @return list of Inventory objects of all magazines inside all cages.
     */
    public static List<TPDBaseObject> makeCageMagazineInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> cages = array.getCages();
        if (cages == null) {
            return invComps;
        }
        for (TPDBaseObject obj : cages) {
            TPDDriveCage cage = (TPDDriveCage) obj;
            List<TPDBaseObject> mags = cage.getMagazines();
            if (mags == null) {
                continue;
            }
            for (TPDBaseObject temp : mags) {
                invComps.add(makeInventory(array, (TPDMagazine)temp));
            }
        }
        return invComps;
    }

    /**
     * Returns a a list of Inventory objects of all power supplies inside all 
     * cages.
     * @param array - Storage Array.
     * @return a list of Inventory objects of all power supplies inside all cages.
     */
    public static List<TPDBaseObject> makeCagePsInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> cages = array.getCages();
        if (cages == null) {
            return invComps;
        }
        for (TPDBaseObject obj : cages) {
            TPDDriveCage cage = (TPDDriveCage) obj;
            List<TPDBaseObject> pss = cage.getPowerSupplies();
            if (pss == null) {
                continue;
            }
            for (TPDBaseObject temp : pss) {
                invComps.add(makeInventory(array, (TPDCagePowerSupply)temp));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all SFPs inside all cage Interface
     * cards.
     * @param array - Storage Array.
     * @return list of Inventory objects of all SFPs inside all cage Interface
     * cards.
     */
    public static List<TPDBaseObject> makeCageSfpInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> cages = array.getCages();
        if (cages == null) {
            return invComps;
        }
        for (TPDBaseObject obj : cages) {
            TPDDriveCage cage = (TPDDriveCage) obj;
            // Only DC2 and DC4 cages are searched for SFPs. Both are read through TPDDriveCageDC2,
            // so a DC4 cage must be an instance of that class or the cast throws
            // ClassCastException.
            if ( (cage.getType() != TPDCageType.DC2) && (cage.getType() != TPDCageType.DC4)) {
                continue;
            }
            // sfps is null-checked per cage, so one cage without SFP data does not stop the
            // others.
            List<TPDBaseObject> sfps = ((TPDDriveCageDC2)cage).getSFPs();
            if (sfps == null) {
                continue;
            }
            for (TPDBaseObject temp : sfps) {
                invComps.add(makeInventory(array, (TPDFCPortSFP) temp));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all Nodes (controllers) inside 
     * the Array.
     * @param array - Storage Array.
     * @return list of Inventory objects of all Nodes (controllers) inside 
     * the Array.
     */
    public static List<TPDBaseObject> makeNodeInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            // Every element of getNodes() must be a TPDControllerNode, or the cast throws
            // ClassCastException.
            TPDControllerNode node = (TPDControllerNode) temp;
            invComps.add(makeInventory(array, node));
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all CPUs inside 
     * all Nodes (controllers).
     * @param array - Storage Array.
     * @return list of Inventory objects of all CPUs inside all Nodes (controllers).
     */
    public static List<TPDBaseObject> makeNodeCpuInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getCPUs();
            if (list == null) {
                continue;
            }
            for (TPDBaseObject cpu : list) {
                invComps.add(makeInventory(array, (TPDControllerCPU) cpu));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all physical memory DIMMs inside the 
     * Nodes (controllers).
     * @param array - Storage Array.
     * @return list of Inventory objects of all physical memory DIMMs inside the 
     * Nodes (controllers).
     */
    public static List<TPDBaseObject> makeNodePhysMemoryInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getPhysicalMems();
            if (list == null) {
                continue;
            }
            for (TPDBaseObject mem : list) {
                invComps.add(makeInventory(array, (TPDPhysicalMemory) mem));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all internal/system IDE drives 
     * inside the Nodes (controllers).
     * @param array - Storage Array.
     * @return list of Inventory objects of all internal/system IDE drives 
     * inside the Nodes (controllers).
     */
    public static List<TPDBaseObject> makeNodeIDEDriveInventory(
            TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getIDEDrives();
            if (list == null) {
                continue;
            }
            for (TPDBaseObject ide : list) {
                invComps.add(makeInventory(array, (TPDInternalDrive) ide));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all PCI cards inside the Nodes
     * (controllers).
     * @param array - Storage Array.
     * @return list of Inventory objects of all PCI cards inside the Nodes
     * (controllers).
     */
    public static List<TPDBaseObject> makeNodePCICardInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getPCICards();
            if (list == null) {
                continue;
            }
            for (TPDBaseObject pci : list) {
                invComps.add(makeInventory(array, (TPDPCICard) pci));
            }
        }
        return invComps;
    }

    
    /**
     * Returns a list of Inventory objects of all power supplies inside the Nodes
     * (controllers).
     * @param array - Storage Array.
     * @return  list of Inventory objects of all power supplies inside the Nodes
     * (controllers).
     */
    public static List<TPDBaseObject> makeNodePsInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getPowerSupplies();
            if (list == null) {
                continue;
            }
            for (TPDBaseObject obj : list) {
                invComps.add(makeInventory(array, (TPDNodePowerSupply) obj));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all node (controller) Batteries.
     * @param array - Storage Array.
     * @return list of Inventory objects of all node (controller) Batteries.
     */
    public static List<TPDBaseObject> makeNodeBatteryInventory(
            TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> list = node.getPowerSupplies();
            if (list == null) {
                continue;
            }
            // Batteries are reached only through the node power supplies. A supply without a
            // battery adds nothing, so the result can hold fewer entries than there are supplies.
            for (TPDBaseObject obj : list) {
                TPDNodePowerSupply ps = (TPDNodePowerSupply)obj;
                TPDBattery bat = ps.getBattery();
                if (bat == null) {
                    continue;
                }
                invComps.add(makeInventory(array, bat));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all node (controller) SFPs.
     * @param array - Storage Array.
     * @return list of Inventory objects of all node (controller) SFPs.
     */
    public static List<TPDBaseObject> makeNodeSfpInventory(
            TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> nodes = array.getNodes();
        if (nodes == null) {
            return invComps;
        }
        for (TPDBaseObject temp : nodes) {
            TPDControllerNode node = (TPDControllerNode) temp;
            List<TPDBaseObject> ports = node.getFCPorts();
            for (TPDBaseObject port : ports) {
                TPDFCPortSFP sfp = ((TPDFCPort)port).getSFP();
                if (sfp == null) {
                    continue;
                }
                invComps.add(makeInventory(array, sfp));
            }
        }
        return invComps;
    }

    /**
     * Returns a list of Inventory objects of all system drives.
     * @param array - Storage Array.
     * @return list of Inventory objects of all system drives.
     */
    public static List<TPDBaseObject> makeDiskInventory(TPDStorageArray array) {
        final List<TPDBaseObject> invComps = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> disks = array.getDisks();
        if (disks == null) {
            return invComps;
        }
        for (TPDBaseObject temp : disks) {
            TPDSystemDisk disk = (TPDSystemDisk) temp;
            invComps.add(makeInventory(array, disk));
        }
        return invComps;
    }

    /**
     * Returns an TPDBaseInventory entry.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a component.
     */
    public static TPDBaseInventory makeInventory(TPDStorageArray array, TPDBaseObject comp) {
        // Dispatches on the runtime type, so a caller holding only a TPDBaseObject reaches the
        // matching overload. Each cast below is what makes Java pick the specific overload at
        // compile time. Without the cast, the call would resolve back to this method and recurse
        // until the stack overflows. The first matching test wins, so if one listed type extends
        // another, the earlier test takes it.
        if (comp instanceof TPDDriveCage) {
            return makeInventory(array, (TPDDriveCage)comp);
        }
        if (comp instanceof TPDCageInterfaceCard) {
            return makeInventory(array, (TPDCageInterfaceCard)comp);
        }
        if (comp instanceof TPDMagazine) {
            return makeInventory(array, (TPDMagazine)comp);
        }
        if (comp instanceof TPDCagePowerSupply) {
            return makeInventory(array, (TPDCagePowerSupply)comp);
        }
        if (comp instanceof TPDFCPortSFP) {
            return makeInventory(array, (TPDFCPortSFP)comp);
        }
        if (comp instanceof TPDControllerNode) {
            return makeInventory(array, (TPDControllerNode)comp);
        }
        if (comp instanceof TPDControllerCPU) {
            return makeInventory(array, (TPDControllerCPU)comp);
        }
        if (comp instanceof TPDPhysicalMemory) {
            return makeInventory(array, (TPDPhysicalMemory)comp);
        }
        if (comp instanceof TPDInternalDrive) {
            return makeInventory(array, (TPDInternalDrive)comp);
        }
        if (comp instanceof TPDPCICard) {
            return makeInventory(array, (TPDPCICard)comp);
        }
        if (comp instanceof TPDNodePowerSupply) {
            return makeInventory(array, (TPDNodePowerSupply)comp);
        }
        if (comp instanceof TPDBattery) {
            return makeInventory(array, (TPDBattery)comp);
        }
        if (comp instanceof TPDSystemDisk) {
            return makeInventory(array, (TPDSystemDisk)comp);
        }
        return null;
    }

    /**
     * Returns an TPDBaseInventory entry for an Cage Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a Cage Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDDriveCage comp) {
        TPDCageInventory inv = new TPDCageInventory();
        setManufacturingData(inv, comp, array);
        // The cage type is stored first and read again below to choose where the firmware version
        // comes from.
        inv.setCageType(comp.getType());
        inv.setPosition(comp.getPosition());
        TPDCageType type = comp.getType();
        // Same DC2/DC4 rule as in makeCageSfpInventory: both types are read as TPDDriveCageDC2 for
        // the cage firmware, and every other type records the localized "n/a" text.
        if ( (type == TPDCageType.DC2) || (type == TPDCageType.DC4) ) {
            inv.setFWVersion( ((TPDDriveCageDC2)comp).getFWVersion() );
        } else {
            inv.setFWVersion(TPDI18N.getString("common.data.n/a"));
        }
        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Interface Card Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a Interface card Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDCageInterfaceCard comp) {
        TPDCageIFCardInventory inv = new TPDCageIFCardInventory();
        setManufacturingData(inv, comp, array);

        // The card must be registered under a cage in this array, because the cage's fields are
        // read straight from the lookup result.
        TPDDriveCage cage = (TPDDriveCage)array.findParent(comp);
        // setCageCompData also writes the cage's firmware version. The card-specific version set
        // below must come after it, so that it replaces the cage value instead of being
        // overwritten by it.
        setCageCompData(inv, cage);
        
        TPDCageType type = cage.getType();
        // Cards in DC0 and DC1 cages are read as TPDCageInterfaceCardDC1, and cards in DC3 cages
        // as TPDCageInterfaceCardDC3. A card of any other class under these cage types fails the
        // cast. All remaining cage types record the localized "n/a" text in place of a version.
        if ( (type == TPDCageType.DC0) || (type == TPDCageType.DC1) ) {
            inv.setFWVersion( ((TPDCageInterfaceCardDC1)comp).getFWVersion() );
        } else if (type == TPDCageType.DC3) {
            inv.setFWVersion( ((TPDCageInterfaceCardDC3)comp).getFWVersion() );
        } else {
            inv.setFWVersion(TPDI18N.getString("common.data.n/a"));
        }
        
        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Magazine Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a Magazine Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDMagazine comp) {
        TPDCageMagazineInventory inv = new TPDCageMagazineInventory();
        setManufacturingData(inv, comp, array);
        
        // Same rule as for cards: the magazine must have a cage parent in this array. Magazines
        // add no fields beyond the shared cage data.
        TPDDriveCage cage = (TPDDriveCage)array.findParent(comp);
        setCageCompData(inv, cage);

        return inv;
    }
    
    /**
     * Returns an TPDBaseInventory entry for an Cage Power Supply Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a Cage Power Supply Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDCagePowerSupply comp) {
        TPDCagePsInventory inv = new TPDCagePsInventory();
        setManufacturingData(inv, comp, array);
        
        TPDDriveCage cage = (TPDDriveCage)array.findParent(comp);
        setCageCompData(inv, cage);
        
        // This is the supply's own position. It is stored apart from the cage position that
        // setCageCompData has just set.
        inv.setPosition(comp.getPosition());
        
        return inv;
    }
    
    /**
     * Returns an TPDBaseInventory entry for an Interface Card SFP Object/Node SFP 
     * Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for a Interface Card SFP 
     * Object/Node SFP Object.
     */
    public static TPDBaseInventory makeInventory(TPDStorageArray array,
                                                  TPDFCPortSFP comp) {
        // The SFP's parent decides the kind of entry. Under a cage interface card port it becomes
        // a cage SFP entry. Otherwise the parent is taken to be a node FC port, and a parent of
        // any other class fails the TPDFCPort cast.
        TPDBaseObject temp = array.findParent(comp);
        if (temp instanceof TPDCageInterfaceCardPort) {
            TPDCageSfpInventory inv = new TPDCageSfpInventory();
            setManufacturingData(inv, comp, array);
            TPDCageInterfaceCardPort port = (TPDCageInterfaceCardPort)temp;
            // Walks up two more levels, from port to card to cage, so the entry carries the cage's
            // type, position and name.
            TPDCageInterfaceCard card = 
                (TPDCageInterfaceCard)array.findParent(port);
            TPDDriveCage cage = (TPDDriveCage)array.findParent(card);            
            setCageCompData(inv, cage);
            inv.setPortName(port.getName());
            inv.setSpeed(comp.getSpeed());
            return inv;
        }
        
        // A node SFP entry holds the node position and the speed but no port name, unlike the cage
        // SFP entry above.
        TPDNodeSfpInventory inv = new TPDNodeSfpInventory();
        setManufacturingData(inv, comp, array);
        TPDFCPort port = (TPDFCPort)temp;
        TPDControllerNode node = (TPDControllerNode)array.findParent(port);
        setNodeCompData(inv, node);
        inv.setSpeed(comp.getSpeed());            
        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Node Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an Node Object.
     */
    public static TPDBaseInventory makeInventory(TPDStorageArray array, TPDControllerNode comp) {
        TPDNodeInventory inv = new TPDNodeInventory();
        setManufacturingData(inv, comp, array);
        inv.setPosition(comp.getPosition());
        return inv;
    }
    
    /**
     * Returns an TPDBaseInventory entry for an CPU Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an CPU Object.
     */
    public static TPDBaseInventory makeInventory(TPDStorageArray array, TPDControllerCPU comp) {
        TPDNodeCpuInventory inv = new TPDNodeCpuInventory();
        setManufacturingData(inv, comp, array);
        
        // The CPU must have a node parent in this array. Only the node position is copied from
        // that parent.
        TPDControllerNode node = (TPDControllerNode)array.findParent(comp);
        setNodeCompData(inv, node);

        inv.setPosition(comp.getPosition());
        inv.setFamily(comp.getFamily());
        inv.setSpeed(comp.getSpeed());
        inv.setStepping(comp.getStepping());
        
        return inv;
    }
    
    /**
     * Returns an TPDBaseInventory entry for an Physical Memory Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an Physical Memory Object.
     */
    public static TPDBaseInventory makeInventory(TPDStorageArray array,
                                                  TPDPhysicalMemory comp) {
        TPDNodePhysMemoryInventory inv = new TPDNodePhysMemoryInventory();
        setManufacturingData(inv, comp, array);
        
        // The DIMM's node is looked up the same way. The remaining fields come from the DIMM
        // itself, and its type is stored as the DIMM type.
        TPDControllerNode node = (TPDControllerNode)array.findParent(comp);
        setNodeCompData(inv, node);      

        inv.setSlotID(comp.getSlotID());
        inv.setRevision(comp.getRevision());
        inv.setSize(comp.getSize());
        inv.setCacheType(comp.getCacheType());
        inv.setDimmType(comp.getType());
        inv.setRiser(comp.getRiser());

        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Internal Drive Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an Internal Drive Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDInternalDrive comp) {
        TPDNodeInternalDriveInventory inv = new TPDNodeInternalDriveInventory();
        setManufacturingData(inv, comp, array);
        
        // The drive must have a node parent in this array. The drive's type is stored as the drive
        // type of the entry.
        TPDControllerNode node = (TPDControllerNode)array.findParent(comp);
        setNodeCompData(inv, node);

        inv.setPosition(comp.getPosition());
        inv.setFWVersion(comp.getFWVersion());
        inv.setSize(comp.getSize());
        inv.setDriveType(comp.getType());        

        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an PCI Card Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an PCI Card Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDPCICard comp) {
        TPDNodePCICardInventory inv = new TPDNodePCICardInventory();
        setManufacturingData(inv, comp, array);
        
        // The card must have a node parent in this array. The card's type is stored as the PCI
        // type of the entry.
        TPDControllerNode node = (TPDControllerNode)array.findParent(comp);
        setNodeCompData(inv, node);

        inv.setFWVersion(comp.getFWVersion());
        inv.setPCIType(comp.getType());
        inv.setRevision(comp.getRevision());

        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Power Supply Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an Power Supply Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDNodePowerSupply comp) {
        TPDNodePsInventory inv = new TPDNodePsInventory();
        setManufacturingData(inv, comp, array);
        
        // The supply's node is looked up for its position. The supply's own position is stored
        // separately below.
        TPDControllerNode node = (TPDControllerNode)array.findParent(comp);
        setNodeCompData(inv, node);

        inv.setPosition(comp.getPosition());

        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an Battery Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an Battery Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDBattery comp) {
        TPDNodeBatteryInventory inv = new TPDNodeBatteryInventory();
        setManufacturingData(inv, comp, array);
        
        // A battery hangs off a node power supply rather than off the node, so two parent lookups
        // are needed. The supply is kept to record its position next to the battery's own.
        TPDNodePowerSupply ps = (TPDNodePowerSupply)array.findParent(comp);
        TPDControllerNode node = (TPDControllerNode)array.findParent(ps);

        setNodeCompData(inv, node);
        
        inv.setPosition(comp.getPosition());
        inv.setPSPosition(ps.getPosition());
        inv.setExpDate(comp.getExpDate());
        
        return inv;
    }

    /**
     * Returns an TPDBaseInventory entry for an System Disk Object.
     * @param array - Storage Array.
     * @param comp - array component.
     * @return an TPDBaseInventory entry for an System Disk Object.
     */
    public static TPDBaseInventory  makeInventory(TPDStorageArray array, TPDSystemDisk comp) {
        TPDDiskInventory inv = new TPDDiskInventory();
        setManufacturingData(inv, comp, array);
        // System disks have no parent lookup, so their entries carry only the manufacturing data
        // and the disk's own fields.
        inv.setFWVersion(comp.getFWVersion());
        inv.setDevType(comp.getDevType());
        inv.setSpeed(comp.getSpeed());
        inv.setSize(comp.getConsumableSize());  // use the consumable space.
       
        return inv;
    }
    
    /**
     * set Manufacturing data into Inventory object.
     * @param inv - Inventory Object.
     * @param mfg - Manufacturing Object.
     * @param array - Storage Array.
     */
    private static void setManufacturingData(TPDBaseInventory inv, 
            TPDMfgObject mfg, TPDStorageArray array) {
        // Shared by every entry kind. The UID and parent UID come from the component, while the
        // serial number and name of the array are copied into each entry, so an entry identifies
        // its array on its own.
        inv.setUID(mfg.getUID());
        inv.setParentUID(mfg.getParentUID());
        inv.setName(mfg.getName());
        inv.setManufacturer(mfg.getManufacturer());
        inv.setModel(mfg.getModel());
        inv.setPartNumber(mfg.getPartNumber());
        inv.setSerialNumber(mfg.getSerialNumber());
        inv.setArraySerial(array.getSerialNumber());
        inv.setArrayName(array.getName());
    }
    
    /**
     * set a Cage component attributes into certain Inventory Objects.
     * @param inv - Inventory Object.
     * @param cage - Cage Object.
     */
    private static void setCageCompData(TPDCageCompInventory inv, 
            TPDDriveCage cage) {
        // The cage firmware version written here is the final value only for magazines, power
        // supplies and SFPs. Cage interface card entries replace it afterwards with the card's own
        // version or the "n/a" text.
        inv.setCageType(cage.getType());
        inv.setCagePosition(cage.getPosition());
        inv.setCageName(cage.getName());
        inv.setFWVersion(cage.getFWVersion());
    }
    
    /**
     * set a Node component attributes into certain Inventory Objects.
     * @param inv - Inventory Object.
     * @param node - Node Object.
     */
    private static void setNodeCompData(TPDNodeCompInventory inv, 
            TPDControllerNode node) {
        // Node components record only the node position; no other node field is copied into the
        // entry.
        inv.setNodePosition(node.getPosition());
    }
}
