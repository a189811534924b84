/*
 * Builds the layout table: one row per storage array in m_objects, holding its name, serial
 * number, model, disk count, three chunklet totals summed over its disks, and the chunk size of
 * its first disk. getTableData fills each row by the index constants, so those constants,
 * m_headers and m_columnTypes must stay in the same order. The private helpers each walk the
 * array's disk list, casting every entry to TPDSystemDisk. The serial column is present in every
 * row but starts hidden.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDDiskChunks;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for implementing the methods of Layout Table Model
 */
public class SmLayoutTableModel extends TPDAbstractDataModel
{
  /** a logger file for this file */
  private static Logger logger = Logger.getLogger(SmLayoutTableModel.class);
  /**
   * Column indices into each row; each must match the position of its header and column type set
   * in the constructor.
   */
  public static final int NAME = 0;
  public static final int SERIAL = 1;
  public static final int MODEL = 2;
  public static final int PHYSICAL_DISKS = 3;
  public static final int TOTAL_CHUNKLETS = 4;
  public static final int TOTAL_FREE_CHUNKLETS = 5;
  public static final int TOTAL_FAILED_CHUNKLETS = 6;
  public static final int CHUNKSIZE = 7;

  /**
   * Creates a data model for a set of tpdBaseObject
   *
   * @param paths the list of tpd base objects
   */
  public SmLayoutTableModel(List<TPDBaseObject> paths)
  {
    super(paths);
    // Eight types, one per header and in the same order as the index constants; chunk size is
    // shown as a capacity, while the chunklet counts are plain numbers.
    m_columnTypes = new TPDColumnType[] {
      TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER,
      TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
      TPDColumnType.DEFAULT_CAPACITY
    };

    m_headers = new Object[] { TPDI18N.getString("system.label.name"),
        TPDI18N.getString("system.label.serialNumber"), TPDI18N.getString("common.label.model"),
        TPDI18N.getString("common.label.physicalDisks"),
        TPDI18N.getString("layout.label.totalChunklets"),
        TPDI18N.getString("layout.label.freeChunklets"),
        TPDI18N.getString("layout.label.failedChunklets"),
        TPDI18N.getString("layout.label.chunksize") };
  }
  @Override
  public List<Integer> getInitialHiddenColumns()
  {
    // Only the serial-number column starts hidden; its data is still built for every row.
    return (Arrays.asList(new Integer[]{SERIAL}));
  }

  
  
  public synchronized List<Object[]> getTableData()
  {
    List<Object[]> data = new ArrayList<Object[]>();
    TPDStorageArray  system =null;
    int size = m_objects.size();
    for (int i = 0; i < size; i++)
    {
      // Row length follows the header count, eight here, so every index up to CHUNKSIZE fits.
      Object[] row = new Object[m_headers.length];
       system = (TPDStorageArray) m_objects.get(i);
      // A null entry still yields a full row: text cells get TPDI18N.INVALID and numeric cells
      // zero, so sorting and display see no gaps.
      row[NAME] = system == null ? TPDI18N.INVALID : system.getName();
      row[SERIAL] = system == null ? Integer.valueOf(0) : system.getSerialNumber();
      row[MODEL] = system == null ? TPDI18N.INVALID : system.getModel();
      row[PHYSICAL_DISKS] = system == null ? 0 : system.getDiskCount();
      // The disk list is fetched once and shared by the three chunklet totals; for a null system
      // it stays null and those helpers are not called.
      List<TPDBaseObject> disks= system == null ? null : system.getDisks();
      row[TOTAL_CHUNKLETS] = system == null?0L:getTotalChunkletSize(disks);
      row[TOTAL_FREE_CHUNKLETS] = system == null?0L:getTotalFreeChunklets(disks);
      row[TOTAL_FAILED_CHUNKLETS] = system == null?0L:getTotalFailedChunklets(disks);
      row[CHUNKSIZE] = system == null?0L:getChunkSize(system);
      data.add(row);
    }

    return data;
  }
  
  // chunk size of the first disk of the system
  private long getChunkSize(TPDStorageArray storageArray){
	 
	  // The column shows the first disk's chunk size only; an array with no disks gives 0.
	  Iterator iterator = storageArray.getDisks().iterator();
          
		  if(iterator.hasNext()){
			  TPDBaseObject disk = (TPDBaseObject)iterator.next();
			  return ((TPDSystemDisk)disk).getChunkSize();
			  
		  }
	  
	  return 0;
	  
  }
  
  private long getTotalChunkletSize(List<TPDBaseObject> disks){
	  
	  long total = 0;

	  TPDSystemDisk[] pdisks = new TPDSystemDisk[disks.size()];
	  // toArray into a TPDSystemDisk array throws ArrayStoreException if any entry is of another
	  // type.
	  pdisks = disks.toArray(pdisks);
	  
	  // Per-disk counts from SmUtils are added into a long, e.g. {10, 20, 5} gives 35.
	  int[] chunklets = SmUtils.getTotalDiskChunklet(pdisks);
	  for(int i = 0;i<chunklets.length;i++){
		  total+=chunklets[i];
	  }
	  
	 return total; 
  }
  private long getTotalFreeChunklets(List<TPDBaseObject> disks){
	 
	  long total = 0;
	  
	  // A null or empty disk list gives 0 free chunklets.
	  if(disks == null || disks.isEmpty()) return total;
	  
	  TPDSystemDisk disk; 
	  for(TPDBaseObject temp: disks){
		  disk = (TPDSystemDisk)temp;
		  
		  // Failed disks add nothing; on the others, free chunklets are the normal chunks'
		  // unused-free plus unused-uninitialized counts, e.g. 40 + 8 = 48 for one disk, and a
		  // disk without normal chunks adds nothing.
		  if(disk.getOverallState() == TPDOverallState.FAILED)continue;
		 
		  TPDDiskChunks normal = disk.getNormalChunks();
		  if(normal == null)continue;
		  // The cast widens the first term, so the addition and the running total are done in long
		  // arithmetic.
		  total+= (long)normal.getUnusedFree()+normal.getUnusedUninit();
		 
	  }
	 return total; 
  }
  private long getTotalFailedChunklets(List<TPDBaseObject> disks){
    
    long total = 0;

    TPDSystemDisk disk; 
    for(TPDBaseObject temp: disks){
      disk = (TPDSystemDisk)temp;
      
      // Disks in the FAILED state are skipped here as well, so their chunklets are not counted.
      if(disk.getOverallState() == TPDOverallState.FAILED)continue;
     
      disk.getChunkSize();
      
      TPDDiskChunks normal = disk.getNormalChunks();
      // Failed chunklets are summed from both the normal and the spare chunk sets, used and
      // unused; e.g. normal 2 + 1 and spare 0 + 3 give 6 for the disk, and a missing set adds
      // nothing.
      if(normal != null)total+= (long)normal.getUnusedFail()+ normal.getUsedFail();

      TPDDiskChunks spare = disk.getSpareChunks();
      if(spare != null)total+= (long)spare.getUnusedFail()+ spare.getUsedFail();
    }
   return total; 
  }

 
}
