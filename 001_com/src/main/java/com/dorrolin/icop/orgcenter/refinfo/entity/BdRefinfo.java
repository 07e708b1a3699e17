package com.dorrolin.icop.orgcenter.refinfo.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 参照信息。BdRefInfoMerge extends it in a table of its own (joined by id), so bd_refinfo keeps only these columns;
 * the type column dtype is in bd_refinfo, so the native select * reads it (rows written without it are BdRefinfo).
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "dtype", columnDefinition = "varchar(31) default 'BdRefinfo'")
@Table(name = "bd_refinfo")
public class BdRefinfo extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "ref_code")
	private String refCode;
	@Column(name = "ref_id")
	private String refId;
	@Column(name = "dataurl")
	private String dataurl;
	@Column(name = "treerefcode")
	private String treerefcode;
	@Column(name = "gridrefcode")
	private String gridrefcode;

	public String getRefCode() { return refCode; }
	public void setRefCode(String refCode) { this.refCode = refCode; }
	public String getRefId() { return refId; }
	public void setRefId(String refId) { this.refId = refId; }
	public String getDataurl() { return dataurl; }
	public void setDataurl(String dataurl) { this.dataurl = dataurl; }
	public String getTreerefcode() { return treerefcode; }
	public void setTreerefcode(String treerefcode) { this.treerefcode = treerefcode; }
	public String getGridrefcode() { return gridrefcode; }
	public void setGridrefcode(String gridrefcode) { this.gridrefcode = gridrefcode; }
}
