/*
 * Turns an existing logical disk, CPG or volume into a matching provisioning template and opens
 * the wizard for that template type in mode 3. The constructor picks a converter by template type
 * and casts the object to match. Each converter copies sizes, policies and limits into template
 * value wrappers. All three converters call populateLDSetting for the shared RAID, sizing,
 * availability and disk-pattern settings. The only state they share is the static logger, and the
 * instance itself keeps nothing once the wizard has been created.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.ld.SmTemplateLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVConfigWizard;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDPreferences;

import java.util.List;

import org.apache.log4j.Logger;

public class SmTemplateSaveAs {
	static Logger m_logger = Logger.getLogger(SmTemplateSaveAs.class);
	
	/**
	 * 
	 * Intialize SmTemplateSaveAs with TPD object and type
	 * 
	 */
	public SmTemplateSaveAs(TPDBaseObject object,
			TPDTemplateType type) {
		
		// The capacity format comes from the data-format preferences and goes to whichever wizard
		// is opened; a type other than LD, CPG or VV opens nothing. The object must be of the
		// class that matches the type, or the cast throws.
		String capacityFormat = TPDPreferences.getDataFormatPreferences()
				.get("capacityFormat");
		// 3 opens the wizard in clone mode
		if (type == TPDTemplateType.LD)
			new SmTemplateLDConfigWizard(3,
				getTemplateLD((TPDLd) object), capacityFormat);
		else if (type == TPDTemplateType.CPG)
			new SmTemplateCPGConfigWizard(3,
				getTemplateCPG((TPDCpg) object), capacityFormat);
		else if (type == TPDTemplateType.VV)
			new SmTemplateVVConfigWizard(3,
					getTemplateVolume((TPDVolume) object), capacityFormat);
	}
	
	/**
	 * Returns false only when settings is null, and then leaves the template untouched. Otherwise
	 * it returns true, even if the disk pattern could not be built. The LD and CPG paths log a
	 * false result at debug level, while the volume path ignores the result.
	 */
	private boolean populateLDSetting(TPDTemplate template, TPDLdData settings) {
		if (settings == null)
			return false;
		
		TPDTemplateValueNumber templateValue = null;
		//RAID
		long value = settings.getRaid().getStateValue();
		// A value of -1 marks an unset number, so a property is only created when a real value
		// exists. For example, a set size of -1 leaves the set size property absent, while 4
		// stores a number property holding 4.
		if (value != -1L) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(value);
			template.setRaidProp(templateValue);
		}
		//Set size
		value = settings.getSetSize();
		if (value != -1L) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(value);
			template.setSetSizeProp(templateValue);
		}
		//Availability
		TPDXlatType xlatType = settings.getAvailability();
		// Availability uses a translated-type wrapper instead of a number and is skipped when null
		// rather than when -1.
		if (xlatType != null) {
			TPDTemplateValueXlat templateXlatType = new TPDTemplateValueXlat();
			templateXlatType.setValue(xlatType);
			templateXlatType.getValue().setID(xlatType.getID());
			template.setAvailabilityProp(templateXlatType);
		}
		//Step Size
		value = settings.getStepSize();
		if (value != -1L) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(value);
			template.setStepSizeProp(templateValue);
		}
		//Row size
		value = settings.getRowSize();
		if (value != -1L) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(value);
			template.setRowSizeProp(templateValue);
		}
		//DiskPattern
		List<TPDFilterCriteria> criteriaList = SmProvisioningUtil
				.getDeviceTypeAndSpeedCriteria(
						settings.getDevType(), settings.getSpeed());
		
		if (criteriaList != null) {
			// If turning the criteria into a CLI filter string fails, the pattern stays unset and
			// the error is logged only at debug level. The method still reports success.
			try {
				String pattern = SmFilterUtil.getCliFilterString(criteriaList);
				TPDTemplateValueString diskPatternProp = new TPDTemplateValueString();
				diskPatternProp.setValue(pattern);
				template.setDiskPatternProp(diskPatternProp);
			} catch (TPDException te) {
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("ERROR: Fail to build disk filter criteria list.");
					m_logger.debug(te);
				}
			}
		}
		return true;
	}
	
	/**
	 * A null LD yields an empty template with no parent UID, no type and no size. Otherwise the
	 * parent UID and type are set, and the size is always stored, even when it is zero, before the
	 * settings are copied.
	 */
	private TPDTemplateLD getTemplateLD(TPDLd ld) {
		if (ld == null)
			return new TPDTemplateLD(null, null);
		
		TPDTemplateLD templateLD = new TPDTemplateLD(null, ld.getParentUID());
		TPDLdData settings = ld.getSettings();
		
		templateLD.setType(TPDTemplateType.LD);
		
		TPDTemplateValueNumber templateValue = new TPDTemplateValueNumber();
		templateValue.setValue(ld.getSize());
		templateLD.setSizeProp(templateValue);
		
		if (!populateLDSetting(templateLD, settings) && m_logger.isDebugEnabled())
			m_logger.debug("Could not get LD detail information of LD -- " + ld.getName());
		
		return templateLD;
	}
	
	/**
	 * A null CPG yields an empty template with neither parent UID nor type.
	 */
	private TPDTemplateCPG getTemplateCPG(TPDCpg cpg) {
		if (cpg == null)
			return new TPDTemplateCPG(null, null);
		
		TPDTemplateCPG templateCPG = new TPDTemplateCPG(null, cpg.getParentUID());
		// CPG templates take their LD settings from the CPG's SD LD settings.
		TPDLdData settings = cpg.getSDLdSettings();
		
		templateCPG.setType(TPDTemplateType.CPG);
		
		TPDTemplateValueNumber templateValue = null;
		//perc warning
		long value = cpg.getPercWarning();
		// Unlike the LD settings, the CPG values treat 0 as unset. A warning percentage of 0 adds
		// no property, while 80 stores 80. The growth size, limit and warning below follow the
		// same rule.
		if (value != 0) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(cpg.getPercWarning());
			templateCPG.setWarnAlertProp(templateValue);
		}
		value = cpg.getSnapGrowData().getSize();
		if (value != 0) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(cpg.getSnapGrowData().getSize());
			templateCPG.setGrowthIncrProp(templateValue);
		}
		
		value = cpg.getSnapGrowData().getLimit();
		if (value != 0) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(cpg.getSnapGrowData().getLimit());
			templateCPG.setGrowthLimitProp(templateValue);
		}
		value = cpg.getSnapGrowData().getWarning();
		if (value != 0) {
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(cpg.getSnapGrowData().getWarning());
			templateCPG.setGrowthWarnProp(templateValue);
		}
		if (!populateLDSetting(templateCPG, settings) && m_logger.isDebugEnabled())
			m_logger.debug("Could not get LD information from CPG -- " + cpg.getName());
		
		return templateCPG;
	}
	
	private TPDTemplateVolume getTemplateVolume(TPDVolume vv) {
		// The parent UID is null for a null volume, so the early returns below give back a partly
		// filled template.
		TPDTemplateVolume templateVV = new TPDTemplateVolume(null, vv == null ? null : vv.getParentUID());
		if (vv == null) {
			m_logger.error("Volume can not be null");
			return templateVV;
		}

		templateVV.setType(TPDTemplateType.VV);

		// Both a non-base volume type and a fully provisioned volume return with only the VV type
		// set, after logging an error.
		if (!TPDVolumeType.BASE.equals(vv.getType())) {
			m_logger.error("Template only supports base type volume");
			return templateVV;
		}

		if (vv.isFullyProvisioned()) {
			m_logger.error("Template doesn't support fully provisioned volume");
			return templateVV;
		}

		TPDTemplateValueNumber templateValue = null;
		TPDTemplateValueBool templateBool = null;
		TPDTemplateValueString templateString = null;
		TPDTemplateValueEnum templateEnum = null;
		
		// The provisioning type is always stored, and it then selects which CPG, allocation and LD
		// fields are copied.
		TPDTpType type = vv.getTpType();
		templateEnum = new TPDTemplateValueEnum();
		templateEnum.setValue(type);
		templateVV.setTpTypeProp(templateEnum);
		
		if (TPDTpType.BASE.equals(type)) {
			// For a base volume, the user LD settings are copied and the total snapshot space
			// becomes the copy size.
			TPDLdData settings = vv.getUserLdSettings();
			
			populateLDSetting(templateVV, settings);
			
			long copySize = vv.getSnapSpace().getTotal();
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(copySize);
			templateVV.setCopySizeProp(templateValue);
		} else if (TPDTpType.CPVV.equals(type)) {
			TPDLdData settings = vv.getUserLdSettings();
			
			populateLDSetting(templateVV, settings);
			
			// A CPVV takes its CPG name from getCPGByVolume with false, and its allocation limits
			// come from the copy side.
			TPDCpg copyCpg = SmProvisioningUtil.getCPGByVolume(vv, false);
			
			templateString = new TPDTemplateValueString();
			// When no CPG is found, the property is still set, holding a null name.
			templateString.setValue(copyCpg == null ? null : copyCpg.getName());
			templateVV.setCpgProp(templateString);
			
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(vv.getCopyAllocWarning());
			templateVV.setAllocWarnProp(templateValue);
			
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(vv.getCopyAllocLimit());
			templateVV.setAllocLimitProp(templateValue);
		} else if (TPDTpType.TPVV.equals(type)) {
			// A TPVV stores its zero-fill policy and takes its CPG from getCPGByVolume with true.
			// Its warning and limit come from the user allocation values. No LD settings are
			// copied on this path.
			boolean isZeroFill = vv.isPolTPBZero();
			templateBool = new TPDTemplateValueBool();
			templateBool.setValue(isZeroFill);
			templateVV.setPolTPBZeroProp(templateBool);
			
			TPDCpg userCpg = SmProvisioningUtil.getCPGByVolume(vv, true);
			
			templateString = new TPDTemplateValueString();
			templateString.setValue(userCpg == null ? null : userCpg.getName());
			templateVV.setCpgProp(templateString);
			
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(vv.getUserAllocWarning());
			templateVV.setAllocWarnProp(templateValue);
			
			templateValue = new TPDTemplateValueNumber();
			templateValue.setValue(vv.getUserAllocLimit());
			templateVV.setAllocLimitProp(templateValue);
		} else {
			// An unknown type is only logged; the common fields below are still copied.
			m_logger.error("Unknown type: " + type);
		}

		// User size, disk geometry and the one-host and stale-snapshot policies are copied for
		// every volume that reaches this point, whatever its provisioning type.
		long userSize = vv.getUserSpace().getTotal();
		templateValue = new TPDTemplateValueNumber();
		templateValue.setValue(userSize);
		templateVV.setUserSizeProp(templateValue);
		
		int spt = vv.getSectorsPerTrack();
		templateValue = new TPDTemplateValueNumber();
		templateValue.setValue(spt);
		templateVV.setSectorsPerTrackProp(templateValue);
		
		int hpc = vv.getHeadsPerCylinder();
		templateValue = new TPDTemplateValueNumber();
		templateValue.setValue(hpc);
		templateVV.setHeadsPerCylinderProp(templateValue);
			
		boolean isOneHost = vv.isPolOneHost();
		templateBool = new TPDTemplateValueBool();
		templateBool.setValue(isOneHost);
		templateVV.setPolOneHostProp(templateBool);
		
		boolean isStaleSnapshot = vv.isPolStaleSnapshot();
		templateBool = new TPDTemplateValueBool();
		templateBool.setValue(isStaleSnapshot);
		templateVV.setPolStaleSnapshotProp(templateBool);
		
		return templateVV;
	}
}
