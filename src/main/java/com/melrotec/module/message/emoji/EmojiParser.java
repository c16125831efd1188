/*
 * Turns emoji names found in text into inline image spans. The constructor reads three parallel
 * resource arrays (image ids, names in two languages) and registers one literal pattern per name
 * from chineseNames, mapped to its image id, into a map shared by all instances. parse wraps text
 * in a Spannable and passes it to addImageSpans, which puts an ImageSpan over each match. Because
 * only the constructor fills the map, addImageSpans matches nothing until at least one parser has
 * been constructed.
 */
package com.melrotec.module.message.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.melrotec.module.message.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {

    private String[] chineseNames;
    private String[] englishNames;
    private int[] imageIds;
    private static final Spannable.Factory factory = Spannable.Factory
            .getInstance();

    /**
     * Pattern does not override equals, so keys compare by identity and each constructor run adds
     * its own entries, even for names already present.
     */
    private static final Map<Pattern, Integer> emojiPatterns = new HashMap<Pattern, Integer>();
    private Context context;//上下文

    public EmojiParser(Context context) {
        this.context = context;
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.actions_images);
        imageIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // getResourceId(i, 0) stores 0 for an item that is not a resource reference.
            imageIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        TypedArray chsName = context.getResources().obtainTypedArray(R.array.images_name_ch);
        chineseNames = new String[chsName.length()];
        for (int i = 0; i < chsName.length(); i++) {
            chineseNames[i] = chsName.getString(i);
        }
        chsName.recycle();

        TypedArray enuName = context.getResources().obtainTypedArray(R.array.images_name_en);
        englishNames = new String[enuName.length()];
        for (int i = 0; i < enuName.length(); i++) {
            englishNames[i] = enuName.getString(i);
        }
        enuName.recycle();


        // chineseNames is indexed with the imageIds length, so the names array needs at least as
        // many items as the images array or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < imageIds.length; i++) {
            putPattern(emojiPatterns, chineseNames[i], imageIds[i]);
        }
    }

    private static void putPattern(Map<Pattern, Integer> map,
                                   String smile, int resId) {
        // Pattern.quote makes the name match literally, so brackets or other regex characters in a
        // name are not read as syntax.
        map.put(Pattern.compile(Pattern.quote(smile)), resId);
    }

    public static boolean addImageSpans(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class)) {
                    // An existing image span that lies wholly inside the match is removed and
                    // replaced; one that reaches past either end blocks this match, so an earlier
                    // wider or overlapping span is kept.
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }

                if (set) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out
                    // of the image span.
                    spannable.setSpan(
                            new ImageSpan(context, entry.getValue()), matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // True if at least one span was placed; entries are visited in HashMap order, so when two
        // names overlap, that order decides which image is placed first.
        return hasChanges;
    }

    public Spannable parse(CharSequence sequence) {
        // The spans are added to the new Spannable made from the sequence, and that object is
        // returned.
        Spannable spannable = factory.newSpannable(sequence);
        addImageSpans(context, spannable);
        return spannable;
    }
}
