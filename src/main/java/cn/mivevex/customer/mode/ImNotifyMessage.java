package cn.mivevex.customer.mode;

/**
 * Body (msg) of a notice message: {"text": ...}.
 */
public class ImNotifyMessage implements BaseEntity {
    private String text;

    public String getText() {
        return text;
    }
}
