package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.definition.operation.provisioning.TPDSetCpgDef;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpgSnapGrow;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

/**
 * Common component setting to be used with other CPG JPanel.
 * Set CPG related components enable, visible, set value.
 *
 */
public class SmCPGViewComponentOp extends SmCPGViewComponent {
	
   static Logger m_logger = Logger.getLogger(SmCPGViewComponentOp.class);

   /**
    * Disable comamnds option default value
    */
   protected long      DISABLE_CMD_OPTION = 0;
   
   /**
    * Stays -1 until setDefaultCpgSDGrowSize runs. A null grow data then reaches
    * setGrowthIncrementText(long) as -1, which logs an internal error.
    */
   protected long      DEFAULT_CPG_SD_GROW_SIZE = -1;
   

   public SmCPGViewComponentOp() {
      super();
   }

   public SmCPGViewComponentOp(
         TPDOperation op) {
      super(op);
   }

   @Override
   public void resetToDefaultValue() {
      super.resetToDefaultValue();
   }

   /**
    * Set selection for check box associated with text field. Set the check box to true when value > 0 otherwise false. Proper
    * handling non configured field.
    * 
    * @param textField field associated with the check box
    * @param cbox the check box to update
    * @param value number from Template object or -1/VALUE_UNSPECIFIED
    */
   protected void setCheckBoxTextFieldLinkSelection(
         TPDTextField textField,
         JCheckBox cbox,
         long value) {
      // The text field is not consulted. Unspecified (-1) and zero both deselect the box.
      cbox.setSelected(value > 0);
   }
   
   /**
    * Enable the text field when the check box is selected and disable it when the
    * check box is not selected.
    * 
    * @param textField the text field which contain the numeric value
    * @param checkbox the check box whose selection drives the text field state
    */
   protected void setCheckBoxTextFieldLinkEnabled(
         TPDTextField textField,
         JCheckBox checkbox) throws NullPointerException{
      // The state is written only when it differs from the check box. A null field or check box
      // throws NullPointerException, as declared.
      if( checkbox.isSelected() && !textField.isEnabled() )
         textField.setEnabled(true);
      else if( !checkbox.isSelected() && textField.isEnabled() )
         textField.setEnabled(false);
   }
   
   /**
    * Set warning percentage text field with value from Template object. If the Template
    * value is unspecified and system options are read only, the warning percentage is
    * set to the disable option value.
    * 
    * @param template Template with possible value for threshold, growth and change values  
    * @see #setWarnPercText(long)
    */
   public void setWarnPercText(
         TPDTemplateCPG template ){
      if( m_warningPercentField == null ){
         m_logger.debug("ERROR: Warning Alert text field is NULL.");
         return;
      }
      if( template == null ){
         setWarnPercText(DISABLE_CMD_OPTION);
      }else{
         TPDTemplateValueNumber templateValue = template.getWarnAlertProp();
         if( templateValue != null && !templateValue.isUnspecified() ){
            setWarnPercText( templateValue.getValue() );
         }else if( template.isSysOptionsReadOnly()){//a none defined value may have a read only behavior
            setWarnPercText(DISABLE_CMD_OPTION);
         }
      }
   }

   public void setWarnPercText(long value) {
      // The field is blank for any value at or below DISABLE_CMD_OPTION, but the check box follows
      // value > 0. With DISABLE_CMD_OPTION set to 5, a value of 3 shows an empty field with the
      // check box selected.
      if (value <= DISABLE_CMD_OPTION){
         m_warningPercentField.setText("");
      }else{
         m_warningPercentField.setText(String.valueOf(value));
      }
      setCheckBoxTextFieldLinkSelection(m_warningPercentField,m_warningPercentCheckBox,value);
   }

   /**
    * Set growth increment text field with value from Template object. If the Template
    * value is unspecified and system options are read only, the growth increment is
    * set to the default text.
    * 
    * @param template Template with possible value for threshold, growth and change values  
    * @see #setGrowthIncrementText(long)
    */
   public void setGrowthIncrementText(
         TPDTemplateCPG template ){
      if( m_growthIncrementField == null ){
         m_logger.debug("ERROR: Growth Increment text field is NULL.");
         return;
      }
      if( template == null ){
         // A missing template restores the filter's default text instead of a number.
         m_growthIncrementField.setText(TPDRegexDocumentFilter.DEFAULT);
      }else{
         TPDTemplateValueNumber templateValue = template.getGrowthIncrProp();
         if( templateValue != null && !templateValue.isUnspecified() ){
            setGrowthIncrementText( templateValue.getValue() );
         }else if( template.isSysOptionsReadOnly()){//a none defined value may have a read only behavior
            m_growthIncrementField.setText(TPDRegexDocumentFilter.DEFAULT);
         }
      }
   }

   /**
    * Null grow data falls back to the per-array default set by setDefaultCpgSDGrowSize.
    */
   public void setGrowthIncrementText(TPDCpgSnapGrow growData) {
      //growData may be null
      setGrowthIncrementText(growData == null ? DEFAULT_CPG_SD_GROW_SIZE : growData.getSize());
   }

   public void setGrowthIncrementText(long value) {
      long lvalue = value;
      if( lvalue == -1){
         m_logger.error("INTERNAL ERROR: Grownth Increment can not have "+lvalue+" as value. Set value to zero.");
      }
      // Increment passes "0" where the warning and limit setters pass an empty string.
      setSettingText(m_growthIncrementField, value, Integer.toString(0),
            (String) m_growthIncrementUnitCombo.getSelectedItem()); 
   }

   /**
    * Set growth Warning text field with value from Template object. If the Template
    * value is unspecified and system options are read only, growth Warning is set
    * to "" and the check box to false.
    * 
    * @param template Template with possible value for threshold, growth and change values  
    * @see #setGrowthWarningText(long)
    */
   public void setGrowthWarningText(
         TPDTemplateCPG template ){
      // A null template clears the warning through DISABLE_CMD_OPTION. By contrast,
      // setGrowthLimitText(TPDTemplateCPG) returns without touching the field.
      if( template == null ){
         m_logger.debug("ERROR: Growth Warning text field is NULL.");
         setGrowthWarningText(DISABLE_CMD_OPTION);
         return;
      }
         
      TPDTemplateValueNumber templateValue = template.getGrowthWarnProp();
      if( templateValue != null && !templateValue.isUnspecified() ){
         setGrowthWarningText( templateValue.getValue() );
      }else if( template.isSysOptionsReadOnly()){//a none defined value may have a read only behavior
         // -1 blanks the field and, being not > 0, deselects the check box.
         setGrowthWarningText(-1);
      }
   }

   public void setGrowthWarningText(TPDCpgSnapGrow growData) {
      //growData may be null
      setGrowthWarningText(growData == null ? 0 : growData.getWarning());

   }

   public void setGrowthWarningText(long value) {
      setSettingText(m_growthWarningField, value, "",
            (String) m_growthWarningUnitCombo.getSelectedItem());
      
      setCheckBoxTextFieldLinkSelection(m_growthWarningField,m_growthWarningCheckBox,value);
   }


   /**
    * Set growth Limit text field with value from Template object. If the Template
    * value is unspecified and system options are read only, growth Limit is set
    * to "" and the check box to false.
    * 
    * @param template Template with possible value for threshold, growth and change values  
    * @see #setGrowthLimitText(long)
    */
   public void setGrowthLimitText(
         TPDTemplateCPG template ){
      if( template == null ){
         m_logger.debug("ERROR: Growth Limit text field is NULL.");
         return;
      }
      TPDTemplateValueNumber templateValue = template.getGrowthLimitProp();
      if( templateValue != null && !templateValue.isUnspecified() ){
         setGrowthLimitText( templateValue.getValue() );
      }else if( template.isSysOptionsReadOnly()){//a none defined value may have a read only behavior
         setGrowthLimitText(-1);
      }
   }

   public void setGrowthLimitText(TPDCpgSnapGrow growData) {
      //growData may be null
      setGrowthLimitText(growData == null ? 0 : growData.getLimit());

   }

   public void setGrowthLimitText(long value) {
      setSettingText(m_growthLimitField, value, "",
            (String) m_growthLimitUnitCombo.getSelectedItem());
      setCheckBoxTextFieldLinkSelection(m_growthLimitField,m_growthLimitCheckBox,value);
   }
   
   /**
    * All three growth fields share one unit. Set units before setGrowthTextFieldMaxValues, which
    * reads these selections.
    */
   public void setAllUnitComboSelected(String block){
      setComboUnitDefaultIndex(block);
      m_growthIncrementUnitCombo.setSelectedItem(block);
      m_growthWarningUnitCombo.setSelectedItem(block);
      m_growthLimitUnitCombo.setSelectedItem(block);
   }
   
   public void setDefaultDisableCommandOption( long value ){
      DISABLE_CMD_OPTION = value;
   }
   
   /**
    * The disable value is looked up per array. A null or empty UID keeps the previous value.
    */
   public void setDefaultDisableCommandOption(String toStorageArrayUID) {
      if( toStorageArrayUID == null || toStorageArrayUID.equals("") )
         m_logger.debug("Storage Array UID is NULL or EMPTY_STRING.");
      else
         setDefaultDisableCommandOption(
               TPDConstant.DISABLE_CMD_OPTION.getValue(toStorageArrayUID));
   }
   
   public void setDefaultDisableCommandOption(TPDStorageArray template) {
      if( template == null || template.getUID() == null )
         m_logger.debug("Storage Array UID is NULL or EMPTY_STRING.");
      else
         setDefaultDisableCommandOption(template.getUID());
   }
   
   public void setDefaultCpgSDGrowSize(long size ){
      DEFAULT_CPG_SD_GROW_SIZE = size;
   }
   
   /**
    * A null or empty UID keeps the previous default, which may still be -1.
    */
   public void setDefaultCpgSDGrowSize(String arrayUID) {
      if (arrayUID == null || arrayUID.equals(""))
         m_logger.debug("Storage Array UID is NULL or EMPTY_STRING.");
      else
         setDefaultCpgSDGrowSize(TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue(arrayUID));
   }
   
   public void setDefaultCpgSDGrowSize(TPDStorageArray template) {
      if (template == null || template.getUID() == null)
         m_logger.debug("Storage Array UID is NULL or EMPTY_STRING.");
      else
         setDefaultCpgSDGrowSize(template.getUID());
   }
   
   /**
    * Each maximum is computed for the unit currently selected in its combo. Call this again after
    * the units change.
    */
   public void setGrowthTextFieldMaxValues( TPDStorageArray array ) {
      long value = SmProvisioningUtil.getConstantMax( array, TPDConstant.MAX_CPG_SD_GROW_SIZE,
            (String)m_growthIncrementUnitCombo.getSelectedItem() ); 
      m_growthIncrementField.setMaxNumber( value );
      
      value = SmProvisioningUtil.getConstantMax( array, TPDConstant.MAX_CPG_SD_GROW_WARN,
            (String)m_growthWarningUnitCombo.getSelectedItem() );
      m_growthWarningField.setMaxNumber( value );
      
      value = SmProvisioningUtil.getConstantMax( array, TPDConstant.MAX_CPG_SD_GROW_LIMIT,
            (String)m_growthLimitUnitCombo.getSelectedItem() );
      m_growthLimitField.setMaxNumber( value );
   }
   
   /**
    * The warning percentage has no unit combo.
    */
   public void setWarnPercEnabled( Boolean forceEnabled ) {
      setGrowthEnabled(m_warningPercentField,null, m_warningPercentCheckBox,forceEnabled);
   }
   
   /**
    * FALSE disables check box, field and unit combo. TRUE or null enables the check box and lets
    * the field follow its selection. Without a check box, the field is simply enabled. The unit
    * combo always mirrors the text field.
    */
   public void setGrowthEnabled( 
         TPDTextField         textfield,
         TPDComboBox            unitCombo,
         JCheckBox            checkbox,
         Boolean        forceEnabled )
   {
      try{
         if ( forceEnabled != null ) {
            // This compares references. Autoboxed true is Boolean.TRUE, so calls such as
            // setGrowthIncrEnabled(true) take this branch.
            if( forceEnabled == Boolean.TRUE ){
               if(checkbox != null ){
                  checkbox.setEnabled(forceEnabled);
                  textfield.setEnabled(checkbox.isSelected());
               }else
                  textfield.setEnabled(forceEnabled);
            }else{
               if( checkbox != null )
                  checkbox.setEnabled(forceEnabled);
               textfield.setEnabled( forceEnabled );
            }
         }
         else{
            if( checkbox != null ){
               checkbox.setEnabled(true);
               textfield.setEnabled(checkbox.isSelected());
            }else
               textfield.setEnabled(true);
         }
         if( unitCombo != null )
            unitCombo.setEnabled(textfield.isEnabled());
      }catch (NullPointerException ne) {
         m_logger.debug("ERROR: Growth "+textfield.getName()+" text is NULL="+(textfield == null));
         if( m_logger.isDebugEnabled() )
            m_logger.debug(ne);
      }
   }
   
   
   public void setGrowthIncrEnabled ( Boolean forceEnabled ) {
      setGrowthEnabled(m_growthIncrementField, m_growthIncrementUnitCombo, null,forceEnabled);
   }
  
   public void setGrowthWarningEnabled ( Boolean forceEnabled ) {
      setGrowthEnabled(m_growthWarningField, m_growthWarningUnitCombo,m_growthWarningCheckBox, forceEnabled);
   }
   
   public void setGrowthLimitEnabled ( Boolean forceEnabled ) {
      setGrowthEnabled(m_growthLimitField, m_growthLimitUnitCombo,m_growthLimitCheckBox, forceEnabled);
   }
   
   
   /**
    * Set all components state to enable with proper handling
    * non enable display.
    */
   public void setEnabledAll(){
      // Only growth increment is forced on, because it has no check box. The other fields stay
      // tied to their current check box selection.
      setWarnPercEnabled(null);
      setGrowthIncrEnabled(true);
      setGrowthWarningEnabled(null);
      setGrowthLimitEnabled(null);

      m_warningPercentLabel.setEnabled(true);
      m_growthIncrementLabel.setEnabled(true);
      m_growthWarningLabel.setEnabled(true);
      m_growthLimitLabel.setEnabled(true);
      
      super.setEnableAll(true);
   }
   
   /**
    * Set the enabled state and check box selection of all CPG components.
    * 
    * @param enabled
    */
   public void setEnabledAll(boolean enabled) {
      
      setWarnPercEnabled(enabled);
      setGrowthIncrEnabled(enabled);
      setGrowthWarningEnabled(enabled);
      setGrowthLimitEnabled(enabled);
      
      // This overload also changes check box selection, unlike setEnabledAll(). Selection is set
      // after the enable calls, so text fields have already taken their state from the previous
      // selection.
      m_warningPercentCheckBox.setSelected(enabled);
      m_growthWarningCheckBox.setSelected(enabled);
      m_growthLimitCheckBox.setSelected(enabled);
      
      m_warningPercentLabel.setEnabled(enabled);
      m_growthIncrementLabel.setEnabled(enabled);
      m_growthWarningLabel.setEnabled(enabled);
      m_growthLimitLabel.setEnabled(enabled);
      
      super.setEnableAll(enabled);
   }
   
   public void setTextFieldEnabledBaseOnTemplate(){
      if( m_templateCombo != null)
         setTextFieldEnabled(getSelectedTemplate());
      else
         m_logger.debug("ERROR: template combo box is NULL.");
   }
   
   public void setTextFieldEnabled( TPDTemplate template ){
      if( template == null ){
         m_logger.debug("ERROR: Template is NULL");
         return;
      }
      if( SmTemplateUtil.isTemplateNONE(template)){
         m_logger.debug("INFO: template is NONE. Skip updated");
         // This calls setEnableAll, not setEnabledAll, so the per-field check box rules are not
         // applied for the NONE template.
         setEnableAll(true);
         return;
      }
      TPDTemplateValueNumber templateValue = null;
      // Templates of any other type leave every field's state unchanged.
      if( template.getType() == TPDTemplateType.CPG ){
         TPDTemplateCPG templateCpg = (TPDTemplateCPG)template;
         boolean notAllowed = false;
         templateValue = templateCpg.getWarnAlertProp();
         // When the template has no entry for this property, the template-wide read-only flag
         // decides. Otherwise the property's own flag does.
         notAllowed = templateValue == null ? 
               template.isSysOptionsReadOnly() : templateValue.isReadOnly() ;
         // Selection is settled before the enable call. With null, setGrowthEnabled derives the
         // text field state from the check box selection just set here.
         setWarnPercSelected(notAllowed,templateValue == null);
         setWarnPercEnabled( notAllowed ? Boolean.FALSE : null );

         templateValue = templateCpg.getGrowthIncrProp();
         notAllowed = templateValue == null ? 
               template.isSysOptionsReadOnly() : templateValue.isReadOnly() ;
         // Growth increment has no check box, so TRUE is passed instead of null. With null, the
         // field would still be enabled, but through the no-checkbox branch.
         setGrowthIncrEnabled( notAllowed ? Boolean.FALSE : Boolean.TRUE );

         templateValue = templateCpg.getGrowthWarnProp();
         notAllowed = templateValue == null ? 
               template.isSysOptionsReadOnly() : templateValue.isReadOnly() ;
         setGrowthWarningSelected(notAllowed,templateValue == null);
         setGrowthWarningEnabled( notAllowed ? Boolean.FALSE : null );

         templateValue = templateCpg.getGrowthLimitProp();
         notAllowed = templateValue == null ? 
               template.isSysOptionsReadOnly() : templateValue.isReadOnly() ;
         setGrowthLimitSelected(notAllowed,templateValue == null);
         setGrowthLimitEnabled( notAllowed ? Boolean.FALSE : null );
      }
   }
   
   private void setSelectedCheckBoxBaseOnTemplate(
         JCheckBox checkbox,
         TPDTextField textfield,
         boolean isReadOnly,
         boolean isTemplateValueIsNull ) {
      // The check box is cleared only when the property is read-only and the template has no value
      // for it. Otherwise the selection is kept and only the text field's enabled state is synced
      // to it.
      if( isReadOnly && isTemplateValueIsNull )
         checkbox.setSelected(false);
      else
         setCheckBoxTextFieldLinkEnabled(textfield, checkbox);
   }
   
   public void setWarnPercSelected( boolean isSystemReadOnly, boolean isTemplateValueIsNull ){
      setSelectedCheckBoxBaseOnTemplate(m_warningPercentCheckBox, 
            m_warningPercentField, isSystemReadOnly,isTemplateValueIsNull);
   }
   
   public void setGrowthWarningSelected( boolean isSystemReadOnly, boolean isTemplateValueIsNull ){
      setSelectedCheckBoxBaseOnTemplate(m_growthWarningCheckBox, 
            m_growthWarningField, isSystemReadOnly,isTemplateValueIsNull);
   }
   
   public void setGrowthLimitSelected( boolean isSystemReadOnly, boolean isTemplateValueIsNull ){
      setSelectedCheckBoxBaseOnTemplate(m_growthLimitCheckBox, 
            m_growthLimitField, isSystemReadOnly,isTemplateValueIsNull);
   }

   public void setViewVisibleBaseOnAdvanceOp( boolean visible ) {
      // Growth increment is shown only when the advanced box is checked and the caller asks for it
      // visible.
      setGrowthIncrVisible( m_advancedBox.isSelected() && visible );
   }
   /**
    * This method is designed to hide/show components base on Rules.
    * Update this method when new hidden base on rules is applied.
    */
   @Override
   public void setViewVisibleBaseOnRules( TPDStorageArray array ){
      // A null array leaves all visibility unchanged.
      if( array == null )
         return;
      try{
         super.setViewVisibleBaseOnRules(array);
         String arrayUID = array.getUID();
         // These per-array rules run after the superclass rules, so they are applied last for
         // these four rows.
         setWarnPercVisible(TPDSetCpgDef.WARNING_ALERT.isEnabled(arrayUID));
         setGrowthIncrVisible(TPDSetCpgDef.GROWTH_INCREMENT.isEnabled(arrayUID));
         setGrowthWarningVisible(TPDSetCpgDef.GROWTH_WARNING.isEnabled(arrayUID));
         setGrowthLimitVisible(TPDSetCpgDef.GROWTH_LIMIT.isEnabled(arrayUID));
      }catch (NullPointerException ne) {
         m_logger.error(ne);         
      }
   }

   public void setWarnPercVisible( boolean visible )
   {
      setVisible( m_warningPercentLabel, m_warningPercentField, null,
         m_warningPercentCheckBox, visible );
   }

   public void setGrowthIncrVisible( boolean visible )
   {
      setVisible( m_growthIncrementLabel, m_growthIncrementField, m_growthIncrementUnitCombo,
            null, visible );
   }

   public void setGrowthWarningVisible( boolean visible )
   {
      setVisible( m_growthWarningLabel, m_growthWarningField, m_growthWarningUnitCombo,
            m_growthWarningCheckBox, visible );
   }

   public void setGrowthLimitVisible( boolean visible )
   {
      setVisible( m_growthLimitLabel, m_growthLimitField, m_growthLimitUnitCombo,
            m_growthLimitCheckBox, visible );
   }
   
   
   public void updateCpgSettingTextFieldWithTemplateData(){
      if( m_templateCombo != null){
         TPDTemplate template = getSelectedTemplate();
         if( !SmTemplateUtil.isTemplateNONE(template)){
            // Only CPG templates carry these values. A missing combo, the NONE template or any
            // other type leaves the fields untouched.
            if( !(template instanceof TPDTemplateCPG))
               return;
            TPDTemplateCPG templateCpg = (TPDTemplateCPG)template;
            setWarnPercText( templateCpg );
            setGrowthIncrementText( templateCpg);
            setGrowthWarningText( templateCpg );
            setGrowthLimitText( templateCpg );
         }
      }
   }
   
}
