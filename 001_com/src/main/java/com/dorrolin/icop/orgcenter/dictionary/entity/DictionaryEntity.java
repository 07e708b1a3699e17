/*
 * Maps bd_data_dictionary with one declared column, dic_type, a free string; nothing here limits
 * its values or declares it unique.
 */
package com.dorrolin.icop.orgcenter.dictionary.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 数据字典实体
 */
@Entity
@Table(name = "bd_data_dictionary")
public class DictionaryEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "dic_type")
	private String dicType;

	public String getDicType() { return dicType; }
	public void setDicType(String dicType) { this.dicType = dicType; }
}
