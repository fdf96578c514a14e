package com.welvolin.continuity.agent.process;

/**
 * {@code ProcessCondition} that prevents a {@link Process} from executing if
 * the same process is already running. Uses the {@link ProcessRegistry} to
 * determine if that the {@link Process} is current running.
 */
public class ProcessRunningCondition implements ProcessCondition<Process> {

    /**
     * {@inheritDoc}
     * <p>
     * Returns true only if the specified Process has not already started.
     */
    @Override
    public boolean executeAllowed(Process process) {
        // A null process reaches the registry and raises IllegalArgumentException instead of
        // returning a result.
        return !ProcessRegistry.isProcessRunning(process);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Throws a {@link ProcessRunningException} naming the process that was
     * already running.
     */
    @Override
    public void throwException(Process process) throws ProcessExecutionException {
        // Never returns normally; it always throws, naming the refused process.
        throw new ProcessRunningException("Process '" + process.processId()
                + "' could not be executed, the process was already running");
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
