// Stand-in for the installer runtime's boxing helper (install4j, not served): called members only.
package com.install4j.runtime.util;

public class PrimitiveWrapper {

    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }
}
