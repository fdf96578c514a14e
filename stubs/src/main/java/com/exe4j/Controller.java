// Stand-in for com.exe4j.Controller of the exe4j launcher runtime (not served). With exe4j, a second
// launch of a single-instance program does not start a second JVM: the launcher hands its arguments
// to the running instance's StartupListener. Here the running instance listens on a local socket
// (its port kept in ~/.exe4j-controller/<listener class>.port) and main() plays the launcher:
//   java com.exe4j.Controller <main class> [arguments...]
// hands the arguments (joined by spaces) to a running instance, or else starts the main class.
package com.exe4j;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class Controller {

    /** Told the arguments of each later launch. */
    public interface StartupListener {
        void startupPerformed(String parameters);
    }

    private Controller() {
    }

    private static File portFile(String mainClass) {
        File dir = new File(System.getProperty("user.home"), ".exe4j-controller");
        return new File(dir, mainClass + ".port");
    }

    /** Lets later launches reach the listener; the port file is removed when the JVM ends. */
    public static void registerStartupListener(final StartupListener listener) {
        try {
            final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
            final File portFile = portFile(listener.getClass().getName());
            portFile.getParentFile().mkdirs();
            Files.write(portFile.toPath(), String.valueOf(server.getLocalPort()).getBytes(StandardCharsets.UTF_8));
            portFile.deleteOnExit();
            Thread thread = new Thread("exe4j startup listener") {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try {
                            Socket socket = server.accept();
                            try {
                                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                                String line = in.readLine();
                                listener.startupPerformed(line == null ? "" : line);
                            } finally {
                                socket.close();
                            }
                        } catch (IOException e) {
                            // a failed hand-over affects that launch only
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to listen for later launches", e);
        }
    }

    /** The launcher: hands the arguments to a running instance of the main class, or starts it. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java com.exe4j.Controller <main class> [arguments...]");
            System.exit(2);
        }
        String mainClass = args[0];
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        File portFile = portFile(mainClass);
        if (portFile.isFile()) {
            try {
                int port = Integer.parseInt(new String(Files.readAllBytes(portFile.toPath()), StandardCharsets.UTF_8).trim());
                Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
                try {
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    StringBuilder line = new StringBuilder();
                    for (String a : rest) {
                        line.append(line.length() == 0 ? "" : " ").append(a);
                    }
                    out.write(line.append('\n').toString());
                    out.flush();
                } finally {
                    socket.close();
                }
                return;
            } catch (IOException e) {
                // no running instance answers: start one
            } catch (NumberFormatException e) {
                // a damaged port file: start one
            }
        }
        Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) rest);
    }
}
