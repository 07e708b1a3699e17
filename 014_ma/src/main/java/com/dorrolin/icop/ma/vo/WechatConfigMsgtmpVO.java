/*
 * Holds one message template setting under a parent config. IWechatConfigMsgtmpService returns
 * these either as a list for a configid or singly for a configid and msgcode pair.
 */
package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

/**
 * 微信小程序消息配置自定义查询映射实例类
 */
public class WechatConfigMsgtmpVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 主表id
	 */
	private String configid;

	/**
	 * 编码
	 */
	private String msgcode;

	/**
	 * 名称
	 */
	private String msgname;

	/**
	 * 小程序消息id
	 */
	private String tmpid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConfigid() {
		return configid;
	}

	public void setConfigid(String configid) {
		this.configid = configid;
	}

	public String getMsgcode() {
		return msgcode;
	}

	public void setMsgcode(String msgcode) {
		this.msgcode = msgcode;
	}

	public String getMsgname() {
		return msgname;
	}

	public void setMsgname(String msgname) {
		this.msgname = msgname;
	}

	public String getTmpid() {
		return tmpid;
	}

	public void setTmpid(String tmpid) {
		this.tmpid = tmpid;
	}

	/**
	 * Prints all five fields as name=value pairs in declaration order; unset fields print as the
	 * text "null".
	 */
	@Override
	public String toString() {
		return "WechatConfigMsgtmpVO [id=" + id + ", configid=" + configid + ", msgcode=" + msgcode + ", msgname="
				+ msgname + ", tmpid=" + tmpid + "]";
	}

}
