package com.welvolin.continuity.agent.model;

/**
 * Thrown when a required data model provider is missing.
 */
public class ModelProviderMissingException extends Exception {
   /**
    * Constructor
    */
   public ModelProviderMissingException() {
     // This is a checked exception, so callers must catch or declare it.
     super();
   }
   
   /**
    * Constructor
    * @param msg Message
    */
   public ModelProviderMissingException(String msg) {
	super(msg);
  }
}
