package com.welvolin.continuity.agent.process;

/**
 * Specialised Exception class for when Process pre condition not passed.
 * 
 */
public class PreConditionException extends ProcessExecutionException {

  private ProcessCondition preCondition;
  
  private String myMessage;
  
  /**
   * Constructor
   * 
   * @param message Exception message
   * @param preCondition Condition which failed. Returned in getPreCondition(), and additionally the message displayed getMessage() has the method 'toString()' applied to it
   */
  @SuppressWarnings("unchecked")
  public PreConditionException(String message, ProcessCondition preCondition) {
    super(message);
    this.preCondition = preCondition;
  }
  
  /**
   * @return the preCondition which caused the Exception
   */
  public ProcessCondition getPreCondition() {
    return preCondition;
  }

  /* (non-Javadoc)
   * @see java.lang.Throwable#getMessage()
   */
  public String getMessage() {
    // Without a condition, the plain message is returned.
    if (preCondition == null) {
      return super.getMessage();
    }
    // Built once and cached, so later changes to the condition's toString() are not shown. A null
    // message appears as "null".
    if (myMessage == null) {
      StringBuilder b = new StringBuilder(String.valueOf(super.getMessage()));
      b.append(": Pre-condition='").append(preCondition).append("'");
      myMessage = b.toString();
    }
    return myMessage;
  }
  
}
