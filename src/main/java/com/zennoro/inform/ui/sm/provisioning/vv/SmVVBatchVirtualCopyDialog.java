/*
 * Extends the consistency-group copy dialog to create a virtual copy of each listed volume in one
 * pass. The user types a suffix and picks read-only or read-write. Every edit of the field and
 * every change on either radio button recomputes the copy names through the table model and stores
 * the resulting volume-to-name map in m_copyMap. makeCopy then walks that map and creates one
 * virtual copy per entry, using the current read-only choice.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Dialog for creating virtual copies of several volumes at once.
 *
 */
public class SmVVBatchVirtualCopyDialog
    extends SmVVConsistencyGroupCopyDialog
    implements DocumentListener, ChangeListener {

    private static Logger m_logger =
        Logger.getLogger(SmVVConsistencyGroupCopyDialog.class);

    private TPDTextField m_suffix;
    private JRadioButton m_roRadio;
    private JRadioButton m_rwRadio;

    /**
     * The constructor.
     *
     * @param volumes
     *            The volumes for which to create virtual copies.
     */
    public SmVVBatchVirtualCopyDialog(List<TPDBaseObject> volumes) {
        super(volumes);
        setTitle(TPDI18N.getString("smVVBatchVirtualCopyDialog.title"));
    }

    @Override
    protected JPanel createDialogComponent() {
        // Once the base panel is built, its message label is reworded and the suffix and access
        // controls are added to its south area.
        JPanel panel = super.createDialogComponent();

        m_messageLabel.setText(TPDI18N.format("formatter.html",
                                              TPDI18N.getString("batchCopy.label")));

        // Typed input is filtered by the NAME pattern, with 16 passed to it.
        m_suffix = new TPDTextField(TPDRegexDocumentFilter
            .getPattern(TPDRegexDocumentFilter.NAME, 16));
        m_suffix.getDocument().addDocumentListener(this);
        JPanel suffixPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        suffixPanel.add(new JLabel(TPDI18N.getString("batchCopy.label.suffix")));
        suffixPanel.add(m_suffix);

        m_roRadio = new JRadioButton(TPDI18N.getString("common.label.readOnly"));
        m_rwRadio =
            new JRadioButton(TPDI18N.getString("common.label.readWrite"));
        JPanel radioPanel = new TPDRadioButtonPanel(new JRadioButton[] {
            m_roRadio, m_rwRadio}, 1);

        JPanel controlsPanel = new TPDComponentPanel(new JComponent[][] {
            {suffixPanel, radioPanel}});

        // A ChangeListener fires on any change of the button model, such as rollover or press, not
        // only on selection, so names may be recomputed more often than the choice actually
        // changes.
        m_roRadio.addChangeListener(this);
        m_rwRadio.addChangeListener(this);

        panel.add(controlsPanel, BorderLayout.SOUTH);

        return panel;
    }

    @Override
    protected SmVVBatchVirtualCopyTableModel createCopyTableModel() {
        return new SmVVBatchVirtualCopyTableModel(m_vvs);
    }

    /** The preferred size for the dialog. */
    private static final Dimension SIZE = new Dimension(450, 400);

    @Override
    public Dimension getPreferredSize() {
        // Fixed at 450 by 400 whatever the content's own size.
        return SIZE;
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        // All three document events lead to the same refresh, so insertions, removals and
        // attribute changes all rebuild the names.
        updateCopyNames();
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        updateCopyNames();
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        updateCopyNames();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateCopyNames();
    }

    private void updateCopyNames() {
        SmVVBatchVirtualCopyTableModel model =
            (SmVVBatchVirtualCopyTableModel) m_vvsTable.getModel().getDataModel();

        // The suffix always gains a leading dot. For example, typing bak gives .bak, typing .bak
        // keeps it as is, and an empty field gives a lone dot.
        String suffix = m_suffix.getText();
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        model.setSuffix(suffix);
        model.setReadOnly(m_roRadio.isSelected());

        // The same model is set on the table again after its settings change, and the copy map is
        // read from the model only after that.
        m_vvsTable.setDataModel(model);

        // makeCopy walks m_copyMap, so it has to be refreshed here, after the model.
        m_copyMap = model.getCopyMap();
    }

    @Override
    protected void makeCopy() {
        // One try wraps the whole loop, so the first failed creation is reported and the remaining
        // entries are not attempted.
        try {
            Set<Map.Entry<TPDVolume, String>> entries = m_copyMap.entrySet();
            for (Map.Entry<TPDVolume, String> entry : entries) {
                // The access mode is read from the radio button at copy time rather than stored in
                // the map; read-only is used only while that button is selected.
                m_provManager.createVirtualCopy(entry.getValue(),
                                                entry.getKey(),
                                                m_roRadio.isSelected());
            }
        }
        catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e);
        }
    }

    @Override
    public String getHelpTopic() {
        return "Creating_a_Batch_Virtual_Copy";
    }
}
