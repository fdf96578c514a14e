/*
 * Merges the list of named settings from a new policy into the existing one. Both arrays are
 * indexed by name, then a fresh array is built with one entry per name in the new policy. Each
 * entry comes from the new policy when the name is unknown locally or updateObject accepts the
 * pair of flags, and from the existing policy otherwise. Names found only in the existing policy
 * are dropped.
 */
package com.welvolin.continuity.agent.policy.process.settings;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class UpdateNameValueSettingsProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdateNameValueSettingsProcess.class);

  @Override
  public void execute() {
    try {
      PolicyDocument existingPolicyDoc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
      PolicyDocument newPolicyDoc = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);

      SettingsType existingSettings = existingPolicyDoc.getPolicy().getSettings();
      SettingsType newSettings = newPolicyDoc.getPolicy().getSettings();


      Hashtable<String,SettingType> existingSettingsTable = getTable(existingSettings.getSettingArray());
      Hashtable<String,SettingType> newSettingsTable = getTable(newSettings.getSettingArray());

      // Sized from the new table. For existing names {a, b} and new names {b, c}, the result holds
      // b and c, and a is removed. The order follows Hashtable key iteration, not the original
      // array order.
      SettingType[] newExistingSettings = new SettingType[newSettingsTable.size()];
      int i = 0;
      for (String newSettingName : newSettingsTable.keySet()) {
        SettingType newSetting = newSettingsTable.get(newSettingName);
        SettingType existingSetting = existingSettingsTable.get(newSettingName);
        SettingType type;
        if (existingSetting == null || updateObject(existingSetting.getChanged(), newSetting.getApply())) {
          type = newSetting;
        } else {
          type = existingSetting;
        }
        newExistingSettings[i++] = type;

        SettingType updatedSetting = type;
        // The changed flag is cleared only on a setting taken from the new policy.
        if (updatedSetting != existingSetting && updatedSetting.isSetChanged()) {
          updatedSetting.unsetChanged();
        }
      }

      existingSettings.setSettingArray(newExistingSettings);
      // Save policy
      getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingPolicyDoc);

    } catch (ProcessException e) {
      log.error("Unable to get new or existing policy document", e);
    }

  }

  /**
   * Builds a name-to-setting table. A null array gives an empty table, and a later setting with a
   * duplicate name replaces the earlier one. A null name makes Hashtable throw
   * NullPointerException.
   */
  private Hashtable<String, SettingType> getTable(SettingType[] settings) {
    Hashtable<String, SettingType> table = new Hashtable<String, SettingType>();

    if (settings != null) {
      for (SettingType setting : settings) {
        table.put(setting.getName(), setting);  
      }
    }

    return table;
  }
}
