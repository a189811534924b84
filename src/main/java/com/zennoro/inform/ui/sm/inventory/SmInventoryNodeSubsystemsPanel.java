/*
 * Builds the node subsystems tab, which groups one inventory view for each node component. The
 * constructor creates a sub-panel for each node inventory type and passes every one the same
 * manager and filter object. It then hands them to the tabbed base class through setBasePanels.
 * getName supplies the tab title from a localized resource key.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

public class SmInventoryNodeSubsystemsPanel extends SmAdvancedTabbedBasePanel
{

	public SmInventoryNodeSubsystemsPanel(SmManagerPanel manager, TPDBaseObject filterObj)
	{
		super(manager, filterObj);
		
		SmInventoryBasePanel nodePanel = new SmInventoryNodePanel(manager, filterObj, TPDInventoryType.NODE);
		// Each sub-panel is built with its matching TPDInventoryType, so the same filter object
		// yields a different slice of inventory in each tab.
		SmInventoryBasePanel nodeBatteryPanel = new SmInventoryNodeBatteryPanel(manager, filterObj, TPDInventoryType.NODE_BATTERY);		
		SmInventoryBasePanel cpuPanel = new SmInventoryCpuPanel (manager, filterObj, TPDInventoryType.NODE_CPU);
		SmInventoryBasePanel idePanel = new SmInventoryIdePanel (manager, filterObj, TPDInventoryType.NODE_INTERNAL_DRIVE);
		SmInventoryBasePanel physicalMemoryPanel = new SmInventoryPhysicalMemoryPanel (manager, filterObj, TPDInventoryType.NODE_MEM);
		SmInventoryBasePanel pciCardPanel = new SmInventoryPciCardPanel (manager, filterObj, TPDInventoryType.NODE_PCI);
		SmInventoryBasePanel nodePsPanel = new SmInventoryNodePsPanel (manager, filterObj, TPDInventoryType.NODE_PS);
		SmInventoryNodeSfpPanel nodeSfpPanel = new SmInventoryNodeSfpPanel(manager, filterObj, TPDInventoryType.NODE_SFP);

		// The order of this array, not the order of construction, sets the tab order: node, CPU,
		// internal drive, memory, PCI, SFP, power supply, then battery last.
		SmBasePanel[] basePanels = new SmBasePanel[] {nodePanel, cpuPanel, idePanel, physicalMemoryPanel, pciCardPanel, nodeSfpPanel, nodePsPanel, nodeBatteryPanel};
		setBasePanels(basePanels);
	}

    @Override
    public String getName()
    {
        // The title is looked up on every call, so it follows the current locale of TPDI18N.
        return TPDI18N.getString("inventory.tab.nodeSubsystems");
    }


}
