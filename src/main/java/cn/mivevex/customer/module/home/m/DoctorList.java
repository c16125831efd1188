package cn.mivevex.customer.module.home.m;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.pelnevel.core.mode.BaseEntity;

/**
 * One doctor entry of the doctor lists; the index bar groups the entries by the name.
 */
public class DoctorList extends BaseIndexPinyinBean implements BaseEntity {
    public int id;
    public String avatar;
    public String name;
    public String namePre;
    public int assistantId;
    public String title;
    public String hospital;
    public String goodSubject;
    public String goodOptions;
    public int payNumber;
    public int maxPayNumber;
    public String voiceUrl;
    public int voiceLength;

    @Override
    public String getTarget() {
        return name;
    }
}
