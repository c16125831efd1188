package cn.mivevex.customer.mode;

/**
 * The content (JSON) of the message that tells the doctor a service was bought.
 */
public class BuyServiceJsonMessage implements BaseEntity {
    public int serviceMirrorId;
    public String name;

    public BuyServiceJsonMessage(int serviceMirrorId, String name) {
        this.serviceMirrorId = serviceMirrorId;
        this.name = name;
    }
}
