// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.builder;

import javax.swing.JComponent;

/** Sees the labels and controls that forms create for properties. */
public interface FormComponentInterceptor {
    void processLabel(String propertyName, JComponent label);

    void processComponent(String propertyName, JComponent component);
}
