package com.welvolin.continuity.controlcenter.main;

import org.springframework.richclient.application.ApplicationLauncher;

/**
 * Starts the control center: the splash screen of the startup context, then the application, its
 * commands and its window from the application contexts.
 */
public class ControlCenterLauncher {

    private static final String CONTEXT_PATH = "com/welvolin/continuity/controlcenter/ctx/";

    public static void main(String[] args) {
        new ApplicationLauncher(CONTEXT_PATH + "startup-context.xml",
                new String[] {CONTEXT_PATH + "application-context.xml", CONTEXT_PATH + "services-context.xml"});
    }
}
