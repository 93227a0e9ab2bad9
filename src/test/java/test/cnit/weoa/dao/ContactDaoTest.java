/*
 * Checks that deleting a group by id removes only that row from the Sugar ORM store under
 * Robolectric. Two groups are saved, the first is deleted, and lookups by id confirm it is gone
 * while the second remains.
 */
package test.cnit.weoa.dao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {
    @Test
    public void testDeleteGroup() {
        // App.onCreate has initialised Sugar ORM for the test application.
        ContactDao.saveGroup(group(2449L));
        ContactDao.saveGroup(group(2450L));

        // Deleting 2449 while 2450 also exists shows the delete is keyed on the id and leaves the
        // neighbouring row in place.
        ContactDao.deleteGroup(2449L);
        assertNull(ContactDao.findGroupById(2449L));
        assertNotNull(ContactDao.findGroupById(2450L));
    }

    /**
     * Builds a group with the given id, user 3 and name "3-" plus the id, so 2449 gives "3-2449".
     */
    private static Group group(long id) {
        Group group = new Group();
        group.setId(id);
        group.setUserId(3L);
        group.setGroupName("3-" + id);
        return group;
    }
}
