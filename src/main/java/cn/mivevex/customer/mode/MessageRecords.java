/*
 * A mutable row for the conversation list. Every field has a getter and a setter, except
 * customerId, which has only a setter. One group of fields describes the chat (chatId, chatType,
 * chatName, chatAvatar), another the message (gType, bType, mType, ts, msg) together with the
 * unread count. A third group keeps doctorId, name, avatar, time, lastMessage and type, with
 * lastUpdataTime and serviceOutData alongside.
 */
package cn.mivevex.customer.mode;

/**
 * One conversation of the message list, kept in the local database (one row per chat); the
 * rows of the first versions are kept per doctor (doctorId, name, avatar, lastMessage, type).
 */
public class MessageRecords implements BaseEntity {
    /**
     * id, chatId and doctorId are separate ints, and each reads 0 until it is set.
     */
    private int id;
    private int customerId;
    private int chatId;
    private int chatType;
    private String chatName;
    private String chatAvatar;
    private int gType;
    private int bType;
    private int mType;
    /**
     * ts, time, lastUpdataTime and serviceOutData are boxed Longs. Unset, they are null, and
     * passing one where a long is expected unboxes it and throws NullPointerException.
     */
    private Long ts;
    private String msg;
    /**
     * unReadMessageCount starts at 0. Its setter stores whatever count it is given, so callers
     * must keep it consistent.
     */
    private int unReadMessageCount;
    private int doctorId;
    private String name;
    private String avatar;
    private Long time;
    private String lastMessage;
    private String type;
    private Long lastUpdataTime;
    private Long serviceOutData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    /**
     * Under JavaBeans naming, getgType and setgType map to the property gType; written as getGType
     * they would map to GType instead. The same holds for bType and mType.
     */
    public int getgType() {
        return gType;
    }

    public void setgType(int gType) {
        this.gType = gType;
    }

    public int getbType() {
        return bType;
    }

    public void setbType(int bType) {
        this.bType = bType;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getLastUpdataTime() {
        return lastUpdataTime;
    }

    public void setLastUpdataTime(Long lastUpdataTime) {
        this.lastUpdataTime = lastUpdataTime;
    }

    public Long getServiceOutData() {
        return serviceOutData;
    }

    public void setServiceOutData(Long serviceOutData) {
        this.serviceOutData = serviceOutData;
    }
}
