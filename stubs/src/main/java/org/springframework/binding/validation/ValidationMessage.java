// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.validation;

import org.springframework.richclient.core.Message;

/** A validation message, tied to a property (null for the whole form). */
public interface ValidationMessage extends Message {
    String getProperty();
}
