/*
 * A Swing ListModel backed by a list of PolicyKey values, copied in iteration order from the
 * constructor's collection. Size and elements are read straight from that list.
 */
package com.welvolin.continuity.controlcenter.view.policy.export;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class ExportPoliciesModel implements ListModel
{
    private List<PolicyKey> policies = new ArrayList<PolicyKey>();

    public ExportPoliciesModel(Collection<PolicyKey> policyKeys)
    {
        for(PolicyKey policyKey : policyKeys)
        {
            // The key named __default__ is renamed in place to the policy.default.name message, so
            // the caller's PolicyKey object changes too. A key with a null name throws
            // NullPointerException here.
            if(policyKey.getName().equals("__default__"))
            {
                policyKey.setName(ViewUtil.getMessage("policy.default.name"));
            }
            policies.add(policyKey);
        }
    }

    public int getSize()
    {
        return policies.size();
    }

    public Object getElementAt(int index)
    {
        return policies.get(index);
    }

    public void addListDataListener(ListDataListener l)
    {
    }

    public void removeListDataListener(ListDataListener l)
    {
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<PolicyKey> getPolicies()
    {
        return policies;
    }

    public void setPolicies(List<PolicyKey> policies)
    {
        // Replaces the backing list by reference; getSize and getElementAt read the new list from
        // then on.
        this.policies = policies;
    }
}
