/*
 * Wizard panel for a new volume's user CPG and its user allocation warning and limit percentages.
 * initData copies the producer's volume into the combo box and fields, validateData checks the
 * entries and returns a localized error message or null, and saveData writes the choices back to
 * the volume. The CPG list is rebuilt only when the volume's array or domain differs from the pair
 * cached in m_system and m_domain. initData fills the warning and limit fields for both TPVV and
 * FPVV volumes, but saveData stores them only for TPVV.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.util.TPDI18N;

import org.apache.log4j.Logger;

public class SmVVConfigUserCPGSettingsPanel extends SmAbstractVVUserCPGSettingsPanel {

  private static Logger m_logger = Logger.getLogger( SmVVConfigUserCPGSettingsPanel.class );

  public SmVVConfigUserCPGSettingsPanel( SmVVConfigWizardResultProducer producer ) {
    super( producer );
  }

  @Override
  public void initData() {

    setPanelVisible();

    if ( ( m_producer == null ) ) {
      return;
    }

    SmVolumeObject newVolume = (SmVolumeObject) m_producer.getNewObject();
    TPDStorageArray system = newVolume.getArray();
    if ( system == null ) {
      return;
    }

    TPDDomain domain = newVolume.getDomain();

    // Reference comparison, so the combo is repopulated only when a different array or domain
    // object appears. On the first call m_system is null, so the list is built but the volume's
    // CPG is kept.
    if ( system != m_system || domain != m_domain ) {
      SmProvisioningUtil.populateCPGComboBox( m_userCPGCombo, system, domain, false );
      if ( m_system != null ) {
        // The system has changed - so clear the new volume's userCPG
        // TODO BE more sophisticated and only change when the CPG no longer
        // exists on the new array
        newVolume.setUserCPG( null );
      }
      m_system = system;
      m_domain = domain;
    }

    // Selects the volume's current CPG in the combo; after an array change this is null, because
    // it was cleared above.
    SmProvisioningUtil.setCPGComboBox( m_userCPGCombo, newVolume.getUserCPG() );

    if ( m_producer.isTPVV() || m_producer.isFPVV() ) {
      // Both -1 and 0 count as unset, so the field is cleared and the box unchecked rather than
      // showing a zero percentage.
      if ( newVolume.getUserWarning() == -1 || newVolume.getUserWarning() == 0 ) {
        m_userWarningField.clear();
        m_userWarningCheckBox.setSelected( false );
        updateUserWarningLimitBoxes( true, false );
      } else {
        m_userWarningField.setFormattedValue( newVolume.getUserWarning() );
        m_userWarningCheckBox.setSelected( true );
      }

      if ( newVolume.getUserLimit() == -1 || newVolume.getUserLimit() == 0 ) {
        m_userLimitField.clear();
        m_userLimitCheckBox.setSelected( false );
        updateUserWarningLimitBoxes( false, true );
      } else {
        m_userLimitField.setFormattedValue( newVolume.getUserLimit() );
        m_userLimitCheckBox.setSelected( true );
      }

      // Each control is gated by the producer's per-field enable flag. When a flag is on, only the
      // check box is re-enabled and the label and field are left as they were.
      m_userCPGCombo.setEnabled( m_producer.isEnabled( "userCPG" ) );
      if ( !m_producer.isEnabled( "userAllocationWarning" ) ) {
        m_userWarningCheckBox.setEnabled( false );
        m_userWarningPercentLabel.setEnabled( false );
        m_userWarningField.setEnabled( false );
      } else {
        m_userWarningCheckBox.setEnabled( true );
      }
      if ( !m_producer.isEnabled( "userAllocationLimit" ) ) {
        m_userLimitCheckBox.setEnabled( false );
        m_userLimitPercentLabel.setEnabled( false );
        m_userLimitField.setEnabled( false );
      } else {
        m_userLimitCheckBox.setEnabled( true );
      }
    }
  }

  @Override
  public String validateData() {
    // A hidden panel always passes validation.
    if ( isVisible() ) {
      TPDCpg userCPG = (TPDCpg) m_userCPGCombo.getSelectedItem();
      if ( userCPG == null ) {
        return TPDI18N.format(
                "common.message.fieldRequired",
                TPDI18N.getString( "cpg.label.userCPG" ) );
      }

      // -1 marks the warning as unset, so it stays -1 when the box is hidden or unchecked and the
      // ordering check below is skipped.
      long userWarning = -1;
      if ( m_userWarningCheckBox.isVisible() && m_userWarningCheckBox.isSelected() ) {
        try {
          if ( m_userWarningField.isEmpty() ) {
            return TPDI18N.format(
                    "common.message.fieldRequired",
                    TPDI18N.getString( "vv.label.userAllocWarning" ) );
          }

          userWarning = m_userWarningField.getLongValue();
          // Zero is rejected because initData would read it back as unset.
          if ( userWarning == 0 ) {
            return TPDI18N.format(
                    "provisioning.message.greatThan",
                    TPDI18N.getString( "vv.label.userAllocWarning" ), 0 );
          }
        } catch ( NumberFormatException nfe ) {
          return TPDI18N.format(
                  "provisioning.message.invalidInt",
                  TPDI18N.getString( "vv.label.userAllocWarning" ) );
        }
      }

      long userLimit = -1;
      if ( m_userLimitCheckBox.isVisible() && m_userLimitCheckBox.isSelected() ) {
        try {
          if ( m_userLimitField.isEmpty() ) {
            return TPDI18N.format(
                    "common.message.fieldRequired",
                    TPDI18N.getString( "vv.label.userAllocLimit" ) );
          }

          userLimit = m_userLimitField.getLongValue();
          if ( userLimit == 0 ) {
            return TPDI18N.format(
                    "provisioning.message.greatThan",
                    TPDI18N.getString( "vv.label.userAllocLimit" ), 0 );
          }

        } catch ( NumberFormatException nfe ) {
          return TPDI18N.format(
                  "provisioning.message.invalidInt",
                  TPDI18N.getString( "vv.label.userAllocLimit" ) );
        }
      }

      // Ordering is checked only when both values are set. For example, a warning of 80 with a
      // limit of 60 returns the lessThan message, while 60 with 80, or two equal values, passes.
      if ( userWarning > 0 && userLimit > 0 ) {
        if ( userWarning > userLimit ) {
          return TPDI18N.format(
                  "provisioning.message.lessThan",
                  TPDI18N.getString( "vv.label.userAllocWarning" ),
                  TPDI18N.getString( "vv.label.userAllocLimit" ) );
        }
      }
    }
    return null;
  }

  public void saveData() {
    if ( ( m_producer == null ) ) {
      return;
    }

    SmVolumeObject newVolume = (SmVolumeObject) m_producer.getNewObject();

    // FPVV volumes store only the CPG. TPVV volumes also store the warning and limit, read through
    // the producer's field keys with -1 as the default, the same unset value initData recognises.
    if ( m_producer.isFPVV() ) {
      newVolume.setUserCPG( (TPDCpg) m_userCPGCombo.getSelectedItem() );
    } else if ( m_producer.isTPVV() ) {
      newVolume.setUserCPG( (TPDCpg) m_userCPGCombo.getSelectedItem() );
      newVolume.setUserWarning( m_producer.getEnabledPercent( "userAllocationWarning", "userAllocationWarningEnabled", -1 ) );
      newVolume.setUserLimit( m_producer.getEnabledPercent( "userAllocationLimit", "userAllocationLimitEnabled", -1 ) );
    }
  }
}
