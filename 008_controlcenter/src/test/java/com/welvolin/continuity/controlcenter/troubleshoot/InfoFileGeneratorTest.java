package com.welvolin.continuity.controlcenter.troubleshoot;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

import com.welvolin.continuity.core.troubleshoot.ServerTroubleShootInfo;
import com.welvolin.continuity.core.troubleshoot.TroubleShootInfo;

/** The troubleshooting export writes the control center's and the server's information files. */
public class InfoFileGeneratorTest {

    @Test
    public void writesTheInformationOfTheControlCenterAndTheServer() throws Exception {
        TroubleShootInfo console = new TroubleShootInfo();
        console.addApplicationProperty("version", "5.0.0");
        console.addEnvironmentProperty("os.name", "Linux");
        String text = read(new InfoFileGenerator().generateControlCenterInfo(console));
        assertTrue(text, text.contains("version = 5.0.0") && text.contains("os.name = Linux"));

        ServerTroubleShootInfo server = new ServerTroubleShootInfo();
        server.addApplicationProperty("server.version", "5.0.0");
        server.setAgentVersionSummary(Collections.singletonMap("5.0.1", 3));
        text = read(new InfoFileGenerator().generateServerInfo(server));
        assertTrue(text, text.contains("server.version = 5.0.0") && text.contains("5.0.1 = 3") && text.contains("none"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
