/*
 * Serializable bean that links a local user id to an account in an outside system. The outside
 * side is identified by a system code, a user id and an account code, and the bean also holds that
 * account's password. The fields are public, so other code can read and write them without the
 * getters and setters.
 */
package com.dorrolin.icop.usercenter.web.malogin.bo;

import java.io.Serializable;

/**
 * 第三方系统用户实体
 */
public class UserExtRelationBO implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userid; //用户id
    public String syscode;//第三方系统编码
    public String targetid;//第三方用户id
    public String targetcode;//第三方用户账号
    public String target_accountpsw;//第三方系统账户密码

    public String getSyscode() {
        return syscode;
    }

    public void setSyscode(String syscode) {
        this.syscode = syscode;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTargetcode() {
        return targetcode;
    }

    public void setTargetcode(String targetcode) {
        this.targetcode = targetcode;
    }

    public String getTarget_accountpsw() {
        return target_accountpsw;
    }

    public void setTarget_accountpsw(String target_accountpsw) {
        this.target_accountpsw = target_accountpsw;
    }

    @Override
    public String toString() {
        // Prints only userid, syscode, targetid and targetcode, and leaves out target_accountpsw.
        return "UserExtRelationBO [userid=" + userid + ", syscode=" + syscode
                + ", targetid=" + targetid + ", targetcode=" + targetcode
                + "]";
    }
}
