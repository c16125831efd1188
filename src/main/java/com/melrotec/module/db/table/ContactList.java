/*
 * Holds one row of a per-user contact list: the contact's id, avatar, name and state, the count of
 * unread messages, the latest message id and its activity time. The numeric getters, except getId,
 * return 0 for an unset (null) field. getId, getGroupAvatar and getGroupName return whatever is
 * stored, including null.
 */
package com.melrotec.module.db.table;

public class ContactList {
    private Long id;
    private Integer userId;//当前记录所属用户id
    private Integer groupId;//联系人id
    private String groupAvatar;//联系人头像
    private String groupName;//联系人名称
    private Integer groupState;//联系人状态
    private Integer unReadMessageCount;//未读消息数
    private Integer mId;//消息id
    private Long time;//消息活跃时间

    /**
     * The parameters come in a different order from the fields: groupId, avatar, name and state
     * come before userId, so userId must be passed sixth, not second.
     */
    public ContactList(Long id, Integer groupId, String groupAvatar, String groupName, Integer groupState, Integer userId,
                       Integer unReadMessageCount, Integer mId, Long time) {
        this.id = id;
        this.groupId = groupId;
        this.groupAvatar = groupAvatar;
        this.groupName = groupName;
        this.groupState = groupState;
        this.userId = userId;
        this.unReadMessageCount = unReadMessageCount;
        this.mId = mId;
        this.time = time;
    }

    public ContactList() {
    }

    public Long getId() {
        // Unlike the other numeric getters, this returns null when id is unset.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId == null ? 0 : groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupState() {
        return groupState == null ? 0 : groupState;
    }

    public void setGroupState(Integer groupState) {
        this.groupState = groupState;
    }

    public Integer getUnReadMessageCount() {
        return unReadMessageCount == null ? 0 : unReadMessageCount;
    }

    public void setUnReadMessageCount(Integer unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public Integer getMId() {
        return mId == null ? 0 : mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Long getTime() {
        // The ternary is typed long, so a null time gives 0L rather than failing on unboxing.
        return time == null ? 0 : time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
