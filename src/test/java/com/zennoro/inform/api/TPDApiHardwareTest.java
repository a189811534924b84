package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.capacity.TPDCapacity;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDBatteryChargeState;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;

import stub.array.StandInArray;

/** Systems, hardware, layout, capacity and inventory jobs through the array manager and its siblings. */
public class TPDApiHardwareTest {

    private static StandInArray s_array;

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        // connectLinked is used rather than connect because the edits below only show up through
        // refresh events, so the event link has to be up first.
        StandInFixture.connectLinked(s_array, "admin", "admin123");
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    private static TPDApi api() {
        return TPDApi.getInstance();
    }

    private static TPDStorageArray sys() throws TPDException {
        // Reads the first cached array afresh on each call instead of keeping a reference to it.
        return (TPDStorageArray) api().getArrayManager().getAllArrays().get(0);
    }

    private static TPDDriveCage cage(int i) throws TPDException {
        return (TPDDriveCage) sys().getCages().get(i);
    }

    private static TPDNodePowerSupply ps() throws TPDException {
        // The first power supply of the first controller node; its battery is the one the battery
        // tests edit.
        return (TPDNodePowerSupply) ((TPDControllerNode) sys().getNodes().get(0)).getPowerSupplies().get(0);
    }

    @Test
    public void editSystemNameAndDescriptors() throws Exception {
        // Only the location is set; the other descriptor fields keep their defaults.
        TPDArrayDescriptors d = new TPDArrayDescriptors();
        d.setLocation("Row 7");
        api().getArrayManager().setDescriptors(sys(), d);
        api().getArrayManager().setArrayName(sys(), "renamed");
        // Name and location are checked in one condition, because the name alone could already
        // match before the descriptors arrive.
        StandInFixture.await("the new name and location", () -> "renamed".equals(sys().getName())
            && "Row 7".equals(sys().getDescriptors().getLocation()));
    }

    /** A value with a space that ends in a backslash, such as a Windows folder, is stored as typed. */
    @Test
    public void locationEndingInABackslash() throws Exception {
        TPDArrayDescriptors d = new TPDArrayDescriptors();
        // In Java this literal is D:\lab racks\ with a single backslash at each place, one of them
        // at the very end.
        d.setLocation("D:\\lab racks\\");
        d.setOwner("ops");
        api().getArrayManager().setDescriptors(sys(), d);
        // The owner is awaited as well, so both fields sent in one setDescriptors call are
        // checked.
        StandInFixture.await("the location and owner", () -> "ops".equals(sys().getDescriptors().getOwner())
            && "D:\\lab racks\\".equals(sys().getDescriptors().getLocation()));
    }

    @Test
    public void locateCageMagazineAndCagePort() throws Exception {
        TPDArrayManagerIfc am = api().getArrayManager();
        // Locates the second magazine of the first cage; 30 is the duration passed to every locate
        // call here.
        am.locateMagazine((TPDMagazine) cage(0).getMagazines().get(1), 30);
        // A DC3 cage has four ports per loop; the DC2 cage two, and only those can be located.
        assertEquals(4, cage(0).getLoopANodePorts().length);
        // The second port on loop B of the second cage.
        TPDCageInterfaceCardPort port = cage(1).getLoopBNodePorts()[1];
        am.locateCagePort(cage(1), port, 30);
        am.locateCage(cage(1), 30);
        StandInFixture.await("the blinking parts", () -> cage(1).getLocateON()
            && ((TPDMagazine) cage(0).getMagazines().get(1)).getLocateON()
            && cage(1).getLoopBNodePorts()[1].getLocateON());
        // The neighbouring magazine must stay off, which shows the locate reached only the chosen
        // one.
        assertFalse(((TPDMagazine) cage(0).getMagazines().get(0)).getLocateON());
    }

    @Test
    public void editHardwareAndMaintainBatteries() throws Exception {
        TPDArrayManagerIfc am = api().getArrayManager();
        am.setCageLocation(cage(0), "Rack 9");
        am.setNodePSSerial(ps(), "ABC123");
        Calendar exp = Calendar.getInstance();
        // Two years ahead; after the refresh only the year is compared, so the time of day does
        // not matter.
        exp.add(Calendar.YEAR, 2);
        am.setBattery(ps().getBattery(), "BA77", exp);
        StandInFixture.await("the edits", () -> "Rack 9".equals(cage(0).getLocation())
            && "ABC123".equals(ps().getSerialNumber()) && "BA77".equals(ps().getBattery().getSerialNumber())
            && ps().getBattery().getExpDate().get(Calendar.YEAR) == exp.get(Calendar.YEAR));
        // Exactly two log entries exist before the reset, so the empty list awaited below is a
        // real change.
        assertEquals(2, ps().getBattery().getLogs().size());
        am.rechargeBattery(ps().getBattery());
        am.resetBatteryLog(ps().getBattery());
        // The recharge and the log reset are sent back to back and awaited in one condition.
        StandInFixture.await("the recharge and the empty log", () -> ps().getBattery().getLogs().isEmpty()
            && ps().getBattery().getChargeState() == TPDBatteryChargeState.CHARGING);
    }

    @Test
    public void batteryOutsideTheCacheIsRefused() throws Exception {
        // A battery built locally that no poll has ever delivered, with a parent UID that no power
        // supply has.
        TPDBattery lost = new TPDBattery();
        lost.setParentUID("no-such-power-supply");
        try {
            api().getArrayManager().rechargeBattery(lost);
            fail("a battery without a known power supply was recharged");
        } catch (TPDException expected) {
            // The exact message text is checked, not just the exception type.
            assertEquals("Internal Error", expected.getMessage());
        }
    }

    @Test
    public void chargeStateRules() {
        TPDBattery b = new TPDBattery();
        // Zero life and zero time to charge give UNKNOWN, a time to charge of 30 gives CHARGING,
        // and the fully-charged flag then overrides that with FULLY_CHARGED.
        b.setLife(0);
        b.setTimeToCharge(0);
        assertEquals(TPDBatteryChargeState.UNKNOWN, b.getChargeState());
        b.setTimeToCharge(30);
        assertEquals(TPDBatteryChargeState.CHARGING, b.getChargeState());
        b.setFullyCharged(true);
        assertEquals(TPDBatteryChargeState.FULLY_CHARGED, b.getChargeState());
    }

    /** The array's clock reads with its English day and month names whatever the default locale. */
    @Test
    public void currentDateInAnotherLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is changed only for this call and restored in finally, so later tests
        // keep the JVM's own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Calendar now = api().getArrayManager().getCurrentDate(sys());
            // Only the year is compared; this holds unless the test runs across midnight at the
            // turn of a year.
            assertEquals(Calendar.getInstance().get(Calendar.YEAR), now.get(Calendar.YEAR));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void inventoryAllAndBySystem() throws Exception {
        TPDInventoryManagerIfc inv = api().getInventoryManager();
        List<TPDBaseObject> all = inv.getInventory(TPDInventoryType.ALL);
        // With a single array connected, the whole inventory equals the inventory filtered to that
        // array.
        assertEquals(all.size(), inv.getInventory(TPDInventoryType.ALL, sys()).size());
        assertEquals(2, inv.getInventory(TPDInventoryType.CAGE, sys()).size());
        assertEquals(4, inv.getInventory(TPDInventoryType.NODE_BATTERY).size());
        // System disks are a strict subset of the whole inventory.
        assertTrue(all.size() > inv.getInventory(TPDInventoryType.SYS_DISK).size());
    }

    @Test
    public void capacityPerDomainAndLayoutOfAVolume() throws Exception {
        boolean engineering = false;
        for (TPDBaseObject c : api().getArrayManager().getDomainCapacity(sys())) {
            // The flag becomes true if any capacity entry is a domain entry for engineering, and
            // |= keeps an earlier true.
            engineering |= ((TPDCapacity) c).isDomainCapacity() && "engineering".equals(c.getDomain());
        }
        assertTrue(engineering);
        // The first volume in the cached list.
        TPDVolume vv = (TPDVolume) api().getProvisioningManager().getVolumes(sys()).get(0);
        int chunklets = 0;
        for (TPDBaseObject o : api().getProvisioningManager().getAllLds()) {
            TPDLd ld = (TPDLd) o;
            // Counts chunklets only for LDs whose name starts with the volume name plus .usr; for
            // a volume vol1, an LD named vol1.usr.0 counts and vol1.adm.0 does not.
            chunklets += ld.getName().startsWith(vv.getName() + ".usr") ? api().getProvisioningManager()
                .getChunklets(ld).size() : 0;
        }
        assertTrue(chunklets > 0);
        // The volume's chunklet map must list as many user-space entries as those LDs hold
        // chunklets.
        assertEquals(chunklets, api().getProvisioningManager().getVolumeChMap(vv).getUserSpace().size());
    }
}
