/*
 * Declares storing a policy document under a key, which returns a key, and retrieving a document
 * either by key or as the default; every method may throw any Exception.
 */
package com.welvolin.continuity.controlcenter.service;

import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.policy.PolicyDocument;

public interface PolicyDocumentService {
    PolicyKey StorePolicy(PolicyKey policyKey, PolicyDocument policyDocument) throws Exception;

    PolicyDocument retrievePolicyDocument(PolicyKey policyKey) throws Exception;

    PolicyDocument retrieveDefaultPolicyDocument() throws Exception;
}
