package cn.mivevex.customer.mode;

/**
 * Flat price display values, held as doubles and subject to rounding error.
 */
public class HospitalPricesShowInfo implements BaseEntity {
    public double tempTotalDrugPrices; // 总药品报价
    public double drugConsultantPrices;
    public String provideType;
    public String name;
    public String typeName;
    public double unitPrice;
    public int noSupportImg;


}
