/*
 * Checks that a department inserted on its own through DepartmentsDao is returned first when
 * departments are listed for its hospital id, here 2.
 */
package com.dravaren.mch.db.dao;

import com.dravaren.mch.AppTestSupport;
import com.dravaren.mch.db.models.DepartmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DepartmentsDaoTest {

    @Test
    public void aDepartmentSavedAloneIsListedUnderItsHospital() throws Exception {
        // Reset first, so that the DAO fetched below is built for this test's application.
        AppTestSupport.resetSingletons();
        DepartmentModel department = new DepartmentModel();
        department.setId(40);
        department.setName("Cardiology");
        department.setHospitalId(2);
        DepartmentsDao dao = DepartmentsDao.getInstance(RuntimeEnvironment.getApplication());

        dao.insertDepartment(department);

        assertEquals("Cardiology", dao.getDepartments(2).get(0).getName());
    }
}
