/*
 * Doctor card body for a message: the doctor's id, name, hospital and avatar, set through the
 * single constructor, as there is no no-argument one.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class MessageDoctorInfoJson implements BaseEntity {

    public int doctorId;
    public String name;
    public String hospital;
    public String avatar;

    public MessageDoctorInfoJson(int doctorId, String name, String hospital, String avatar) {
        this.doctorId = doctorId;
        this.name = name;
        this.hospital = hospital;
        this.avatar = avatar;
    }
}
