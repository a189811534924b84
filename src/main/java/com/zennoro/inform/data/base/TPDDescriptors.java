package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * This class is used to manage descriptors and allows the descriptors to be updated.
 */
public class TPDDescriptors implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * Contains the location.
    */
   private String   m_location = null;

   /**
    * Contains the system contact.
    */
   private String   m_contact = null;

   /**
    * Contains the system comment.
    */
   private String   m_comment = null;

   /*
    * Methods
    */

   /**
    * Default constructor that allows internal values for this object to be directly set.
    */
   public TPDDescriptors() {
   }

   /**
    * Sets the location.
    * @param location The location descriptor.
    */
   public void setLocation(String location) {
      // Fields start null and the setters accept null.
      m_location = location;
   }

   /**
    * Sets the contact.
    * @param contact The contact descriptor.
    */
   public void setContact(String contact) {
      m_contact = contact;
   }

   /**
    * Sets the comment.
    * @param comment The comment descriptor.
    */
   public void setComment(String comment) {
      m_comment = comment;
   }

   /**
    * Gets the location.
    */
   public String getLocation() {
      return m_location;
   }

   /**
    * Gets the contact.
    */
   public String getContact() {
      return m_contact;
   }

   /**
    * Gets the comment.
    */
   public String getComment() {
      return m_comment;
   }

   /**
    * Update this object with information from the new object.
    *
    * @param obj An object containing the latest information.
    */
   @Override
   public void update(Object obj) {
      if (obj == null) {
         // A null source is ignored, leaving all three fields as they were.
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDDescriptors)) {
         // Any other type throws IllegalArgumentException instead of being silently ignored.
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      TPDDescriptors other = (TPDDescriptors) obj;

      // All three fields are replaced, including with null, so an update clears any descriptor the
      // source lacks.
      m_location = other.m_location;
      m_contact = other.m_contact;
      m_comment = other.m_comment;
   }

   /** 
    * Indicates whether some other object is "equal to " this one.  
    * <p>
    * 1. Verify that the object is not null.
    * 2. Verify that the object is an instance of TPDDescriptors.
    * 3. Verify that location is equals.
    * 4. Verify that contact is equals.
    * 5. Verify that comment is equals.
    * 6. return true.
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

      // Check that the object is an instance of TPDDescriptors.
      if (!(obj instanceof TPDDescriptors)) {
         return false;
      }

      TPDDescriptors other = (TPDDescriptors) obj;
      
      // Verify that location's are equals.
      if (!TPDStringUtil.nullEquals(m_location, other.m_location)) {
         // The first differing field ends the comparison. Location, contact and comment must all
         // match for true.
         return false;
      } 
      
      // Verify that contact's are equals.
      if (!TPDStringUtil.nullEquals(m_contact, other.m_contact)) {
         return false;
      } 
      
      // Verify that comment's are equals.
      if (!TPDStringUtil.nullEquals(m_comment, other.m_comment)) {
         return false;
      } 

      // The two descriptors are the same.
      return true;
   }
}
