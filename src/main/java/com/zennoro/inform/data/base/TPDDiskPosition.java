package com.zennoro.inform.data.base;

/**
 * This class contains the physical location of the disk within a cage and is used to
 * establish whether it has been moved.
 */
public class TPDDiskPosition implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * The cage in which the disk is located.
    */
   private short        m_cage    = -1;

   /**
    * The side of the cage, left or right, in which the disk is located.
    */
   private TPDCageSide  m_side    = TPDCageSide.NONE;

   /**
    * The magazine in which the disk is located.
    */
   private short        m_magazine = -1;

   /**
    * The disk slot in which the disk is located.
    */
   private short        m_disk    = -1;

   /*
    * Methods
    */

   /**
    * Default constructor for this class.
    */
   public TPDDiskPosition() {}

   /**
    * Sets the cage.
    * @param cage The cage in which the disk is located.
    */
   public void setCage(short cage) {
      // Fields are shorts that default to -1, meaning not set. The setters do no range checks.
      m_cage = cage;
   }

   /**
    * Sets the cage side.
    * @param side The cage side in which the disk is located.
    */
   public void setSide(TPDCageSide side) {
      // Side defaults to NONE. Passing null makes toString throw NullPointerException, because
      // null is not NONE and has no ordinal.
      m_side = side;
   }

   /**
    * Sets the magazine.
    * @param magazine The magazine in which the disk is located.
    */
   public void setMagazine(short magazine) {
      m_magazine = magazine;
   }

   /**
    * Sets the disk.
    * @param disk The disk slot in which the disk is located.
    */
   public void setDisk(short disk) {
      m_disk = disk;
   }

   /**
    * Gets the cage.
    */
   public short getCage() {
      return m_cage;
   }

   /**
    * Gets the side of the cage.
    */
   public TPDCageSide getSide() {
      return m_side;
   }

   /**
    * Gets the magazine.
    */
   public short getMagazine() {
      return m_magazine;
   }

   /**
    * Gets the disk.
    */
   public short getDisk() {
      return m_disk;
   }
   
   /**
    * Converts the TPDDiskPosition object to a string representation.
    */
   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append(m_cage);
      buf.append(":");
      // NONE omits the side part. Cage 2, magazine 3, disk 4 gives "2:3:4", and the same position
      // with RIGHT gives "2:1.3:4".
      if (m_side != TPDCageSide.NONE) {
         // Uses the ordinal, not getStateValue, and relies on the declaration order NONE, LEFT,
         // RIGHT, so LEFT prints 0 and RIGHT prints 1. Reordering the constants changes this
         // output.
         buf.append(m_side.ordinal()-1);
         buf.append(".");
      }
      buf.append(m_magazine);
      buf.append(":");
      buf.append(m_disk);
      return buf.toString();
   }

   /**
    * Update this object with information from the new object.
    *
    * @param obj An object containing the latest information.
    */
   @Override
   public void update(Object obj) {
      if (obj == null) {
         // A null source leaves the position unchanged.
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDDiskPosition)) {
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      TPDDiskPosition other = (TPDDiskPosition) obj;

      // All four fields are copied, so a source holding defaults resets this position to unset.
      m_cage = other.m_cage;
      m_side = other.m_side;
      m_magazine = other.m_magazine;
      m_disk = other.m_disk;
   }

   /**
    * Indicates whether some other object is "equal to " this one.
    * <p>
    * 1. Verify that the object is not null.
    * 2. Verify that the object is an instance of TPDDiskPosition.
    * 3. Verify that the cages are equals.
    * 4. Verify that the sides are equals.
    * 5. Verify that the magazines are equals.
    * 6. Verify that the disks are equals.
    * 7. return true.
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

      // Check that the object is an instance of TPDDiskPosition.
      if (!(obj instanceof TPDDiskPosition)) {
         return false;
      }

      TPDDiskPosition other = (TPDDiskPosition) obj;

      // Verify that the cage's are equals.
      if (m_cage != other.m_cage) {
         // Every field must match. Two default positions (-1, NONE, -1, -1) compare equal.
         return false;
      } 

      // Verify that the sides are equals.
      if (m_side != other.m_side) {
         // Sides compare by identity, which is exact for enum constants.
         return false;
      } 

      // Verify that the magazine's are equals.
      if (m_magazine != other.m_magazine) {
         return false;
      } 

      // Verify that the disk's are equals.
      if (m_disk != other.m_disk) {
         return false;
      } 

      // The two disk positions are the same.
      return true;
   }
}
