package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Background task that checks the server pairing and refreshes the account status away from the
 * event thread. done() then tells the user if the update failed or the status did not change.
 */
public class UpdateAccountStatus extends SwingWorker<Object,Object>{
	private final static Logger log = Logger.getLogger(UpdateAccountStatus.class);
	protected Component parent;
	private AccountStatus.Status status;
	private boolean confirmChange = true;
	
	public UpdateAccountStatus(Component parent){
		this.parent = parent;
	}
	
	public UpdateAccountStatus(Component parent, boolean confirmChange){
		this.parent = parent;
		this.confirmChange = confirmChange;
	}
	
	@Override
	protected Object doInBackground() throws Exception {
		try{
			ServiceLocator.getPairing().verifyServerUUID();
			AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
			// The status is captured before update() so that done() can compare it with the
			// result. If the pairing check throws, status stays null, equals(null) is false, and
			// no unchanged-status dialog appears.
			status = accountStatus.getCurrentStatus();
			
			accountStatus.update();
		}catch(AccountIsNotPairedToServerException e){
			//Agent will now be forced through setup again, server has probably moved to a new machine or been installed again
			log.warn("Failed to update account status. The agent is not paired to this server. The server has possibly been moved or installed again. The agent will be forced through setup again.",e);
			// Losing the pairing is handled here instead of being rethrown, so done() still runs
			// normally.
			Agent.getInstance().forceSetup();
		}
		return null;
	}

	@Override
	protected void done() {
		if(confirmChange){
			// A failed update is shown as such, in place of the unchanged status.
			try {
				get();
			} catch (Exception e) {
				AlertConsolePanel.showError(JOptionPane.getFrameForComponent(parent), e.getCause());
				return;
			}
			AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
			// The dialog appears only when the status is the same as before the update.
			if(accountStatus.getCurrentStatus().equals(status)){
				JOptionPane.showMessageDialog(parent, 
				ViewUtil.getMessage("general.settings.accountstatusnotchanged"),
				ViewUtil.getMessage("general.settings.accountstatus"),
				JOptionPane.INFORMATION_MESSAGE,
				ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
			}
		}
	}
	
	public void setConfirmChange(boolean confirmChange) {
		this.confirmChange = confirmChange;
	}

}
