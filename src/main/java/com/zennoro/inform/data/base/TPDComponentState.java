package com.zennoro.inform.data.base;

/**
 * This class allows the state of the data object to be updated.
 */
public class TPDComponentState implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * ActualState - Indicates whether the component is present and connected.
    */
   private TPDXlatType m_actual = null;

   /**
    * Provides an overall indication of the health of the component.
    */
   private TPDOverallState m_overall = TPDOverallState.UNKNOWN;

   /*
    * Methods
    */

   /**
    * Default constructor that allows internal values for this object to be directly set.
    */
   public TPDComponentState() {
   }

   /**
    * Sets the actual state.
    * @param actual The actual state.
    */
   public void setActual(TPDXlatType actual) {
      // Null is allowed, and equals treats two null actual states as equal.
      m_actual = actual;
   }

   /**
    * Sets the overall state.
    * @param overall The overall state.
    */
   public void setOverall(TPDOverallState overall) {
      // m_overall starts as UNKNOWN rather than null, but this setter accepts null.
      m_overall = overall;
   }

   /**
    * Gets the actual state.
    */
   public TPDXlatType getActual() {
      return m_actual;
   }

   /**
    * Gets the overall state.
    */
   public TPDOverallState getOverall() {
      return m_overall;
   }

   /**
    * Indicates whether some other object is "equal to " this one.
    * <p>
    * 1. Verify that the object is not null.
    * 2. Verify that the object is an instance of TPDComponentState.
    * 3. Verify that the actual states are equals.
    * 4. Verify that the overall states are equals.
    * 5. return true.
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

      // Check that the object is an instance of TPDComponentState.
      if (!(obj instanceof TPDComponentState)) {
         return false;
      }

      TPDComponentState other = (TPDComponentState) obj;

      // Verify that the actual states are equals.
      if (!TPDBaseUtil.equals(m_actual, other.m_actual)) {
         // Both null counts as equal, and exactly one null counts as unequal.
         return false;
      }

      // Verify that the overall states are equals.
      if (m_overall != other.m_overall) {
         return false;
      }
      // The two are the same overall and actual states.
      return true;
   }

   /**
    * Update this object with information from the new object.
    *
    * @param obj An object containing the latest information.
    */
   @Override
   public void update(Object obj) {
      if (obj == null) {
         // A null source leaves this object unchanged.
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDComponentState)) {
         // A source of any other type throws rather than being ignored.
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      // The source's values replace these as they are, including null, so an update can clear the
      // actual state.
      TPDComponentState other = (TPDComponentState) obj;

      // Update the actual and overall states.
      m_actual = other.m_actual;
      m_overall = other.m_overall;
   }
}
