/*
 * Maps one row of bd_org_center, an organization node that belongs to one business system
 * (orgFunId) and sits in a tree that is described twice: pid points at the parent, and innercode
 * is a path in which every level adds four characters. Before each insert and update, the JPA
 * callback re-reads orgFunsCode from bd_org_funs, so the stored code follows orgFunId. The other
 * fields are plain column state, set through the accessors.
 */
package com.dorrolin.icop.orgcenter.orgcenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.refer.annotation.Refer;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 功能说明：系统组织中心实体类
 */
@Entity
@Table(name = "bd_org_center")
@Refer(id = "id", code = "orgCode", name = "orgName", referCode = "0018")
@Display("组织")
public class OrgCenterEntity extends AbsIdEntity {

	private static final long serialVersionUID = 866917722017213236L;
	//业务体系
	@Column(name = "org_funs_id")
	private String orgFunId;
	//业务体系编码：随 org_funs_id 取自组织职能（getOrgsByFunCode 按它查）
	@Column(name = "org_funs_code")
	private String orgFunsCode;
	//编码
	@Column(name = "org_code")
	private String orgCode;
	//名称
	@Column(name = "org_name")
	private String orgName;
	//简称
	@Column(name = "org_sh_name")
	private String orgShName;
	//组织分类
	@Column(name = "org_type")
	private int orgType;
	//状态
	@Column(name = "enabled")
	private int enabled;
	//内部编码
	@Column(name = "innercode")
	private String innercode;
	//父主键
	@Column(name = "pid")
	private String pid;
	@Column(name = "venddate")
	private Date venddate;
	@Column(name = "vid")
	private String vid;
	@Column(name = "vname")
	private String vname;

	@Column(name = "vno")
	private String vno;

	@Column(name = "vstartdate")
	private Date vstartdate;
	//原组织id
	@Column(name = "src_id")
	private String srcId;
	
	//排序号
	@Column(name = "order_num")
	private Integer orderNum;

	/**
	 * Runs just before JPA writes the row, on insert and on every update. orgFunsCode has no
	 * accessor, so this is the only place in the class that sets it.
	 */
	@PrePersist
	@PreUpdate
	protected void fillOrgFunsCode() {
		// The JdbcTemplate is fetched through ContextUtils on each call because an entity instance
		// gets no injected beans, so every save issues one extra query.
		List<String> codes = ContextUtils.getBean(JdbcTemplate.class).queryForList("select code from bd_org_funs where id = ?", String.class, orgFunId);
		// A null or unknown orgFunId gives an empty list and therefore a null code. If several
		// rows matched, the first one is kept.
		orgFunsCode = codes.isEmpty() ? null : codes.get(0);
	}

	public String getOrgFunId() {
		return orgFunId;
	}

	public void setOrgFunId(String orgFunId) {
		this.orgFunId = orgFunId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgShName() {
		return orgShName;
	}

	public void setOrgShName(String orgShName) {
		this.orgShName = orgShName;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	/**
	 * The DAO's active lists keep rows with enabled 0, and queryAllUnabledParent counts ancestors
	 * with enabled 1.
	 */
	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	/**
	 * Tree path: a root has four characters and each child extends its parent's code by four, e.g.
	 * 0002, then 00020005.
	 */
	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public Date getVenddate() {
		return venddate;
	}

	public void setVenddate(Date venddate) {
		this.venddate = venddate;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVno() {
		return vno;
	}

	public void setVno(String vno) {
		this.vno = vno;
	}

	public Date getVstartdate() {
		return vstartdate;
	}

	public void setVstartdate(Date vstartdate) {
		this.vstartdate = vstartdate;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
