/*
 * Escapes backslashes in query text, for equality and for LIKE matching, using the replacement
 * pairs in the two tables.
 */
package com.dorrolin.icop.pubapp.platform.query.util;

/**
 * 特殊字符工具类
 * 
 * 
 *  like特殊字符替换   \ %   \\ \\\%
 */
public class SpecCharUtils {
	
	
	public final static String [][] equStrs = new String[][]{
		{"\\","\\\\"}
	};
	
	public final static String [][] likeStrs = new String[][]{
		{"\\","\\\\\\%"}
	};
	
	/**
	 * 等值查询的特殊字符替换
	 * @param str
	 * @return
	 */
	public static String equalStr(final String str){
		String result = "";
		// Doubles each backslash, so a\b becomes a\\b; a null str throws.
		for(int i=0;i<equStrs.length;i++) result = str.replace(equStrs[i][0],equStrs[i][1]);
		return result;
	}
	
	public static String likeStr(final String str){
		String result = "";
		for(int i=0;i<likeStrs.length;i++) result = str.replace(likeStrs[i][0],likeStrs[i][1]);
		return result;
	}

}
