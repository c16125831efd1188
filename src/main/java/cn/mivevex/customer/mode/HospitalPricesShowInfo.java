/*
 * Display model for one pharmacy's price summary: drug and consultation prices, provision type,
 * names, unit price, icon resource or URL, and totals.
 */
package cn.mivevex.customer.mode;

public class HospitalPricesShowInfo implements BaseEntity {
    public double tempTotalDrugPrices; // 总药品报价
    public double drugConsultantPrices;
    public String provideType;
    public String name;
    public String typeName;
    public double unitPrice;
    public int noSupportImg;
    public int imgRes; // 药房图标
    public String iconUrl; // 药房图标地址
    public double tempTotalPrices; // 所选剂型、副数的总价


}
