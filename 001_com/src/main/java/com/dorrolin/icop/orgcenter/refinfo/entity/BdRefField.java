/*
 * Maps only the ref_id column of bd_refinfo, the same table BdRefinfo maps together with its other
 * columns, so a row read here exposes refId alone.
 */
package com.dorrolin.icop.orgcenter.refinfo.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 参照字段
 */
@Entity
@Table(name = "bd_refinfo")
public class BdRefField extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "ref_id")
	private String refId;

	public String getRefId() { return refId; }
	public void setRefId(String refId) { this.refId = refId; }
}
