/*
 * Holds the settings of one portal node as plain mutable fields with getters and setters and no
 * logic of its own. The public constants give 16 of the field names as strings; none exist for dr,
 * module_code, module_id or group_id. Its lower-case property names, such as nodecode and
 * frontprojectname, differ from FunctionEntity's nodeCode and frontProjectname. A name-based copy
 * like the BeanUtils.copyProperties calls in FunctionServiceImpl would therefore not pair them.
 */
package com.dorrolin.icop.support.function.vo;

/** 
 * @ClassName: PortalNodeVO 
 * @Description: 节点实体类
 *
 */
public class PortalNodeVO {
	private String nodecode;//功能节点编号
	private String nodename;//功能节点名称
	private String xmltemplate;
	private String divid;
	private String divclass;
	private String diviconfont;
	private String divspannum;
	private String divspanunit;
	private String frontprojectname;
	private String backprojectname;
	private String listid;
	private String addid;
	private String listurl;
	private String cardurl;
	private String publishtype;
	/**
	 * Primitive, so a new instance starts at 0, the value FunctionJpaDao's queries require for a
	 * node to be returned.
	 */
	private int dr;
	private String module_code;
	private String module_id;
	/**
	 * Primitive boolean that defaults to false; with the isDiyicon accessor, bean tools see the
	 * property as diyicon.
	 */
	private boolean diyicon;
	private String group_id;
	/**
	 * Each constant's value equals the name of the field it refers to; for example, NODECODE is
	 * "nodecode", matching the nodecode field.
	 */
	public static final String NODECODE = "nodecode";
	public static final String NODENAME = "nodename";	
	public static final String XMLTEMPLATE = "xmltemplate";
	public static final String DIVID = "divid";
	public static final String DIVCLASS = "divclass";
	public static final String DIVICONFONT = "diviconfont";
	public static final String DIVSPANNUM = "divspannum";
	public static final String LISTID = "listid";
	public static final String ADDID = "addid";
	public static final String DIVSPANUNIT = "divspanunit";
	public static final String FRONTPROJECTNAME = "frontprojectname";
	public static final String BACKPROJECTNAME = "backprojectname";
	public static final String LISTURL = "listurl";
	public static final String CARDURL = "cardurl";
	public static final String PUBLISHTYPE = "publishtype";
	public static final String DIYICON = "diyicon";
	
	/**
	 * The accessors keep the underscore, so the bean property names are module_id, module_code and
	 * group_id rather than camel case.
	 */
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public String getNodecode() {
		return nodecode;
	}
	public void setNodecode(String nodecode) {
		this.nodecode = nodecode;
	}
	public String getXmltemplate() {
		return xmltemplate;
	}
	public void setXmltemplate(String xmltemplate) {
		this.xmltemplate = xmltemplate;
	}
	public String getNodename() {
		return nodename;
	}
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
	public String getListurl() {
		return listurl;
	}
	public void setListurl(String listurl) {
		this.listurl = listurl;
	}
	public String getCardurl() {
		return cardurl;
	}
	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}
	
	public String getFrontprojectname() {
		return frontprojectname;
	}
	public void setFrontprojectname(String frontprojectname) {
		this.frontprojectname = frontprojectname;
	}
	public String getBackprojectname() {
		return backprojectname;
	}
	public void setBackprojectname(String backprojectname) {
		this.backprojectname = backprojectname;
	}
	public String getListid() {
		return listid;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public String getAddid() {
		return addid;
	}
	public void setAddid(String addid) {
		this.addid = addid;
	}
	public String getDivid() {
		return divid;
	}
	public void setDivid(String divid) {
		this.divid = divid;
	}
	public String getDivclass() {
		return divclass;
	}
	public void setDivclass(String divclass) {
		this.divclass = divclass;
	}
	public String getDiviconfont() {
		return diviconfont;
	}
	public void setDiviconfont(String diviconfont) {
		this.diviconfont = diviconfont;
	}
	public String getDivspannum() {
		return divspannum;
	}
	public void setDivspannum(String divspannum) {
		this.divspannum = divspannum;
	}
	public String getDivspanunit() {
		return divspanunit;
	}
	public void setDivspanunit(String divspanunit) {
		this.divspanunit = divspanunit;
	}
	public int getDr() {
		return dr;
	}
	public void setDr(int dr) {
		this.dr = dr;
	}
	public String getModule_code() {
		return module_code;
	}
	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}
	public String getPublishtype() {
		return publishtype;
	}
	public void setPublishtype(String publishtype) {
		this.publishtype = publishtype;
	}
	public boolean isDiyicon() {
		return diyicon;
	}
	public void setDiyicon(boolean diyicon) {
		this.diyicon = diyicon;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}
