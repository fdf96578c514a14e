/*
 * Copies policy settings between XMLBeans objects and a SettingsModel in either direction: toModel
 * true reads the XML into the model, false writes the model back into the XML. The XmlObject
 * overload finds, by reflection, the generated interface of the element's runtime class and
 * invokes the public parse overload declared for that interface. The overloads for the settings,
 * performance and display containers pass each child element back through that dispatch, so one
 * call walks the whole tree. Each leaf overload moves its value and locked flag together, and
 * elements without a matching overload are logged and skipped.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.policy.DisplayType;
import com.welvolin.policy.MinimizeType;
import com.welvolin.policy.PerformanceType;
import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;
import com.welvolin.policy.SnoozeScreenType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlTokenSource;

public class SettingsParser {

    private static final Logger log = Logger.getLogger(SettingsParser.class);

    /**
     * Dispatch entry point; the statically typed overloads below are reached only through this
     * reflective lookup when the caller holds a plain XmlObject.
     */
    public void parse(SettingsModel model, XmlObject o, boolean toModel) {
        final Class clazz = o.getClass();
        final List<Class> interfaces = new ArrayList<Class>();
        // getInterfaces lists only the interfaces the implementation class declares directly; the
        // two XMLBeans base interfaces are removed so that only the schema type remains to match.
        for (Class iface : clazz.getInterfaces()) {
            if (!iface.equals(XmlObject.class) && !iface.equals(XmlTokenSource.class)) {
                interfaces.add(iface);
            }
        }
        Method method = null;
        for (Class i : interfaces) {
            try {
                // getMethod needs an exact parameter match, so the overload for that interface is
                // found and a parse overload for a supertype is not chosen in its place.
                method = getClass().getMethod("parse", SettingsModel.class, i, boolean.class);
            }
            catch (NoSuchMethodException ex) {
                // Interfaces with no overload are logged at info level and skipped instead of
                // failing the walk.
                log.info("Ignoring value because type " + i.getName() + " is not handled.");
            }
            catch (Exception ex) {
            }

            if (method == null) {
                continue;
            }

            try {
                // Errors thrown inside the overload are logged with the interface name, and the
                // remaining sibling elements are still parsed.
                method.invoke(this, model, o, toModel);
            }
            catch (Exception ex) {
                log.error("Failed to parse setting of type " + i.getName(), ex);
            }
            // Stops at the first interface that has an overload, whether or not the invocation
            // succeeded.
            break;
        }
    }

    public void parse(SettingsModel model, SettingsType object, boolean toModel) {
        // selectPath("*") returns every direct child element, and each one goes through the
        // reflective dispatch.
        for (XmlObject o : object.selectPath("*")) {
            parse(model, o, toModel);
        }
    }

    public void parse(SettingsModel model, PerformanceType object, boolean toModel) {
        for (XmlObject o : object.selectPath("*")) {
            parse(model, o, toModel);
        }
    }

    public void parse(SettingsModel model, DisplayType object, boolean toModel) {
        for (XmlObject o : object.selectPath("*")) {
            parse(model, o, toModel);
        }
    }

    /**
     * Maps the enum to a boolean: SYSTEM_TRAY reads as true and any other value as false; writing
     * false stores TASK_BAR.
     */
    public void parse(SettingsModel model, DisplayType.Minimize object, boolean toModel) {
        if (toModel) {
            model.setMinimizeToTray(MinimizeType.SYSTEM_TRAY.equals(object.getValue()));
            model.setMinimizeToTrayLocked(object.getLocked());
        }
        else {
            object.setValue(model.isMinimizeToTray() ? MinimizeType.SYSTEM_TRAY : MinimizeType.TASK_BAR);
            object.setLocked(model.isMinimizeToTrayLocked());
        }
    }

    public void parse(SettingsModel model, DisplayType.BackupNotification object, boolean toModel) {
        if (toModel) {
            model.setDisplayNotification(object.getDisplayPromptBackup());
            model.setDisplayNotificationLocked(object.getLocked());
        }
        else {
        	// Ensure a snooze screen exists so the notification delay can be written back
        	if  (object.getSnoozeScreen() == null){
        		object.addNewSnoozeScreen();
        	}
            object.setDisplayPromptBackup(model.isDisplayNotification());
            object.setLocked(model.isDisplayNotificationLocked());
        }
        // The snooze screen is parsed directly rather than through dispatch; when reading, a
        // missing snooze screen leaves the model's notification delay unchanged.
        if (object.getSnoozeScreen() != null) {
            parse(model, object.getSnoozeScreen(), toModel);
        }
    }

    public void parse(SettingsModel model, SnoozeScreenType object, boolean toModel) {
        if (toModel) {
            // The snooze amount is the notification delay shown in the wizard.
            model.setNotificationDelay(object.getAmount());
        }
        else {
            object.setAmount(model.getNotificationDelay());
        }
    }

    public void parse(SettingsModel model, DisplayType.ShowBackupProgress object, boolean toModel) {
        if (toModel) {
            model.setDisplayProgress(object.getValue());
            model.setDisplayProgressLocked(object.getLocked());
        }
        else {
            object.setValue(model.isDisplayProgress());
            object.setLocked(model.isDisplayProgressLocked());
        }
    }

    public void parse(SettingsModel model, DisplayType.ShowBackupReport object, boolean toModel) {
        if (toModel) {
            model.setDisplayReport(object.getValue());
            model.setDisplayReportLocked(object.getLocked());
        }
        else {
            object.setValue(model.isDisplayReport());
            object.setLocked(model.isDisplayReportLocked());
        }
    }

    /**
     * Moves the throttling value, its enabled flag and its lock together, because save() marks
     * this one section for either property.
     */
    public void parse(SettingsModel model, PerformanceType.BandwidthThrottling object, boolean toModel) {
        if (toModel) {
            model.setBandwidthThrottling(object.getThrottling());
            model.setBandwidthThrottlingEnabled(object.getEnabled());
            model.setBandwidthThrottlingLocked(object.getLocked());
        }
        else {
            object.setThrottling(model.getBandwidthThrottling());
            object.setEnabled(model.isBandwidthThrottlingEnabled());
            object.setLocked(model.isBandwidthThrottlingLocked());
        }
    }

    public void parse(SettingsModel model, PerformanceType.ProcessPriority object, boolean toModel) {
        if (toModel) {
            model.setProcessPriority(object.getValue());
            model.setProcessPriorityLocked(object.getLocked());
        }
        else {
            object.setValue(model.getProcessPriority());
            object.setLocked(model.isProcessPriorityLocked());
        }
    }

    /**
     * Does nothing in either direction, but because this overload exists the disk throttling
     * element is neither logged as unhandled nor descended into.
     */
    public void parse(SettingsModel model, PerformanceType.DiskThrottling object, boolean toModel) {
    }

    public void parse(SettingsModel model, PerformanceType.DiskSpaceBuffer object, boolean toModel) {
        if (toModel) {
            model.setReservedDiskSpace(object.getValue());
            model.setReservedDiskSpaceLocked(object.getLocked());
        }
        else {
            object.setValue(model.getReservedDiskSpace());
            object.setLocked(model.isReservedDiskSpaceLocked());
        }
    }

    public void parse(SettingsModel model, PerformanceType.Batching object, boolean toModel) {
        if (toModel) {
            model.setBatchingEnabled(object.getValue());
            model.setBatchingLocked(object.getLocked());
        }
        else {
            object.setValue(model.isBatchingEnabled());
            object.setLocked(model.isBatchingLocked());
        }
    }

    /**
     * Elements matched by the SettingType interface land here and are left unchanged in both
     * directions.
     */
    public void parse(SettingsModel model, SettingType object, boolean toModel) {
    }
}
