package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.destination.DestinationException;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.policy.selection.Selection;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Singleton cache of the settings and selection from the database policy document. Reads load
 * lazily on first use, and registered listeners are told after each reload or selection change.
 */
public class SettingsCache {
  private static final Logger log = Logger.getLogger(SettingsCache.class);
  /**
   * A single static lock guards instance creation and shutdown, and also every refresh and commit.
   * All of these serialize with one another.
   */
  private static final Lock LOCK = new ReentrantLock();
  private static volatile SettingsCache instance;

  // Supported setting names
  public static final String RESTORE_LOCKED = "restore-locked";
  public static final String ENABLE_AGENT_TRAY_ICON = "enable-agent-tray-icon";
  public static final String ENABLE_ENCRYPT_FILES = "enable-encrypt-files";
  public static final String ENABLE_GEOLOCATE = "enable-geolocate";
  public static final String ENABLE_AUTO_REVOKE = "enable-auto-revoke";
  public static final String AUTO_REVOKE_DAYS = "auto-revoke-days";

  private SettingsType settings;
  private Selection selection;
  private final List<SettingsCacheListener> listeners = Collections.synchronizedList(new ArrayList<SettingsCacheListener>());

  private SettingsCache() {
    // Singleton
  }

  /**
   * Access method for the SettingsCache.
   *
   * @return The instance of the SettingsCache.
   */
  public static SettingsCache getInstance() {
    // Only the first caller takes the lock. Later calls return the existing instance without
    // locking.
    if (instance == null) {
      LOCK.lock();
      try {
        if (instance == null) {
          instance = new SettingsCache();
        }
      } finally {
        LOCK.unlock();
      }
    }
    return instance;
  }

  /**
   * Shutdown the cache and free the current reference to the cache.
   */
  public static void shutdown() {
    LOCK.lock();
    try {
      // The next getInstance builds a new, empty cache. Callers still holding the old instance
      // keep it, along with its listeners and cached values.
      instance = null;
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Searches the current <code>Settings</code> for a <code>Setting</code> with the specified <code>key</code>.  If the <code>Setting</code>
   * is found, the setting <code>value</code> is returned.  A <code>null</code>
   * value is returned when a <code>Setting</code> with the specified <code>key</code> is not found.
   *
   * @param key the <code>Setting</code> key to find the value for.
   * @return the <code>Setting</code> value or <code>null</code> if the <code>Setting</code> does not
   * exist.
   */
  public String getSetting(String key) {
    // The first setting with a matching name wins, so duplicate names after it are ignored. A null
    // key throws NullPointerException. The loop can trigger a load that throws
    // IllegalStateException when no policy document is stored.
    String value = null;
    for (SettingType setting : getSettings().getSettingArray()) {
      if (key.equals(setting.getName())) {
        value = setting.getValue();
        break;
      }
    }

    return value;
  }

  public boolean isRestoreLocked() {
    // An absent setting gives false, because parseBoolean(null) is false.
    return Boolean.parseBoolean(getSetting(RESTORE_LOCKED));
  }

  public boolean isAgentTrayIconEnabled() {
    String value = getSetting(ENABLE_AGENT_TRAY_ICON);
    // The tray icon defaults to enabled when the setting is absent. Any value other than a
    // case-insensitive "true" disables it.
    return value == null ? true : Boolean.parseBoolean(value);
  }

  public boolean isEncryptionEnabled() {
      String value = getSetting(ENABLE_ENCRYPT_FILES);
      // Encryption, geolocation and auto-revoke default to disabled when absent.
      return value == null ? false : Boolean.parseBoolean(value);
  }

  public boolean isGeoLocateEnabled() {
      String value = getSetting(ENABLE_GEOLOCATE);
      return value == null ? false : Boolean.parseBoolean(value);
  }

  public boolean isAutoRevokeEnabled() {
      String value = getSetting(ENABLE_AUTO_REVOKE);
      return value == null ? false : Boolean.parseBoolean(value);
  }
  public int getAutoRevokeDays() {
      String value = getSetting(AUTO_REVOKE_DAYS);
      // An absent setting gives 60. A non-numeric value throws NumberFormatException.
      return value == null ? 60 : Integer.valueOf(value);
  }

  public void addListener(SettingsCacheListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener may not be null");
    }
    listeners.add(listener);
  }

  public void removeListener(SettingsCacheListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener may not be null");
    }
    listeners.remove(listener);
  }

  public void removeAllListeners() {
    // Removing the list from itself empties it.
    listeners.removeAll(listeners);
  }

  /**
   * Will return current SettingsType instance, reloading the cache
   *
   * @return SettingsType instance
   */
  public final SettingsType getSettings() {
    // Loads only if nothing is cached yet. It fails with IllegalStateException when no policy
    // document exists.
    return getSettings(false, true);
  }

  /**
   * Will return current SettingsType instance, reloading the cache is necessary
   *
   * @param refreshAlways if <code>true</code> always recall settings from cache<br>if <code>false</code> only recall settings if
   * they havn't already been configured.
   * @param mustExist     if <code>true</code> throws an {@link IllegalStateException} if the policy document is not found or the current settings
   * have not been initialized<br> if <code>false</code> does nothing.
   * @return SettingsType instance
   * @throws IllegalStateException if the policy document not found and <code>mustExist</code> is set to <code>true</code>
   */
  public final SettingsType getSettings(boolean refreshAlways, boolean mustExist) {
    // With mustExist false and no document stored, the previously cached settings are kept, and
    // they may still be null.
    if (settings == null || refreshAlways) {
      refresh(mustExist);
    }
    return settings;
  }
  
  
  public Selection getSelection() {
      // A missing selection forces a full reload with mustExist true, which also replaces the
      // cached settings.
      if (selection==null)
          refresh();
      return selection;
  }

  /**
   * Will reload cached information in the core <code>Policy</code> is found, if not, throws an {@link IllegalStateException}.
   *
   * @throws IllegalStateException if the policy document not found
   */
  public final void refresh() {
    refresh(true);
  }

  /**
   * Will reload cached information in the core <code>Policy</code> is found, if not, throws an {@link IllegalStateException}.
   *
   * @param mustExist If <code>true</code> causes the refresh to throw an {@link IllegalStateException} when the Policy Document is not stored on this client
   */
  public final void refresh(boolean mustExist) {
    // Listeners are notified while this lock is held. Because the lock is reentrant, a listener
    // may call back into refresh on the same thread.
    LOCK.lock();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Updating settings cache");
      }
      // Read current settings
      AgentPolicyService policyService = new AgentPolicyService();
      PolicyDocument policyDocument = policyService.retrievePolicy(PolicySource.DATABASE_SOURCE, mustExist);
      // Settings and selection are replaced together from the same document before listeners run.
      if (policyDocument != null) {
        settings = policyDocument.getPolicy().getSettings();
        selection = Selection.create(policyDocument.getPolicy().getSelection());
        fireSettingsCacheUpdated();
      } else if (mustExist) {
        throw new IllegalStateException("No policy document to load settings from");
      }
    } catch (ProcessException e) {
      // A ProcessException is rethrown unchecked, whatever mustExist says.
      throw new IllegalStateException("Unable to load settings, failed to retrieve policy document from DatabaseSource", e);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Will commit and persist the current settings in the core <code>Policy</code> if it is found, otherwise does nothing.
   *
   * @throws IllegalStateException if the policy document could not be retrieved or written
   */
  public final void commit() {
     LOCK.lock();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Committing changes made to settings");  
      }
      // get current policy document and update local settings
      AgentPolicyService policyService = new AgentPolicyService();
      // When no document is stored, nothing is written and no refresh or event happens.
      PolicyDocument policyDocument = policyService.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);
      if (policyDocument != null) {
          // getSettings() here may itself load from the database if nothing is cached. After the
          // write, the cache reloads through the reentrant lock and notifies listeners.
          policyDocument.getPolicy().setSettings(getSettings());
          //write policyDoc to database
          PolicyDestination.DATABASE_DESTINATION.getDestination().write(policyDocument);
          //reload settings cache
          SettingsCache.getInstance().refresh();
      }
    } catch (ProcessException e) {
      throw new IllegalStateException("Unable to load settings, failed to retrieve policy document from DatabaseSource", e);
    } catch (DestinationException e) {
       // A write failure is logged and rethrown unchecked. The cache is not reloaded.
       log.error("Failed to commit settings changes", e);
       throw new IllegalStateException("Unable to commit settings, failed to write policy document to DatabaseDestination", e);
    } finally {
      LOCK.unlock();
    }    
  }

  /**
   * Notifies registered listeners that the policy document has changed
   */
  private void fireSettingsCacheUpdated() {
    List<SettingsCacheListener> listenersAsOfNow;
    //as notifying SettingsCacheListeners could modify the listeners collection
    synchronized (listeners) {
      // Copying under the list's own monitor lets listeners add or remove listeners while being
      // notified. Listeners added during this round are not called until the next one.
      listenersAsOfNow = new ArrayList<SettingsCacheListener>(listeners);
    }

    for (SettingsCacheListener listener : listenersAsOfNow) {
      listener.settingsCacheUpdated(this);
    }
  }
  
  public void selectionChanged(SelectionType selection) {
      // Replaces only the selection. The cached settings are left as they are, and the static lock
      // is not taken.
      this.selection = Selection.create(selection);
      fireSettingsCacheUpdated();
  }

    /**
     * Used to contain settings details.
     * <p/>
     * For the current SettingsType and a candidate SettingsType, shows latest changes
     */
    public static class SettingsCacheUpdateStatus {
        /**
         * Either snapshot may be null, and lookups then treat every key as absent.
         */
        private SettingsType previousSettings;
        private SettingsType newSettings;

        /**
         * Create a snapshot of SettingsType.
         *
         * @param previousSettings object with settings before update
         * @param newSettings      object with settings after update
         */
        public SettingsCacheUpdateStatus(SettingsType previousSettings, SettingsType newSettings) {
            this.previousSettings = previousSettings;
            this.newSettings = newSettings;
        }

        /**
         * Checks if a setting has changed.
         *
         * @param key for comparison
         * @return <code>true</code> if changed; <code>false</code> otherwise
         */
        public boolean hasSettingChanged(String key) {
            String previousEncryptionEnabledSetting = getSetting(previousSettings, key);
            String newEncryptionEnabledSetting = getSetting(newSettings, key);

            // The comparison is null-safe and on raw strings. Absent versus present counts as
            // changed, and so does "TRUE" versus "true".
            return !StringUtils.equals(previousEncryptionEnabledSetting, newEncryptionEnabledSetting);
        }

        /**
         * Gets setting from the new SettingType object.
         *
         * @param key for setting
         * @return setting value
         */
        public String getNewSetting(String key) {
            return getSetting(newSettings, key);
        }

        /**
         * Gets boolean value of a setting from the new SettingType object.
         *
         * @param key for setting
         * @return setting value
         */
        public Boolean getNewSettingAsBoolean(String key) {
            return getSettingAsBoolean(newSettings, key);
        }

        /**
         * Gets setting from the previous (old) SettingType object.
         *
         * @param key for setting
         * @return setting value
         */
        public String getPreviousSetting(String key) {
            return getSetting(previousSettings, key);
        }

        /**
         * Gets boolean value of a setting from the previous (old) SettingType object.
         *
         * @param key for setting
         * @return setting value
         */
        public Boolean getPreviousSettingAsBoolean(String key) {
            return getSettingAsBoolean(previousSettings, key);
        }

        /**
         * Gets boolean value of a setting from the specified SettingType object.
         *
         * @param settingsType object containing setting
         * @param key          for setting
         * @return setting value
         */
        private Boolean getSettingAsBoolean(SettingsType settingsType, String key) {
            String setting = getSetting(settingsType, key);
            // Returns false, never null, when the setting or the snapshot is absent.
            if (setting != null && Boolean.parseBoolean(setting)) {
                return true;
            }

            return false;
        }

        /**
         * Gets setting from the SettingType object.
         *
         * @param settings with settings
         * @param key      for setting
         * @return setting value
         */
        private String getSetting(SettingsType settings, String key) {
            if (settings == null) {
                return null;
            }

            String value = null;
            for (SettingType setting : settings.getSettingArray()) {
                // As in the outer lookup, the first matching name wins and a null key throws
                // NullPointerException.
                if (key.equals(setting.getName())) {
                    value = setting.getValue();
                    break;
                }
            }

            return value;
        }
    }
}
