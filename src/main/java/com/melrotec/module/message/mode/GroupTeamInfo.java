/*
 * Response model whose data holds the member list; Data is an inner class and needs an outer
 * instance.
 */
package com.melrotec.module.message.mode;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class GroupTeamInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {

        public List<GroupTeamData> users;
    }
}
