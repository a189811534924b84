package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDI18N;

/**
 * This class identifies an LED state.
 */
public enum TPDLedState {
   UNKNOWN(0),
   OFF(1),
   GREEN(2),
   GREEN_BLNK(3),
   AMBER(4),
   AMBER_BLNK(5);


   /**
    * Value of this enum.
    */
   private int     m_value;

   /**
    * Constructor for this class.
    * @param value The numeric value of the LED state.
    */
   TPDLedState(int value) {
      m_value = value;
   }

   /**
    * Gets the current value of this object.
    */
   public int getStateValue() {
      return m_value;
   }

   /**
    * Gets a TPDLedState object from an int value.
    *
    * @param value Value of LEDState.
    */
   public static TPDLedState getState(int value) {
      // Values outside 0 to 5 map to UNKNOWN, the same result as an explicit 0.
      for(TPDLedState state: TPDLedState.values()) {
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

      // super.toString() gives the constant name, so GREEN_BLNK looks up "TPDLedState.GREEN_BLNK".
      // Calling this.toString() here would recurse.
      return TPDI18N.getString("API", key);
   }
}
