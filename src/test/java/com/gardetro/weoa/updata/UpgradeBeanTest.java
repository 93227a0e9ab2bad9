/*
 * Checks UpgradeBean's static helpers: getVersion takes the version from an apk name such as
 * weoa_1.2.10.apk and returns null without one, and compareVersion compares dot-separated parts as
 * numbers, so 1.10 beats 1.9 and 1.0 equals 1.0.0.
 */
package com.gardetro.weoa.updata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeBeanTest {

    @Test
    public void versionComesFromTheApkNameAndComparesByNumber() {
        assertEquals("1.2.10", UpgradeBean.getVersion("http://app.example/pic/files/weoa_1.2.10.apk"));
        assertNull(UpgradeBean.getVersion("http://app.example/pic/files/weoa.apk"));
        assertTrue(UpgradeBean.compareVersion("1.10", "1.9") > 0);
        assertEquals(0, UpgradeBean.compareVersion("1.0.0", "1.0"));
        assertTrue(UpgradeBean.compareVersion("1.0", "1.0.1") < 0);
    }
}
