package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;

/**
 * Abstract class that stores data for the components that are common for all types of the power supplies.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public abstract class TPDPowerSupply extends TPDMfgObject {

   /**
    * Position.
    */
   protected short m_position = -1;
   /**
    * Fan.
    */
   protected TPDFan m_fan = null;

   /**
    * Constructor.
    */
   public TPDPowerSupply() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDPowerSupply (final String UID, final String parentUID) {
      super(UID, parentUID);
   }

   /**
    * Sets position.
    * 
    * @param position           Position
    */
   public void setPosition (final short position) {
      // The position starts at -1 until set, and subclasses format it into GUI names as it stands.
      m_position = position;
   }

   /**
    * Returns position.
    * 
    * @return Position
    */
   public short getPosition () {
      return (m_position);
   }

   /**
    * Checks if component defined by the component UID is part of object.
    * 
    * @param compUID      Component UID
    * @return <code>true</code> if component is part of object
    */
   public boolean isPartOf (final String compUID) {
      // Check fan
      if (m_fan != null && m_fan.getUID().equals(compUID)) {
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
      // Check fan
      if (m_fan != null && m_fan.getUID().equals(compUID)) {
         return (m_fan);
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
      if (!(obj instanceof TPDPowerSupply)) {
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      // The manufacturing data is merged before the position and fan.
      super.update(obj);
      TPDPowerSupply other = (TPDPowerSupply) obj;
      // Update fields
      m_position = other.m_position;
      // When both sides have a fan, it is updated in place, so references to the current fan stay
      // valid. Otherwise the source's fan reference is adopted, possibly null.
      if (m_fan != null && other.m_fan != null) {
         m_fan.update(other.m_fan);
      } else {
         m_fan = other.m_fan;
      }
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDPowerSupply)) {
         return (false);
      }
      if (!super.equals(obj)) {
         return (false);
      }
      TPDPowerSupply other = (TPDPowerSupply) obj;
      // Check fields
      if (m_position != other.m_position) {
         return (false);
      }
      // The fan is compared as a whole object, so two supplies with differing fans are unequal.
      if (!TPDBaseUtil.equals(m_fan, other.m_fan)) {
         return (false);
      }
      return (true);
   }

}
