// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share and sign-in platforms
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, PINTEREST
}
