package com.welvolin.continuity.controlcenter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.core.domain.ServerPolicy;

/**
 * The control center's application with a plain context and default services (its published events are kept in
 * {@link #events}), and servers' services that answer from a map by method name and note each call.
 */
public final class ControlCenterTestSupport {

    public static final List<ApplicationEvent> events = new ArrayList<ApplicationEvent>();

    /** The arguments of each service method's last call, by method name. */
    public static final Map<String, Object[]> arguments = new java.util.HashMap<String, Object[]>();

    private ControlCenterTestSupport() {
    }

    public static ControlCenterApplication application(ServerPolicy policy) {
        events.clear();
        StaticApplicationContext context = new StaticApplicationContext();
        context.addApplicationListener(new ApplicationListener<ApplicationEvent>() {
            public void onApplicationEvent(ApplicationEvent event) {
                events.add(event);
            }
        });
        context.registerSingleton("applicationServices", DefaultApplicationServices.class);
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
