/*
 * Describes one function node for transfer: its template, icon styling, front and back project
 * names, and the ids and URLs of its list and card pages; FunctionDubboService.saveOrUpdate takes
 * a list of these. It is a plain Serializable bean, so each field starts as null, false or zero
 * and changes only through its setter. No serialVersionUID is declared, so the JVM computes one
 * from the class shape, and adding or removing fields can make the two sides of a call fail to
 * deserialize each other's objects.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 功能节点信息
 */
public class FunctionVO implements Serializable {

	/**
	 * 节点编码
	 */
	private String nodeCode;

	/**
	 * 节点名称
	 */
	private String nodeName;

	/**
	 * 使用模板
	 */
	private String xmlTemplate;

	/**
	 * 图标业务数据Id
	 */
	private String divId;

	/**
	 * 图标的背景色样式
	 */
	private String divClass;

	/**
	 * 图标的字体类名
	 */
	private String divIconfont;

	/**
	 * 数字属性位置
	 */
	private String divSpannum;

	/**
	 * 数字属性单位
	 */
	private String divSpanunit;

	/**
	 * 前端工程名
	 */
	private String frontProjectname;

	/**
	 * 后端工程名
	 */
	private String backProjectname;

	/**
	 * 列表id
	 */
	private String listId;

	/**
	 * 卡片id
	 */
	private String addId;

	/**
	 * 列表url
	 */
	private String listUrl;

	/**
	 * 卡片url
	 */
	private String cardUrl;

	/**
	 * 是否改变过页面模板
	 */
	private boolean isModify;

	/**
	 * A plain string; nothing in this class checks it or resolves it to a ModuleVO.
	 */
	private String moduleId;

	/**
	 * A primitive int, so it reads 0 until set, and no range is enforced here.
	 */
	private int dr;

	/**
	 * 发布类型
	 */
	private String publishType;
	
	/**
	 * Stored and returned exactly as given, and null until set.
	 */
	private String groupId;

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getXmlTemplate() {
		return xmlTemplate;
	}

	public void setXmlTemplate(String xmlTemplate) {
		this.xmlTemplate = xmlTemplate;
	}

	public String getDivId() {
		return divId;
	}

	public void setDivId(String divId) {
		this.divId = divId;
	}

	public String getDivClass() {
		return divClass;
	}

	public void setDivClass(String divClass) {
		this.divClass = divClass;
	}

	public String getDivIconfont() {
		return divIconfont;
	}

	public void setDivIconfont(String divIconfont) {
		this.divIconfont = divIconfont;
	}

	public String getDivSpannum() {
		return divSpannum;
	}

	public void setDivSpannum(String divSpannum) {
		this.divSpannum = divSpannum;
	}

	public String getDivSpanunit() {
		return divSpanunit;
	}

	public void setDivSpanunit(String divSpanunit) {
		this.divSpanunit = divSpanunit;
	}

	public String getFrontProjectname() {
		return frontProjectname;
	}

	public void setFrontProjectname(String frontProjectname) {
		this.frontProjectname = frontProjectname;
	}

	public String getBackProjectname() {
		return backProjectname;
	}

	public void setBackProjectname(String backProjectname) {
		this.backProjectname = backProjectname;
	}


	/**
	 * The list page and the card page each have an id and a URL in separate fields, and this class
	 * does not keep each pair consistent.
	 */
	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public String getAddId() {
		return addId;
	}

	public void setAddId(String addId) {
		this.addId = addId;
	}

	public String getListUrl() {
		return listUrl;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	public String getCardUrl() {
		return cardUrl;
	}

	public void setCardUrl(String cardUrl) {
		this.cardUrl = cardUrl;
	}

	/**
	 * The accessors are named getIsModify and setModify, so callers and any mapping code must use
	 * exactly these names.
	 */
	public boolean getIsModify() {
		return isModify;
	}

	public void setModify(boolean modify) {
		isModify = modify;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public int getDr() {
		return dr;
	}

	public void setDr(int dr) {
		this.dr = dr;
	}

	public String getPublishType() {
		return publishType;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
