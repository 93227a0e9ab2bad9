package test.cnit.weoa.utils;

import android.test.AndroidTestCase;

import com.gardetro.weoa.utils.Md5Util;

import org.apache.log4j.Logger;

public class Md5UtilTest extends AndroidTestCase{
    private static final Logger mLog = Logger.getLogger(Md5UtilTest.class);
    public void testEencrypt() {
        // No assertion checks the digest; the result only appears in the log.
        String md5Text = Md5Util.encrypt("weoa");
        mLog.info(md5Text);
    }
}
