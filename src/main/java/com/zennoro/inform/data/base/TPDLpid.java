package com.zennoro.inform.data.base;

/**
 * This class contains the logical port ID and is used to identify each port.
 * The LPID defines a port path by identifying the node, slot, and port.
 */
public class TPDLpid implements TPDUpdateable {

   /*
    * Member Variables
    */

   /**
    * The node number.
    */
   private short     m_node = -1;

   /**
    * The slot number.
    */
   private short     m_slot = -1;

   /**
    * The port number.
    */
   private short     m_port = -1;

   /*
    * Methods
    */

   /**
    * Default constructor for this class.
    */
   public TPDLpid() {}

   /**
    * Sets the node.
    * @param node The node number.
    */
   public void setNode(short node) {
      // Fields are shorts that default to -1, meaning not set. No range check is done.
      m_node = node;
   }

   /**
    * Sets the slot.
    * @param slot The slot number.
    */
   public void setSlot(short slot) {
      m_slot = slot;
   }

   /**
    * Sets the port.
    * @param port The port number.
    */
   public void setPort(short port) {
      m_port = port;
   }

   /**
    * Gets the node.
    */
   public short getNode() {
      return m_node;
   }

   /**
    * Gets the slot.
    */
   public short getSlot() {
      return m_slot;
   }

   /**
    * Gets the port.
    */
   public short getPort() {
      return m_port;
   }
   
   /**
    * Converts the TPDLpid object to a string representation.
    */
   @Override
   public String toString() {
      // Printed as node:slot:port, so node 0, slot 2, port 1 gives "0:2:1". An unset LPID prints
      // "-1:-1:-1".
      StringBuilder buf = new StringBuilder();
      buf.append(m_node);
      buf.append(":");
      buf.append(m_slot);
      buf.append(":");
      buf.append(m_port);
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
         // A null source leaves this LPID unchanged.
         return;
      }

      // Check the object params are valid.
      if (!(obj instanceof TPDLpid)) {
         // Any other type throws IllegalArgumentException rather than being ignored.
         throw new IllegalArgumentException(
               "Invalid object " + obj.getClass().getName());
      }

      TPDLpid other = (TPDLpid) obj;

      // All three parts are copied, so a default source resets this LPID to unset.
      m_node = other.m_node;
      m_slot = other.m_slot;
      m_port = other.m_port;
   }

   /**
    * Indicates whether some other object is "equal to " this one.
    * <p>
    * 1. Verify that the object is not null.
    * 2. Verify that the object is an instance of TPDLpid.
    * 3. Verify that the nodes are equals.
    * 4. Verify that the slots are equals.
    * 5. Verify that the ports are equals.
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

      // Check that the object is an instance of TPDLpid.
      if (!(obj instanceof TPDLpid)) {
         return false;
      }

      TPDLpid other = (TPDLpid) obj;

      // Verify that the nodes are equals.
      if (m_node != other.m_node) {
         // Node, slot and port must all match, and the first difference returns false.
         return false;
      } 

      // Verify that the slots are equals.
      if (m_slot != other.m_slot) {
         return false;
      } 

      // Verify that the ports are equals.
      if (m_port != other.m_port) {
         return false;
      } 

      // The two port ids are the same.
      return true;
   }

   /**
    * Returns a hash code consistent with equals, built from the node, slot and port.
    */
   @Override
   public int hashCode() {
      int result = m_node;
      result = 31 * result + m_slot;
      result = 31 * result + m_port;
      return result;
   }
}
