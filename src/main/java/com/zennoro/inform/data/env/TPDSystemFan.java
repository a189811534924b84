package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that contains information about a single system-level fan.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public class TPDSystemFan extends TPDFan {

   /**
    * Primary node ID.
    */
   private int m_primaryNodeID = -1;
   /**
    * Secondary node ID.
    */
   private int m_secondaryNodeID = -1;
   /**
    * LED.
    */
   private TPDLedState m_led = TPDLedState.OFF;
   /**
    * States.
    */
   private TPDXlatType[] m_states = null;
   /**
    * State.
    */
   private TPDOverallState m_state = TPDOverallState.UNKNOWN;

   /**
    * Constructor.
    */
   public TPDSystemFan() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDSystemFan (final String UID, final String parentUID) {
      super(UID, parentUID);
   }

   /**
    * Sets primary node ID.
    * 
    * @param primaryNodeID           Primary node ID
    */
   public void setPrimaryNodeID (final int primaryNodeID) {
      m_primaryNodeID = primaryNodeID;
   }

   /**
    * Sets secondary node ID.
    * 
    * @param secondaryNodeID            Secondary node ID
    */
   public void setSecondaryNodeID (final int secondaryNodeID) {
      m_secondaryNodeID = secondaryNodeID;
   }

   /**
    * Sets LED.
    * 
    * @param led        LED
    */
   public void setLED (final TPDLedState led) {
      m_led = led;
   }

   /**
    * Sets states.
    * 
    * @param states           States
    */
   public void setStates (final TPDXlatType[] states) {
      m_states = states;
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
    * Returns primary node ID.
    * 
    * @return Primary node ID
    */
   public int getPrimaryNodeID () {
      return (m_primaryNodeID);
   }

   /**
    * Returns secondary node ID.
    * 
    * @return Secondary node ID
    */
   public int getSecondaryNodeID () {
      return (m_secondaryNodeID);
   }

   /**
    * Returns LED.
    * 
    * @return LED
    */
   public TPDLedState getLED () {
      return (m_led);
   }

   /**
    * Returns states.
    * 
    * @return States
    */
   public TPDXlatType[] getStates () {
      return (m_states);
   }

   /**
    * Returns state.
    * 
    * @return State
    */
   public TPDOverallState getState () {
      return (m_state);
   }

   /**
    * Returns pair of node IDs.
    * 
    * @return Formatted node IDs (primary/secondary) or <code>null</code>
    */
   public String getNodePair () {
      // Only the secondary ID decides. With the secondary at -1 the result is null even if the
      // primary is set, and a primary still at -1 is formatted whenever a secondary exists.
      if (m_secondaryNodeID == -1) {
         // No pair
         return (null);
      } else {
         // Both IDs are passed to the formatter.slashPair pattern in primary, secondary order.
         return (TPDI18N.format("formatter.slashPair", m_primaryNodeID, m_secondaryNodeID));
      }
   }

   /**
    * Returns formatted description of the state (same description appears in the GUI).
    * 
    * @return List of formatted descriptions
    */
   public List<String> getStatesDescr () {
      // NORMAL is added only when m_states is null, so an empty array gives an empty list. The
      // overall m_state is not consulted here.
      List<String> states = Collections.synchronizedList(new ArrayList<String>());
      if (m_states != null) {
         for (TPDXlatType xlat : m_states) {
            states.add(xlat.getDescription());
         }
      }
      if (m_states == null) {
         states.add(TPDOverallState.NORMAL.toString());
      }
      return (states);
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
      if (!(obj instanceof TPDSystemFan)) {
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      // Position and speed are merged by TPDFan first.
      super.update(obj);
      TPDSystemFan other = (TPDSystemFan) obj;
      // Update fields
      m_primaryNodeID = other.m_primaryNodeID;
      m_secondaryNodeID = other.m_secondaryNodeID;
      m_led = other.m_led;
      // The states array is shared with the source, not copied.
      m_states = other.m_states;
      m_state = other.m_state;
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDSystemFan)) {
         return (false);
      }
      if (!super.equals(obj)) {
         return (false);
      }
      TPDSystemFan other = (TPDSystemFan) obj;
      // Check fields
      if (m_primaryNodeID != other.m_primaryNodeID) {
         return (false);
      }
      if (m_secondaryNodeID != other.m_secondaryNodeID) {
         return (false);
      }
      // LED and state are enums, so identity comparison is enough and also copes with null.
      if (m_led != other.m_led) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_states, other.m_states)) {
         return (false);
      }
      if (m_state != other.m_state) {
         return (false);
      }
      return (true);
   }

}
