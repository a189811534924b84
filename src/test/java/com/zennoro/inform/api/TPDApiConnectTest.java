package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.op.TPDCreateHost;

import stub.array.StandInArray;

/** Logging in to an array over the plain and the TLS data port, and what the login allows. */
public class TPDApiConnectTest {

    /**
     * Shared by every test here; started before the first and stopped after the last.
     */
    private static StandInArray s_array;

    @BeforeClass
    public static void startArray() throws Exception {
        s_array = StandInFixture.start();
    }

    @AfterClass
    public static void stopArray() {
        s_array.stop();
    }

    @After
    public void disconnect() throws Exception {
        // Runs after every test, failed ones too, so a login left over from one test does not
        // spoil the connection count in the next.
        StandInFixture.disconnect();
    }

    @Test
    public void plainLoginLoadsTheArray() throws Exception {
        StandInFixture.connect(s_array, "admin", "admin123", false);
        TPDStorageArray array = StandInFixture.array();
        assertEquals("standin", array.getName());
        assertEquals("2FF70002AC00F00D", array.getUID());
        assertTrue(TPDApi.getInstance().isCurrentUser(array.getUID(), "admin"));
    }

    @Test
    public void tlsLoginTrustsTheBundledStore() throws Exception {
        StandInFixture.connect(s_array, "admin", "admin123", true);
        TPDStorageArray array = StandInFixture.array();
        assertEquals("standin", array.getName());
        // The secure flag is looked up by array UID, not by address.
        assertTrue(TPDApi.getInstance().isConnectionSecure(array.getUID()));
    }

    /** A connection stopped by the progress dialog's Cancel once its link stood may be made again. */
    @Test
    public void stoppedConnectionCanBeMadeAgain() throws Exception {
        TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
        short port = (short) s_array.getPlainPort();
        // Goes straight to the connector factory rather than through TPDApi, so only the link
        // itself is exercised.
        factory.makeConnection(StandInFixture.IP, "admin", "admin123", false, port);
        factory.stopConnection(StandInFixture.IP);
        // After the first link was stopped, a second link to the same address must still be made.
        assertNotNull(factory.makeConnection(StandInFixture.IP, "admin", "admin123", false, port));
        // Stops the second link as well, so it does not outlive the test.
        factory.stopConnection(StandInFixture.IP);
    }

    @Test
    public void disconnectedArrayHasNoPortPersona() throws Exception {
        StandInFixture.connect(s_array, "admin", "admin123", false);
        TPDStorageArray array = StandInFixture.array();
        // Disconnecting first means the persona lookup runs against an array that is no longer
        // connected, and it must give null.
        StandInFixture.disconnect();
        assertNull(TPDApi.getInstance().getArrayManager().getPersona(array, 1));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            StandInFixture.connect(s_array, "admin", "wrong-password", false);
            fail("login with a wrong password succeeded");
        } catch (TPDException expected) {
            // A refused login must leave no connection behind.
            assertEquals(0, TPDApi.getInstance().getConnectionCount());
        }
    }

    @Test
    public void browseUserMayNotChangeTheArray() throws Exception {
        StandInFixture.connect(s_array, "guest", "guest123", false);
        TPDStorageArray array = StandInFixture.array();
        try {
            TPDApi.getInstance().getHostManager().createHost(array,
                new TPDCreateHost("forbidden", null, null, null, null, null, null, null));
            fail("a browse user created a host");
        } catch (TPDException expected) {
            // Passing the message as the assertion text makes a failure show what the array
            // actually replied.
            assertTrue(expected.getMessage(), expected.getMessage().contains("Permission denied"));
        }
    }
}
