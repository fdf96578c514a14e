package com.welvolin.continuity.agent.process;

/**
 * Used by {@link ProcessesRunningCondition} and
 * {@link ProcessRunningCondition} to indicate that another {@code Process}
 * was running and therefore this {@code Process} cannot execute.
 */
public class ProcessRunningException extends ProcessExecutionException {
    /**
     * Either array may be null, depending on the constructor used; getMessage treats null as
     * nothing to list.
     */
    private Process[] runningProcesses;
    private String[] runningProcessIds;
    /**
     * The expanded message is built on the first getMessage call and cached. The arrays are held
     * by reference, so changes made to them after that call do not show in the message.
     */
    private String myMessage;

    /**
     * Construct using just a basic error {@code message}.
     * 
     * @param message
     */
    public ProcessRunningException(String message) {
        super(message);
    }

    /**
     * Construct using a basic error {@code message} and a list of the
     * {@code runningProcesses}.
     * 
     * @param message
     * @param runningProcesses
     */
    public ProcessRunningException(String message, Process[] runningProcesses) {
        super(message);
        this.runningProcesses = runningProcesses;
    }

    /**
     * Construct using a basic error {@code message} and a list of the
     * {@code runningProcessIds}.
     * 
     * @param message
     * @param runningProcessIds
     */
    public ProcessRunningException(String message, String[] runningProcessIds) {
        super(message);
        this.runningProcessIds = runningProcessIds;
    }

    /**
     * Construct using a basic error {@code message} and a list of the
     * {@code runningProcesses} and {@code runningProcessIds}.
     * 
     * @param message
     * @param runningProcesses
     * @param runningProcessIds
     */
    public ProcessRunningException(String message, Process[] runningProcesses, String[] runningProcessIds) {
        super(message);
        this.runningProcesses = runningProcesses;
        this.runningProcessIds = runningProcessIds;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Expands the message to contain the list of the
     * {@code runningProcesses} and {@code runningProcessIds} (if either is
     * not-null).
     */
    @Override
    public String getMessage() {
        // With neither list given, the plain message is returned unchanged.
        if (runningProcesses == null && runningProcessIds == null) {
            return super.getMessage();
        }

        if (myMessage == null) {
            StringBuilder strB = new StringBuilder();
            String delim = ", ";
            if (runningProcesses != null) {
                for (Process process : runningProcesses) {
                    strB.append(process.processId());
                    strB.append(delim);
                }
            }
            if (runningProcessIds != null) {
                for (String processId : runningProcessIds) {
                    strB.append(processId);
                    strB.append(delim);
                }
            }
            // Strip the trailing delimiter, if anything was appended
            if (strB.length() >= delim.length()) {
                // For example, ids "a" and "b" build "a, b, ", and removing the last two
                // characters leaves "a, b".
                strB.delete(strB.length() - delim.length(), strB.length());
            }

            // Non-null but empty arrays still add the suffix, giving "... - Running processes[]".
            myMessage = super.getMessage() + " - Running processes[" + strB.toString() + "]";
        }
        return myMessage;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through.
     */
    public Process[] getRunningProcesses() {
        return runningProcesses;
    }

    public String[] getRunningProcessIds() {
        return runningProcessIds;
    }
}
