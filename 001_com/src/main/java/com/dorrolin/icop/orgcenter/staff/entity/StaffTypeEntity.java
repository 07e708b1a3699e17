/*
 * Maps one staff category to a row of bd_staff_type: code, name, parent id and parent name, an
 * innercode tree path and a source id, with the id handled by AbsIdEntity. Categories form a tree
 * both through pid and through innercode prefixes, and StaffTypeDao depends on that innercode
 * layout.
 */
package com.dorrolin.icop.orgcenter.staff.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 人员类别管理
 */
@Entity
@Table(name = "bd_staff_type")
public class StaffTypeEntity extends AbsIdEntity{

	private static final long serialVersionUID = 3925914793408036555L;
	
	/**
	 * 人员类别编号
	 */
	@Column(name="staff_type_code")
	private String staffTypeCode;
	
	/**
	 * 人员类别名称
	 */
	@Column(name="staff_type_name")
	private String staffTypeName;
	
	/**
	 * 父ID
	 */
    @Column(name="pid")
    private String pid;
	
	/**
	 * 分类索引编码
	 */
	@Column(name="innercode")
	private String innercode;
	
	/**
	 * 上级人员类别
	 */
	@Column(name="pname")
	private String pname;

	public String getPid() {
		return pid;
	}


	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * StaffTypeDao treats innercode as 4 characters per tree level: root codes have length 4 and a
	 * child has its parent's code plus 4 more, e.g. 0001 then 00010002.
	 */
	public String getInnercode() {
		return innercode;
	}


	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}


	public String getStaffTypeCode() {
		return staffTypeCode;
	}

	public void setStaffTypeCode(String staffTypeCode) {
		this.staffTypeCode = staffTypeCode;
	}

	public String getStaffTypeName() {
		return staffTypeName;
	}

	public void setStaffTypeName(String staffTypeName) {
		this.staffTypeName = staffTypeName;
	}


	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
	

    @Column(name = "source_id")
    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
