package cn.mivevex.customer.util;

import android.content.Context;

import cn.mivevex.customer.utils.StringUtil;

/**
 * 本地的搜索记录，见 {@link StringUtil#getAndUpdateSerachInfoToSp}
 */
public class SearchHistoryUtils {

    /**
     * keyword 不为 null 时把它放到记录的最前面（最多 20 条），然后返回全部记录；没有记录时返回 null
     */
    public static String[] updateHistory(Context context, String keyword) {
        return StringUtil.getAndUpdateSerachInfoToSp(context, keyword);
    }
}
