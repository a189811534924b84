/*
 * Defines a confirmation dialog that passes the smGUI.title key, a message key and the value 3 to
 * the base hideable dialog.
 */
package com.zennoro.inform.ui.sm.swingx.dialog.warning;

import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;

import java.awt.Component;

public class SmUserPrivilegeConflictConfirmationDialog extends TPDAbstractUserHideableDialog {
	public SmUserPrivilegeConflictConfirmationDialog() {
		super(null, null, 3, null, null);
	}

	public SmUserPrivilegeConflictConfirmationDialog(Component parentCmpnt) {
		super(parentCmpnt, "smGUI.title", 3, null, "hideableDialog.privilegeConflictConfirmation.message");
	}

	@Override
	public String getPreferenceKey() {
		// The message key is this key plus the .message suffix.
		return "hideableDialog.privilegeConflictConfirmation";
	}
}
