package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.text.HtmlPane;

public class AboutPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Key passed to ViewUtil.getImage for the logo image.
	 */
	private static final String ABOUT_ICON = "about.icon";

	private JLabel lblProduct = null;
	private JLabel lblProduct_server = null;
	private JLabel lblVersion = null;
	private JLabel lbl_Server_Version = null;
	private JLabel lblBuildId = null;
	private JLabel lbl_Server_BuildId = null;

	private JTextPane txtVisitUs = null;
	private JLabel lblCopyright = null;

	private JLabel lblVersionText = null;
	private JLabel lbl_Server_VersionText = null;
	private JLabel lblProductText = null;
	private JLabel lblProduct_Server_Text = null;
	private JLabel lblBuildIdText = null;
	private JLabel lbl_Server_BuildIdText = null;
	
	private JLabel lblWarning = null;

	private JPanel pnlProduct = null;
	private JPanel pnlProduct_server = null;
	private JPanel pnlBuildProperties = null;
	private JPanel pnlBuild_Server_Properties = null;

	private JLabel lblLogo = null;
	private JSeparator jSeparator = null;
	
	/**
	 * Field initializers run before the constructor body, so the server lookup is done before
	 * initialize builds the server labels. Every new AboutPanel makes its own lookup.
	 */
	private final ServerVersionDetails serverVersionDetails = new ServerVersionDetails();

	public AboutPanel() {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.gridy = 3;
		// ipadx adds 40 pixels to the build column's minimum width; the product column gets 55
		// pixels the same way.
		gridBagConstraints5.ipadx = 40;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridwidth = 2;
		gridBagConstraints6.insets = new Insets(4, 12, 4, 12);
		gridBagConstraints6.gridy = 5;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(0, 8, 4, 8);
		gridBagConstraints7.gridy = 6;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridwidth = 2;
		gridBagConstraints8.insets = new Insets(4, 0, 4, 0);
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 7;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		// Only this cell has weighty, so extra height from resizing goes to the visit-us pane
		// while the rows above keep their preferred heights.
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.weightx = 1.0D;
		gridBagConstraints9.weighty = 1.0D;
		gridBagConstraints9.gridwidth = 2;
		gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 8;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 55;
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 0;
		gridBagConstraints23.gridwidth = 3;
		gridBagConstraints23.weightx = 1.0D;
		// gridwidth 3 spans the whole grid, and the insets leave 10 pixels above the logo and 23
		// below it.
		gridBagConstraints23.insets = new Insets(10, 0, 23, 0);
		gridBagConstraints23.gridy = 1;
		// The layout must be set before the add calls, because only GridBagLayout reads the
		// constraint objects passed to add.
		this.setLayout(new GridBagLayout());
		this.setBackground(Color.white);
		this.add(getLblLogo(), gridBagConstraints23);
		this.add(getPnlProduct(), gridBagConstraints);
		this.add(getPnlBuildProperties(), gridBagConstraints5);
		
		GridBagConstraints gridBagConstraints_forPnlProduct_Server = new GridBagConstraints();
		gridBagConstraints_forPnlProduct_Server.anchor = GridBagConstraints.WEST;
		gridBagConstraints_forPnlProduct_Server.gridx = 0;
		gridBagConstraints_forPnlProduct_Server.weightx = 1.0D;
		gridBagConstraints_forPnlProduct_Server.gridy = 4;
		gridBagConstraints_forPnlProduct_Server.ipadx = 55;
		// ipady 10 makes the server cells 10 pixels taller, which separates the server block from
		// the client block in row 3.
		gridBagConstraints_forPnlProduct_Server.ipady = 10;
		
		final GridBagConstraints gridBagConstraints_forPnlBuild_Server_Properties = new GridBagConstraints();
		gridBagConstraints_forPnlBuild_Server_Properties.anchor = GridBagConstraints.WEST;
		gridBagConstraints_forPnlBuild_Server_Properties.gridx = 1;
		gridBagConstraints_forPnlBuild_Server_Properties.weightx = 1.0D;
		gridBagConstraints_forPnlBuild_Server_Properties.gridy = 4;
		gridBagConstraints_forPnlBuild_Server_Properties.ipadx = 40;
		gridBagConstraints_forPnlBuild_Server_Properties.ipady = 10;
		
		this.add(getPnlProduct_Server(), gridBagConstraints_forPnlProduct_Server);
		this.add(getPnlBuild_Server_Properties(), gridBagConstraints_forPnlBuild_Server_Properties);
		
		// The separator fills its two-column row with 12 pixels of margin on each side. The
		// warning label below stretches the same way with 8-pixel margins.
		this.add(getJSeparator(), gridBagConstraints6);
		this.add(getLblWarning(), gridBagConstraints7);
		this.add(getLblCopyright(), gridBagConstraints8);
		this.add(getTxtVisitUs(), gridBagConstraints9);

		
	}

	private JLabel getLblProduct() {
		if (lblProduct == null) {
			lblProduct = new JLabel();
			// Product name shown next to the caption label in pnlProduct.
			lblProduct.setText(ViewUtil.getMessage("aboutDialog.product"));
		}
		return lblProduct;
	}
	
	private JLabel getLblProduct_Server() {
		if (lblProduct_server == null) {
			lblProduct_server = new JLabel();
			// The server row takes its name from "aboutDialog.server", while its caption label
			// reuses the client's product caption key.
			lblProduct_server.setText(ViewUtil.getMessage("aboutDialog.server"));
		}
		return lblProduct_server;
	}

	private JLabel getLblVersion() {
		if (lblVersion == null) {
			lblVersion = new JLabel();
			// Application.instance() must already be set up when the panel is built, since the
			// client version is read from its descriptor here.
			lblVersion.setText(Application.instance().getDescriptor().getVersion());
		}
		return lblVersion;
	}
	
	private JLabel getLbl_Server_Version() {
		if (lbl_Server_Version == null) {
			// serverVersionDetails never returns null, so the label shows either the server value
			// or "unknown".
			lbl_Server_Version = new JLabel(serverVersionDetails.getVersion());
		}
		return lbl_Server_Version;
	}

	private JLabel getLblBuildId() {
		if (lblBuildId == null) {
			lblBuildId = new JLabel();
			lblBuildId.setText(Application.instance().getDescriptor().getBuildId());
		}
		return lblBuildId;
	}
	
	private JLabel getLbl_Server_BuildId() {
		if (lbl_Server_BuildId == null) {
			lbl_Server_BuildId = new JLabel(serverVersionDetails.getBuildId());
		}
		return lbl_Server_BuildId;
	}

	private JTextPane getTxtVisitUs() {
		if (txtVisitUs == null) {
			txtVisitUs = new HtmlPane();
			// The content type is set before the text so the message is parsed as HTML markup.
			// Changing the content type replaces the editor kit and document, which would drop any
			// text set earlier.
			txtVisitUs.setContentType("text/html");
			txtVisitUs.setText(ViewUtil.getMessage("aboutDialog.visitus"));
		}
		return txtVisitUs;
	}

	private JLabel getLblCopyright() {
		if (lblCopyright == null) {
			lblCopyright = new JLabel();
			lblCopyright.setText(ViewUtil.getMessage("aboutDialog.copyright"));
		}
		return lblCopyright;
	}

	private JLabel getLblVersionText() {
		if (lblVersionText == null) {
			lblVersionText = new JLabel();
			lblVersionText.setText(ViewUtil.getMessage("aboutDialog.version.text"));
		}
		return lblVersionText;
	}
	
	private JLabel getLbl_Server_VersionText() {
		if (lbl_Server_VersionText == null) {
			lbl_Server_VersionText = new JLabel();
			// This uses the same key as the client caption, so both columns show the same caption.
			lbl_Server_VersionText.setText(ViewUtil.getMessage("aboutDialog.version.text"));
		}
		return lbl_Server_VersionText;
	}

	private JLabel getLblBuildIdText() {
		if (lblBuildIdText == null) {
			lblBuildIdText = new JLabel();
			lblBuildIdText.setText(ViewUtil.getMessage("aboutDialog.buildId.text"));
		}
		return lblBuildIdText;
	}
	
	private JLabel getLbl_Server_BuildIdText() {
		if (lbl_Server_BuildIdText == null) {
			lbl_Server_BuildIdText = new JLabel();
			lbl_Server_BuildIdText.setText(ViewUtil.getMessage("aboutDialog.buildId.text"));
		}
		return lbl_Server_BuildIdText;
	}

	private JLabel getLblProductText() {
		if (lblProductText == null) {
			lblProductText = new JLabel();
			lblProductText.setText(ViewUtil.getMessage("aboutDialog.product.text"));
		}
		return lblProductText;
	}
	
	private JLabel getLblProduct_Server_Text() {
		if (lblProduct_Server_Text == null) {
			lblProduct_Server_Text = new JLabel();
			lblProduct_Server_Text.setText(ViewUtil.getMessage("aboutDialog.product.text"));
		}
		return lblProduct_Server_Text;
	}

	private JLabel getLblWarning() {
		if (lblWarning == null) {
			lblWarning = new JLabel();
			// The fixed preferred size keeps the warning row at 50 pixels high; the row's
			// horizontal fill can still change its width.
			lblWarning.setPreferredSize(new Dimension(350, 50));
			// The field is already assigned here, so getLblWarning() returns this same label. The
			// 9-point font is therefore derived from the label's default font.
			lblWarning.setFont(getLblWarning().getFont().deriveFont(9F));
			lblWarning.setText(ViewUtil.getMessage("aboutDialog.warning"));
			lblWarning.setForeground(Color.gray);
		}
		return lblWarning;
	}

	private JPanel getPnlProduct() {
		// Caption in column 0 with a 4-pixel right gap, value in column 1, both in row 0.
		if (pnlProduct == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
			gridBagConstraints1.gridy = 0;
			pnlProduct = new JPanel();
			pnlProduct.setLayout(new GridBagLayout());
			// A non-opaque sub-panel lets the main panel's white background show through; the
			// other sub-panels do the same.
			pnlProduct.setOpaque(false);
			pnlProduct.add(getLblProductText(), gridBagConstraints1);
			pnlProduct.add(getLblProduct(), gridBagConstraints2);
		}
		return pnlProduct;
	}

	private JPanel getPnlProduct_Server() {
		if (pnlProduct_server == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			
			pnlProduct_server = new JPanel();
			pnlProduct_server.setLayout(new GridBagLayout());
			pnlProduct_server.setOpaque(false);
			pnlProduct_server.add(getLblProduct_Server_Text(), gridBagConstraints1);
			pnlProduct_server.add(getLblProduct_Server(), gridBagConstraints2);
		}
		return pnlProduct_server;
	}
	
	private JPanel getPnlBuildProperties() {
		// Two rows, version in row 0 and build id in row 1. Captions sit in column 0, and values
		// in column 1 are anchored west so values of different lengths share a left edge.
		if (pnlBuildProperties == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(0, 0, 0, 4);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.insets = new Insets(0, 0, 0, 4);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 1;
			pnlBuildProperties = new JPanel();
			pnlBuildProperties.setLayout(new GridBagLayout());
			pnlBuildProperties.setOpaque(false);
			pnlBuildProperties.add(getLblVersionText(), gridBagConstraints3);
			pnlBuildProperties.add(getLblBuildIdText(), gridBagConstraints4);

			pnlBuildProperties.add(getLblVersion(), gridBagConstraints5);
			pnlBuildProperties.add(getLblBuildId(), gridBagConstraints6);
		}
		return pnlBuildProperties;
	}

	private JPanel getPnlBuild_Server_Properties() {
		// Single-space labels go in column 0 of rows 0 and 1, so row 0 keeps one text line of
		// height. The server version and build id rows, with their values in column 1, therefore
		// start one line lower than the client rows in pnlBuildProperties.
		if (pnlBuild_Server_Properties == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;		
			gridBagConstraints2.insets = new Insets(0, 0, 0, 4);
						
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(0, 0, 0, 4);
			gridBagConstraints3.gridy = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.insets = new Insets(0, 0, 0, 4);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 2;
			pnlBuild_Server_Properties = new JPanel();
			pnlBuild_Server_Properties.setLayout(new GridBagLayout());
			pnlBuild_Server_Properties.setOpaque(false);
			pnlBuild_Server_Properties.add(new JLabel(" "), gridBagConstraints1);
			pnlBuild_Server_Properties.add(new JLabel(" "), gridBagConstraints2);
			
			pnlBuild_Server_Properties.add(getLbl_Server_VersionText(), gridBagConstraints3);
			pnlBuild_Server_Properties.add(getLbl_Server_BuildIdText(), gridBagConstraints4);

			pnlBuild_Server_Properties.add(getLbl_Server_Version(), gridBagConstraints5);
			pnlBuild_Server_Properties.add(getLbl_Server_BuildId(), gridBagConstraints6);
		}
		return pnlBuild_Server_Properties;
	}
	
	private JLabel getLblLogo() {
		if (lblLogo == null) {
			lblLogo = new JLabel();
			Image image = ViewUtil.getImage(ABOUT_ICON);
			// ViewUtil.getImage may return null; the logo label then has no icon but still takes
			// row 1 with its insets.
			if (image != null) {
				lblLogo.setIcon(new ImageIcon(image));
			}
		}
		return lblLogo;
	}

	private JSeparator getJSeparator() {
		if (jSeparator == null) {
			jSeparator = new JSeparator();
		}
		return jSeparator;
	}
	
	
	/**
	 * Holds the server's version and build id, read once in the constructor. The getters map
	 * missing values to UNKNOWN.
	 */
	private static class ServerVersionDetails {
		
		private static final String UNKNOWN = "unknown";
		private String version;
		private String buildId;
		
		private ServerVersionDetails () {
			try{
				// The service is looked up by bean name and type in the application context. A
				// missing bean or a failing call lands in the catch below.
				RemoteServerConfigurationService remoteServerConfigurationService = ApplicationContextUtils.getBean("serverConfigurationService", RemoteServerConfigurationService.class);
				// getServerSummary is called once for each value, so the summary is requested
				// twice.
				version = remoteServerConfigurationService.getServerSummary().getBuildVersion();
				buildId = remoteServerConfigurationService.getServerSummary().getBuildId();
			} catch (Exception ex) {
				// Both fields are reset, so a failure on the second call also discards a version
				// already read. For example, if the version is read and getBuildId then throws,
				// both labels show "unknown".
				version = null;
				buildId = null;
			}		
		}

		public String getVersion() {
			// version is also null when the server summary itself returned no version, which gives
			// the same "unknown" text.
			if (version == null) {
				return UNKNOWN;
			}
			return version;
		}

		public String getBuildId() {
			// Same rule as getVersion: a null build id from a failed lookup or from the summary
			// becomes UNKNOWN.
			if (buildId == null) {
				return UNKNOWN;
			}
			return buildId;
		}	
	}
}
