/*
 * Wraps a list of DoctorList entries under data, in the same shape as the other list holders here.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class DoctorListInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public List<DoctorList> doctorList;
    }

}
