package com.welvolin.continuity.server.user;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.junit.Test;

public class UserContainerImporterTest {

    @Test
    public void mainRoundTripsChecksumThatDigestsAsTheOriginal() throws Exception {
        UserContainerImporter.main(new String[0]);

        MessageDigest checksum = MessageDigest.getInstance("MD5");
        checksum.update("container".getBytes("UTF-8"));
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        UserContainerImporter.serializeChecksum(checksum, xml);

        MessageDigest read = UserContainerImporter.deserializeChecksum(new ByteArrayInputStream(xml.toByteArray()));
        assertArrayEquals(MessageDigest.getInstance("MD5").digest("container".getBytes("UTF-8")), read.digest());
    }
}
