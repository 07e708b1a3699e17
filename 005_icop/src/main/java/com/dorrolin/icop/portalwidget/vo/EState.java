/*
 * Defines create, update and delete states, each holding a code string and a description.
 */
package com.dorrolin.icop.portalwidget.vo;

public enum EState {
    CREATE("1000", "新增"),
    UPDATE("2000","修改"),
    DELETE("3000","删除");

    private String code;
    private String describe;

    private EState(String code, String describe){
        this.code = code;
        this.describe = describe;
    }
}
