// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.util;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a new thread and then {@link #finished()} on the event thread;
 * {@link #get()} waits for the value.
 */
public abstract class SwingWorker {
    private Object value;
    private Throwable targetException;
    private Thread thread;
    private boolean done;

    protected abstract Object construct() throws Exception;

    protected void finished() {
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } catch (Throwable t) {
                    setTargetException(t);
                } finally {
                    synchronized (SwingWorker.this) {
                        done = true;
                        SwingWorker.this.notifyAll();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public synchronized Object get() {
        while (!done && thread != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    private synchronized void setTargetException(Throwable t) {
        this.targetException = t;
    }

    public synchronized Throwable getTargetException() {
        return targetException;
    }
}
