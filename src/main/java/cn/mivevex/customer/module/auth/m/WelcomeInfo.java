/*
 * Response model for the welcome page: data holds a single Welcome entry with its picture,
 * channel, begin and end times, level, user and terminal types, memo and deleted flag, all as
 * public fields.
 */
package cn.mivevex.customer.module.auth.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

/**
 * 获取欢迎页
 */

public class WelcomeInfo extends BaseMode {


    public Data data;

    public class Data implements BaseEntity{
        public Welcome welcome;
    }

    public class Welcome implements BaseEntity{
        public int userType ;

        public int terminalType ;

        public String memo ;
        public int level ;

        /**
         * 渠道
         */
        public String channel ;
        public long beginTime ;
        /**
         * 图片地址
         */
        public String picture ;
        public long endTime ;
        public String name ;
        public boolean isDeleted ;
        public int id ;
    }
}
