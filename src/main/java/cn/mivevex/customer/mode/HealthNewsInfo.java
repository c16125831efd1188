/*
 * Response model for health news: Data holds a list of items with link, title, description, image
 * URL, id, state and time.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

public class HealthNewsInfo extends BaseMode{

    public Data data;


    public static class Data implements BaseEntity{
        public List<HealthNewsList> healthNewsList;

        /**
         * Static nested, so HealthNewsAdapter can use it as HealthNewsInfo.Data.HealthNewsList
         * without an enclosing instance.
         */
        public static class HealthNewsList implements BaseEntity{
            public String linkUrl;
            public String title;
            public String newsDescription;
            public String imageUrl;
            public int id;
            public int state;
            public long time;

        }

    }

}
