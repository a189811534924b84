/*
 * Snapshots a CPG's starting name, growth increment, growth warning, growth limit and
 * allocation-warning percent from the wizard map. It then compares that snapshot with whatever
 * m_map holds later. The results decide which summary fields are coloured as edited and whether
 * Finish is allowed. The parameterless setters must run while m_map still holds the values being
 * edited, since every change check reads m_map at the time it is called. Sizes are compared as
 * strings formatted by SmProvisioningUtil.getSizeString, so the unit counts as part of the value.
 * In edit mode, several inherited LD-setting checks are overridden to report no change when the
 * producer holds no value for that setting.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import org.apache.log4j.Logger;

public class SmCPGConfigState extends SmAbstractProvisioningConfigState {
	private static Logger m_logger = Logger.getLogger(SmCPGConfigState.class);

	/**
	 * Snapshot of the name; while it is still null, isNameChanged reports no change.
	 */
	private String m_cpgName = null;
	private String m_initGrowthIncrement = null;
	private String m_initGrowthWarning =null;
	private String m_initGrowthLimit = null;
	private String m_initWarningPercent = null;
	/**
	 * The enabled flags start false, so if no snapshot is taken, a checkbox that is now ticked
	 * counts as a change.
	 */
	private Boolean m_initWarningEnabled = false;
	private Boolean m_initGrowthWarningEnabled = false;
	private Boolean m_initGrowthLimitEnabled = false;
	private Boolean m_initGrowthIncrementEnabled = false;
	
	public SmCPGConfigState(SmAbstractProvisioningWizardResultProducer producer) { 
		super(producer); 
	}
	
	/**
	 * Takes the name snapshot; unlike setName(TPDLabelField), it writes no field.
	 */
	public void setName(){
		m_cpgName = (String) m_map.get("name");
	}
	
	public boolean isNameChanged(){
		if (m_cpgName == null){
			return false;
		}else {
			String newName = (String) m_map.get("name");
			return !m_cpgName.equals(newName);
		}
	}
	
	@Override
	public void setName(TPDLabelField field){
		super.setName(field);
		setTextColor(field, m_editMode && this.isNameChanged());
	}
	
	/**
	 * Uses TPDRegexDocumentFilter.DEFAULT as the fallback text, the same one the "size" branch of
	 * isSizeChanged uses, so an untouched value formats to an equal string.
	 */
	public void setInitGrowthIncrement(){
		m_initGrowthIncrement = SmProvisioningUtil.getSizeString((String)m_map.get("size"), 
				TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit")), 
				TPDRegexDocumentFilter.DEFAULT, true);
	}
	
	public void setInitGrowthIncrementEnabled(){
		m_initGrowthIncrementEnabled = (Boolean)m_map.get("growthIncrementCheckBox");
	}
	
	/**
	 * Warning and limit use NONE as the fallback; it must stay the same as in their isSizeChanged
	 * branches, or unchanged input would compare as changed.
	 */
	public void setInitGrowthWarning(){
		m_initGrowthWarning = SmProvisioningUtil.getSizeString((String)m_map.get("growthWarning"), 
				TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("growthWarningUnit")), 
				TPDRegexDocumentFilter.NONE, true);
	}
	
	public void setInitGrowthWarningEnabled(){
		m_initGrowthWarningEnabled = (Boolean)m_map.get("growthWarningCheckBox");
	}
	
	public void setInitGrowthLimit(){
		m_initGrowthLimit = SmProvisioningUtil.getSizeString((String)m_map.get("growthLimit"), 
				TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("growthLimitUnit")), 
				TPDRegexDocumentFilter.NONE, true);
	}
	
	public void setInitGrowthLimitEnabled(){
		m_initGrowthLimitEnabled = (Boolean)m_map.get("growthLimitCheckBox");
	}
	
	/**
	 * The unit is folded into the formatted string, so switching unit without changing the number
	 * still counts as a change unless both format to the same text.
	 */
	public boolean isSizeChanged(String sizeKey, String unitkey){
		if(sizeKey.equals("size")){
			return isSizeValueChanged(m_initGrowthIncrement, 
					SmProvisioningUtil.getSizeString((String)m_map.get(sizeKey), 
							TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitkey)), 
							TPDRegexDocumentFilter.DEFAULT, true));
		}else if (sizeKey.equals("growthWarning")){
			// For optional sizes, the value is compared only if the box was ticked at the start
			// and still is. Otherwise the result is whether the box changed: start unticked and
			// now ticked gives true, ticked then unticked gives true, and unticked both times
			// gives false whatever the value.
			boolean incrEnabled = (Boolean)m_map.get("growthWarningCheckBox");
			if(m_initGrowthWarningEnabled && m_initGrowthWarningEnabled.equals(incrEnabled)){
				return isSizeValueChanged(m_initGrowthWarning, 
						SmProvisioningUtil.getSizeString((String)m_map.get(sizeKey), 
								TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitkey)), 
								TPDRegexDocumentFilter.NONE, true));
			}
			else{
				return !m_initGrowthWarningEnabled.equals(incrEnabled);
			}
		}else if(sizeKey.equals("growthLimit")){
			boolean incrEnabled = (Boolean)m_map.get("growthLimitCheckBox");
			if (m_initGrowthLimitEnabled && m_initGrowthLimitEnabled.equals(incrEnabled)){
				return isSizeValueChanged(m_initGrowthLimit, 
						SmProvisioningUtil.getSizeString((String)m_map.get(sizeKey), 
								TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitkey)), 
								TPDRegexDocumentFilter.NONE, true));
			}else{
				return !m_initGrowthLimitEnabled.equals(incrEnabled);
			}
		}else{
			// Any other key is logged and treated as unchanged, so it never blocks or enables
			// Finish.
			m_logger.error("Unknown size key: " + sizeKey);
			return false;
		}
	}
	
	public void setInitWarningPercentEnabled(){
		m_initWarningEnabled = (Boolean)m_map.get("WarningPercentCheckBox");
	}
	
	public void setInitWarningPercent(){
		m_initWarningPercent = (String)m_map.get("warningPercent");
	}
	
	/**
	 * Same rule as the optional sizes, but the raw text is compared, so "5" against "05" counts as
	 * a change.
	 */
	public boolean isWarningPercentChanged(){
		String warningPercent = (String) m_map.get("warningPercent");
		Boolean percentEnabled = (Boolean)m_map.get("WarningPercentCheckBox");
		if(m_initWarningEnabled && m_initWarningEnabled.equals(percentEnabled)){
			return !m_initWarningPercent.equals(warningPercent);
		}else{
			return !m_initWarningEnabled.equals(percentEnabled);
		}
	}
	
	public void setWarningPercent(TPDLabelField field, String defaultValue){			
		Boolean enabled = (Boolean)m_map.get("WarningPercentCheckBox");
		// An unticked box shows the disabled marker whatever percent text is in the map.
		if (!enabled){
			field.setText(TPDRegexDocumentFilter.DISABLED);
		}else{
			String percent = (String) m_map.get("warningPercent");
			try{
				// only validates that the value is numeric
				Integer.valueOf(percent);
				field.setText(TPDI18N.format("formatter.percent", percent));	
			}catch(java.lang.NumberFormatException e){
				field.setText(defaultValue);
			}
		}
		setTextColor(field, m_editMode && isWarningPercentChanged());
	}
	
	public void setGrowthIncrSize(TPDLabelField field, String sizeKey, String unitKey, 
	                              String defaultValue){
		// The growth increment has no checkbox, so its formatted size is always shown, falling
		// back to the given default.
		field.setText(SmProvisioningUtil.getSizeString( (String) m_map.get(sizeKey),
				TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitKey)),
				defaultValue, true));
		setTextColor(field, m_editMode && isSizeChanged(sizeKey, unitKey));
	}
	
	public void setSize(TPDLabelField field, String sizeKey, String unitKey, 
	                    String defaultValue, String enabledKey){
		Boolean enabled = (Boolean)m_map.get(enabledKey);
		// A missing checkbox entry is treated as unticked.
		if(enabled != null && enabled){
			field.setText(SmProvisioningUtil.getSizeString((String)m_map.get(sizeKey),
					TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitKey)),
					defaultValue, true));
		}else{
			field.setText(defaultValue);
		}
		setTextColor(field, m_editMode && isSizeChanged(sizeKey, unitKey));
	}
	
	public void setInitFileterString(String filterStr){
		// Writes the inherited filter snapshot that isDevicePatternChanged compares against.
		m_initFilterString = filterStr;
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState#isFinishable()
	 */
	@Override
	public boolean isFinishable() {
		// Creating is always finishable; editing needs at least one change reported by isChanged.
		return !m_editMode || isChanged();
	}
	
	protected boolean isAdvanceMode(){
		if (m_producer == null){
			return false;
		}else{
			// A missing producer or flag means basic mode.
			Boolean advanceSetting = m_producer.getBoolean("advanceSetting");
			return advanceSetting == null?false:advanceSetting.booleanValue();
		}
	}
	
	protected boolean isChanged(){
		// The checks short-circuit left to right, so later checks are skipped once one reports a
		// change.
		return super.isLDSettingsChanged() ||
				isSizeChanged("size", "sizeUnit") ||
				isSizeChanged("growthWarning", "growthWarningUnit") ||
				isSizeChanged("growthLimit", "growthLimitUnit") ||
				isWarningPercentChanged() || 
				isNameChanged();
	}

	@Override
	public boolean isAvailablilityChanged() {
		// In edit mode, a missing availability from the producer counts as unchanged instead of
		// being compared; the same pattern follows for preferred chunklets and step size.
		if (isEditMode() && m_producer.getAvailability() == null){
			return false;
		}else{
			return super.isAvailablilityChanged();
		}
	}

	@Override
	public boolean isPrefChunkletsChanged() {
		if(isEditMode() && m_producer.getPrefChunklets() == null){
			return false;
		}else{
			return super.isPrefChunkletsChanged();
		}
	}

	@Override
	public boolean isStepSizeChanged() {
		if (isEditMode() && m_producer.getStepSize() == null){
			return false;
		}else{
		return super.isStepSizeChanged();
		}
	}

	@Override
	public void setSetSize(TPDLabelField field) {
		TPDSettingValue value = m_producer.getSetSize();
        // A missing set size shows the invalid marker but still gets the change colouring.
        if (value == null) {
                field.setText(TPDI18N.INVALID);
                setTextColor(field, m_editMode && isSetSizeChanged());
        } else {
        	super.setSetSize(field);
        }
	}
	
	@Override
	public boolean isDevicePatternChanged() {
		if (isEditMode()){
			try{
				// When disks are selected by filter, basic mode takes the pattern from the
				// producer's TPDCreateCpg object, while advanced mode reads "filterString" from
				// the map. A null or empty pattern counts as unchanged.
				if (m_producer.isSelectedByFilter()){
					String filterStr = null;
					if (!isAdvanceMode()){
						TPDCreateCpg cpgObj = (TPDCreateCpg)m_producer.getNewObject();
						if (cpgObj == null) return false;
					    filterStr = cpgObj.getDiskPattern();
					}else{
						filterStr = (String) m_map.get("filterString");
					}	
					if(filterStr == null || filterStr.isEmpty()){
						return false;
					}
					return !TPDStringUtil.nullEquals(filterStr, m_initFilterString);
				}else{
					if(m_producer.getDeviceType() == null){
						return false;
					}else{
						// Otherwise, a change in either device type or device speed against the
						// inherited snapshots counts as a change.
						return  !m_initDeviceType.equals(m_producer.getDeviceType()) ||
								!m_initDevSpeed.equals(m_producer.getDeviceSpeed());
					}
				}
			}catch(java.lang.NullPointerException e){
				// A null met anywhere in these checks is reported as a change.
				return true;
			}	
		}else{
			return super.isDevicePatternChanged();
		}
	}


}
