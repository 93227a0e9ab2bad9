/*
 * Checks Encoding.encode and Decoding.decode on the auth server's frame. For a known payload it
 * checks the fixed header bytes and the trailing CRC, then a round trip. Decoding must refuse a
 * flipped payload bit, a too-short buffer and a wrong first byte, all with the same message.
 */
package com.gardetro.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The auth server's frame: big-endian header, UTF-8 payload, CRC32 of header and payload. */
public class FrameTest {
    private static final String PAYLOAD = "<req lid=\"1\" name=\"cnit.weoa\"/>";

    @Test
    public void encodesTheHeaderAndCrcBigEndian() throws Exception {
        byte[] frame = Encoding.encode((char) 0x0000, PAYLOAD);
        // The first 16 bytes are the header, compared as lowercase hex.
        assertEquals("434e495400011c430100000000000033", hex(frame, 0, 16));
        // The last four bytes hold the CRC.
        assertEquals("fe08074a", hex(frame, frame.length - 4, 4));
        // byte2Int reads only the first four bytes, big-endian, and ignores the rest.
        assertEquals(0x33, ByteConvertor.byte2Int(new byte[] {0, 0, 0, 0x33, 1, 2, 3, 4}));
    }

    @Test
    public void decodesWhatItEncodesAndRefusesDamage() throws Exception {
        String text = "<res code=\"0\" note=\"验证码已发送\"/>";
        byte[] frame = Encoding.encode((char) 0x0100, text);
        assertEquals(text, Decoding.decode(frame));

        // Byte 20 lies past the 16-byte header, so this flip damages payload the CRC covers.
        frame[20] ^= 1;
        assertRefused(frame);
        // 19 bytes is shorter than a 16-byte header plus a 4-byte CRC.
        assertRefused(new byte[19]);
        byte[] wrongMagic = Encoding.encode((char) 0, PAYLOAD);
        wrongMagic[0] = 'X';
        assertRefused(wrongMagic);
    }

    private static void assertRefused(byte[] frame) {
        try {
            Decoding.decode(frame);
            fail("damaged frame accepted");
        } catch (Exception expected) {
            assertEquals("数据包异常", expected.getMessage());
        }
    }

    private static String hex(byte[] b, int from, int count) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            s.append(String.format("%02x", b[i]));
        }
        return s.toString();
    }
}
