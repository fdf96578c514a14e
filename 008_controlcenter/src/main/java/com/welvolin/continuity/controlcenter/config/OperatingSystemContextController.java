/*
 * Enables or disables registered UI elements from the server policy held by the running
 * application. In STANDALONE mode every controllable is disabled; otherwise each is enabled only
 * when the operating system its context requires equals the policy's operating system. configure
 * registers a controllable and applies this rule to it at once, while contextChanged and
 * configureAll re-apply it to every registered one. Registrations are weak references, so
 * registering does not keep a controllable from being garbage-collected, and cleared references
 * are dropped on the next configureAll.
 */
package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerOperatingSystem;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;

public class OperatingSystemContextController implements ContextController,
		ContextAware {
	private static final Logger log = Logger.getLogger(OperatingSystemContextController.class);
	
	/**
	 * Weak references to every controllable passed to configure; cleared entries are pruned only
	 * inside configureAll.
	 */
	private List<WeakReference<ContextControllable>> controllables = new ArrayList<WeakReference<ContextControllable>>();
	
	public OperatingSystemContextController() {
	}
	
	public void contextChanged(Context context) {
		configureAll();
	}
	
	public void configure(ContextControllable controllable) {
		controllables.add(new WeakReference<ContextControllable>(controllable));
		configureControllable(controllable);
	}
	
	public void configureAll() {
		// Cleared references are gathered and removed after the loop, because removing from
		// controllables during the for-each would throw ConcurrentModificationException.
		List<WeakReference<ContextControllable>> removeList = new ArrayList<WeakReference<ContextControllable>>();
		for(WeakReference<ContextControllable> ref: controllables) {
			ContextControllable object = ref.get();
			if (object == null) {
				removeList.add(ref);
				continue;
			}
			configureControllable(object);
		}
		for(WeakReference<ContextControllable> ref: removeList) {
			controllables.remove(ref);
		}
	}
	
	private void configureControllable(ContextControllable controllable) {
		ServerPolicy policy = getServerPolicy();
		// With no policy available the controllable is not touched and keeps whatever enabled
		// state it already had.
		if (policy != null) {
			if (policy.getMode().equals(Mode.STANDALONE)) {
				updateControlledObject(controllable, false);
				return;
			}
			// Outside STANDALONE mode the controllable's context value must be an
			// OperatingSystemContext, or this cast throws ClassCastException.
			OperatingSystemContext context = 
				(OperatingSystemContext) controllable.getContextControllerValue();
			
			ServerOperatingSystem requiredOs = (ServerOperatingSystem) context.getValue("");
			ServerOperatingSystem serverOs = policy.getOperatingSystem();
			boolean enabled = requiredOs.equals(serverOs);
			
			updateControlledObject(controllable, enabled);
		}
	}
	
	private ServerPolicy getServerPolicy() {
		ControlCenterApplication application = (ControlCenterApplication) Application.instance();
		return application.getServerPolicy();
	}
	
	protected void updateControlledObject(ContextControllable controllable, boolean enabled) {
		if (log.isDebugEnabled()) {
			log.debug(String.format("Context controllable %s will be %s", controllable, enabled ? "enabled" : "disabled"));
		}
		controllable.setEnabled(enabled);
	}
}
