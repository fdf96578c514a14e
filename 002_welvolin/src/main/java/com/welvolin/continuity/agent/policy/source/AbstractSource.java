package com.welvolin.continuity.agent.policy.source;

import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlValidationError;

/**
 * Template for policy sources. Subclasses supply readDocument(); this class adds optional schema
 * validation and the id/revision comparison.
 */
public abstract class AbstractSource implements Source {

  private boolean validated;
  
  public AbstractSource() {
    this(false);
  }

  public AbstractSource(boolean validated) {
    this.validated = validated;
  }
  
  public void setValidated(boolean validated) {
    this.validated = validated;
  }
  
  public boolean isValidated() {
    return this.validated;
  }
  
  /**
   * A null from readDocument() is returned without validation. When validation is on, an invalid
   * document throws instead of being returned.
   */
  public PolicyDocument read() throws SourceException {
    PolicyDocument doc = readDocument();
    // SourcePolicyValidationException is a subclass of SourceException,
    // so validation errors are covered by the method signature.
    if (validated && doc != null) {
      validate(doc);
    }
    return doc;
  }

  /**
   * Reads the whole document again rather than using a cached copy. A source with no document
   * never counts as newer. existingDoc must be non-null and hold a policy.
   */
  public boolean containsNewer(PolicyDocument existingDoc) throws SourceException {
    //we need to refresh the ids
    PolicyDocument sourceDoc = readDocument();
    if (sourceDoc == null) {
      return false;
    }
    //if the ids don't match then the new doc is probably valid so take it
    if (sourceDoc.getPolicy().getId() != existingDoc.getPolicy().getId()) {
      return true;
    }
    //if the id's match the revisions must match too
    if (sourceDoc.getPolicy().getRevision() > existingDoc.getPolicy().getRevision()) {
      return true;
    }
    return false;
  }
  
  /**
   * 
   * @return PolicyDocument the new document or null if not found
   * @throws SourceException 
   */
  protected abstract PolicyDocument readDocument() throws SourceException;
  
  protected void validate(PolicyDocument doc) throws SourcePolicyValidationException {
     ArrayList<XmlValidationError> validationErrors = new ArrayList<XmlValidationError>();
      XmlOptions validationOptions = new XmlOptions();
      validationOptions.setErrorListener(validationErrors);

      // The listener collects every error, not just the first, and the messages are joined with
      // CRLF.
      if (!doc.validate(validationOptions)) {
        StringBuffer buf = new StringBuffer();
        for (Object error : validationErrors) {

          if (buf.length() > 0) {
            buf.append("\r\n");
          }
          if (error instanceof XmlValidationError) {
            buf.append(((XmlValidationError) error).getMessage());
          }
          else if (error instanceof XmlError) {
            XmlError e = (XmlError) error;
            buf.append(e.getMessage());
          }
        }
        throw new SourcePolicyValidationException(buf.toString());
      }    
  }
}
