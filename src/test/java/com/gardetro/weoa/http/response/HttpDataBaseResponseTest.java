/*
 * Parses two hand-written answers with FindUserResponse, one with Result 0 and a Data object, one
 * with Result -1 and no Data key. Success follows Result, and the user is filled only from Data.
 */
package com.gardetro.weoa.http.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope every OA call answers with: upper-case Result, Note and Data. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataBaseResponseTest {

    @Test
    public void resultDecidesSuccessAndDataCarriesThePayload() {
        FindUserResponse ok = (FindUserResponse) new FindUserResponse()
                .parseResponse("{\"Result\":0,\"Note\":\"\",\"Data\":{\"id\":7,\"userName\":\"13800000001\"}}");
        // Result 0 counts as success, and the Data object fills the user's id and name.
        assertTrue(ok.isSuccess());
        assertEquals(7L, ok.getUser().getId());
        assertEquals("13800000001", ok.getUser().getUserName());

        // Without a Data key the user stays null, and the Note text is still read.
        FindUserResponse refused = (FindUserResponse) new FindUserResponse()
                .parseResponse("{\"Result\":-1,\"Note\":\"用户不存在\"}");
        assertFalse(refused.isSuccess());
        assertEquals("用户不存在", refused.getNote());
        assertNull(refused.getUser());
    }
}
