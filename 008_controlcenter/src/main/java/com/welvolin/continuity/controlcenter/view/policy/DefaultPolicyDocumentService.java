/*
 * Adapts a RemotePolicyService to PolicyDocumentService. Reads fetch gzip-compressed policy XML
 * for this client's schema version, decompress it to a string and parse it into a PolicyDocument.
 * Writes pass already-serialized XML bytes through to the remote service unchanged.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.service.PolicyDocumentService;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.continuity.core.util.GZipper;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.policy.PolicyDocument;

/**
 * Retrieves policy documents
 */
public class DefaultPolicyDocumentService implements PolicyDocumentService {

    /**
     * Every read and write goes through this one service supplied at construction.
     */
    private RemotePolicyService policyService;

    public DefaultPolicyDocumentService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    public PolicyDocument retrievePolicyDocument(final PolicyKey policyKey) throws Exception {

        PolicyDocument policyDocument = null;

        // The schema version is fixed to SCHEMA_VERSION_ID so the server returns XML in the form
        // PolicyReader expects.
        byte compressedBytes[] = policyService.findPolicy(policyKey.getId(), PolicySchemaVersion.SCHEMA_VERSION_ID);
        // A null or empty reply means no policy, and the method returns null instead of parsing;
        // exceptions from decompressing or reading propagate to the caller.
        if (compressedBytes != null && compressedBytes.length > 0) {
            String xml = GZipper.decompress(compressedBytes);
            policyDocument = PolicyReader.read(xml);
        }

        return policyDocument;
    }

    public PolicyDocument retrieveDefaultPolicyDocument() throws Exception {

        PolicyDocument policyDocument = null;

        // Same decompress-and-parse path as retrievePolicyDocument, but asks for the default
        // policy, so no key is needed.
        byte compressedBytes[] = policyService.getDefaultPolicy(PolicySchemaVersion.SCHEMA_VERSION_ID);
        if (compressedBytes != null && compressedBytes.length > 0) {
            String xml = GZipper.decompress(compressedBytes);
            policyDocument = PolicyReader.read(xml);
        }

        return policyDocument;
    }

    public PolicyKey StorePolicy(PolicyKey policyKey, PolicyDocument policy) throws Exception {
        // Not supported; always returns null
        return null;
    }

    public PolicyKey storePolicy(PolicyKey policyKey, byte[] policyDocumentXML, int documentSchemaVersion) throws Exception {
        // Unlike the reads, the schema version here comes from the caller; the returned key is
        // whatever the remote service returns.
        return policyService.storePolicy(policyKey, policyDocumentXML, documentSchemaVersion);
    }
}
