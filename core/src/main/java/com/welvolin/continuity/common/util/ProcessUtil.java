package com.welvolin.continuity.common.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Running native programs.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * Runs the command and returns what it wrote (standard output and error together); null
     * when it could not be run or was interrupted. A single argument is a command line: program and
     * arguments separated by spaces, as Runtime.exec(String) reads it.
     */
    public static String executeNativeCommand(String... command) {
        try {
            Process process = new ProcessBuilder(command.length == 1 ? command[0].split(" ") : command).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            try {
                String output = IOUtils.toString(in);
                process.waitFor();
                return output;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
