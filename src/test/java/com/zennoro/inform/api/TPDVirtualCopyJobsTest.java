/*
 * Checks that, with a licence covering neither feature, a thin volume and a virtual copy are both
 * refused with a "not licensed" message and never show up in later polls. A fully provisioned
 * volume created afterwards serves as a marker: once it appears, a poll has happened after the
 * refused jobs.
 */
package com.zennoro.inform.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDVolumeSpaceSet;

import stub.array.StandInArray;

/** Thin volumes and virtual copies stay behind the array's licence, which names neither. */
public class TPDVirtualCopyJobsTest {

    private static StandInArray s_array;
    private static TPDStorageArray s_system;

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        s_system = StandInFixture.connectLinked(s_array, "admin", "admin123");
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    /**
     * Unlike a plain refusal, the TPDException must mention "not licensed", so a refusal for any
     * other reason still fails.
     */
    private static void refused(String what, Callable<Object> job) throws Exception {
        try {
            job.call();
            fail(what + " was not refused");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("not licensed"));
        }
    }

    @Test
    public void thinVolumeAndVirtualCopyAreRefusedAndNothingIsMade() throws Exception {
        TPDProvisioningManagerIfc pm = TPDApi.getInstance().getProvisioningManager();
        TPDVolumeSpaceSet space = new TPDVolumeSpaceSet("cpg_r1", -1, -1);
        // The manager must leave TPVV out of the volume types it allows before the job is even
        // tried.
        assertFalse(pm.getAllowedVolumes(s_system).contains(TPDTpType.TPVV));
        refused("a thin volume", () -> {
            pm.createVolume(s_system, new TPDCreateVolumeTPVV("tp", 1, space, space, 1L << 30, null, null, null, -1, -1));
            return null;
        });
        TPDVolume vol1 = null;
        // Keeps the last volume named vol1, or null if there is none.
        for (TPDBaseObject o : pm.getAllVolumes()) {
            vol1 = "vol1".equals(o.getName()) ? (TPDVolume) o : vol1;
        }
        // An effectively final copy, so the lambda below can capture it.
        TPDVolume parent = vol1;
        refused("a virtual copy", () -> {
            pm.createVirtualCopy("vol1_vc", parent, true);
            return null;
        });
        // a volume made afterwards comes back in a poll; the refused ones do not
        pm.createVolume(s_system, new TPDCreateVolumeFP("fp", 1, space, space, 1L << 30, null, null, -1, -1));
        StandInFixture.await("the later volume", () -> StandInFixture.hasName(pm.getAllVolumes(), "fp"));
        assertFalse(StandInFixture.hasName(pm.getAllVolumes(), "tp") || StandInFixture.hasName(pm.getAllVolumes(), "vol1_vc"));
    }
}
