package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * TitledPageApplicationDialog for adding a new report recipient.
 * 
 */
public class RecipientDialog extends TitledPageApplicationDialog {
	private RecipientForm form;
	private ActionCommand callingCommand;
	private boolean finishedCalled;
	private JTable recipientTable;

	/**
	 * Public constructor to provide all the initial values.
	 * 
	 * @param form
	 *            the AbstractForm used to gather information from the user
	 * @param callingCommand
	 *            the ActionCommand that was used to open the dialog
	 * @param recipientTable
	 *            the JTable that displays the list of report recipients
	 */
	public RecipientDialog(RecipientForm form, ActionCommand callingCommand,
			JTable recipientTable) {
		super(new FormBackedDialogPage(form));
		finishedCalled = false;
		this.recipientTable = recipientTable;
		this.form = form;
		this.callingCommand = callingCommand;
	}

	public boolean isFinishedCalled() {
		return finishedCalled;
	}

	protected void onCancel() {
		super.onCancel();
		finishedCalled = false;
	}

	/**
	 * The finish method is invoked when the user clicks on the Finish button in
	 * the dialog.
	 */
	protected boolean onFinish() {
		// The form is committed first, so the model holds the address as typed.
		form.commit();
		finishedCalled = true;

		RecipientModel model = (RecipientModel) form.getFormObject();

		// add the new recipient to the recipient table model
		String newRecipient = model.getEmailRecipient();
		// The new recipient starts with its three boolean options all false.
		ReportRecipientDTO reportRecipient = new ReportRecipientDTO(
				newRecipient, false, false, false);
		((ReportRecipientTableModel) recipientTable.getModel())
				.addReportRecipient(reportRecipient);
		((ReportRecipientTableModel) recipientTable.getModel())
				.fireTableDataChanged();
		recipientTable.repaint();

		// This always returns true, so the dialog closes after the add.
		return true;
	}

	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}
	
    /**
     * Show the specified message.
     * 
     * @param message the message to show
     */
    protected void showMessage(String message) {
        // invokeLater shows the message on the event thread from any caller thread, and this
        // method returns before the message appears.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The message is parented to the active window and titled with the application
                // name.
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        message,
                        Application.instance().getName(),
                        JOptionPane.ERROR_MESSAGE,
                        ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }

}
