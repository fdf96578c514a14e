/*
 * Fetches the user's latest policy revision from a remote policy service and decides whether it
 * supersedes a local copy. readDocument looks up the revision key, then downloads, unzips and
 * parses the policy, while containsNewer compares only the key's id and revision without
 * downloading. The FORCE_POLICY_REFRESH property makes containsNewer report newer until the next
 * successful download clears it.
 */
package com.welvolin.continuity.agent.policy.source;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.policy.PolicyDocument;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.xmlbeans.XmlException;
import org.springframework.remoting.RemoteAccessException;

public class ServerSource extends AbstractSource {

  @Override
  protected PolicyDocument readDocument() throws SourceException {
    byte[] policyBytes = null;
    PolicyRevisionKey revisionKey = null;

    InputStream bytesIn = null;
    try {
      RemotePolicyService policyService = getPolicyService();
      revisionKey = policyService.findLatestPolicyRevision(Property.USERNAME.getValue(), 1);
      if (revisionKey == null) {
        throw new SourceException("Unable to read policy document from server");
      }
      policyBytes = policyService.findPolicy(revisionKey);
    }
    catch (SourceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new SourceException("Unable to read policy document from server", e);
    }
    
    try {
      // A key without policy bytes yields null, which AbstractSource.read returns without
      // validating.
      if (policyBytes == null) {
        return null;
      }
      bytesIn = new GZIPInputStream(new ByteArrayInputStream(policyBytes));
      PolicyDocument policyDocument = PolicyReader.read(bytesIn);
      // The parsed document's id is replaced by the server's policy id, so later containsNewer
      // calls compare against the server's numbering.
      policyDocument.getPolicy().setId(revisionKey.getPolicyId());
      //when the policy is pulled from the server the force refresh bit needs to be switched off
      if (Property.FORCE_POLICY_REFRESH.getBooleanValue()) {
        Property.FORCE_POLICY_REFRESH.setBooleanValue(false);
      }
      return policyDocument;
    }
    catch (IOException e) {
      throw new SourceException("IO error whilst reading policy document", e);
    }
    catch (XmlException e) {
      throw new SourceException("Unable to parse policy document", e);
    }
    finally {
      StreamUtils.close(bytesIn);
    }
  }
  
  @Override
  public boolean containsNewer(PolicyDocument existingDoc) throws SourceException {
    PolicyRevisionKey revisionKey = null;
    try {
      // Any failure of the first lookup causes one retry, and an exception from the retry goes to
      // the outer catches.
      try {
        revisionKey = getPolicyService().findLatestPolicyRevision(Property.USERNAME.getValue(), 1);
      }
      catch (Throwable e) {
        //the second time we should be alright
        revisionKey = getPolicyService().findLatestPolicyRevision(Property.USERNAME.getValue(), 1);
      }
    }
    catch (RemoteAccessException e) {
      throw new SourceException("Unable to connect to server", e); 
    }
    catch (Exception e) {
      throw new SourceException("Unable to determine if server policy is newer", e);
    }
    if (revisionKey == null) {
      throw new SourceException(
          "Unable to determine if server policy is newer: revision key is null");
    }
    // A policy id of -1 from the server is reported as a missing user account.
    if (revisionKey.getPolicyId() == -1) {
      throw new SourceException(
          "Unable to determine if server policy is newer: user account does not exist");
    }
    
    //if the ids don't match then the new doc is probably valid so take it
    if (revisionKey.getPolicyId() != existingDoc.getPolicy().getId()) {
      return true;
    }
    //if the id's match the revisions must match too
    if (revisionKey.getRevision() > existingDoc.getPolicy().getRevision()) {
      return true;
    }
    // A local revision ahead of the server's is an error. Example: local id 5, revision 3; server
    // id 5, revision 4 returns true, revision 2 throws, and revision 3 returns the force-refresh
    // flag.
    if (revisionKey.getRevision() < existingDoc.getPolicy().getRevision()) {
      throw new SourceException(
          "Local policy revision is greater than policy revision returned from Server");
    }
    // With id and revision equal, only a pending forced refresh counts as newer.
    boolean forcePolicyRefresh = Property.FORCE_POLICY_REFRESH.getBooleanValue();
    if (forcePolicyRefresh) {
      return true;
    }
    
    //policy is the same
    return false;
  }
  
  /**
   * readDocument and containsNewer both get the service here, so overriding this replaces the
   * remote lookup for both.
   */
  protected RemotePolicyService getPolicyService() throws Exception {
    return ServiceLocator.getPolicyService();
  }
}
