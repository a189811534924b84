package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDI18N;

/**
 * This class identifies the type of Device, fiber channel or nearline.
 */
public enum TPDDevType {
   UNKNOWN(0),
   FC(1),
   NL(2),
   IN_FILTER(99);

   /**
    * Value of this enum.
    */
   private int     m_value;

   /**
    * Constructor for this class.
    * @param value The numeric value of the device type.
    */
   TPDDevType(int value) {
      m_value = value;
   }

   /**
    * Gets the current value of this object.
    */
   public int getStateValue() {
      return m_value;
   }

   /**
    * Gets a TPDDevType object from an int value.
    *
    * @param value Value of device type.
    */
   public static TPDDevType getState(int value) {
      // Any unmatched int, including every value between 2 and 99, maps to UNKNOWN.
      for(TPDDevType state: TPDDevType.values()) {
         if (state.m_value == value) {
            return state;
         }
      }
      // If we get here then we are unknown.
      return UNKNOWN;
   }

   /**
    * Returns the localized label for this value.
    */
   @Override
   public String toString() {
      // Build a key to get i18n label.
      String key = getClass().getSimpleName() + "." + super.toString();

      // super.toString() gives the constant name, so the key is, for example,
      // "TPDDevType.IN_FILTER". Calling this.toString() here would recurse.
      return TPDI18N.getString("API", key);
   }
}
