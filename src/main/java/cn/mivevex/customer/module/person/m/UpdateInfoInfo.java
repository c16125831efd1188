/*
 * Response model whose data part carries only a name string.
 */
package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

/**
 * Update info info
 */
public class UpdateInfoInfo extends BaseMode {
    public Data data;

    public class Data implements BaseEntity {
        public String name;
    }
}
