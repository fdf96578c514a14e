/*
 * Condition script combining an installer variable with the run mode, so the action is enabled
 * only for interactive installs that requested it.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_21 extends Script {
    private static final long serialVersionUID = 1L;

    protected Object evaluate(Object[] vars) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) vars[0], (InstallAction) vars[1]));
    }

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // Both checks must pass: with executeLauncherAction true, an unattended run still yields
        // false.
        return (context.getBooleanVariable("executeLauncherAction") && !context.isUnattended());
    }

}
