// Stand-in for Qiyu customer service's UnreadCountChangeListener (com.qiyukf.unicorn.api)
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
