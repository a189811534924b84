package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.host.TPDHost;

import stub.array.StandInArray;

/** The poll after login fills every manager from the array's replies. */
public class TPDApiPollTest {

    private static StandInArray s_array;
    private static TPDStorageArray s_system;

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        // A plain connect is enough here, because only polled data is read.
        StandInFixture.connect(s_array, "admin", "admin123", false);
        s_system = StandInFixture.array();
        TPDApi api = TPDApi.getInstance();
        // One condition covers every manager, and each list that is still empty means that
        // manager's first poll has not landed; the wait lasts up to the default 30 seconds.
        StandInFixture.await("the first poll of every manager",
            () -> !api.getProvisioningManager().getAllVolumes().isEmpty() && !s_system.getNodes().isEmpty()
                && !s_system.getCages().isEmpty()
                && !api.getUserManager().getUserConnections().isEmpty() && !api.getEventManager().getAllAlerts().isEmpty()
                && !api.getTaskManager().getAllArrayTasks().isEmpty() && !api.getHostManager().getAllHosts().isEmpty());
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    @Test
    public void hardwareOfTheArray() throws Exception {
        assertEquals(2, s_system.getNodes().size());
        assertEquals(2, s_system.getCages().size());
        assertEquals(8, s_system.getDisks().size());
        assertEquals(4, s_system.getFCPorts().size());
        assertEquals(2, s_system.getISCSIPorts().size());
        // Checks that the capacity totals were parsed into a consistent pair, not their exact
        // values.
        assertTrue(s_system.getTotalCapacity() > s_system.getAllocatedCapacity());
        assertEquals(3, TPDApi.getInstance().getArrayManager().getSystemCapacity(s_system).size());
    }

    @Test
    public void hostsAndProvisioning() throws Exception {
        TPDApi api = TPDApi.getInstance();
        assertEquals(1, api.getHostManager().getAllHosts().size());
        TPDHost host = (TPDHost) api.getHostManager().getAllHosts().get(0);
        // host1 has two paths, and free initiators bound to no host are listed as well.
        assertEquals(2, api.getHostManager().getHostPaths(host).size());
        assertFalse(api.getHostManager().getAvailHostPaths(s_system).isEmpty());
        assertTrue(StandInFixture.hasName(api.getProvisioningManager().getAllCpgs(), "cpg_r1"));
        assertTrue(StandInFixture.hasName(api.getProvisioningManager().getAllVolumes(), "vol1"));
        assertFalse(api.getProvisioningManager().getAllLds().isEmpty());
        assertFalse(api.getProvisioningManager().getAllVluns().isEmpty());
    }

    @Test
    public void usersEventsAndTasks() throws Exception {
        TPDApi api = TPDApi.getInstance();
        assertEquals(1, api.getUserManager().getAllDomains().size());
        assertEquals(2, api.getUserManager().getArrayUsers().size());
        assertEquals(1, api.getUserManager().getUserConnections().size());
        assertEquals(2, api.getEventManager().getAllAlerts().size());
        assertEquals(2, api.getTaskManager().getAllArrayTasks().size());
    }

    @Test
    public void alertPollMarksTheEventDataLoaded() throws Exception {
        // The event manager's load flag is kept per array, and the alert poll must have set it.
        assertTrue(TPDApi.getInstance().getEventManager().isInitialDataLoadComplete(s_system));
    }
}
