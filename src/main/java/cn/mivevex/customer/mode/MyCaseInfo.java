/*
 * Holds one case: an id, a description, a solution text, image strings and the inquiry items that
 * make up its questionnaire. Case has setters for every field but id, so it can be edited in
 * place. ItemOption is a static nested class, so InquiryItem can hold options without a
 * MyCaseInfo.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * The customer's own case: data.icase, with its questionnaire (inquiryItemList[].itemOptionList[]).
 */
public class MyCaseInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public Case icase;
    }

    /**
     * Case is inner and non-static, so each one is tied to an enclosing MyCaseInfo. Its setters
     * change this object, and the lists are stored by reference rather than copied.
     */
    public class Case implements BaseEntity {
        private int id;
        private String description;
        private String solution;
        private List<String> caseImageList;
        private List<InquiryItem> inquiryItemList;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public List<String> getCaseImageList() {
            return caseImageList;
        }

        public void setCaseImageList(List<String> caseImageList) {
            this.caseImageList = caseImageList;
        }

        public List<InquiryItem> getInquiryItemList() {
            return inquiryItemList;
        }

        public void setInquiryItemList(List<InquiryItem> inquiryItemList) {
            this.inquiryItemList = inquiryItemList;
        }
    }

    public static class ItemOption implements BaseEntity {
        private int id;
        private String content;
        /**
         * selected records whether this option is chosen. It is false until setSelected is called
         * or the data sets it.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
