package com.welvolin.continuity.server.brs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request of the servlet API (path, parameters and headers by name, body) and a response that keeps its body,
 * for the tests that hand a request to a dispatcher or handler of the BRS servlet directly.
 */
public final class ServletCall {

    private ServletCall() {
    }

    public static HttpServletRequest request(final String path, Map<String, String> values, byte[] body) {
        final Map<String, String> named = values == null ? Collections.<String, String>emptyMap() : values;
        final ByteArrayInputStream in = new ByteArrayInputStream(body);
        return proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if ("getPathInfo".equals(m.getName())) return path;
                if ("getParameter".equals(m.getName()) || "getHeader".equals(m.getName())) return named.get(a[0]);
                if ("getInputStream".equals(m.getName())) return new ServletInputStream() {
                    public int read() { return in.read(); }
                    public boolean isFinished() { return in.available() == 0; }
                    public boolean isReady() { return true; }
                    public void setReadListener(ReadListener l) { }
                };
                return null;
            }
        });
    }

    public static HttpServletResponse response(final ByteArrayOutputStream out) {
        return proxy(HttpServletResponse.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if ("getOutputStream".equals(m.getName())) return new ServletOutputStream() {
                    public void write(int b) { out.write(b); }
                    public boolean isReady() { return true; }
                    public void setWriteListener(WriteListener l) { }
                };
                return null;
            }
        });
    }

    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }
}
