/*
 * Connects once with the event link up, then creates an LD and two CPGs with the same name through
 * the provisioning manager. It checks that the LD shows up after a refresh and that the second CPG
 * is refused.
 */
package com.zennoro.inform.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;

import stub.array.StandInArray;

/** Operations sent through the managers change what the next poll returns. */
public class TPDApiOperationTest {

    private static StandInArray s_array;
    /**
     * The array that connectLinked returned, kept for the whole class.
     */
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

    @Test
    public void interactiveLdCreationAndDuplicateCpg() throws Exception {
        TPDStorageArray array = s_system;
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings settings = api.getProvisioningManager().getLdSettings(array);
        TPDSettingValue raid5 = null;
        // Picks the RAID setting whose command is r5; the last match wins, and raid5 stays null if
        // none is offered.
        for (TPDSettingValue v : settings.getRaid().getValues()) {
            raid5 = "r5".equals(v.getCmd()) ? v : raid5;
        }
        // 2048 MiB in bytes: 2048 × 1048576 = 2147483648, which is more than int holds, so the L
        // suffix is needed to keep the product from overflowing.
        api.getProvisioningManager().createLd(array, new TPDCreateLd("ld_r5", 2048L * 1048576, raid5, null,
            null, null, null, null, null, null, null, null));
        StandInFixture.await("the new LD",
            () -> StandInFixture.hasName(TPDApi.getInstance().getProvisioningManager().getAllLds(), "ld_r5"));
        TPDCreateCpg cpg = new TPDCreateCpg("cpg_dup", -1, -1, -1, -1, raid5, null, null, null, null, null, null, null);
        api.getProvisioningManager().createCpg(array, cpg);
        try {
            // The same TPDCreateCpg object is sent again, and the array must reply that the name
            // already exists.
            api.getProvisioningManager().createCpg(array, cpg);
            fail("a second CPG of the same name was created");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("already exists"));
        }
    }
}
