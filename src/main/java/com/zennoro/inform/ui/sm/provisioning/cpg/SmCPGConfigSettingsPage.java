package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.common.SmLdViewComponentOp;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * View class that stores and displays advanced CPG settings data as part of
 * wizard page for the New CPG dialog.
 * 
 */
public class SmCPGConfigSettingsPage extends SmWizardPage {
	/**
	 * Wizard page for the LD settings of a new CPG. It keeps the shown system and RAID so it can
	 * tell when the combos must be rebuilt.
	 */
	static Logger m_logger = Logger.getLogger(SmCPGConfigSettingsPage.class);

	protected boolean m_inited = false;

	/**
	 * -1 means no RAID has been seen yet. This also matches the value used when the page data has
	 * no RAID type.
	 */
	protected int m_raid = -1;

	protected TPDStorageArray m_system = null;

	protected SmCpgConfigWizardResultProducer m_cpgProducer = null;

	// operation view
	protected SmLdViewComponentOp ldViewOp = null;

	/**
	 * Creates a new instance of SmCPGConfigSettingsPage
	 */
	public SmCPGConfigSettingsPage() {
		// ldViewOp has all the components needed in this page
		ldViewOp = new SmLdViewComponentOp();
		initComponents();
	}

	/**
	 * Sets up this panel and lays out the components according to the layout manager.
	 */
	private void initComponents() {

		setLayout(new GridBagLayout());

		JComponent[][] components = {
				{ ldViewOp.getAvailibilityLabel(), ldViewOp.getAvailibilityCombo() },
				{ ldViewOp.getStepSizeLabel(), ldViewOp.getStepSizeCombo() },
				{ ldViewOp.getPrefChunkletsLabel(), ldViewOp.getPrefChunkletsCombo() } };
		//one to one
		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.settings"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	}

	/** 
	 * This method is called when this wizard page is about to be shown.
	 */
	@Override
	public void renderingPage() {

		Map map = getAllPagesDataMap();

		m_cpgProducer = (SmCpgConfigWizardResultProducer) getProducer();

		//Get current array 
		TPDStorageArray system = (TPDStorageArray) map.get("system");

		//Find Raid if change, update UI too
		int raid = -1;

		// Without a "raidType" entry, raid stays -1.
		Object obj = (TPDSettingValue) map.get("raidType");

		if (obj != null)
			raid = ((TPDSettingValue) obj).getActual();

		TPDTemplate templateCpg = m_cpgProducer.getTemplate();

		//hold current ld object for the case the next page going back and coming back( nothing changes)
		TPDCreateCpg cpgObject = (TPDCreateCpg) m_cpgProducer.getNewObject();

		// Reference comparison. Combos are rebuilt only when the system object or RAID changes, so
		// going back and forward keeps the user's selections.
		if ((system != m_system) || (m_raid != raid)) {
			//if system change, all combo have to be repopulated

			ldViewOp.populateAvailabilityCombo(system, raid);
			// Each repopulate must come before the availability enable state and the visibility
			// rules set below.
			ldViewOp.populateStepSizeCombo(system, raid);
			ldViewOp.populatePrefChunkletsCombo(system, raid);

			//update system
			m_system = system;
			m_raid = raid;

			//verify template mode and enable state of availability combo
			//raid == 0, template = none and template = other 
			ldViewOp.setAvailibilityEnabled(m_raid, templateCpg);

			ldViewOp.setViewVisibleBaseOnRules(m_system);
		}//end of system/raid change

		// The new object's current values are reapplied on every render, after any repopulation.
		if (cpgObject != null)
			ldViewOp.updateLDSettingValues(cpgObject);

		//setting other combo enabled/readonly based on selected template default mode /rules / or child rule

		ldViewOp.setLdSettingComponentsEnabled(templateCpg);
		m_inited = true;

	}

	/**
	   * cleans up any local references.
	   */
	@Override
	public void dispose() {

		super.dispose();

		//only reference its properties
		m_system = null;

		m_cpgProducer = null;

		if (ldViewOp != null) {
			ldViewOp.dispose();
		}

		ldViewOp = null;//ld op

	}

	/**
	  * sets up the new object (TPDCreateCpg) with the selected LD settings.
	  */
	protected void populateNewObject() {

		// The producer is only set in renderingPage. Saving before the first render does nothing.
		if (m_cpgProducer == null) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("CPGResultProducer object is null.");
			}
			return;
		}

		// get the create CPG op
		TPDCreateCpg cpgObject = (TPDCreateCpg) m_cpgProducer.getNewObject();

		//update object step size availability preferred chunklet
		cpgObject.setStepSize(m_cpgProducer.getStepSize());
		// Values come from the producer, not directly from the combos.
		cpgObject.setAvail(m_cpgProducer.getAvailability());
		cpgObject.setPrefCh(m_cpgProducer.getPrefChunklets());
	}

	/** 
	   * This method is used to validate the contents of the page. 
	   */
	@Override
	protected String validateContents(Component component, Object event) {
		String message = null;

		if (m_inited) {
			Map map = getAllPagesDataMap();

			//Update Object
			SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
			// The wizard data must be pushed into the producer before the finishable check, or the
			// check sees stale fields.
			producer.setWizardData(map);//be sure object get updated from fields
			//can we finish assignment
			if (producer.getConfigState().isFinishable())//no error
			{
				// Finishable selects mode 3. Anything else, including an uninitialized page, falls
				// through to mode 1.
				setForwardNavigationMode(3);

				return null;
			}
		}

		setForwardNavigationMode(1);

		// Always null, so this page never reports a validation message.
		return message;

	}

	/**
	 * This method is used to save the data the user entered into the page
	 * so that it can be retrieved later.
	 */
	@Override
	protected void saveCustomData() {
		//update the underlying object with the entered settings
		populateNewObject();
	}

	/**
	 * Returns the description of the page.
	 *
	 * @return the description of the page.
	 */
	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.setting");
	}

	/**
	 * Returns the help topic name that is displayed in the help panel.
	 *
	 * @return the help topic ID.
	 */
	@Override
	public String getHelpTopic() {
		return "Creating_an_Advanced_CPG_Step2AllocationSettings_AdvancedCPG";
	}

}
