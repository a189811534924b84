/*
 * Shows a read-only summary of the LD being configured, built from the values earlier wizard pages
 * stored in the wizard data map. The constructor lays out three expandable sections of label/value
 * rows once. initDataMap then fills every value field from the map and hands that same map to the
 * result producer. The value fields are shared by the layout code, initDataMap and dispose, so
 * initDataMap must not run after dispose has set them to null.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Summary page
 */
public class SmLDConfigSummaryPage extends SmWizardPage
{
	private static Logger m_logger = Logger.getLogger(SmLDConfigSummaryPage.class);
	/**
	 * Each value field is paired with a TPDLabel created in initComponents, and only the value
	 * fields are kept so that initDataMap can set their text.
	 */
	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_size = new TPDLabelField();
	private TPDLabelField m_pattern = new TPDLabelField();
	private TPDLabelField m_raidType = new TPDLabelField();
	private TPDLabelField m_availability = new TPDLabelField();
	private TPDLabelField m_setSize = new TPDLabelField();
	private TPDLabelField m_stepSize = new TPDLabelField();
	private TPDLabelField m_rowSize = new TPDLabelField();
	private TPDLabelField m_preferredChunklets = new TPDLabelField();
	private TPDLabelField m_cpg = new TPDLabelField();
	private TPDLabelField m_usage = new TPDLabelField();
	/**
	 * Unlike the other labels, this one is kept as a field because initDataMap shows or hides it
	 * together with m_availability.
	 */
	private TPDLabel m_availabilityLabel = new TPDLabel("ld.label.availability");

	public SmLDConfigSummaryPage()
	{
		super();
		// Only the components and layout are built here; every value field stays empty until
		// initDataMap runs.
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		JPanel panel = null;
		
		JPanel topPanel = new JPanel(new GridBagLayout());
		// general summary info
		// (system, name, domain, size)
		panel = new TPDExpandablePanel("common.label.general", new JComponent[][] { 
				{ new TPDLabel("common.label.system"), m_system }, 
				{ new TPDLabel("common.label.name"), m_name },
				{ new TPDLabel("common.label.domain"), m_domain }, 
				{ new TPDLabel("common.label.size"), m_size } });
		// The first section gets a top inset of 2, while the later sections use 10 to separate
		// them from the one above.
		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1, 0,
			GridBagConstraints.FIRST_LINE_START,
			GridBagConstraints.HORIZONTAL, 
			new Insets(2,0,0,0),
			0, 0));

		// LD settings summary info
		panel = new TPDExpandablePanel("common.label.ldSettings", new JComponent[][] {
				{ new TPDLabel("diskFilter.label.pattern"), m_pattern },
				{ new TPDLabel("common.label.raidType"), m_raidType },
				{ m_availabilityLabel, m_availability },
				{ new TPDLabel("ld.label.setSize"), m_setSize },
				{ new TPDLabel("ld.label.stepSize"), m_stepSize },
				{ new TPDLabel("ld.label.rowSize"), m_rowSize },
				{ new TPDLabel("ld.label.preferredChunklets"), m_preferredChunklets } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 0, 0,
			GridBagConstraints.FIRST_LINE_START,
			GridBagConstraints.HORIZONTAL, 
			new Insets(10,0,0,0),
			0, 0));

		// summary info
		// (cpg, usage)
		panel = new TPDExpandablePanel("ld.label.addToCPG", new JComponent[][] 
			    { { new TPDLabel("cpg.label.cpg"), m_cpg }, 
				{ new TPDLabel("common.label.usage"), m_usage } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 3, 1, 1, 0, 0,
			GridBagConstraints.FIRST_LINE_START,
			GridBagConstraints.HORIZONTAL, 
			new Insets(10,0,0,0),
			0, 0));
		
		// Putting the sections in BorderLayout.NORTH gives them their preferred height, so they
		// stay packed at the top instead of spreading over the extra space.
		JPanel allpanel = new JPanel(new BorderLayout());
		allpanel.add(topPanel, BorderLayout.NORTH);
		allpanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		
		// The column of sections is added inside a TPDScrollPane with fill BOTH, so the scroll
		// pane takes the page area rather than the sections themselves.
		add(new TPDScrollPane(allpanel),
			TPDLayoutUtil.createGBC(
				1, 1, 1, 1, 
				1, 0.75, GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH, 
				new Insets(5,0,5,0),
				0, 0));
	}

	@Override
	public void initDataMap()
	{
		// The keys system, domain, raidType, prefChunklets and cpg are dereferenced without a null
		// check, so earlier pages must have stored them before this runs.
		Map map = getWizardDataMap();
		
		// The wizard mode from the map is stored in the inherited mode field.
		mode = (Integer) map.get("mode");

		m_system.setText(((TPDStorageArray) map.get("system")).getName());
		m_name.setText((String)map.get("name"));
		m_domain.setText(((TPDDomain) map.get("domain")).getName());
		// Size and unit are joined through the formatter.spacedPair pattern, and the unit goes
		// through the capacity renderer's display string first.
		m_size.setText(TPDI18N.format("formatter.spacedPair", map.get("size"),
			TPDCapacityUnitsListRenderer.getDisplayString(map.get("sizeUnit"))));
		
		// The cast requires the wizard's producer to be a provisioning result producer. Passing it
		// the whole map lets it see every value the pages collected.
		SmAbstractProvisioningWizardResultProducer pr = (SmAbstractProvisioningWizardResultProducer)getProducer();
		pr.setWizardData(map);
		
		String filterString = (String) map.get("filterString");
		m_pattern.setText(filterString);
		
		m_raidType.setText(((TPDSettingValue) map.get("raidType")).getDisplay());
		TPDSettingValue availabilitySetting = (TPDSettingValue) map.get("availability");
		// A null availability hides both the label and the value. The else branch makes them
		// visible again, because a hide from an earlier visit would otherwise persist.
		if(availabilitySetting ==null){
		    m_availabilityLabel.setVisible(false);
		    m_availability.setVisible(false);
		}else{
		    m_availabilityLabel.setVisible(true);
		    m_availability.setVisible(true);
		    m_availability.setText(availabilitySetting.getDisplay());
		}
		
		TPDSettingValue setSize = (TPDSettingValue) map.get("setSize");
		// Missing set and step sizes are shown as blank text rather than failing.
		m_setSize.setText(setSize ==null ? "":setSize.getDisplay());
		
		TPDSettingValue stepSize = (TPDSettingValue) map.get("stepSize");
		m_stepSize.setText(stepSize == null ? "" : stepSize.getDisplay());
		
		String value = (String) map.get("rowSize");
		// A null or empty row size shows TPDRegexDocumentFilter.DEFAULT instead of a blank.
		m_rowSize.setText(value ==null || value.equals("")? TPDRegexDocumentFilter.DEFAULT : value);
		
		m_preferredChunklets.setText(((TPDSettingValue) map.get("prefChunklets")).getDisplay());
		
		TPDCpg cpg = (TPDCpg) map.get("cpg");
		m_cpg.setText(cpg.getName());
		// A CPG with ID -1 gets the N/A usage text and adminSpace is never read. Any other CPG
		// requires adminSpace to be a non-null Boolean: true shows the admin label and false shows
		// the copy label.
		if(cpg.getID() == -1){
			m_usage.setText(TPDI18N.NA);
		}
		else{
			boolean isAdmin =((Boolean) map.get("adminSpace")).booleanValue();
			m_usage.setText(isAdmin ? TPDI18N.getString("common.label.admin") : TPDI18N
					.getString("common.label.copy"));
		}
	}
	
	/**
    * Return Label description for this section.
    * 
    * @return Label description for this section.
    */
	public static String getDescription()
	{
		// This is the text used to describe the summary step.
		return TPDI18N.getString("common.label.summary");
	}

	@Override
	public void dispose()
	{
		// The superclass is disposed first, and then every component reference held here is
		// dropped.
		super.dispose();
		
		m_system = null;
		m_name = null;
		m_domain = null;
		m_size = null;
		m_pattern = null;
		m_raidType = null;
		m_availability = null;
		m_setSize = null;
		m_stepSize = null;
		m_rowSize = null;
		m_preferredChunklets = null;
		m_cpg = null;
		m_usage = null;
		m_availabilityLabel = null;
	}
}
