package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.policy.selection.Selection;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Watches the folders under the given roots, new folders included, and tells the listener of each
 * file created, modified or deleted in them. Folders that the selection leaves out entirely are
 * not watched.
 */
public class RecursiveWatcher {

    private static final Logger log = Logger.getLogger(RecursiveWatcher.class);

    public interface WatchListener {

        void watchStarted();

        void watchEventOccurred(Path path, WatchEvent.Kind kind);
    }

    private final Path[] roots;

    private volatile Selection selection;

    private final WatchListener listener;

    private final Map<WatchKey, Path> keys = new HashMap<WatchKey, Path>();

    private WatchService watchService;

    private Thread thread;

    public RecursiveWatcher(Path[] roots, Selection selection, WatchListener listener) {
        this.roots = roots;
        this.selection = selection;
        this.listener = listener;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    /**
     * Registers the folders, then watches on a thread of its own.
     */
    public synchronized void start() throws IOException {
        watchService = FileSystems.getDefault().newWatchService();
        for (Path root : roots) {
            register(root);
        }
        thread = new Thread(new Runnable() {
            public void run() {
                watch();
            }
        }, "RecursiveWatcher");
        thread.setDaemon(true);
        thread.start();
        listener.watchStarted();
    }

    public synchronized void stop() throws IOException {
        if (watchService != null) {
            watchService.close();
            watchService = null;
        }
    }

    private void register(Path root) throws IOException {
        if (!Files.isDirectory(root)) {
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                if (selection != null && !selection.getSelectionStatus(dir.toFile()).isSelected()
                        && !selection.containsIncludeChildren()) {
                    return FileVisitResult.SKIP_SUBTREE;
                }
                keys.put(dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
                        StandardWatchEventKinds.ENTRY_DELETE), dir);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) {
                return FileVisitResult.CONTINUE;
            }
        });
    }

    private void watch() {
        WatchService service = watchService;
        try {
            while (true) {
                WatchKey key = service.take();
                Path dir = keys.get(key);
                for (WatchEvent<?> event : key.pollEvents()) {
                    if (event.kind() == StandardWatchEventKinds.OVERFLOW || dir == null) {
                        continue;
                    }
                    Path path = dir.resolve((Path) event.context());
                    if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(path)) {
                        try {
                            register(path);
                        } catch (IOException e) {
                            log.warn("Could not watch folder " + path, e);
                        }
                    }
                    try {
                        listener.watchEventOccurred(path, event.kind());
                    } catch (RuntimeException e) {
                        log.warn("Watch listener failed on " + path, e);
                    }
                }
                if (!key.reset()) {
                    keys.remove(key);
                }
            }
        } catch (ClosedWatchServiceException e) {
            // stopped
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
