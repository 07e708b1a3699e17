/*
 * Static helpers that read the login context from UserContext, plus the current system time in
 * several forms. User and supplier fields are strict: a failed lookup or a blank value throws
 * BusinessException, so callers never get null or blank from them. Staff, department and company
 * getters are lenient and return null when their context object, or its "data" part, is null or
 * empty. Each getter reads the context again on every call, and nothing is held between calls.
 */
package com.dorrolin.icop.pubapp.platform.context;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取用户/供应商/员工/部门/公司上下文信息
 * 
 */
public final class AppContext {
  private final static Logger logger = LoggerFactory.getLogger(AppContext.class);

  /**
   * The private constructor blocks instantiation, so all access goes through the static methods.
   */
  private AppContext() {

  }

  /**
   * A null object and an empty object are treated the same, as missing context.
   */
  private static Boolean isNull(final JSONObject o) {
    if (o == null || o.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 获取系统日期
   *
   * @return
   */
  public static Date getSysDate() {
    Date date = new Date();
    return date;
  }

  /**
   * 获取系统毫秒数
   *
   * @return
   */
  public static Long getSysMillis() {
    return System.currentTimeMillis();
  }

  /**
   * 获取系统Timestamp
   *
   * @return
   */
  public static Timestamp getSysTimestamp() {
    // Formatting to whole seconds and parsing back drops the milliseconds; for example,
    // 10:15:30.789 becomes 10:15:30.000. The formatter is local, so no instance is shared between
    // calls.
    SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      return new Timestamp(dateFmt.parse(dateFmt.format(new Date())).getTime());
    } catch (ParseException e) {
      ExceptionUtils.wrappException(e);
    }
    // This is reached only if wrappException returns instead of throwing.
    return null;
  }

  /**
   * Reads one field of the "user" object from the user detail. The debug line builds its message
   * even when debug logging is off, so a null detail throws here, and like any other failure it is
   * turned into a BusinessException.
   */
  private static String getUserInfo(final String infoName) {
    JSONObject user = null;
    try {
      logger.debug("UserContext.getUserDetail():" + UserContext.getUserDetail().toJSONString());
      user = (JSONObject) UserContext.getUserDetail().get("user");
    } catch (final Exception e) {
      logger.error("后端调用UserContext.getUserDetail()方法获取登录上下文用户信息失败，请检查平台获取上下文服务,", e.getCause());
      throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
    }
    // A missing user object and a blank field both fail, so for example a blank "userName" throws
    // rather than returning an empty string.
    if (isNull(user) || StringUtils.isBlank(user.getString(infoName))) {
      logger.error("后端调用UserContext.getUserDetail()方法获取登录上下文用户信息失败，请检查平台获取上下文服务");
      throw new BusinessException("后端获取门户上下文失败，请确认您是否已登陆");
    }
    logger.debug("从平台上下文中获取的" + infoName + "是：" + user.getString(infoName));
    return user.getString(infoName);
  }

  /**
   * Works like getUserInfo, but reads from the "data" object of the supplier context.
   */
  private static String getSupplierInfo(final String infoName) {
    JSONObject supplier = null;
    try {
      logger.debug("UserContext.getSupplier():" + UserContext.getSupplier().toJSONString());
      supplier = UserContext.getSupplier().getJSONObject("data");
    } catch (final Exception e) {
      logger.error("后端调用UserContext.getSupplier()方法获取登录上下文供应商信息失败，请检查平台获取上下文服务,", e);
      throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
    }
    if (isNull(supplier) || StringUtils.isBlank(supplier.getString(infoName))) {
      logger.error("后端调用UserContext.getSupplier()方法获取登录上下文供应商信息失败，请检查平台获取上下文服务");
      throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
    }
    logger.debug("从平台上下文中获取的" + infoName + "是：" + supplier.getString(infoName));
    return supplier.getString(infoName);
  }

  /**
   * 获取用户标识
   * 
   * @return
   */
  public static String getUserId() {
    // Each public user getter passes a fixed key, and that key must match a field in the context's
    // user object.
    return getUserInfo("userId");
  }

  /**
   * 获取用户名称
   * 
   * @return
   */
  public static String getUserName() {
    return getUserInfo("userName");
  }

  /**
   * 获取用户类型
   *
   * @return
   */
  public static String getUserType() {
    return getUserInfo("userType");
  }

  /**
   * 获取用户代码
   * 
   * @return
   */
  public static String getUserCode() {
    return getUserInfo("userCode");
  }

  /**
   * 获取租户标识
   * 
   * @return
   */
  public static String getTenantId() {
    return getUserInfo("tenantId");
  }

  /**
   * 获取当前登录的日期/时间信息
   * 
   * @return
   */
  public static String getLogints() {
    return getUserInfo("logints");
  }

  /**
   * 获取供应商标识
   * 
   * @return
   */
  public static String getSupplierId() {
    return getSupplierInfo("id");
  }

  /**
   * 获取供应商代码
   * 
   * @return
   */
  public static String getSupplierCode() {
    return getSupplierInfo("code");
  }

  /**
   * 获取供应商名称
   * 
   * @return
   */
  public static String getSupplierName() {
    return getSupplierInfo("name");
  }

  /**
   * 获取员工标识
   * 
   * @return
   */
  public static String getStaffId() {
    // UserContext.getStaff() is called again at each step, and each level is checked with isNull
    // before the next one is read.
    if (isNull(UserContext.getStaff())) {
      return null;
    }
    if (isNull(UserContext.getStaff().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getStaff().getJSONObject("data").getString("id");
  }

  /**
   * 获取员工代码
   * 
   * @return
   */
  public static String getStaffCode() {
    if (isNull(UserContext.getStaff())) {
      return null;
    }
    if (isNull(UserContext.getStaff().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getStaff().getJSONObject("data").getString("code");
  }

  /**
   * 获取员工名称
   * 
   * @return
   */
  public static String getStaffName() {
    if (isNull(UserContext.getStaff())) {
      return null;
    }
    if (isNull(UserContext.getStaff().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getStaff().getJSONObject("data").getString("name");
  }

  /**
   * 获取部门标识
   * 
   * @return
   */
  public static String getDeptId() {
    // The department getters follow the staff pattern: when the context or its "data" object is
    // absent, they return null instead of throwing.
    if (isNull(UserContext.getDept())) {
      return null;
    }
    if (isNull(UserContext.getDept().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getDept().getJSONObject("data").getString("id");
  }

  /**
   * 获取部门代码
   * 
   * @return
   */
  public static String getDeptCode() {
    if (isNull(UserContext.getDept())) {
      return null;
    }
    if (isNull(UserContext.getDept().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getDept().getJSONObject("data").getString("code");
  }

  /**
   * 获取部门名称
   * 
   * @return
   */
  public static String getDeptName() {
    if (isNull(UserContext.getDept())) {
      return null;
    }
    if (isNull(UserContext.getDept().getJSONObject("data"))) {
      return null;
    }
    return UserContext.getDept().getJSONObject("data").getString("name");
  }

  /**
   * 获取当前登录公司标识
   * 
   * @return
   */
  public static String getCurCompanyId() {
    // Company fields sit directly on the company object, with no "data" wrapper, so only a single
    // null or empty check is needed.
    if (isNull(UserContext.getCurCompany())) {
      return null;
    }
    return UserContext.getCurCompany().getString("companyId");
  }

  /**
   * 获取当前登录公司代码
   * 
   * @return
   */
  public static String getCurCompanyCode() {
    if (isNull(UserContext.getCurCompany())) {
      return null;
    }
    return UserContext.getCurCompany().getString("companyCode");
  }

  /**
   * 获取当前登录公司名称
   * 
   * @return
   */
  public static String getCurCompanyName() {
    if (isNull(UserContext.getCurCompany())) {
      return null;
    }
    return UserContext.getCurCompany().getString("companyName");
  }

}
