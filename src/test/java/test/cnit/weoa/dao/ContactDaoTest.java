package test.cnit.weoa.dao;

import android.test.AndroidTestCase;

import com.gardetro.weoa.dao.ContactDao;
import com.orm.SugarContext;

public class ContactDaoTest extends AndroidTestCase{
    public void testDeleteGroup() {
        // Sugar ORM needs a context before any ContactDao call touches the database.
        SugarContext.init(getContext());
        ContactDao.deleteGroup(2449L);
    }
}
