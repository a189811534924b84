package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that contains information about a single node power supply.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public class TPDNodePowerSupply extends TPDPowerSupply {

   /**
    * Primary node ID.
    */
   private int m_primaryNodeID = -1;
   /**
    * Secondary node ID.
    */
   private int m_secondaryNodeID = -1;
   /**
    * Failed states of a power supply.
    */
   private TPDXlatType[] m_failedStates = null;
   /**
    * Degraded states of a power supply.
    */
   private TPDXlatType[] m_degradedStates = null;
   /**
    * Battery.
    */
   private TPDBattery m_battery = null;

   /**
    * Constructor.
    */
   public TPDNodePowerSupply() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDNodePowerSupply (final String UID, final String parentUID) {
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
    * Sets failed states.
    * 
    * @param failedStates      Failed states
    */
   public void setFailedStates (final TPDXlatType[] failedStates) {
      m_failedStates = failedStates;
   }

   /**
    * Sets degraded states.
    * 
    * @param degradedStates      Degraded states
    */
   public void setDegradedStates (final TPDXlatType[] degradedStates) {
      m_degradedStates = degradedStates;
   }

   /**
    * Sets battery.
    * 
    * @param battery      Battery
    */
   public void setBattery (final TPDBattery battery) {
      m_battery = battery;
   }

   /**
    * Sets fan.
    * 
    * @param fan      Fan
    */
   public void setFan (final TPDNodeFan fan) {
      // The fan goes into the shared base field. getFan casts it back, so only TPDNodeFan objects
      // may be stored there.
      m_fan = fan;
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
    * Returns formatted description of the state (same description appears in the GUI).
    * 
    * @return List of formatted descriptions
    */
   public List<String> getStatesDescr () {
      // Never returns an empty list. Failed states come first, then degraded ones, and NORMAL is
      // added only when nothing else was.
      List<String> states = Collections.synchronizedList(new ArrayList<String>());
      // Get power supply failed/degraded states
      if (m_failedStates != null) {
         for (TPDXlatType xlat : m_failedStates) {
            // Array elements must be non-null, or getDescription throws.
            states.add(xlat.getDescription());
         }
      }
      if (m_degradedStates != null) {
         for (TPDXlatType xlat : m_degradedStates) {
            states.add(xlat.getDescription());
         }
      }
      // Get power supply battery failed/degraded states
      if (states.isEmpty() && m_battery != null) {
         TPDXlatType[] failedStates = m_battery.getFailedStates();
         TPDXlatType[] degradedStates = m_battery.getDegradedStates();
         if ((failedStates != null && failedStates.length != 0) ||
               (degradedStates != null && degradedStates.length != 0)) {
            // Any battery problem, failed or degraded, collapses into one DEGRADED entry.
            states.add(TPDOverallState.DEGRADED.toString());
         }
      }
      if (states.size() == 0) {
         states.add(TPDOverallState.NORMAL.toString());
      }
      return (states);
   }

   /**
    * Returns failed states.
    * 
    * @return failedStates Failed states
    */
   public TPDXlatType[] getFailedStates () {
      return (m_failedStates);
   }

   /**
    * Returns degraded states.
    * 
    * @return degradedStates Degraded states
    */
   public TPDXlatType[] getDegradedStates () {
      return (m_degradedStates);
   }

   /**
    * Returns battery.
    * 
    * @return Battery
    */
   public TPDBattery getBattery () {
      return (m_battery);
   }

   /**
    * Returns fan.
    * 
    * @return Fan
    */
   public TPDNodeFan getFan () {
      return ((TPDNodeFan) m_fan);
   }

   /**
    * Returns universal component states, formatted ready to be displayed in the GUI.
    * 
    * @return List of strings
    */
   public List<String> getComponentsStatesDescr () {
      // Unlike getStatesDescr, battery states are always listed here, one line each. The list is
      // empty when nothing is wrong, with no NORMAL fallback.
      List<String> states = Collections.synchronizedList(new ArrayList<String>());
      String psName = TPDI18N.formatWithBundle("API", "PS.name", m_position);
      // Get power supply failed/degraded states
      if (m_failedStates != null) {
         for (TPDXlatType xlat : m_failedStates) {
            states.add(psName + " " + xlat.getDescription());
         }
      }
      if (m_degradedStates != null) {
         for (TPDXlatType xlat : m_degradedStates) {
            states.add(psName + " " + xlat.getDescription());
         }
      }
      // Get power supply battery failed/degraded states
      if (m_battery != null) {
         TPDXlatType[] xlats = m_battery.getFailedStates();
         if (xlats != null) {
            for (TPDXlatType xlat : xlats) {
               states.add(makeBatteryStateStr(xlat));
            }
         }
         xlats = m_battery.getDegradedStates();
         if (xlats != null) {
            for (TPDXlatType xlat : xlats) {
               states.add(makeBatteryStateStr(xlat));
            }
         }
      }
      return (states);
   }

   /**
    * Checks if component defined by the component UID is part of object.
    * 
    * @param compUID      Component UID
    * @return <code>true</code> if component is part of object
    */
   public boolean isPartOf (final String compUID) {
      // Check root level first
      if (super.isPartOf(compUID)) {
         return (true);
      }
      // Check battery
      if (m_battery != null && m_battery.getUID().equals(compUID)) {
         return (true);
      }
      return (false);
   }

   /**
    * Finds component defined by component UID.
    * 
    * @param compUID      Component UID
    * @return Component object or <code>null</code> if component is not part of the object
    */
   public TPDBaseObject findComponent (final String compUID) {
      // Check root level first
      TPDBaseObject comp = super.findComponent(compUID);
      // If the fan and the battery share a UID, the fan is returned.
      if (comp != null) {
         return (comp);
      }
      // Check battery
      if (m_battery != null && m_battery.getUID().equals(compUID)) {
         return (m_battery);
      }
      // Not found
      return (null);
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
      if (!(obj instanceof TPDNodePowerSupply)) {
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      super.update(obj);
      TPDNodePowerSupply other = (TPDNodePowerSupply) obj;
      // Update fields
      m_primaryNodeID = other.m_primaryNodeID;
      m_secondaryNodeID = other.m_secondaryNodeID;
      // The state arrays are shared with the source, not copied, so later changes to the source's
      // arrays show up here.
      m_failedStates = other.m_failedStates;
      m_degradedStates = other.m_degradedStates;
      // The battery is merged in place when both sides have one. Otherwise the source's reference
      // is taken, which may be null.
      if (m_battery != null && other.m_battery != null) {
         m_battery.update(other.m_battery);
      } else {
         m_battery = other.m_battery;
      }
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDNodePowerSupply)) {
         return (false);
      }
      if (!super.equals(obj)) {
         return (false);
      }
      TPDNodePowerSupply other = (TPDNodePowerSupply) obj;
      // Check fields
      if (m_primaryNodeID != other.m_primaryNodeID) {
         return (false);
      }
      if (m_secondaryNodeID != other.m_secondaryNodeID) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_failedStates, other.m_failedStates)) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_degradedStates, other.m_degradedStates)) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_battery, other.m_battery)) {
         return (false);
      }
      return (true);
   }

   /**
    * Constructs battery status description used in GUI components.
    * 
    * @param xlat State
    * @return State description
    */
   private String makeBatteryStateStr (final TPDXlatType xlat) {
      // Both the supply name and the battery name are formatted with the supply's position, which
      // ties each battery line to its supply.
      String psName = TPDI18N.formatWithBundle("API", "PS.name", m_position);
      StringBuilder buf = new StringBuilder(psName);
      buf.append(" ");
      String batName = TPDI18N.formatWithBundle("API", "Battery.name", m_position);
      buf.append(batName);
      buf.append(" ");
      buf.append(xlat.getDescription());
      return (buf.toString());
   }

}
