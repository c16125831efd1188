/*
 * Image message body: the image url, with width w and height h as floats. The no-argument
 * constructor leaves url null and both sizes 0.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class ImageMessageJson implements BaseEntity {
    public String url;
    public float w;
    public float h;

    public ImageMessageJson(){}

    public ImageMessageJson(String url,float w,float h){
        this.url = url;
        this.w = w;
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
