/*
 * Reads the disk pattern from the wizard result producer supplied through setProducer, not from
 * the data map. The producer's type is checked in turn. Volume wizards use the new
 * SmVolumeObject's pattern, template wizards use the filter string, and CPG wizards use the new
 * TPDCreateCpg's pattern. Any other producer, a null producer or new object, or an empty pattern
 * yields TPDI18N.INVALID.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCpgConfigWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVConfigWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVolumeObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

public class SmRecapDiskPattern extends SmRecapData implements SmRecapProducerIfc {

	private SmAbstractWizardResultProducer m_producer;

	@Override
	public void setProducer(final SmAbstractWizardResultProducer producer) {
		m_producer = producer;
	}

	@Override
	public String toString() {
		// Starting from INVALID lets unmatched producer types and null objects fall through
		// unchanged.
		String filterString = TPDI18N.INVALID;
		if (m_producer != null) {
			if (m_producer instanceof SmVVConfigWizardResultProducer) {
				final SmVolumeObject object = (SmVolumeObject) ((SmVVConfigWizardResultProducer) m_producer)
						.getNewObject();
				if (object != null) {
					filterString = object.getDiskPattern();
				}
			} else if (m_producer instanceof SmTemplateWizardResultProducer) {
				filterString = ((SmTemplateWizardResultProducer) m_producer).getFilterString();
			} else if (m_producer instanceof SmCpgConfigWizardResultProducer) {
				final TPDCreateCpg object = (TPDCreateCpg) ((SmCpgConfigWizardResultProducer) m_producer).getNewObject();
				if (object != null) {
					filterString = object.getDiskPattern();
				}
			}
		}
		// This catches null or empty text returned by getDiskPattern or getFilterString.
		if ((filterString == null) || filterString.isEmpty()) {
			filterString = TPDI18N.INVALID;
		}

		return filterString;
	}

}
