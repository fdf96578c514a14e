/*
 * Builds the form that edits a policy's file-encryption, auto-revoke and geolocation switches, and
 * binds its controls to a PolicyDLPAdaptorModel through a Spring Rich Client form model. The
 * auto-revoke checkbox and day spinner are enabled only for a security officer while encryption is
 * on; clearing encryption also clears auto-revoke, and checking auto-revoke opens a confirmation
 * dialog. Form-model property changes and keystrokes in the spinner's text field both report
 * dirtiness through the adaptor to the DirtyListener. sync pushes form values into the adaptor and
 * then into the policy document, and reset points the adaptor at another document and reverts the
 * form to it.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.util.SwingUtil;
import com.welvolin.continuity.controlcenter.util.ui.SecurityOfficerValidator;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class PolicyDLPPanel extends AbstractForm implements PropertyChangeListener  {

	private PolicyDLPAdaptorModel adaptor;
	private SwingBindingFactory bf;
	
	private SecurityOfficerValidator securityOfficerValidator;
	private JCheckBox enableAutoRevoke;
	private JSpinner autoRevokeDays;
	private RemoteKeyService keyService;
	
	public PolicyDLPPanel(PolicyDocument policyDoc, DirtyListener dirty,
			SecurityOfficerValidator securityOfficerValidator, RemoteKeyService keyService) {
		this.securityOfficerValidator = securityOfficerValidator;
		this.keyService = keyService;
		// The adaptor is built first because the form model wraps it as its form object; the
		// binding factory is created only after setFormModel because it binds to getFormModel().
		adaptor = new PolicyDLPAdaptorModel(policyDoc, dirty);
		ValidatingFormModel formModel = FormModelHelper.createFormModel(adaptor, true);
		formModel.addPropertyChangeListener(this);
		setFormModel(formModel);
		bf = new SwingBindingFactory(getFormModel());
		
	}

	@Override
	protected JComponent createFormControl() {
		JPanel container = new JPanel();
		container.add(getContentPanel());
		return container;
	}
	
	protected JPanel getContentPanel() {
		CellConstraints cc = new CellConstraints();
		// Three columns with 10dlu margins around a growing middle column; the three sections go
		// in rows 2, 4 and 6 with 10dlu gaps between them.
		JPanel contentPanel = new JPanel(
				new FormLayout("10dlu, fill:min:grow, 10dlu",
						"10dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu"));
		contentPanel.setBorder(null);
		contentPanel.add(getEncryptionPanel(), cc.xy(2, 2));
		// The encryption panel is built before this one, but its listener only touches
		// enableAutoRevoke and autoRevokeDays when clicked, and by then this call has assigned
		// them.
		contentPanel.add(getAutoRevokePanel(), cc.xy(2, 4));
		contentPanel.add(getGeolocatePanel(), cc.xy(2, 6));
		SwingUtil.setBackgroundRecursive(contentPanel, 
				CompanyColorsLoader.get().getColor("policy.editor.background"));
		return contentPanel;
	}
	
	protected JPanel getEncryptionPanel() {
		CellConstraints cc = new CellConstraints();
		final JCheckBox encryptFiles = (JCheckBox) bf.createBoundCheckBox("enableEncryptFiles").getControl();
		// Officer: checking encryption enables the auto-revoke controls, and clearing it disables
		// and unchecks them. Non-officer: the controls stay disabled either way, and clearing
		// encryption also unchecks auto-revoke. setSelected fires no action event, so unchecking
		// here does not open the auto-revoke prompt.
		encryptFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean encryptionSelected = encryptFiles.isSelected();
				if (securityOfficerValidator.isSecurityOfficer()) {
					if (encryptionSelected) {
						enableAutoRevoke();
					} else {
						disableAutoRevoke();
						enableAutoRevoke.setSelected(false);
					}
				} else {
					if (encryptionSelected) {
						disableAutoRevoke();
					} else {
						disableAutoRevoke();
						enableAutoRevoke.setSelected(false);
					}
				}
			}
		});
		JPanel geolocatePanel = new JPanel(new FormLayout(
				"6dlu, fill:min:grow, 6dlu",
				"6dlu, pref, 4dlu, pref, 6dlu"));
		geolocatePanel.setBorder(new TitledBorder(null, ViewUtil.getMessage("policyDLPPanel.encryption")));
		geolocatePanel.add(new JLabel(ViewUtil.getMessage("policyDLPPanel.enableEncryptFiles.message")), cc.xy(2, 2));
		geolocatePanel.add(encryptFiles, cc.xy(2, 4));
		return geolocatePanel;
	}
	
	private void disableAutoRevoke() {
		enableAutoRevoke.setEnabled(false);
		autoRevokeDays.setEnabled(false);
	}
	
	private void enableAutoRevoke() {
		enableAutoRevoke.setEnabled(true);
		autoRevokeDays.setEnabled(true);
	}
	
	protected JPanel getGeolocatePanel() {
		CellConstraints cc = new CellConstraints();
		JCheckBox geolocate = (JCheckBox) bf.createBoundCheckBox("enableGeolocate").getControl();
		JPanel geolocatePanel = new JPanel(new FormLayout(
				"6dlu, fill:min:grow, 6dlu",
				"6dlu, pref, 4dlu, pref, 6dlu"));
		geolocatePanel.setBorder(new TitledBorder(null, ViewUtil.getMessage("policyDLPPanel.geolocate")));
		geolocatePanel.add(new JLabel(ViewUtil.getMessage("policyDLPPanel.enableGeolocate.message")), cc.xy(2, 2));
		geolocatePanel.add(geolocate, cc.xy(2, 4));
		return geolocatePanel;
	}
	
	protected JPanel getAutoRevokePanel() {
		CellConstraints cc = new CellConstraints();
		enableAutoRevoke = (JCheckBox) bf.createBoundCheckBox("enableAutoRevoke").getControl();
		// When the key service has no security officer, the checkbox gets a tooltip saying only
		// officers may configure it.
		if (!keyService.hasSecurityOfficer()) {
			enableAutoRevoke.setToolTipText(ViewUtil.getMessage("tooltip.only.security.officers.can.configure"));
		}
		enableAutoRevoke.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The prompt opens only when the click leaves the box checked; its finish and
				// cancel handlers set the final checked state.
				if (enableAutoRevoke.isSelected()) {
					AutoRevokeSecurityPrompt prompt = new AutoRevokeSecurityPrompt();
					prompt.showDialog();
				}
			}
		});
		
		autoRevokeDays = (JSpinner) bf.createBoundSpinner("autoRevokeDays").getControl();
		SpinnerNumberModel model = (SpinnerNumberModel) autoRevokeDays.getModel();
		// Limits the spinner to 7 through 365 days; the adaptor's default of 30 lies inside this
		// range.
		model.setMaximum(365);
		model.setMinimum(7);
		 // Keeps the preferred height but fixes the preferred width at 45 pixels.
		 Dimension dim = autoRevokeDays.getPreferredSize();
	     dim.setSize(45, dim.getHeight());
	    autoRevokeDays.setPreferredSize(dim);
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) autoRevokeDays.getEditor();
		// Each key release in the spinner's text field marks the policy dirty, without waiting for
		// the typed text to become the spinner's value.
		editor.getTextField().addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				adaptor.setDirty();
			}
		});
		JPanel autoRevokePanel = new JPanel(new FormLayout(
				"6dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, fill:min:grow, 6dlu", 
				"6dlu, pref, 4dlu, pref, 6dlu"));
		autoRevokePanel.setBorder(new TitledBorder(null, ViewUtil.getMessage("policyDLPPanel.autoRevoke")));
		// The description spans columns 2 to 9, and row 4 places the checkbox, the spinner and the
		// days label in columns 2, 4 and 6.
		autoRevokePanel.add(new JLabel(ViewUtil.getMessage("policyDLPPanel.enableAutoRevoke.message")), cc.xyw(2, 2, 8));
		autoRevokePanel.add(enableAutoRevoke, cc.xy(2, 4));
		autoRevokePanel.add(autoRevokeDays, cc.xy(4, 4));
		autoRevokePanel.add(new JLabel(ViewUtil.getMessage("policyDLPPanel.autoRevoke.days")), cc.xy(6, 4));
		// Sets the initial enabled state on the event thread after the current task. It reads the
		// adaptor's stored encryption flag, not the checkbox: the controls are enabled only for an
		// officer whose policy has encryption on, and disabled otherwise.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (securityOfficerValidator.isSecurityOfficer()) {
					boolean enableEncryptFiles = adaptor.isEnableEncryptFiles();
					if (enableEncryptFiles) {
						enableAutoRevoke();
					} else {
						disableAutoRevoke();
					}
				} else {
					disableAutoRevoke();
				}				
			}
		});
		return autoRevokePanel;
	}
	
	/**
	 * Every property change the form model reports marks the policy dirty.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		adaptor.setDirty();
	}

	public void sync() {
		// commit copies the form's values into the adaptor before the adaptor writes them, so the
		// document receives the values shown on screen.
		super.commit();
		adaptor.updatePolicyDocument();
	}

	public void reset(PolicyDocument document, DirtyListener dirty) {
		// The adaptor is reloaded first so that revert, which discards uncommitted form edits,
		// shows the new document's values.
		adaptor.updateModel(document);
		revert();
	}

	/**
	 * Confirmation dialog opened when auto-revoke is checked; finishing keeps the box checked and
	 * cancelling unchecks it.
	 */
	class AutoRevokeSecurityPrompt extends ApplicationDialog {
		
		AutoRevokeSecurityPrompt() {
			super();
			setTitle(ViewUtil.getMessage("policyDLPPanel.autoRevoke.prompt.title"));
		}
		
		@Override
		protected boolean onFinish() {
			enableAutoRevoke.setSelected(true);
			// Returning true lets the dialog close with the box checked.
			return true;
		}
		
		@Override
		protected void onCancel() {
			// Cancelling unchecks the box before hiding, so a dismissed prompt leaves auto-revoke
			// off.
			enableAutoRevoke.setSelected(false);
			hide();
		}
		
		@Override
		protected JComponent createDialogContentPane() {
			JPanel panel = new JPanel(new FormLayout("4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu",
					"4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
			CellConstraints cc = new CellConstraints();
			JLabel icon = new JLabel(ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			// A warning icon spans rows 2 to 4 of column 2, beside the two message lines in column
			// 4.
			panel.add(icon, cc.xywh(2, 2, 1, 3));
			JLabel messageTop = new JLabel(ViewUtil.getMessage("policyDLPPanel.autoRevoke.prompt.message.top"));
			panel.add(messageTop, cc.xy(4, 2));
			JLabel messageMiddle = new JLabel(ViewUtil.getMessage("policyDLPPanel.autoRevoke.prompt.message.middle"));
			panel.add(messageMiddle, cc.xy(4, 4));			
			return panel;
		}
		
	}
	
}
