/*
 * Maps rows of pub_extend_pluginimpl, each an implementation of an extension point named by
 * pluginId. A row carries its class path, default flag, scope, creating company, remark, creator
 * and a soft-delete marker. The class-level @Refer lists rows under refer code pluginImpl, using
 * id as the key, classPath as the code and pluginName as the name. getPluginId points at
 * PluginPointEntity's pluginPoint code, and getCompanyId carries its own refer code.
 * PluginImplJpaDao reads and soft-deletes these rows and hides any whose dr is not 0.
 */
package com.dorrolin.icop.support.msaextend.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.refer.annotation.Refer;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/***
 * @description 功能描述:微服务扩展点对应实现
 */
@Refer(id = "id", code = "classPath", name = "pluginName", referCode = "pluginImpl")
@Entity
@Table(name = "pub_extend_pluginimpl")
@Display(value = "微服务扩展点对应实现")
public class PluginImplEntity extends SuperEntity {

  /**
   * Hibernate's uuid strategy generates this string key when a new entity is persisted.
   */
  @Id
  @GeneratedValue(generator = "system-uuid")
  @GenericGenerator(name = "system-uuid", strategy = "uuid")
  @Column(name = "id")
  @Display(value = "主键")
  private String id;

  @Column(name = "plugin_name")
  @Display(value = "扩展点实现名称")
  private String pluginName;

  @Column(name = "plugin_id")
  @Display(value = "扩展点主键")
  private String pluginId;

  /**
   * Stored copy of the point's name kept beside pluginId. Nothing here derives it from pluginId,
   * so whoever changes pluginId must set this too.
   */
  @Column(name = "plugin_point_name")
  @Display(value = "冗余扩展点名称")
  private String pluginPointName;

  /**
   * Serves as the refer code, and PluginImplJpaDao.queryByClassPath matches on it to find other
   * live rows with the same value.
   */
  @Column(name = "class_path")
  @Display(value = "扩展点实现对应类路径")
  private String classPath;

  /**
   * Held as a String rather than a Boolean, so callers compare text values and null is also
   * possible.
   */
  @Column(name = "is_defalut")
  @Display(value = "是否默认")
  private String isDefault;

  @Column(name = "scope")
  @Display(value = "数据共享范围")
  private String scope;

  @Column(name = "company_id")
  @Display(value = "创建组织")
  private String companyId;

  @Column(name = "remark")
  @Display(value = "备注")
  private String remark;

  @Column(name = "creator")
  @Display(value = "创建者")
  private String creator;

  /**
   * Defaults to 0 so new rows are live. PluginImplJpaDao.deleteByIds sets it to 1, and every query
   * in that DAO keeps only rows with 0.
   */
  @Column(name = "dr")
  @Display(value = "删除标志")
  private Integer dr = 0;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPluginName() {
    return pluginName;
  }

  public void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }

  @ReferSerialTransfer(referCode = "pluginPoint")
  public String getPluginId() {
    return pluginId;
  }

  @ReferDeserialTransfer
  public void setPluginId(String pluginId) {
    this.pluginId = pluginId;
  }

  public String getPluginPointName() {
    return pluginPointName;
  }

  public void setPluginPointName(String pluginPointName) {
    this.pluginPointName = pluginPointName;
  }

  public String getClassPath() {
    return classPath;
  }

  public void setClassPath(String classPath) {
    this.classPath = classPath;
  }

  public String getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(String isDefault) {
    this.isDefault = isDefault;
  }

  public String getScope() {
    return scope;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  /**
   * Same refer code as ExtendOrgEntity's getOriCompanyId, so both company ids go through one refer
   * entry; the setter below carries the paired deserial marker.
   */
  @ReferSerialTransfer(referCode = "0006")
  public String getCompanyId() {
    return companyId;
  }

  @ReferDeserialTransfer
  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getCreator() {
    return creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public Integer getDr() {
    return dr;
  }

  public void setDr(Integer dr) {
    this.dr = dr;
  }
}
