package com.welvolin.continuity.server.deployment.command;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class CommandExecutor
{
    private static final Logger log = Logger.getLogger(CommandExecutor.class);

    private static final String PS_EXEC = "psexec.exe";
    private static final String TASK_EXEC = "taskexec.exe";

    private Integer timeout = 120000;

    private final File executablePath;
    private final File taskDir;

    public CommandExecutor(File executablePath, File taskDir)
    {
        Assert.notNull(executablePath, "The executablePath must be specified.");
        this.executablePath = executablePath;
        this.taskDir = taskDir;
    }

    /**
     * Returns the File for the named executable if an executable of the given fileName is found
     * at the given path, else throws a CommandException.
     *
     * @param path     - The directory path to the executable.
     * @param name     - The name of the executable
     * @return         - A File object that represents the executable
     * @throws IOException - If an Exception occurs while trying to resolve the executable path
     * @throws com.welvolin.continuity.server.deployment.command.CommandException - If the executable is not found
     *                                                                                      at the given path.
     */
    private File getExecutable(File path,
                               String name) throws IOException {
        // Check that executable exists
        File executable = new File(path, name);
        if (!executable.exists()) {
            throw new CommandException(String.format("The required executable could not be found at path '%s'",
                    executable), CommandException.PSEXEC_OR_TASKEXEC_NOT_FOUND_ERROR_CODE);
        }
        return executable;
    }

    /**
     * Generates a unique name for a file using the given File object
     * @param executable - A File object that may be used to derive the unique filename
     * @return           - A unique filename
     */
    private String generateUniqueFilename(File executable) {
        // Create a unique filename
        int pos = executable.getName().lastIndexOf(".");
        String preName = executable.getName().substring(0, pos);
        String postName = executable.getName().substring(pos);
        return preName + String.valueOf(System.currentTimeMillis()) + postName;
    }

    /**
     * Allows a timeout to be specified.
     *
     * @param timeout - Timeout value in milliseconds to terminate the process if still running.
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    /**
     * Builds and then executes the command with the provided parameters.
     *
     * @param command - The base set of parameters to build the psexec command with.
     */
    public void execute(DeploymentCommand command) throws CommandException {

        // Initialize executor instance
        DefaultExecutor executor = new DefaultExecutor();

        // Retrieve the executables for psexec.exe and taskexec.exe
        File psExecExe;
        File taskExecExe;
        try {
            psExecExe = getExecutable(executablePath, PS_EXEC);
            taskExecExe = getExecutable(taskDir, TASK_EXEC);
        } catch (IOException ioe) {
            throw new CommandException("Could not retrieve executable file",
                    CommandException.PSEXEC_OR_TASKEXEC_NOT_FOUND_ERROR_CODE, ioe);
        }

        // Build psexec command line
        PsExecCommandLineBuilder psExecCommandLineBuilder =
                new PsExecCommandLineBuilder().psExec(psExecExe).
                        host(command.getHost()).
                        credentials(command.getAdminUsername(), command.getAdminPassword()).
                        parameters(command.getParameters());

        if(command.isNetworkInstallation() || command.isWebInstallation()) {
            // Set taskExec to execute
            psExecCommandLineBuilder.task(taskExecExe);
        } else {
            throw new CommandException(
                    String.format("An unsupported command type '%s' was specified.", command.getType()));
        }

        CommandLine commandLine = psExecCommandLineBuilder.build();

        // Assert that the exit code 0 is considered success
        executor.setExitValue(0);

        // Use the logging output stream to redirect the output to the logger
        executor.setStreamHandler(new PumpStreamHandler(new BufferedOutputStream(new LoggingOutputStream(Logger.getLogger(getClass()), Level.DEBUG))));

        // Provide a timeout and monitor the process for it.
        ExecuteWatchdog executeWatchdog = new ExecuteWatchdog(timeout);

        executor.setWatchdog(executeWatchdog);

        try
        {
            log.info(String.format("Command '%s' executed on host '%s'", command,
                    command.getHost()));
            executor.execute(commandLine);

        } catch (ExecuteException e)
        {
            if (executeWatchdog.killedProcess())
            {
                log.error(String.format("PSExec process timed-out after %s seconds", timeout / 1000), e);
                throw new CommandException(
                        String.format("Psexec.exe timeout reached on host '%s' after '%s' seconds)", command.getHost(), timeout / 1000),
                        CommandException.UNKNOWN_ERROR_CODE, e);
            }
            else
            {
                throw new CommandException(String.format(
                        "Psexec.exe exited with error status code (%s)", e.getExitValue()),
                        e.getExitValue(), e);
            }

        } catch (IOException e)
        {
            throw new CommandException(e.getMessage(), e);
        } finally {
            // Remove the executable file
            taskExecExe.deleteOnExit();
        }

    }

    /** Fluent builder for a psexec command line **/
    public static class PsExecCommandLineBuilder
    {
        private File psExec;
        private File task;
        private String networkUsername;
        private String networkPassword;
        private String host;
        private String[] tasks;
        private String[] parameters;
        private boolean interactive;


        public PsExecCommandLineBuilder psExec(File psExec) {
            Assert.notNull(psExec, "The psExec file must be specified.");
            this.psExec = psExec;
            return this;
        }

        public PsExecCommandLineBuilder credentials(String networkUsername,
                                                                  String networkPassword)
        {
            this.networkUsername = networkUsername;
            this.networkPassword = networkPassword;
            return this;
        }

        public PsExecCommandLineBuilder host(String host) {
            Assert.notNull(host, "The host file must be specified.");
            this.host = host;
            return this;
        }

        public PsExecCommandLineBuilder task(File taskExec) {
            Assert.notNull(taskExec, "The taskExec file must be specified.");
            this.task = taskExec;
            return this;
        }

        public PsExecCommandLineBuilder task(String ... tasks) {
            this.tasks = tasks;
            return this;
        }

        public PsExecCommandLineBuilder parameters(String ... parameters) {
            this.parameters = parameters;
            return this;
        }

        public PsExecCommandLineBuilder interactive(boolean interactive) {
            this.interactive = interactive;
            return this;
        }

        public PsExecCommandLineBuilder interactive() {
            this.interactive = true;
            return this;
        }

        public PsExecCommandLineBuilder nonInteractive() {
            this.interactive = false;
            return this;
        }

        public CommandLine build() {
            validateParameters();

            try {
                CommandLine cmd = new CommandLine(String.format("\"%s\"",
                        psExec.getCanonicalPath()));
                cmd.addArgument("/accepteula");
                cmd.addArgument("\\\\" + host);
                if (interactive) {
                    cmd.addArgument("-i");
                }
                cmd.addArgument("-h");
                if (StringUtils.isNotBlank(networkUsername))
                {
                    cmd.addArgument("-u");
                    cmd.addArgument(networkUsername);
                }
                if (StringUtils.isNotBlank(networkPassword))
                {
                    cmd.addArgument("-p");
                    cmd.addArgument(networkPassword);
                }

                if (task != null) {
                    cmd.addArguments("-cf");
                    cmd.addArguments(new String[] { String.format("\"%s\"", task.getCanonicalPath()) }, false);
                } else {
                    cmd.addArguments(tasks);
                }

                if (parameters != null) {
                    for(String parameter : parameters) {
                        cmd.addArguments(parameter, false);
                    }
                }

                logCommand(cmd);

                return cmd;
            } catch (IOException e) {
                throw new CommandException("Unable to build command line", e);
            }
        }

        private void validateParameters() {
            Assert.notNull(psExec, "The psExec file must be specified.");
            Assert.notNull(host, "The host must be specified.");
            if ((tasks == null || tasks.length < 0) && task == null) {
                throw new CommandException("A task to execute must be provided.");
            }
        }

        private void logCommand(CommandLine commandLine) {
            String cmd = commandLine.toString();

            // Mask password before logging
            if (StringUtils.isNotBlank(networkPassword)) {
                cmd = cmd.replace(networkPassword, "*****");
            }

            log.info(String.format("psexec called [%s]", cmd));
        }
    }
}
