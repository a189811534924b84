package com.zennoro.inform.data.array.op;

/**
 * This is an internal class that contains the list of parameters
 * for locating a system.
 */

public class TPDLocateSys {

   /*
    * Member Variables
    */

   /**
    * m_timer - Time in minutes.
    */
   private int     m_timer = -1;

   /**
    * m_noCages.
    */
   private Boolean m_noCages = null;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param timer    Time in minutes.
    * @param noCages  Split or nocages.
    */
   public TPDLocateSys(int timer, Boolean noCages) {
      m_timer = timer;
      // Kept as a Boolean, so null is a third state. Unboxing isNoCages() into a boolean throws
      // NullPointerException when null was passed.
      m_noCages = noCages;
   }

   /**
    * Returns the time the operation will run for in minutes.
    */
   public int getTimer() {
      return m_timer;
   }

   /**
    * Returns the split or nocages indication.
    */
   public Boolean isNoCages() {
      return m_noCages;
   }
}
