package com.welvolin.continuity.agent.filescan;

/**
 * Implementers see FILE_SEPARATOR unqualified. It is a backslash on Windows and a slash elsewhere.
 */
public interface Constants {

    /** platform specific file separator */
    String FILE_SEPARATOR = java.io.File.separator;

}
