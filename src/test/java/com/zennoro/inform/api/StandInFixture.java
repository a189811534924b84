package com.zennoro.inform.api;

import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.Callable;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;

import stub.array.StandInArray;

/**
 * Starts the stand-in array of stubs/ on free loopback ports and connects TPDApi to it, as the
 * login dialog does.
 */
public final class StandInFixture {

    public static final String IP = "127.0.0.1";

    private StandInFixture() {
    }

    public static StandInArray start() throws Exception {
        StandInArray array = new StandInArray();
        // Zero is passed for all three ports, and the actual plain, TLS and event ports are read
        // back later through the getters.
        array.start(0, 0, 0);
        return array;
    }

    static void connect(StandInArray array, String user, String password, boolean secure) throws Exception {
        // Only the data port depends on the secure flag; the event port is the same either way.
        int port = secure ? array.getTlsPort() : array.getPlainPort();
        TPDApi.getInstance().connect(IP, user, password, secure, (short) port, (short) array.getEventPort());
    }

    /**
     * Logs in over the plain port and waits until the event link is up, so that changes reach
     * the program as refresh events; returns the connected array.
     */
    static TPDStorageArray connectLinked(StandInArray array, String user, String password) throws Exception {
        connect(array, user, password, false);
        TPDStorageArray system = array();
        await("the event link", () -> array.getEventClientCount() > 0);
        return system;
    }

    /** The connected array, once the first poll has delivered it. */
    public static TPDStorageArray array() throws Exception {
        await("the array", () -> !TPDApi.getInstance().getArrayManager().getAllArrays().isEmpty());
        List<TPDBaseObject> arrays = TPDApi.getInstance().getArrayManager().getAllArrays();
        // Only the first cached array is returned, so with several arrays connected the list order
        // decides which one comes back.
        return (TPDStorageArray) arrays.get(0);
    }

    static void disconnect() throws Exception {
        // Does nothing when no connection is open, so it is harmless after a refused login.
        if (TPDApi.getInstance().getConnectionCount() > 0) {
            TPDApi.getInstance().disconnect(IP);
            await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
        }
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        await(what, condition, 30000);
    }

    public static void await(String what, Callable<Boolean> condition, long millis) throws Exception {
        // Deadline in wall-clock milliseconds; the condition is tried every 100 ms until it passes
        // or the deadline comes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // Reached only after the deadline; fail throws AssertionError, so the caller never goes
        // on.
        fail("timed out waiting for " + what);
    }

    public static boolean hasName(List<TPDBaseObject> objects, String name) {
        return named(objects, name) != null;
    }

    public static TPDBaseObject named(List<TPDBaseObject> objects, String name) {
        for (TPDBaseObject o : objects) {
            // Calling equals on the argument lets objects with a null name be skipped without
            // error; with duplicate names the first one wins.
            if (name.equals(o.getName())) {
                return o;
            }
        }
        return null;
    }
}
