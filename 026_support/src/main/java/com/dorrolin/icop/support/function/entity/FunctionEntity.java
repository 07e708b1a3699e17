/*
 * Maps one row of the bd_function table to a JPA entity describing a function node: its code,
 * name, template, icon display settings, project names, list and card addresses, publish type,
 * owning module and group, and a delete flag. Because the @Id sits on a getter, JPA uses property
 * access, so every column is read and written through the annotated getters and their setters
 * rather than the fields. Three properties also carry refer or defdoc annotations, each serial one
 * on the getter paired with a deserial one on the setter.
 */
package com.dorrolin.icop.support.function.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.annotation.DefdocDeserialTransfer;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 节点信息定义
 */
@Entity
@Table(name="bd_function")
public class FunctionEntity extends SuperEntity{
	
    //节点编码
    private String nodeCode;
    //节点名称
    private String nodeName;
    //模板标识（静态模板）
    private String xmlTemplate;
    //图标id
    private String divId;
    //图标样式类
    private String divClass;
    //图标字符
    private String divIconfont;
    //字符数
    private String divSpannum;
    //字符单位（如：'万'）
    private String divSpanunit;
    //前端项目别名
    private String frontProjectname;
    //后台项目别名
    private String backProjectname;
    //列表id
    private String listId;
    //添加id
    private String addId;
    //列表url
    private String listUrl;
    //卡片url
    private String cardUrl;

    //发布类型
    private String publishType;
    //所属应用便签模块
    private String moduleId;
    //自定义图标
    private boolean diyIcon;
    //所属应用分组
    private String groupId;
    //删除标志, 1 = 已删除
    private Integer dr = 0;
    
    /**
     * nodecode is the primary key with no generated value, so the node code must be set before
     * persisting and identifies the row for lookups and updates.
     */
    @Id
    @Column(name="nodecode")
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	@Column(name="nodename")
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Column(name="xmltemplate")
	public String getXmlTemplate() {
		return xmlTemplate;
	}
	public void setXmlTemplate(String xmlTemplate) {
		this.xmlTemplate = xmlTemplate;
	}

	@Column(name="divid")
	public String getDivId() {
		return divId;
	}
	public void setDivId(String divId) {
		this.divId = divId;
	}

	@Column(name="divclass")
	public String getDivClass() {
		return divClass;
	}
	public void setDivClass(String divClass) {
		this.divClass = divClass;
	}

	@Column(name="diviconfont")
	public String getDivIconfont() {
		return divIconfont;
	}
	public void setDivIconfont(String divIconfont) {
		this.divIconfont = divIconfont;
	}

	@Column(name="divspannum")
	public String getDivSpannum() {
		return divSpannum;
	}
	public void setDivSpannum(String divSpannum) {
		this.divSpannum = divSpannum;
	}

	@Column(name="divspanunit")
	public String getDivSpanunit() {
		return divSpanunit;
	}
	public void setDivSpanunit(String divSpanunit) {
		this.divSpanunit = divSpanunit;
	}

	@Column(name="frontprojectname")
	public String getFrontProjectname() {
		return frontProjectname;
	}
	public void setFrontProjectname(String frontProjectname) {
		this.frontProjectname = frontProjectname;
	}

	@Column(name="backprojectname")
	public String getBackProjectname() {
		return backProjectname;
	}
	public void setBackProjectname(String backProjectname) {
		this.backProjectname = backProjectname;
	}

	@Column(name="listid")
	public String getListId() {
		return listId;
	}
	public void setListId(String listId) {
		this.listId = listId;
	}

	@Column(name="addid")
	public String getAddId() {
		return addId;
	}
	public void setAddId(String addId) {
		this.addId = addId;
	}

	@Column(name="listurl")
	public String getListUrl() {
		return listUrl;
	}
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	@Column(name="cardurl")
	public String getCardUrl() {
		return cardUrl;
	}
	public void setCardUrl(String cardUrl) {
		this.cardUrl = cardUrl;
	}

	/**
	 * Stored in module_id. The serial annotation on the getter names refer code su-002, and the
	 * setter carries the matching deserial annotation.
	 */
	@Column(name="module_id")
	@ReferSerialTransfer(referCode ="su-002")
	public String getModuleId() {
		return moduleId;
	}

	@ReferDeserialTransfer
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Publish type is tied to the defdoc type code function_publish_type, again split between
	 * getter and setter annotations.
	 */
	@Column(name="publishtype")
	@DefdocSerialTransfer(typeCode="function_publish_type")
	public String getPublishType() {
		return publishType;
	}

	@DefdocDeserialTransfer
	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	/**
	 * Primitive boolean, so a new entity starts false, and a NULL in the diyicon column cannot be
	 * passed to this setter when loading.
	 */
	@Column(name="diyicon")
	public boolean isDiyIcon() {
		return diyIcon;
	}

	public void setDiyIcon(boolean diyIcon) {
		this.diyIcon = diyIcon;
	}

	/**
	 * Group id uses refer code yyfz02 in the same getter/setter annotation pattern as moduleId.
	 */
	@Column(name="group_id")
	@ReferSerialTransfer(referCode ="yyfz02")
	public String getGroupId() {
		return groupId;
	}

	@ReferDeserialTransfer
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Starts at 0 for new entities, meaning not deleted per the field comment, and the wrapper
	 * type lets a NULL column value load as null.
	 */
	@Column(name="dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
    
    
}
