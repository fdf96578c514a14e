/*
 * Enables or disables registered ContextControllable objects by comparing the context each one
 * asks for with the application's current server policy. configure registers an object and
 * evaluates it at once; when a context change arrives, configureAll re-evaluates every registered
 * object. Objects are held weakly, so registration does not keep them alive, and collected ones
 * are dropped during the next configureAll.
 */
package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;

/**
 * Controller for enabling / disabling/ showing / hiding JComponent(s) - or subclasses of JComponent.
 */
public class ModeContextController implements ContextController, ContextAware {

	private static final Logger log = Logger.getLogger(ModeContextController.class);

	/**
	 * Weak references let registered components be garbage collected; entries whose referent is
	 * gone are pruned in configureAll.
	 */
	private List<WeakReference<ContextControllable>> controllables = new ArrayList<WeakReference<ContextControllable>>();

	/**
	 * The passed context is not used; the current state is re-read from the application's server
	 * policy instead.
	 */
	public void contextChanged(Context context) {
		configureAll();
	}

	public void configureAll() {
		// Fallbacks used when there is no policy or reading it fails: standalone mode, manual key
		// policy and no server mode, which skips every server mode check.
		Mode mode = Mode.STANDALONE;
		KeyPolicy keyPolicy = KeyPolicy.MANUAL;
		ServerMode serverMode = null;
		try {
			ControlCenterApplication application = (ControlCenterApplication) Application.instance();
			ServerPolicy policy = application.getServerPolicy();
			if (policy != null) {
				mode = policy.getMode();
				keyPolicy = policy.getKeyPolicy();
				serverMode = policy.getServerMode();
			}
		} catch (SecurityException e) {
			// A SecurityException is treated as not logged in yet and logged at info; other
			// failures are logged as errors, and both keep the fallbacks.
			log.info("Unable to configure the mode because no login information");
		} catch (Exception e) {
			log.error("Unable to configure the mode", e);
		}

		// Dead references are gathered here and removed after the loop, since removing from the
		// list while iterating over it would throw ConcurrentModificationException.
		List<WeakReference<ContextControllable>> removeList = new ArrayList<WeakReference<ContextControllable>>();

		for (WeakReference<ContextControllable> ref : controllables) {
			ContextControllable object = ref.get();
			if (object == null) {
				removeList.add(ref);
				continue;
			}
			Context context = object.getContextControllerValue();
			// An object with no context is always enabled.
			if (context == null) {
				updateControlledObject(object, true);
				continue;
			}
			// The controllable's context must be a ModeContext; any other Context type fails this
			// cast.
			ModeContext modeContext = (ModeContext) context;
			boolean hasKeyPolicy = modeContext.hasValue(ModeContext.KEYPOLICY);
			boolean hasMode = modeContext.hasValue(ModeContext.MODE);
			boolean hasServerMode = modeContext.hasValue(ModeContext.PORTABLE_SERVER);
			// At most one of these branches applies, checked in order. If the object names only a
			// server mode and the current server mode is unknown, none applies and its enabled
			// state is left as it was.
			if (hasMode && hasServerMode && serverMode != null) {
				updateControlledObjectWhenModeAndServerModeIsSpecified(object, mode, serverMode, modeContext);
			} else if (hasMode) {
				updateControlledObject(object, mode == modeContext.getValue(ModeContext.MODE));
			} else if (hasServerMode && serverMode != null) {
				updateControlledObjectWhenServerModeIsSpecified(serverMode, object, modeContext);
			}
			// The key policy check runs last and its result overrides the earlier one: with a
			// matching mode but a different key policy, the object is first enabled and then
			// disabled.
			if (hasKeyPolicy) {
				updateControlledObject(object, keyPolicy == (KeyPolicy) modeContext.getValue(ModeContext.KEYPOLICY));
			}
		}
		for (WeakReference<ContextControllable> ref : removeList) {
			controllables.remove(ref);
		}
	}

	/**
	 * On a primary server the object is enabled when its required server mode is primary; on any
	 * other server, when the required one is portable.
	 */
	private void updateControlledObjectWhenServerModeIsSpecified(ServerMode serverMode, ContextControllable object, ModeContext modeContext) {
		if (serverMode.isPrimaryServer()) {
			updateControlledObject(object, ((ServerMode) modeContext.getValue(ModeContext.PORTABLE_SERVER)).isPrimaryServer());
		} else {
			updateControlledObject(object, ((ServerMode) modeContext.getValue(ModeContext.PORTABLE_SERVER)).isPortableServer());
		}
	}

	/**
	 * Applies the same rules as configureAll to one object right after registering it; later
	 * context changes re-evaluate it through configureAll.
	 */
	public void configure(ContextControllable controllable) {
		controllables.add(new WeakReference<ContextControllable>(controllable));

		Mode mode = Mode.STANDALONE;
		KeyPolicy keyPolicy = KeyPolicy.MANUAL;
		ServerMode serverMode = null;
		try {
			ControlCenterApplication application = (ControlCenterApplication) Application.instance();
			ServerPolicy policy = application.getServerPolicy();
			if (policy != null) {
				mode = policy.getMode();
				keyPolicy = policy.getKeyPolicy();
				serverMode = policy.getServerMode();
			}
		} catch (SecurityException e) {
			log.info("Unable to configure the mode because no login information");
		} catch (Exception e) {
			log.error("Unable to configure the mode", e);
		}

		// Configure the controllable
		Context context = controllable.getContextControllerValue();
		if (context == null) {
			updateControlledObject(controllable, true);
		} else {
			ModeContext modeContext = (ModeContext) context;
			boolean hasKeyPolicy = modeContext.hasValue(ModeContext.KEYPOLICY);
			boolean hasMode = modeContext.hasValue(ModeContext.MODE);
			boolean hasServerMode = modeContext.hasValue(ModeContext.PORTABLE_SERVER);
			if (hasMode && hasServerMode && serverMode != null) {
				updateControlledObjectWhenModeAndServerModeIsSpecified(controllable, mode, serverMode, modeContext);
			} else if (hasMode) {
				updateControlledObject(controllable, mode == modeContext.getValue(ModeContext.MODE));
			} else if (hasServerMode && serverMode != null) {
				updateControlledObjectWhenServerModeIsSpecified(serverMode, controllable, modeContext);
			}
			if (hasKeyPolicy) {
				updateControlledObject(controllable, keyPolicy == (KeyPolicy) modeContext.getValue(ModeContext.KEYPOLICY));
			}
		}
	}

	/**
	 * Both must match: the server mode as in the server-mode-only rule, and the mode compared by
	 * identity with the current mode.
	 */
	private void updateControlledObjectWhenModeAndServerModeIsSpecified(ContextControllable controllable, Mode mode, ServerMode serverMode,
			ModeContext modeContext) {
		if (serverMode.isPrimaryServer()) {
			updateControlledObject(controllable,
					((ServerMode) modeContext.getValue(ModeContext.PORTABLE_SERVER)).isPrimaryServer()
							&& mode == modeContext.getValue(ModeContext.MODE));
		} else {
			updateControlledObject(
					controllable,
					((ServerMode) modeContext.getValue(ModeContext.PORTABLE_SERVER)).isPortableServer()
							&& mode == modeContext.getValue(ModeContext.MODE));
		}
	}

	/**
	 * Every decision in this class ends here; being protected, it can be overridden to change how
	 * a decision is applied.
	 */
	protected void updateControlledObject(ContextControllable controllable, boolean enabled) {
		if (log.isDebugEnabled()) {
			log.debug("Context controllable " + controllable + " will be " + (enabled ? "enabled" : "disabled"));
		}
		controllable.setEnabled(enabled);
	}

	private void setVisibilityOnControlledObject(Object controlledObject, boolean enabled) {
		try {
			Method method = controlledObject.getClass().getMethod("setVisible", new Class[] { boolean.class });
			method.invoke(controlledObject, new Object[] { new Boolean(enabled) });
		} catch (NoSuchMethodException ignored) {
			log.warn("NO setVisible method on object: " + controlledObject);
		} catch (IllegalAccessException ignored) {
			log.error("Could not call setVisible", ignored);
		} catch (InvocationTargetException ignored) {
			log.error("Could not call setVisible", ignored);
		}
	}

}
