// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.validation;

/** Told when validation results change. */
public interface ValidationListener {
    void validationResultsChanged(ValidationResults results);
}
