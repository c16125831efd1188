/*
 * Mutable bean with no constructor logic; its fields stay unset until the setters fill them.
 */
package com.melrotec.module.message.mode;

import com.pelnevel.core.mode.BaseEntity;

/**
 * 表情：图片资源id、中文文字和英文文字。删除键只有文字。
 */
public class BQMode implements BaseEntity {

    /**
     * An int, so an entry whose image was never set reads 0 rather than null.
     */
    private int imgId;//表情图片
    private String imgText;//表情文字
    private String imgTextEn;//表情英文文字

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgText() {
        return imgText;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }

    public String getImgTextEn() {
        return imgTextEn;
    }

    public void setImgTextEn(String imgTextEn) {
        this.imgTextEn = imgTextEn;
    }
}
