package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * The dialog for the Name Tree with support for cancel command optional
 * 
 */
public class NameTreeDialog extends TitledPageApplicationDialog {
	/** The form for this dialog */
	private NameTreeForm form;
	/** The command with the dialog */
	private ActionCommand callingCommand;
	/** Indicator if the finishedCommand has been called */
	private boolean finishedCalled = false;
	/** Flag indicating if the cancel button should be displayed */
	private boolean showCancel = true;

	/**
	 * Create a new instance of the Name Tree Dialog
	 * 
	 * @param form
	 *            The NameTreeForm
	 * @param callingCommand
	 *            The callingCommand
	 */
	public NameTreeDialog(final NameTreeForm form,
			final ActionCommand callingCommand) {
		// The page wraps the form, and the form gets a back reference to this dialog so the
		// selection listener can enable or disable it.
		super(new FormBackedDialogPage(form));
		this.form = form;
		// set the dialog for the form
		this.form.setDialog(this);
		this.callingCommand = callingCommand;
	}

	/**
	 * Checks if the finish command was called
	 * 
	 * @return True if called otherwise False
	 */
	public boolean isFinishedCalled() {
		return this.finishedCalled;
	}

	/** {@inheritDoc} */
	protected String getFinishCommandId() {
		// The finish command id is derived from the calling command, so a calling id of "x" gives
		// "x.okOverride".
		return this.callingCommand.getId() + ".okOverride";
	}

	/** Set the show cancel flag */
	public void setShowCancel(final boolean show) {
		this.showCancel = show;
	}

	/** {@inheritDoc} */
	protected Object[] getCommandGroupMembers() {
		Object[] members;
		if (showCancel) {
			members = super.getCommandGroupMembers();
		} else {
			// With cancel hidden, the button bar holds only the finish command.
			members = new AbstractCommand[] { getFinishCommand() };
		}
		return members;
	}

	/** {@inheritDoc} */
	protected void onAboutToShow() {
		// The size is fixed before the superclass runs its show logic, and the tree is loaded only
		// after that.
		getDialog().setSize(700, 700);
		super.onAboutToShow();
		form.loadTree();
	}

	/** {@inheritDoc} */
	protected void onCancel() {
		super.onCancel();
		// Cancel clears the flag, so an earlier finish attempt that failed validation is not
		// reported as finished.
		finishedCalled = false;
	}

	/** {@inheritDoc} */
	protected boolean onFinish() {
		form.commit();
		// The flag is set before validation, so it is true even when this method returns false and
		// the dialog stays open.
		finishedCalled = true;
		try {
			NameTreeModel formObject = (NameTreeModel) form.getFormObject();
			if (!formObject.isValidateSelectedNames()) {
				// With selected-name validation off, any selection finishes the dialog, including
				// an empty one.
				return true;
			} else {
				return formObject.hasValidNameSelected();
			}
		} catch (Exception ex) {
			// Any failure, including a form object that is not a NameTreeModel, is published and
			// keeps the dialog open.
			ApplicationContextUtils.publishEvent(new ExceptionEvent(ex));
			return false;
		}
	}

	/** {@inheritDoc} */
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}

	/** {@inheritDoc} */
	protected ActionCommand getCancelCommand() {
		return super.getCancelCommand();
	}
}
