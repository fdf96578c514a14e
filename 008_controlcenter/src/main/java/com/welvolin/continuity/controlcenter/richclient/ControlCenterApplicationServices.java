/*
 * Looks up application services by type, first through the default rich-client lookup and, when
 * that yields nothing, through ContextUtils.getSingleBeanOfType against the Spring application
 * context; a debug message is written only when both return null.
 */
package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.richclient.application.support.DefaultApplicationServices;

public class ControlCenterApplicationServices extends DefaultApplicationServices {

    private static final Log logger = LogFactory.getLog(ControlCenterApplicationServices.class);

    public ControlCenterApplicationServices() {
    }

    public ControlCenterApplicationServices(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    protected Object getServiceForClassType(Class serviceType) {
        Object result = super.getServiceForClassType(serviceType);
        // The fallback is consulted only on a null result, so services the default lookup knows
        // take precedence over context beans of the same type.
        if (result == null) {
            result = ContextUtils.getSingleBeanOfType(getApplicationContext(), serviceType);
        }
        if (result == null && logger.isDebugEnabled()) {
            logger.debug("Bean of type '" + serviceType + "' not found");
        }
        return result;
    }
}
