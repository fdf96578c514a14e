package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.BackupRunningException;

import javax.swing.JOptionPane;

import org.springframework.remoting.RemoteConnectFailureException;

/**
 * This class is responsible for performing actions necessary to perform re-pair.
 */
public class AgentRePairAction {
	
	/**
	 * This method contains the necessary Swing code to display a dialog asking to ensure that the
	 * user wants to perform this action. This method will then reach out to the pairing interface
	 * to re-pair the agent.
	 */
	public static void performRepairForUnpairedAgent(){
		String message = ViewUtil.getMessage("repair.warning.message");
		String title = ViewUtil.getMessage("repair.warning.title");
		JOptionPane warningPane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		int response = JOptionPane.showConfirmDialog(warningPane, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
				
		// Only OK starts the re-pair. Cancel or closing the dialog does nothing.
		if(response == JOptionPane.OK_OPTION){
			try{
				//Call the pairing interface to re-pair the agent.
				ServiceLocator.getPairing().generateAndEstablishPair();
			}catch(Exception ex){
				// Exact class matches are used, so a subclass of either exception falls through to
				// the generic RuntimeException branch.
				if(ex.getClass().equals(RemoteConnectFailureException.class)){
					throw new RePairAgentConnectionException("Unable to Connect to Server while attempting Re-Pair");
				}else if(ex.getClass().equals(BackupRunningException.class)){
					throw (BackupRunningException)ex;
				}else{
					throw new RuntimeException("Unable to Re-Pair agent to server because of: " + ex.getMessage(), ex);
				}
			}
		}
	}
}
