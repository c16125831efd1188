/*
 * Holds one answered inquiry item: the item's id, the option values picked for it and any
 * free-text answer.
 */
package cn.mivevex.customer.mode;

import java.util.List;

/**问诊单单项明细
 */
public class DetailJson implements BaseEntity {

	private int inquiryItemId;
	/**
	 * Boxed integers in a list; the setter stores the caller's list reference as it is.
	 */
	private List<Integer> choiceOptions;
	private String otherOption;
	
	public int getInquiryItemId() {
		return inquiryItemId;
	}
	public void setInquiryItemId(int ninquiryItemId) {
		this.inquiryItemId = ninquiryItemId;
	}
	public List<Integer> getChoiceOptions() {
		return choiceOptions;
	}
	public void setChoiceOptions(List<Integer> choiceOptions) {
		this.choiceOptions = choiceOptions;
	}
	public String getOtherOption() {
		return otherOption;
	}
	public void setOtherOption(String otherOption) {
		this.otherOption = otherOption;
	}
	
}
