package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;

import java.util.ArrayList;

/**
 * Area info
 */
public class AreaInfo implements BaseEntity {
    public String code;
    public String name;
    /**
     * Children have the same type, so areas can nest to any depth.
     */
    public ArrayList<AreaInfo> sub;


    // Names longer than six characters are cut to five plus an ellipsis
    public String getPickerViewText() {
        // A null name gives an empty string. For example, a 7-character name becomes its first 5
        // characters plus "...", while a 6-character name stays whole.
        String text = "";
        if (name == null)
            return text;
        if (name.length() <= 6) {
            text = name;
        } else {
            text = name.substring(0, 5) + "...";
        }
        return text;
    }
}
