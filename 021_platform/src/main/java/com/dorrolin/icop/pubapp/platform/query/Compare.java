package com.dorrolin.icop.pubapp.platform.query;

/**
 * 比较符
 */
public enum Compare {
	/**
	 * Constant order fixes ordinal(). Appending keeps existing ordinals stable, while inserting or
	 * reordering shifts them.
	 */
	EQ, //这个是eq
    NE,//不等于
    GT,//大于
    LT,//小于
    GE,//大于等于
    LE,//小于等于
    LIKE,//是否为like的口
    LLIKE,//左like
    RLIKE,//右like
    BT,//区间
    IN,//in查询
    NI,//not in查询
    AND,//and查询
    OR,//or查询吧
    EQP,//等于参数
    NEP,//不等于参数
    GTP,//大于参数
    LTP,//小于参数
    GEP,//大于等于参数
    LEP, // 小于等于参数
    NU,//空
    NNU,// 不为空
    EM, // 空字符串
    NEM, // 不是空字符串
    CN, // 包含, contain
    BW,//等于开头, begin with
    EW,// 等于结尾, end with
    NLIKE,// not like
    NC,// not contain
    BN,// begin not with
    EN,// end not wiht
    NOT,// not
    IE,// Include Equal
    INE,// Include Not Equal
    MATCH, // 精确匹配，match
    MMATCH// 近似匹配，模糊匹配，mostMatch
    ;
}
