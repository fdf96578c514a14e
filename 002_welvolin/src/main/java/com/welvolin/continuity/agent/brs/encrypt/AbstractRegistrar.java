/*
 * Gives subclasses register and deregister calls that can be repeated safely. The abstract hooks
 * run only when the registered flag says a change is needed. refresh re-runs both hooks only while
 * registered.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public abstract class AbstractRegistrar {

    protected final Logger logger = Logger.getLogger(getClass());

    private AtomicBoolean registered = new AtomicBoolean(Boolean.FALSE);


    public void register() {
        if (registered.get()) {
            return;
        }

        doRegister();

        // Set only after doRegister returns, so if it throws, the object stays unregistered and a
        // later register() tries again.
        this.registered.set(true);
    }

    protected abstract void doRegister();


    public void deregister() {
        if (!registered.get()) {
            return;
        }

        doDeregister();

        this.registered.set(false);
    }

    protected abstract void doDeregister();


    public void refresh() {
        if (!registered.get()) {
            return;
        }

        doDeregister();
        doRegister();
    }


}
