package com.welvolin.continuity.controlcenter;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.richclient.FormFieldOrderCache;
import com.welvolin.continuity.controlcenter.richclient.FormFieldOrderInterceptorFactory;
import com.welvolin.continuity.core.domain.ServerPolicy;

/**
 * The control center's application with a plain context and default services (its published events are kept in
 * {@link #events}), and servers' services that answer from a map by method name and note each call.
 */
public final class ControlCenterTestSupport {

    public static final List<ApplicationEvent> events = new ArrayList<ApplicationEvent>();

    /** The arguments of each service method's last call, by method name. */
    public static final Map<String, Object[]> arguments = new java.util.HashMap<String, Object[]>();

    private static StaticApplicationContext context;

    private ControlCenterTestSupport() {
    }

    /** Adds a bean (a server's service, a delegate) to the context of the last application made. */
    public static void register(String name, Object bean) {
        context.getBeanFactory().registerSingleton(name, bean);
    }

    /** The components of that kind below the component (itself included), in the order they were added. */
    public static <T> List<T> components(Component component, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        if (kind.isInstance(component)) {
            found.add(kind.cast(component));
        }
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            found.addAll(components(child, kind));
        }
        return found;
    }

    /** The first button below the component that shows that text. */
    public static AbstractButton button(Component component, String text) {
        for (AbstractButton button : components(component, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new IllegalStateException("no button " + text);
    }

    public static ControlCenterApplication application(ServerPolicy policy) {
        events.clear();
        context = new StaticApplicationContext();
        context.addApplicationListener(new ApplicationListener<ApplicationEvent>() {
            public void onApplicationEvent(ApplicationEvent event) {
                events.add(event);
            }
        });
        context.registerSingleton("applicationServices", DefaultApplicationServices.class);
        // as in the console's services: each bound control passes the form component interceptor
        FormFieldOrderInterceptorFactory interceptors = new FormFieldOrderInterceptorFactory();
        interceptors.setFormFieldOrderCache(new FormFieldOrderCache());
        context.getBeanFactory().registerSingleton("formComponentInterceptorFactory", interceptors);
        context.refresh();
        ControlCenterApplication application = new ControlCenterApplication();
        application.setApplicationContext(context);
        application.setServerPolicy(policy);
        return application;
    }

    /** A service whose methods answer answers.get(name) (a Throwable is thrown); calls get each name. */
    public static <T> T service(Class<T> type, final Map<String, Object> answers, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                calls.add(method.getName());
                arguments.put(method.getName(), args);
                Object answer = answers.get(method.getName());
                if (answer instanceof Throwable) {
                    throw (Throwable) answer;
                }
                if (answer == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                return answer;
            }
        }));
    }
}
