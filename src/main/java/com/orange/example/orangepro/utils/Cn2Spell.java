/*
 * Converts Chinese characters to lowercase pinyin without tone marks through pinyin4j, using one
 * shared output format. Characters with no reading are copied unchanged, so "ab中" becomes
 * "abzhong".
 */
package com.orange.example.orangepro.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class Cn2Spell {
    private static Cn2Spell sInstance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private Cn2Spell() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static Cn2Spell getInstance() {
        if (sInstance == null) {
            sInstance = new Cn2Spell();
        }
        return sInstance;
    }

    /**
     * 取汉字的全拼，非汉字原样保留
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // chs must not be null. Each char is converted on its own, so a word's pinyin is just its
        // characters' readings joined, with no separators.
        for (char c : chs.toCharArray()) {
            try {
                // pinyin4j gives null for a char that is not a Chinese character; for a character
                // with several readings only the first is used.
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
