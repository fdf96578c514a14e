package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.server.deployment.message.TaskExecutionControlRequest;
import com.welvolin.continuity.server.deployment.message.TaskExecutionControlResponse;
import com.welvolin.continuity.server.guard.DownloadServerGuardMonitor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles task control notifications. A <code>requestRetry</code> command is answered with a delay the client should
 * wait before retrying, calculated from the number of attempts and the active download sessions. After
 * {@link #MAX_ATTEMPTS} attempts the request is rejected with a delay of <code>-1</code>.
 */
@Component
public class TaskControlDispatcher extends BaseTaskDispatcher<TaskExecutionControlRequest, TaskExecutionControlResponse> {

    public static final String CONTROL = "/notification/control(\\.php)?";

    private static final int MAX_ATTEMPTS = 3;

    /** Keeps the retry attempts per task id, bounded by an LRU cache. */
    private Map<Integer, DownloadInformation> activeDownloads = Collections.synchronizedMap(new LRUCache<Integer, DownloadInformation>(50, 500));

    // this spreads the delay over a RANDOM period
    private DelayCalculator delaySpreadCalculator = new RandomizedDelayCalculator();

    @Autowired
    private DownloadServerGuardMonitor downloadServerGuardMonitor;

    public TaskControlDispatcher() {
        super();
    }

    public TaskControlDispatcher(final DeploymentDao deploymentDao, final DownloadServerGuardMonitor downloadServerGuardMonitor) {
        super(deploymentDao);
        this.downloadServerGuardMonitor = downloadServerGuardMonitor;
    }

    @Override
    protected TaskExecutionControlResponse handle(final TaskExecutionControlRequest message) {
        Integer id;
        try {
            id = extractId(message);
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task control request is not well formatted.");
        }

        String command = message.getCommand();
        if ("requestRetry".equalsIgnoreCase(command)) {
            return delay(id, command, message);
        } else {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task control request is not well formatted.");
        }
    }

    /**
     * Calculates the retry delay for at most {@link #MAX_ATTEMPTS} attempts. After that, the request is rejected with a delay of
     * <code>-1</code>.
     */
    private TaskExecutionControlResponse delay(final Integer id, final String command, final TaskExecutionControlRequest message) {
        Integer attempts = attempts(id);
        if (attempts > MAX_ATTEMPTS) {
            return response(-1L);
        }

        long delay = delaySpreadCalculator.calculateDelay(attempts, downloadServerGuardMonitor.numberOfActiveSessions(),
                downloadServerGuardMonitor.maximumUserSessions());
        LOG.info(String.format("Received task control (retryRequest) notification for task id '%s', attempt count '%s', delaying '%s ms'", id,
                attempts, delay));
        return response(delay);
    }

    /**
     * Keeps count of the client activities.
     */
    private Integer attempts(final Integer id) {
        // yes, we create an object if none was found
        DownloadInformation downloadInformation = activeDownloads.get(id);
        if (downloadInformation == null) {
            downloadInformation = new DownloadInformation();
            activeDownloads.put(id, downloadInformation);
        }
        return downloadInformation.incrementAttempts();
    }

    private TaskExecutionControlResponse response(final long delay) {
        TaskExecutionControlResponse response = response(HttpServletResponse.SC_OK, "OK");
        response.setDelay(delay);
        return response;
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(CONTROL);
    }

    public static class DownloadInformation {
        private int attempts;

        public int getAttempts() {
            return attempts;
        }

        public int incrementAttempts() {
            attempts++;
            return attempts;
        }

    }

    public class LRUCache<K, V> extends LinkedHashMap<K, V> {
        private static final long serialVersionUID = 1L;
        private static final float LOAD_FACTOR = 0.75f;
        private static final boolean ACCESS_ORDER = true;
        private final int maxSize;

        public LRUCache(final int initialSize, final int maxSize) {
            super(initialSize, LOAD_FACTOR, ACCESS_ORDER);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
            return this.size() > maxSize;
        }
    }

}
