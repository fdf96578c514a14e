package com.welvolin.continuity.core.policy;

/**
 * A policy in an import file is not valid against the policy schema.
 */
public class InvalidImportPolicyXmlException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidImportPolicyXmlException(String message) {
        super(message);
    }
}
