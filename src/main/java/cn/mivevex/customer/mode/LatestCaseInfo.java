/*
 * Carries one case: name, sex, birthday, height, weight, work, a description and a list of image
 * strings, reached through getData().getCustomerCase().
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * The customer's latest case: data.customerCase.
 */
public class LatestCaseInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private CaseInfo customerCase;

        public CaseInfo getCustomerCase() {
            return customerCase;
        }
    }

    public class CaseInfo implements BaseEntity {
        private String name;
        private int sex;
        /**
         * birthday is a boxed Long, so it can be null; unboxing a null birthday to long throws
         * NullPointerException.
         */
        private Long birthday;
        /**
         * height and weight are primitive ints and read 0 when they were never set.
         */
        private int height;
        private int weight;
        /**
         * work has no getter and is read through the public field.
         */
        public String work;
        private String describe;
        private List<String> caseImageList;

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public Long getBirthday() {
            return birthday;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public String getDescribe() {
            return describe;
        }

        public List<String> getCaseImageList() {
            return caseImageList;
        }
    }
}
