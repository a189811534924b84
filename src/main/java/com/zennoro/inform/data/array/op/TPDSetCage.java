package com.zennoro.inform.data.array.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * This is an internal class that contains the list of parameters
 * for setting cage properties.
 */
public class TPDSetCage extends TPDBaseOp {

   /*
    * Member Variables
    */

   /**
    * m_cageType - CageType.
    */
   private String     m_cageType = null;

   /**
    * m_cageLocation The location of the Cage where it is installed.
    */
   private String     m_cageLocation = null;

   /**
    * m_psModel - Power supply model.
    */
   private String     m_psModel = null;

   /*
    * Methods
    */

   /**
    * The constructor for this class.
    *
    * @param name         The cage name.
    * @param cageType     Cage Type.
    * @param cageLocation Cage Location.
    * @param psModel      Power supply model.
    */
   public TPDSetCage(String name, String cageType, String cageLocation,
         String psModel) {
      // The name goes to the TPDBaseOp base. Cage type, location and power supply model are stored
      // as given, and any of them may be null, which the getters return unchanged.
      super(name);
      m_cageType = cageType;
      m_cageLocation = cageLocation;
      m_psModel = psModel;
   }

   /**
    * Returns the cageType.
    */
   public String getCageType() {
      return m_cageType;
   }

   /**
    * Returns the cageLocation.
    */
   public String getCageLocation() {
      return m_cageLocation;
   }

    /**
    * Returns the psModel.
    */
   public String getPsModel() {
      return m_psModel;
   }
}
