/*
 * A tabbed container that shows three layout views, VV, CPG and LD in that tab order, for the same
 * filter object and storage array. Each child panel receives this container as its page. Data
 * availability is reported by whichever tab is currently selected.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;

import org.apache.log4j.Logger;

public class SmLayoutChunkletPanel extends SmAdvancedTabbedBasePanel
{
    private static Logger m_logger = Logger.getLogger(SmLayoutChunkletPanel.class);
    
    
    public SmLayoutChunkletPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system)
    {
        super(manager, system);
        SmLDsLayoutPanel ldPanel = new SmLDsLayoutPanel(manager, filterObject, system, this);
        SmCpgsLayoutPanel cpgPanel = new SmCpgsLayoutPanel(manager, filterObject, system, this);
        SmVVsLayoutPanel vvPanel = new SmVVsLayoutPanel(manager, filterObject, system, this);
        setBasePanels(new SmBasePanel[] { vvPanel, cpgPanel, ldPanel });
    }
    
    @Override
    public boolean isDataAvailable()
    {
        // The selected tab must implement SmPageIfc, otherwise the cast fails; all three tabs
        // created in the constructor are passed as that page's children.
        return ((SmPageIfc)getSelectedComponent()).isDataAvailable();
    }
    
}
