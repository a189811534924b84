package com.zennoro.inform.data.array.op;

/**
 * This is an internal class that contains the list of parameters
 * for setting node properties.
 */

public class TPDSetNode {

   /*
    * Member Variables
    */

   /**
    * m_nodePosition - Node position.
    */
   private int     m_nodePosition = -1;

   /**
    * m_psPosition - Power supply position.
    */
   private int     m_psPosition = -1;

   /**
    * m_psSerialNumber - Power supply serial number.
    */
   private String  m_psSerialNumber = null;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param nodePosition  Node position.
    * @param psPosition    Power supply position.
    * @param psSerialNumber The serial number of the power supply.
    */
   public TPDSetNode(int nodePosition, int psPosition, String psSerialNumber) {
      // Positions and serial number are stored without checks. The -1 field defaults are always
      // overwritten here, so -1 from a getter means the caller passed -1. A null serial number is
      // returned as null.
      m_nodePosition = nodePosition;
      m_psPosition = psPosition;
      m_psSerialNumber = psSerialNumber;
   }

   /**
    * Returns the node position.
    */
   public int getNodePosition() {
      return m_nodePosition;
   }

   /**
    * Returns the power supply position.
    */
   public int getPsPosition() {
      return m_psPosition;
   }

    /**
    * Returns the power supply serial number.
    */
   public String getPsSerialNumber() {
      return m_psSerialNumber;
   }
}
