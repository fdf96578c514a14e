package com.welvolin.continuity.spring.remoting;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamClass;
import java.util.List;

import org.springframework.remoting.rmi.CodebaseAwareObjectInputStream;

/**
 * Object input stream that reads the named classes with the local class description, so a
 * serialVersionUID that differs between client and server does not fail the call.
 */
public class CustomObjectInputStream extends CodebaseAwareObjectInputStream {

    private final List<String> classesToIgnoreSerialVersionErrorsOn;

    public CustomObjectInputStream(InputStream in, ClassLoader classLoader, String codebaseUrl,
            List<String> classesToIgnoreSerialVersionErrorsOn) throws IOException {
        super(in, classLoader, codebaseUrl);
        this.classesToIgnoreSerialVersionErrorsOn = classesToIgnoreSerialVersionErrorsOn;
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass streamDescriptor = super.readClassDescriptor();
        if (classesToIgnoreSerialVersionErrorsOn.contains(streamDescriptor.getName())) {
            ObjectStreamClass localDescriptor = ObjectStreamClass.lookup(resolveClass(streamDescriptor));
            if (localDescriptor != null) {
                return localDescriptor;
            }
        }
        return streamDescriptor;
    }
}
