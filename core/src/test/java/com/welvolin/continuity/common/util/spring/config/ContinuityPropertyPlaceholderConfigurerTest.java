package com.welvolin.continuity.common.util.spring.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ByteArrayResource;

public class ContinuityPropertyPlaceholderConfigurerTest {

    public static class Holder {
        private String store;
        private String port;
        private String logs;

        public void setStore(String store) {
            this.store = store;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setLogs(String logs) {
            this.logs = logs;
        }
    }

    @Test
    public void settingsFileOverridesAllButTheFixedKeys() {
        ContinuityPropertyPlaceholderConfigurer configurer = new ContinuityPropertyPlaceholderConfigurer() {
            @Override
            protected Properties getAdditionalProperties() {
                Properties p = new Properties();
                p.put("app.store.dir", "${welvolin.data.dir}/store");
                p.put("app.port", "8080");
                return p;
            }

            @Override
            protected List<String> getAdditionalNonOverridableProperties() {
                return Arrays.asList("app.store.dir");
            }
        };
        configurer.setLocation(new ByteArrayResource("app.store.dir=/elsewhere\napp.port=9090\n".getBytes()));

        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("holder", BeanDefinitionBuilder.genericBeanDefinition(Holder.class)
                .addPropertyValue("store", "${app.store.dir}").addPropertyValue("port", "${app.port}")
                .addPropertyValue("logs", "${welvolin.logs.dir}").getBeanDefinition());
        context.addBeanFactoryPostProcessor(configurer);
        context.refresh();

        Holder holder = context.getBean(Holder.class);
        String home = System.getProperty("welvolin.home.dir", System.getProperty("user.dir"));
        assertEquals(home + File.separator + "data/store", holder.store);
        assertEquals("9090", holder.port);
        assertEquals(home + File.separator + "logs", holder.logs);
    }
}
