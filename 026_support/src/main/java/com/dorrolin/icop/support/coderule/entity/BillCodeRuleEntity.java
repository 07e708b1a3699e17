/*
 * Maps one bill-code rule header to the pub_bcr_rulebase table and also serves as the
 * IBillCodeBaseVO that the coding library reads. Flags are stored as one-character strings. The
 * bol-style accessors turn a flag into a boolean by trimming it and testing for "Y", and the
 * Str-style accessors forward to the plain getters. The key is a generated 32-character string
 * that is filled on the first save when it is left empty.
 */
package com.dorrolin.icop.support.coderule.entity;

import com.galnovex.uap.billcode.model.IBillCodeBaseVO;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 资源pub_bcr_rulebase的实体类
 */
@Entity
@Table(name = "pub_bcr_rulebase")
public class BillCodeRuleEntity implements Serializable,IBillCodeBaseVO {
    /**
     * Hibernate's uuid strategy fills this with a 32-character hex string when a new row is saved,
     * which is why the column length is 32.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "pk_billcodebase", unique = true, nullable = false, length = 32)
    //主键
    private String pkBillcodebase;
    @Column(length = 10)
    private String codemode;
    /**
     * Not nullable, so a row must carry a creation time before it is saved; createRule sets it to
     * the current time.
     */
    @Column(nullable = false)
    private Timestamp createdate;
    @Column(length = 20)
    private String format;
    /**
     * Single-character flag; isBolAutofill reads it as true only when it trims to "Y".
     */
    @Column(length = 1)
    private String isautofill;
    @Column(length = 1)
    private String isdefault;
    @Column(length = 1)
    private String iseditable;
    @Column(length = 1)
    private String isgetpk;
    /**
     * Read by isBolSNAppendZero; createRule always stores "Y" here.
     */
    @Column(length = 1)
    private String islenvar;
    @Column(length = 1)
    private String isused;
    @Column(length = 40)
    private String rulecode;
    @Column(length = 300)
    private String rulename;
    @Column(name = "org_id", length = 40)
    private String orgId;       //所属组织
    /**
     * Boxed and defaulted to false. When true, the service also caches a copy of the rule under
     * the key of every descendant organization.
     */
    @Column(name = "control_leaf", length = 1)
    private Boolean controlLeaf = false;//控制下级自动生效

    //主键
    public String getPkBillcodebase() {
        return pkBillcodebase;
    }

    public void setPkBillcodebase(String pkBillcodebase) {
        this.pkBillcodebase = pkBillcodebase;
    }

    //码制
    public String getCodemode() {
        return codemode;
    }

    public void setCodemode(String codemode) {
        this.codemode = codemode;
    }

    //创建日期
    public Timestamp getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Timestamp createdate) {
        this.createdate = createdate;
    }

    //格式
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    //自动填写
    public String getIsautofill() {
        return isautofill;
    }

    public void setIsautofill(String isautofill) {
        this.isautofill = isautofill;
    }

    //是否默认形式
    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    //是否可编辑
    public String getIseditable() {
        return iseditable;
    }

    public void setIseditable(String iseditable) {
        this.iseditable = iseditable;
    }

    //是否取随机码
    public String getIsgetpk() {
        return isgetpk;
    }

    public void setIsgetpk(String isgetpk) {
        this.isgetpk = isgetpk;
    }

    //是否按最大长度编码
    public String getIslenvar() {
        return islenvar;
    }

    public void setIslenvar(String islenvar) {
        this.islenvar = islenvar;
    }

    //是否启用
    public String getIsused() {
        return isused;
    }

    public void setIsused(String isused) {
        this.isused = isused;
    }

    //单据类型code
    public String getRulecode() {
        return rulecode;
    }

    public void setRulecode(String rulecode) {
        this.rulecode = rulecode;
    }

    //档案名称
    public String getRulename() {
        return rulename;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    /**
     * 主键
     *
     * @return 主键
     */
    @Override
    @Transient
    public String getStrPk_billcodebase() {
        // Implements the interface's key accessor by forwarding to the mapped field's getter, so
        // both always return the same value.
        return getPkBillcodebase();
    }

    /**
     * 单据类型code
     *
     * @return 单据类型code
     */
    @Transient
    public String getStrRulecode() {
        return getRulecode();
    }

    /**
     * 码制
     *
     * @return 码制
     */
    @Transient
    public String getStrCodemode() {
        return getCodemode();
    }

    /**
     * 生成单据时,是否可修改
     *
     * @return 单据号是否可修改
     */
    @Transient
    public boolean getBolIsEditable() {
        // True only when iseditable trims to "Y"; createRule stores "N", so rules created there
        // read false.
        return getBoolean(getIseditable());
    }

    /**
     * Compares case-sensitively after trimming: " Y " gives true, while "y" and "N" give false.
     * The flag must be non-null because trim is called on it.
     */
    private boolean getBoolean(String flag) {
        return flag.trim().equals("Y");
    }

    /**
     * 生成单据后,是否回填
     *
     * @return 是否回填
     */
    @Transient
    public boolean isBolAutofill() {
        return getBoolean(getIsautofill());
    }


    /**
     * 是否取随机码
     *
     * @return 是否取随机码
     */
    @Transient
    public boolean isBolGetRandomCode() {
        // Reads isgetpk, which createRule sets to "N", so this is false for rules created through
        // the service.
        return getBoolean(getIsgetpk());
    }

    /**
     * 是否按最大长度编码
     *
     * @return 是否按最大长度编码
     */
    @Transient
    public boolean isBolSNAppendZero() {
        return getBoolean(getIslenvar());
    }

    /**
     * The org id is the plain organization id that the service uses in cache keys and in the org
     * filters of the queries.
     */
    @ReferSerialTransfer(referCode="0006")
    public String getOrgId() {
        return orgId;
    }

    @ReferDeserialTransfer
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Boolean getControlLeaf() {
        return controlLeaf;
    }

    public void setControlLeaf(Boolean controlLeaf) {
        this.controlLeaf = controlLeaf;
    }
}
