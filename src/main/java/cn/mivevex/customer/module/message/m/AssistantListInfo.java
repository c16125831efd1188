/*
 * Model of the assistant list: the BaseMode subclass holds data, whose assistantList gives each
 * assistant's id, name, avatar and brief, as the JSON samples show.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class AssistantListInfo extends BaseMode {


    /**
     * data : {"assistantList":[{"avatar":"string","brief":"string","id":0,"name":"string"}]}
     */

    public Data data;


    public class Data implements BaseEntity {
        /**
         * assistantList : [{"avatar":"string","brief":"string","id":0,"name":"string"}]
         */

        public List<AssistantList> assistantList;

    }

    /**
     * An inner, non-static class like Data, so each instance is tied to an enclosing
     * AssistantListInfo.
     */
    public class AssistantList implements BaseEntity{
        /**
         * avatar : string
         * brief : string
         * id : 0
         * name : string
         */

        public String avatar;
        public String brief;
        public int id;
        public String name;
    }
}
