package com.zennoro.inform.data.array.op;

import com.zennoro.inform.data.array.TPDArrayDescriptors;

/**
 * This is an internal class that contains the list of parameters
 * for setting system properties.
 */
public class TPDSetSys {

   /*
    * Member Variables
    */

   /**
    * m_descriptors - system object that contains location and contact information.
    */
   private TPDArrayDescriptors   m_descriptors = null;

   /**
    * m_newName - new name of the system.
    */
   private String                m_newName = null;

   /*
    * Methods
    */

   /**
    * The constructor to set descriptors.
    *
    * @param descriptors System object that contains location and contact.
    */
   public TPDSetSys(TPDArrayDescriptors descriptors) {
      // Only the descriptors are set, so getNewName returns null for objects built by this
      // constructor.
      m_descriptors = descriptors;
   }

   /**
    * The constructor to set system name
    *
    * @param newName The new name of the system.
    */
   public TPDSetSys(String newName) {
      // Only the name is set, so getDescriptors returns null for objects built by this
      // constructor.
      m_newName = newName;
   }

   /**
    * The constructor to update descriptors and/or systemname
    *
    * @param descriptors System object that contains location and contact.
    * @param newName The new name of the system.
    */
   public TPDSetSys(TPDArrayDescriptors descriptors, String newName) {
      // Sets both. Either argument may be null, which gives the same result as the matching
      // single-argument constructor.
      m_descriptors = descriptors;
      m_newName = newName;
   }

   /**
    * Returns the descriptor object.
    */
   public TPDArrayDescriptors getDescriptors() {
      return m_descriptors;
   }

   /**
    * Returns the new name.
    */
   public String getNewName() {
      return m_newName;
   }
}
