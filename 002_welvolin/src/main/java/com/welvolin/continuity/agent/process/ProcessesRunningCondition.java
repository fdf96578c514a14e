package com.welvolin.continuity.agent.process;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ProcessCondition} that prevents a {@link Process} from executing if
 * any other watched processes are already running. Uses the
 * {@link ProcessRegistry} to determine if each watched {@link Process} is
 * current running.
 * <p>
 * Multiple {@code Process} instances and/or {@code processId} values can be
 * added to this condition. If any one of them is running, this
 * {@code Condition} indicates that a {@code Process} may not execute.
 * <p>
 * An optional pre-condition may also be given; if it does not allow
 * execution, neither does this {@code Condition}.
 */
public class ProcessesRunningCondition implements ProcessCondition<Process> {
    private ProcessCondition<Process> preCondition;
    /**
     * Both lists are created on the first add; null means nothing was added. Duplicates are kept.
     */
    private List<String> processIds;
    private List<Process> processes;
    /**
     * Set by executeAllowed and read by throwException, so throwException reports what the most
     * recent executeAllowed call on this instance found. Before any call it is false.
     */
    private boolean preConditionAllowed;
    private Process[] runningProcesses;
    private String[] runningProcessIds;

    /**
     * Construct this {@code Condition}. Manually add processes to this
     * {@code Condition} using {@link #addProcess(Process)} and
     * {@link #addProcess(String)}.
     * <p>
     * Note that this {@code Condition} will allow execution if there are no
     * processes added to this {@code Condition}
     */
    public ProcessesRunningCondition() {
        super();
    }

    /**
     * Construct this {@code Condition} and specify a pre-condition.
     * <p>
     * Manually add processes to this {@code Condition} using
     * {@link #addProcess(Process)} and {@link #addProcess(String)}.
     * 
     * @param preCondition A condition that must also be met before execution
     *            is allowed
     */
    public ProcessesRunningCondition(ProcessCondition<Process> preCondition) {
        super();
        this.preCondition = preCondition;
    }

    /**
     * Adds a specific {@code processId} to watch.
     * 
     * @param processId The {@code processId} of a different process to examine.
     *            If this processId is already added, a second entry will be
     *            added
     */
    public void addProcess(String processId) {
        if (processId == null) {
            throw new IllegalArgumentException("processId may not be null");
        }

        if (this.processIds == null) {
            this.processIds = new ArrayList<String>();
        }

        processIds.add(processId);
    }

    /**
     * Adds a specific {@link Process} to watch.
     * 
     * @param process The {@link Process} to examine. Each process is watched by
     *            presence in the {@link ProcessRegistry} to see if the process
     *            is running or not.
     */
    public void addProcess(Process process) {
        if (process == null) {
            throw new IllegalArgumentException("process may not be null");
        }

        if (this.processes == null) {
            this.processes = new ArrayList<Process>();
        }

        processes.add(process);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns false if any of the {@link Process} instances or
     * {@code processId} values being watched have started but not completed.
     */
    @Override
    public boolean executeAllowed(Process process) {
        // Reset on every call so results from an earlier evaluation do not reach throwException.
        preConditionAllowed = true;
        List<Process> runningProcessesL = new ArrayList<Process>();
        List<String> runningProcessIdsL = new ArrayList<String>();

        if (preCondition != null) {
            if (!preCondition.executeAllowed(process)) {
                preConditionAllowed = false;
            }
        }

        // When the pre-condition refuses, the watched processes are not checked, so both result
        // arrays end up empty.
        if (preConditionAllowed) {
            if (processes != null) {
                for (Process p : processes) {
                    if (ProcessRegistry.isProcessRunning(p)) {
                        runningProcessesL.add(p);
                    }
                }
            }

            if (processIds != null) {
                for (String processId : processIds) {
                    if (ProcessRegistry.isProcessRunning(processId)) {
                        runningProcessIdsL.add(processId);
                    }
                }
            }
        }

        // Both arrays are always assigned, even when empty, so throwException never passes null
        // lists on.
        runningProcesses = runningProcessesL.toArray(new Process[runningProcessesL.size()]);
        runningProcessIds = runningProcessIdsL.toArray(new String[runningProcessIdsL.size()]);

        if (!preConditionAllowed) {
            return false;
        }

        // With nothing watched, execution is allowed. The process argument only goes to the
        // pre-condition and is never compared with the watched entries.
        return (runningProcesses == null || runningProcesses.length <= 0) &&
                (runningProcessIds == null || runningProcessIds.length <= 0);
    }

    /**
     * {@inheritDoc}
     * <p>
     * If this method is called a pre-condition has failed or one or more
     * Processes are still running.
     */
    @Override
    public void throwException(Process process) throws ProcessExecutionException {
        // If executeAllowed was never called, preConditionAllowed is still false and this reports
        // a PreConditionException.
        if (!preConditionAllowed) {
            throw new PreConditionException("A Pre-Condition prohibited execution of process '" + process.processId()
                    + "'", preCondition);
        }

        throw new ProcessRunningException("Another running process prohibited execution of process '"
                + process.processId() + "'", runningProcesses, runningProcessIds);
    }

    @Override
    public String toString() {
        StringBuilder strB = new StringBuilder();
        String delim = ", ";
        if (processes != null) {
            for (Process process : processes) {
                strB.append(process.processId());
                strB.append(delim);
            }
        }
        if (processIds != null) {
            for (String processId : processIds) {
                strB.append(processId);
                strB.append(delim);
            }
        }
        // Strip the trailing delimiter, if anything was appended
        if (strB.length() >= delim.length()) {
            strB.delete(strB.length() - delim.length(), strB.length());
        }
        // Without a pre-condition, this prints "null".
        return this.getClass().getSimpleName() + ": Process pre-condition='" + preCondition
                + "', Running processes prohibited='" + strB.toString() + "'";
    }
}
