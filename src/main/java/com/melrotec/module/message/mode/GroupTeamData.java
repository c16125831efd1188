/*
 * Group member entry whose display name prefers the memo, then the name, and falls back to an
 * empty string, so getRealName never returns null.
 */
package com.melrotec.module.message.mode;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.mode.BaseEntity;

public class GroupTeamData implements BaseEntity {

    public String name;//	群成员名称
    public String avatar;//	群成员头像
    public int oType;//		O类型
    public int oId;//			O编号
    public String customerMemo;//备注

    public String getRealName() {
        if (!DisplayUtils.isEmpty(customerMemo)) return customerMemo;
        if (!DisplayUtils.isEmpty(name)) return name;
        return "";
    }
}
