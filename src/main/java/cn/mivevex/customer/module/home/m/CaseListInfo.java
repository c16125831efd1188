/*
 * Wraps a list of CaseList entries under data; Data is an inner class tied to its enclosing
 * CaseListInfo.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class CaseListInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public List<CaseList> caseList;
    }

}
