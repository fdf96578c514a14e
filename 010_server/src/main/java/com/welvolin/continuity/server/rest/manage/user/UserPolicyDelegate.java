package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserPolicyDelegate
{
   @Autowired private RemotePolicyService policyService;

   /**
    * When useGroupPolicy is true, policyId is ignored and the group's policy is returned without
    * being associated to the user.
    */
   public PolicyKey assignPolicy(User user, boolean useGroupPolicy, Integer policyId)
   {
      if(useGroupPolicy)
      {
         // An id of -1 marks an unsaved user, which cannot have associations yet.
         boolean newUser = user.getId() == -1;

         if(!newUser)
            removeAllUserPolicyAssociations(user);

         return policyService.findPolicyByGroup(user.getGroup().getId());
      }
      else
      {
         return policyService.associatePolicyToUser(policyId, user.getId());
      }
   }

   private void removeAllUserPolicyAssociations(User user)
   {
      PolicyKey originalPolicyKey = policyService.findPolicyByUser(user.getId());
      if(originalPolicyKey != null)
      {
         Collection<PolicyUserKey> policyUsers = policyService.findUsersByPolicy(originalPolicyKey.getId());
         if(policyUsers != null)
         {
            // Collects every other user on the user's policy. For users 3, 7 and 9 with user 7
            // removed, the list is [3, 9].
            List<Integer> remapUsers = new ArrayList<Integer>();
            for (PolicyUserKey policyUser : policyUsers)
            {
               if(policyUser.getId() != user.getId())
                  remapUsers.add(policyUser.getId());
            }

            int[] remapUserIds = new int [remapUsers.size()];

            for (int i = 0; i < remapUsers.size(); i++)
               remapUserIds[i] = remapUsers.get(i);

            // Now to remove users from the policy, we have to first remove all users from the policy and re-add
            // the ones we want to keep
            policyService.associatePolicyToUsers(originalPolicyKey.getId(), new int[0]);
            // Between these two calls the policy has no users. An empty list leaves it that way.
            policyService.associatePolicyToUsers(originalPolicyKey.getId(), remapUserIds);
         }
      }
   }


   /**
    * In some cases we 'take out' the policy in place. These cases occur when either the policy assignment is being pushed out to
    * other users (such as in cases where the policy is shifted around or users groups get reassigned). In these cases, the user
    * assignment itself remains unchanged.
    *
    * Regardless of what method is in place, the important thing is that the ASSIGNMENT is preserved.
    */
   public PolicyKey reassignPolicy(User user)
   {
      // Re-associates the same user policy. For a user on group policy, it returns the policy of
      // the user's current group.
      PolicyAssignment policyAssignment = getPolicyAssignment(user);
      return assignPolicy(user, policyAssignment.isGroupPolicy(), policyAssignment.getPolicyKey().getId());
   }

   /**
    * Get the true policy assignment. This is NOT to be mixed up with the policy that the user actually has (depending on
    * how the policies work). This method formalizes the user-policy assignments.
    */
   public PolicyAssignment getPolicyAssignment(User user)
   {
      PolicyKey policyKey = policyService.findPolicyByUser(user.getId());
      if(policyKey != null)
         return new PolicyAssignment(false, policyKey);
      else
      {
         // Falls back to the group policy only when no user policy exists. If neither exists, a
         // RuntimeException is thrown.
         policyKey = policyService.findPolicyByGroup(user.getGroup().getId());
         if(policyKey != null)
            return new PolicyAssignment(true, policyKey);
         else
            throw new RuntimeException("Unable to obtain policy assignment for user.");
      }
   }

   public static class PolicyAssignment
   {
      private Boolean groupPolicy;
      private PolicyKey policyKey;

      public PolicyAssignment(Boolean groupPolicy, PolicyKey policyKey)
      {
         this.groupPolicy = groupPolicy;
         this.policyKey = policyKey;
      }

      public Boolean getGroupPolicy()
      {
         return groupPolicy;
      }

      public boolean isGroupPolicy()
      {
         // A null groupPolicy would throw when unboxed here. getPolicyAssignment always passes
         // true or false.
         return groupPolicy;
      }

      public PolicyKey getPolicyKey()
      {
         return policyKey;
      }
   }
}
