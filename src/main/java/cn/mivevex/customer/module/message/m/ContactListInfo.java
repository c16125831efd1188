/*
 * Model of the contact list: data.messages holds Contact entries. Each gives a group's id, state,
 * name and avatar, a MessageData, and a list of GroupTeamData.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;
import com.melrotec.module.message.mode.GroupTeamData;

import java.util.List;

public class ContactListInfo extends BaseMode {


    public Data data;


    public class Data implements BaseEntity {
        public List<Contact> messages;

    }

    public class Contact implements BaseEntity{

        public String avatar;
        public int groupId;
        public int groupState;
        public MessageData message;
        public String name;
        public List<GroupTeamData> groupTeam;
    }

}
