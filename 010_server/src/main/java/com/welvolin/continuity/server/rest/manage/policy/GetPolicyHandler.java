/*
 * Serves a GET for one policy whose numeric id comes from the request path, returning its name,
 * its decompressed document text, and the groups and users linked to it. execute first confirms
 * the policy record exists, then fetches the compressed document through retrievePolicyDocument,
 * then turns the group and user keys into id/name maps for the response. Every lookup failure in
 * execute surfaces as the same "does not exist" APIException, including any exception raised while
 * fetching or decompressing the document.
 */
package com.welvolin.continuity.server.rest.manage.policy;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.util.GZipper;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GetPolicyHandler extends AbstractHandler<Messages.GetPolicyRequest, Messages.GetPolicyResponse> {


    /**
     * Group 1 captures the digits of the policy id, and the optional group 2 takes any query
     * string, so "/policy/7?x=1" still yields id 7.
     */
    public static final String URL_PATTERN = "/policy/(\\d+)(\\?.*)?";


    @Autowired
    private RemotePolicyService policyService;


    @Override
    protected Messages.GetPolicyResponse execute(RequestWrapper<Messages.GetPolicyRequest> request, Matcher matcher) throws APIException {

        if (matcher.groupCount() == 0)
            throw new APIException("The policy id path variable has not been specified.");

        // Integer.valueOf throws NumberFormatException, not APIException, when the captured digits
        // are too many to fit in an int.
        Integer id = Integer.valueOf(matcher.group(1));

        Policy policy = policyService.getPolicy(id);

        if (policy == null)
            throw new APIException(String.format("The policy with id '%s' does not exist.", id));

        String policyDocument;

        // Any exception from the fetch is turned into the same not-found message, including the
        // RuntimeException for empty bytes and any failure inside GZipper.decompress.
        try {
            policyDocument = this.retrievePolicyDocument(id);
        } catch (Exception e) {
            throw new APIException(String.format("The policy with id '%s' does not exist.", id));
        }

        if (policyDocument == null)
            throw new APIException(String.format("The policy with id '%s' does not exist.", id));

        // get the groups
        Collection<PolicyGroupKey> policyGroupKeys = policyService.findGroupsByPolicy(id);
        // Each group becomes a map with the keys "id" and "name", so a policy with no groups
        // yields an empty list.
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();

        for (PolicyGroupKey groupKey : policyGroupKeys) {
            HashMap<String, Object> group = new HashMap<String, Object>();
            group.put("id", groupKey.getId());
            group.put("name", groupKey.getName());

            groups.add(group);
        }

        // get the users
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();

        // Users are turned into id/name maps in the same way as groups.
        Collection<PolicyUserKey> policyUserKeys = policyService.findUsersByPolicy(id);

        for (PolicyUserKey userKey : policyUserKeys) {
            HashMap<String, Object> user = new HashMap<String, Object>();
            user.put("id", userKey.getId());
            user.put("name", userKey.getName());

            users.add(user);
        }

        return new Messages.GetPolicyResponse(id, policy.getName(), policyDocument, groups, users);
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(URL_PATTERN);
    }

    @Override
    public String[] getSupportedMethods() {
        return new String[]{"GET"};
    }

    @Override
    public Class<Messages.GetPolicyRequest> getRequestClass() {
        return Messages.GetPolicyRequest.class;
    }

    /**
     * Fetches the stored bytes with a second argument of 1 and gunzips them into a string. Null or
     * zero-length bytes throw instead of being decompressed.
     */
    public String retrievePolicyDocument(Integer id) throws Exception {
        byte[] compressedBytes = policyService.findPolicy(id, 1);

        if (compressedBytes == null || compressedBytes.length <= 0)
            throw new RuntimeException("The policy does not exist.");

        return GZipper.decompress(compressedBytes);
    }
}
