/*
 * Plain holder for one TEAM_INFO row as TeamInfoStore reads and writes it.
 */
package com.melrotec.module.db.table;

/**
 * Member (doctor, assistant, customer service) of a conversation, keyed by teamId and teamType.
 * Numeric getters except getId map null to 0.
 */
public class TeamInfo {
    /**
     * Row _id; null until the object is read from the table or inserted, when it takes the insert
     * result, -1 on failure.
     */
    private Long id;
    private Integer teamId;//成员id
    private Integer teamType;//成员类型
    private String teamName;//成员名称
    private String teamAvatar;//成员头像

    /**
     * Nulls are kept as given; only the getters substitute 0.
     */
    public TeamInfo(Long id, Integer teamId, Integer teamType, String teamName, String teamAvatar) {
        this.id = id;
        this.teamId = teamId;
        this.teamType = teamType;
        this.teamName = teamName;
        this.teamAvatar = teamAvatar;
    }

    public TeamInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTeamId() {
        return teamId == null ? 0 : teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getTeamType() {
        return teamType == null ? 0 : teamType;
    }

    public void setTeamType(Integer teamType) {
        this.teamType = teamType;
    }

    public String getTeamName() {
        // Unlike the id getters, returns null as is; TeamInfoStore.getTeamName maps it to an empty
        // string.
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamAvatar() {
        // May be null; no default is applied.
        return teamAvatar;
    }

    public void setTeamAvatar(String teamAvatar) {
        this.teamAvatar = teamAvatar;
    }
}
