/*
 * Voice message body: the clip url and its length len as a float. The no-argument constructor
 * leaves url null and len 0, and len has no setter.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class VoiceMessageJson implements BaseEntity {
    public String url;
    public float len;

    public VoiceMessageJson(){}

    public VoiceMessageJson(String url,float len){
        this.url = url;
        this.len = len;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getLen() {
        return len;
    }
}
