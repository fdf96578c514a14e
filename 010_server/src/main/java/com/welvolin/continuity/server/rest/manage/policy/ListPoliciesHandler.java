/*
 * Serves GET "/policy" by asking the policy service for all policy keys and converting them with
 * Messages.toPolicies into the list response. Neither the request body nor the path matcher is
 * read, so each call returns the full set the service reports.
 */
package com.welvolin.continuity.server.rest.manage.policy;

import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ListPoliciesHandler extends AbstractHandler<Messages.ListPoliciesRequest, Messages.ListPoliciesResponse> {

    /**
     * Accepts "/policy" with an optional query string that starts with "?"; the pattern has no
     * capture group for an id.
     */
    public static final String URL_PATTERN = "/policy(\\?.*)?";


    @Autowired
    private RemotePolicyService policyService;


    @Override
    protected Messages.ListPoliciesResponse execute(RequestWrapper<Messages.ListPoliciesRequest> request, Matcher matcher) throws APIException {
        Collection<PolicyKey> policies = policyService.findPolicies();

        return new Messages.ListPoliciesResponse(Messages.toPolicies(policies));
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
    public Class<Messages.ListPoliciesRequest> getRequestClass() {
        return Messages.ListPoliciesRequest.class;
    }
}
