/*
 * Model of a doctor's details: data carries the Doctor, CaseList entries, a Video and a DoctorInfo
 * with visiting hours. Doctor and Video expose public fields. DoctorInfo and JobTime keep private
 * fields behind getters, so apart from JobTime's date and times setters they are read-only. Every
 * nested type is an inner, non-static class tied to an enclosing DoctorDetailInfo.
 */
package cn.mivevex.customer.module.message.m;

import cn.mivevex.customer.module.home.m.CaseList;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class DoctorDetailInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity{
        public Doctor doctor;
        public List<CaseList> caseList;
        public Video video;
        public DoctorInfo doctorInfo;
    }

    /**
     * userType and userId together name the owner of the video.
     */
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
        public int maxPayNumber;
        /**
         * voiceUrl and voiceLength describe one voice clip together, as the same pair does in
         * CaseInfo.Assistant.
         */
        public String voiceUrl;
        public int voiceLength;

    }

    /**
     * The doctor as the first doctor pages show it (data.doctorInfo), with the visiting hours:
     * doctorOnlineTimeList by date, doctorOnlineTimeRecycleList by weekday.
     */
    public class DoctorInfo implements BaseEntity {
        private int id;
        private String name;
        private String avatar;
        private int sex;
        private String hospital;
        private int hospitalCheckResult;
        private String introduction;
        private String expertiseArea;
        private int commentNumber;
        private int remainNumber;
        private List<JobTime> doctorOnlineTimeList;
        private List<JobTime> doctorOnlineTimeRecycleList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public String getHospital() {
            return hospital;
        }

        public int getHospitalCheckResult() {
            return hospitalCheckResult;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getExpertiseArea() {
            return expertiseArea;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        /**
         * remainNumber and commentNumber are ints, so they read as 0 when never set.
         */
        public int getRemainNumber() {
            return remainNumber;
        }

        public List<JobTime> getDoctorOnlineTimeList() {
            return doctorOnlineTimeList;
        }

        public List<JobTime> getDoctorOnlineTimeRecycleList() {
            return doctorOnlineTimeRecycleList;
        }
    }

    /**
     * Visiting hours: times is ";"-separated; recycle holds the weekdays as bits (Monday first).
     */
    public class JobTime implements BaseEntity {
        /**
         * date is a primitive and reads 0 when never set. recycle is a boxed Integer and may be
         * null, so check it before unboxing.
         */
        private long date;
        private String times;
        private Integer recycle;

        public long getDate() {
            return date;
        }

        /**
         * Only date and times have setters; recycle can be read but not changed through this
         * class.
         */
        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Split on ";" to get the separate times; for example "09:00-12:00;14:00-17:00" gives two
         * entries.
         */
        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public Integer getRecycle() {
            return recycle;
        }
    }
}
