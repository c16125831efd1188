/*
 * Response envelope with a status code, a message and Data holding a drug list and a maxOrder
 * integer.
 */
package cn.mivevex.customer.mode;

import com.melrotec.module.db.table.DrugList;
import java.util.List;

public class AllDrugsInfo implements BaseEntity{
    public int code;
    public String msg;
    public Data data;

    public class Data implements BaseEntity{
        public int maxOrder;
        public List<DrugList> drugList;

    }
}
