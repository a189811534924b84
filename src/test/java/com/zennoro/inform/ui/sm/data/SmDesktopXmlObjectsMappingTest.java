/*
 * Checks that building SmDesktopXmlObjectsMapping registers schema actions with TPDActionFactory
 * together with their operations.
 */
package com.zennoro.inform.ui.sm.data;

import static org.junit.Assert.assertEquals;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;

import org.junit.Test;

public class SmDesktopXmlObjectsMappingTest {

	/**
	 * An action read from the desktop schema keeps the operation its permission check is made
	 * against.
	 */
	@Test
	public void schemaActionsKeepTheirOperation() {
		// Built only for its effect: the next line reads the action factory that this construction
		// fills.
		new SmDesktopXmlObjectsMapping();
		assertEquals(TPDOperation.HOST_CREATE, TPDActionFactory.getInstance().getAction("host.create").getOperation());
	}
}
