package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

/**
 * Field names match the short keys in the sample above, so keep the two in step.
 */
public class MessageData implements BaseEntity{


    /**
     * mId : 0
     * sId : 0
     * sType : 0
     * rId : 0
     * rType : 0
     * rrId : 0
     * rrType : 0
     * msg : string
     * mType : 0
     * bType : 0
     * ts : 0
     * gType : 0
     * v : 0
     * ext : string
     */

    public int mId;
    public int sId;
    public int sType;
    public int rId;
    public int rType;
    public int rrId;
    public int rrType;
    public String msg;
    public int mType;
    public int bType;
    /**
     * ts is the only long here; every other numeric field is an int.
     */
    public long ts;
    public int gType;
    public int v;
    public String ext;
}
