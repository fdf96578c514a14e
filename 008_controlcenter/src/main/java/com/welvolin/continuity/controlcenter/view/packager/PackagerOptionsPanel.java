/*
 * Lays out the packager option controls in a JGoodies FormLayout inside a titled border: server
 * name, the two ports, and the desktop-icon, silent-install and auto-start check boxes. The panel
 * holds no model data; callers read and write the widgets through the getters, and they can hide
 * the silent-install and auto-start rows.
 */
package com.welvolin.continuity.controlcenter.view.packager;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class PackagerOptionsPanel extends JPanel {

	private JTextField serverNameTxt = new JTextField();
	private JTextField securePortTxt = new JTextField();
	private JTextField unsecurePortTxt = new JTextField();
	
	private JCheckBox silentInstallChkBox = new JCheckBox();
	private JLabel silentInstallLabel;
	private JCheckBox autoStartChkBox = new JCheckBox();
	private JLabel autoStartLabel;
	private JCheckBox suppressDesktopIconChkBox = new JCheckBox();

	public PackagerOptionsPanel()
	{
		// Even columns and rows hold components and odd ones are gaps, so 13 columns and 11 rows
		// give five rows of controls, at rows 2 to 10.
		setLayout(new FormLayout("4dlu, pref, 12dlu, pref, 4dlu, pref, 12dlu, pref, 4dlu, pref, 4dlu, 12dlu,4dlu",
				"4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
		
		CellConstraints cc = new CellConstraints();
		setBorder(new JideTitledBorder(
				new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
				ViewUtil.getMessage("packagerForm.options.heading"),
				JideTitledBorder.LEFT, JideTitledBorder.TOP));
		add(createLabelFor(PackagerModel.FLD_SERVER, serverNameTxt), cc.xy(2, 2));
		// Encoded constraints: column 4, row 2, spanning 9 columns through column 12, the same
		// span as the desktop-icon check box below.
		add(serverNameTxt, "4, 2, 9, 1");
		
		add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.backupServerPorts.label")),cc.xy(2, 4));
		add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.serverPort.label")),cc.xy(4, 4));
		// Four columns sizes the field's preferred width for a short port number such as 8443.
		securePortTxt.setColumns(4);
		add(securePortTxt, cc.xy(6, 4));
		add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.updatesPort.label")),cc.xy(8, 4));
		unsecurePortTxt.setColumns(4);
		add(unsecurePortTxt, cc.xy(10, 4));
		
		add(createLabelFor(PackagerModel.FLD_SUPPRESS_DESKTOP_ICON, suppressDesktopIconChkBox), cc.xy(2, 6));
		add(suppressDesktopIconChkBox,cc.xyw(4, 6, 9));

		silentInstallLabel = createLabelFor(PackagerModel.FLD_BUILD_SILENT_INSTALL_PACKAGE, silentInstallChkBox);
		add(silentInstallLabel, cc.xy(2, 8));
		add(silentInstallChkBox, cc.xy(4, 8));
		
		autoStartLabel = createLabelFor(PackagerModel.FLD_AUTO_START, autoStartChkBox);
		add(autoStartLabel, cc.xy(2, 10));
		add(autoStartChkBox, cc.xy(4, 10));
	}

	public JTextField getServerNameTxt() {
		return serverNameTxt;
	}
	
	public JTextField getSecurePortTxt() {
		return securePortTxt;
	}

	public JTextField getUnsecurePortTxt() {
		return unsecurePortTxt;
	}



	public JCheckBox getSilentInstallChkBox() {
		return silentInstallChkBox;
	}

	public JCheckBox getAutoStartChkBox() {
		return autoStartChkBox;
	}
	
	
	public JCheckBox getSuppressDesktopIconChkBox() {
		return suppressDesktopIconChkBox;
	}

	public void hideSilentInstallPackageOptions()
	{
		// Only hiding is exposed publicly. Each label is hidden together with its check box so no
		// stray text remains.
		toggleOptionalSilentInstallFields(false);
	}
	
	private void toggleOptionalSilentInstallFields(boolean enabled) {
		silentInstallChkBox.setVisible(enabled);
		silentInstallLabel.setVisible(enabled);
		autoStartChkBox.setVisible(enabled);
		autoStartLabel.setVisible(enabled);
	}

	protected JLabel createLabelFor(String propertyName, JComponent component) {
		// The key is built from the model's property name; for example, FLD_SERVER gives
		// packagerForm.packageConfig.backupServer.label. setLabelFor ties the label to its control
		// for mnemonics and accessibility.
		JLabel label = new JLabel(ViewUtil.getMessage("packagerForm.packageConfig."+propertyName+".label"));
		label.setLabelFor(component);
		return label;
	}
}
