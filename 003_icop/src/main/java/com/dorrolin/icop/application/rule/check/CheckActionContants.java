/*
 * Action names passed to the data quote check, such as delete from DeleteQuoteRule.
 */
package com.dorrolin.icop.application.rule.check;

public class CheckActionContants {

    // 基础引用更新/删除
    public static final String Aciton_Update = "update";
    public static final String Aciton_Delte = "delete";


    // 业务动作：取消审批
    public static final String Aciton_Unapprove="unapprove";

}
