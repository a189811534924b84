package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDI18N;

/**
 * This class identifies which side of the cage, left, right or none.
 */
public enum TPDCageSide {
   NONE(0),
   LEFT(1),
   RIGHT(2);

   /**
    * Value of this enum.
    */
   private int     m_value;

   /**
    * Constructor for this class.
    * @param value The numeric value of the cage side.
    */
   TPDCageSide(int value) {
      m_value = value;
   }

   /**
    * Gets the current value of this object.
    */
   public int getStateValue() {
      return m_value;
   }

   /**
    * Gets a TPDCageSide object from an int value.
    *
    * @param value Value of cage side.
    */
   public static TPDCageSide getState(int value) {
      // Any int outside 0 to 2 maps to NONE, so an unknown side cannot be told apart from no side.
      for(TPDCageSide state: TPDCageSide.values()) {
         if (state.m_value == value) {
            return state;
         }
      }
      // If we get here then no side matches.
      return NONE;
   }

   /**
    * Returns the localized label for this value.
    */
   @Override
   public String toString() {
      // Build a key to get i18n label.
      String key = getClass().getSimpleName() + "." + super.toString();

      // super.toString() gives the constant name, so the key is, for example, "TPDCageSide.LEFT".
      // Calling this.toString() here would recurse.
      return TPDI18N.getString("API", key);
   }
}
