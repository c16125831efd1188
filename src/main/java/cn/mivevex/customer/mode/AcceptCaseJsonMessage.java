package cn.mivevex.customer.mode;

/**
 * Body of the command message sent when a doctor accepts a case (bType 3): the case and the
 * doctor who took it.
 */
public class AcceptCaseJsonMessage implements BaseEntity {
    private int caseMirrorId;
    private int doctorId;
    private String doctorName;
    private String doctorAvatar;

    public int getCaseMirrorId() {
        return caseMirrorId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }
}
