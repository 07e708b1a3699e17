package com.dorrolin.icop.support.pub.constants;

/**
 * <pre>
 * 描述：引用状态编码
 * </pre>
 */
public interface RefCode {
    // 引用模块
    String REF_MODULE = "su-002";
    // 引用单据类型
    String REF_BILLTYPE = "bill_001";
    // 引用公司
    String REF_COMPANY = "0006";
    // 引用单据
    String REF_DEFDOC = "defdoc";
}
