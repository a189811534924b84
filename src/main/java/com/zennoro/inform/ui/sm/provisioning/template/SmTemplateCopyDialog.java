/*
 * Lets the user copy a provisioning template from one storage system to another under a new name.
 * createDialogComponent builds the source and destination selectors and preselects them from an
 * optional template passed as the user object. Item and document events then keep the source
 * template list, the destination name filter and the OK button in step with the selections.
 * applyNewState checks the source template's type and hands off to a copy method. That method
 * fills a create operation from the source's properties and sends it to the provisioning manager
 * for the system held in m_destArray. updateNamePattern refreshes m_destArray whenever the
 * destination selection changes.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDVolumeTemplateOp;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.list.SmTemplateListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Dialog for copying a template to a storage system.
 * 
 * <ul>
 * <li>Source system
 * <li>Source template
 * <li>Destination system
 * <li>New name
 * </ul>
 */
@SuppressWarnings("serial")
public class SmTemplateCopyDialog extends TPDDialog implements ItemListener, DocumentListener {
   /**
    * Shared by all instances and passed to the exception handler, so failures are logged under
    * this class.
    */
   private static Logger m_logger = Logger.getLogger(SmTemplateCopyDialog.class);

   private TPDArrayManagerIfc m_arrayManager;
   private TPDProvisioningManagerIfc m_provisioningManager;

   private JLabel m_destArrayLabel;
   private TPDComboBox m_destArrayCombo;
   private JLabel m_destTemplateLabel;
   private TPDTextField m_destTemplateField;
   private JLabel m_sourceArrayLabel;
   private TPDComboBox m_sourceArrayCombo;
   private JLabel m_sourceTemplateLabel;
   private TPDComboBox m_sourceTemplateCombo;
   /**
    * Destination system that the copy methods write to. It is set by the preselection in
    * createDialogComponent and by updateNamePattern, which reads the destination combo, so it
    * stays equal to that combo's selection.
    */
   private TPDStorageArray m_destArray;

   /**
    * Constructor
    * 
    * @param gui - reference to SMGUI object
    * @param modal - True or False
    * @param userObject - user object
    */
   public SmTemplateCopyDialog(SmGUI gui, boolean modal, Object userObject) {
      // The title argument is a resource key. The error panel is created before updateOKButton so
      // the initial state of the fields can be reported.
      super(gui, "SmTemplateCopyDialog.title", modal, userObject);
      createErrorPanel();
      updateOKButton();
   }

   @Override
   protected JPanel createDialogComponent() {
      // Cached for the whole dialog: the array manager resolves the preselected template's system,
      // and the provisioning manager serves validation and the copy calls.
      m_arrayManager = m_gui.getArrayManager();
      m_provisioningManager = m_gui.getProvisioningManager();

      JPanel mainPanel = new JPanel(new GridBagLayout());

      m_sourceArrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
      m_sourceArrayCombo = SmTemplateUtil.createSystemComboForCopyTemplate(null);

      /* Source template */
      m_sourceTemplateLabel = new JLabel(TPDI18N.getString("common.data.template"));
      m_sourceTemplateCombo = new TPDComboBox();
      m_sourceTemplateCombo.setRenderer(new SmTemplateListRenderer());

      /* Destination system */
      m_destArrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
      // The destination list is built against TEMPLATE_SET, the same operation checked below
      // before the source system is offered as the default destination.
      m_destArrayCombo = SmWizardUtil.createSystemCombo(m_provisioningManager,
            TPDOperation.TEMPLATE_SET);

      /* Destination template name */
      m_destTemplateLabel = new JLabel(TPDI18N.getString("template.label.templateName"));
      m_destTemplateField = new TPDTextField();
      m_destTemplateField.setPreferredSize(new Dimension(200, 20));
      // Every edit of the name fires one of the three DocumentListener methods, each of which
      // re-evaluates the OK button.
      m_destTemplateField.getDocument().addDocumentListener(this);

      // The user object must be a TPDTemplate; its parent UID is resolved through the array
      // manager to find the system it lives on.
      if (m_userObject != null) {
         /* Preselect the given template and its system */
         TPDStorageArray array = (TPDStorageArray) m_arrayManager.getObject(((TPDTemplate) m_userObject)
               .getParentUID());
         m_sourceArrayCombo.setSelectedItem(array);
         // The combo is filled for that system first so the template is already in the list when
         // it is selected on the next line.
         SmTemplateUtil.populateNoneLDTemplateComboBox(array, m_sourceTemplateCombo);
         m_sourceTemplateCombo.setSelectedItem(m_userObject);

         try {
            // The source system becomes the default destination only when TEMPLATE_SET is allowed
            // on it. Otherwise the destination is cleared if there are several choices; a single
            // entry keeps its default selection.
            if (m_api.isOperationAllowed(array.getUID(), TPDOperation.TEMPLATE_SET)) {
               m_destArray = array;
               m_destArrayCombo.setSelectedItem(m_destArray);
            }
            else {
               if (m_destArrayCombo.getItemCount() > 1)
                  m_destArrayCombo.setSelectedIndex(-1);
            }
         } catch (TPDException e) {
            // If the permission check fails, the error is reported and the destination is left as
            // the combo had it.
            m_exHandler.handleTPDException(m_logger, e, getTitle());
         }
      }
      else {
         /* No template given: leave the selection to the user */
         if (m_sourceArrayCombo.getItemCount() > 1) {
            m_sourceArrayCombo.setSelectedIndex(-1);
         }

         if (m_destArrayCombo.getItemCount() > 1) {
            m_destArrayCombo.setSelectedIndex(-1);
         }
         // Fills the template list for whatever source system is selected now, which may be none.
         populateTemplateCombo();
      }
      // Brings m_destArray and the name filter in line with the destination selection made above.
      updateNamePattern();

      // Listeners are attached only after the programmatic selections, so the preselection does
      // not fire itemStateChanged and repopulate the template list, which would drop the
      // preselected template.
      m_destArrayCombo.addItemListener(this);
      m_sourceArrayCombo.addItemListener(this);
      m_sourceTemplateCombo.addItemListener(this);

      JPanel panel = new TPDComponentPanel(new JComponent[][] {
            {
                  m_sourceArrayLabel, m_sourceArrayCombo
            },
            {
                  m_sourceTemplateLabel, m_sourceTemplateCombo
            }
      }, true);
      panel.setBorder(TPDBorderUtil.createTitledBorder("template.label.source"));
      // Source group goes in grid row 0 and destination group in row 1; both stretch horizontally
      // and only take extra width.
      mainPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1f, 0f, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

      panel = new TPDComponentPanel(new JComponent[][] { {
            m_destArrayLabel, m_destArrayCombo
      }, {
            m_destTemplateLabel, m_destTemplateField
      } }, true);
      mainPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1f, 0f, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
      panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.destination"));
      mainPanel.setBorder(BorderFactory.createEmptyBorder());

      return mainPanel;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // A JComboBox change fires both a deselect and a select event, so these handlers may run
      // twice. Each one recomputes from the current selection, so repeating it is harmless.
      Object source = e.getSource();
      if (source == m_destArrayCombo) {
         updateNamePattern();
      }
      else if (source == m_sourceArrayCombo) {
         populateTemplateCombo();
      }
      // A change in the source template combo reaches only this line, because just the OK state
      // depends on it.
      updateOKButton();
   }

   /**
    * Rebuilds the template list for the selected source system. With one template it is selected
    * automatically. With several, for example three, the selection is cleared so validateContents
    * reports the source template as required. An empty list leaves nothing selected.
    */
   private void populateTemplateCombo() {
      SmTemplateUtil.populateNoneLDTemplateComboBox(
            (TPDStorageArray) m_sourceArrayCombo.getSelectedItem(), m_sourceTemplateCombo);
      if (m_sourceTemplateCombo.getItemCount() == 1) {
         m_sourceTemplateCombo.setSelectedIndex(0);
      }
      else if (m_sourceTemplateCombo.getItemCount() > 1) {
         m_sourceTemplateCombo.setSelectedIndex(-1);
      }
   }

   @Override
   public void applyNewState() {
      // The status messages use the destination combo's selection, while the copy methods write to
      // m_destArray, which updateNamePattern keeps equal to it.
      TPDStorageArray array = (TPDStorageArray) m_destArrayCombo.getSelectedItem();
      String name = m_destTemplateField.getText();

      try {
         TPDTemplate sourceTemplate = (TPDTemplate) m_sourceTemplateCombo.getSelectedItem();
         // The template type chooses which operation class is built; a type other than CPG, LD or
         // VV is only logged.
         TPDTemplateType type = sourceTemplate.getType();
         if (type == TPDTemplateType.CPG) {
            copyCpgTemplate(sourceTemplate);
         }
         else if (type == TPDTemplateType.LD) {
            copyLDTemplate(sourceTemplate);
         }
         else if (type == TPDTemplateType.VV) {
            copyVVTemplate(sourceTemplate);
         }
         else
            m_logger.error("wrong template type " + type);

         // Reached only after the create call returned without throwing.
         m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.copied", name, array.getName()));
      } catch (TPDException tx) {
         // Failure status is set before the exception is handled, so the status line reflects the
         // failure.
         m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.copyFailed", name,
               array.getName()));
         m_exHandler.handleTPDException(m_logger, tx, getTitle());
      }
   }

   /**
    * Builds a CPG create operation that takes its name from the text field and every other listed
    * property from the source template, then creates it on m_destArray.
    */
   private void copyCpgTemplate(TPDTemplate sourceTemplate) throws TPDException {
      TPDTemplateCPG cpgTemplate = (TPDTemplateCPG) sourceTemplate;
      TPDCreateSetTemplateCpg createCpgTemplate = new TPDCreateSetTemplateCpg();
      createCpgTemplate.setName(m_destTemplateField.getText());
      createCpgTemplate.setDescription(cpgTemplate.getDescription());
      createCpgTemplate.setDiskPattern(cpgTemplate.getDiskPatternProp());
      createCpgTemplate.setGrowthIncrement(cpgTemplate.getGrowthIncrProp());
      createCpgTemplate.setGrowthLimit(cpgTemplate.getGrowthLimitProp());
      createCpgTemplate.setGrowthWarn(cpgTemplate.getGrowthWarnProp());
      createCpgTemplate.setNotListedPropsRO(cpgTemplate.isSysOptionsReadOnly());
      createCpgTemplate.setWarnAlert(cpgTemplate.getWarnAlertProp());
      // Runs after the explicit setters and against the destination system, so the LD-level values
      // are filled for the system that will own the copy.
      SmTemplateUtil.loadLDTemplateValues(m_destArray, cpgTemplate, createCpgTemplate);

      m_provisioningManager.createCpgTemplate(m_destArray, createCpgTemplate);
   }

   /**
    * Same pattern as the CPG copy, but sets a size property instead of the growth and warning
    * properties.
    */
   private void copyLDTemplate(TPDTemplate sourceTemplate) throws TPDException {
      TPDTemplateLD ldTemplate = (TPDTemplateLD) sourceTemplate;
      TPDCreateSetTemplateLd createLdTemplate = new TPDCreateSetTemplateLd();
      createLdTemplate.setName(m_destTemplateField.getText());
      createLdTemplate.setDescription(ldTemplate.getDescription());
      createLdTemplate.setDiskPattern(ldTemplate.getDiskPatternProp());
      createLdTemplate.setNotListedPropsRO(ldTemplate.isSysOptionsReadOnly());
      createLdTemplate.setSize(ldTemplate.getSizeProp());
      SmTemplateUtil.loadLDTemplateValues(m_destArray, ldTemplate, createLdTemplate);

      m_provisioningManager.createLdTemplate(m_destArray, createLdTemplate);
   }

   /**
    * Picks the operation by the thin-provisioning type. Null, BASE or UNKNOWN give a base volume
    * with copy sizes. CPVV maps the CPG and allocation warn/limit to copy settings. TPVV maps the
    * same source properties to user settings, adds zero fill and skips disk pattern and LD values.
    * Any other value creates nothing.
    */
   private void copyVVTemplate(TPDTemplate sourceTemplate) throws TPDException {
      TPDTemplateVolume vvTemplate = (TPDTemplateVolume) sourceTemplate;
      TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
      // A missing type property is treated like BASE, so a template with no type still copies as a
      // base volume.
      if (tpTypeProp == null || tpTypeProp.getValue() == TPDTpType.BASE
            || tpTypeProp.getValue() == TPDTpType.UNKNOWN) {
         TPDCreateSetTemplateVolumeBase createVolTemplate = new TPDCreateSetTemplateVolumeBase();
         cloneCommonVVProperties(vvTemplate, createVolTemplate);
         createVolTemplate.setDiskPattern(vvTemplate.getDiskPatternProp());
         SmTemplateUtil.loadLDTemplateValues(m_destArray, vvTemplate, createVolTemplate);
         createVolTemplate.setCopySize(vvTemplate.getCopySizeProp());
         createVolTemplate.setCopySizePct(vvTemplate.getCopySizePctProp());
         m_provisioningManager.createVolumeTemplate(m_destArray, createVolTemplate);
      }
      else {
         if (tpTypeProp.getValue() == TPDTpType.CPVV) {
            TPDCreateSetTemplateVolumeCPVV createCpvvTemplate = new TPDCreateSetTemplateVolumeCPVV();
            cloneCommonVVProperties(vvTemplate, createCpvvTemplate);
            createCpvvTemplate.setDiskPattern(vvTemplate.getDiskPatternProp());
            SmTemplateUtil.loadLDTemplateValues(m_destArray, vvTemplate, createCpvvTemplate);
            createCpvvTemplate.setCopyCpg(vvTemplate.getCpgProp());
            createCpvvTemplate.setCopyWarn(vvTemplate.getAllocWarnProp());
            createCpvvTemplate.setCopyLimit(vvTemplate.getAllocLimitProp());
            m_provisioningManager.createVolumeTemplate(m_destArray, createCpvvTemplate);
         }
         else if (tpTypeProp.getValue() == TPDTpType.TPVV) {
            TPDCreateSetTemplateVolumeTPVV createTpvvTemplate = new TPDCreateSetTemplateVolumeTPVV();
            cloneCommonVVProperties(vvTemplate, createTpvvTemplate);
            // The source's CPG, allocation warning and allocation limit become user-space settings
            // here, whereas the CPVV branch uses them as copy-space settings.
            createTpvvTemplate.setUserCpg(vvTemplate.getCpgProp());
            createTpvvTemplate.setUserWarn(vvTemplate.getAllocWarnProp());
            createTpvvTemplate.setUserLimit(vvTemplate.getAllocLimitProp());
            createTpvvTemplate.setZeroFill(vvTemplate.getPolTPBZeroProp());
            m_provisioningManager.createVolumeTemplate(m_destArray, createTpvvTemplate);
         }
      }
   }

   /**
    * Clone the common VV properties from source to dest
    * 
    * @param vvTemplate - source volume template
    * @param createVolTemplate - new volume template
    */
   private void cloneCommonVVProperties(TPDTemplateVolume vvTemplate,
         TPDVolumeTemplateOp createVolTemplate) {
      // The name always comes from the text field, never from the source; the thin-provisioning
      // type is copied too, so the new template keeps the source's type.
      createVolTemplate.setName(m_destTemplateField.getText());
      createVolTemplate.setDescription(vvTemplate.getDescription());
      createVolTemplate.setNotListedPropsRO(vvTemplate.isSysOptionsReadOnly());
      createVolTemplate.setUserSize(vvTemplate.getUserSizeProp());
      createVolTemplate.setStaleSnapshot(vvTemplate.getPolStaleSnapshotProp());
      createVolTemplate.setOneHost(vvTemplate.getPolOneHostProp());
      createVolTemplate.setHpc( vvTemplate.getHeadsPerCylinderProp());
      createVolTemplate.setSpt(vvTemplate.getSectorsPerTrackProp());
      createVolTemplate.setTpType(vvTemplate.getTpTypeProp());
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      // Attribute changes, insertions and removals in the name document all lead to the same
      // re-evaluation.
      updateOKButton();
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      updateOKButton();
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      updateOKButton();
   }

   /**
    * Checks run in order: source system, source template, destination system, name, then
    * uniqueness on the destination. The first failure's message is returned, and null means the
    * input is acceptable.
    */
   @Override
   protected String validateContents() {
      /* Source system */
      TPDStorageArray selectedSystem = (TPDStorageArray) m_sourceArrayCombo.getSelectedItem();
      if (selectedSystem == null) {
         return TPDI18N.format("common.message.fieldRequired",
               TPDI18N.getString("template.label.sourceSystem"));
      }

      /* Source template */
      Object sourceTemplate = m_sourceTemplateCombo.getSelectedItem();
      if (sourceTemplate == null) {
         return TPDI18N.format("common.message.fieldRequired",
               TPDI18N.getString("template.label.sourceTemplate"));
      }

      /* Destination system */
      selectedSystem = (TPDStorageArray) m_destArrayCombo.getSelectedItem();
      if (selectedSystem == null) {
         return TPDI18N.format("common.message.fieldRequired",
               TPDI18N.getString("template.label.destSystem"));
      }

      /* New template name */
      String name = m_destTemplateField.getText();
      if (name.isEmpty()) {
         return TPDI18N.format("common.message.fieldRequired",
               TPDI18N.getString("template.label.templateName"));
      }

      // This asks the destination system whether a template with this name already exists. If that
      // lookup throws, the error is reported and the method goes on to return null.
      try {
         if (m_provisioningManager.isTemplateExists(selectedSystem, name)) {
            return TPDI18N.format("smTemplateConfig.message.templateExists", name,
                  selectedSystem.getName());
         }
      } catch (TPDException e) {
         m_exHandler.handleTPDException(m_logger, e, getTitle());
      }
      return null;
   }

   /**
    * update the pattern for the target name based on the system selected
    */
   private void updateNamePattern() {
      // Also keeps m_destArray current for the copy methods. When nothing is selected the field
      // keeps its previous pattern.
      m_destArray = (TPDStorageArray) m_destArrayCombo.getSelectedItem();
      if (m_destArray != null) {
         // The name filter uses the NAME regex with a length limit given by MAX_VV_NAME_LEN for
         // the selected system's UID, so the allowed length can differ from one system to another.
         Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME,
               (int) TPDConstant.MAX_VV_NAME_LEN.getValue(m_destArray.getUID()));
         m_destTemplateField.setPattern(pattern);
      }
   }

   @Override
   public String getHelpTopic() {
      // Fixed help topic key for this dialog.
      return "Copying_a_Template";
   }
}
