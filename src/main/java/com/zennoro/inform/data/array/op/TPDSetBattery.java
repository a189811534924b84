package com.zennoro.inform.data.array.op;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This is an internal class that contains the list of parameters
 * for setting battery properties.
 */

public class TPDSetBattery {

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
    * m_batPosition - Battery position.
    */
   private int     m_batPosition = -1;

   /**
    * m_recharge - If true then battery is scheduled to recharge.
    */
   private boolean m_recharge = false;

   /**
    * m_resetLog - Reset (erase) the discharge log for the battery.
    */
   private boolean m_resetLog = false;

   /**
    * m_serialNumber - Battery serial number.
    */
   private String  m_serialNumber = null;

   /**
    * m_expDate - Battery expiration date.
    */
   private Calendar m_expDate = null;


   /*
    * Methods
    */

   /**
    * The constructor for this class to change the recharge cycle.
    *
    * @param nodePosition  Node position.
    * @param psPosition    Power supply position.
    * @param batPosition   Battery position.
    * @param recharge      If true then battery is scheduled to recharge.
    * @param resetLog      Reset (erase) the discharge log for the battery.
    */
   public TPDSetBattery(int nodePosition, int psPosition, int batPosition,
         boolean recharge, boolean resetLog) {
      // Recharge form. The serial number and expiration date stay null, so getSerialNumber and
      // getExpDate return null for objects built here.
      m_nodePosition = nodePosition;
      m_psPosition = psPosition;
      m_batPosition = batPosition;
      m_recharge = recharge;
      m_resetLog = resetLog;
   }

   /**
    * This constructor to create an object to change the serial number
    * and expiration date for a battery.
    *
    * @param nodePosition  Node position.
    * @param psPosition    Power supply position.
    * @param batPosition   Battery position.
    * @param serialNumber  The serial number of the battery.
    * @param expDate       The expiration date of the battery.
    */
   public TPDSetBattery(int nodePosition, int psPosition, int batPosition,
         String serialNumber, Calendar expDate) {
      // Serial-number form. Recharge and resetLog stay false, so those flags carry no request for
      // objects built here.
      m_nodePosition = nodePosition;
      m_psPosition = psPosition;
      m_batPosition = batPosition;
      m_serialNumber = serialNumber;
      m_expDate = expDate;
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
    * Returns the battery position.
    */
   public int getBatPosition() {
      return m_batPosition;
   }

   /**
    * Returns the recharge indication.
    */
   public boolean isRecharge() {
      return m_recharge;
   }

   /**
    * Returns the reset log indication.
    */
   public boolean isResetLog() {
      return m_resetLog;
   }

   /**
    * Returns the battery serial number.
    */
   public String getSerialNumber() {
      return m_serialNumber;
   }

   /**
    * Returns the battery expiration date in the format MM/dd/yyyy,
    * or null if not set.
    */
   public String getExpDate() {
      // Format the date to match the expected format.
      if (m_expDate != null) {
         // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
         // Month and day are zero-padded to two digits and the year has four.
         SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
         // getTime() yields the instant, and the formatter renders it in the default time zone
         // rather than the Calendar's own zone. A Calendar set in another zone can therefore print
         // a different day.
         return format.format(m_expDate.getTime());
      } else {
         return null;
      }
   }
}
