package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.core.net.restore.BrsClientAdapter;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * An adapter class which shows a connecting dialog in the case where connecting
 * which can take longer is recognised.
 * 
 *
 */
public class ConnectingDialogHandler extends BrsClientAdapter {

	private JDialog dialog;
	private boolean connected;
	private boolean firedConnecting;
	private boolean closeOnConnected = true;
	
	public ConnectingDialogHandler() {
	}
	
	public ConnectingDialogHandler(boolean closeOnConnected) {
		this.closeOnConnected = closeOnConnected;
	}
	
	public void setCloseOnConnected(boolean closeOnConnected) {
		this.closeOnConnected = closeOnConnected;
	}
	
	public boolean getCloseOnConnected() {
		return closeOnConnected;
	}
	
	public void connecting() {
		connected = false;
		firedConnecting = true;
		// The runnable sleeps 100 ms on the event dispatch thread and then shows the dialog only
		// if connected has not been set in the meantime, so quick connections never show it.
		if (!getDialog().isVisible()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						//Sleep so that only if there is delay will the dialog appear
						Thread.sleep(100);
					} catch (Exception e) {
					}
					
					if (connected == false) {
						getDialog().setVisible(true);
					}
				}
			});
		}
	}
	
	public void connected() {
		//Only close if connecting was fired and the dialog should close on connect
		if (connected == false && firedConnecting && closeOnConnected) {
			// Set before queuing so that repeated connected() calls queue only one close. Nothing
			// is closed unless connecting() ran first and closeOnConnected is true.
			connected = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						//Sleep briefly before hiding the dialog
						Thread.sleep(200);
					} catch (Exception e) {
					}
					
					getDialog().setVisible(false);
					getDialog().dispose();
					dialog = null; //force recreation of dialog next time
				}
			});
		}
	}
	
	public void close() {
		// Unlike connected(), this closes whatever the firedConnecting and closeOnConnected
		// settings are, and it also stops a pending show.
		connected = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					//Sleep briefly before hiding the dialog
					Thread.sleep(300);
				} catch (Exception e) {
				}

				getDialog().setVisible(false);
				getDialog().dispose();
				dialog = null; //force recreation of dialog next time
			}
		});
	}
	
	private JDialog getDialog() {
		if (dialog == null) {
			dialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance, ViewUtil.getMessage("connectingdialog.title"), true);
			dialog.getContentPane().add(new IndeterminateStatusPanel(ViewUtil.getMessage("connectingdialog.message"), ViewUtil.getMessage("connectingdialog.description")));
			dialog.setSize(320,180);
			dialog.setResizable(false);
			JideSwingUtilities.centerWindow(dialog);
		}
		
		return dialog;
	}
	
	
}
