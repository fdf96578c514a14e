package com.welvolin.continuity.spring.remoting;

/**
 * Executor that sends no credentials (calls made before the user is known).
 */
public class AnonymousHttpInvokerRequestExecutor extends AbstractHttpInvokerRequestExecutor {

    public AnonymousHttpInvokerRequestExecutor(ServerResolver serverHostResolver) {
        super(serverHostResolver);
    }

    @Override
    protected Authentication requestAuthentication() {
        return null;
    }
}
