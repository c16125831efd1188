/*
 * Holds the parsed project-list reply: data carries a list of projects, each with a price and its
 * questions, and each question carries its answer type, its options and the user's in-progress
 * selection or fill-in text. The TYPE_ constants are the values itemAnswerType is compared with
 * when answers are checked and serialized. The temp fields are filled while the user answers, and
 * tempSelectPosSet stores positions in optionList rather than option ids.
 */
package cn.mivevex.customer.view.safeplan.m;

import cn.mivevex.customer.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;
import java.util.Set;

public class PlanProjectListResponse extends BaseMode{

    /**
     * Values matched against itemAnswerType; multiple-choice and radio answers are read from
     * tempSelectPosSet, fill-in answers from tempFillInAnswer.
     */
    public static final int TYPE_MULTIPLE_CHOICE=1;
    public  static final int TYPE_RADIO=2;
    public static final int TYPE_FILL_IN=3;



    public Data data;


    public class Data implements BaseEntity {
        public List<Project> projectList;
    }


    public class Project implements BaseEntity {
        public int projectId;
        public String name;
        public double price;
        public List<SalePlanMedicalQuesion> items;
    }

    public class SalePlanMedicalQuesion implements BaseEntity {
        public int itemId;
        public String itemName;
        public int itemAnswerType;
        public int canAddOptions;//绑定是否可以自定义选项
        public int projectId;
        /**
         * Selections in tempSelectPosSet are positions in this list, and a position not below its
         * size is skipped when answers are built.
         */
        public List<SalePlanMedicalQuesionAnswer> optionList;
        //#### 记录用户选择
        public Set<Integer> tempSelectPosSet;//选中项目（singlle choice or multi choice）
        public String tempFillInAnswer;//填空


        /**
         * Leaves out the two temp answer fields, so logged output shows only the data that came
         * from the reply.
         */
        @Override
        public String toString() {
            return "SalePlanMedicalQuesion{" +
                    "itemId=" + itemId +
                    ", itemName='" + itemName + '\'' +
                    ", itemAnswerType=" + itemAnswerType +
                    ", canAddOptions=" + canAddOptions +
                    ", projectId=" + projectId +
                    ", optionList=" + optionList +
                    '}';
        }
    }




    public class SalePlanMedicalQuesionAnswer implements BaseEntity {
        public int optionId;
        public String optionName;
        public int optionSafeLevel;//0->safe  1->danger


        @Override
        public String toString() {
            return "SalePlanMedicalQuesionAnswer{" +
                    "optionId=" + optionId +
                    ", optionName='" + optionName + '\'' +
                    ", optionSafeLevel=" + optionSafeLevel +
                    '}';
        }
    }

}
