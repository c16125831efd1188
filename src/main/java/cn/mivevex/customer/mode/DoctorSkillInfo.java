/*
 * Holds groups of skill options. Each group has a name, an enName and its options, and each option
 * carries an id, a name and a checked flag.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctors' skill groups, each with its options: data.doctorSkills[].options[].
 */
public class DoctorSkillInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private List<DoctorSkills> doctorSkills;

        public List<DoctorSkills> getDoctorSkills() {
            return doctorSkills;
        }
    }

    public class DoctorSkills implements BaseEntity {
        private String name;
        private String enName;
        private ArrayList<Options> options;

        public String getName() {
            return name;
        }

        public String getEnName() {
            return enName;
        }

        public ArrayList<Options> getOptions() {
            return options;
        }
    }

    /**
     * The checked flag is the only state with a setter: setIschecked changes it in place. Because
     * getOptions returns the list itself, every holder of this DoctorSkillInfo sees the new value.
     */
    public class Options implements BaseEntity {
        private int optionId;
        private String name;
        private boolean ischecked;

        public int getOptionId() {
            return optionId;
        }

        public String getName() {
            return name;
        }

        /**
         * ischecked() reads the flag; it stays false until it is set.
         */
        public boolean ischecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }
}
