/*
 * Defines a confirmation dialog whose title, message and preference keys all share the
 * hidebleDialog.unsecureLogin prefix; the no-argument constructor passes null for parent, title
 * and message.
 */
package com.zennoro.inform.ui.sm.swingx.dialog.warning;

import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;

import java.awt.Component;

public class SmSecurityAlertConfirmationDialog extends TPDAbstractUserHideableDialog {
	public SmSecurityAlertConfirmationDialog() {
		super(null, null, 3, null, null);
	}

	public SmSecurityAlertConfirmationDialog(Component parentCmpnt) {
		super(parentCmpnt, "hidebleDialog.unsecureLogin.title", 3, null, "hidebleDialog.unsecureLogin.message");
	}

	@Override
	public String getPreferenceKey() {
		return "hidebleDialog.unsecureLogin";
	}
}
