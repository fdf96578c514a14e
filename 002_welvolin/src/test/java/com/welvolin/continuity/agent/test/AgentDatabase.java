package com.welvolin.continuity.agent.test;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.policy.selection.shortcuts.linux.LinuxShortcutFactory;
import com.welvolin.continuity.agent.properties.PropertiesDaoImpl;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;
import com.welvolin.continuity.core.util.db.SqlScriptExecutor;

import java.io.InputStream;
import java.util.Scanner;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The agent's local database as setup creates it (in memory), with the default policy stored, in a
 * context holding it, the platform's shortcuts and the given beans.
 */
public final class AgentDatabase {

    private AgentDatabase() {
    }

    /** Creates database NAME; policyEdits are pairs (text, replacement) applied to the default policy. */
    public static DerbyDataSource start(String name, Object[] beans, String... policyEdits) throws Exception {
        System.setProperty("derby.stream.error.file", "target/derby-test.log");
        DerbyDataSource dataSource = new DerbyDataSource();
        dataSource.setDatabaseUrl("jdbc:derby:memory:" + name);
        dataSource.setCreateDatabaseIfNoneExists(true);
        dataSource.afterPropertiesSet();
        GenericApplicationContext context = context(beans);
        context.getBeanFactory().registerSingleton("dataSource", dataSource);
        context.getBeanFactory().registerSingleton("shortcutFactory", new LinuxShortcutFactory());
        SqlScriptExecutor executor = new SqlScriptExecutor();
        executor.setDataSource(dataSource);
        for (String script : new String[] {"agent.sql", "scheduler.sql", "indexes.sql", "data.sql"}) {
            executor.execute(AgentDatabase.class.getResourceAsStream("/com/welvolin/continuity/agent/bootstrap/" + script));
        }
        InputStream in = AgentDatabase.class.getResourceAsStream("/policy.xml");
        String policy = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (int i = 0; i < policyEdits.length; i += 2) {
            policy = policy.replace(policyEdits[i], policyEdits[i + 1]);
        }
        new JdbcTemplate(dataSource).update("INSERT INTO policy (xml_text) VALUES (?)", policy);
        PropertiesManager properties = new PropertiesManager();
        properties.setPropertiesDao(new PropertiesDaoImpl());
        context.getBeanFactory().registerSingleton("propertiesManager", properties);
        SettingsCache.shutdown();
        return dataSource;
    }

    /** The agent's context with its messages and the given beans (no database). */
    public static GenericApplicationContext context(Object... beans) {
        GenericApplicationContext context = new GenericApplicationContext();
        ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
        messages.setBasename("com/welvolin/continuity/agent/messages");
        context.getBeanFactory().registerSingleton("messageSource", messages);
        for (Object bean : beans) {
            context.getBeanFactory().registerSingleton(bean.getClass().getName(), bean);
        }
        context.refresh();
        ApplicationContextHolder.setApplicationContext(context);
        return context;
    }

    public static void stop() {
        ResourceManager.shutdown();
        SettingsCache.shutdown();
        ApplicationContextHolder.setApplicationContext(null);
    }
}
