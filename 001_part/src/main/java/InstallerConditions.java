import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;

import java.util.HashMap;
import java.util.Map;

/**
 * Runnable example that does the installer host's part: it builds a context from the command line
 * ({@code [-q] [NAME=VALUE ...]}, -q for an unattended install), evaluates each condition script
 * for an action as the installer runtime does, and prints the decisions.
 */
public class InstallerConditions implements InstallerContext {

    private final Map<String, Object> variables = new HashMap<String, Object>();
    private boolean unattended;

    public InstallerConditions(String... args) {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if ("-q".equals(arg)) {
                unattended = true;
            } else if (eq > 0) {
                variables.put(arg.substring(0, eq), arg.substring(eq + 1));
            } else {
                throw new IllegalArgumentException("usage: [-q] [NAME=VALUE ...], not " + arg);
            }
        }
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    public boolean getBooleanVariable(String name) {
        return Boolean.parseBoolean(String.valueOf(variables.get(name)));
    }

    public boolean isUnattended() {
        return unattended;
    }

    /** Evaluates the three conditions for one action, in the order 17, 20, 21. */
    public Map<Script, Object> evaluate(InstallAction action) throws Exception {
        Object[] vars = {this, action};
        Map<Script, Object> decisions = new java.util.LinkedHashMap<Script, Object>();
        I4jScript_Internal_17 noResponseFile = new I4jScript_Internal_17();
        decisions.put(noResponseFile, noResponseFile.evaluate(vars));
        I4jScript_Internal_20 linux = new I4jScript_Internal_20();
        decisions.put(linux, linux.evaluate(vars));
        I4jScript_Internal_21 launcher = new I4jScript_Internal_21();
        decisions.put(launcher, launcher.evaluate(vars));
        return decisions;
    }

    public static void main(String[] args) throws Exception {
        InstallerConditions context = new InstallerConditions(args);
        InstallAction action = new InstallAction() {
        };
        for (Map.Entry<Script, Object> decision : context.evaluate(action).entrySet()) {
            System.out.println(decision.getKey().getClass().getName() + ": " + decision.getValue());
        }
    }
}
