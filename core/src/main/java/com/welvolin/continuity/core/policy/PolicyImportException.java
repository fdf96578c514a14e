package com.welvolin.continuity.core.policy;

import java.util.List;

/**
 * An import of policies stopped because policies of the same names exist already.
 */
public class PolicyImportException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final List<String> policyClashes;

    public PolicyImportException(List<String> policyClashes) {
        super("Policies exist already: " + policyClashes);
        this.policyClashes = policyClashes;
    }

    /**
     * The names of the imported policies that clash with stored ones.
     */
    public List<String> getPolicyClashes() {
        return policyClashes;
    }
}
