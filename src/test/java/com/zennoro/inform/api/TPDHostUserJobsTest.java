package com.zennoro.inform.api;

import static com.zennoro.inform.api.StandInFixture.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.security.user.SmSecurityWizardPage;

import stub.array.StandInArray;

/** Host, user, domain and session jobs, each reaching the stand-in and coming back in a poll. */
public class TPDHostUserJobsTest {

    private static StandInArray s_array;
    private static TPDStorageArray s_system;
    /**
     * The TPDApi singleton, taken once when the class loads and used by every test.
     */
    private static TPDApi s_api = TPDApi.getInstance();

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        login("admin", "admin123", false);
    }

    private static void login(String user, String password, boolean again) throws Exception {
        // A repeat login disconnects first, because a second connection to the same array is
        // refused.
        if (again) {
            StandInFixture.disconnect();
        }
        // s_system is replaced on every login, so it has to be read again after any login.
        s_system = StandInFixture.connectLinked(s_array, user, password);
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    private static TPDHost host(String name) throws Exception {
        // Waits up to 30 seconds for the host to appear, then looks it up once more for the return
        // value.
        StandInFixture.await("host " + name, () -> named(s_api.getHostManager().getAllHosts(), name) != null);
        return (TPDHost) named(s_api.getHostManager().getAllHosts(), name);
    }

    private static TPDArrayUser user(String name) throws Exception {
        StandInFixture.await("user " + name, () -> named(s_api.getUserManager().getArrayUsers(), name) != null);
        return (TPDArrayUser) named(s_api.getUserManager().getArrayUsers(), name);
    }

    @Test
    public void browseHostsWithPathsAndFreeInitiators() throws Exception {
        TPDHostManagerIfc hosts = s_api.getHostManager();
        TPDHost host1 = host("host1");
        assertEquals(2, hosts.getHostPaths(host1).size());
        assertEquals("Lab rack 2", host1.getDescriptors().getLocation());
        assertFalse(hosts.getAvailHostPaths(s_system).isEmpty());
        assertTrue(hosts.isHostExists(s_system, "host1"));
    }

    @Test
    public void createEditAndRemoveAHost() throws Exception {
        TPDHostManagerIfc hosts = s_api.getHostManager();
        TPDHostDescriptors desc = new TPDHostDescriptors();
        desc.setOS("ESX");
        // Persona 11, one FC path with two WWNs, one iSCSI path and CHAP settings; the check for
        // three paths below counts each WWN and the iSCSI name as one path.
        TPDCreateHost create = new TPDCreateHost("esx1", null, hosts.getPersona(s_system, 11), desc,
            new TPDAddPath(null, new String[] {"10000000C9A1B2D1", "2100001B32A0B0C0"}, false, true),
            new TPDAddPath(null, new String[] {"iqn.2004-01.org.example:client0"}, true, true),
            new TPDSetHostChap("esx1", true, "chapuser", false, "secret123456"), null);
        hosts.createHost(s_system, create);
        try {
            // Sending the same create a second time must be refused because the name already
            // exists.
            hosts.createHost(s_system, create);
            fail("a second host of the same name was created");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("already"));
        }
        TPDHost esx1 = host("esx1");
        assertEquals(11, esx1.getPersona());
        assertEquals(3, hosts.getHostPaths(esx1).size());
        assertTrue(esx1.getInitChapEnabled());

        // Removes one of the two WWNs, which leaves two paths, and the await below checks that
        // count.
        hosts.removeFCPath(esx1, new String[] {"2100001B32A0B0C0"}, true);
        hosts.clearCHAP(esx1, false);
        // Renames esx1 to esx2 and sets persona 2 in a single call.
        hosts.modifyHost(esx1, new TPDSetHost("esx1", "esx2", 2, desc));
        StandInFixture.await("the edited host", () -> host("esx2").getPersona() == 2
            && hosts.getHostPaths(host("esx2")).size() == 2 && !host("esx2").getInitChapEnabled());
        TPDHost esx2 = host("esx2");

        // Deletes the renamed host, then tries to delete host1, which the array refuses because it
        // still has VLUNs.
        hosts.deleteHost(esx2);
        try {
            hosts.deleteHost(host("host1"));
            fail("a host with exported volumes was removed");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("VLUN"));
        }
        // Confirms esx2 has left the cache after a refresh; the refused deletion of host1 leaves
        // host1 in place.
        StandInFixture.await("the host removal", () -> named(hosts.getAllHosts(), "esx2") == null);
    }

    /** The short form takes all WWNs as one string and makes them the new host's FC paths. */
    @Test
    public void createAHostFromAWwnString() throws Exception {
        TPDHostManagerIfc hosts = s_api.getHostManager();
        // Both WWNs go in one space-separated string, and the UID returned must match the UID of
        // the cached host.
        String uid = hosts.createHost(s_system, "fc1", "10000000C9A1B2D2 2100001B32A0B0C1", null, null);
        TPDHost fc1 = host("fc1");
        assertEquals(uid, fc1.getUID());
        StandInFixture.await("the FC paths", () -> hosts.getHostPaths(host("fc1")).size() == 2);
        hosts.deleteHost(fc1);
        StandInFixture.await("the host removal", () -> named(hosts.getAllHosts(), "fc1") == null);
    }

    @Test
    public void createEditAndRemoveUsers() throws Exception {
        TPDUserManagerIfc users = s_api.getUserManager();
        // the own password: the session logs in again and the changes below still come back
        users.setPassword(user("admin"), "admin456");
        // alice gets edit rights and carol browse-only rights.
        users.createArrayUser(s_system, "alice", "alice123", false, null, TPDUserRole.INSERV_EDIT);
        users.createArrayUser(s_system, "carol", "carol123", false, null, TPDUserRole.INSERV_BROWSE);
        try {
            // Creating alice again must fail with a reply saying the user already exists.
            users.createArrayUser(s_system, "alice", "alice123", false, null, TPDUserRole.INSERV_EDIT);
            fail("a second user of the same name was created");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("already"));
        }
        TPDArrayUser alice = user("alice");
        // Adds browse rights in the engineering domain; after the all-domain privilege is removed,
        // only this one remains, as the await checks.
        users.addToArrayUser(alice, users.getDomain(s_system, "engineering"), TPDUserRole.INSERV_BROWSE);
        // the privilege in every domain, as the edit wizard lists it
        users.removeFromArrayUser(alice, SmSecurityWizardPage.getDomainAll(s_system.getUID()));
        users.setPassword(alice, "alice456");
        try {
            // A three-letter password must be refused with a message that mentions the password.
            users.setPassword(alice, "abc");
            fail("a too short password was taken");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("password"));
        }
        try {
            // Removing the admin user who is logged in must be refused.
            users.removeArrayUser(user("admin"));
            fail("the logged-in user was removed");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("current user"));
        }
        users.removeArrayUser(user("carol"));
        StandInFixture.await("the privilege change", () -> named(users.getArrayUsers(), "carol") == null
            && "engineering".equals(user("alice").getDomainPriv().get(0).getName())
            && user("alice").getDomainPriv().size() == 1);
        users.removeArrayUser(user("alice"));
        StandInFixture.await("the user removal", () -> named(users.getArrayUsers(), "alice") == null);
        // Puts back the original admin password so later logins with admin123 still work.
        users.setPassword(user("admin"), "admin123");
    }

    @Test
    public void domainChangesAreRefusedWithoutTheDomainsLicence() throws Exception {
        TPDUserManagerIfc users = s_api.getUserManager();
        // Waits for the engineering domain to be polled before the jobs use it.
        StandInFixture.await("the seeded domain", () -> users.getDomain(s_system, "engineering") != null);
        TPDDomain engineering = users.getDomain(s_system, "engineering");
        TPDHost host1 = host("host1");
        // Five domain jobs wrapped as Callables so one loop can check that each is refused; the
        // void calls return null to fit Callable.
        List<Callable<Object>> jobs = Arrays.<Callable<Object>>asList(
            () -> users.createDomain(s_system, "finance", "money"),
            () -> users.checkMoveToDomain(engineering, host1),
            () -> {
                users.moveToDomain(engineering, host1);
                return null;
            }, () -> {
                users.updateDomain(engineering, "accounts", "books");
                return null;
            }, () -> {
                users.removeDomain(engineering);
                return null;
            });
        for (Callable<Object> job : jobs) {
            try {
                // Every job must throw a TPDException saying it is not licensed, and reaching fail
                // means one of them got through.
                job.call();
                fail("a domain change was made without the licence");
            } catch (TPDException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("not licensed"));
            }
        }
    }

    @Test
    public void passwordWithASpaceLogsIn() throws Exception {
        TPDUserManagerIfc users = s_api.getUserManager();
        // The password contains a space, and the login below must still succeed with it.
        users.createArrayUser(s_system, "dave", "open sesame", false, null, TPDUserRole.INSERV_EDIT);
        // Waits until dave is cached before logging in as dave.
        user("dave");
        try {
            login("dave", "open sesame", true);
        } finally {
            // Always logs back in as admin, so the removal below and the remaining tests have
            // admin rights.
            login("admin", "admin123", true);
        }
        users.removeArrayUser(user("dave"));
        StandInFixture.await("the user removal", () -> named(users.getArrayUsers(), "dave") == null);
    }

    /** Logs in on a CLI socket of its own, as another program would. */
    private static Socket cliSession(String user, String password) throws Exception {
        Socket s = new Socket(StandInFixture.IP, s_array.getPlainPort());
        // ISO-8859-1 is used for both directions of the text protocol.
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        // Skips the first line the server sends before the login.
        in.readLine();
        // Sends the login as a braced list: user, password and a third word.
        new PrintStream(s.getOutputStream(), true, "ISO-8859-1").println("{" + user + " " + password + " clear}");
        // A reply that starts with 0 is taken as a successful login.
        assertTrue(in.readLine().startsWith("0"));
        return s;
    }

    private static TPDUserConnection session(String user) throws Exception {
        // Matches the connection by user name and returns the first match.
        for (TPDBaseObject o : s_api.getUserManager().getUserConnections(s_system)) {
            if (user.equals(o.getName())) {
                return (TPDUserConnection) o;
            }
        }
        return null;
    }

    @Test
    public void disconnectAnotherSession() throws Exception {
        // try-with-resources closes the guest socket even if the drop fails.
        try (Socket guest = cliSession("guest", "guest123")) {
            StandInFixture.await("the guest session", () -> session("guest") != null);
            s_api.getUserManager().dropUserConnection(session("guest"));
            try {
                // read gives -1 once the array closes the stream; a reset is accepted in its
                // place.
                assertEquals(-1, guest.getInputStream().read());
            } catch (java.net.SocketException reset) {
                // the stand-in resets a dropped session
            }
        }
        // The dropped session must also leave the polled list of connections.
        StandInFixture.await("the dropped session", () -> session("guest") == null);
    }

    private static TPDUserConnection ownSession() throws Exception {
        for (TPDBaseObject o : s_api.getUserManager().getUserConnections(s_system)) {
            // isCurrent marks the session that belongs to this program's own login.
            if (((TPDUserConnection) o).isCurrent()) {
                return (TPDUserConnection) o;
            }
        }
        return null;
    }

    @Test
    public void droppingTheOwnSessionDisconnects() throws Exception {
        // A fresh admin login, so this test owns a known session.
        login("admin", "admin123", true);
        StandInFixture.await("the own session", () -> ownSession() != null);
        s_api.getUserManager().dropUserConnection(ownSession());
        // Dropping its own session ends the connection, and the count falling to zero shows the
        // program noticed.
        StandInFixture.await("the own removal noticed", () -> s_api.getConnectionCount() == 0);
        // Logs in again without disconnecting first, because the connection is already gone.
        login("admin", "admin123", false);
    }

    @Test
    public void readOnlyUserMayNotChange() throws Exception {
        assertTrue(s_api.isOperationAllowed(s_system.getUID(), TPDOperation.USER_CREATE));
        // the stand-in's licence has no domains: domain changes stay refused even to the super user
        assertFalse(s_api.isOperationAllowed(s_system.getUID(), TPDOperation.DOMAIN_CREATE));
        // As guest, every listed change must be refused, and admin is restored in finally.
        login("guest", "guest123", true);
        try {
            for (TPDOperation op : new TPDOperation[] {TPDOperation.HOST_CREATE, TPDOperation.USER_CREATE,
                TPDOperation.USER_CONN_REMOVE}) {
                assertFalse(op.name(), s_api.isOperationAllowed(s_system.getUID(), op));
            }
        } finally {
            login("admin", "admin123", true);
        }
    }
}
