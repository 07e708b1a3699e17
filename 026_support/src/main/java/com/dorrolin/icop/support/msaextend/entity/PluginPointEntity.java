/*
 * Maps rows of pub_extend_pluginpoint, each an extension point belonging to a module, with its
 * name, class path, remark, multi-select flag and soft-delete marker. The class-level @Refer lists
 * rows under refer code pluginPoint, keyed by id, coded by classPath and named by pluginPointName.
 * The pluginId getters of PluginImplEntity and ExtendOrgEntity reference that same code.
 * PluginPointJpaDao reads these rows by class path or id and soft-deletes them.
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
 * @description 功能描述:微服务扩展点
 */
@Refer(id = "id", code = "classPath", name = "pluginPointName", referCode = "pluginPoint")
@Entity
@Table(name = "pub_extend_pluginpoint")
@Display(value = "微服务扩展点")
public class PluginPointEntity extends SuperEntity {

  /**
   * Hibernate's uuid strategy generates this string key when a new entity is persisted.
   */
  @Id
  @GeneratedValue(generator = "system-uuid")
  @GenericGenerator(name = "system-uuid", strategy = "uuid")
  @Column(name = "id")
  @Display(value = "主键")
  private String id;

  @Column(name = "module_id")
  @Display(value = "微服务模块主键")
  private String moduleId;

  /**
   * Stored beside moduleId rather than derived from it, so the caller must set the two together.
   */
  @Column(name = "module_name")
  @Display(value = "微服务名称")
  private String moduleName;

  @Column(name = "plugin_point_name")
  @Display(value = "扩展点实现名称")
  private String pluginPointName;

  /**
   * Used as the refer code and as the lookup key of PluginPointJpaDao.queryByClassPath, which
   * returns a single entity.
   */
  @Column(name = "class_path")
  @Display(value = "类路径")
  private String classPath;

  @Column(name = "remark")
  @Display(value = "备注")
  private String remark;

  /**
   * Boxed Boolean, so null is possible as well as true and false.
   */
  @Column(name = "is_multi")
  @Display(value = "是否支持多选")
  private Boolean isMulti;

  /**
   * Defaults to 0 so new rows are live; PluginPointJpaDao.deleteByIds sets it to 1, and its reads
   * keep only 0.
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

  /**
   * Marks moduleId with refer code su-002 for refer serialisation; the setter below carries the
   * paired deserial marker.
   */
  @ReferSerialTransfer(referCode = "su-002")
  public String getModuleId() {
    return moduleId;
  }

  @ReferDeserialTransfer
  public void setModuleId(String moduleId) {
    this.moduleId = moduleId;
  }

  public String getModuleName() {
    return moduleName;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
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

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public Boolean getIsMulti() {
    return isMulti;
  }

  public void setIsMulti(Boolean multi) {
    isMulti = multi;
  }

  public Integer getDr() {
    return dr;
  }

  public void setDr(Integer dr) {
    this.dr = dr;
  }
}
