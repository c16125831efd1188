package cn.mivevex.customer.mode;

/**
 * Body of a consultation message (bType 12): the consultation record, its price and the doctor's
 * note.
 */
public class ConsultantMessageJson implements BaseEntity {
    private int recordId;
    private double price;
    private String memo;

    public int getRecordId() {
        return recordId;
    }

    public double getPrice() {
        return price;
    }

    public String getMemo() {
        return memo;
    }
}
