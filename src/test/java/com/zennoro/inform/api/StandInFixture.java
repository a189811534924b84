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
final class StandInFixture {

    static final String IP = "127.0.0.1";

    private StandInFixture() {
    }

    static StandInArray start() throws Exception {
        StandInArray array = new StandInArray();
        array.start(0, 0, 0);
        return array;
    }

    static void connect(StandInArray array, String user, String password, boolean secure) throws Exception {
        int port = secure ? array.getTlsPort() : array.getPlainPort();
        TPDApi.getInstance().connect(IP, user, password, secure, (short) port, (short) array.getEventPort());
    }

    /** The connected array, once the first poll has delivered it. */
    static TPDStorageArray array() throws Exception {
        await("the array", () -> !TPDApi.getInstance().getArrayManager().getAllArrays().isEmpty());
        List<TPDBaseObject> arrays = TPDApi.getInstance().getArrayManager().getAllArrays();
        return (TPDStorageArray) arrays.get(0);
    }

    static void disconnect() throws Exception {
        if (TPDApi.getInstance().getConnectionCount() > 0) {
            TPDApi.getInstance().disconnect(IP);
            await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
        }
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    static boolean hasName(List<TPDBaseObject> objects, String name) {
        for (TPDBaseObject o : objects) {
            if (name.equals(o.getName())) {
                return true;
            }
        }
        return false;
    }
}
