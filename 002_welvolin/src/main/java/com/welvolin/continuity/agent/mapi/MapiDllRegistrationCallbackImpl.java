/*
 * Registers and unregisters the monitor's DLL by running regsvr32 silently. The command is handed
 * to the agent's admin service, looked up from the application context on each call. A nonzero
 * exit code becomes a MapiDLLRegistrationException.
 */
package com.welvolin.continuity.agent.mapi;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.service.admin.AdminService;
import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationCallback;
import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationException;

import java.io.File;
import java.io.IOException;

import org.springframework.remoting.RemoteLookupFailureException;
import org.springframework.stereotype.Component;

@Component
public class MapiDllRegistrationCallbackImpl implements MapiDLLRegistrationCallback {

    private static final String baseOSCommand = "regsvr32 /s ";
    
    public void register(File dll) throws MapiDLLRegistrationException {
        // Goes through execute, so a failed service lookup surfaces as a registration exception
        // with a readable message.
        int result = execute(baseOSCommand + getPath(dll));

        if (result != 0) {
            throw new MapiDLLRegistrationException("Unable to register MAPI DLL. OS command failed");
        }
    }

    public void unregister(File dll) throws MapiDLLRegistrationException {
        // Calls the admin service directly, so a RemoteLookupFailureException here propagates
        // unchanged, unlike in register.
        int result = getAdminService().executeNativeOSCommand(baseOSCommand + "/u " + getPath(dll));

        if (result != 0) {
            throw new MapiDLLRegistrationException("Unable to unregister MAPI DLL. OS command failed");
        }
    }

    private int execute(String command) {
        try {
            return getAdminService().executeNativeOSCommand(command);
        } catch (RemoteLookupFailureException e) {
            throw new MapiDLLRegistrationException(
                    "Unable to connect to agent Service. Please ensure agent service is running");
        }
    }

    private AdminService getAdminService() {
        return ApplicationContextHolder.getSingleBeanOfType(AdminService.class);
    }

    private String getPath(File dll) {
        try {
            // Quotes the canonical path so a path with spaces stays one argument, as in regsvr32
            // /s /u "C:\my dir\a.dll".
            return new StringBuilder().append("\"").append(dll.getCanonicalPath()).append("\"").toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
