/*
 * Stand-in for the maker's message center push parameter: what a notice says and to whom it goes.
 */
package com.galnovex.message.center.entity;

import java.io.Serializable;

public class PushMsgParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] channel;
	private String[] recevier;
	private String msgtype;
	private String subject;
	private String content;
	private String tenantid;

	public String[] getChannel() {
		return channel;
	}

	public void setChannel(String[] channel) {
		this.channel = channel;
	}

	public String[] getRecevier() {
		return recevier;
	}

	public void setRecevier(String[] recevier) {
		this.recevier = recevier;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}
}
