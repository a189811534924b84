/*
 * Passes every throwable except ThreadDeath to SmErrorUtil.logErrorAndExit; ThreadDeath is
 * ignored.
 */
package com.zennoro.inform.ui.sm;

import com.zennoro.inform.ui.sm.util.SmErrorUtil;

public class SmDialogExceptionHandler {

	public void handle(Throwable e) {
		if (!(e instanceof ThreadDeath)) {
			SmErrorUtil.logErrorAndExit(e);
		}
	}
}
