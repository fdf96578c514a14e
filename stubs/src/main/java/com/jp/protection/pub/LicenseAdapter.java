// Stand-in for com.jp.protection.pub.LicenseAdapter of the commercial licensing library (not served): a
// listener told the messages and errors of a licence check; verbose ones also print them.
package com.jp.protection.pub;

public class LicenseAdapter {

    private final boolean verbose;

    public LicenseAdapter(boolean verbose) {
        this.verbose = verbose;
    }

    protected void error(String aMessage) {
        if (verbose) {
            System.err.println(aMessage);
        }
    }

    protected void message(String aMessage) {
        if (verbose) {
            System.out.println(aMessage);
        }
    }

    /** Called by the LicenseHost. */
    void fireError(String aMessage) {
        error(aMessage);
    }
}
