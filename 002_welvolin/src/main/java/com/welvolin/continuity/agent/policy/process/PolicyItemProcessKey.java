/*
 * Names the slots inside one policy's parameter set: where the policy is read from, where it is
 * written, and the parsed policy itself.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.process.ProcessKey;

public enum PolicyItemProcessKey implements ProcessKey {
  SOURCE("SOURCE"),
  DESTINATION("DESTINATION"),
  POLICY("POLICY");

  private String key;

  PolicyItemProcessKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return this.key;
  }
}
