// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import org.springframework.binding.validation.ValidationListener;

/** Reports a form's validation results somewhere (a message line). */
public interface ValidationResultsReporter extends ValidationListener {
    boolean hasErrors();
}
