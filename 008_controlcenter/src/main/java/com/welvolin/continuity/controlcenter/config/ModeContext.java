package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;

/**
 * Context holding the mode, server mode and key policy values.
 */
public class ModeContext implements Context {

	private static final long serialVersionUID = -5505785021045456137L;

	/** The mode value key. */
	public static final String MODE = "MODE";

	/** The keyPolicy value key. */
	public static final String KEYPOLICY = "KEYPOLICY";

	/** The portable server value key. */
	public static final String PORTABLE_SERVER = "PORTABLE_SERVER";

	/**
	 * Any of the three fields may be null, which hasValue reports as not specified.
	 */
	private Mode mode;

	private ServerMode serverMode;

	private KeyPolicy keyPolicy;

	public ModeContext(Mode mode, ServerMode serverMode, KeyPolicy keyPolicy) {
		this.mode = mode;
		this.serverMode = serverMode;
		this.keyPolicy = keyPolicy;
	}

	/**
	 * Constructors leave every field they do not take as null.
	 */
	public ModeContext(Mode mode) {
		this.mode = mode;
	}

	public ModeContext(KeyPolicy keyPolicy) {
		this.keyPolicy = keyPolicy;
	}

	public ModeContext(Mode mode, ServerMode serverMode) {
		this.mode = mode;
		this.serverMode = serverMode;
	}

	public ModeContext(ServerMode serverMode) {
		this.serverMode = serverMode;
	}

	public ModeContext() {
		this.serverMode = null;
		this.mode = null;
		this.keyPolicy = null;
	}

	/**
	 * Gets a value from the context
	 */
	public Object getValue(String key) {
		// Mode is getting passed back in the context!
		if (key.equalsIgnoreCase(MODE)) {
			// Keys compare ignoring case, so "mode" matches MODE. A null key throws
			// NullPointerException.
			return mode;
		}

		// KeyPolicy is getting passed back in the context!
		if (key.equalsIgnoreCase(KEYPOLICY)) {
			return keyPolicy;
		}

		// ServerMode is getting passed back in the context!
		if (key.equalsIgnoreCase(ModeContext.PORTABLE_SERVER)) {
			// The PORTABLE_SERVER key returns the server mode.
			return serverMode;
		}
		// The key type wasn't recognized!
		return null;
	}

	/**
	 * Indicates that values have been set in the context.
	 */
	public boolean hasValue(String key) {
		// Checks to see if a mode value has been set
		if (key.equalsIgnoreCase(MODE)) {
			// A set key with a null value reports false, so ModeContext(Mode) has only MODE.
			return mode != null;
		}
		// Checks to see if a keyPolicy value has been set
		if (key.equalsIgnoreCase(KEYPOLICY)) {
			return keyPolicy != null;
		}
		// Checks to see if serverMode value has been set
		if (key.equalsIgnoreCase(PORTABLE_SERVER)) {
			return serverMode != null;
		}
		// The key type wasn't recognized!
		return false;
	}

	/**
	 * @return Returns the mode.
	 */
	public Mode getMode() {
		return mode;
	}

	/**
	 * @return Returns the serverMode.
	 */
	public ServerMode getServerMode() {
		return serverMode;
	}

	/**
	 * @return Returns the keyPolicy.
	 */
	public KeyPolicy getKeyPolicy() {
		return keyPolicy;
	}

}
