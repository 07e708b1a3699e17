/*
 * Holds one portal node's display and routing attributes as a Spring component, plus three service
 * base URLs injected from the url.frontproject, url.backproject and url.moblieoffice properties.
 * The node attributes are plain get/set pairs, and the string constants name each lowercase
 * property as a key. As a component it has Spring's default singleton scope, so the injected
 * instance and its mutable node fields are shared by every bean that receives it.
 */
package com.dorrolin.icop.support.function.bo;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PortalNodeBO {
	
	/**
	 * Spring fills these after construction. An instance made with new is not processed, so all
	 * three URL fields stay null unless the setters are used.
	 */
	@Value("${url.frontproject}")
	private String frontprojectSvrUrl;
	
	@Value("${url.backproject}")
	private String backprojectSvrUrl;
	
	@Value("${url.moblieoffice}")
	private String moblieofficeSvrUrl;
	
    /**
     * Node fields use lowercase or underscored names (nodecode, module_id) where FunctionEntity
     * uses camel case (nodeCode, moduleId), so name-based property copying between the two does
     * not match them.
     */
    private String nodecode;

    private String nodename;
   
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
     * Primitive, so it starts at 0 and cannot hold null, unlike the entity's Integer delete flag.
     */
    private int  dr;
    
    private String module_code;
    
    private String module_id;
    
    private boolean diyicon;
    
    private String group_id;
    
    /**
     * Each key equals a lowercase property name. There is no constant for dr, module_code,
     * module_id or group_id, nor for the three URL fields.
     */
    public static final String NODECODE ="nodecode";
    public static final String NODENAME ="nodename";
    public static final String XMLTEMPLATE ="xmltemplate";
    public static final String DIVID ="divid";
    public static final String DIVCLASS ="divclass";
    public static final String DIVICONFONT ="diviconfont";
    public static final String DIVSPANNUM ="divspannum";
    public static final String LISTID ="listid";
    public static final String ADDID ="addid";
    public static final String DIVSPANUNIT ="divspanunit";
    public static final String FRONTPROJECTNAME ="frontprojectname";
    public static final String BACKPROJECTNAME ="backprojectname";
    public static final String LISTURL ="listurl";
    public static final String CARDURL ="cardurl";
    public static final String PUBLISHTYPE="publishtype";
    public static final String DIYICON ="diyicon";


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

	/**
	 * Boolean getter with the is prefix, so bean tools see the property as diyicon.
	 */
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

	public String getFrontprojectSvrUrl() {
		return frontprojectSvrUrl;
	}

	/**
	 * These setters overwrite the configured URL. On the shared singleton, every holder sees that
	 * change.
	 */
	public void setFrontprojectSvrUrl(String frontprojectSvrUrl) {
		this.frontprojectSvrUrl = frontprojectSvrUrl;
	}

	public String getBackprojectSvrUrl() {
		return backprojectSvrUrl;
	}

	public void setBackprojectSvrUrl(String backprojectSvrUrl) {
		this.backprojectSvrUrl = backprojectSvrUrl;
	}

	/**
	 * The getter keeps the spelling moblieofficeSvrUrl, so bindings by property name must use that
	 * exact name.
	 */
	public String getMoblieofficeSvrUrl() {
		return moblieofficeSvrUrl;
	}

	public void setMoblieofficeSvrUrl(String moblieofficeSvrUrl) {
		this.moblieofficeSvrUrl = moblieofficeSvrUrl;
	}
    
    

}
