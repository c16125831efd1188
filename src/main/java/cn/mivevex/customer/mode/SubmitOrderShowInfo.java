/*
 * Holds the data shown on an order submission screen for one solution: drug count and per-unit
 * weight, suggested purchase count, consultation fee, treatment time, default drug type and name,
 * the drug list and an image URL. Fields are public and mutable. toString prints every field,
 * including the list through the list's own toString.
 */
package cn.mivevex.customer.mode;

import java.util.List;

/**
 * TIPS:订单提交展示数据对应实体类
 */
public class SubmitOrderShowInfo implements BaseEntity {
    public long solutionId;
    public int drugNumberCount;
    public double everyDrugWeight;

    public int bestBuyCount;
    public double consultantMoney;
    public int treatTime;
    public String defaultDrugType;
    public String defaultDrugName;
    public List<Drugs> drugsList;

    public String imageUrl;

    @Override
    public String toString() {
        return "SubmitOrderShowInfo{" +
                "solutionId=" + solutionId +
                ", drugNumberCount=" + drugNumberCount +
                ", everyDrugWeight=" + everyDrugWeight +
                ", bestBuyCount=" + bestBuyCount +
                ", consultantMoney=" + consultantMoney +
                ", treatTime=" + treatTime +
                ", defaultDrugType='" + defaultDrugType + '\'' +
                ", defaultDrugName='" + defaultDrugName + '\'' +
                ", drugsList=" + drugsList +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
