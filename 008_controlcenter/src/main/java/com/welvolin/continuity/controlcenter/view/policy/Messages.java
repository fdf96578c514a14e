/*
 * Looks up localized text by key, falling back to the key itself when no resource exists.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.MissingResourceException;

public class Messages {
  private Messages() {
  }

  public static String getString(String key) {
    try {
      return ViewUtil.getMessage(key);
    } catch (MissingResourceException e) {
      // The char is concatenated with the string, so a missing key "a.b" yields "!a.b!".
      return '!' + key + '!';
    }
  }
}
