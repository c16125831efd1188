/*
 * Response model for configurable text entries: Data holds a list of TextInfo records, each with
 * an id, group, key, value and meno string.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.ArrayList;

public class GetCopywriterTextInfo extends BaseMode{
    public Data data;

    public class TextInfo implements BaseEntity{
        public int id;
        public String group;
        public String key;
        public String value;
        public String meno;

    }

    public class Data implements BaseEntity{
        public ArrayList<TextInfo> list;
    }
}
