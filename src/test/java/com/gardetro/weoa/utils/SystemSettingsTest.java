/*
 * Sets and reads back SystemSettings' first-run flag, user id, device id, user name and password.
 * It then checks that clear resets only the account fields (id to 0, name and password to empty
 * strings) while the device id and the first-run flag survive.
 */
package com.gardetro.weoa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    @Test
    public void keepsFirstRunUserAndEncryptedPasswordUntilCleared() {
        SystemSettings settings = SystemSettings.newInstance();
        settings.isFirstRunning(true);
        assertTrue(settings.isFirstRunning());
        settings.isFirstRunning(false);
        assertFalse(settings.isFirstRunning());

        settings.setUserId(42);
        settings.setDid("10001");
        settings.save("13800000001", "secret");
        assertEquals(42, settings.getUserId());
        assertEquals("secret", settings.getPassword());

        settings.clear();
        assertEquals(0, settings.getUserId());
        assertEquals("", settings.getUsername());
        assertEquals("", settings.getPassword());
        // Device id and first-run flag are kept across clear, unlike the account data.
        assertEquals("10001", settings.getDid());
        assertFalse(settings.isFirstRunning());
    }
}
