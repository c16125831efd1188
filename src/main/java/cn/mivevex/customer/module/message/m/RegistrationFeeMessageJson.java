/*
 * Fee message body for a doctor: the doctor's id and name, a price as a double, and an isActivity
 * int flag, all set through one constructor.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class RegistrationFeeMessageJson implements BaseEntity {

    public int doctorId;
    public String name;
    public double price;
    public int isActivity;

    public RegistrationFeeMessageJson(int doctorId, String name, double price, int isActivity) {
        this.doctorId = doctorId;
        this.name = name;
        this.price = price;
        this.isActivity = isActivity;
    }
}
