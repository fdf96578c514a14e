/*
 * Manages a set of LDAP server definitions in one dialog. The servers are loaded from the remote
 * user service on a background worker, listed in a combo box, and the selected one is edited in an
 * LDAPServerForm. The buttons add one unsaved server, save the form and reload, drop or revert
 * edits, delete after confirmation, and test the connection. The handlers share three fields: the
 * loaded list, the current selection and the single unsaved server. refreshServerList rebuilds the
 * combo and the form from these fields. Form property changes and validation results turn the
 * Apply, Cancel and Test buttons on and off through setEditingCapabilities.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.command.TestLDAPCommand;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.binding.value.support.ValueHolder;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.dialog.AbstractDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class MultiLDAPServerDialog extends TitledPageApplicationDialog implements PropertyChangeListener, ValidationListener {
	private ActionCommand callingCommand;
	private RemoteUserService userService;
	/**
	 * Replaced on each reload; stays null until the first background load finishes.
	 */
	private List<LDAPServer> ldapServers;
	private LDAPServerForm ldapServerForm;
	private LDAPServer currentlySelectedServer;
	/**
	 * The one server that is added but not yet saved, or null; it is also an entry in ldapServers.
	 */
	private LDAPServer nonPersistentLDAPServer;
	/**
	 * True means editing is switched off, so the next model property change must enable Apply and
	 * Cancel; it stays null until setEditingCapabilities first runs.
	 */
	private AtomicBoolean dirtyForm;

	public MultiLDAPServerDialog(RemoteUserService userService, ActionCommand callingCommand) {
		this.userService = userService;
		this.callingCommand = callingCommand;
		// The page and form must exist first, because the later steps call getDialogPage and use
		// ldapServerForm.
		initDialogPageAndForm();
		initListAndForm();
		registerListeners();
		registerBtnEventListeners();
	}

	@Override
	protected String getCancelCommandId() {
		return "closeCommand";
	}

	@Override
	protected boolean onFinish() {
		// Returning false keeps the dialog open; servers are saved only through the page's Apply
		// button.
		return false;
	}

	@Override
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}

	@Override
	protected Object[] getCommandGroupMembers() {
		// The button bar holds only the close command; all server actions live on the page itself.
		return new AbstractCommand[] {getCancelCommand()};
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events from ValueHolder sources are ignored, so only model and page events change the
		// button state.
		if ((evt.getSource() instanceof ValueHolder)) {return;}
		// SERVER_REMOVED comes from the combo's item listener when an unsaved server loses the
		// selection; the new value is the server that was just selected.
		if (evt.getPropertyName().equals("SERVER_REMOVED")) {
			removeNonPersistentLDAPServer((LDAPServer) evt.getNewValue());
		}
		else if (dirtyForm != null && dirtyForm.get()) {
			// dirtyForm is true here, so this enables Apply and Cancel with no errors on the first
			// edit after a reset.
			setEditingCapabilities(dirtyForm.get(), false);
		}
	}

	public void validationResultsChanged(ValidationResults results) {
		DialogPage dialogPage = (DialogPage) getDialogPage();
		if (dialogPage == null) {return;}
		// Each validation pass counts as an edit; errors keep Apply and Test disabled.
		setEditingCapabilities(true, results.getHasErrors());
		if (results.getHasErrors()) {
			// Only the first message is shown on the page.
			dialogPage.setMessage((Message) results.getMessages().iterator().next());
		}
		else {
			dialogPage.setMessage(null);
		}
	}

	// private methods
	private void initDialogPageAndForm() {
		// The form starts with an empty model; refreshServerList swaps in the selected server once
		// the list has loaded.
		ldapServerForm = new LDAPServerForm(new LDAPServerModel(), false);
		// The dialog is passed as the page's listener so that the page can report SERVER_REMOVED.
		DialogPage dialogPage = new DialogPage("multiLdapServerForm", (LDAPServerPanel) ldapServerForm.createFormControl(), this);
		setDialogPage(dialogPage);
	}

	private void registerListeners() {
		addPropertyChangeListener(this);
		ldapServerForm.addValidationListener(this);
		((LDAPServerModel) ldapServerForm.getFormObject()).addPropertyChangeListener(this);
	}

	private void initListAndForm() {
		SwingWorker sw = new SwingWorker<List<LDAPServer>, Object>() {
			@Override
			protected List<LDAPServer> doInBackground() throws Exception {
				// Runs off the event thread, so a slow remote call does not block the dialog.
				return userService.retrieveLDAPServers();
			}

			@Override
			protected void done() {
				try {
					// get rethrows any failure from the background call, and it is wrapped here
					// and thrown out of done.
					ldapServers = get();
				}
				catch (Exception e) {
					throw new RuntimeException("Unable to retrieve LDAP Servers", e);
				}
				// The field now points at the freshly loaded list, so the unsaved entry is gone
				// unless the list is empty.
				refreshServerList(ldapServers);
			}
		};
		sw.execute();
	}

	/**
	 * this is the most involved part of the dialog - as it actually controls how the box works based on the buttons pressed.
	 */
	private void registerBtnEventListeners() {
		final DialogPage dialogPage = (DialogPage) getDialogPage();

		// test the connection of the server
		dialogPage.getTestServerBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TestLDAPCommand(ldapServerForm).execute();
			}
		});

		// remove this change from the form
		dialogPage.getCancelServerBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With an unsaved server, Cancel removes it and clears the selection, so the
				// refresh falls back to the first entry.
				if (nonPersistentLDAPServer != null) {
					nonPersistentLDAPServer = null;
					ldapServers.remove(currentlySelectedServer);
					currentlySelectedServer = null;
					refreshServerList(ldapServers);
				}
				else {
					// A saved server only has its form fields reset to the model's values.
					ldapServerForm.revert();
				}
				resetEditingCapabilities();
			}
		});

		// save the current form; a duplicate server shows an error dialog
		dialogPage.getApplyServerBtn().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// commit must run first so that the model holds the edited values before the
				// server is read from it.
				ldapServerForm.commit();
				LDAPServer ldapServer = ((LDAPServerModel) ldapServerForm.getFormObject()).getLDAPServer();
				try {
					ldapServer = userService.save(ldapServer);
					try {
						// The saved result, for example with its newly given id, is copied into
						// the instance that is already selected, so the selection keeps pointing
						// at the same object.
						BeanUtils.copyProperties(currentlySelectedServer, ldapServer);
					}
					catch (Exception e1) {
						throw new RuntimeException(e1);
					}
					// The selection is still the same object as the unsaved server, so this check
					// holds for a new server that has just been saved.
					if (isCurrentlyEditingNewServer()) {
						nonPersistentLDAPServer = null;
					}
					// The list is reloaded from the service, so the combo shows the stored state.
					initListAndForm();
				}
				catch (LDAPServerNotUniqueException e1) {
					// A duplicate leaves the list untouched and the committed values in the form.
					new ControlCenterMessageDialog(ViewUtil.getMessage("multiLdapServerForm.duplicate.constraint.heading"),
							new DefaultMessage(ViewUtil.getMessage("multiLdapServerForm.duplicate.constraint.message"), Severity.ERROR)).showDialog();
				}
			}
		});

		// delete the currently selected item
		dialogPage.getDeleteServerBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(ViewUtil.getMessage("multiLdapServerForm.confirmDelete.title"),
						ViewUtil.getMessage("multiLdapServerForm.confirmDelete.message", new Object[] {currentlySelectedServer.getDomainName()})) {
					@Override
					protected Dimension getPreferredSize() {
						return new Dimension(350, 80);
					}

					@Override
					protected void onConfirm() {
						try {
							// Clearing the selection before the reload makes the refresh pick the
							// first remaining server.
							userService.delete(currentlySelectedServer);
							currentlySelectedServer = null;
							initListAndForm();
						}
						catch (Exception e) {
							// Failures go out as an ExceptionEvent and the list is left as it was.
							ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
						}
					}
				};
				dlg.showDialog();
			}
		});

		// adds a new item to the server set
		dialogPage.getAddServerBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only one unsaved server is allowed; pressing Add again just selects the existing
				// one. Nothing is added until the server list has loaded.
				if (ldapServers == null) {return;}
				if (nonPersistentLDAPServer == null) {
					nonPersistentLDAPServer = new LDAPServer();
					ldapServers.add(nonPersistentLDAPServer);
				}
				currentlySelectedServer = nonPersistentLDAPServer;
				refreshServerList(ldapServers);
			}
		});

		// change the current combo box element
		dialogPage.getServersComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each combo change builds a new model for the chosen server and switches editing
				// off again.
				currentlySelectedServer = (LDAPServer) dialogPage.getServersComboBox().getSelectedItem();
				ldapServerForm.refresh(new LDAPServerModel(currentlySelectedServer));
				resetEditingCapabilities();
			}
		});
	}

	/**
	 * Removes the unsaved entry and makes the server that replaced it in the combo the selection.
	 */
	private void removeNonPersistentLDAPServer(LDAPServer selectedServer) {
		ldapServers.remove(nonPersistentLDAPServer);
		nonPersistentLDAPServer = null;
		currentlySelectedServer = selectedServer;
		refreshServerList(ldapServers);
	}

	private void refreshServerList(List<LDAPServer> servers) {
		// An empty list gets a blank unsaved server, so the combo always has an entry to edit.
		if (servers == null || servers.size() == 0) {
			nonPersistentLDAPServer = new LDAPServer();
			ldapServers.add(nonPersistentLDAPServer);
		}
		JComboBox serversComboBox = ((DialogPage) getDialogPage()).getServersComboBox();
		// The combo model is built from an array copy of the list, so later list changes show only
		// after the next refresh.
		DefaultComboBoxModel serverModel = new DefaultComboBoxModel(servers.toArray(new LDAPServer[servers.size()]));
		serversComboBox.setModel(serverModel);
		if (currentlySelectedServer == null) {
			currentlySelectedServer = servers.get(0);
		}
		serverModel.setSelectedItem(currentlySelectedServer);
		ldapServerForm.refresh(new LDAPServerModel(currentlySelectedServer));
		resetEditingCapabilities();
		// Delete is enabled only with more than one server and a saved selection. For example, [A]
		// or [A, new] with new selected disables it, and [A, B] with A selected enables it.
		boolean deleteEnabled = (ldapServers.size() != 1 && !isCurrentlyEditingNewServer());
		((DialogPage) getDialogPage()).getDeleteServerBtn().setEnabled(deleteEnabled);
	}

	private void resetEditingCapabilities() {
		// For an unsaved server hasErrors is true, so Apply and Test stay off and only Cancel is
		// on; a saved server gets Test on and Apply and Cancel off.
		setEditingCapabilities(false, isCurrentlyEditingNewServer());
	}

	private boolean isCurrentlyEditingNewServer() {
		return currentlySelectedServer.equals(nonPersistentLDAPServer);
	}

	private void setEditingCapabilities(boolean enabled, boolean hasErrors) {
		// A new flag replaces the old one on each call; it records whether the next edit must
		// re-enable the buttons.
		dirtyForm = new AtomicBoolean(!enabled);
		((DialogPage) getDialogPage()).getCancelServerBtn().setEnabled((isCurrentlyEditingNewServer() ? true : enabled));
		((DialogPage) getDialogPage()).getApplyServerBtn().setEnabled(enabled && !hasErrors);
		((DialogPage) getDialogPage()).getTestServerBtn().setEnabled(!hasErrors);
	}

	/**
	 * Holds the page's widgets: the server combo with Add and Delete, the embedded server panel,
	 * and the Test, Apply and Cancel buttons. The dialog reaches them through the getters.
	 */
	public static class DialogPage extends AbstractDialogPage {
		private JComboBox serversComboBox = new JComboBox();
		private JButton addServerBtn = new JButton(ViewUtil.getMessage("multiLdapServerForm.addBtn.label"));
		private JButton deleteServerBtn = new JButton(ViewUtil.getMessage("multiLdapServerForm.deleteBtn.label"));
		private JButton testServerBtn = new JButton(ViewUtil.getMessage("multiLdapServerForm.testConnectionBtn.label"));
		private JButton applyServerBtn = new JButton(ViewUtil.getMessage("multiLdapServerForm.applyBtn.label"));
		private JButton cancelServerBtn = new JButton(ViewUtil.getMessage("multiLdapServerForm.cancelBtn.label"));
		private LDAPServerPanel ldapServerPanel;
		/**
		 * Receives the SERVER_REMOVED event from the combo's item listener.
		 */
		private PropertyChangeListener propertyChangeListener;

		public DialogPage(String pageId, LDAPServerPanel ldapServerPanel, PropertyChangeListener propertyChangeListener) {
			super(pageId);
			this.ldapServerPanel = ldapServerPanel;
			this.propertyChangeListener = propertyChangeListener;
		}

		// accessor methods to the required components
		public JComboBox getServersComboBox() {
			return serversComboBox;
		}

		public JButton getAddServerBtn() {
			return addServerBtn;
		}

		public JButton getDeleteServerBtn() {
			return deleteServerBtn;
		}

		public JButton getTestServerBtn() {
			return testServerBtn;
		}

		public JButton getApplyServerBtn() {
			return applyServerBtn;
		}

		public JButton getCancelServerBtn() {
			return cancelServerBtn;
		}

		// layout methods for the panels we're using

		protected JComponent createControl() {
			JPanel mainPanel = new JPanel();
			// The layout has three rows: the server selector, the editing panel that takes the
			// extra height, and the action buttons.
			mainPanel.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("default:grow"),
					FormFactory.RELATED_GAP_COLSPEC,
			},
					new RowSpec[] {
							FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.RELATED_GAP_ROWSPEC,
							new RowSpec("default:grow"),
							FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC}));
			mainPanel.add(getServersPanel(), "2, 2, fill, fill");
			mainPanel.add(getContentPanel(), "2, 4, fill, fill");
			mainPanel.add(getActionPanel(), "2, 6, fill, fill");
			return mainPanel;
		}

		private JPanel getServersPanel() {
			JPanel serversPanel = new JPanel();
			serversPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec("default:grow"),
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("right:default")},
					new RowSpec[] {FormFactory.DEFAULT_ROWSPEC}));
			serversPanel.add(getServerSelectionPanel(), "1, 1, fill, fill");
			serversPanel.add(getServerActionPanel(), "3, 1, right, center");
			return serversPanel;
		}

		private JPanel getActionPanel() {
			JPanel actionPanel = new JPanel();
			// The growing first column pushes the three buttons to the right edge.
			actionPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec("4dlu:grow"),
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,},
					new RowSpec[] {
							FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC
					}));
			actionPanel.add(testServerBtn, "2, 2");
			actionPanel.add(applyServerBtn, "4, 2");
			actionPanel.add(cancelServerBtn, "6, 2");
			return actionPanel;
		}

		private JPanel getServerActionPanel() {
			JPanel serverActionPanel = new JPanel();
			serverActionPanel.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,},
					new RowSpec[] {FormFactory.DEFAULT_ROWSPEC}));
			serverActionPanel.add(addServerBtn, "1, 1, right, center");
			serverActionPanel.add(deleteServerBtn, "3, 1, right, center");
			return serverActionPanel;
		}

		private JPanel getServerSelectionPanel() {
			JPanel serverSelectionPanel = new JPanel();
			serverSelectionPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec("left:default"),
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("default:grow"),},
					new RowSpec[] {FormFactory.DEFAULT_ROWSPEC}));
			serverSelectionPanel.add(new JLabel(ViewUtil.getMessage("multiLdapServerForm.domain.label")), "1, 1, left, default");
			serverSelectionPanel.add(serversComboBox, "3, 1, fill, center");
			serversComboBox.addItemListener(new ItemListener() {
				private LDAPServer removedServer = null;

				public void itemStateChanged(ItemEvent e) {
					LDAPServer ldapServer = (LDAPServer) e.getItem();
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						// An id below 1 marks a server that has not been saved yet; it is kept
						// until the next selection arrives.
						if (ldapServer.getId() < 1) {
							removedServer = ldapServer;
						}
					}
					else if (e.getStateChange() == ItemEvent.SELECTED) {
						if (removedServer != null) {
							removedServer = null;
							// Reports the newly selected server, so the dialog drops the unsaved
							// one and selects this one.
							propertyChangeListener.propertyChange(new PropertyChangeEvent(this, "SERVER_REMOVED", null, ldapServer));
						}
					}
				}
			});
			return serverSelectionPanel;
		}

		private JComponent getContentPanel() {
			return ldapServerPanel;
		}
	}
}
