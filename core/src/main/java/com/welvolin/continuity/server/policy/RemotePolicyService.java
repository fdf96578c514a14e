package com.welvolin.continuity.server.policy;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.domain.policy.PolicySchemaKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import java.util.Collection;
import java.util.List;

/**
 * Remote interface of RemotePolicyServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemotePolicyService {

    PolicyKey storePolicy(PolicyKey policyKey, byte[] xml, int schemaId);

    PolicyKey associatePolicyToGroup(int policyId, int groupId);

    byte[] findPolicy(int policyId, int schemaId);

    Collection<PolicyKey> findPolicies();

    Collection<PolicyGroupKey> findGroupsByPolicy(int policyId);

    void deletePolicy(int policyId);

    byte[] getDefaultPolicy(int schemaId);

    PolicyKey getDefaultPolicy();

    PolicyKey findPolicyByGroup(int groupId);

    void storePolicyName(PolicyKey policyKey);

    PolicyKey associatePolicyToGroups(int policyId, int[] groupIds);

    PolicyKey associatePolicyToUsers(int policyId, int[] userId);

    PolicyKey associatePolicyToUser(int policyId, int userId);

    Collection<PolicyUserKey> findUsersByPolicy(int policyId);

    PolicyKey findPolicyByUser(int userId);

    int storeNextRevisionNumber(int policyId, int schemaId);

    PolicyRevisionKey findLatestPolicyRevision(String userName, int schemaId);

    byte[] findPolicy(PolicyRevisionKey key);

    PolicyRevisionKey findLatestPolicyRevision(int userId, int groupId, int schemaId) throws ServiceException;

    byte[] findPolicySchemaByVersion(String version) throws ServiceException;

    PolicySchemaKey storePolicySchema(PolicySchemaKey policySchemaKey, byte[] xml) throws ServiceException;

    byte[] exportPolicies(List<Integer> policyIds) throws ServiceException;

    Policy getPolicy(int policyId);

    void importPolicies(byte[] importFile, String[] ignorePolicies, String[] overwritePolicies);

    boolean validatePolicyUniqueByName(String name);

    void createDefaultPolicies();
}
