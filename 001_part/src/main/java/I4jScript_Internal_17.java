/*
 * Condition script for an install4j action: evaluate unpacks the installer context and action from
 * its argument array, then wraps eval's primitive boolean as an object.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_17 extends Script {
    private static final long serialVersionUID = 1L;

    protected Object evaluate(Object[] vars) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) vars[0], (InstallAction) vars[1]));
    }

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // True only when sys.responseFile holds no value, that is, getVariable returns null.
        return (context.getVariable("sys.responseFile") == null);
    }

}
