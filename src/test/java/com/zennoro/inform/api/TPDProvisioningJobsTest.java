/*
 * Drives each provisioning job through the provisioning manager against a StandInArray connected
 * once per class, then confirms the outcome by polling the manager's lists. Jobs are asynchronous
 * from the test's view, so every check after a change goes through await, which re-reads a list
 * until a named object appears or disappears. Refused jobs must throw TPDException. Tests share
 * the array and its fixed objects, such as cpg_r1, vol1 and host1, and each one removes what it
 * creates.
 */
package com.zennoro.inform.api;

import static com.zennoro.inform.api.StandInFixture.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDVolumeSpaceSet;

import stub.array.StandInArray;

/** The provisioning jobs, sent through the provisioning manager, reach the stand-in and come back in the next poll. */
public class TPDProvisioningJobsTest {

    /**
     * 1L << 30 is 1073741824 bytes; a long, so products such as 6 * GB do not overflow int.
     */
    private static final long GB = 1L << 30;
    private static StandInArray s_array;
    private static TPDStorageArray s_system;
    private static TPDProvisioningManagerIfc s_pm;

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        s_system = StandInFixture.connectLinked(s_array, "admin", "admin123");
        s_pm = TPDApi.getInstance().getProvisioningManager();
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    /**
     * Waits until the object's presence equals present, then fetches the list once more and
     * returns the object, which is null when waiting for removal.
     */
    private static TPDBaseObject await(String name, Callable<List<TPDBaseObject>> list, boolean present) throws Exception {
        StandInFixture.await(name, () -> (named(list.call(), name) != null) == present);
        return named(list.call(), name);
    }

    private static TPDVolume volume(String name) throws Exception {
        // The method reference is called on every poll, so each check sees a fresh volume list.
        return (TPDVolume) await(name, s_pm::getAllVolumes, true);
    }

    private static TPDTemplateValueNumber number(long value, boolean readOnly) {
        TPDTemplateValueNumber number = new TPDTemplateValueNumber();
        number.setValue(value);
        number.setReadOnly(readOnly);
        return number;
    }

    /**
     * Passes only when the job throws TPDException; a normal return reaches fail, and any other
     * exception propagates and fails the test.
     */
    private static void refused(String what, Callable<Object> job) throws Exception {
        try {
            job.call();
            fail(what + " was not refused");
        } catch (TPDException expected) {
            // the array's own message reaches the caller
        }
    }

    @Test
    public void browseShowsEveryKindOfProvisioningObject() throws Exception {
        assertTrue(named(s_pm.getCpgs(s_system), "cpg_r1") != null);
        assertTrue(named(s_pm.getVolumes(s_system), "vol1") != null);
        assertFalse(s_pm.getLds(s_system).isEmpty());
        assertFalse(s_pm.getVluns(s_system, true).isEmpty());
        assertFalse(s_pm.getVluns(s_system, false).isEmpty());
    }

    @Test
    public void cpgIsCreatedAndRemovedButNotWhileInUse() throws Exception {
        // Only the name is given; every -1 and null leaves that setting unspecified.
        s_pm.createCpg(s_system, new TPDCreateCpg("cpg_job", -1, -1, -1, -1, null, null, null, null, null, null, null, null));
        TPDCpg cpg = (TPDCpg) await("cpg_job", s_pm::getAllCpgs, true);
        TPDCpg used = (TPDCpg) named(s_pm.getAllCpgs(), "cpg_r1");
        // cpg_r1 is the space of the volumes used elsewhere, so the array must refuse to remove
        // it.
        refused("removing a CPG that a volume uses", () -> {
            s_pm.removeCpg(used, true);
            return null;
        });
        s_pm.removeCpg(Arrays.asList(cpg), true);
        await("cpg_job", s_pm::getAllCpgs, false);
    }

    @Test
    public void volumesAndPhysicalCopiesGoThroughTheirWholeLife() throws Exception {
        // A count of 3 under the name vv_job yields vv_job.0, vv_job.1 and vv_job.2, each 4 GB, as
        // the later lookups show.
        s_pm.createVolume(s_system, new TPDCreateVolumeBase("vv_job", 3, 4 * GB, 0, -1, null, null, null, null, null, null,
            null, null, null, null, -1, -1));
        s_pm.createVolume(s_system, new TPDCreateVolumeFP("vv_src", 1, new TPDVolumeSpaceSet("cpg_r1", -1, -1),
            new TPDVolumeSpaceSet("cpg_r1", -1, -1), 2 * GB, null, null, -1, -1));
        TPDVolume src = volume("vv_src");
        // Waiting for the last of the three names.
        volume("vv_job.2");
        refused("a second volume of the same name", () -> {
            s_pm.createVolume(s_system, new TPDCreateVolumeBase("vv_src", 1, GB, 0, -1, null, null, null, null, null,
                null, null, null, null, null, -1, -1));
            return null;
        });
        // The check is made before any copy starts, so it reflects size alone.
        assertFalse("a smaller volume can not take the copy", s_pm.isPhysicalCopyAllowed(volume("vol1"), volume("vv_job.1")));
        // edit (rename and grow) and two physical copies
        s_pm.modifyVolume(volume("vv_job.0"), new TPDSetVolumeBase("vv_job.0", "vv_big", 2 * GB, -1, -1, null, null, -1, -1));
        // Both copies share one source, so removing the source later must take the copy still
        // attached to it.
        s_pm.createPhysicalCopy(src, volume("vv_job.1"), true);
        s_pm.createPhysicalCopy(src, volume("vv_job.2"), true);
        // The 4 GB vv_job.0 renamed and grown by 2 GB totals 4 + 2 = 6 GB. The named check comes
        // first so the condition fails fast while the rename is pending, instead of blocking in
        // volume's own wait.
        StandInFixture.await("the grown volume and the copies", () -> named(s_pm.getAllVolumes(), "vv_big") != null
            && volume("vv_big").getUserSpace().getTotal() == 6 * GB && volume("vv_job.2").isPhysCopyInProgress());
        TPDVolume copy = volume("vv_job.1");
        assertEquals("vv_src", s_pm.getParent(copy).getName());
        // stop, resync and promote one copy
        s_pm.stopPhysicalCopy(copy);
        s_pm.modifyCopy(copy, null, true, true);
        s_pm.promotePhysicalCopy(copy);
        // Promotion is seen as the copy turning into a BASE volume.
        StandInFixture.await("the promoted copy", () -> volume("vv_job.1").getType() == TPDVolumeType.BASE);
        // the source goes with its remaining copy; the promoted one stays
        s_pm.removeVolume(Arrays.asList(volume("vv_src")), true, true);
        s_pm.removeVolume(Arrays.asList(volume("vv_big")), true, false);
        await("vv_job.2", s_pm::getAllVolumes, false);
        await("vv_big", s_pm::getAllVolumes, false);
        // Checked after both awaits, so the poll already reflects both removals.
        assertTrue(named(s_pm.getAllVolumes(), "vv_src") == null && named(s_pm.getAllVolumes(), "vv_job.1") != null);
    }

    @Test
    public void virtualCopiesStayBehindTheArrayLicence() throws Exception {
        TPDVolume vol1 = volume("vol1");
        assertTrue(vol1.isSnapDynamic());
        // The volume is snap-dynamic, yet the manager must still deny a virtual copy.
        assertFalse(s_pm.isVirtualCopyAllowed(vol1));
    }

    @Test
    public void volumeIsExportedToAHostAndUnexported() throws Exception {
        TPDHost host = (TPDHost) named(TPDApi.getInstance().getHostManager().getAllHosts(), "host1");
        TPDVolume vol1 = volume("vol1");
        // lun - 1 is taken as already in use by vol1's existing VLUN, which the refusal below
        // relies on.
        int lun = s_pm.getNextVlunNumber(host);
        refused("a second VLUN on a LUN in use", () -> {
            s_pm.createVLUN(vol1, lun - 1, null, host, false, false, -1);
            return null;
        });
        // the host list counts the host's VLUNs again when the host manager tells of a host change
        AtomicBoolean hostChanged = new AtomicBoolean();
        // Registered before createVLUN so the change notice cannot arrive unobserved; removed
        // right after it has been seen.
        TPDComponentListener hosts = n -> hostChanged.set(true);
        TPDApi.getInstance().getHostManager().addComponentListener(hosts, Arrays.asList((Class) TPDHost.class));
        s_pm.createVLUN(vol1, lun, null, host, false, false, -1);
        // vol1 starts with one VLUN template, so two means the new one has been polled in.
        StandInFixture.await("the new VLUN template", () -> s_pm.getVluns(vol1, false).size() == 2);
        StandInFixture.await("the host change", hostChanged::get);
        TPDApi.getInstance().getHostManager().removeComponentListener(hosts);
        for (TPDBaseObject template : s_pm.getVluns(vol1, false)) {
            // Only the template on the new LUN is removed, so the count returns to the original
            // one.
            if (((TPDVlun) template).getID() == lun) {
                s_pm.removeVLUN(Arrays.asList((TPDVlun) template), false);
            }
        }
        StandInFixture.await("the VLUN removed", () -> s_pm.getVluns(vol1, false).size() == 1);
    }

    @Test
    public void reservationsOfAVolumeAreCleared() throws Exception {
        // Waits for the two reservations the array starts with.
        StandInFixture.await("the reservations", () -> s_pm.getReservations(s_system).size() == 2);
        s_pm.clearReservations(volume("vol1"));
        // The whole list emptying after clearing only vol1 shows both reservations belonged to
        // vol1.
        StandInFixture.await("no reservation", () -> s_pm.getAllReservations().isEmpty());
    }

    @Test
    public void cpgTemplateIsCreatedEditedAndRemovedAndItsNameIsUnique() throws Exception {
        // Kept as a variable because params holds this same object, and its read-only flag is
        // flipped before the edit below.
        TPDTemplateValueNumber growth = number(8 * GB, true);
        TPDCreateSetTemplateCpg params = new TPDCreateSetTemplateCpg();
        params.setName("t_job");
        params.setDescription("first");
        params.setWarnAlert(number(50, false));
        params.setGrowthIncrement(growth);
        s_pm.createCpgTemplate(s_system, params);
        TPDTemplateCPG template = (TPDTemplateCPG) await("t_job", s_pm::getAllTemplates, true);
        assertTrue(s_pm.isTemplateExists(s_system, "t_job"));
        // each field keeps its own Allow Override, whatever the one for unlisted fields; no unset field is held
        assertTrue(template.getGrowthIncrProp().isReadOnly() && !template.getWarnAlertProp().isReadOnly());
        assertTrue(template.getRaidProp() == null && template.getAvailabilityProp() == null);
        // params still carries the name t_job, so this create collides with the template just
        // made.
        refused("a second template of the same name", () -> {
            s_pm.createCpgTemplate(s_system, params);
            return null;
        });
        params.setDescription("second");
        // Makes unlisted fields read-only while growth becomes overridable, so the edit must carry
        // both changes through.
        params.setNotListedPropsRO(true);
        growth.setReadOnly(false);
        s_pm.modifyCpgTemplate(template, params);
        StandInFixture.await("the edited template",
            () -> "second".equals(((TPDTemplate) named(s_pm.getAllTemplates(), "t_job")).getDescription()));
        TPDTemplateCPG edited = (TPDTemplateCPG) named(s_pm.getAllTemplates(), "t_job");
        assertTrue(edited.isSysOptionsReadOnly() && !edited.getGrowthIncrProp().isReadOnly());
        s_pm.removeTemplate(template);
        await("t_job", s_pm::getAllTemplates, false);
    }

    @Test
    public void ldTemplateKeepsSizeOverrideAndTheStepSizeOfAnLd() throws Exception {
        // as Save as Template does: the LD's step size is one of the offered settings
        long ldStep = ((TPDLd) s_pm.getLds(s_system).get(0)).getSettings().getStepSize();
        TPDTemplateValueSetting step = new TPDTemplateValueSetting();
        // makeStepSize maps the LD's step size to a setting the array offers; a null value would
        // mean no offered setting matched.
        step.setValue(TPDApiUtil.makeStepSize(s_system, (int) ldStep));
        assertTrue("step size " + ldStep + " is offered", step.getValue() != null);
        step.setReadOnly(true);
        s_pm.createLdTemplate(s_system, new TPDCreateSetTemplateLd("tld_job", null, true, null, null, null, step, null,
            null, null, number(GB, false)));
        TPDTemplateLD template = (TPDTemplateLD) await("tld_job", s_pm::getAllTemplates, true);
        // The size number is created with read-only false, so it must stay overridable while the
        // unlisted system options turn read-only.
        assertTrue(template.isSysOptionsReadOnly() && !template.getSizeProp().isReadOnly());
        assertTrue(template.getStepSizeProp().isReadOnly());
        assertEquals(ldStep, template.getStepSizeProp().getValue());
        s_pm.removeTemplate(template);
    }
}
