/*
 * Base for scanners that run as processes and broadcast scan events: scan() runs the inherited
 * execute(), and subclasses report each accounted or included file and directory through the
 * protected fire methods. Each fire method calls every registered listener in registration order.
 * Listeners live in one synchronized list, shared by the registration methods and the fire
 * methods.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.process.ProcessContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Extends {@link AbstractProcess} for processing a scan, notifying registered {@link ScannerListener}s of the
 * scanned files and directories.
 */
public abstract class AbstractScanner extends AbstractProcess implements Scanner {

    /**
     * Iterating a synchronized list requires holding its lock, which is why each fire method
     * synchronizes on this field. Duplicates are allowed, so a listener added twice is called
     * twice, and remove drops only one occurrence.
     */
    protected final List<ScannerListener> listeners = Collections.synchronizedList(new ArrayList<ScannerListener>());

    public AbstractScanner(final ProcessContext processContext) {
        super(processContext);
    }

    @Override
    public final void scan() throws Exception {
        execute();
    }

    @Override
    public boolean addListener(final ScannerListener listener) {
        // Rejecting null here keeps the fire loops from ever calling a null listener.
        if (listener == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        return listeners.add(listener);
    }

    @Override
    public boolean addListeners(final Collection<ScannerListener> listeners) {
        if (listeners == null) {
            throw new IllegalArgumentException("listeners may not be null");
        }
        return this.listeners.addAll(listeners);
    }

    @Override
    public boolean removeListener(final ScannerListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        return listeners.remove(listener);
    }

    @Override
    public void removeListeners() {
        listeners.clear();
    }

    @Override
    public Collection<ScannerListener> getListeners() {
        // This is a read-only view backed by the live list, not a copy, so later registrations
        // show through it.
        return Collections.unmodifiableCollection(listeners);
    }

    protected void fireAccountingForFile(final File file) {
        // The lock is held for the whole broadcast, so other threads registering listeners wait
        // until it ends. A callback that adds or removes a listener on this same thread can make
        // the loop throw ConcurrentModificationException.
        synchronized (listeners) {
            for (final ScannerListener listener : listeners) {
                listener.accountingForFile(file);
            }
        }
    }

    protected void fireIncludedFile(final File file, final Modified modified, final Node node) {
        synchronized (listeners) {
            for (final ScannerListener listener : listeners) {
                listener.includedFile(file, modified, node);
            }
        }
    }

    protected void fireAccountingForDir(final File dir, final boolean empty) {
        synchronized (listeners) {
            for (final ScannerListener listener : listeners) {
                listener.accountingForDir(dir, empty);
            }
        }
    }

    protected void fireIncludedDir(final File dir, final boolean empty, final Modified modified, final Node node) {
        synchronized (listeners) {
            for (final ScannerListener listener : listeners) {
                listener.includedDir(dir, empty, modified, node);
            }
        }
    }
}
