/*
 * Keys for the shared process state; EXISTING and NEW select a per-policy parameter set, and CRON
 * holds the working cron expression.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.process.ProcessKey;

public enum PolicyProcessKey implements ProcessKey {
  EXISTING("EXISTING"),
  NEW("NEW"),
  POLICY("POLICY"),
  SOURCE("SOURCE"),
  DESTINATION("DESTINATION"),
  CRON("CRON"),
  EXCEPTION("EXCEPTION");

  private String key;

  PolicyProcessKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return this.key;
  }
}
