/*
 * Holds image-processing style suffixes as string constants, each beginning with the "@!" marker
 * and naming a target size, most of them proportional scales and one a crop.
 */
package cn.mivevex.customer.Constants;

/**
 * 图片压缩格式<br>
 * 001、"@!compress640"    图片等比缩放至640px<br>
 * 002、"@!avatar150x150"  先放大至150px*150px后裁剪至150px*150px<br>
 * 003、"@!compress640x960" 图片等比缩放至640px*960px<br>
 * 004、"@!compress640x1136" 图片等比缩放至640px*1136px<br>
 * 005、"@!compress150x150" 图片等比缩放至150px*150px<br>
 * 005、"@!compress250x250" 图片等比缩放至250px*250px<br>
 * 005、"@!compress750x1334" 图片等比缩放至750px*1334px<br>
 * 005、"@!compress1242x2208" 图片等比缩放至1242px*2208px<br>
 * 005、"@!compress760x1280" 图片等比缩放至760px*1280px<br>
 */

public class CompressImage {
    /**
     * The full suffixes below repeat this marker as literal text instead of concatenating
     * BASEPATH, so changing it here leaves them unchanged.
     */
    public static final String BASEPATH = "@!";
    public static final String COMPRESS640 = "@!compress640";
    /**
     * The only crop style here: it enlarges first and then crops to exactly 150 by 150.
     */
    public static final String AVATAR150X150 = "@!avatar150x150";
    public static final String COMPRESS640X960 = "@!compress640x960";
    public static final String COMPRESS640X1136 = "@!compress640x1136";
    public static final String COMPRESS150X150 = "@!compress150x150";
    public static final String COMPRESS250X250 = "@!compress250x250";
    public static final String COMPRESS750X1334 = "@!compress750x1334";
    public static final String COMPRESS1242X2208 = "@!compress1242x2208";
    public static final String COMPRESS760X1280 = "@!compress760x1280";
}
