/*
 * Checks how the connector turns CLI records into typed objects and operations into command lines.
 * A ScriptedArray, built from an interface description and an array version, answers each command
 * with a canned reply and records every line the connector sends. The interface gives, per
 * command, which record position holds which property, and the version decides which options may
 * be used.
 */
package com.zennoro.inform.comm.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.op.TPDSetAlert;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;

/**
 * The translation rules of TpdTclMapping.xml and TpdTclOperations.xml, through the connector
 * talking to a scripted array.
 */
public class TPDCliTranslationTest {
	/**
	 * Positions for gethost: id 2, name 5, paths from 9; within each path list: protocol 0, port
	 * 3, WWN 4, IP 5, iSCSI name 6.
	 */
	private static final String HOST_IFC = "{gethostInd {{id 2} {name 5} {pstart 9}}} "
			+ "{hostpathInd {{protocol 0} {port 3} {hostWWN 4} {ipAddress 5} {iscsiName 6}}}";

	@Test
	public void hostRecordBecomesTypedPaths() throws Exception {
		ScriptedArray array = new ScriptedArray(HOST_IFC, "2.3.1");
		// Traced: index 2 is 7 (id), 5 is h1, and 9 and 10 are the two path lists; in the FC list
		// index 3 is 0:1:1 and 4 the WWN, and in the iSCSI list 5 is the IP and 6 the iSCSI name.
		array.replies.put("{gethost -verbose}", "0 {{- - 7 no - h1 1 no - "
				+ "{FC - - 0:1:1 10000000C9AABBCC - -} {iSCSI - - 1:2:1 - 10.0.0.9 iqn.2000-01.test:h1}}}");
		List<TPDBaseObject> paths = array.connect().getHostPaths();

		assertEquals(2, paths.size());
		TPDFCHostPath fc = (TPDFCHostPath) paths.get(0);
		// The WWN text is read as hexadecimal.
		assertEquals(new BigInteger("10000000C9AABBCC", 16), fc.getHostWWN());
		assertEquals("0:1:1", fc.getPort().toString());
		// The host UID ends in -host- followed by the host id 7.
		assertEquals("2FF70002AC000123-host-7", fc.getHostUID());
		TPDISCSIHostPath iscsi = (TPDISCSIHostPath) paths.get(1);
		assertEquals("iqn.2000-01.test:h1", iscsi.getISCSIName());
		assertEquals("10.0.0.9", iscsi.getIPAddress());
	}

	@Test
	public void propertyMissingFromInterfaceIsNotSet() throws Exception {
		String vvIfc = "{getvvInd {{id 0} {name 1} {baseTP 2} {snapDynamic 3} {cpgID 4} {userCpgID 5}";
		ScriptedArray array = new ScriptedArray(vvIfc + "}}", "2.3.1");
		// Positions 0 to 5 give id 12, name tp1, two yes flags, cpgID 4 and userCpgID 7; the 80 at
		// position 6 has no mapping yet.
		array.replies.put("getvv", "0 {{12 tp1 yes yes 4 7 80}}");
		TPDVolume vol = (TPDVolume) array.connect().getVolumes().get(0);
		// Without awarn2 the array has no second snapshot space: no 2SD, and a TPVV's ids swap.
		assertEquals(TPDTpType.TPVV, vol.getTpType());
		assertEquals(-1, vol.getCopyAllocWarning());
		assertEquals(7, vol.getCpgID());
		assertEquals(4, vol.getUserCpgID());

		// Replaces the interface reply with one that also maps awarn2 to position 6; the four
		// closing braces end the awarn2 entry, the property list, the getvvInd entry and the
		// payload, and the next connect reads it.
		array.replies.put("gettpdinterface", "0 {" + ScriptedArray.BASE_IFC + " " + vvIfc + " {awarn2 6}}}}");
		vol = (TPDVolume) array.connect().getVolumes().get(0);
		// Now the 80 lands in the copy allocation warning and the two CPG ids are no longer
		// swapped.
		assertEquals(80, vol.getCopyAllocWarning());
		assertEquals(4, vol.getCpgID());
	}

	@Test
	public void operationBecomesCommandLine() throws Exception {
		TPDHostPersona persona = new TPDHostPersona();
		persona.setID(2);
		TPDAddPath fcPaths = new TPDAddPath(null, new String[] { "10000000C9AABBCC", "10000000C9AABBCD" }, false, false);
		TPDCreateHost create = new TPDCreateHost("h1", "d1", persona, null, fcPaths, null, null, null);

		// Version 2.3.1 is below 2.3.2, so the persona option is left out.
		ScriptedArray old = new ScriptedArray("", "2.3.1");
		old.connect().createHost(create);
		// -persona needs 2.3.2; the paths are one word each
		assertTrue(old.received.contains("{createhost -domain d1 h1 10000000C9AABBCC 10000000C9AABBCD}"));

		ScriptedArray array = new ScriptedArray("", "2.3.2");
		TPDCliConnector conn = array.connect();
		conn.createHost(create);
		assertTrue(array.received.contains("{createhost -persona 2 -domain d1 h1 10000000C9AABBCC 10000000C9AABBCD}"));
		conn.setAlerts(new TPDSetAlert(Arrays.asList(3L, 5L), true, false, false));
		assertTrue(array.received.contains("{setalert ack 3 5}"));
		// the disk pattern goes out once; CPG growth in MB, a CPG template's growth as stored (bytes)
		conn.createCpg(new TPDCreateCpg("c1", -1, 8L << 30, -1, -1, null, null, null, null, null, null, null, "-p -devtype FC -rpm 15"));
		// 8L << 30 is 8589934592 bytes; divided by 1048576 that is the 8192 MB on the command
		// line.
		assertTrue(array.received.contains("{createcpg -p -devtype FC -rpm 15 -growinc 8192 c1}"));
		TPDTemplateValueNumber growth = new TPDTemplateValueNumber();
		growth.setValue(8L << 30);
		growth.setReadOnly(true);
		// -ro is for the fields not listed; a listed field is read-only when -roprops names it
		conn.createTemplate(new TPDCreateSetTemplateCpg("t1", null, false, null, null, null, null, null, null, null, null, growth, null, null));
		// Only the growth increment was given, and it was marked read-only, so it goes out in
		// bytes with -roprops growinc.
		assertTrue(array.received.contains("{createtemplate cpg -growinc 8589934592 -roprops growinc t1}"));
	}
}
