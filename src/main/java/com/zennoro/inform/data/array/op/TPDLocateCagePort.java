package com.zennoro.inform.data.array.op;

/**
 * This is an internal class that contains the list of parameters
 * for locating a port of a cage.
 */

public class TPDLocateCagePort extends TPDLocateCage {

   /*
    * Member Variables
    */

   /**
    * m_port - Port, e.g. "A0" or "B1".
    */
   private String     m_port     = null;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param timer       time in minutes.
    * @param cageName    name of the cage.
    * @param loopA       either loopA, true, or loopB, false.
    * @param loopIndex   the index of the loop port.
    */
   public TPDLocateCagePort(int timer, String cageName, boolean loopA,
         int loopIndex) {
      super(timer, cageName);
      // Convert these parameters to a string like in the CLI.
      StringBuilder loop = new StringBuilder();
      // The loop flag picks the letter and the index is appended in decimal. For example, loopA
      // false with index 1 gives "B1", and a negative index gives a string such as "A-1".
      if (loopA) {
         loop.append('A');
      } else {
         loop.append('B');
      }
      loop.append(loopIndex);
      // m_port is always non-null after construction.
      m_port = loop.toString();
   }

   /**
    * Gets the port of the cage.
    */
   public String getPort() {
      return m_port;
   }
}
