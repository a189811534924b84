package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDI18N;

/**
 * This class allows the speed of the data object to be updated.
 */
public class TPDDevSpeed implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * m_speed - The speed in thousands of RPMs (revolutions per minute).
    */
   private int m_speed = -1;

   /*
    * Methods
    */

   /**
    * Default constructor that allows internal values for this object to be directly set.
    */
   public TPDDevSpeed() {
   }

   /**
    * Constructor that allows internal values for this object to be directly set.
    * @param speed The speed of the device in thousands of RPM's.
    */
   public TPDDevSpeed(int speed) {
      // Speed is in thousands of RPM, so 15 stands for 15,000 RPM. The field's -1 default means
      // unset.
      m_speed = speed;
   }

   /**
    * Sets the speed.
    * @param speed The speed in thousands of RPMs (revolutions per minute).
    */
   public void setSpeed(int speed) {
      // No range check is done, so any int, negatives included, is stored as given.
      m_speed = speed;
   }

   /**
    * Gets the speed.
    */
   public int getSpeed() {
      return m_speed;
   }

   /**
    * Update this object with information from the new object.
    *
    * @param obj An object containing the latest information.
    */
   @Override
   public void update(Object obj) {
      if (obj == null) {
         // A null source leaves the speed unchanged.
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDDevSpeed)) {
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      TPDDevSpeed other = (TPDDevSpeed) obj;

      // -1 is copied too, so an unset source resets this speed to unset.
      m_speed = other.m_speed;
   }

   /**
    * Indicates whether some other object is "equal to " this one.
    * <p>
    * 1. Verify that the object is not null.
    * 2. Verify that the object is an instance of TPDDevSpeed.
    * 3. Verify that the speeds are equals.
    * 4. return true.
    *
    * @param obj the reference object with which to compare.
    *
    * @return    <code>true</code> if this object is the same as the obj
    * argument; <code>false</code> otherwise.
    */
   @Override
   public boolean equals(Object obj) {

      // Verify that the object is not null.
      if (obj == null) {
         return false;
      }

      // Check that the object is an instance of TPDDevSpeed.
      if (!(obj instanceof TPDDevSpeed)) {
         return false;
      }

      TPDDevSpeed other = (TPDDevSpeed) obj;

      // Verify that the speeds are equals.
      if (m_speed != other.m_speed) {
         // Two unset speeds, both -1, compare equal.
         return false;
      }

      // The two are the same speed.
      return true;
   }

   /**
    * Returns the speed formatted with its localized unit.
    */
   @Override
   public String toString() {
      // Build a key to get i18n label.
      String key = getClass().getSimpleName() + ".unit";
      // Format the speed using the localized pattern.
      return TPDI18N.formatWithBundle("API", key, m_speed);
   }
}
