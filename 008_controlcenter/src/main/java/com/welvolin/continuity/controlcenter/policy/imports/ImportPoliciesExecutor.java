package com.welvolin.continuity.controlcenter.policy.imports;

import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.command.DisplayPoliciesCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.policy.PolicyImportException;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;

/**
 * This class executes an attempt to import policies and if a particular policy name clash occurs
 * during the import, it will execute an option panel requesting the client to either ignore it or
 * overwrite the current version of that policy.
 */
public class ImportPoliciesExecutor extends AbstractWorkerActionCommandExecutor {

    /**
     * The raw data of the XML file for import.
     */
    private byte[] importData;

    /**
     * A configuration object containing what policies should be ignored and overwritten.
     */
    private ImportPoliciesConfiguration config = new ImportPoliciesConfiguration();

    /**
     * The policy service used to import policies.
     */
    private RemotePolicyService policyService;

    /**
     * An exception representing all of the clashing policies in the system.
     */
    private PolicyImportException policyImportException;

    /**
     * The message shown to the user when the import succeeds.
     */
    private static final String IMPORT_SUCCESSFUL = "policy.import.policies.successful";

    /**
     * The caption of the pane that allows the user to make decisions with regards to overwriting
     * versions of policies.
     */
    private static final String CLASH_EXCEPTION_CAPTION = "policy.import.policies.clash.exception.caption";

    /**
     * The description that points out the policy that is clashing with another.
     */
    private static final String CLASH_EXCEPTION_DESCRIPTION = "policy.import.policies.clash.exception.description";

    /**
     * The option that shows the user that he/she wants to cancel the import.
     */
    private static final String CLASH_DETECTED_OPTION_CANCEL = "policy.import.policies.clash.option.cancel";

    /**
     * The option which shows that the user wants to overwrite that particular policy.
     */
    private static final String CLASH_DETECTED_OPTION_OVERWRITE = "policy.import.policies.clash.option.overwrite";

    /**
     * The option which shows that the user wants to ignore that particular policy during the import
     * process.
     */
    private static final String CLASH_DETECTED_OPTION_IGNORE = "policy.import.policies.clash.option.ignore";

    /**
     * Create a new instance of this class with the data of the xml document for importing.
     * 
     * @param importData -
     *            the byte array representing the XML document.
     */
    public ImportPoliciesExecutor(byte[] importData) {
        this.importData = importData;
        setProgressTitleMessageKey("policy.import.policies.progressTitle");
        policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
    }

    /**
     * Executes the import or, if necessary, subsequent calls to executing the import policy service
     */
    @Override
    protected void executeInWorker() {
        // complete() is reached only when importPolicies returns normally. A clash is stored for
        // onFinish to handle. Any other exception is published and leaves completed false, so
        // onFinish then shows nothing.
        try {
            policyService.importPolicies(importData, config.getIgnorePolicies(),
                config.getOverwritePolicies());
            config.complete();
        } catch (PolicyImportException e) {
            policyImportException = e;
        } catch (Exception e) {
            publishEvent(new ExceptionEvent(e));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinish() {
        // Each clash round starts from a fresh configuration. A retry therefore carries only the
        // answers to the clashes reported by the latest attempt.
        if (policyImportException != null) {
            config = new ImportPoliciesConfiguration();
            for (String policy : policyImportException.getPolicyClashes()) {
                showImportOptionsPanel(policy, config);
                // Cancelling stops the questions at that clash. No retry is made, and the stored
                // exception stays set.
                if (config.isCancelled()) {
                    return;
                }
            }
            // The exception is cleared before execute() so the next onFinish does not replay this
            // clash list. execute() reruns the import with the new answers, and this repeats until
            // there are no clashes, the user cancels, or an error occurs.
            policyImportException = null;
            execute();
        } else if (config.isCompleted()) {
            ApplicationContextUtils.getBean(DisplayPoliciesCommandExecutor.class).execute();
            JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                ViewUtil.getMessage(IMPORT_SUCCESSFUL), ViewUtil
                    .getMessage("importPoliciesCommand.label"),
                JOptionPane.INFORMATION_MESSAGE, ViewUtil
                    .getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
        }
    }

    /**
     * Display a dialog representing the current import policy with the option to overwrite or
     * ignore that specific policy, or to cancel the import.
     * 
     * @param policy -
     *            the name of the policy clashing during the import
     * @param config -
     *            the configuration object which will determine whether the policy will be ignored
     *            or overwritten
     */
    private void showImportOptionsPanel(String policy, ImportPoliciesConfiguration config) {
        // The option order matches the JOptionPane constants. Index 0, overwrite, returns
        // YES_OPTION (0). Index 1, ignore, returns NO_OPTION (1). Cancel (2) and closing the
        // dialog (CLOSED_OPTION, -1) both fall to cancel. Ignore is the preselected choice.
        Object[] options = new String[] {
            ViewUtil.getMessage(CLASH_DETECTED_OPTION_OVERWRITE),
            ViewUtil.getMessage(CLASH_DETECTED_OPTION_IGNORE),
            ViewUtil.getMessage(CLASH_DETECTED_OPTION_CANCEL) };
        int result = JOptionPane.showOptionDialog(Application.instance().getActiveWindow()
            .getControl(), ViewUtil.getMessage(CLASH_EXCEPTION_DESCRIPTION, new Object[] { getUserFriendlyPolicyName(policy) }), ViewUtil.getMessage(CLASH_EXCEPTION_CAPTION),
            JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, ViewUtil
                .getDialogIcon(JOptionPane.WARNING_MESSAGE), options, options[1]);

        if (result == JOptionPane.YES_OPTION) {
            config.overwrite(policy);
        } else if (result == JOptionPane.NO_OPTION) {
            config.ignore(policy);
        } else {
            config.cancel();
        }
    }

    /**
     * Only the displayed text changes. The name recorded in the configuration stays "__default__".
     */
    private String getUserFriendlyPolicyName(String policy) {
        if(policy.equals("__default__")) {
           policy = ViewUtil.getMessage("policy.default.name"); 
        }
        return policy;
        
    }
    /**
     * This class provides a simple data structure representing the domain model where the list of
     * policies to ignore or overwrite maybe held. Additionally, this object will show whether
     * certain events have occurred, such as whether the user wants to cancel the entire import,
     * whether a policy has been completely imported, etc.
     */
    private class ImportPoliciesConfiguration {
        private boolean cancelled = false;
        private boolean completed = false;
        private List<String> ignorePolicies = new ArrayList<String>();
        private List<String> overwritePolicies = new ArrayList<String>();

        /**
         * Any per-policy answer clears the cancelled flag.
         */
        public void ignore(String policy) {
            ignorePolicies.add(policy);
            cancelled = false;
        }

        public void overwrite(String policy) {
            overwritePolicies.add(policy);
            cancelled = false;
        }

        public void cancel() {
            cancelled = true;
        }

        public void complete() {
            completed = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isCompleted() {
            return completed;
        }

        /**
         * Each call returns a new array built from the list. With no answers yet it is an empty
         * array, not null.
         */
        public String[] getIgnorePolicies() {
            return ignorePolicies.toArray(new String[0]);
        }

        public String[] getOverwritePolicies() {
            return overwritePolicies.toArray(new String[0]);
        }
    }
}
