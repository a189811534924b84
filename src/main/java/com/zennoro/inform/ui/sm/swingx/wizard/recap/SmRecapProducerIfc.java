/*
 * Lets a recap item receive the wizard result producer it reads from.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;

public interface SmRecapProducerIfc {

	void setProducer(final SmAbstractWizardResultProducer producer);
}
