package com.welvolin.continuity.agent.io.file;

import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoInputStream;

import java.io.InputStream;

/**
 * This is a decorator of the general brs client listener whilst providing
 * resume functionality for the restart failed put operation.
 *
 */
public class ResumeSupportClientListener implements BrsClientListener {

    private BrsClientListener clientListener;
    private InputStream inputStream;

    public ResumeSupportClientListener(BrsClientListener clientListener, InputStream inputStream) {
        // Checked here so the cast in cryptoStream() cannot fail during a resume. With dedupe
        // enabled, any stream is accepted.
        if (!Property.DEDUPE_ENABLED.getBooleanValue() && !(inputStream instanceof PBECryptoInputStream)){
            throw new IllegalArgumentException("The inputStream must be of type PBECryptoInputStream");
        }
        this.clientListener = clientListener;
        this.inputStream = inputStream;
    }

    /**
     * Called when the Brs Client is connecting
     */
    @Override
    public void connecting(){
        if (clientListener != null) {
            clientListener.connecting();
        }
    }
    /**
     * Called when the Brs Client connects
     */
    @Override
    public void connected(){
        if (clientListener != null) {
            clientListener.connected();
        }
    }
    /**
     * Called when the Brs Client is resuming a put.
     * If a salt is given and deduping is disabled, the encryption is reset to use it.
     * 
     * @param bytes the bytes indicating the amount of bytes successfully
     *                  transferred the first time a put was attempted.
     * @param salt the salt to use for the resume key.
     */
    @Override
    public void resuming(long bytes, byte[] salt) {
        // The wrapped listener is told before the encryption is reset.
        if (clientListener != null) {
            clientListener.resuming(bytes, salt);
        }
        // A null salt leaves the encryption unchanged. The dedupe property is read again here, so
        // it must not switch off between construction and resume, or the cast will fail.
        if (!Property.DEDUPE_ENABLED.getBooleanValue() && salt != null) {
            // Reset the salt to that found on the server.
            PBECryptoAttributes cryptoAttributes = new PBECryptoAttributes(true, EncryptionUtil.getAlgorithm(), 
                EncryptionUtil.getKeySize(), EncryptionUtil.getPassphrase(), salt);
            cryptoStream(inputStream).resetAttributes(cryptoAttributes);
        }
    }

    private PBECryptoInputStream cryptoStream(InputStream inputStream) {
        return (PBECryptoInputStream) inputStream;
    }
}
