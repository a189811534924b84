package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmDiskFilterPanel;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The filter page of the VV wizard. It enables the user to filter the disks to be used by the
 * volume.
 */
public class SmVVConfigBaseFilterPage extends SmWizardPage
{
	static Logger m_logger = Logger.getLogger(SmVVConfigBaseFilterPage.class);
	protected SmDiskFilterPanel m_diskPanel = null;

	/**
	 * The filter in CLI form as it stood when the page was filled. saveCustomData compares against
	 * it to detect a user change.
	 */
	protected String m_initFilterString = null;

	/**
	 * Constructs a SmVVConfigBaseFilterPage instance with the given parameters.
	 * 
	 * @param producer
	 *            the result producer of the wizard hosting this step.
	 */
	public SmVVConfigBaseFilterPage(SmAbstractWizardResultProducer producer)
	{
		super(producer);
		initComponents();
	}

	/**
	 * Initializes the GUI components to be presented by this step.
	 */
	private void initComponents()
	{
		setLayout(new BorderLayout());
		m_diskPanel = new SmDiskFilterPanel();
		add(m_diskPanel, BorderLayout.CENTER);
	}

	/**
	 * Initializes the data Map which is used to enter the data provided by this step.
	 */
	public void initDataMap()
	{
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		SmVolumeObject vvObject = (SmVolumeObject) producer.getNewObject();
		TPDStorageArray system = vvObject.getArray();
		m_diskPanel.setSystem(system);
		List<TPDFilterCriteria> filterList = SmFilterUtil.getFilterCriteriaList(vvObject
				.getDiskPattern());
		m_diskPanel.setFilter(filterList);
		// Filters stay editable only when the producer enables the "filterString" key.
		m_diskPanel.setEnabledFilters(producer.isEnabled("filterString"));
		try
		{
			// If conversion throws, the handler reports it and the previous value is kept, null on
			// first use. Any filter that differs from that value then counts as a change.
			m_initFilterString = SmFilterUtil.getCliFilterString(filterList);
		}
		catch (TPDException ex)
		{
			m_exHandler.handleTPDException(m_logger, ex, getDescription());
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
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		producer.setWizardData(dataMap);
		// Data is saved only when validation was triggered by a control. A call with a null comp
		// just updates the navigation mode.
		if (comp != null)
			saveCustomData();
		
		if (producer.getConfigState().isFinishable())
			setForwardNavigationMode(3);
		else
			setForwardNavigationMode(1);
		return null;
	}

	/**
	 * Returns the description of this step.
	 * 
	 * @return the description of this step.
	 */
	public static String getDescription()
	{
		return TPDI18N.getString("smVVConfig.wizardStep.filter");
	}

	/**
	 * Stores the filter string of this step as the disk pattern of the new VV object if it differs
	 * from the initial one.
	 */
	protected void saveCustomData()
	{
		// save the filter panel setting to the VV object
		Map dataMap = getWizardDataMap();
		String filterString = (String) dataMap.get("filterString");
		if (m_logger.isDebugEnabled())
			m_logger.debug("filterString = " + filterString);
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		// save filter settings to disk pattern of VV object only if it differs
		// from the original one
		if (!TPDStringUtil.nullOrEmptyEquals(filterString, m_initFilterString))
		{
			// mark the VV as selected by filter
			if (!producer.isSelectedByFilter())
				producer.setSelectedByFilter(true);
			SmVolumeObject vvObject = (SmVolumeObject) producer.getNewObject();
			vvObject.setDiskPattern(filterString);
		}
	}

	/**
	 * Returns the help topic of this step.
	 * 
	 * @return the help topic of this step.
	 */
	public String getHelpTopic()
	{
		return "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step4DiskFilter_Adv_BV_from_PDs";
	}

	/**
	 * Releases all the resources allocated by this step.
	 */
	public void dispose()
	{
		super.dispose();
		// The null check lets dispose run more than once.
		if (m_diskPanel != null)
			m_diskPanel.dispose();
		m_diskPanel = null;
		m_initFilterString = null;
	}

}
