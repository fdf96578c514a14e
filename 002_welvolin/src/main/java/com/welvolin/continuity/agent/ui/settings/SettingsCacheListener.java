package com.welvolin.continuity.agent.ui.settings;

/**
 * Allows clients to listen for any policy document changes.
 */
public interface SettingsCacheListener {

  /**
   * Called when the policy document changes.
   *
   * @param eventSource Indicates the {@link com.welvolin.continuity.agent.ui.settings.SettingsCache} Service that has fired the event.
   */
  public void settingsCacheUpdated(SettingsCache eventSource);

}
