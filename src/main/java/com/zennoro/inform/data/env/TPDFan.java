package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

/**
 * Class that contains basic information about a single fan.
 * <p>To create the object and fill the values you can use methods
 * in the <code>TPDBaseObject</code> class as well.
 */
public class TPDFan extends TPDBaseObject {

   /**
    * Fan position.
    */
   private short m_position = 0;
   /**
    * Fan speed.
    */
   private TPDXlatType m_speed = null;

   /**
    * Constructor.
    */
   public TPDFan() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param UID               Object UID
    * @param parentUID      Parent object UID
    */
   public TPDFan (final String UID, final String parentUID) {
      super(UID, parentUID);
   }

   /**
    * Sets position.
    * 
    * @param position      Position
    */
   public void setPosition (final short position) {
      // Position defaults to 0 here, whereas TPDPowerSupply uses -1 for a position that was never
      // set.
      m_position = position;
   }

   /**
    * Sets speed.
    * 
    * @param speed      Speed
    */
   public void setSpeed (final TPDXlatType speed) {
      m_speed = speed;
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
    * Returns speed.
    * 
    * @return Speed
    */
   public TPDXlatType getSpeed () {
      return (m_speed);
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
      if (!(obj instanceof TPDFan)) {
         // Subclasses check their own type before calling this, so by then the argument already
         // matches. Called directly, any non-fan throws.
         throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
      }
      super.update(obj);
      TPDFan other = (TPDFan) obj;
      // Update fields
      m_position = other.m_position;
      // The speed object is shared with the source, not copied.
      m_speed = other.m_speed;
   }

   // (non-Javadoc)
   // @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
   public boolean equals (final Object obj) {
      // Check
      if (obj == null) {
         return (false);
      }
      if (!(obj instanceof TPDFan)) {
         return (false);
      }
      // Subclasses reach this through super.equals, so position and speed are compared for every
      // fan kind.
      if (!super.equals(obj)) {
         return (false);
      }
      TPDFan other = (TPDFan) obj;
      // Check fields
      if (m_position != other.m_position) {
         return (false);
      }
      if (!TPDBaseUtil.equals(m_speed, other.m_speed)) {
         return (false);
      }
      return (true);
   }

}
