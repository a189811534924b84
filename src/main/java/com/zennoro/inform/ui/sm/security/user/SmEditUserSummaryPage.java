/*
 * Final step of the edit-user wizard. It shows whether the password is being changed and a table
 * of the user's privileges, with rows tinted blue when added and red when removed. Each render
 * rebuilds that table from the authorization step's "domainTable" model and the all-pages data
 * map. It also records whether the password flag or any privilege status differs. validateContents
 * uses those two flags to refuse a no-change edit and otherwise to offer finish only.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Title: SmEditUserSummaryPage
 */
public class SmEditUserSummaryPage extends SmUserSummaryPage {

  private static Logger   m_logger           = Logger.getLogger(SmCreateUserSummaryPage.class);
  private TPDLabelField m_passwdChangedField = new TPDLabelField();
  private boolean         m_passwdChanged    = false;
  private boolean m_domainStatusChanged = false;
  private boolean m_editInited = false;

  public SmEditUserSummaryPage() {
    initComponents();
  }

  private void initComponents() {
    setLayout(new GridBagLayout());

    JPanel panel = null;
    JPanel topPanel = new JPanel(new GridBagLayout());

    panel = new TPDExpandablePanel("common.label.credential",
        new JComponent[][]{
            {new TPDLabel("common.label.userName"), m_userName},
            {new TPDLabel("common.label.passwordChanged"), m_passwdChangedField}});
    topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

    // Row colour follows the localized status text in column 0: the added label gives blue, the
    // removed label red, and any other value resets to the table's own foreground, which is needed
    // because Swing reuses renderer components across rows.
    m_privilegeTable = new TPDTable(new TPDTableModel(new SmUserSummaryDataModel(null))) {
      public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        Component comp = super.prepareRenderer(renderer, row, col);
        if (TPDI18N.getString("common.data.added").equals(
            m_privilegeTable.getValueAt(row, 0))) {
          comp.setForeground(Color.blue);
        } else if (TPDI18N.getString("common.data.removed").equals(m_privilegeTable.getValueAt(row, 0))) {
          comp.setForeground(Color.red);
        } else {
          comp.setForeground(getForeground());
        }
        return comp;
      }
    };
    m_privilegeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    m_privilegeTable.setName("summaryTable");
    m_privilegeTable.setRowSelectionAllowed(false);
    m_privilegeTable.setPopupEnabled(false);
    // Sorting on the status column keeps rows with the same status label together.
    m_privilegeTable.setInitialSortColumns(new int[]{0});
    // add panel
    add(topPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.25, GridBagConstraints.LINE_START,
        GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
    add(new TPDScrollPane(m_privilegeTable), TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.0, 1.0,
        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

    setRecapProperties(SmUserConfigWizard.SECURIRY_EDIT_PROPS);
  }

  private List<TPDBaseObject> getData(Map map, TPDTableModel model) {
    return SmSecurityUtil.buildSummaryTableData(map, model);
  }

  protected void renderingPage() {
    super.renderingPage();
    Map map = getAllPagesDataMap();
    
    // The map must hold a Boolean under "change.password"; unboxing a missing entry throws
    // NullPointerException.
    m_passwdChanged = (Boolean)map.get("change.password");

    if (m_passwdChanged) {
      m_passwdChangedField.setText(TPDI18N.getString("common.button.yes"));
    } else {
      m_passwdChangedField.setText(TPDI18N.getString("common.button.no"));
    }
    m_passwdChangedField.setForeground(m_passwdChanged ? SmGUI.CHANGED_COLOR : SmGUI.TEXT_COLOR);
    TPDTableModel model = (TPDTableModel) map.get("domainTable");
    // Rebuilt on every visit so that going back, editing privileges and returning shows the new
    // differences; the data model also reports whether any privilege status changed, which
    // validateContents reads.
    SmUserSummaryDataModel dataModel = new SmUserSummaryDataModel(getData(map, model));
    m_privilegeTable.setDataModel(dataModel);
    m_domainStatusChanged = dataModel.isNewDomainStatusChanged();
    m_editInited = true;
  }

  protected String validateContents(Component component, Object event) {  
    // Before the first render both flags are still false, so the check is skipped rather than
    // reporting that nothing changed.
    if (m_editInited) {
      // A non-null message is this page's validation failure: with the password unchanged and no
      // privilege status changed there is nothing to apply.
      if (!m_passwdChanged && !m_domainStatusChanged) {
        return TPDI18N.getString("common.message.noChange");  
      }
      // 2: finish only
      setForwardNavigationMode(2);
    }
    return null;
  }

  public boolean isSummaryPage() {
    return true;
  }

  public static String getDescription() {
    return TPDI18N.getString("common.label.summary");
  }
  
  public void dispose() {
    super.dispose();
    m_passwdChangedField = null;
  }
  
  public String getHelpTopic() {
    return "Editing_Users_Step3_Summary";
  }
}
