/*
 * Mirrors a client's connection attempts into a ProgressModel. While connecting, the model shows
 * the CONNECTING process with a single dash as the file. On the first connected() after that, the
 * process and file shown before are put back. The two flags make connected() act only once per
 * connecting(), and never before a connecting() has been fired.
 */
package com.welvolin.continuity.agent.brs.common.progress;

import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.core.net.restore.BrsClientAdapter;

import org.apache.log4j.Logger;

public class ProgressConnectingClientListener extends BrsClientAdapter {

    private static final Logger log = Logger.getLogger(ProgressConnectingClientListener.class);

    private ProgressModel progressModel = null;
    private boolean connected = false;
    /**
     * Set by connecting(); connected() does nothing until it is true, so a connected() with no
     * earlier connecting() cannot write the unset saved values into the model.
     */
    private boolean firedConnecting = false;

    private char blankItem = '-';
    private String prevFile;
    private CurrentFileProcess prevFileProcess;

    public ProgressConnectingClientListener(ProgressModel progressModel) {
        super();

        if (progressModel == null) {
            throw new IllegalArgumentException("ProgressModel [progressModel] argument cannot be null");
        }

        this.progressModel = progressModel;
    }

    /** @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connecting() */
    @Override
    public void connecting() {
        if (log.isDebugEnabled()) {
            log.debug("Connecting...");
        }

        this.connected = false;
        this.firedConnecting = true;
        
        // Saved before being overwritten so that connected() can restore them; a retry that finds
        // the connecting marker still shown keeps what was saved.
        if (this.progressModel.getCurrentFileProcess() != CurrentFileProcess.CONNECTING) {
            this.prevFileProcess = this.progressModel.getCurrentFileProcess();
            this.prevFile = this.progressModel.getCurrentFile();
        }

        this.progressModel.setCurrentFileProcess(CurrentFileProcess.CONNECTING);
        this.progressModel.setCurrentFile("" + blankItem);
    }

    /** @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connected() */
    @Override
    public void connected() {
        // Example: the model shows process X with file a.txt, then connecting() is called twice
        // and connected() twice; the model shows CONNECTING and "-" until the first connected()
        // restores X and a.txt, and the second connected() is ignored.
        if (!connected && firedConnecting) {
            if (log.isDebugEnabled()) {
                log.debug("Connected");
            }

            this.connected = true;

            this.progressModel.setCurrentFileProcess(this.prevFileProcess);
            this.progressModel.setCurrentFile(this.prevFile);
        }
    }
}
