/*
 * Variant of the active VLUN model for a details view that starts with columns 0, 1, 3 and 4 and
 * the mode, type and usage columns hidden.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.Arrays;
import java.util.List;

public class SmActiveVLUNsDetailTableModel extends SmActiveVLUNsTableModel {

	public SmActiveVLUNsDetailTableModel(List<TPDBaseObject> vluns) {
		super(vluns);
	}
	
	@Override
	public List<Integer> getInitialHiddenColumns() {
		return Arrays.asList(new Integer[] { 0, 1, 3, MODE, TYPE, USAGE, 4 });
	}
}
