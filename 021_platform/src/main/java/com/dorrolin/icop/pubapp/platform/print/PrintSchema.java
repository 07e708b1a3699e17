/*
 * Plain mutable bean describing one entity in a print layout: its name, alias, a type tag,
 * optional parent info and three JSON objects. The tag starts as ENTITY_TYPE, and REFER_TYPE and
 * DEFDOC_TYPE are the other tag values defined here. No method checks or links the fields, so
 * callers decide what each JSON object holds.
 */
package com.dorrolin.icop.pubapp.platform.print;

import com.alibaba.fastjson.JSONObject;

public class PrintSchema {

	// 常量
	public static String REFER_TYPE = "refer";

	public static String DEFDOC_TYPE = "defdoc";

	public static String ENTITY_TYPE = "entity";

	private ParentInfo pInfo;

	private String entityName;

	private String entityAliasName;

	/**
	 * Defaults to the entity tag, so a schema whose type is never set reports "entity".
	 */
	private String entityType = PrintSchema.ENTITY_TYPE;

	private JSONObject mainEntity;

	private JSONObject jsonContainer;

	private JSONObject jsonConvert;

	public ParentInfo getpInfo() {
		return pInfo;
	}

	public void setpInfo(ParentInfo pInfo) {
		this.pInfo = pInfo;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityAliasName() {
		return entityAliasName;
	}

	public void setEntityAliasName(String entityAliasName) {
		this.entityAliasName = entityAliasName;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public JSONObject getMainEntity() {
		return mainEntity;
	}

	public void setMainEntity(JSONObject mainEntity) {
		this.mainEntity = mainEntity;
	}

	public JSONObject getJsonContainer() {
		return jsonContainer;
	}

	public void setJsonContainer(JSONObject jsonContainer) {
		this.jsonContainer = jsonContainer;
	}

	public JSONObject getJsonConvert() {
		return jsonConvert;
	}

	public void setJsonConvert(JSONObject jsonConvert) {
		this.jsonConvert = jsonConvert;
	}

}
