/*
 * Loads every policy and publishes it for display. doExecuteCommand delegates to the single
 * AsyncViewPolicies executor created in the constructor. Its executeInWorker wraps each PolicyKey
 * from the policy service in a PolicyCompositeView and publishes a DisplayPoliciesEvent whose
 * PoliciesResult carries the policy name column and the option view. Failures are published as an
 * ExceptionEvent rather than thrown.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayPoliciesEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.policy.PoliciesResult;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.policy.PolicyTableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

/**
 * Retrieves and provides the list of all policies.
 */
public class ListAllPoliciesCommand extends ActionCommand
{
    private RemotePolicyService policyService;
    private OptionView optionView;
    private AsyncViewPolicies command;
    private List<GroupCompositeView> groups;

    /**
     * A single column, the policy name, shared by every result this command publishes.
     */
    private TableColumnSpec[] columnSpec = new TableColumnSpec[] {
        PolicyTableColumnSpec.POLICY_NAME.getColumnSpec()
    };

    /**
     * Constructor.
     */
    public ListAllPoliciesCommand(OptionView optionView, RemotePolicyService policyService)
    {
        this.optionView = optionView;
        this.policyService = policyService;
        // One executor instance is created here and reused on every execution.
        command = new AsyncViewPolicies();
    }

    public String getSecurityControllerId()
    {
        return "adminController";
    }

    protected void doExecuteCommand()
    {
        command.execute();
    }

    /**
     * Inner class. Retrieves all policies in background process.
     */
    private class AsyncViewPolicies extends AbstractWorkerActionCommandExecutor
    {
        /**
         * Passed as the first argument of each PoliciesResult.
         */
        private static final String ID = "displayPoliciesCommandExecutor";

        protected void executeInWorker()
        {
            try
            {
                // The policies are fetched inside the try, so a service failure becomes an
                // ExceptionEvent instead of a thrown exception.
                ApplicationContextUtils.publishEvent(new DisplayPoliciesEvent(
                    new PoliciesResult(ID, getAllPolicies(), columnSpec, optionView)
                ));
            }
            catch(Exception e)
            {
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            }
        }

        /**
         * Nothing is left to do after the worker ends, since the result has already been delivered
         * by event.
         */
        protected void onFinish()
        {
            /* Do Nothing */
        }

        protected Collection<PolicyCompositeView> getAllPolicies() throws Exception
        {
            Collection<PolicyCompositeView> pcviews = new ArrayList<PolicyCompositeView>();
            Collection<PolicyKey> policies = policyService.findPolicies();
            // Keeps the order of the service's collection; an empty collection yields an empty
            // list, which is still published.
            for(PolicyKey pkey : policies)
            {
                pcviews.add(new PolicyCompositeView(pkey));
            }
            return pcviews;
        }
    }
}
