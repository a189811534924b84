/*
 * Finishes the logical-disk creation wizard and supplies it with default setting values. finish
 * walks the remaining pages and lets the superclass finish. It then submits the TPDCreateLd from
 * getNewObject to the provisioning manager and reports the outcome in the status bar. The
 * getDefault methods share one rule when there is no template or the NONE template: they copy
 * settings from the TPDLd given to the constructor if getMode() is non-zero, and return null if it
 * is zero. With a real template they use its property; an unspecified property gives null if
 * system options are read-only, and otherwise the caller's default.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

public class SmLdConfigWizardResultProducer extends SmAbstractProvisioningWizardResultProducer {
	private static Logger m_logger = Logger.getLogger(SmLdConfigWizardResultProducer.class);
	/**
	 * LD whose settings seed the defaults. Only the TPDLd constructor sets it, so the other
	 * constructors leave it null. The no-template branches of the setting defaults read it without
	 * a null check, so they need this constructor whenever getMode() is non-zero.
	 */
	private TPDLd m_ld = null;

	public SmLdConfigWizardResultProducer() {
		super();
	}

	public SmLdConfigWizardResultProducer(Wizard wizard) {
		super(wizard);
	}

	public SmLdConfigWizardResultProducer(TPDLd ld) {
		super();
		m_ld = ld;
	}

	@Override
	public Object finish(Map wizardData) throws WizardException {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("About to call createLd");
		}

		// Captured before the remaining pages are stepped through, so the error handler gets the
		// step the user finished from rather than the one the walk ends on.
		final String currentStep = getWizard().getCurrentStep();

		stepThroughTheRestOfPages(wizardData);

		super.finish(wizardData);

		// The system, the new create object and the name are read only after the superclass finish
		// has run.
		final TPDStorageArray array = getSystem();

		final TPDCreateLd ldObject = (TPDCreateLd) getNewObject();

		final String ldName = getName();

		// A failed create is not rethrown: the status bar shows the failure and handleTPDException
		// reports it with the wizard data and the saved step. Null is returned whether the create
		// succeeds or fails.
		try {
			m_provisioningManager.createLd(array, ldObject);
			m_gui.setStatusText(TPDI18N.format("common.created.status.message", "LD", ldName, array.getName()));
		} catch (final TPDException e) {
			m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.message", "LD", ldName, array.getName()));
			handleTPDException(m_logger, e, "smLDConfig.title", wizardData, currentStep);
		}

		return null;

	}

	/**
	 * Converts a size given in the unit stored under the unit key to bytes.
	 *
	 * @param size
	 * @param unitKey
	 * @return the size in bytes
	 */

	private long convertSizeWithUnit(long size,
			String unitKey) {

		// The unit text is read from the m_wizardData field, not from a map argument, and is
		// parsed by TPDCapacityFormat; the numeric size is then converted from that unit into
		// TPDCapacityUnit.B.
		final String sizeUnit = (String) m_wizardData.get(unitKey);

		final TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);

		final long finalSize = (long) TPDCapacityUnit.B.valueOf(size, capacityFormat.getUnit());

		m_logger.debug("Growth Warning = " + size + " unit = " + sizeUnit + " converted to " + finalSize);

		return finalSize;

	}

	/**
	 * Unlike the other setting defaults this takes no fallback value: an absent or unspecified
	 * template RAID property always gives null, whether or not system options are read-only.
	 */
	public TPDSettingValue getDefaultRaid(TPDStorageArray array) {
		if (m_template == null || SmTemplateUtil.isTemplateNONE(m_template)) {
			if (getMode() != 0) {
				return TPDApiUtil.makeRaid(array, m_ld.getSettings().getRaid().getStateValue());
			} else {
				return null;
			}
		} else {
			final TPDTemplateValueNumber raidProp = m_template.getRaidProp();
			if (raidProp == null || raidProp.isUnspecified()) {
				return null;
			} else {
				return TPDApiUtil.makeRaid(array, (int) raidProp.getValue());
			}
		}
	}

	/**
	 * With no template, a null availability on the LD gives null; otherwise its ID is turned into
	 * an availability setting for the array. A template property whose value is null also gives
	 * null.
	 */
	public TPDSettingValue getDefaultAvailablity(TPDStorageArray array, TPDSettingValue defaultValue) {
		if (m_template == null || SmTemplateUtil.isTemplateNONE(m_template)) {
			if (getMode() != 0) {
				return m_ld.getSettings().getAvailability() == null ? null : TPDApiUtil.makeAvailability(array, (int) m_ld.getSettings().getAvailability().getID());
			} else {
				return null;
			}
		} else {
			final TPDTemplateValueXlat availablilityProp = m_template.getAvailabilityProp();
			if (availablilityProp == null || availablilityProp.isUnspecified()) {
				if (m_template.isSysOptionsReadOnly()) {
					return null;
				} else {
					return defaultValue;
				}

			} else {
				return availablilityProp.getValue() == null ? null : TPDApiUtil.makeAvailability(array, (int) availablilityProp.getValue().getID());
			}
		}

	}

	/**
	 * Follows the shared rule; the template number is narrowed to int before the set-size setting
	 * is built for the array.
	 */
	public TPDSettingValue getDefaultSetSize(TPDStorageArray array, TPDSettingValue defaultValue) {
		if (m_template == null || SmTemplateUtil.isTemplateNONE(m_template)) {
			if (getMode() != 0) {
				return TPDApiUtil.makeSetSize(array, m_ld.getSettings().getSetSize());
			} else {
				return null;
			}
		} else {
			final TPDTemplateValueNumber setSizeProp = m_template.getSetSizeProp();
			if (setSizeProp == null || setSizeProp.isUnspecified()) {
				if (m_template.isSysOptionsReadOnly()) {
					return null;
				} else {
					return defaultValue;
				}

			} else {
				return TPDApiUtil.makeSetSize(array, (int) setSizeProp.getValue());
			}
		}

	}

	/**
	 * Same rule as set size, except that the LD's step size is cast to int before the setting is
	 * built.
	 */
	public TPDSettingValue getDefaultStepSize(TPDStorageArray array, TPDSettingValue defaultValue) {
		if (m_template == null || SmTemplateUtil.isTemplateNONE(m_template)) {
			if (getMode() != 0) {
				return TPDApiUtil.makeStepSize(array, (int) m_ld.getSettings().getStepSize());
			} else {
				return null;
			}
		} else {
			final TPDTemplateValueNumber stepSizeProp = m_template.getStepSizeProp();
			if (stepSizeProp == null || stepSizeProp.isUnspecified()) {
				if (m_template.isSysOptionsReadOnly()) {
					return null;
				} else {
					return defaultValue;
				}

			} else {
				return TPDApiUtil.makeStepSize(array, (int) stepSizeProp.getValue());
			}

		}

	}

	/**
	 * Same rule again; the LD's row size is passed as the settings return it, and the template
	 * value is narrowed to int.
	 */
	public TPDSettingValue getDefaultRowSize(TPDStorageArray array, TPDSettingValue defaultValue) {
		if (m_template == null || SmTemplateUtil.isTemplateNONE(m_template)) {
			if (getMode() != 0) {
				return TPDApiUtil.makeRowSize(array, m_ld.getSettings().getRowSize());
			} else {
				return null;
			}
		} else {

			final TPDTemplateValueNumber rowSizeProp = m_template.getRowSizeProp();
			if (rowSizeProp == null || rowSizeProp.isUnspecified()) {
				if (m_template.isSysOptionsReadOnly()) {
					return null;
				} else {
					return defaultValue;
				}

			} else {
				return TPDApiUtil.makeRowSize(array, (int) rowSizeProp.getValue());
			}
		}

	}

	/**
	 * Has no LD branch: without a real template it returns null in every mode. A template property
	 * whose value is null also gives null.
	 */
	public TPDSettingValue getDefaultPrefChunklets(TPDStorageArray array, TPDSettingValue defaultValue) {
		if (m_template != null && !SmTemplateUtil.isTemplateNONE(m_template)) {
			final TPDTemplateValueXlat prefChunkletsProp = m_template.getPrefChunkletsProp();
			if (prefChunkletsProp == null || prefChunkletsProp.isUnspecified()) {
				if (m_template.isSysOptionsReadOnly()) {
					return null;
				} else {
					return defaultValue;
				}

			} else {
				return prefChunkletsProp.getValue() == null ? null : TPDApiUtil.makePrefChunklets(array, (int) prefChunkletsProp.getValue().getID());
			}

		}
		return null;
	}

	/**
	 * Finds the name of the CPG whose ID matches the LD's CPG ID. Returns null when there is no
	 * LD, getMode() is zero, nothing matches or the lookup throws. domain must not be null, since
	 * its ID is read unconditionally.
	 */
	public String getDefaultCpgName(TPDStorageArray array, TPDDomain domain) {
		if (m_ld == null || getMode() == 0) {
			return null;
		}
		final int id = m_ld.getCpgID();

		List<TPDBaseObject> cpgs = null;

		try {
			// A domain ID of -1 searches all CPGs of the array but considers only those with no
			// domain; any other domain searches just that domain's CPGs.
			if (domain.getID() == -1) {
				cpgs = m_provisioningManager.getCpgs(array);
				for (final TPDBaseObject cpg : cpgs) {
					if (cpg.getDomain() != null) {
						continue;
					}
					if (((TPDCpg) cpg).getID() == id) {
						return ((TPDCpg) cpg).getName();
					}
				}
			} else {
				cpgs = m_provisioningManager.getCpgs(domain);
				for (final TPDBaseObject cpg : cpgs) {
					if (((TPDCpg) cpg).getID() == id) {
						return ((TPDCpg) cpg).getName();
					}
				}
			}
		} catch (final TPDException e) {
			// The error is reported through the error handler and turned into a null default
			// instead of propagating to the wizard.
			m_errorHandler.handleTPDException(m_logger, e);
			return null;
		}

		return null;
	}

	/**
	 * Returns UNKNOWN when there is no LD or getMode() is zero, otherwise the LD's own space
	 * usage.
	 */
	public TPDVolSpaceUsage getDefaultVolSpaceUsage() {
		return m_ld == null || getMode() == 0 ? TPDVolSpaceUsage.UNKNOWN : m_ld.getSpaceUsage();
	}

}
