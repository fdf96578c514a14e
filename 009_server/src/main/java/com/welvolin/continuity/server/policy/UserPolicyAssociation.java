/*
 * Immutable value that links a user name to a policy's id and name; the constructor takes the
 * policy id first, then the user name, then the policy name.
 */
package com.welvolin.continuity.server.policy;

public class UserPolicyAssociation {

    private String userName;
    private int policyId;
    private String policyName;

    public UserPolicyAssociation(int policyId, String userName, String policyName) {
        this.policyId = policyId;
        this.userName = userName;
        this.policyName = policyName;
    }

    public String getUserName() {
        return userName;
    }

    public int getPolicyId() {
        return policyId;
    }

    public String getPolicyName() {
        return policyName;
    }
}
