/*
 * Turns the finished CPG wizard into one provisioning call and supplies the wizard's starting
 * field values. finish reads the mode given at construction: modes 0 and 1 build a TPDCreateCpg
 * and call createCpg, and mode 2 builds a TPDSetCpg holding only the changed fields and calls
 * modifyCpg. It then writes a success or failure status line. The getDefault* methods take each
 * field's value from the inherited template when one is in use. Otherwise they take it from the
 * existing CPG (m_cpg), and otherwise from a system default or the caller's defaultValue,
 * converting sizes into the unit chosen in the wizard data. setRecapProperties picks the summary
 * property set from the same mode.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapGrow;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDSetCpg;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

/**
 * With the no-argument and Wizard constructors, m_mode stays -1 and m_cpg stays null, so finish
 * takes no branch and setRecapProperties returns without choosing properties.
 */
public class SmCpgConfigWizardResultProducer extends SmAbstractProvisioningWizardResultProducer
{
   private static Logger m_logger = Logger.getLogger( SmCpgConfigWizardResultProducer.class );
   // -1 = none, 0 = create, 1 = create similar, 2 = edit
   private int m_mode = -1;
   /**
    * The CPG being copied or edited. Whenever m_mode is not 0 and no template applies, the default
    * getters read it, and that includes mode -1. So it must be non-null in those cases.
    */
   private TPDCpg m_cpg = null;
   /**
    * Only stored and returned here. finish builds its operation from getNewObject, not from this
    * field.
    */
   private TPDCreateCpg m_userInputObject = null;

   /**
    * mode follows the codes on m_mode: 0 create, 1 create similar, 2 edit.
    */
   public SmCpgConfigWizardResultProducer( final TPDCpg cpg, int mode )
   {
      super();
      m_cpg = cpg;
      m_mode = mode;
   }

   public SmCpgConfigWizardResultProducer()
   {
      super();
   }

   public SmCpgConfigWizardResultProducer( final Wizard wizard )
   {
      super( wizard );
   }

   /**
    * super.finish runs first, before getSystem, getName and getNewObject read their values. A mode
    * outside 0 to 2 matches no branch, so nothing is sent and no status is set.
    */
   @Override
   public Object finish( final Map wizardData ) throws WizardException
   {
      super.finish( wizardData );

      final TPDStorageArray array = getSystem();
      final String cpgName = getName();
      final TPDCreateCpg cpgObject = (TPDCreateCpg)getNewObject();
      // Each branch assigns this just before its provisioning call, so the catch block reports a
      // create or an edit failure to match the call that threw.
      String failedTitleKey = null;

      try
      {
         if( m_mode == 0 )
         {
            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "Create new CPG. Calling createCpg: Array Name: " + array.getName() + "CPG: " + cpgObject.getName() );
            }

            failedTitleKey = "common.failedCreate.status.message";
            m_provisioningManager.createCpg( array, createCpgSetting( cpgObject ) );

            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "createCpg is successful: " + cpgName );
            }

            m_gui.setStatusText( TPDI18N.format( "common.created.status.message", TPDI18N.getString( "common.label.cpg" ), cpgName, array.getName() ) );
         }
         else if( m_mode == 1 )
         {
            // Create-similar sends the same create operation as mode 0. The original CPG from
            // getObject is used only in the debug message.
            final TPDCpg cpg = (TPDCpg)getObject();

            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "Create Similar CPG. Calling createCpg: "
                  + "Array Name: " + array.getName()
                  + "Original CPG: " + ( ( cpg == null ) ? null : cpg.getName() )
                  + "New CPG: " + cpgObject.getName() );
            }

            failedTitleKey = "common.failedCreate.status.message";
            m_provisioningManager.createCpg( array, createCpgSetting( cpgObject ) );

            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "createCpg Similar is successful: " + cpgName );
            }

            m_gui.setStatusText( TPDI18N.format( "common.created.status.message", TPDI18N.getString( "common.label.cpg" ), cpgName, array.getName() ) );
         }
         else if( m_mode == 2 )
         {
            // The CPG from getObject is both the modify target and the source of the current name,
            // which editCpgSetting puts in the set operation.
            final TPDCpg cpg = (TPDCpg)getObject();

            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "Edit CPG. calling modifyCpg: "
                  + "Array: " + array.getName()
                  + " CPG: " + ( ( cpg == null ) ? null : cpg.getName() ) );
            }

            failedTitleKey = "common.failedEdit.status.message";
            m_provisioningManager.modifyCpg( cpg, editCpgSetting( cpg, cpgObject ) );

            if( m_logger.isDebugEnabled() )
            {
               m_logger.debug( "modifyCpg is successful: " + cpgName );
            }

            m_gui.setStatusText( TPDI18N.format( "common.edited.status.message", TPDI18N.getString( "common.label.cpg" ), cpgName, array.getName() ) );
         }
      }
      catch( TPDException e )
      {
         // The failure status is shown first, then the exception goes to the shared handler with
         // the wizard's current step.
         m_gui.setStatusText( TPDI18N.format( failedTitleKey, TPDI18N.getString( "common.label.cpg" ), cpgName, array.getName() ) );
         handleTPDException( m_logger, e, "smCPGConfig.title", wizardData, getWizard().getCurrentStep() );
      }

      // The result is null on success and on a handled failure alike.
      return null;
   }

   /**
    * Copies the user's input into a fresh create operation. The name is trimmed, so "cpg1 " is
    * sent as "cpg1".
    */
   private TPDCreateCpg createCpgSetting( final TPDCreateCpg cpgObject )
   {
      final TPDCreateCpg setting = new TPDCreateCpg();

      setting.setName( cpgObject.getName().trim() );
      setting.setWarnAlert( cpgObject.getWarnAlert() );
      setting.setDomainName( cpgObject.getDomainName() );
      // The three growth values are held in megabytes and converted to bytes here. The long cast
      // drops any fractional byte.
      setting.setGrowthIncrement( (long)TPDCapacityUnit.B.valueOf( cpgObject.getGrowthIncrement(), TPDCapacityUnit.MB ) );
      setting.setGrowthWarn( (long)TPDCapacityUnit.B.valueOf( cpgObject.getGrowthWarning(), TPDCapacityUnit.MB ) );
      setting.setGrowthLimit( (long)TPDCapacityUnit.B.valueOf( cpgObject.getGrowthLimit(), TPDCapacityUnit.MB ) );
      // A RAID, availability, set, step, row or chunklet setting that is null or still marked
      // default is sent as null rather than as the default value.
      setting.setRaid( ( cpgObject.getRaid() != null && !cpgObject.getRaid().isDefault() ) ? cpgObject.getRaid() : null );
      setting.setAvail( ( cpgObject.getAvail() != null && !cpgObject.getAvail().isDefault() ) ? cpgObject.getAvail() : null );
      setting.setSetSize( ( cpgObject.getSetSize() != null && !cpgObject.getSetSize().isDefault() ) ? cpgObject.getSetSize() : null );
      setting.setStepSize( ( cpgObject.getStepSize() != null && !cpgObject.getStepSize().isDefault() ) ? cpgObject.getStepSize() : null );
      setting.setRowSize( ( cpgObject.getRowSize() != null && !cpgObject.getRowSize().isDefault() ) ? cpgObject.getRowSize() : null );
      setting.setPrefCh( ( cpgObject.getPrefCh() != null && !cpgObject.getPrefCh().isDefault() ) ? cpgObject.getPrefCh() : null );
      setting.setDiskPattern( cpgObject.getDiskPattern() );

      return setting;
   }

   /**
    * Builds a set operation that carries only the fields the config state reports as changed.
    * Numbers that did not change are sent as -1, and objects that did not change are sent as null.
    */
   private TPDSetCpg editCpgSetting( final TPDCpg cpg, final TPDCreateCpg cpgObject )
   {
      final SmCPGConfigState state = (SmCPGConfigState)getConfigState();
      final TPDSetCpg setting = new TPDSetCpg();
      long rawValue = 0;

      // The current name always identifies the target. A new name is added only when the trimmed
      // input differs from it. For example, an input of "cpg1 " for CPG "cpg1" causes no rename.
      setting.setName( cpg.getName() );
      if( !cpg.getName().equals( cpgObject.getName().trim() ) )
      {
         setting.setNewName( cpgObject.getName().trim() );
      }

      // The growth increment's change check uses the "size" and "sizeUnit" wizard keys, the same
      // keys read by getGrowthIncrementSize.
      setting.setWarnAlert( ( state.isWarningPercentChanged() ) ? cpgObject.getWarnAlert() : -1 );
      setting.setGrowthIncrement( ( state.isSizeChanged( "size", "sizeUnit" ) ) ? (long)TPDCapacityUnit.B.valueOf( cpgObject.getGrowthIncrement(), TPDCapacityUnit.MB ) : -1L );

      // If the warning changed to a non-positive value, it is sent as 0, not -1. This keeps
      // "cleared" apart from "unchanged": a blanked warning gives rawValue 0, so 0 is sent, and an
      // untouched one sends -1.
      if( state.isSizeChanged( "growthWarning", "growthWarningUnit" ) )
      {
         rawValue = cpgObject.getGrowthWarning();
         setting.setGrowthWarn( ( rawValue > 0 ) ? (long)TPDCapacityUnit.B.valueOf( rawValue, TPDCapacityUnit.MB ) : 0L );
      }
      else
      {
         setting.setGrowthWarn( -1L );
      }

      // Growth limit follows the warning rule: changed and non-positive gives 0, unchanged gives
      // -1, otherwise the MB value converted to bytes.
      if( state.isSizeChanged( "growthLimit", "growthLimitUnit" ) )
      {
         rawValue = cpgObject.getGrowthLimit();
         setting.setGrowthLimit( ( rawValue > 0 ) ? (long)TPDCapacityUnit.B.valueOf( rawValue, TPDCapacityUnit.MB ) : 0L );
      }
      else
      {
         setting.setGrowthLimit( -1L );
      }

      // Unlike create, an edit sends a changed RAID or other LD setting even when it is marked
      // default. Only the state's change flags decide whether it is sent.
      setting.setRaid( ( state.isRaidTypeChanged() ) ? cpgObject.getRaid() : null );
      setting.setAvail( ( state.isAvailablilityChanged() ) ? cpgObject.getAvail() : null );
      setting.setSetSize( ( state.isSetSizeChanged() ) ? cpgObject.getSetSize() : null );
      setting.setStepSize( ( state.isStepSizeChanged() ) ? cpgObject.getStepSize() : null );
      setting.setRowSize( ( state.isRowSizeChanged() ) ? cpgObject.getRowSize() : null );
      setting.setPrefCh( ( state.isPrefChunkletsChanged() ) ? cpgObject.getPrefCh() : null );
      setting.setDiskPattern( ( state.isDevicePatternChanged() ) ? cpgObject.getDiskPattern() : null );

      return setting;
   }

   /**
    * Looks up the system grow-size default by the array's UID, so getSystem must not return null
    * here.
    */
   public long getDefaultGrowIncrementSize()
   {
      return TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue( getSystem().getUID() );
   }

   /**
    * The "size" entry may hold the filter's DEFAULT marker instead of a number. In that case the
    * system grow size is returned, or 0 when no system is set. Any other entry, including a
    * missing one, is parsed by the inherited getSize with its "sizeUnit".
    */
   public long getGrowthIncrementSize()
   {
      final String sizeString = (String)m_wizardData.get( "size" );

      if( sizeString != null && TPDRegexDocumentFilter.DEFAULT.equals( sizeString ) )
      {
         if( getSystem() != null )
         {
            return TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue( getSystem().getUID() );
         }

         return 0;
      }
      else
      {
         return super.getSize( "size", "sizeUnit" );
      }
   }

   /*
    * Uses the template value when a template is in use, otherwise the value of
    * the existing CPG; 0 when neither supplies one.
    */

   public long getDefaultWarningAlert()
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         // Only create mode skips the existing CPG. Modes 1, 2 and -1 return its warning
         // percentage.
         if( m_mode != 0 )
         {
            return m_cpg.getPercWarning();
         }
      }
      else
      {
         // A template that is not NONE is cast to TPDTemplateCPG here, so only CPG templates may
         // be in use.
         final TPDTemplateValueNumber warnAlertProp = ( (TPDTemplateCPG)m_template ).getWarnAlertProp();
         if( warnAlertProp != null && !warnAlertProp.isUnspecified() )
         {
            return warnAlertProp.getValue();
         }
      }
      return 0;
   }

   /**
    * Converts size from bytes into the unit parsed from the wizard data under unitKey. The
    * log text says "Growth Warning" for every caller.
    */
   private long convertSizeWithUnit( final long size, final String unitKey )
   {
      final String sizeUnit = (String)m_wizardData.get( unitKey );
      final TPDCapacityFormat capacityFormat = new TPDCapacityFormat( sizeUnit );
      // valueOf(size, B) expresses the byte count in the unit parsed from the wizard data. The
      // long cast drops fractions, so a size below one whole unit becomes 0.
      final long finalSize = (long)capacityFormat.getUnit().valueOf( size, TPDCapacityUnit.B );

      m_logger.debug( "Growth Warning = " + size + " unit = " + sizeUnit + " converted to " + finalSize );

      return finalSize;
   }

   /**
    * The result is -1 only in create mode with no template. Missing grow data and an unspecified
    * template value both fall back to the system grow size rather than -1.
    */
   public long getDefaultGrowthIncrement( final String unitKey )
   {
      long value = -1;

      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            //check CPG values
            final TPDCpgSnapGrow growData = m_cpg.getSnapGrowData();
            if( growData == null && m_logger.isDebugEnabled() )
            {
               m_logger.debug( "WARNING: CPG: " + ( ( m_cpg == null ) ? " NULL" : m_cpg.getName() ) + " has a NULL grow data." );
            }

            value = ( ( growData == null ) ? TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue( getSystem().getUID() ) : growData.getSize() );
         }
      }
      else
      {
         //might not have a value if it is not specified so must check for ==null
         final TPDTemplateValueNumber growIncrProp = ( (TPDTemplateCPG)m_template ).getGrowthIncrProp();
         value = ( ( growIncrProp == null || growIncrProp.isUnspecified() ) ? TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue( getSystem().getUID() ) : growIncrProp.getValue() );
      }

      // -1 is passed back unconverted so that callers can tell "no default" apart from a real
      // size.
      return ( value == -1 ) ? value : convertSizeWithUnit( value, unitKey );
   }

   /**
    * Unlike the growth increment, a missing value here has no system fallback. Missing grow data,
    * an unspecified template property and create mode without a template all give -1.
    */
   public long getDefaultGrowthWarning( final String unitKey )
   {
      long value = -1;

      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            //check CPG values
            final TPDCpgSnapGrow growData = m_cpg.getSnapGrowData();

            if( growData == null && m_logger.isDebugEnabled() )
            {
               m_logger.debug( "WARNING: CPG: " + ( ( m_cpg == null ) ? " NULL" : m_cpg.getName() ) + " has a NULL grow data." );
            }
            value = ( ( growData == null ) ? -1 : growData.getWarning() );
         }
      }
      else
      {
         //might not have a value if it is not specified so must check for ==null
         final TPDTemplateValueNumber growWarnProp = ( (TPDTemplateCPG)m_template ).getGrowthWarnProp();
         value = ( ( growWarnProp == null || growWarnProp.isUnspecified() ) ? -1 : growWarnProp.getValue() );
      }

      // make sure to convert to chosen capacity unit only if a value was retrieved (not -1).
      return ( value == -1 ) ? value : convertSizeWithUnit( value, unitKey );
   }

   /**
    * Same sources and the same -1 rule as the growth warning, reading the limit from grow data or
    * the template's limit property.
    */
   public long getDefaultGrowthLimit( final String unitKey )
   {
      long value = -1;

      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            //check CPG values
            final TPDCpgSnapGrow growData = m_cpg.getSnapGrowData();
            if( growData == null && m_logger.isDebugEnabled() )
            {
               m_logger.debug( "WARNING: CPG: " + ( ( m_cpg == null ) ? " NULL" : m_cpg.getName() ) + " has a NULL grow data." );
            }

            value = ( ( growData == null ) ? -1 : growData.getLimit() );
         }
      }
      else
      {
         //might not have a value if it is not specified so must check for ==null
         final TPDTemplateValueNumber growLimitProp = ( (TPDTemplateCPG)m_template ).getGrowthLimitProp();
         value = ( ( growLimitProp == null || growLimitProp.isUnspecified() ) ? -1 : growLimitProp.getValue() );
      }
      return ( value == -1 ) ? value : convertSizeWithUnit( value, unitKey );
   }

   /**
    * With no template, defaultValue is ignored. Create mode returns null, and the other modes
    * build the RAID from the CPG's LD settings or from -1 when there are none. A template RAID
    * counts as absent when null or unspecified. A read-only template then gives null; otherwise
    * defaultValue's actual value is used, or -1 when defaultValue is null.
    */
   public TPDSettingValue getDefaultRaid( final TPDStorageArray array, final TPDSettingValue defaultValue )
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            return ( m_cpg.getSDLdSettings() == null || m_cpg.getSDLdSettings().getRaid() == null ) ? TPDApiUtil.makeRaid( array, -1 ) : TPDApiUtil.makeRaid( array, m_cpg.getSDLdSettings().getRaid().getStateValue() );
         }
      }
      else
      {
         // Only this getter also treats an unspecified template value as absent. The other
         // template properties below are checked for null only.
         final TPDTemplateValueNumber raidProp = m_template.getRaidProp();
         if( raidProp == null || raidProp.isUnspecified() )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }
            return TPDApiUtil.makeRaid( array, ( defaultValue == null ) ? -1 : defaultValue.getActual() );
         }

         return TPDApiUtil.makeRaid( array, (int)raidProp.getValue() );
      }

      return null;
   }

   /**
    * In create mode with no template, execution falls through to the last line, which uses
    * defaultValue, or -1 when it is null. A template property that exists but holds no value gives
    * null. Otherwise its ID is passed as an int.
    */
   public TPDSettingValue getDefaultAvailablity( final TPDStorageArray array, final TPDSettingValue defaultValue, final int raid )
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            return ( m_cpg.getSDLdSettings() == null || m_cpg.getSDLdSettings().getAvailability() == null ) ? TPDApiUtil.makeAvailability( array, -1, raid ) : TPDApiUtil.makeAvailability( array, (int)m_cpg.getSDLdSettings().getAvailability().getID(), raid );
         }
      }
      else
      {
         final TPDTemplateValueXlat availablilityProp = m_template.getAvailabilityProp();
         if( availablilityProp == null )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }

            return TPDApiUtil.makeAvailability( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
         }

         return ( availablilityProp.getValue() == null ) ? null : TPDApiUtil.makeAvailability( array, (int)availablilityProp.getValue().getID(), raid );
      }

      return TPDApiUtil.makeAvailability( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
   }

   /**
    * Set, step and row sizes follow the availability pattern. They check only that the CPG's LD
    * settings exist before reading the size, and create mode without a template uses defaultValue.
    */
   public TPDSettingValue getDefaultSetSize( final TPDStorageArray array, final TPDSettingValue defaultValue, final int raid )
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            return ( m_cpg.getSDLdSettings() == null ) ? TPDApiUtil.makeSetSize( array, -1, raid ) : TPDApiUtil.makeSetSize( array, m_cpg.getSDLdSettings().getSetSize(), raid );
         }
      }
      else
      {
         final TPDTemplateValueNumber setSizeProp = m_template.getSetSizeProp();
         if( setSizeProp == null )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }

            return TPDApiUtil.makeSetSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
         }

         return TPDApiUtil.makeSetSize( array, (int)setSizeProp.getValue(), raid );
      }
      return TPDApiUtil.makeSetSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
   }

   /**
    * The CPG's step size is cast to int before it is passed on, and the template's step size is
    * cast the same way.
    */
   public TPDSettingValue getDefaultStepSize( final TPDStorageArray array, final TPDSettingValue defaultValue, final int raid )
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            return ( m_cpg.getSDLdSettings() == null ) ? TPDApiUtil.makeStepSize( array, -1, raid ) : TPDApiUtil.makeStepSize( array, (int)m_cpg.getSDLdSettings().getStepSize(), raid );
         }
      }
      else
      {
         final TPDTemplateValueNumber stepSizeProp = m_template.getStepSizeProp();
         if( stepSizeProp == null )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }

            return TPDApiUtil.makeStepSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
         }

         return TPDApiUtil.makeStepSize( array, (int)stepSizeProp.getValue(), raid );
      }
      return TPDApiUtil.makeStepSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
   }

   /**
    * Row size uses the same fallbacks as set size, reading getRowSize from the CPG's LD settings
    * when no template applies.
    */
   public TPDSettingValue getDefaultRowSize( final TPDStorageArray array, final TPDSettingValue defaultValue, final int raid )
   {
      if( m_template == null || SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         if( m_mode != 0 )
         {
            return ( m_cpg.getSDLdSettings() == null ) ? TPDApiUtil.makeRowSize( array, -1, raid ) : TPDApiUtil.makeRowSize( array, m_cpg.getSDLdSettings().getRowSize(), raid );
         }
      }
      else
      {
         final TPDTemplateValueNumber rowSizeProp = m_template.getRowSizeProp();
         if( rowSizeProp == null )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }

            return TPDApiUtil.makeRowSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
         }

         return TPDApiUtil.makeRowSize( array, (int)rowSizeProp.getValue(), raid );
      }
      return TPDApiUtil.makeRowSize( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
   }

   /**
    * Preferred chunklets never read m_cpg. Without a template every mode uses defaultValue. A
    * template property with no value gives null, as for availability.
    */
   public TPDSettingValue getDefaultPrefChunklets( final TPDStorageArray array, final TPDSettingValue defaultValue, final int raid )
   {
      if( m_template != null && !SmTemplateUtil.isTemplateNONE( m_template ) )
      {
         final TPDTemplateValueXlat prefChunkletsProp = m_template.getPrefChunkletsProp();
         if( prefChunkletsProp == null )
         {
            if( m_template.isSysOptionsReadOnly() )
            {
               return null;
            }

            return TPDApiUtil.makePrefChunklets( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
         }

         return ( prefChunkletsProp.getValue() == null ) ? null : TPDApiUtil.makePrefChunklets( array, (int)prefChunkletsProp.getValue().getID(), raid );
      }
      return TPDApiUtil.makePrefChunklets( array, ( defaultValue == null ) ? -1 : defaultValue.getActual(), raid );
   }

   /**
    * getWizardData runs before the mode check, so it also runs when mode -1 returns early. Modes 0
    * and 1 share the create property sets, and mode 2 uses the edit sets. The identity test
    * against Boolean.TRUE matches autoboxed and Boolean.valueOf values, which share that instance.
    * Null or false selects the basic set.
    */
   public void setRecapProperties( final Boolean isAdvanced )
   {
      getWizardData();

      if( m_mode == -1 )
      {
         return;
      }

      if( m_mode != 2 )
      {
         //ok it is configure cpg
         if( isAdvanced != null && isAdvanced == Boolean.TRUE )
         {
            //Advanced recap properties
            setRecapProperties( SmCPGConfigWizard.ADVANCED_CPG_RECAP_PROPS );
         }
         else
         {
            //Basic recap properties
            setRecapProperties( SmCPGConfigWizard.BASIC_CPG_RECAP_PROPS );
         }
      }
      else
      {
         if( isAdvanced != null && isAdvanced == Boolean.TRUE )
         {
            //Advanced recap properties
            setRecapProperties( SmCPGConfigWizard.ADVANCED_CPG_EDIT_RECAP_PROPS );
         }
         else
         {
            //Basic recap properties
            setRecapProperties( SmCPGConfigWizard.BASIC_CPG_EDIT_RECAP_PROPS );
         }
      }
   }

   /**
    * Nothing in this class reads the stored object except getUserInputObject.
    */
   public void setUserInputObject( final TPDCreateCpg object )
   {
      m_userInputObject = object;
   }

   public TPDCreateCpg getUserInputObject()
   {
      return m_userInputObject;
   }

   /**
    * Returns the CPG given to the two-argument constructor, or null when built through the other
    * constructors.
    */
   public TPDCpg getCpg()
   {
      return m_cpg;
   }
}
