/*
 * Data holder for a banner list: data wraps a list of BannerList entries, each with picture, name,
 * url, priority, begin and end times, enable and delete flags, and version and terminal fields,
 * all public and unvalidated.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class BannerListInfo extends BaseMode {

    public Data data;

    /**
     * Data and BannerList are inner, not static, classes, so every instance needs an enclosing
     * BannerListInfo to be created.
     */
    public class Data implements BaseEntity {
        public List<BannerList> bannerList;
    }

    public class BannerList implements BaseEntity {

        public Object channel;
        public String picture;
        public int userType;
        public int id;
        public Object memo;
        public int priority;
        public String name;
        public long beginTime;
        public String url;
        public long endTime;
        public boolean isDeleted;
        public boolean isEnable;
        public int versionMaxNo;
        public int terminalType;
        public int useType;
        public int versionMinNo;

    }
}
