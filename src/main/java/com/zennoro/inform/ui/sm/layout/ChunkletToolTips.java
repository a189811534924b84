/*
 * Builds the tooltip suppliers that a ChunkletGrid's row labels, column labels and cells call with
 * a row index, a column index or a GridCell. Each supplier keeps the AllocationGrid and fetches
 * its ChunkletGrid on every call, so it follows grids and models set after the supplier was
 * created. Row tips describe the disk's cage, side, magazine, disk and system ID. Cell tips join
 * the cell's color name with the row label and column. Column tips format just the index.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDCageSide;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.ui.swingx.grid.ColorGridModel;
import com.zennoro.inform.ui.swingx.grid.GridCell;
import com.zennoro.inform.ui.swingx.grid.GridColorAssignments;
import com.zennoro.inform.ui.swingx.grid.GridLabelsModel;
import com.zennoro.inform.ui.swingx.grid.GridModel;
import com.zennoro.inform.ui.swingx.grid.GridRowLabels;
import com.zennoro.inform.ui.swingx.grid.ObjectToolTipIfc;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;

import org.apache.log4j.Logger;

/** 
* Helper class that implements object-specific tooltip text suppliers for
* chunklet grid labels and chunklet cells.
*/
public class ChunkletToolTips {
   /**
    * Logger.
    */
   private static Logger m_logger = Logger.getLogger(ChunkletToolTips.class);
    
    /**
     * Only the static factory methods are meant to be used, so no instances are created.
     */
    private ChunkletToolTips() {
    }
    
   /**
    * Returns a tooltip text supplier for chunklet grid rows that contain physical disk
    * information, and obtain the information maintained in the allocation object.
    * @param allocation object of chunklet cell allocation
    * @return ObjectToolTipIfc supplier
    */
public static ObjectToolTipIfc getGridRowPDPosToolTipSupplier(final AllocationGrid allocation) {
    ObjectToolTipIfc tootTipText = new ObjectToolTipIfc () {
        public Object getToolTipTextFrom(Object o) {
	        try {
        			ChunkletGrid grid = allocation.getChunkletGrid();
        			Integer row = ((Integer)o);
        			// disk indexed by row number
        			SmPhysicalDiskIndexMap pdIndex = (SmPhysicalDiskIndexMap)grid.getRowValueMap();
        			TPDSystemDisk disk = pdIndex.getByDisplayIndex(row);
			
        			TPDDiskPosition dpos = disk.getPosition();
        			
        			// use the last known position when the cage is negative
        			int c = dpos.getCage();
        			// A negative cage number makes the tooltip use the disk's last position for
        			// every field below.
        			if(c < 0) {
        				dpos = disk.getLastPosition();
        			}
		        
        			TPDCageSide cageSide = dpos.getSide();
        			String side = null;
        			if (cageSide == TPDCageSide.LEFT)
        				side = TPDI18N.getString("common.label.leftSide");
        			else if (cageSide == TPDCageSide.RIGHT)
        				side = TPDI18N.getString("common.label.rightSide");
				
			// When the side is neither left nor right, the short form leaves the side out; both
			// forms end with the disk's system ID.
			return side==null ? TPDI18N.format("grid.label.row.tooltip.short", dpos.getCage(), dpos.getMagazine(), dpos.getDisk(), disk.getSystemID()) :
				TPDI18N.format("grid.label.row.tooltip.long", dpos.getCage(), side, dpos.getMagazine(), dpos.getDisk(), disk.getSystemID());
	        	} catch (NullPointerException ne) {
	        		m_logger.error(ne.getMessage());
	        		return null;
	        	}
        }
    };
    return tootTipText;
}
  
/**
* Returns a tooltip text supplier for chunklet grid columns.
* @param allocation object of chunklet cell allocation
* @return ObjectToolTipIfc supplier
*/
public static ObjectToolTipIfc getGridColumnPDPosToolTipSupplier(final AllocationGrid allocation) {
    ObjectToolTipIfc tootTipText = new ObjectToolTipIfc () {
        public Object getToolTipTextFrom(Object o) {
        	Integer column = (Integer)o;
			return TPDI18N.format("grid.label.column.tooltip", column);
        }
    };
    return tootTipText;
}

/**
* Returns a tooltip text supplier for grid actual cells that 
* contain physical disk information, and obtain the information maintained 
* in an allocation object.
* @param allocation object of chunklet allocation
* @return ObjectToolTipIfc supplier
*/
public static ObjectToolTipIfc getGridCellPDPosToolTipSupplier(final AllocationGrid allocation) {
    ObjectToolTipIfc tootTipText = new ObjectToolTipIfc () {
        public Object getToolTipTextFrom(Object o) {


    			ChunkletGrid grid = allocation.getChunkletGrid();
    			GridCell cell = (GridCell)o;
    			GridModel gridModel = grid.getGridModel();
    			if (!gridModel.inGrid(cell.row, cell.col)) return null;
    			
    			String name = null;
    			if (gridModel.isOn(cell.row, cell.col)) {
    				GridColorAssignments colorAsign = allocation.getGridColor();
    				if (colorAsign != null) {
    					Color c = ((ColorGridModel)gridModel).getColor(cell.row, cell.col);
    					// getName may return null for a color with no assignment, and then the
    					// name part is left out.
    					name = colorAsign.getName(c);
    				}
    			}
    			StringBuffer buf = new StringBuffer();
	        	if (name != null) 
	        		buf.append(name).append("   ");
	        	
	        	GridRowLabels rowLabels = grid.getGridRowLabels();
	    		GridLabelsModel rowLabelsModel = (GridLabelsModel)rowLabels.getModel();
	        	
	        	buf.append(rowLabelsModel.getText(cell.row)).append(" ").append(cell.col);
	    		return buf.toString();
                         
        }
    };
    return tootTipText;
}

}
