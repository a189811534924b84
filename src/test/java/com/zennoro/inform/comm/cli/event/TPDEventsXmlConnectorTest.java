/*
 * Calls disconnect on a TPDEventsXmlConnector that never connected; the test passes as long as
 * nothing is thrown.
 */
package com.zennoro.inform.comm.cli.event;

import org.junit.Test;

/** A disconnect that comes while the event link is still being set up. */
public class TPDEventsXmlConnectorTest {

    @Test
    public void disconnectBeforeConnectEndsQuietly() throws Exception {
        // The disconnect thread calls this when the link is torn down right after login; a throw
        // here left the array connected for good.
        new TPDEventsXmlConnector().disconnect();
    }
}
