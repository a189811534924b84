/*
 * Wizard page for the advanced settings of a new logical disk: availability, step size and
 * preferred chunklets, plus an optional CPG to add it to, with a choice of admin or copy space.
 * initDataMap reads the system, domain and RAID type from the wizard map. It rebuilds the combos
 * only when the system or RAID type differs from the cached values and rebuilds the CPG combo when
 * the domain changes, then copies the producer's new-object values into the view. On save,
 * populateNewObject copies the producer's values onto the TPDCreateLd and sets its CPG name and
 * space. A listener on the CPG combo enables the space choice only for a CPG with an ID other than
 * -1.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.common.SmLdViewComponentOp;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class SmLDConfigSettingsPage extends SmWizardPage implements ItemListener {

	static Logger m_logger = Logger.getLogger( SmLDConfigSettingsPage.class );

	/**
	 * Panel holding the admin-space and copy-space radio buttons; it starts disabled and is
	 * enabled by itemStateChanged.
	 */
	private TPDRadioButtonPanel m_cpgSpace = null;

	private boolean m_inited = false;

	/**
	 * Cached system and RAID type of the last population; -1 and null make the first initDataMap
	 * call fill all combos.
	 */
	private int m_raid = -1;
	private TPDStorageArray m_array = null;
	private TPDDomain m_domain = null;

	protected SmLdConfigWizardResultProducer m_ldProducer = null;

	protected SmLdViewComponentOp ldViewOp = null;

	private int optionUpdatedState = 0;

	public SmLDConfigSettingsPage() {
		ldViewOp = new SmLdViewComponentOp();
		ldViewOp.initCpgSpaceComponents();

		// CPG selection changes drive the enabled state of the space choice through
		// itemStateChanged.
		ldViewOp.getCpgCombo().addItemListener( this );

		initComponents();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		setLayout( new GridBagLayout() );

		m_cpgSpace = new TPDRadioButtonPanel( new JRadioButton[] { ldViewOp.getAdminSpaceRadioButton(),
				ldViewOp.getCopySpaceRadioButton() }, JToggleButton.VERTICAL );

		m_cpgSpace.setEnabled( false );

		// Settings panel goes in row 0 with no vertical weight; the CPG panel in row 1 takes the
		// vertical weight.
		JComponent[][] components = {
				{ ldViewOp.getAvailibilityLabel(), ldViewOp.getAvailibilityCombo() },
				{ ldViewOp.getStepSizeLabel(), ldViewOp.getStepSizeCombo() },
				{ ldViewOp.getPrefChunkletsLabel(), ldViewOp.getPrefChunkletsCombo() }, };

		JPanel panel = new TPDComponentPanel( components, true );
		panel.setBorder( TPDBorderUtil.createTitledBorder( "common.label.settings" ) );

		this.add(
			panel,
			TPDLayoutUtil.createGBC( 0, 0, 1, 1, 0.5, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 10, 10 ), 0, 0 ) );

		components = new JComponent[][] { { ldViewOp.getCpgLabel(), ldViewOp.getCpgCombo() },
				{ ldViewOp.getCpgUsageLabel(), m_cpgSpace }, };

		panel = new TPDComponentPanel( components, true );
		panel.setBorder( TPDBorderUtil.createTitledBorder( "ld.label.addToCPG" ) );

		this.add(
			panel,
			TPDLayoutUtil.createGBC( 0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 10, 10 ), 0, 0 ) );
	}

	/**
	 * Inits the data map.
	 */
	@Override
	public void initDataMap() {

		Map map = getWizardDataMap();

		m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();

		TPDStorageArray system = (TPDStorageArray) map.get( "system" );
		TPDDomain domain = (TPDDomain) map.get( "domain" );
		// The "raidType" and "system" entries must be present: a missing raidType fails at
		// getActual, a null system at equals.
		int raid = ( (TPDSettingValue) map.get( "raidType" ) ).getActual();
		TPDTemplate templateLd = m_ldProducer.getTemplate();

		TPDCreateLd ldObject = (TPDCreateLd) m_ldProducer.getNewObject();

		// Combos are rebuilt only on a change. For example, with the same system but the RAID type
		// changing from 5 to 1, all three settings combos and the CPG combo are refilled and the
		// cache updated; with both unchanged, the user's choices are kept.
		if ( !system.equals( m_array ) || m_raid != raid ) {
			ldViewOp.populateAvailabilityCombo( system, raid );
			ldViewOp.populateStepSizeCombo( system, raid );
			ldViewOp.populatePrefChunkletsCombo( system, raid );
			m_array = system;
			m_raid = raid;

			ldViewOp.setAvailibilityEnabled( m_raid, templateLd );
			ldViewOp.populateCpgCombo( system, domain );
		}

		// A new non-null domain refills the CPG combo; a null domain leaves it as is, and right
		// after a rebuild above the combo can be filled twice.
		if ( domain != null && !domain.equals( m_domain ) ) {
			ldViewOp.populateCpgCombo( system, domain );
			m_domain = domain;
		}

		// Both branches make the same call whenever ldObject is not null, so the object's values
		// are re-applied on every call whether or not the template changed.
		if ( m_inited && ldObject != null && m_ldProducer.isTemplateChanged() )
			ldViewOp.updateLDSettingValues( ldObject );
		else if ( ldObject != null )
			ldViewOp.updateLDSettingValues( ldObject );

		m_inited = true;
	}

	/**
	 * Populate cpg space.
	 * 
	 * @param ldObject
	 *            the ldObject
	 */
	protected void populateCpgSpace( TPDCreateLd ldObject ) {
		TPDCpg cpgObject = (TPDCpg) ldViewOp.getCpgCombo().getSelectedItem();

		// For a real CPG the name is stored and the space is ADMR1 when the admin button is
		// selected, otherwise ADMR5; with no CPG the name is cleared and the space is UNKNOWN.
		if ( !SmProvisioningUtil.isNoneCPG( cpgObject ) ) {
			ldObject.setCpgName( cpgObject.getName() );
			ldObject.setCpgSpace( ldViewOp.getAdminSpaceRadioButton().isSelected()
					? TPDVolSpaceUsage.ADMR1 : TPDVolSpaceUsage.ADMR5 );
		}
		else {
			ldObject.setCpgName( null );
			ldObject.setCpgSpace( TPDVolSpaceUsage.UNKNOWN );
		}
	}

	/**
	 * Populate new object.
	 */
	protected void populateNewObject() {

		// Without a producer, which initDataMap sets, nothing is filled.
		if ( m_ldProducer == null ) {
			if ( m_logger.isDebugEnabled() )
				m_logger.debug( "CPGResultProducer object is null." );
			return;
		}

		TPDCreateLd ldObject = (TPDCreateLd) m_ldProducer.getNewObject();

		// These values are taken from the producer, not read from this page's combos.
		ldObject.setSetSize( m_ldProducer.getSetSize() );
		ldObject.setStepSize( m_ldProducer.getStepSize() );
		ldObject.setAvail( m_ldProducer.getAvailability() );
		ldObject.setPrefCh( m_ldProducer.getPrefChunklets() );

		populateCpgSpace( ldObject );

	}

	/**
	 * Validate contents.
	 * 
	 * @param component
	 *            the component
	 * @param event
	 *            the event
	 * @return the string
	 */
	@Override
	protected String validateContents( Component component, Object event ) {

		// The page has no checks of its own, so it always reports valid.
		setForwardNavigationMode( 3 );

		return null;
	}

	/**
	 * Save custom data.
	 */
	@Override
	protected void saveCustomData() {
		populateNewObject();
	}

	public static String getDescription() {
		return TPDI18N.getString( "smLDConfig.wizardStep.settings" );
	}

	@Override
	public void itemStateChanged( ItemEvent event ) {

		if ( event.getSource() == ldViewOp.getCpgCombo() ) {
			TPDCpg cpg = (TPDCpg) ldViewOp.getCpgCombo().getSelectedItem();

			// The space choice and its label are enabled only for a non-null CPG whose ID is not
			// -1.
			boolean enabled = ( cpg != null && cpg.getID() != -1 );

			m_cpgSpace.setEnabled( enabled );
			ldViewOp.getCpgUsageLabel().setEnabled( enabled );
		}
	}

	@Override
	public void dispose() {
		// Both the radio panel and the view component are disposed behind null guards before their
		// references are dropped.
		super.dispose();

		if ( m_cpgSpace != null )
			m_cpgSpace.dispose();
		m_cpgSpace = null;

		m_array = null;
		m_domain = null;

		m_ldProducer = null;

		if ( ldViewOp != null )
			ldViewOp.dispose();

		ldViewOp = null;
	}
}
