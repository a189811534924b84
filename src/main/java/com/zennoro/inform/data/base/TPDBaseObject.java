package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * Base class used for install base objects.
 */
public abstract class TPDBaseObject implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * m_UID - UID of node.
    */
   protected String     m_UID     = null;

   /**
    * m_parentUID - UID of parent.
    */
   protected String     m_parentUID = null;

   /**
    * m_name - Name of node, need not be unique.
    */
   protected String     m_name    = null;

   /**
    * m_domain - Name of domain this node belongs to.
    */
   private String       m_domain  = null;

   /*
    * Methods
    */

   /**
    * Default constructor for this class.
    */
   public TPDBaseObject() {
   }

   /**
    * Constructor for this class.
    * @param UID node UID
    * @param parentUID Parent object UID
    */
   public TPDBaseObject(String UID, String parentUID) {
      // UIDs are not checked here. A null UID is only caught later, when sameObject or equals runs
      // validateUID.
      m_UID = UID;
      m_parentUID = parentUID;
   }

   /**
    * Sets the UID for this node.
    * @param UID The UID of the node.
    */
   public void setUID(String UID) {
      m_UID = UID;
   }

   /**
    * Sets the parent UID for this node.
    * @param parentUID The parent UID of the node.
    */
   public void setParentUID(String parentUID) {
      m_parentUID = parentUID;
   }

   /**
    * Sets the name for this node.
    * @param name The name of the node.
    */
   public void setName(String name) {
      m_name = name;
   }

   /**
    * Sets the domain for this node.
    * @param domain The domain of the node.
    */
   public void setDomain(String domain) {
      m_domain = domain;
   }

   /**
    * Gets the UID for this node.
    */
   public String getUID() {
      return m_UID;
   }

   /**
    * Gets the parent UID for this node.
    */
   public String getParentUID() {
      return m_parentUID;
   }

   /**
    * Gets the name for this node.
    */
   public String getName() {
      return m_name;
   }

   /**
    * Gets the domain for this node.
    */
   public String getDomain() {
      return m_domain;
   }

   /**
    * Compares the UID and parent UID fields of this node with those of
    * another node. Returns true if both are the same.
    * <p>
    * 1. Validate that both UIDs are not null.
    * 2. If UID is not equal, return false.
    * 3. If parent UID is not equal, return false.
    * 4. Return true.
    *
    * @param other The other node.
    */
   public final boolean sameObject(TPDBaseObject other) {

      // Check for a null input parameter.
      if (other == null) {
         // A null other returns false before validation, so only non-null arguments can trigger
         // the missing-UID exception.
         return false;
      }

      // Both sides must have a UID set. A null UID on either side throws RuntimeException rather
      // than returning false.
      validateUID(this);
      validateUID(other);

      // If the UIDs are not equal return false.
      if (!m_UID.equals(other.m_UID)) {
         return false;
      }

      // If the parent UIDs are not equal (both null counts as equal)
      // return false.
      if (!TPDStringUtil.nullEquals(m_parentUID, other.m_parentUID)) {
         return false;
      }

      // The two objects have the same UID and the same parent UID.
      return true;
   }

   /**
    * Indicates whether some other object is "equal to " this one.
    * <p>
    * 1. Validate obj is not null.
    * 2. Validate obj is an instanceof TPDBaseObject.
    * 3. Validate both UIDs are not null.
    * 4. Validate UID is equal.
    * 5. Validate parent UID is equal.
    * 6. Validate name is equal.
    * 7. Validate domain is equal.
    * 8. Return true.
    *
    * @param obj the reference object with which to compare.
    * @return    <code>true</code> if this object is the same as the obj
    * argument; <code>false</code> otherwise.
    */
   @Override
   public boolean equals(Object obj) {

      // Check for a null input parameter.
      if (obj == null) {
         return false;
      }

      // Check for a valid type of parameter.
      if (!(obj instanceof TPDBaseObject)) {
         return false;
      }

      TPDBaseObject other = (TPDBaseObject) obj;

      // This equals throws when either object lacks a UID instead of returning false. Objects with
      // unset UIDs must not reach code that calls equals on them.
      validateUID(this);
      validateUID(other);

      if (!TPDStringUtil.nonNullEquals(m_UID, other.m_UID)) {
         return false;
      }

      if (!TPDStringUtil.nullEquals(m_parentUID, other.m_parentUID)) {
         return false;
      }

      // Name and domain count here but not in sameObject, so two objects can be the same node
      // without being equal. TPDBaseUtil uses that split to find a node and then detect changes.
      if (!TPDStringUtil.nullEquals(m_name, other.m_name)) {
         return false;
      }

      if (!TPDStringUtil.nullEquals(m_domain, other.m_domain)) {
         return false;
      }

      return true;
   }

   /**
    * Returns a hash code built from the UID and parent UID, which equal
    * objects always share.
    *
    * @return the hash code of this object.
    */
   @Override
   public int hashCode() {
      int result = (m_UID == null) ? 0 : m_UID.hashCode();
      result = 31 * result + ((m_parentUID == null) ? 0 : m_parentUID.hashCode());
      return result;
   }

   /**
    * Update this object with information from the new object.
    *
    * @param obj An object containing the latest information.
    */
   @Override
   public void update(Object obj) {
      if (obj == null) {
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDBaseObject)) {
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      TPDBaseObject other = (TPDBaseObject) obj;

      // Only name and domain are copied. UID and parent UID stay as they are, so the node keeps
      // the identity by which it was matched.
      m_name = other.m_name;
      m_domain = other.m_domain;
   }

   /**
    * Private method to validate the UID.
    *
    * @param obj The node to get the UID from.
    */
   private void validateUID(TPDBaseObject obj) {

      // Takes the object to check rather than using this, so the same check covers both sides of a
      // comparison.
      if (obj.m_UID == null) {
         throw new RuntimeException(
               "Required property (m_UID) is not set for " +
               obj.getClass().getName());
      }
   }
}
