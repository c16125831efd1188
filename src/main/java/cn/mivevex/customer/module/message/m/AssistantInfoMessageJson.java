/*
 * Extends BaseLinkMessageJson's title, description and link with an icon string, all set through
 * one constructor.
 */
package cn.mivevex.customer.module.message.m;

import com.melrotec.module.message.mode.BaseLinkMessageJson;

public class AssistantInfoMessageJson extends BaseLinkMessageJson {

    public String icon;

    public AssistantInfoMessageJson(String title, String desc, String link, String icon) {
        super(title, desc, link);
        this.icon = icon;
    }
}
