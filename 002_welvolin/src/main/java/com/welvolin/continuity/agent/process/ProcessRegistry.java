package com.welvolin.continuity.agent.process;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A static registry capable of determining if certain {@link Process} have
 * begun execution but have not finished execution. Registered locally within
 * the context of one JVM.
 * <p>
 * Can be used by {@link ProcessCondition} to determine if a {@link Process} is
 * allowed to execute given certain conditions. When a {@code Process} executes
 * it should notify this registry that it has started and should provide a
 * {@link Process#processId() processId} indicating what processing is about to
 * occur. Upon completing execution, the {@link Process} should notify the
 * registry again with the same {@code processId}.
 */
public class ProcessRegistry {

    /**
     * Keyed by processId, so registering a second Process with the same id replaces the first, and
     * deregistering either one removes the entry. LOCK serializes register and deregister against
     * each other.
     */
    private static Map<String, Process> processes = new Hashtable<String, Process>();
    private static final Lock LOCK = new ReentrantLock();

    /**
     * Register a {@code Process} that is about to execute.
     * <p>
     * That {@code processId} and {@code Process} will be remembered until
     * {@link #deRegisterProcess(Process)} is called with the same
     * {@code processId}.
     * 
     * @param process
     */
    public static void registerProcess(Process process) {
        if (process == null) {
            throw new IllegalArgumentException("process may not be null");
        }
        LOCK.lock();
        try {
            processes.put(process.processId(), process);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Remove the previously registered {@code processId}
     * <p>
     * If {@code processId} is not currently being remembered, no operation is
     * performed.
     * 
     * @param process
     */
    public static void deRegisterProcess(Process process) {
        if (process == null) {
            throw new IllegalArgumentException("process may not be null");
        }
        LOCK.lock();
        try {
            // The check and remove happen under LOCK, so a register for the same id cannot slip in
            // between them.
            if (processes.containsKey(process.processId())) {
                processes.remove(process.processId());
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Determine if the specified {@code process} is currently executing.
     * 
     * @param process
     * @return true if the {@code process} is currently in the middle of
     *           executing; false otherwise
     */
    public static boolean isProcessRunning(Process process) {
        if (process == null) {
            throw new IllegalArgumentException("process may not be null");
        }
        // Only the id is used, so a different instance with the same processId counts as the same
        // process.
        return isProcessRunning(process.processId());
    }

    /**
     * Determine if the specified {@code processId} is currently executing.
     * <p>
     * A previously registered {@code processId} is a running <b>only if</b> the
     * registered {@link Process} has not completed execution
     * 
     * @param processId
     * @return true if the {@code processId} is currently in the middle of
     *           executing; false otherwise
     */
    public static boolean isProcessRunning(String processId) {
        if (processId == null) {
            throw new IllegalArgumentException("processId may not be null");
        }
        // A registered id counts as running only if the stored Process also reports isRunning();
        // being registered is not enough on its own.
        Process registered = processes.get(processId);
        if (registered != null) {
            // Asks the instance that was registered, not the one the caller passed in.
            return registered.isRunning();
        }
        return false;
    }
}
