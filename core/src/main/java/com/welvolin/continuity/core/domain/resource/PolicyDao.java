package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicyDocumentRevision;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.domain.policy.PolicySchemaKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;
import java.util.Collection;
import java.util.List;

public interface PolicyDao {
    Collection<PolicyKey> findPolicies() throws PolicyStoreException;

    void storePolicyName(PolicyKey key) throws PolicyStoreException;

    PolicyKey storePolicy(Policy policy, int schemaId) throws PolicyStoreException;

    PolicySchemaKey storePolicySchema(PolicySchema schema) throws PolicyStoreException;

    PolicyKey associatePolicyToGroup(int policyId, int groupId) throws PolicyStoreException;

    void removePolicyFromGroup(int policyId, int groupId) throws PolicyStoreException;

    PolicyKey associatePolicyToGroups(int policyId, int[] groupId) throws PolicyStoreException;

    PolicyKey associatePolicyToUsers(int policyId, int[] userId) throws PolicyStoreException;

    PolicyKey findPolicyByGroup(int groupId) throws PolicyStoreException;

    PolicyKey findPolicyByUser(int userId) throws PolicyStoreException;

    List<Integer> findUsersAttachedDirectlyToAPolicy() throws PolicyStoreException;

    Policy findPolicyByName(String name) throws PolicyStoreException;

    PolicyKey associatePolicyToUser(int policyId, int userId) throws PolicyStoreException;

    void removePolicyFromUser(int policyId, int userId) throws PolicyStoreException;

    PolicySchema findPolicySchemaByVersion(String version) throws PolicyStoreException;

    Collection<PolicyGroupKey> findGroupsByPolicy(int policyId) throws PolicyStoreException;

    Collection<PolicyUserKey> findUsersByPolicy(int policyId) throws PolicyStoreException;

    PolicyDocument findPolicyDocument(int policyId, int schemaId) throws PolicyStoreException;

    void deletePolicy(int policyId) throws PolicyStoreException;

    PolicyDocument getDefaultPolicyDocument(int schemaId) throws PolicyStoreException;

    PolicyKey getDefaultPolicy() throws PolicyStoreException;

    PolicyKey copyPolicy(int policyId, int schemaId, String name) throws PolicyStoreException;

    int findPolicyDocumentId(int policyId, int schemaId) throws PolicyStoreException;

    int storeNextRevisionNumber(int policyId, int schemaId) throws PolicyStoreException;

    PolicyRevisionKey findLatestPolicyRevision(int userId, int groupId, int schemaId) throws PolicyStoreException;

    PolicyDocument findLatestPolicyDocumentForPolicy(int policyId) throws PolicyStoreException;

    void validatePoliciesUniqueByName() throws PolicyStoreException;

    boolean validatePolicyUniqueByName(String name);

    PolicyDocumentRevision findPolicyDocumentRevision(PolicyDocument policyDocument) throws PolicyStoreException;

    Policy getPolicy(Integer policyId);
}
