/*
 * Links a group id to an owning collection, which is given by its type and id. The three Integer
 * getters return 0 for an unset field, and getId returns the stored Long, which may be null.
 */
package com.melrotec.module.db.table;

public class GroupInfo {
    private Long id;
    private Integer oType;//所属集合类型
    private Integer oId;//所属集合id
    private Integer groupId;//组id

    /**
     * The parameter order is groupId, oId, oType, the reverse of the field declarations.
     */
    public GroupInfo(Long id, Integer groupId, Integer oId, Integer oType) {
        this.id = id;
        this.groupId = groupId;
        this.oId = oId;
        this.oType = oType;
    }

    public GroupInfo() {
    }

    public Long getId() {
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

    public Integer getOId() {
        return oId == null ? 0 : oId;
    }

    public void setOId(Integer oId) {
        this.oId = oId;
    }

    public Integer getOType() {
        return oType == null ? 0 : oType;
    }

    public void setOType(Integer oType) {
        this.oType = oType;
    }
}
