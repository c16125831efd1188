/*
 * Describes one sellable doctor service: price, length in days, texts, sales count, the doctor
 * behind it, an optional Promotion and the list of past purchases. Fields are read through
 * getters, and setIsPromotion is the only setter, so isPromotion is the one value a caller can
 * change after the object is filled. Doctor, Promotion and ServiceFlow are inner classes, so each
 * instance needs an enclosing Service.
 */
package cn.mivevex.customer.mode;

import java.util.List;

/**
 * A doctor's service as sold, with its doctor and, when on offer, its promotion.
 */
public class Service implements BaseEntity {
    private int serviceMirrorId;
    private String name;
    private String typeName;
    private String icon;
    /**
     * price is a double, so sums and comparisons carry binary rounding; Promotion keeps its own
     * finalPrice beside this one.
     */
    private double price;
    private int serviceDay;
    private String introduction;
    private String monolog;
    private int soldCount;
    /**
     * Both flags read false when never set.
     */
    private boolean isSold;
    private boolean isPromotion;
    private Doctor doctor;
    /**
     * Nothing here keeps promotion and isPromotion in step, so a caller should check promotion for
     * null even when the flag is true.
     */
    private Promotion promotion;
    private List<ServiceFlow> serviceFlowList;

    public int getServiceMirrorId() {
        return serviceMirrorId;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }

    public int getServiceDay() {
        return serviceDay;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMonolog() {
        return monolog;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public boolean isSold() {
        return isSold;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    /**
     * Changes the flag only; promotion is left as it was, so turning the flag on does not create a
     * Promotion.
     */
    public void setIsPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public List<ServiceFlow> getServiceFlowList() {
        return serviceFlowList;
    }

    /**
     * This Doctor is a separate inner class from DoctorInfo.Doctor used by other models, so values
     * of the two types cannot be assigned to each other.
     */
    public class Doctor implements BaseEntity {
        private int doctorId;
        private String name;
        private String avatar;
        private String title;
        private String hospital;
        private int hospitalAuditState;
        private String expertiseArea;

        public int getDoctorId() {
            return doctorId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getHospital() {
            return hospital;
        }

        public int getHospitalAuditState() {
            return hospitalAuditState;
        }

        public String getExpertiseArea() {
            return expertiseArea;
        }
    }

    /**
     * The offer: inTime 1 while it runs, auditState 1 once approved; number offered, leftNumber
     * still to sell.
     */
    public class Promotion implements BaseEntity {
        private int promotionId;
        private double finalPrice;
        private int inTime;
        private int auditState;
        private int number;
        /**
         * With number 10 and leftNumber 3, seven of the offered units are gone; leftNumber 0 means
         * none remain to sell.
         */
        private int leftNumber;

        public int getPromotionId() {
            return promotionId;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public int getInTime() {
            return inTime;
        }

        public int getAuditState() {
            return auditState;
        }

        public int getNumber() {
            return number;
        }

        public int getLeftNumber() {
            return leftNumber;
        }
    }

    /**
     * A purchase of the service (read by the service detail pages' lists): who bought it, and when.
     */
    public class ServiceFlow implements BaseEntity {
        private String customerName;
        private String customerAvatar;
        /**
         * An absent time reads 0, which a caller should not format as a real moment.
         */
        private long createTime;
        private long payTime;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerAvatar() {
            return customerAvatar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getPayTime() {
            return payTime;
        }
    }
}
