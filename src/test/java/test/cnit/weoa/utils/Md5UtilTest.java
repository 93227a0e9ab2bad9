/*
 * Pins Md5Util.encrypt to fixed expected digests for an ASCII input and a Chinese input.
 */
package test.cnit.weoa.utils;

import static org.junit.Assert.assertEquals;

import com.gardetro.weoa.utils.Md5Util;

import org.junit.Test;

public class Md5UtilTest {
    @Test
    public void testEencrypt() {
        assertEquals("dd128d290aed1e6c1de01240a986bcc7", Md5Util.encrypt("weoa"));
        // The non-ASCII input makes any change in how characters become bytes show up as a
        // different digest.
        assertEquals("be11fc04494a3d8e6eee1a47b28fa1b0", Md5Util.encrypt("工资"));
    }
}
