package com.zennoro.inform.data.array.op;

/**
 * This is an internal class that contains the list of parameters
 * for locating a magazine of a cage.
 */

public class TPDLocateCageMag extends TPDLocateCage {

   /*
    * Member Variables
    */

   /**
    * m_magPosition - The position of the magazine.
    */
   private int        m_magPosition = -1;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param timer       time in minutes.
    * @param cageName    name of the cage.
    * @param magPosition magazine number.
    */
   public TPDLocateCageMag(int timer, String cageName, int magPosition) {
      super(timer, cageName);
      // Stored as given with no range check. getMagPosition returns exactly this value, including
      // negatives.
      m_magPosition = magPosition;
   }

   /**
    * Gets the magazine position of the cage.
    */
   public int getMagPosition() {
      return m_magPosition;
   }
}
