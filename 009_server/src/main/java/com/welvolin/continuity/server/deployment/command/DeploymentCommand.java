/*
 * Holds everything needed to run one remote deployment: the target host, the admin credentials,
 * the installation Type and the argument strings. The nested builder derives all of these from a
 * DeploymentActivity. It assembles the arguments as detach, debug and optional server-exclusion
 * flags, a notification URL, a token and, for web packages, a download URL and digest, ending with
 * an msiexec instruction. forActivity must be called before build or getCommandInstruction, since
 * every value is read through deploymentActivity. withWebHostAndPort should also be called first,
 * because host and port feed both URLs.
 */
package com.welvolin.continuity.server.deployment.command;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.domain.deployment.InstallationType;
import com.welvolin.continuity.core.domain.deployment.NetworkCredentials;
import com.welvolin.continuity.core.domain.deployment.PackageSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Represents a command and its parameters that will be constructed as a
 * string and run on the target environment.
 *
 * This class also holds a DeploymentCommandBuilder which is a static inner
 * class. It is used to construct the various deployment commands that the
 * system will need to execute on the remote hosts.
 *
 */
public class  DeploymentCommand {

    private String host;
    private String adminUsername;
    private String adminPassword;
    /**
     * The only constructor always overwrites this initial value. If it is given null, both
     * isNetworkInstallation and isWebInstallation return false.
     */
    private Type type = Type.WEB_PACKAGE_INSTALLATION;
    /**
     * The varargs array is stored and returned by reference, so later changes to it by a caller
     * show through getParameters.
     */
    private String[] parameters;

    public DeploymentCommand(String host,
                             String adminUsername, String adminPassword,
                             Type type, String ... parameters) {
        this.host = host;
        this.adminUsername = adminUsername;
        this.adminPassword = adminPassword;
        this.parameters = parameters;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public String[] getParameters() {
        return parameters;
    }

    public Type getType() {
        return type;
    }

    public boolean isNetworkInstallation(){
        return Type.NETWORK_PACKAGE_INSTALLATION == type;
    }

    public boolean isWebInstallation(){
        return Type.WEB_PACKAGE_INSTALLATION == type;
    }


    public static DeploymentCommandBuilder builder(){
        return new DeploymentCommandBuilder();
    }

    /**
     * This static inner class builds DeploymentCommands
     */
    public static class DeploymentCommandBuilder {

        /***
         * This set of constants are used to generate installation commands
         ***/

        private static final String SILENT_INSTALL_OPTION = "/qn";
        /**
         * Standard msiexec switches: /qn runs the install with no UI, and /norestart prevents a
         * reboot afterwards.
         */
        private static final String NO_RESTART_AFTER_INSTALL_OPTION = "/norestart";

        // Template that allows setting of the autostart option
        private static final String AUTOSTART_OPTION_TEMPLATE = "SILENT.AUTOSTART=%s";
        /**
         * Each %s template is filled by setting() with "TRUE" or "FALSE".
         */
        private static final String FORCE_UPDATE_HOSTNAME_AND_PORTS_OPTION_TEMPLATE = "SERVER.FORCEUPDATE=%s";
        private static final String SUPPRESS_DESKTOP_ICON_OPTION_TEMPLATE = "SUPPRESS.DESKTOP.ICON=%s";
        private static final String SILENT_SETUP_OPTION_TEMPLATE = "SILENT.SETUP=%s";

        /**
         * Prefixes that are joined directly to their values in getPackageArguments, for example
         * "SECURE.PORT=" plus 443 gives "SECURE.PORT=443".
         */
        private static final String SECURE_PORT = "SECURE.PORT=";
        private static final String UNSECURE_PORT = "UNSECURE.PORT=";
        private static final String SERVER = "SERVER=";

        /**
         * The arguments, in order, are the activity id, the current millis, the installation-type
         * arguments, the package name or placeholder, and the package arguments. The /L*V verbose
         * log therefore lands in a file such as welvolin-install-42-<millis>.log.
         */
        private static final String INSTALLATION_INSTRUCTION_TEMPLATE =
                "msiexec.exe /L*V welvolin-install-%s-%s.log %s %s %s";

        private static final String BASE_URL_FORMAT = "%s://%s:%d";
        private static final String PACKAGE_URL_FORMAT =
                BASE_URL_FORMAT + "/task/%s/package/%s";

        private static final String NOTIFICATION_URL_FORMAT =
                BASE_URL_FORMAT + "/task/notification";

        private DeploymentActivity deploymentActivity;
        private String host;
        private Integer port;
        /**
         * True by default, so both URLs use https unless the caller turns it off.
         */
        private boolean usingSecureDeploymentNotifications = true;

        public DeploymentCommandBuilder withWebHostAndPort(String host, Integer port){
            this.host = host;
            this.port = port;
            return this;
        }

        public DeploymentCommandBuilder usingSecureDeploymentNotifications(
                boolean usingSecureDeploymentNotifications){
            this.usingSecureDeploymentNotifications = usingSecureDeploymentNotifications;
            return this;
        }

        public DeploymentCommandBuilder forActivity(
                DeploymentActivity deploymentActivity){
            this.deploymentActivity = deploymentActivity;
            return this;
        }

        /**
         * Reads the IP address, credentials and type from the activity. A null activity or a null
         * network credentials object causes a NullPointerException here.
         */
        public DeploymentCommand build() {
            return new DeploymentCommand(
                        deploymentActivity.getIpAddress(),
                        getNetworkCredentials().getAdminUsername(),
                        getNetworkCredentials().getAdminPassword(),
                        getPackageType(),
                        getCommandInstruction()
                );
        }

        public String[] getCommandInstruction() {
            Type packageType = getPackageType();
            // Network packages get no payload and name the package source directly in -exec. Web
            // packages get the payload and digest arguments.
            if (Type.NETWORK_PACKAGE_INSTALLATION == packageType){
                return getCommandInstruction(false);
            } else if (Type.WEB_PACKAGE_INSTALLATION == packageType) {
                return getCommandInstruction(true);
            }
            return new String[] { "" };
        }

        /**
         * Each entry joins an option and its value in one string. CommandExecutor adds each
         * parameter with quoting handling turned off, so these strings reach psexec as written.
         */
        private String[] getCommandInstruction(boolean hasPayload){
            List<String> result = new ArrayList<String>();
            result.add("-detach");
            result.add("-debug");
            if (isExcludeServers()){
                // Added only when the task's deployment source has excludeServers set.
                result.add("-excludeIfServerOS");
            }
            result.add(String.format("-notification %s", getNotificationUrl()));
            // The token is the activity id, while the package URL uses the task id, so the two can
            // differ.
            result.add(String.format("-token %s", getActivityId()));
            if (hasPayload) {
                result.add(String.format("-payload %s", getPackageUrl()));
                result.add(String.format("-digest %s", getPackageSignature()));
                String packagePlaceholder = "<payload>";
                // The -exec string carries the literal "<payload>" placeholder instead of a
                // package name, for example msiexec.exe /L*V welvolin-install-42-<millis>.log
                // <install args> <payload> /qn ...
                result.add(String.format("-exec \"%s\"", getExecutionCommand(packagePlaceholder)));
            } else {
                String packageName = getPackageName();
                result.add(String.format("-exec \"%s\"", getExecutionCommand(packageName)));
            }
            return result.toArray(new String[result.size()]);
        }

        private String getNotificationUrl(){
            return String.format(NOTIFICATION_URL_FORMAT,
                    getNotificationProtocol(),
                    host,
                    port);
        }

        private String getPackageUrl(){
            return String.format(PACKAGE_URL_FORMAT,
                    getNotificationProtocol(),
                    host,
                    port,
                    getTaskId(),
                    getPackageName()
                    );
        }

        private String getNotificationProtocol(){
            return (usingSecureDeploymentNotifications) ? "https" : "http";
        }

        private String getPackageSignature(){
            return deploymentActivity.getDeploymentTask().getPackageSource().getSignature();
        }

        private String getExecutionCommand(String packageName){

            // System.currentTimeMillis is read on each call, so every built command gets a new log
            // file name.
            return String.format(INSTALLATION_INSTRUCTION_TEMPLATE,
                    getActivityId(),
                    System.currentTimeMillis(),
                    getInstallationType(),
                    packageName,
                    getPackageArguments()
                    );
        }

        private String getInstallationType(){
            InstallationType installationType  = deploymentActivity.getDeploymentTask().getPackageSource().getInstallationType();
            if (installationType == null){
                // A package source without an installation type falls back to INSTALL's arguments.
                installationType = InstallationType.INSTALL; // Uses a default.
            }

            return installationType.getArguments();
        }


        private String getPackageName(){
            return deploymentActivity.getDeploymentTask().getPackageSource().getSource();
        }

        /**
         * The output is space-joined in a fixed order, for example "/qn /norestart
         * SILENT.AUTOSTART=FALSE SILENT.SETUP=TRUE SERVER=backup1 SECURE.PORT=443
         * UNSECURE.PORT=80".
         */
        private String getPackageArguments() {
            List<String> params = new ArrayList<String>();

            PackageSource packageSource =
                    deploymentActivity.getDeploymentTask().getPackageSource();

            params.add(SILENT_INSTALL_OPTION);
            params.add(NO_RESTART_AFTER_INSTALL_OPTION);
            // Autostart is always written, and always as FALSE.
            params.add(setting(AUTOSTART_OPTION_TEMPLATE, false));

            // Each of these optional settings is added only when true, so when it appears its
            // value is always TRUE; a false flag is left off rather than written as FALSE.
            if (packageSource.isSilentSetup()) {
                params.add(setting(SILENT_SETUP_OPTION_TEMPLATE, packageSource.isSilentSetup()));
            }

            if (packageSource.isForceUpdateHostnameAndPorts()) {
                params.add(setting(FORCE_UPDATE_HOSTNAME_AND_PORTS_OPTION_TEMPLATE, packageSource.isForceUpdateHostnameAndPorts()));
            }

            if (packageSource.isSuppressAgentDesktopIcon()) {
                params.add(setting(SUPPRESS_DESKTOP_ICON_OPTION_TEMPLATE, packageSource.isSuppressAgentDesktopIcon()));
            }

            // These are always appended, whatever the flags above are, using the backup server
            // host and both ports from the package source.
            params.add(String.format("%s%s", SERVER, packageSource.getBackupServerHostName()));
            params.add(String.format("%s%d", SECURE_PORT, packageSource.getSecurePort()));
            params.add(String.format("%s%d", UNSECURE_PORT, packageSource.getUnSecurePort()));

            return StringUtils.join(params.toArray(new String[0]), " ");
        }

        private Type getPackageType() {
            DeploymentTask deploymentTask = deploymentActivity.getDeploymentTask();
            Type type;
            // Any task that is not a network package is treated as a web package, so this method
            // returns only these two types.
            if (deploymentTask.isNetworkPackage()) {
                type = Type.NETWORK_PACKAGE_INSTALLATION;
            } else {
                type =  Type.WEB_PACKAGE_INSTALLATION;
            }
            return type;
        }

        private String getTaskId(){
             return String.valueOf(deploymentActivity.getDeploymentTask().getId());
        }

        private String getActivityId(){
            return String.valueOf(deploymentActivity.getId());
        }

        private boolean isExcludeServers(){
            return deploymentActivity.getDeploymentTask().getDeploymentSource().isExcludeServers();
        }

        private NetworkCredentials getNetworkCredentials(){
            return deploymentActivity.getDeploymentTask().getNetworkCredentials();
        }

        private String setting(String template, boolean setting) {
            // Upper-cases the boolean, for example setting(AUTOSTART_OPTION_TEMPLATE, false) gives
            // "SILENT.AUTOSTART=FALSE".
            return String.format(template, String.valueOf(setting).toUpperCase());
        }

    }

    /**
     * CommandExecutor accepts only these two values and throws a CommandException for anything
     * else, including null.
     */
    public enum Type {
        NETWORK_PACKAGE_INSTALLATION,
        WEB_PACKAGE_INSTALLATION,
    }

}
