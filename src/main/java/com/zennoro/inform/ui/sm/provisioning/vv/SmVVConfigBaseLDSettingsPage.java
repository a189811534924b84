package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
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
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Base wizard page for selection of the logical disk settings (availability, step size and
 * preferred chunklets) of a volume.
 */
public class SmVVConfigBaseLDSettingsPage extends SmWizardPage
{
	static Logger m_logger = Logger.getLogger(SmVVConfigBaseLDSettingsPage.class);
	/** "Availability" label */
	private JLabel m_availabilityLabel = null;
	/** "Step Size" label */
	private JLabel m_stepSizeLabel = null;
	/** "Preferred Chunklets" label */
	private JLabel m_prefChunckletsLabel = null;
	/** "Availability" combo-box */
	private TPDComboBox m_availabilityCombo = null;
	/** "Step Size" combo-box */
	private TPDComboBox m_stepSizeCombo = null;
	/** "Preferred Chunklets" combo-box */
	private TPDComboBox m_prefChunkletsCombo = null;
	/** Storage array object */
	private TPDStorageArray m_system = null;
	/** Flag that indicates whether the page is inited. */
	private boolean m_inited = false;
	/** RAID level */
	private int m_raid = -1;

	/**
	 * Constructor.
	 * 
	 * @param producer
	 *            the result producer
	 */
	public SmVVConfigBaseLDSettingsPage(SmAbstractWizardResultProducer producer)
	{
		super(producer);
		m_isAdvanced = true;
		initComponents();
	}

	/**
	 * Initializes the GUI components to be presented by this step.
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());
		m_availabilityLabel = new JLabel(TPDI18N.getString("ld.label.availability"));
		m_stepSizeLabel = new JLabel(TPDI18N.getString("ld.label.stepSize"));
		m_prefChunckletsLabel = new JLabel(TPDI18N.getString("ld.label.preferredChunklets"));
		m_availabilityCombo = new TPDComboBox();
		m_availabilityCombo.setRenderer(new SmLDSettingListRenderer());
		m_stepSizeCombo = new TPDComboBox();
		m_stepSizeCombo.setRenderer(new SmLDSettingListRenderer());
		m_prefChunkletsCombo = new TPDComboBox();
		m_prefChunkletsCombo.setRenderer(new SmLDSettingListRenderer());
		// These names match the keys passed to producer.isEnabled in initDataMap.
		m_availabilityCombo.setName("availability");
		m_stepSizeCombo.setName("stepSize");
		m_prefChunkletsCombo.setName("prefChunklets");

		JComponent[][] compLabel = new JComponent[][] { { m_availabilityLabel, m_availabilityCombo },
				{ m_stepSizeLabel, m_stepSizeCombo }, { m_prefChunckletsLabel, m_prefChunkletsCombo } };
		JPanel panel = new TPDComponentPanel(compLabel, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.settings"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(20, 30, 30, 30), 0, 0));
	}

	/**
	 * Initializes the data Map which is used to enter the data provided by this step.
	 */
	public void initDataMap()
	{
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		SmVolumeObject vvObject = (SmVolumeObject) producer.getNewObject();
		TPDStorageArray system = vvObject.getArray();
		int raid = vvObject.getRaid();
		// A null array returns without touching the combos or m_inited.
		if (system == null)
			return;
		// Cleared while the combos are refilled and reselected, so saveCustomData writes nothing
		// from a partly set page.
		m_inited = false;
		// The array is compared by reference. The combos are rebuilt only when the array or RAID
		// level changes, since rebuilding discards their contents.
		if (system != m_system || raid != m_raid)
		{
			m_raid = raid;
			m_system = system;
			populateRaidRelatedFields();
		}
		TPDSettingValue setting = vvObject.getAvailValue();

		// A null setting on the volume selects the combo's default entry instead.
		if (setting == null)
			m_availabilityCombo.setToDefaultIndex();
		else
			m_availabilityCombo.setSelectedItem(setting);
		// availability does not apply to RAID 0
		if (raid == 0)
		{
			m_availabilityLabel.setEnabled(false);
			m_availabilityCombo.setEnabled(false);
		}
		else
		{
			m_availabilityLabel.setEnabled(true);
			// Runs after populateRaidRelatedFields, which enables unconditionally, so the
			// producer's availability flag decides the final state.
			m_availabilityCombo.setEnabled(producer.isEnabled("availability"));
		}

		setting = vvObject.getStepSizeValue();
		if (setting == null)
			m_stepSizeCombo.setToDefaultIndex();
		else
			m_stepSizeCombo.setSelectedItem(setting);
		m_stepSizeCombo.setEnabled(producer.isEnabled("stepSize"));

		setting = vvObject.getPrefChunkletValue();
		if (setting == null)
			m_prefChunkletsCombo.setToDefaultIndex();
		else
			m_prefChunkletsCombo.setSelectedItem(setting);
		m_prefChunkletsCombo.setEnabled(producer.isEnabled("prefChunklets"));
		m_inited = true;
	}

	private void populateRaidRelatedFields()
	{
		// Each combo is refilled with the setting values for the current array and RAID level.
		SmProvisioningUtil.populateLDSettingComboBox(m_system, m_raid, m_availabilityCombo,
				2);
		SmProvisioningUtil.populateLDSettingComboBox(m_system, m_raid, m_stepSizeCombo,
				3);
		SmProvisioningUtil.populateLDSettingComboBox(m_system, m_raid, m_prefChunkletsCombo,
				4);

		if (m_raid == 0)
		{
			m_availabilityLabel.setEnabled(false);
			m_availabilityCombo.setEnabled(false);
		}
		else
		{
			m_availabilityLabel.setEnabled(true);
			m_availabilityCombo.setEnabled(true);
		}
	}

	/**
	 * Validates the contents of this step and returns a String object containing the reason of the
	 * invalidity if the contents are not valid. Returns null otherwise.
	 * 
	 * @param comp
	 *            the control to be validated.
	 * @param input
	 *            the input object to be validated.
	 * @return a String object containing the reason of the invalidity if the contents are not
	 *         valid. Null otherwise.
	 */
	protected String validateContents(Component comp, Object input)
	{
		super.validateContents(comp, input);
		Map dataMap = getAllPagesDataMap();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) getProducer();
		producer.setWizardData(dataMap);
		if (producer.getConfigState().isFinishable())
			setForwardNavigationMode(3);
		else
			setForwardNavigationMode(1);

		return null;
	}

	/**
	 * Save the data provided by this step.
	 */
	protected void saveCustomData()
	{
		if (m_inited)
		{
			SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
			SmVolumeObject vvObject = (SmVolumeObject) producer.getNewObject();
			TPDSettingValue availability = (TPDSettingValue) m_availabilityCombo.getSelectedItem();
			// A missing availability is stored as -1L. Step size and preferred chunklets are
			// dereferenced without a check, so their combos must have a selection by now.
			vvObject.setAvailability(availability==null ? -1L : availability.getActual());
			vvObject.setStepSize((((TPDSettingValue) m_stepSizeCombo.getSelectedItem())
					.getActual()));
			vvObject.setPrefChunklet((((TPDSettingValue) m_prefChunkletsCombo.getSelectedItem())
					.getActual()));
		}
	}

	/**
	 * Returns the description of this step.
	 * 
	 * @return the description of this step.
	 */
	public static String getDescription()
	{
		return TPDI18N.getString("smVVConfig.wizardStep.setting");
	}

	/**
	 * Returns the help topic of this step.
	 * 
	 * @return the help topic of this step.
	 */
	public String getHelpTopic()
	{
		return "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step3AllocationSettings_Adv_BV_from_PDs";
	}

	/**
	 * Releases all the resources allocated by this step.
	 */
	public void dispose()
	{
		// m_raid and m_inited are not reset here.
		super.dispose();
		m_availabilityLabel = null;
		m_stepSizeLabel = null;
		m_prefChunckletsLabel = null;
		m_availabilityCombo = null;
		m_stepSizeCombo = null;
		m_prefChunkletsCombo = null;
		m_system = null;
	}
}
