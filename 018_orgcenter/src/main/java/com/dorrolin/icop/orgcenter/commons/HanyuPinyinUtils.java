/*
 * Converts Chinese text to pinyin with pinyin4j, one char at a time, building a fresh output
 * format on each call.
 */
package com.dorrolin.icop.orgcenter.commons;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具（pinyin4j）
 */
public class HanyuPinyinUtils {

	/**
	 * 汉字转为小写无声调拼音，如"张三"为"zhangsan"，ü写作v；非汉字原样保留，多音字取第一个读音。null原样返回。
	 */
	public static String changeChineseToLocasePinyin(String words) {
		if (words == null) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		// Each UTF-16 char is looked up separately, so an empty string yields an empty string and
		// mixed text keeps its order, e.g. "A张" gives "Azhang".
		for (char c : words.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format combination is fixed above, so this checked exception is rethrown
				// unchecked instead of being declared.
				throw new IllegalStateException(e);
			}
			sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
