package com.zennoro.inform.ui.swingx.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A header click cycles ascending, descending, then unsorted, and holding control builds
 * multi-column sorts. Every change is written to the table preferences, so the model must be a
 * TPDTableModel.
 */
public class TPDTableRowSorter<M extends TableModel> extends TableRowSorter<M> {

	public TPDTableRowSorter(M model) {
		super(model);
	}
	
	/**
	 * Scans from the end, so only the last key for the column is removed. The keys are set and
	 * saved even when nothing matched.
	 */
	public void removeSortKey(int columnIndex) {
		// Copied because the sorter's own key list cannot be edited.
		List<SortKey> sortKeys = new ArrayList<SortKey>(this.getSortKeys());
		int size = sortKeys.size();
		for( int i=size-1; i >= 0; i--) {
			RowSorter.SortKey key = sortKeys.get(i);
			if( key.getColumn() == columnIndex ) {
				sortKeys.remove(i);
				break;
			}
		}
		// Fires the sort-order property change
		this.setSortKeys(sortKeys);		
		// Update the table preferences with the new sort keys
		((TPDTableModel)this.getModel()).setSortKeysPreference(sortKeys);
	}
	
	public boolean isSortKey(int columnIndex) {
		List<SortKey> sortKeys = new ArrayList<SortKey>(this.getSortKeys());
		int size = sortKeys.size();
		for( int i=size-1; i >= 0; i--) {
			RowSorter.SortKey key = sortKeys.get(i);
			if( key.getColumn() == columnIndex ) {
				return true;
			}
		}
		return false;
	}
	
	public void toggleSortOrder(int column, boolean ctrlDown) {

        if (column < 0 || column >= getModelWrapper().getColumnCount()) {	
        	throw new IndexOutOfBoundsException("column beyond range of TableModel");
        }
        
        if (isSortable(column)) {            
            List<SortKey> keys = new ArrayList<SortKey>(getSortKeys());
            int sortIndex;
            for (sortIndex = 0; sortIndex < keys.size(); sortIndex++) {
                if (keys.get(sortIndex).getColumn() == column) {
                    break;
                }
            }
            // An unsorted column replaces all keys unless control is down. With control it is
            // appended as the least significant key.
            if (sortIndex >= keys.size()) {
            	// Deselect any other selected columns if control is not down.
            	// Add to the existing set of selected columns if control is down				
                if (keys.size() > 0 && !ctrlDown) {
                	keys.clear();  
                }                
                // Column is currently unsorted, use the default
                // first sort order
                SortKey sortKey = new SortKey(column, SortOrder.ASCENDING);
                keys.add(sortKey);
            } 
            else if( sortIndex != 0 && sortIndex != keys.size()-1 ) {  
            	// Clicked on one of the multiply sorted columns that isn't the primary or least significant column,                
            	// move the clicked column key to the end of the list and cycle the sort direction
                SortKey old = keys.remove(sortIndex);                
            	// Deselect any other selected columns if control is not down
                if (keys.size() > 0 && !ctrlDown) {
                	keys.clear();  
                }                
                SortKey newOrder = toggle(old);
                if( newOrder == null ) {
                	keys.add(new SortKey(column, SortOrder.ASCENDING));
                }
                else {
                	keys.add(newOrder);
                }
            } 
            else {  // Clicked on the primary or least significant column, cycle the sort direction
                SortKey newOrder = toggle(keys.get(sortIndex));  
                if( keys.size() > 1 && !ctrlDown ) {  // Deselect any other multiply-sorted columns if control is not down                	
                    keys.clear();
                    if( newOrder == null ) { 
                    	keys.add(new SortKey(column, SortOrder.ASCENDING));
                    }
                    else {
                    	keys.add(newOrder);
                    }                	
                }
                else if( newOrder == null ) {
                	keys.remove(sortIndex);                	
                }
                else {
                	keys.set(sortIndex, newOrder);
                }
            }
            // Enforce the maximum sort key constraint set by the implementation 
            if (keys.size() > getMaxSortKeys()) {
                keys = keys.subList(0, getMaxSortKeys());
            }
            // Fires the sort-order property change
            this.setSortKeys(keys);
			// Update the table preferences with the new sort keys
			((TPDTableModel)this.getModel()).setSortKeysPreference(keys);
        }    	
	}
	
	/**
	 * Ascending becomes descending, descending becomes null (unsorted), and any other order
	 * becomes ascending.
	 */
	private SortKey toggle(SortKey key) {
        if (key.getSortOrder() == SortOrder.ASCENDING) {
            return new SortKey(key.getColumn(), 
                               SortOrder.DESCENDING);
        }
        if (key.getSortOrder() == SortOrder.DESCENDING) {
        	return null;  // Unsorted	
        }
        return new SortKey(key.getColumn(), 
                SortOrder.ASCENDING);		
	}
}
