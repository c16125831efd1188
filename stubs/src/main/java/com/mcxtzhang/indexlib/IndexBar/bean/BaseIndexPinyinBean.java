// Stand-in for IndexBar's BaseIndexPinyinBean (com.mcxtzhang.indexlib.IndexBar.bean): an entry indexed by the first letter of its target's pinyin
package com.mcxtzhang.indexlib.IndexBar.bean;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BaseIndexPinyinBean {
    /** GB2312 codes where the first-level hanzi of each pinyin initial start (they are in pinyin order). */
    private static final int[] GB_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /** The text the entry is indexed by, e.g. a name. */
    public abstract String getTarget();

    /** "A".."Z" by the first character (a hanzi by its pinyin), "#" for anything else. */
    public String getSuspensionTag() {
        String target = getTarget();
        if (target == null || target.trim().isEmpty()) return "#";
        char first = target.trim().charAt(0);
        if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) return String.valueOf(first).toUpperCase(Locale.ROOT);
        byte[] gb = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = (gb[0] & 0xff) << 8 | (gb[1] & 0xff);
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) return String.valueOf(INITIALS[i]);
            }
        }
        return "#";
    }

    /** Sorts the entries in place: by tag ("#" last), then by target in Chinese order. */
    public static void sort(List<? extends BaseIndexPinyinBean> beans) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(beans, (l, r) -> {
            String lt = l.getSuspensionTag(), rt = r.getSuspensionTag();
            if (!lt.equals(rt)) return lt.equals("#") ? 1 : rt.equals("#") ? -1 : lt.compareTo(rt);
            return collator.compare(String.valueOf(l.getTarget()), String.valueOf(r.getTarget()));
        });
    }
}
