// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.builder;

import org.springframework.binding.form.FormModel;

/** Gives the interceptor for the controls of a form model. */
public interface FormComponentInterceptorFactory {
    FormComponentInterceptor getInterceptor(FormModel formModel);
}
