package com.dorrolin.icop.support.pub.constants;

/**
 * 公用常量类
 * 
 */
public interface PrecisionConstants {
	/**
	 * 补0
	 */
	String ZERO_FILLING = "zero_filling";
	/**
	 * 重量精度后缀
	 */
	String WEIGHT_PRECISION_SUFFIX = "weight_precision";
	/**
	 * 金额精度后缀
	 */
	String MONEY_PRECISION_SUFFIX = "money_precision";
	/**
	 * 数量精度后缀
	 */
	String NUM_PRECISION_SUFFIX = "num_precision";
	/**
	 * 单价精度后缀
	 */
	String PRICE_PRECISION_SUFFIX = "price_precision";

}
