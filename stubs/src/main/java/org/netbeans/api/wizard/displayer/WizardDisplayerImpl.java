/*
 * Stand-in for WizardDisplayerImpl of the NetBeans-style wizard library, which no registry
 * serves. Written from this program's calls only.
 *
 * A modal dialog with the step list on a side bar (over the UIManager image
 * "wizard.sidebar.image"), the current page, its problem text and the buttons Help (when a help
 * action is given), Back, Next, Finish and Cancel. It opens at the given size, or larger where
 * one of the pages the wizard holds at the start needs more.
 */
package org.netbeans.api.wizard.displayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

public class WizardDisplayerImpl extends WizardDisplayer {

	private Wizard m_wizard = null;

	private JDialog m_dialog = null;

	private JComponent m_currentPanel = null;

	private final JPanel m_pagePanel = new JPanel(new BorderLayout());

	private final JLabel m_problemLabel = new JLabel(" ");

	private final JButton m_backButton = new JButton("< Back");

	private final JButton m_nextButton = new JButton("Next >");

	private final JButton m_finishButton = new JButton("Finish");

	private final JButton m_cancelButton = new JButton("Cancel");

	private final JPanel m_sidebar = new Sidebar();

	/** The message of the last failed finish, shown until the next button press. */
	private String m_error = null;

	private Object m_result = null;

	public WizardDisplayerImpl() {
	}

	public JComponent getCurrentWizardPanel() {
		return m_currentPanel;
	}

	public void setCurrentWizardPanel(JComponent comp) {
		m_pagePanel.removeAll();
		if (comp != null) {
			m_pagePanel.add(comp, BorderLayout.CENTER);
		}
		m_currentPanel = comp;
		m_pagePanel.revalidate();
		m_pagePanel.repaint();
	}

	@Override
	protected Object show(Wizard wizard, Rectangle bounds, final Action helpAction, Map initialProperties) {
		m_wizard = wizard;
		m_dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
				wizard.getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
		m_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		m_dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});

		Color errorColor = UIManager.getColor("nb.errorColor");
		m_problemLabel.setForeground(errorColor == null ? Color.RED : errorColor);
		m_problemLabel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		JPanel main = new JPanel(new BorderLayout());
		main.add(m_pagePanel, BorderLayout.CENTER);
		main.add(m_problemLabel, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new BorderLayout());
		buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		if (helpAction != null) {
			JButton helpButton = new JButton("Help");
			helpButton.addActionListener(helpAction);
			JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
			left.add(helpButton);
			buttons.add(left, BorderLayout.WEST);
		}
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		right.add(m_backButton);
		right.add(m_nextButton);
		right.add(m_finishButton);
		right.add(m_cancelButton);
		buttons.add(right, BorderLayout.EAST);

		m_backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_error = null;
				showPage(m_wizard.goBack());
			}
		});
		m_nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_error = null;
				showPage(m_wizard.goNext());
			}
		});
		m_finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		// The east side stays free: pages may add a panel there.
		m_dialog.add(m_sidebar, BorderLayout.WEST);
		m_dialog.add(main, BorderLayout.CENTER);
		m_dialog.add(buttons, BorderLayout.SOUTH);
		// The given size, grown where a page of the wizard needs more to show whole.
		Dimension size = new Dimension(bounds.width, bounds.height);
		for (String step : wizard.getAllSteps()) {
			if (wizard.getPanel(step) != null) {
				setCurrentWizardPanel(wizard.getPanel(step));
				m_dialog.pack();
				size.setSize(Math.max(size.width, m_dialog.getWidth()), Math.max(size.height, m_dialog.getHeight()));
			}
		}
		m_dialog.setSize(size);
		m_dialog.setLocationRelativeTo(m_dialog.getOwner());

		wizard.setChangeListener(new Runnable() {
			public void run() {
				update();
			}
		});
		showPage(wizard.start(initialProperties));
		m_dialog.setVisible(true);
		wizard.setChangeListener(null);
		return m_result;
	}

	/**
	 * Shows and renders a page the wizard moved to; null means it stayed.
	 */
	private void showPage(JComponent page) {
		if (page != null) {
			setCurrentWizardPanel(page);
			m_wizard.render();
		}
		update();
	}

	private void finish() {
		m_error = null;
		if (m_wizard.allowFinish()) {
			try {
				m_result = m_wizard.finish();
				m_dialog.dispose();
				return;
			} catch (WizardException e) {
				m_error = e.getMessage();
				setCurrentWizardPanel(m_wizard.returnTo(e.getStepToReturnTo()));
			}
		}
		update();
	}

	private void cancel() {
		if (m_wizard.cancel()) {
			m_result = null;
			m_dialog.dispose();
		}
	}

	private void update() {
		String problem = m_wizard.getProblem();
		String text = problem != null ? problem : m_error;
		m_problemLabel.setText(text == null || text.isEmpty() ? " " : text);
		m_backButton.setEnabled(m_wizard.canGoBack());
		m_nextButton.setEnabled(m_wizard.canGoNext());
		m_finishButton.setEnabled(m_wizard.canFinish());
		m_cancelButton.setEnabled(!m_wizard.isBusy());
		m_dialog.setCursor(Cursor.getPredefinedCursor(m_wizard.isBusy() ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		m_sidebar.repaint();
	}

	/**
	 * The numbered steps, the shown one in bold, over the side bar image.
	 */
	private final class Sidebar extends JPanel {
		@Override
		public Dimension getPreferredSize() {
			Object image = UIManager.get("wizard.sidebar.image");
			int width = image instanceof Image ? ((Image) image).getWidth(this) : -1;
			return new Dimension(width > 0 ? width : 180, 100);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Object image = UIManager.get("wizard.sidebar.image");
			if (image instanceof Image) {
				g.drawImage((Image) image, 0, 0, getWidth(), getHeight(), this);
			}
			if (m_wizard == null) {
				return;
			}
			Font plain = getFont();
			Font bold = plain.deriveFont(Font.BOLD);
			FontMetrics fm = g.getFontMetrics(bold);
			int y = 12 + fm.getAscent();
			g.setColor(UIManager.getColor("Label.foreground"));
			g.setFont(bold);
			g.drawString("Steps", 10, y);
			y += fm.getHeight() + 6;
			String[] steps = m_wizard.getAllSteps();
			for (int i = 0; i < steps.length; i++) {
				g.setFont(steps[i].equals(m_wizard.getShownStep()) ? bold : plain);
				g.drawString((i + 1) + ". " + m_wizard.getStepDescription(steps[i]), 10, y);
				y += fm.getHeight();
			}
		}
	}
}
