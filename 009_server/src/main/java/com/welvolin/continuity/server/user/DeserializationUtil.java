/*
 * Finds a named file among a user directory's entries and turns its UTF-8 XML back into an object
 * through one shared XStream instance. A static block limits that instance to types under the
 * listed package wildcards. Each deserialize call registers an alias for the expected class before
 * parsing, so aliases build up on the shared instance from call to call.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.user.UserContainerIOException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DeserializationUtil {

    private static final String CHAR_SET = "UTF-8";

    private static XStream userMetadataDeserializer = new XStream(new Sun14ReflectionProvider(), new XppDriver());
    static {
        userMetadataDeserializer.allowTypesByWildcard(new String[] {"java.security.**", "sun.security.provider.**", "com.welvolin.continuity.**"});
    }

    public static File getSerializedFile(File userDir, String fileName) {
        // File.listFiles returns null when userDir is not a directory, and getFile's loop then
        // throws NullPointerException.
        return getFile(userDir.listFiles(), fileName);
    }

    public static File getFile(File files[], String fileName) {

        for (File file : files) {
            if (file.getName().equals(fileName)) {
                return file;
            }
        }

        // A missing userPolicyAssociation.xml is tolerated and yields null; any other missing name
        // raises a RuntimeException.
        if (!fileName.equals("userPolicyAssociation.xml")) {
            throw new RuntimeException(String.format("File (%s)doesn't exist!", fileName));
        }
        return null;
    }

    public static Object deserialize(File serializedFile, Class clazz, String alias) {
        Object o = null;
        try {
            String xml = FileUtils.readFileToString(serializedFile, CHAR_SET);
            // The alias maps the root XML element name to clazz; any failure in reading or parsing
            // is wrapped in UserContainerIOException.
            userMetadataDeserializer.alias(alias, clazz);
            o = userMetadataDeserializer.fromXML(xml);
        } catch (Exception e) {
            throw new UserContainerIOException(e);
        }

        return o;
    }

}
