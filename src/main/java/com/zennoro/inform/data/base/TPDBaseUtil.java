package com.zennoro.inform.data.base;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.cage.TPDCageDisk;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains various utility methods to support TPDAPI data objects operations.
 */
public abstract class TPDBaseUtil {

   /*
    * Static Methods
    */

   /**
    * Locates an object within a list.
    *
    * @param list The list of objects.
    * @param obj  The object to find.
    */
   public static TPDBaseObject find(List<TPDBaseObject> list,
         TPDBaseObject obj) {
      // Matching uses sameObject, so only UID and parent UID count and the first match wins. A
      // null obj matches nothing and returns null, while a missing UID on obj or on an element
      // throws.
      for (TPDBaseObject temp : list) {
         if (temp.sameObject(obj)) {
            return temp;
         }
      }
      return null;
   }

   /**
    * Checks whether an object is within a list.
    *
    * @param list The list of objects.
    * @param obj  The object to find.
    */
   public static boolean contains(List<TPDBaseObject> list,
         TPDBaseObject obj) {
      // Same matching rule as find: only UID and parent UID are compared, and a missing UID
      // throws.
      for (TPDBaseObject temp : list) {
         if (temp.sameObject(obj)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Compares two List objects for equality.
    *
    * @param listOne The first list to compare.
    * @param listTwo The second list to compare.
    * @return    <code>true</code> if the objects are the same;
    * <code>false</code> otherwise.
    */
   public static boolean equals(List<TPDBaseObject> listOne,
         List<TPDBaseObject> listTwo) {

      // Check if both objects are null.
      if (listOne == null && listTwo == null) {
         return true;
      }

      // if only one object is null.
      if ( listOne == null && listTwo != null
        || listOne != null && listTwo == null) {
         return false;
      }
      // Check that list sizes are the same.
      if (listOne.size() != listTwo.size()) {
         // Equal sizes plus the two-way search below make the comparison ignore order but still
         // catch duplicates.
         return false;
      }
      // List sizes are the same so a one to one compare is ok.
      for (TPDBaseObject objOne: listOne) {
         // find matches on identity only. The equals call below then compares the full contents.
         TPDBaseObject objTwo = TPDBaseUtil.find(listTwo, objOne);
         if (objTwo == null) {
            return false;
         }
         // If the items do not match then we have different lists so return.
         if (!objOne.equals(objTwo)) {
            return false;
         }
      }

      // Repeat the check the other way.
      for (TPDBaseObject objTwo: listTwo) {
         // Needed when one list holds duplicates. For [a, a] against [a, b] the first loop passes,
         // and only this loop finds b missing.
         TPDBaseObject objOne = TPDBaseUtil.find(listOne, objTwo);
         if (objOne == null) {
            return false;
         }
      }

      // If we get here then both lists are the same.
      return true;
   }

   /**
    * Compares two TPDUpdateable objects for equality.
    *
    * @param objOne The first object to compare.
    * @param objTwo The second object to compare.
    * @return    <code>true</code> if the objects are the same;
    * <code>false</code> otherwise.
    */
   public static boolean equals(TPDUpdateable objOne,
         TPDUpdateable objTwo) {

      // Check if both objects are null.
      if (objOne == null && objTwo == null) {
         return true;
      }

      // Check if one object is null.
      if (objOne == null || objTwo == null) {
         return false;
      }
      // Both objects have values so do a one to one compare.
      return objOne.equals(objTwo);
   }

   /**
    * Compares two Calendar objects for equality.
    *
    * @param objOne The first object to compare.
    * @param objTwo The second object to compare.
    * @return    <code>true</code> if the objects are the same;
    * <code>false</code> otherwise.
    */
   public static boolean equals(Calendar objOne,
         Calendar objTwo) {

      // Check if both objects are null.
      if (objOne == null && objTwo == null) {
         return true;
      }

      // Check if one object is null.
      if (objOne == null || objTwo == null) {
         return false;
      }
      // Both objects have values do a one to one compare.
      return objOne.equals(objTwo);
   }

   /**
    * Compares two BigInteger objects for equality.
    *
    * @param objOne The first object to compare.
    * @param objTwo The second object to compare.
    * @return    <code>true</code> if the objects are the same;
    * <code>false</code> otherwise.
    */
   public static boolean equals(BigInteger objOne,
         BigInteger objTwo) {

      // Check if both objects are null.
      if (objOne == null && objTwo == null) {
         return true;
      }

      // Check if one object is null.
      if (objOne == null || objTwo == null) {
         return false;
      }
      // Both objects have values do a one to one compare.
      return objOne.equals(objTwo);
   }

   /**
    * Compares two TPDBaseObject objects for equality.
    *
    * @param objOne The first object to compare.
    * @param objTwo The second object to compare.
    * @return    <code>true</code> if the objects are the same;
    * <code>false</code> otherwise.
    */
   public static boolean equals(TPDBaseObject objOne,
         TPDBaseObject objTwo) {

      // Check if both objects are null.
      if (objOne == null && objTwo == null) {
         return true;
      }

      // Check if one object is null.
      if (objOne == null || objTwo == null) {
         return false;
      }
      // Both objects have value do a one to one compare.
      return objOne.equals(objTwo);
   }

   /**
    * Compares two Comparable arrays for equality. Both arrays are sorted
    * in place.
    *
    * @param arrayOne The first array to compare.
    * @param arrayTwo The second array to compare.
    * @return    <code>true</code> if the arrays contain the same elements,
    * otherwise <code>false</code> is returned.
    */
   public static boolean equals(Comparable[] arrayOne, Comparable[] arrayTwo) {

      // Check if both arrays are null.
      if (arrayOne == null && arrayTwo == null) {
         return true;
      }

      // Check if one array is null.
      if (arrayOne == null || arrayTwo == null) {
         return false;
      }

      // Arrays have elements so sort both arrays into the
      // same order for comparison.
      Arrays.sort(arrayOne);
      // Both caller arrays are reordered in place and stay sorted afterwards. Elements must be
      // non-null and mutually comparable, or the sort throws.
      Arrays.sort(arrayTwo);

      // After sorting, order no longer matters: {2, 1} and {1, 2} compare equal, but {1, 1, 2} and
      // {1, 2, 2} do not.
      return Arrays.equals(arrayOne, arrayTwo);
   }

   /**
    * Update the first list with object(s) from the second list.
    *
    * @param listOne The target list.
    * @param listTwo The source list
    */
   public static void update(List<TPDBaseObject> listOne,
         List<TPDBaseObject> listTwo) {

      // Handle the special case where List two is empty.
      if (listOne.size() != 0 && listTwo.size() == 0) {
         // If list one has object(s) but List two is empty,
         // clear List one.
         listOne.clear();
         // An empty source empties the target. When both lists are empty, the code falls through
         // the loops below and changes nothing.
         return;
      }

      // Handle the special case where List one is empty.
      if (listTwo.size() != 0 && listOne.size() == 0) {
         // If List one is empty, but List two has objects(s).
         listOne.addAll(listTwo);
         // The target receives the source's own instances, not copies, so later changes to them
         // show in both lists.
         return;
      }

      // Now both lists have elements so update list one with any changes.

      // Search the list looking for matching objects.
      Iterator<TPDBaseObject> itOne = listOne.iterator();
      // Removal goes through the iterator. Calling listOne.remove inside this loop can throw
      // ConcurrentModificationException.
      while (itOne.hasNext()) {
         // Try and find the node in the other list.
         TPDBaseObject objOne = itOne.next();
         // A matched target object is updated in place and keeps its instance. An unmatched one is
         // dropped.
         TPDBaseObject objTwo = TPDBaseUtil.find(listTwo, objOne);
         if (objTwo != null) {
            // Object matched so update the element.
            objOne.update(objTwo);
         } else {
            // Object not found in the other list, so remove it from list one.
            itOne.remove();
         }
      }

      // Repeat the check the other way, looking for objs to add.
      for (TPDBaseObject objTwo: listTwo) {
         // Source objects not already present are appended as the same instances, after the
         // existing ones.
         if (!TPDBaseUtil.contains(listOne, objTwo)) {
            // If list one does not contain the node in list two,
            // add it to the list one.
            listOne.add(objTwo);
         }
      }
   }

   /**
    * Find the particular System Disk associated with this cage disk.
    *
    * @param sysDisks - list of array Disks.
    * @param cageDisk - Disk from list of Disks in the cage
    * @return the corresponding Disk in the system, or null if none matches
    */
   public static TPDSystemDisk find(List<TPDBaseObject> sysDisks, TPDCageDisk cageDisk) {
      TPDSystemDisk disk = null;

      for (TPDBaseObject temp : sysDisks) {
         // Every element must be a TPDSystemDisk. Any other TPDBaseObject throws
         // ClassCastException.
         TPDSystemDisk sysDisk = (TPDSystemDisk) temp;

         // Check the World Wide Name.
         if (sysDisk.getWWN() == cageDisk.getWWN()) {
            disk = sysDisk;
            break;
         }

         // Check the current Disk position.
         TPDDiskPosition pos = sysDisk.getPosition();
         // A disk still in place is matched on its current position.
         if ((pos != null) && pos.equals(cageDisk.getPosition())) {
            disk = sysDisk;
            break;
         }

         // Check if this disk has been removed.
         if (pos == null) {
            // A null current position marks a removed disk, which is matched on its last known
            // position instead.
            pos = sysDisk.getLastPosition();
            if ((pos != null) && pos.equals(cageDisk.getPosition())) {
               disk = sysDisk;
            }
         }
      }
      // Null when no disk matches.
      return disk;
   }
}
