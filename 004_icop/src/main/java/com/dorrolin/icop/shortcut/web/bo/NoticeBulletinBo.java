/*
 * Holds ten string properties (Taskid through Groupname) with plain getters and setters. Nothing
 * is validated, trimmed or converted, so every field starts as null and keeps whatever text a
 * caller sets, including Rectime and State, which are kept as strings rather than typed values.
 */
package com.dorrolin.icop.shortcut.web.bo;

public class NoticeBulletinBo{

	private String Taskid;
	private String Sys;
	private String Title;
	private String Billtypeid;
	private String Loginname;
	private String Name;
	private String Pcurl;
	private String State;
	/**
	 * Any time format is left to whoever sets and reads this value; no parsing happens here.
	 */
	private String Rectime;
	private String Groupname;
	public String getTaskid() {
		return Taskid;
	}
	public void setTaskid(String taskid) {
		Taskid = taskid;
	}
	public String getSys() {
		return Sys;
	}
	public void setSys(String sys) {
		Sys = sys;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getBilltypeid() {
		return Billtypeid;
	}
	public void setBilltypeid(String billtypeid) {
		Billtypeid = billtypeid;
	}
	public String getLoginname() {
		return Loginname;
	}
	public void setLoginname(String loginname) {
		Loginname = loginname;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPcurl() {
		return Pcurl;
	}
	public void setPcurl(String pcurl) {
		Pcurl = pcurl;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getRectime() {
		return Rectime;
	}
	public void setRectime(String rectime) {
		Rectime = rectime;
	}
	public String getGroupname() {
		return Groupname;
	}
	public void setGroupname(String groupname) {
		Groupname = groupname;
	}
	
}
