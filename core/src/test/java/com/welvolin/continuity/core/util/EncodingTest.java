package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.util.encoding.XMLEncoder;

public class EncodingTest {

    @Test
    public void hexBothWays() {
        byte[] bytes = {0, 1, (byte) 0xAB, (byte) 0xFF};
        assertEquals("0001ABFF", Hex.toHex(bytes));
        assertArrayEquals(bytes, Hex.fromHex("0001abff"));
        assertEquals("00000000000000FF", Hex.toHex(255L));
    }

    @Test
    public void gzippedPolicyText() throws Exception {
        String xml = "<policy name=\"Zürich\"/>";
        assertEquals(xml, GZipper.decompress(GZipper.compress(xml)));
    }

    @Test
    public void xmlEncodedObjectsComeBack() throws Exception {
        XMLEncoder<List<Object>> encoder = new XMLEncoder<List<Object>>();
        List<Object> event = new ArrayList<Object>();
        event.add("backup completed");
        event.add(new Date(5000));
        assertEquals(event, encoder.decodeByte(encoder.encodeString(event).getBytes("UTF-8")));
    }

    @Test(expected = ServiceException.class)
    public void aMessageNamingAJdkProcessClassIsRefused() throws Exception {
        new XMLEncoder<Object>().decodeString("<java.lang.ProcessBuilder/>");
    }
}
