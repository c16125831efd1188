/*
 * Carries one chat message. The boxed fields are filled by the constructor: ids, version, state,
 * sender and receiver type and id, send time, type codes, body and extension text. The remaining
 * fields are set only through setters, among them chat partner, doctor details, display time,
 * voice length and image size. Every boxed Integer or Long getter except getId returns 0 for null,
 * and getIsUnReadVoice returns false for null. A second set of accessors, spelled with a
 * lower-case second letter (getmId, setsType and the like), works in plain int and delegates to
 * the null-safe getters, so both spellings read the same field.
 */
package com.melrotec.module.db.table;

public class Message {
    private Long id;
    private Integer mId;//消息id
    private Integer v;//消息所在版本
    private Integer userId;//用户id
    private Integer state;//消息状态
    private Integer sType;//发送者类型
    private Integer sId;//发送者id
    private Integer rType;//接收者类型
    private Integer rId;//接收者id
    private Long ts;//发送时间
    private Integer gType;//消息类型
    private Integer bType;//消息体类型
    private Integer mType;//消息类型
    private String msg;//消息体
    private Boolean isUnReadVoice;
    private String ext;//消息扩展字段
    /**
     * The constructor sets none of the fields from here on; the int and float ones start at 0 and
     * the String and Long ones at null.
     */
    private int customerId;
    private int chatId;//会话对方id
    private int chatType;//会话类型
    private int doctorId;
    private String doctorName;
    private String doctorAvatar;
    private Long time;
    private int sendDirection;
    private String type;
    private String recordContent;
    private int deviceType;
    private int versionCode;
    private float voiceLength;
    private float imageWidth;
    private float imageHeight;

    /**
     * The argument order matches the field declarations one to one, from id through ext.
     */
    public Message(Long id, Integer mId, Integer v, Integer userId, Integer state, Integer sType,
                   Integer sId, Integer rType, Integer rId, Long ts, Integer gType, Integer bType, Integer mType, String msg, Boolean
                           isUnReadVoice, String ext) {
        this.id = id;
        this.mId = mId;
        this.v = v;
        this.userId = userId;
        this.state = state;
        this.sType = sType;
        this.sId = sId;
        this.rType = rType;
        this.rId = rId;
        this.ts = ts;
        this.gType = gType;
        this.bType = bType;
        this.mType = mType;
        this.msg = msg;
        this.isUnReadVoice = isUnReadVoice;
        this.ext = ext;
    }

    public Message() {
    }

    public Integer getV() {
        return v == null ? 0 : v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public Integer getState() {
        return state == null ? 0 : state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getSType() {
        return sType == null ? 0 : sType;
    }

    public void setSType(Integer sType) {
        this.sType = sType;
    }

    public Integer getSId() {
        return sId == null ? 0 : sId;
    }

    public void setSId(Integer sId) {
        this.sId = sId;
    }

    public Integer getRType() {
        return rType == null ? 0 : rType;
    }

    public void setRType(Integer rType) {
        this.rType = rType;
    }

    public Integer getRId() {
        return rId == null ? 0 : rId;
    }

    public void setRId(Integer rId) {
        this.rId = rId;
    }

    public Long getTs() {
        // The ternary is typed long, so a null ts gives 0L; getTime further down has no default
        // and can return null.
        return ts == null ? 0 : ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public Integer getGType() {
        return gType == null ? 0 : gType;
    }

    public void setGType(Integer gType) {
        this.gType = gType;
    }

    public Integer getBType() {
        return bType == null ? 0 : bType;
    }

    public void setBType(Integer bType) {
        this.bType = bType;
    }

    public Integer getMType() {
        return mType == null ? 0 : mType;
    }

    public void setMType(Integer mType) {
        this.mType = mType;
    }

    public String getMsg() {
        // This getter and getExt return the stored text as it is, null included.
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getIsUnReadVoice() {
        return isUnReadVoice == null ? false : isUnReadVoice;
    }

    public void setIsUnReadVoice(Boolean isUnReadVoice) {
        this.isUnReadVoice = isUnReadVoice;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Integer getMId() {
        return mId == null ? 0 : mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Long getId() {
        // Returns the stored Long, which stays null until it is set, unlike the defaulted numeric
        // getters.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    /**
     * Delegates to getMId, so a null mId comes back as 0 rather than failing when unboxed to int;
     * each lower-case getter down to getmType follows the same pattern.
     */
    public int getmId() {
        return getMId();
    }

    /**
     * The int argument is autoboxed into the Integer field, so after any lower-case setter that
     * field is non-null.
     */
    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getsType() {
        return getSType();
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public int getsId() {
        return getSId();
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getrType() {
        return getRType();
    }

    public void setrType(int rType) {
        this.rType = rType;
    }

    public int getrId() {
        return getRId();
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public int getgType() {
        return getGType();
    }

    public void setgType(int gType) {
        this.gType = gType;
    }

    public int getbType() {
        return getBType();
    }

    public void setbType(int bType) {
        this.bType = bType;
    }

    public int getmType() {
        return getMType();
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * Unboxes through getIsUnReadVoice, so an unset flag reads as false.
     */
    public boolean isUnReadVoice() {
        return getIsUnReadVoice();
    }

    public int getCustomerId() {
        return customerId;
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

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    /**
     * This is separate from ts and has no default, so it returns null until setTime is called.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setSendDirection(int sendDirection) {
        this.sendDirection = sendDirection;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * A float field cannot hold null, so an unset length reads as 0.0.
     */
    public float getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(float voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }
}
