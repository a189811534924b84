package com.zennoro.inform.data.array.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * This is a base class for the TPDLocateCagePort and TPDLocateCageMag classes.
 */
public class TPDLocateCage extends TPDBaseOp {

   /*
    * Member Variables
    */

   /**
    * m_timer - Time in minutes.
    */
   private int   m_timer = -1;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param timer Time in minutes.
    * @param name  The name of the cage.
    */
   public TPDLocateCage(int timer, String name) {
      // Timer is kept as given, in minutes. Every constructor sets it, so the field's -1 default
      // is never seen.
      super(name);
      m_timer = timer;
   }

   /**
    * Returns the time the operation will run for.
    */
   public int getTimer() {
      return m_timer;
   }

}
