/*
 * Describes one action button on a paid order's detail view. actionType selects one of the four
 * ACTION_TYPE constants, and the display fields hold the image, color, background and label. The
 * remaining fields carry the ids and states that each action uses.
 */
package cn.mivevex.customer.mode;

public class OrderDetailPayedActionInfo implements BaseEntity {

    public static final int ACTION_TYPE_LOOK_SCHEME = 1;
    public static final int ACTION_TYPE_EXPRESS = 2;
    public static final int ACTION_TYPE_CONTACT_KEFU = 3;
    public static final int ACTION_TYPE_CONTACT_DOCTOR = 4;

    public int actionType;
    public int imgRes; // 按钮图片
    public int textColorRes;
    public int textBtnBg;
    public String textDes;

    public int orderType;
    public int ordetState;

    public int solutionId; // 查看方案
    // 查看物流
    public int expressState;
    public int recordId;

    // 联系客服
    public int customerId;

    // 联系医生
    public int doctor;
    
    /**
     * toString leaves out the resource ids imgRes, textColorRes and textBtnBg, so it prints only
     * the action, the label and the data fields.
     */
    @Override
	public String toString() {
    	return "OrderDetailPayedActionInfo{"
    			+ "actionType=" + actionType + 
    			", textDes=" + textDes + 
    			", orderType=" + orderType + 
    			", ordetState=" + ordetState + 
    			", solutionId=" + solutionId +
    			", expressState=" + expressState + 
    			", recordId=" + recordId + 
    			", customerId=" + customerId + 
    			", doctor=" + doctor + "}";
	}

}
