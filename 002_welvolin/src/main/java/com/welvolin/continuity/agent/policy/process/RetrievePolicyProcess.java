/*
 * Reads a policy document from a source and stores it back into the same parameter set the source
 * came from. The key given to the constructor picks that set, for example EXISTING or NEW, so one
 * class serves both the existing and the new policy.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.source.Source;
import com.welvolin.continuity.agent.process.ProcessParameters;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class RetrievePolicyProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(RetrievePolicyProcess.class);

  private PolicyProcessKey policyKey;

  public RetrievePolicyProcess(PolicyProcessKey policyKey) {

    this.policyKey = policyKey;
  }

  public void execute() {

    try {
      ProcessParameters policyParams = (ProcessParameters) getSharedState().get(this.policyKey, ProcessParameters.class, false);
      Source source = (Source) policyParams.get(PolicyItemProcessKey.SOURCE, Source.class, false);
      PolicyDocument doc = readPolicy(source);
      policyParams.set(PolicyItemProcessKey.POLICY, doc);
      log.debug("Completed reading policy source");
    }
    catch (Exception e) {

      // Any failure, including a missing parameter set or source, is recorded on the process
      // instead of being thrown, so a surrounding aggregate can report it.
      this.setException(e);
    }
  }

  protected PolicyDocument readPolicy(Source source) throws Exception {

    if (source == null) {

      throw new IllegalArgumentException("The source cannot be null");
    }

    log.debug("Retrieving the policy from source : " + source.toString());

    // Validation only affects logging here; read is called the same way in both cases.
    if (source.isValidated()) {

      log.debug("The source has validation turned on");
    }
    return source.read();
  }
}
