package com.welvolin.continuity.controlcenter.service.impl;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/** The login profile store, on the control center's mapping and an embedded Derby database. */
public class DefaultSettingsServiceTest {

    private static DefaultSettingsService service() throws Exception {
        File folder = Files.createTempDirectory("settings").toFile();
        DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:derby:" + folder + "/db;create=true");
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setMappingResources(new String[] {"com/welvolin/continuity/controlcenter/ctx/domain.hbm.xml"});
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.DerbyDialect");
        properties.setProperty("hibernate.hbm2ddl.auto", "update");
        factory.setHibernateProperties(properties);
        factory.afterPropertiesSet();
        SessionFactory sessionFactory = factory.getObject();
        HibernateDao<Server> servers = new HibernateDao<Server>(Server.class);
        servers.setSessionFactory(sessionFactory);
        HibernateDao<Object> settings = new HibernateDao<Object>("com.welvolin.continuity.controlcenter.domain.Property");
        settings.setSessionFactory(sessionFactory);
        return new DefaultSettingsService(servers, settings);
    }

    @Test
    public void keepsLoginProfilesAndSettings() throws Exception {
        DefaultSettingsService service = service();
        Server server = new Server();
        server.setName("backup.example.net");
        server.setPort(8443);
        server.setUsername("Administrator");
        service.save(server);

        List<Server> servers = service.retrieveServers();
        assertEquals(1, servers.size());
        assertEquals("backup.example.net", servers.get(0).getName());
        assertEquals(8443, servers.get(0).getPort());

        assertEquals("none", service.read("lastServer", "none"));
        service.write("lastServer", "a");
        service.write("lastServer", "b");
        assertEquals("b", service.read("lastServer", "none"));

        service.delete(servers.get(0));
        assertEquals(0, service.retrieveServers().size());
    }
}
