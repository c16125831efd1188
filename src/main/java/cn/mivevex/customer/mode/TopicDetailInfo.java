/*
 * Holds one topic in detail under data.topic: title, HTML text, video link and its picture, a star
 * level, HTML steps and a list of ingredients. Every field has only a getter, so once filled the
 * object is read-only to callers. Absent strings and the list stay null and absent numbers stay 0,
 * so a recommendedLevel of 0 lies outside 1 to 5 and means no value arrived.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * A topic (getTopicById): its video, description, ingredients and steps.
 */
public class TopicDetailInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private TopicDetail topic;

        public TopicDetail getTopic() {
            return topic;
        }
    }

    /**
     * content and steps are HTML; recommendedLevel is the stars, 1 to 5.
     */
    public class TopicDetail implements BaseEntity {
        private int topicId;
        private String title;
        private String content;
        private String videoUrl;
        private String videoFirstPicUrl;
        private int recommendedLevel;
        private String steps;
        private List<DrugDescription> drugDescriptionBOList;

        public int getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoFirstPicUrl() {
            return videoFirstPicUrl;
        }

        public int getRecommendedLevel() {
            return recommendedLevel;
        }

        public String getSteps() {
            return steps;
        }

        public List<DrugDescription> getDrugDescriptionBOList() {
            // Returns null when no ingredients were sent, so check before iterating.
            return drugDescriptionBOList;
        }
    }

    /**
     * One ingredient: its name and how much.
     */
    public class DrugDescription implements BaseEntity {
        private String name;
        /**
         * amount is free text, unlike the double amount of SolutionDetailInfo.Drug, so it is shown
         * as given and not computed with.
         */
        private String amount;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }
}
