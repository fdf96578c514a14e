// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.springframework.richclient.command.config.CommandFaceDescriptor;

/** A command that does its work in {@link #doExecuteCommand()}, with parameters and interceptors. */
public abstract class ActionCommand extends AbstractCommand implements ActionCommandExecutor {
    private final Map<Object, Object> parameters = new HashMap<Object, Object>();
    private final List<ActionCommandInterceptor> interceptors = new ArrayList<ActionCommandInterceptor>();

    public ActionCommand() {
    }

    public ActionCommand(String id) {
        super(id);
    }

    public ActionCommand(String id, String encodedLabel) {
        super(id, encodedLabel);
    }

    public ActionCommand(String id, String encodedLabel, Icon icon, String caption) {
        super(id, encodedLabel, icon, caption);
    }

    public ActionCommand(String id, CommandFaceDescriptor face) {
        super(id, face);
    }

    public void execute() {
        if (!isEnabled()) {
            return;
        }
        for (ActionCommandInterceptor interceptor : new ArrayList<ActionCommandInterceptor>(interceptors)) {
            if (!interceptor.preExecution(this)) {
                return;
            }
        }
        doExecuteCommand();
        for (ActionCommandInterceptor interceptor : new ArrayList<ActionCommandInterceptor>(interceptors)) {
            interceptor.postExecution(this);
        }
    }

    /** Executes with these parameters added. */
    public void execute(Map params) {
        parameters.putAll(params);
        execute();
    }

    protected abstract void doExecuteCommand();

    public void addParameter(Object key, Object value) {
        parameters.put(key, value);
    }

    public Object getParameter(Object key) {
        return parameters.get(key);
    }

    public Object getParameter(Object key, Object defaultValue) {
        Object value = parameters.get(key);
        return value != null ? value : defaultValue;
    }

    public Map getParameters() {
        return parameters;
    }

    public void addCommandInterceptor(ActionCommandInterceptor interceptor) {
        interceptors.add(interceptor);
    }
}
