package com.welvolin.continuity.server.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.user.UserContainerIOException;
import com.welvolin.continuity.server.event.RemoteEventService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.policy.UserPolicyAssociation;

import java.io.File;
import java.lang.reflect.Proxy;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContainerExportImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private static <T> T service(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> answer);
    }

    @Test
    public void exportedContainerImportsWithVerifiedChecksumsAndFailsWhenDataChanges() throws Exception {
        File dbRoot = tmp.newFolder("dbContainers");
        File dataRoot = tmp.newFolder("dataContainers");
        File db = ContainerUtils.getContainer(dbRoot.getPath(), 7);
        File data = ContainerUtils.getContainer(dataRoot.getPath(), 7);
        FileUtils.writeStringToFile(new File(db, "db/seg0/c10.dat"), "page", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "data/C/a.txt"), "hello", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "transit/t.bin"), "t", "UTF-8");
        FileUtils.writeStringToFile(new File(data, ".metadata"), "m", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "logs/backup.log"), "log", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "keys/user.key"), "key", "UTF-8");
        Event event = new Event();
        event.setUserId(7);

        UserContainerExporter exporter = new UserContainerExporter();
        exporter.setEventService(service(RemoteEventService.class, event));
        exporter.setPolicyService(service(RemotePolicyService.class, new PolicyKey(3, "Default")));
        WorkSpaceArea area = WorkSpaceArea.createExportWorkSpaceArea(tmp.newFolder("export"));
        exporter.setWorkSpaceArea(area);
        exporter.setDatabaseLocationPath(dbRoot);
        exporter.setDataLocationPath(dataRoot);
        User user = new User(7, "alice");
        user.setGroup(new Group(2, "staff"));
        exporter.exportUserContainer(user);
        area.archiveUsersInStagingArea();

        File dbDir = tmp.newFolder("wsDb");
        File dataDir = tmp.newFolder("wsData");
        String server = TarUtil.untar(area.getArchiveFile(), dbDir, dataDir);
        File wsDb = new File(dbDir, server + "/7");
        File wsData = new File(dataDir, server + "/7");
        User read = (User) DeserializationUtil.deserialize(DeserializationUtil.getSerializedFile(wsDb, "user.xml"), User.class, "user");
        assertEquals("alice", read.getUserName());
        Event readEvent = (Event) DeserializationUtil.deserialize(DeserializationUtil.getSerializedFile(wsDb, "event.xml"), Event.class, "event");
        assertEquals(7, readEvent.getUserId());
        UserPolicyAssociation upa = (UserPolicyAssociation) DeserializationUtil.deserialize(
                DeserializationUtil.getSerializedFile(wsDb, "userPolicyAssociation.xml"), UserPolicyAssociation.class, "upa");
        assertEquals("Default", upa.getPolicyName());

        UserContainerImporter importer = new UserContainerImporter();
        importer.verifyDBChecksum(wsDb);
        importer.verifyDataChecksum(wsData);

        FileUtils.writeStringToFile(new File(wsData, "logs/backup.log"), "changed", "UTF-8");
        try {
            importer.verifyDataChecksum(wsData);
            fail("a changed data file must fail the checksum");
        } catch (UserContainerIOException expected) {
            assertEquals("Data checksum verification failed", expected.getMessage());
        }
    }
}
