/*
 * One questionnaire question with its id, its text, a sex value, a show flag and its options. The
 * options use the static MyCaseInfo.ItemOption, so they can be created without a MyCaseInfo.
 */
package cn.mivevex.customer.mode;

import java.util.List;

/**
 * One question of the case questionnaire with its options.
 */
public class InquiryItem implements BaseEntity {
    private int id;
    private String question;
    private int sex;
    private boolean isShow;
    private List<MyCaseInfo.ItemOption> itemOptionList;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getSex() {
        return sex;
    }

    public boolean isShow() {
        return isShow;
    }

    public List<MyCaseInfo.ItemOption> getItemOptionList() {
        return itemOptionList;
    }

    /**
     * Swaps in the whole list reference rather than changing the old list's contents.
     */
    public void setItemOptionList(List<MyCaseInfo.ItemOption> itemOptionList) {
        this.itemOptionList = itemOptionList;
    }
}
