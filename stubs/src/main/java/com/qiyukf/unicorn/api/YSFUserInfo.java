// Stand-in for Qiyu customer service's YSFUserInfo (com.qiyukf.unicorn.api): the signed-in user shown to the service staff
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of {key, value} entries. */
    public String data;
}
