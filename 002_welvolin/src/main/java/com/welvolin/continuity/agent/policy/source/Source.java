/*
 * Contract for policy sources: read a document, with optional validation, and test whether the
 * source holds a newer one.
 */
package com.welvolin.continuity.agent.policy.source;

import com.welvolin.policy.PolicyDocument;

public interface Source {
  public void setValidated(boolean validated);
  public boolean isValidated();
  public PolicyDocument read() throws SourceException; 
  public boolean containsNewer(PolicyDocument existingDoc) throws SourceException;
}
