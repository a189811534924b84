package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.textfield.TPDTextFieldFactory;
import com.zennoro.inform.util.TPDI18N;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Abstract locate dialog class for system and managed array.
 *
 */
public abstract class SmLocateBaseDialog extends TPDDialog {
    /** Log4j message logger. */
    private static Logger m_logger = Logger.getLogger(SmLocateBaseDialog.class);

    /** Minimum duration. */
    public static final int MIN_DURATION = 1;

    /** Maximum duration. */
    public static final int MAX_DURATION = 255;

    /** Default duration. */
    public static final int DEFAULT_DURATION = 60;

    /** The label for duration text component. */
    protected JLabel m_durationLabel;

    /** The text component for duration in seconds. */
    protected JTextField m_durationTextField;

    /** The additional 'seconds' label. */
    protected JLabel m_secondsLabel;

    /**
     * Standard constructor.
     *
     * @param gui
     *            parent frame
     * @param title
     *            the dialog title
     * @param modal
     *            whether the dialog is modal
     * @param userObject
     *            optional user defined object
     */
    public SmLocateBaseDialog(final SmGUI gui, final String title, final boolean modal, final Object userObject) {
        super(gui, title, modal, userObject, false);
        // OK starts enabled because the duration field is prefilled with DEFAULT_DURATION (60),
        // which lies within 1..255.
        m_okButton.setEnabled(true);
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#createDialogComponent()
     */
    @Override
    protected JPanel createDialogComponent() {
        // The label states the allowed range, with MIN_DURATION and MAX_DURATION as its arguments
        // (1 and 255).
        final String durationString = TPDI18N.format("SmSystemLocateDialog.label.duration", MIN_DURATION, MAX_DURATION);
        m_durationLabel = new JLabel(durationString, SwingConstants.LEADING);
        // The value 3 matches the digit count of the largest allowed duration, 255.
        m_durationTextField = TPDTextFieldFactory.getDigitTextField(3, null);
        m_durationTextField.setText(String.valueOf(DEFAULT_DURATION));
        m_secondsLabel = new JLabel(TPDI18N.getString("SmSystemLocateDialog.label.seconds"), SwingConstants.LEADING);

        m_durationTextField.requestFocusInWindow();
        final JComponent[][] components = { { m_durationLabel, m_durationTextField, m_secondsLabel },
                createLocateComponent(), };
        final JPanel panel = new TPDComponentPanel(components);
        // The default is selected so that typing replaces it.
        m_durationTextField.selectAll();
        return panel;
    }

    @Override
    protected boolean vetoOK() {
        final String duration = m_durationTextField.getText();
        String error = "";
        if (duration.isEmpty()) {
            error = TPDI18N.format("common.message.fieldRequired", m_durationLabel.getText());
        } else {
            try {
                final int durationInt = Integer.parseInt(duration);
                // Both bounds are inclusive: 1 and 255 pass, while 0 and 256 are rejected.
                if (durationInt > MAX_DURATION) {
                    error = TPDI18N.format("SmSystemLocateDialog.message.durationExceeded", MAX_DURATION);
                } else if (durationInt < MIN_DURATION) {
                    error = TPDI18N.format("SmSystemLocateDialog.message.durationZero", MIN_DURATION);
                }
            } catch (NumberFormatException nx) {
                // ignored: the field only accepts digits
            }
        }
        // A non-empty error vetoes OK by returning true. The field is marked invalid and
        // refocused, and the message is shown.
        if (!error.isEmpty()) {
            setInvalid(m_durationLabel);
            m_durationTextField.requestFocusInWindow();
            final TPDMessageDialog dialog = new TPDMessageDialog(this, error,
                    TPDI18N.getString("common.title.inputError"));
            dialog.showErrorDialog();
            return true;
        }
        setValid(m_durationLabel);
        // Returning false lets OK proceed, and clears any earlier invalid marking.
        return false;
    }

    /**
     * Method which needs to be implemented to add the actual locate component to the panel.
     *
     * @return the row of locate components
     */
    protected abstract JComponent[] createLocateComponent();

    /**
     * Start a timer which calls {@link #updateGUI()} once the given duration has elapsed, so the GUI is not frozen
     * while waiting.
     *
     * @param duration
     *            duration in seconds
     */
    protected void startTimer(final int duration) {
        m_logger.debug("Timer starts");
        // This is java.util.Timer, so updateGUI runs on the timer's background thread, not the
        // Swing event thread.
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                updateGUI();
            }
        };
        // The duration is converted from seconds to milliseconds, for example 60 s gives 60000 ms.
        // The maximum of 255 s gives 255000 ms, well within int range.
        timer.schedule(task, duration /* seconds */*1000/* milliseconds */);
    }

    /** Do whatever else needs updating in the GUI. */
    protected abstract void updateGUI();
}
