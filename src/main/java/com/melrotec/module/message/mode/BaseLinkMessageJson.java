package com.melrotec.module.message.mode;

import com.pelnevel.core.mode.BaseEntity;

/**
 * Link card message body: title, description, link and the card's content text.
 */
public class BaseLinkMessageJson implements BaseEntity {

    public String title;
    public String desc;
    public String link;
    public String content;

    public BaseLinkMessageJson(String title, String desc, String link) {
        this.title = title;
        this.desc = desc;
        this.link = link;
    }
}
