package com.welvolin.continuity.agent.scheduler;

/** count down/up timer options */
public interface Options {
    /**Gets the action name to be displayed to user.
     *
     * @return Returns the action name
     */
    String getActionName();


    /**Indicate whether to use count down or count up timer.
     *
     * @return Returns true to use count down timer, false to use count up timer.
     */
    boolean useCountDown();


    /**Gets the start value for count down/up timer.
     */
    int getStartValue();


    /**Gets the message prefix of the count down/up timer.
     *
     * @return Returns message prefix
     */
    String getMessagePrefix();
    
    
    /**Gets the message suffix of the count down/up timer.
     *
     * @return Returns message suffix
     */
    String getMessageSuffix();
}
