/*
 * Groups the cage-level inventory tables into one tabbed panel: cages, interface cards, magazines,
 * power supplies, SFPs and system disks. Each tab is an SmInventoryBasePanel subclass built for
 * the same array object, with its own TPDInventoryType. The array passed to setBasePanels fixes
 * the set that works with the filter panel, in the order given there rather than construction
 * order.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

public class SmInventoryCageSubsystemsPanel extends SmAdvancedTabbedBasePanel
{
    // constructors
    public SmInventoryCageSubsystemsPanel(SmManagerPanel manager, TPDBaseObject arrayObj)
    {
        super(manager, arrayObj);

        SmInventoryBasePanel cageTabPanel = new SmInventoryCagePanel(manager, arrayObj,
            TPDInventoryType.CAGE);
        SmInventoryBasePanel cardTabPanel = new SmInventoryInterfaceCardPanel(manager, arrayObj,
            TPDInventoryType.CAGE_CARD);
        SmInventoryBasePanel magTabPanel = new SmInventoryMagazinePanel(manager, arrayObj,
            TPDInventoryType.CAGE_MAG);
        SmInventoryBasePanel psTabPanel = new SmInventoryCagePsPanel(manager, arrayObj,
            TPDInventoryType.CAGE_PS);
        SmInventoryBasePanel sfpTabPanel = new SmInventoryCageSfpPanel(manager, arrayObj,
            TPDInventoryType.CAGE_SFP);
        // The disk tab is requested with SYS_DISK, not a CAGE_ type like its siblings.
        SmInventoryBasePanel diskTabPanel = new SmInventoryDiskPanel(manager, arrayObj,
            TPDInventoryType.SYS_DISK);

        // add the panels in the set that can be used together with the filter panel
        SmBasePanel basePanels[] = { cageTabPanel, cardTabPanel, sfpTabPanel, magTabPanel,
                diskTabPanel, psTabPanel };
        setBasePanels(basePanels);
        // Only the first panel in the array, the cage panel, receives the array object as its
        // filter object here.
        basePanels[0].setFilterObject(arrayObj);
    } // end constructor

    @Override
    public String getName()
    {
        return TPDI18N.getString("inventory.tab.cageSubsystems");
    } // end getName
} // end SmInventoryCageSubsystemsPanel
