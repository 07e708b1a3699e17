/*
 * Maps one row of bd_refer_store through property access on the getters. A row ties a user and a
 * refinfokey to one picked data row: its id, the row data as text, a count and a creation time.
 * The id is a UUID string generated on first save.
 */
package com.dorrolin.icop.support.store.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 参照常用数据: a refer row a user picked (oper 0 = kept by hand, 1 = saved automatically)
 */
@Entity
@Table(name = "bd_refer_store")
public class StoreEntity extends SuperEntity {

	/**
	 * Null until persist, when Hibernate's uuid strategy assigns a 32-character hex string.
	 */
	private String id;
	private String userId;
	private String refinfokey;
	private String conditionly;
	/**
	 * Boxed, so a row can hold a value outside those in the class comment, or null. Code that
	 * switches on oper must handle such values.
	 */
	private Integer oper;
	private String dataId;
	/**
	 * The picked row stored as one string. This entity does not parse it, while ReferData carries
	 * a row's data as a JSONObject, so a conversion is needed between the two.
	 */
	private String data;
	/**
	 * Boxed and starts null on a new object. Code that increments it must seed it first, or
	 * unboxing throws a NullPointerException.
	 */
	private Integer refecount;
	private Date createTime;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "user_id")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Column(name = "refinfokey")
	public String getRefinfokey() {
		return refinfokey;
	}

	public void setRefinfokey(String refinfokey) {
		this.refinfokey = refinfokey;
	}

	@Column(name = "conditionly")
	public String getConditionly() {
		return conditionly;
	}

	public void setConditionly(String conditionly) {
		this.conditionly = conditionly;
	}

	@Column(name = "oper")
	public Integer getOper() {
		return oper;
	}

	public void setOper(Integer oper) {
		this.oper = oper;
	}

	@Column(name = "data_id")
	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	@Column(name = "data")
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Column(name = "refecount")
	public Integer getRefecount() {
		return refecount;
	}

	public void setRefecount(Integer refecount) {
		this.refecount = refecount;
	}

	@Column(name = "create_time")
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
