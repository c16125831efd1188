/*
 * Lists recommended apps under data.recommendAppList, each with an id, name, intro, icon, two
 * Android links and a recommend level. Data and RecommendApp are inner, non-static classes tied to
 * an enclosing IntroduceAppInfo. The getters hand back the held list rather than a copy.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class IntroduceAppInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private List<RecommendApp> recommendAppList;

        public List<RecommendApp> getRecommendAppList() {
            return recommendAppList;
        }
    }

    public class RecommendApp implements BaseEntity {
        private int id;
        private String name;
        private String intro;
        private String icon;
        /**
         * androidUrl and androidViewUrl are two separate strings; nothing here derives one from
         * the other.
         */
        private String androidUrl;
        private String androidViewUrl;
        private int recommendLevel;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getIcon() {
            return icon;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getAndroidViewUrl() {
            return androidViewUrl;
        }

        public int getRecommendLevel() {
            return recommendLevel;
        }
    }
}
