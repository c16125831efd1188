/*
 * Holds a ChatMessageData with a groupId plus either a groupName or a launcherType, depending on
 * the constructor used. The field left unset stays null or 0.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class MessageIntentData implements BaseEntity {

    public ChatMessageData chatMessageData;

    public class ChatMessageData implements BaseEntity{
        public int groupId;
        public String groupName;
        public int launcherType;

        public ChatMessageData(int groupId,String groupName){
            this.groupId = groupId;
            this.groupName = groupName;
        }


        public ChatMessageData(int groupId, int launcherType) {
            this.groupId = groupId;
            this.launcherType = launcherType;
        }

        public ChatMessageData() {
        }
    }
}
