/*
 * Provides a base page for template wizard steps that lays components out left to right and offers
 * a three-column header (include in template, defined value, allow override). When a recap
 * checkbox changes, validateContents refreshes the producer's data and either rebuilds the recap
 * properties or removes the one for that checkbox. checkCanGoForward sets forward navigation mode
 * 3 only when the page is initialised and the producer's config state is finishable, and mode 1
 * otherwise.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SmAbstractTemplateWizardPage extends SmWizardPage {

	protected boolean m_inited = false;

	protected void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT));

	}

	public JComponent[] createTitleComponents() {
		return new JComponent[] {
				new JLabel(TPDI18N.getString("template.label.includeInTemplate")),
				new JLabel(TPDI18N.getString("template.label.definedValue")),
				new JLabel(TPDI18N.getString("template.label.allowOverride"), SwingConstants.CENTER) };
	}

	public void updateViewForType() {
	}

	protected String checkCanGoForward() {
		if (!m_inited) {
			setForwardNavigationMode(1);
			return null;
		}

		Map map = getAllPagesDataMap();
		SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
		producer.setWizardData(map);

		if (!producer.getConfigState().isFinishable()) {
			setForwardNavigationMode(1);
			return null;
		}

		setForwardNavigationMode(3);
		return null;
	}

	@Override
	protected String validateContents(Component component, Object event) {

		// Hidden components are ignored; only a checkbox whose name is a recap key updates the
		// recap panel, using its value from the freshly collected data map.
		if ((component != null) && (component.isVisible())) {
			if (isRecapKey(component)) {
				Map map = getAllPagesDataMap();
				m_producer.setWizardData(map);
				String key = component.getName();
				Object included = map.get(key);

				// A missing or false flag removes the recap entry for that key, and a true flag
				// makes the producer rebuild its recap properties.
				if ((included != null)
						&& (((Boolean) included).booleanValue())) {
					// add the recap property to the recap panel
					((SmTemplateWizardResultProducer) m_producer)
							.updateRecapProperties();
				} else {
					// remove the recap property from the recap panel
					m_producer
							.removeRecapProperty(((SmTemplateWizardResultProducer) m_producer)
									.getRecapPropertyMap()
									.get(key));
				}
			}

		}

		return super.validateContents(component, event);
	}

	/**
	 * A component counts as a recap key when it is a JCheckBox whose name is a key of the
	 * producer's recap property map; with no producer, any checkbox qualifies.
	 */
	protected boolean isRecapKey(Component component) {
		boolean isRecapKey = ((component instanceof JCheckBox));

		if ((isRecapKey) && (m_producer != null)) {
			isRecapKey = ((SmTemplateWizardResultProducer) m_producer)
					.getRecapPropertyMap()
					.containsKey(component.getName());
		}

		return isRecapKey;

	}
}
