/*
 * Builds a read-only dialog with a general tab of host details and a data loss prevention tab for
 * requesting, revoking or cancelling a remote wipe of one user. The constructor fetches the user
 * once from the remote service, fixes whether revoke is offered, and hands host properties and the
 * initial wipe status to the inner page. The page keeps the latest wipe status in a field. Every
 * request or cancel replaces it through updateSecureWipeStatus, which rewrites the labels and
 * toggles which buttons are visible. Wipe actions are gated by the security officer validator,
 * while the locate action closes the dialog and opens the user profile view.
 */
package com.welvolin.continuity.controlcenter.view.user.properties;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.util.ui.SecurityOfficerValidator;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.userprofile.DisplayUserProfileViewCommandExecutor;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.user.UserHostProperties;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.springframework.richclient.dialog.AbstractDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * Displays user properties.
 */
public class UserPropertiesDialog extends TitledPageApplicationDialog {
	
	/**
	 * Page id given to the single dialog page.
	 */
	private static final String ID = "userProperties";

	/**
	 * User service.
	 * 
	 */
	private RemoteUserService userService;

	/**
	 * User id.
	 * 
	 */
	private int userId;
	
	/**
	 * Security officer validator.
	 * 
	 */
	private SecurityOfficerValidator securityOfficerValidator;

	/**
	 * True in case revoke action should be displayed.
	 * 
	 */
	private final boolean revokeFeatureEnabled;
	
	/**
	 * Constructor.
	 * 
	 * @param userService user service
	 * @param userId user id
	 * @param securityOfficerValidator security officer validator
	 */
	public UserPropertiesDialog(SecurityOfficerValidator securityOfficerValidator, RemoteUserService userService, int userId) {
		this.userService = userService;
		this.userId = userId;
		this.securityOfficerValidator = securityOfficerValidator;
		
		// Fetched once here. The operating system, encryption flag, host properties and initial
		// wipe status all come from this snapshot and are not refreshed while the dialog is open.
		final User user = userService.retrieveUser(userId);
		String os = user.getOperatingSystem();
		// Revoke is offered only for a Windows host with encryption on. For example, "Windows 10"
		// with encryption enabled gives true, while a null OS or encryption off gives false. The
		// value is fixed for the dialog's lifetime.
		this.revokeFeatureEnabled = os != null 
				&& os.startsWith("Windows") 
				&& user.isEncryptionEnabled();
		
		// The page receives the host properties and wipe status taken from the user fetched above.
		setDialogPage(new PropertiesDialogPage(ID, new UserHostProperties(user), user.getSecureWipeStatus()));
		setTitle(ViewUtil.getMessage("userProperties.heading"));
		setPreferredSize(new Dimension(400, 350));
		setResizable(false);
	}

	/**
	 * The button bar holds only the cancel command, which getCancelCommandId relabels as a close
	 * button.
	 */
	@Override
	protected Object[] getCommandGroupMembers() {
		
		return new Object[] {
				getCancelCommand() };
	}

	@Override
	protected String getCancelCommandId() {
		return "userProperties.closeCommand";
	}

	@Override
	protected boolean onFinish() {
		// Nothing is edited in this dialog, so finishing just allows it to close.
		return true;
	}

	/**
	 * User properties dialog page.
	 *
	 */
	class PropertiesDialogPage extends AbstractDialogPage {

		/**
		 * User host properties.
		 * 
		 */
		private UserHostProperties userHostProperties;
		
		/**
		 * Secure wipe status.
		 * 
		 */
		private SecureWipeStatus secureWipeStatus;
		
		/**
		 * Request wipe button.
		 * 
		 */
		private JButton requestWipeButton;
		
		/**
		 * Request revoke button.
		 * 
		 */
		private JButton requestRevokeButton;
		
		/**
		 * Cancel button.
		 * 
		 */
		private JButton cancelButton;
		
		/**
		 * Date label.
		 * 
		 */
		private JLabel dateLbl;
		
		/**
		 * Status label.
		 * 
		 */
		private JLabel statusLbl;
		
		/**
		 * Note label.
		 * 
		 */
		private JLabel noteLabel;
		
		/**
		 * Constructor.
		 * 
		 * @param pageId page id
		 * @param props user properties
		 * @param secureWipeStatus secure wipe status
		 */
		protected PropertiesDialogPage(String pageId, UserHostProperties props, SecureWipeStatus secureWipeStatus) {
			super(pageId);
			this.userHostProperties = props;
			this.secureWipeStatus = secureWipeStatus;
			setDescription(props.getUsername());
			setIcon(new ImageIcon(ViewUtil.getImage("small.info.icon")));
		}

		@Override
		protected JComponent createControl() {
			// A single growing cell lets the tabbed pane fill the whole page.
			JPanel contentPane = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));

			JTabbedPane tabbedPane = new JTabbedPane();
			tabbedPane.addTab(ViewUtil.getMessage("userProperties.general"), getPropertiesTab());
			tabbedPane.addTab(ViewUtil.getMessage("userProperties.dlp"), getDLPTab());
			
			CellConstraints cc = new CellConstraints();
			contentPane.add(tabbedPane, cc.xy(1, 1));
			
			return contentPane;
		}

		private JPanel getPropertiesTab() {
			
			JPanel panel = new JPanel();
			
			// Labels go in column 2 and values in column 4, with gap columns between. Rows 2 to 8
			// hold one field each, and row 10 grows to give the IP address list the remaining
			// height.
			panel.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("pref"),
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("fill:min:grow"),
					FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					new RowSpec("fill:min:grow"),
					FormFactory.RELATED_GAP_ROWSPEC,}));
			
			JLabel lblOs = new JLabel(ViewUtil.getMessage("userProperties.os"));
			JLabel lblValOs = new JLabel(userHostProperties.getOperatingSystem());
			JLabel lblLastSeen = new JLabel(ViewUtil.getMessage("userProperties.lastseen"));
			JLabel lblValLastSeen = new JLabel(userHostProperties.getLastSeen());
			JLabel lblActivation = new JLabel(ViewUtil.getMessage("userProperties.activationDate"));
			JLabel lblValActivation = new JLabel(userHostProperties.getActivationDate());
			JLabel lblComputerName = new JLabel(ViewUtil.getMessage("userProperties.computername"));
			JLabel lblValCompName = new JLabel(userHostProperties.getComputerName());
			JLabel lblIpAddresses = new JLabel(ViewUtil.getMessage("userProperties.ipaddresses"));
			JList listIPAddresses = new JList<String>();
			
			// The model reads the IP address list from the host properties on every call rather
			// than holding its own copy.
			listIPAddresses.setModel(new AbstractListModel<String>() {
				public int getSize() { return userHostProperties.getIpAddresses().size(); }
				public String getElementAt(int index) { return userHostProperties.getIpAddresses().get(index); }
			});
			
			CellConstraints cc = new CellConstraints();
			int i = 2;
			panel.add(lblOs, cc.xy(i, 2));
			panel.add(lblValOs, cc.xy(i + 2, 2));
			
			panel.add(lblLastSeen, cc.xy(i, 4));
			panel.add(lblValLastSeen, cc.xy(i + 2, 4));
			
			panel.add(lblActivation, cc.xy(i, 6));
			panel.add(lblValActivation, cc.xy(i + 2, 6));
			
			panel.add(lblComputerName, cc.xy(i, 8));
			panel.add(lblValCompName, cc.xy(i + 2, 8));
			
			// Top-aligned so the label stays beside the first address when the list grows.
			panel.add(lblIpAddresses, cc.xy(i, 10, CellConstraints.LEFT, CellConstraints.TOP));
			panel.add(new JScrollPane(listIPAddresses), cc.xy(i + 2, 10));
			
			return panel;
		}

		/**
		 * Stacks the remote wipe panel above the geolocate panel in one growing column.
		 */
		private JPanel getDLPTab() {
			// Data Loss Prevention tab
			JPanel panel = new JPanel(new FormLayout(
					"4dlu, fill:min:grow, 4dlu",
					"4dlu, pref, 4dlu, pref, 4dlu"));
			
			CellConstraints cc = new CellConstraints();
			
			// secure wipe panel
			panel.add(createRemoteWipePanel(), cc.xy(2, 2));
			
			// geolocate panel
			panel.add(createGeolocatePanel(), cc.xy(2, 4));
			
			return panel;
		}

		private JPanel createRemoteWipePanel() {
			// Status and date labels sit in columns 4 and 6, while the message, button row and
			// note span from column 2 in rows 2, 10 and 12.
			JPanel panel = new JPanel(new FormLayout(
					"4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, fill:min:grow, 4dlu",
					"4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
			
			panel.setBorder(new TitledBorder(ViewUtil.getMessage("userProperties.dlp.remoteWipeRevoke")));
			
			statusLbl = new JLabel();
			dateLbl = new JLabel();
			
			
			// Hidden until showInfoMessage finds a differing pairing id.
			noteLabel = new JLabel(ViewUtil.getMessage("userProperties.dlp.remoteWipe.different.pairid"));
			noteLabel.setIcon(new ImageIcon(ViewUtil.getImage("info.icon")));
			noteLabel.setVisible(false);
			
			
			requestWipeButton = new JButton(ViewUtil.getMessage("userProperties.dlp.remoteWipe.requestWipe"));
			requestWipeButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// The request runs only after the validator accepts the user for this
					// requirement. The remote call is queued on the event thread, and the status
					// it returns updates the page.
					if(securityOfficerValidator.isSecurityOfficer("userProperties.dlp.remoteWipe")) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								updateSecureWipeStatus(userService.requestWipe(userId));
							}
						});
						
					}
				}
			});
			
			requestRevokeButton = new JButton(ViewUtil.getMessage("userProperties.dlp.remoteWipe.requestRevoke"));
			requestRevokeButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Same flow as the wipe request, checked against the revoke requirement name.
					if(securityOfficerValidator.isSecurityOfficer("userProperties.dlp.remoteRevoke")) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								updateSecureWipeStatus(userService.requestRevoke(userId));
							}
						});
						
					}
				}
				
			});
			
			cancelButton = new JButton(ViewUtil.getMessage("userProperties.dlp.remoteWipe.cancel"));
			cancelButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					final String securityRequirementName; 
					// The requirement checked depends on which request is pending in the stored
					// status. Any other state passes null to the validator.
					if(SecureWipeState.WIPE_REQUESTED == secureWipeStatus.getSecureWipeState()) {
						securityRequirementName = "userProperties.dlp.remoteWipe";
					} else if(SecureWipeState.REVOKE_REQUESTED == secureWipeStatus.getSecureWipeState()) {
						securityRequirementName = "userProperties.dlp.remoteRevoke";
					} else {
						securityRequirementName = null;
					}
					
					if(securityOfficerValidator.isSecurityOfficer(securityRequirementName)) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// Clears whichever request is pending and shows the status the
								// service returns.
								updateSecureWipeStatus(userService.cancelRequest(userId));
							}
						});
						
					}
				}
			});
			
			CellConstraints cc = new CellConstraints();
			panel.add(new JLabel(ViewUtil.getMessage("userProperties.dlp.remoteWipe.message")), cc.xyw(2, 2, 8));
			

			panel.add(new JLabel(ViewUtil.getMessage("userProperties.dlp.remoteWipe.status")), cc.xy(4, 4));
			panel.add(statusLbl, cc.xy(6, 4));
			
			panel.add(new JLabel(ViewUtil.getMessage("userProperties.dlp.remoteWipe.date")), cc.xy(4, 6));
			panel.add(dateLbl, cc.xy(6, 6));
			
			JPanel buttonPanel = new JPanel(new FormLayout("pref, pref", "pref"));
			buttonPanel.add(requestWipeButton, cc.xy(1, 1));
			buttonPanel.add(requestRevokeButton, cc.xy(2, 1));
			// The cancel button shares the cell of the wipe button, which works because
			// updateSecureWipeStatus never shows both at once.
			buttonPanel.add(cancelButton, cc.xy(1, 1));
			
			panel.add(buttonPanel, cc.xyw(2, 10, 8, CellConstraints.LEFT, CellConstraints.CENTER));
			
			panel.add(noteLabel, cc.xyw(2, 12, 7));
			
			// Must run after all labels and buttons above exist, since it writes to them. It sets
			// the initial texts and button visibility from the status given to the constructor.
			updateSecureWipeStatus(secureWipeStatus);
			
			return panel;
		}

		/**
		 * Holds one message and a locate button in a single column.
		 */
		private JPanel createGeolocatePanel() {
			JPanel panel = new JPanel(new FormLayout(
					"4dlu, pref, 4dlu",
					"4dlu, pref, 4dlu, pref, 4dlu"));
			panel.setBorder(new TitledBorder(ViewUtil.getMessage("userProperties.dlp.geolocate")));

			JButton locateButton = new JButton(ViewUtil.getMessage("userProperties.dlp.geolocate.locate"));
			locateButton.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent e) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// The dialog is closed before the profile view for the same user is
							// opened.
							getCancelCommand().execute();
							
							// opens geolocate user page
							DisplayUserProfileViewCommandExecutor viewExecutor = new DisplayUserProfileViewCommandExecutor(userId);
							viewExecutor.execute();
						}
					});
				}
			});
			
			CellConstraints cc = new CellConstraints();
			panel.add(new JLabel(ViewUtil.getMessage("userProperties.dlp.geolocate.message")), cc.xy(2, 2));
			panel.add(locateButton, cc.xy(2, 4, CellConstraints.LEFT, CellConstraints.CENTER));
			
			return panel;
		}
		
		/**
		 * Takes the initial status and each status returned by a remote request or cancel, and
		 * refreshes every wipe-related control from it.
		 */
		private void updateSecureWipeStatus(SecureWipeStatus secureWipeStatus) {
			// keep the current status for the cancel action
			this.secureWipeStatus = secureWipeStatus;

			// update date
			String dateValue = secureWipeStatus.getUpdated() == null ? "-" : DateUtils.format(secureWipeStatus.getUpdated());
			dateLbl.setText(dateValue);
			
			// update status
			String message = ViewUtil.getMessage(String.format("userProperties.dlp.%s", secureWipeStatus.getSecureWipeState().name().toLowerCase()));
			// The status text key is built from the lowercased state name, so WIPE_REQUESTED looks
			// up "userProperties.dlp.wipe_requested".
			statusLbl.setText(message);
			
			// update buttons visibility
			if (SecureWipeState.NOT_REQUESTED.equals(secureWipeStatus.getSecureWipeState()) ||
					SecureWipeState.WIPE_ACKNOWLEDGED.equals(secureWipeStatus.getSecureWipeState()) ||
					SecureWipeState.REVOKE_ACKNOWLEDGED.equals(secureWipeStatus.getSecureWipeState()) ||
					SecureWipeState.WIPE_COMPLETED.equals(secureWipeStatus.getSecureWipeState()) ||
					SecureWipeState.REVOKE_COMPLETED.equals(secureWipeStatus.getSecureWipeState())) {
				// These five settled states allow a new request. Wipe is offered, revoke only when
				// enabled for this host, and cancel is hidden.
				cancelButton.setVisible(false);
				requestWipeButton.setVisible(true);
				requestRevokeButton.setVisible(revokeFeatureEnabled);
			} else {
				// Any other state, such as a pending wipe or revoke request, shows only cancel.
				cancelButton.setVisible(true);
				requestWipeButton.setVisible(false);
				requestRevokeButton.setVisible(false);
			}
			
			showInfoMessage(secureWipeStatus);
		}
		
		/* update info label visibility */
		private void showInfoMessage(SecureWipeStatus status) {
			// The note appears when the status carries a pairing id that differs from the user's
			// current one as fetched from the service. A null pairing id hides it, and the service
			// is queried on each status update.
			noteLabel.setVisible(status.getPairingId() != null &&
					!status.getPairingId().equals(userService.getUserPairingId(userId)));
		}
	}

}
