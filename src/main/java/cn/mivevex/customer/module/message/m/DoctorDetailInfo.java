package cn.mivevex.customer.module.message.m;

import cn.mivevex.customer.module.home.m.CaseList;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class DoctorDetailInfo extends BaseMode {

    public Data data;

    /**
     * Doctor detail bundles the doctor, their case list and a single video.
     */
    public class Data implements BaseEntity{
        public Doctor doctor;
        public List<CaseList> caseList;
        public Video video;
    }

    public class Video implements BaseEntity{

        public int id;
        public String videoKey;
        public String url;
        public String cover;
        public int userType;
        public int userId;
    }

    public class Doctor implements BaseEntity{

        public String avatar;
        public String name;
        public String namePre;
        public int assistantId;
        public String title;
        public String hospital;
        public String introduction;
        public String goodSubject;
        public int payNumber;
        /**
         * payNumber and maxPayNumber are both plain ints, and nothing here keeps one at or below
         * the other.
         */
        public int maxPayNumber;
        public String voiceUrl;
        /**
         * voiceLength goes with voiceUrl above.
         */
        public int voiceLength;

    }
}
