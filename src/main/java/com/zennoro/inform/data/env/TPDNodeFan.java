package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDOverallState;

/**
 * Class that contains information about a single node-level fan.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public class TPDNodeFan extends TPDFan {

   /**
    * State.
    */
   private TPDOverallState m_state = TPDOverallState.UNKNOWN;

   /**
    * Constructor.
    */
   public TPDNodeFan() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDNodeFan (final String UID, final String parentUID) {
      super(UID, parentUID);
   }

   /**
    * Sets state.
    * 
    * @param state      State
    */
   public void setState (final TPDOverallState state) {
      m_state = state;
   }

   /**
    * Returns state.
    * 
    * @return State
    */
   public TPDOverallState getState () {
      return (m_state);
   }

   //
   // Object methods
   //

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
   public void update (final Object obj) {
      // Check
      if (obj == null) {
         return;
      }
      if (!(obj instanceof TPDNodeFan)) {
         // A plain TPDFan or a TPDSystemFan is rejected here, so fans of different kinds are never
         // merged into each other.
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      // Position and speed come from TPDFan. Only the overall state is taken from the source after
      // this.
      super.update(obj);
      TPDNodeFan other = (TPDNodeFan) obj;
      // Update fields
      m_state = other.m_state;
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDNodeFan)) {
         return (false);
      }
      if (!super.equals(obj)) {
         return (false);
      }
      TPDNodeFan other = (TPDNodeFan) obj;
      // Check fields
      if (m_state != other.m_state) {
         return (false);
      }
      return (true);
   }

}
