package com.welvolin.continuity.controlcenter.view;

import org.springframework.util.ClassUtils;

/**
 * Wraps objects for display in lists and combo boxes: the text of an object of class C is the
 * message "c.format" filled with the values of the comma-separated properties of the message
 * "c.properties" (c being the class's short name as a property, e.g. "LDAPServer.format").
 */
public final class DynamicObjectAdapterFactory {

    private DynamicObjectAdapterFactory() {
    }

    public static Wrapper adapt(Object object) {
        String name = ClassUtils.getShortName(object.getClass());
        String[] properties = ViewUtil.getMessage(name + ".properties").split("\\s*,\\s*");
        return new DynamicWrapper(ViewUtil.getMessage(name + ".format"), properties, object);
    }
}
