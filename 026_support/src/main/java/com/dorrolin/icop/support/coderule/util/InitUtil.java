/*
 * Constructing an instance loads the bill-code engine context from billcodeEngineSetting.xml.
 */
package com.dorrolin.icop.support.coderule.util;

import com.galnovex.uap.billcode.BillCodeEngineContext;

public class InitUtil {
	public InitUtil() {
		// 加载编码规则引擎配置文件
		BillCodeEngineContext.getInstance("billcodeEngineSetting.xml");
	}
}
