/*
 * Null-tolerant helpers that release streams, readers, connections and files while swallowing any
 * exception, plus a hex encoder and a recursive delete.
 */
package com.welvolin.continuity.server.brs.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;

public class ServerUtils
{
    /**
     * Failures are ignored, including a false return from File.delete.
     */
    public static void delete(File file)
    {
        try
        {
            if(file != null)
            {
                file.delete();
            }
        }catch(Exception x){}
    }

    public static void close(InputStream stream)
    {
        try
        {
            if(stream != null)
            {
                stream.close();
            }
        }catch(Exception x){}
    }

    public static void close(OutputStream stream)
    {
        try
        {
            if(stream != null)
            {
                stream.close();
            }
        }catch(Exception x){}
    }

    public static void close(HttpURLConnection connection)
    {
        try
        {
            if(connection != null)
            {
                connection.disconnect();
            }
        }catch(Exception x){}
    }

    public static void close(Reader reader)
    {
        try
        {
            if(reader != null)
            {
                reader.close();
            }
        }catch(Exception x){}
    }

    /**
     * Each byte becomes exactly two lowercase hex digits: 0x0A gives "a", padded to "0a", and -1
     * is masked to 255 and gives "ff".
     */
    public static String toHexString(byte[] buffer)
    {
        StringBuffer hex = new StringBuffer();
        for(int i=0; i< buffer.length; i++)
        {
            String hexbyte = Integer.toHexString(0xFF & buffer[i]);
            if((0xFF & buffer[i]) < 0x10)
            {
                hex.append('0');
            }
            hex.append(hexbyte);
        }
        return hex.toString();
    }

    /**
     * Deletes children depth first, since a directory must be empty before File.delete can remove
     * it; the delete result is not checked.
     */
    public static void clean(File file)
    {
        if(file.isDirectory())
        {
            File[] list = file.listFiles();
            for(File f : list)
            {
                clean(f);
            }
        }
        file.delete();
    }
}
