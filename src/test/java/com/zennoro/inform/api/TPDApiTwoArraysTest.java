package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.zennoro.inform.data.exception.TPDException;

import stub.array.StandInArray;

/** Two arrays side by side, one by 127.0.0.1 and one by localhost; the same array twice is refused. */
public class TPDApiTwoArraysTest {

    @Test
    public void twoArraysConnectAndOneDisconnects() throws Exception {
        StandInArray first = StandInFixture.start();
        StandInArray second = new StandInArray(1600002);
        second.start(0, 0, 0);
        TPDApi api = TPDApi.getInstance();
        try {
            StandInFixture.connect(first, "admin", "admin123", false);
            api.connect("localhost", "admin", "admin123", false, (short) second.getPlainPort(),
                (short) second.getEventPort());
            StandInFixture.await("both arrays", () -> api.getArrayManager().getAllArrays().size() == 2);
            assertTrue(StandInFixture.hasName(api.getArrayManager().getAllArrays(), "standin"));
            assertTrue(StandInFixture.hasName(api.getArrayManager().getAllArrays(), "standin-1600002"));
            assertEquals(2, api.getConnectionCount());
            try {
                // localhost with the first array's ports reaches an array that is already
                // connected under a new address, and that login must be refused.
                api.connect("localhost", "admin", "admin123", false, (short) first.getPlainPort(),
                    (short) first.getEventPort());
                fail("the same array connected twice");
            } catch (TPDException expected) {
                assertEquals(2, api.getConnectionCount());
            }

            // Disconnecting goes by the address that was used to connect.
            api.disconnect("localhost");
            StandInFixture.await("the disconnect", () -> api.getConnectionCount() == 1
                && api.getArrayManager().getAllArrays().size() == 1);
            assertFalse(StandInFixture.hasName(api.getArrayManager().getAllArrays(), "standin-1600002"));
        } finally {
            // Repeated in finally so a failure partway through still closes this connection; on
            // success it is a second call for an address already disconnected.
            api.disconnect("localhost");
            StandInFixture.disconnect();
            first.stop();
            second.stop();
        }
    }
}
