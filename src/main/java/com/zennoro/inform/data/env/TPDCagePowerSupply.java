package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that contains information about a single cage power supply.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public class TPDCagePowerSupply extends TPDPowerSupply {

   /**
    * Cage type.
    */
   private TPDCageType m_cageType = TPDCageType.UNKNOWN;
   /**
    * <code>true</code> if power supply model is read only.
    */
   private boolean m_modelReadOnly = false;
   /**
    * State.
    */
   private TPDComponentState m_state = null;
   /**
    * AC state.
    */
   private TPDComponentState m_acState = null;

   /**
    * Constructor.
    */
   public TPDCagePowerSupply() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDCagePowerSupply (final String UID, final String parentUID) {
      super(UID, parentUID);
   }

   /**
    * Sets cage type.
    * 
    * @param cageType      Cage type
    */
   public void setCageType (final TPDCageType cageType) {
      m_cageType = cageType;
   }

   /**
    * Sets read only flag.
    * 
    * @param modelReadOnly      <code>true</code> if power supply model is read only
    */
   public void setModelReadOnly (final boolean modelReadOnly) {
      m_modelReadOnly = modelReadOnly;
   }

   /**
    * Sets state.
    * 
    * @param state      State
    */
   public void setState (final TPDComponentState state) {
      m_state = state;
   }

   /**
    * Sets AC state.
    * 
    * @param acState      AC state
    */
   public void setACState (final TPDComponentState acState) {
      m_acState = acState;
   }

   /**
    * Sets fan.
    * 
    * @param fan      Fan
    */
   public void setFan (final TPDCageFan fan) {
      m_fan = fan;
   }

   /**
    * Returns cage type.
    * 
    * @return cageType Cage type
    */
   public TPDCageType getCageType () {
      return (m_cageType);
   }

   /**
    * Returns read only flag.
    * 
    * @return <code>true</code> if power supply model is read only
    */
   public boolean getModelReadOnly () {
      return (m_modelReadOnly);
   }

   /**
    * Returns state.
    * 
    * @return State
    */
   public TPDComponentState getState () {
      return (m_state);
   }

   /**
    * Returns AC state.
    * 
    * @return AC state
    */
   public TPDComponentState getACState () {
      return (m_acState);
   }

   /**
    * Returns fan.
    * 
    * @return Fan
    */
   public TPDCageFan getFan () {
      // The cast holds only while m_fan is a TPDCageFan. setFan here accepts only that type, and
      // update copies a fan only from another TPDCagePowerSupply. Any other TPDFan put into m_fan
      // makes this throw ClassCastException.
      return ((TPDCageFan) m_fan);
   }

   /**
    * Returns universal component states, formatted ready to be displayed in the GUI.
    * 
    * @return List of strings
    */
   public List<String> getComponentsStatesDescr () {
      // Returns an empty list when the supply, its AC side and its fan are all NORMAL. Nothing is
      // added here to mark the normal case.
      List<String> states = Collections.synchronizedList(new ArrayList<String>());
      String psName = TPDI18N.formatWithBundle("API", "PS.name", m_position);
      // m_state and m_acState start as null and are read without a check, so both must be set
      // before this is called. Their getActual() must also be non-null.
      if (m_state.getOverall() != TPDOverallState.NORMAL) {
         states.add(psName + " " + m_state.getActual().getDescription());
      }
      if (m_acState.getOverall() != TPDOverallState.NORMAL) {
         states.add(psName + " " + m_acState.getActual().getDescription());
      }
      // No fan means no fan line. If a fan is present, its getState() must not return null.
      if (m_fan != null) {
         String fanName = TPDI18N.formatWithBundle("API", "PS.Fan.name", m_position);
         TPDComponentState fanState = ((TPDCageFan) m_fan).getState();
         if (fanState.getOverall() != TPDOverallState.NORMAL) {
            TPDXlatType type = fanState.getActual();
            // A fan whose state has no actual value still gets a line, using the localized unknown
            // text instead of a description.
            if (type != null) {
               states.add(fanName + " " + fanState.getActual().getDescription());
            } else {
               states.add(fanName + " " + TPDI18N.getString("API", "Comp.state.Unknown"));
            }
         }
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
         // A null source is ignored and leaves every field as it is.
         return;
      }
      if (!(obj instanceof TPDCagePowerSupply)) {
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      // The base class merges the manufacturing data, position and fan first. The cage-specific
      // fields follow.
      super.update(obj);
      TPDCagePowerSupply other = (TPDCagePowerSupply) obj;
      // Update fields
      m_cageType = other.m_cageType;
      m_modelReadOnly = other.m_modelReadOnly;
      // When both sides hold a state, it is updated in place, so anything already holding this
      // state object sees the new values. Otherwise the reference is taken over, which can set it
      // to null.
      if (m_state != null && other.m_state != null) {
         m_state.update(other.m_state);
      } else {
         m_state = other.m_state;
      }
      if (m_acState != null && other.m_acState != null) {
         m_acState.update(other.m_acState);
      } else {
         m_acState = other.m_acState;
      }
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDCagePowerSupply)) {
         return (false);
      }
      // The base comparison covers position and fan, so only the cage-specific fields are compared
      // below.
      if (!super.equals(obj)) {
         return (false);
      }
      TPDCagePowerSupply other = (TPDCagePowerSupply) obj;
      // Check fields
      if (m_cageType != other.m_cageType) {
         return (false);
      }
      if (m_modelReadOnly != other.m_modelReadOnly) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_state, other.m_state)) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_acState, other.m_acState)) {
         return (false);
      }
      return (true);
   }

}
