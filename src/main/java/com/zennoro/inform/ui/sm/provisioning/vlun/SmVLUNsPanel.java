/*
 * Tabbed container with two tabs, an active VLUN panel and a VLUN template panel, both built with
 * the same filter object. Focus handling that carries a filter object first applies it and then
 * delegates to the two-argument handleFocus.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

public class SmVLUNsPanel extends SmAdvancedTabbedBasePanel {
	
	// constructor
    public SmVLUNsPanel(SmManagerPanel manager) {
    	// A panel built this way starts with a null filter object.
    	this(manager, null);
    }
	
	// constructor
	public SmVLUNsPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
		super(manager, filterObject);
		
		// setup base panels
		setBasePanels(new SmBasePanel[]{
			new SmActiveVLUNPanel(manager, filterObject),
			new SmVLUNTemplatePanel(manager, filterObject)
		});
	}
	
	// get name of the panel
	@Override public String getName() {
		return TPDI18N.getString("common.label.vluns");
	}
	
	// handle focus
	@Override public void handleFocus(boolean focusReceived, boolean forceUnloadedData,
			TPDBaseObject filterObject) {
		// The filter is set before the focus is handled, so the tabs focus with the new object.
		setFilterObject(filterObject);
		handleFocus(focusReceived, forceUnloadedData);
	}
}
