package cn.mivevex.customer.mode;

/**
 * The doctor who asks the customer to follow up (UserInfo's customer.followDoctorInfo).
 */
public class FollowUpDoctorInfo implements BaseEntity {
    private int doctorId;
    private String name;
    private String avatar;

    public int getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
