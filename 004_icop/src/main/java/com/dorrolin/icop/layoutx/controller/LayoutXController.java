/*
 * REST endpoints under layoutx for function organization layouts. They save layouts and their
 * design code, read the design code back, list and page layouts by organization, delete layouts,
 * toggle their enabled status, and save designer content for the current user. Each endpoint
 * delegates to LayoutXService. The controller itself adds the duplicate-code check for shared
 * layouts and the page-number and offset arithmetic. It wraps results as an id map, a JSON object
 * with a ReturnCode code and a message, or a portal Response. Design detail is stored and read
 * apart from the rest of a layout, and listing by organization blanks it.
 */
package com.dorrolin.icop.layoutx.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.portal.base.web.Response;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.entity.FuncOrgLayoutEntity;
import com.dorrolin.icop.layoutx.service.LayoutXService;

import iuap.portal.designer.model.LayoutDesignContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 功能组织布局控制器
 */
@RestController
@RequestMapping("layoutx")
public class LayoutXController {

  private Logger logger = LoggerFactory.getLogger(getClass());
  @Autowired private LayoutXService layoutXService;

  /**
     * 保存布局设计代码
     *
     * @param funcLayoutId
     */
  @RequestMapping(value = "design/{funcLayoutId}", method = RequestMethod.POST)
  public Map<String, String> saveLayoutDesign(
      @PathVariable String funcLayoutId, @RequestBody String data) {
    // The raw request body is stored unchanged as the design code; the response echoes only the
    // id.
    layoutXService.saveLayoutDesign(funcLayoutId, data);
    Map<String, String> r = new HashMap<>();
    r.put("id", funcLayoutId);
    return r;
  }

  /**
     * 获取布局设计代码
     *
     * @param funcLayoutId
     */
  @RequestMapping(value = "design/{funcLayoutId}", method = RequestMethod.GET)
  public String getLayoutDesign(@PathVariable String funcLayoutId) {
    FuncOrgLayoutEntity entity = layoutXService.findById(funcLayoutId);
    if (entity != null) {
      // An unknown id gives an empty string instead of an error status.
      return entity.getDesignDetail();
    }
    return "";
  }

  /**
     * 保存功能组织布局信息
     *
     * @param layoutEntity
     * @return funcOrgLayoutId用户功能布局id
     */
  @RequestMapping(method = RequestMethod.POST)
  public Map<String, String> saveFunOrgLayout(
      @RequestBody FuncOrgLayoutEntity layoutEntity) {
    Map<String, String> r = new HashMap<>();
    // The map carries whatever id the service returns for the saved layout.
    r.put("id", layoutXService.saveFunOrgLayout(layoutEntity));
    return r;
  }

  @RequestMapping(value = "/saveShareLayout", method = RequestMethod.POST)
  public JSONObject saveShareLayout(
      @RequestBody FuncOrgLayoutEntity layoutEntity) {
    JSONObject resp = new JSONObject();
    try {
      //编码不可重复
      FuncOrgLayoutBO bo = layoutXService.queryByCode(layoutEntity.getCode());
      //1.编码不重复
      if (null == bo
          || StringUtils.equals(bo.getId(), layoutEntity.getId())) {
        layoutXService.saveFunOrgLayout(layoutEntity);
        resp.put("code", ReturnCode.SUCCESS.getValue());
        resp.put("msg", "保存成功！");
      } else {
        //2.编码重复
        resp.put("code", ReturnCode.FAILURE.getValue());
        resp.put("msg", "编码重复！");
      }
    } catch (Exception e) {
      // Any exception from the lookup or the save is logged with the entity and reported as a
      // failure code instead of being thrown.
      logger.error("保存共享布局信息[{}]异常,", layoutEntity, e);
      resp.put("code", ReturnCode.FAILURE.getValue());
      resp.put("msg", "保存失败！");
    }
    return resp;
  }

  /**
     * 根据组织id查询组织下的布局
     *
     * @param orgId
     */
  @RequestMapping(value = "{orgId}", method = RequestMethod.GET)
  public List<FuncOrgLayoutEntity> list(
      @RequestParam(required = false) String funcId,
      @PathVariable String orgId) {
    List<FuncOrgLayoutEntity> entities =
        layoutXService.list(funcId, orgId);
    for (FuncOrgLayoutEntity entity : entities) {
      // Design detail is cleared on each returned entity, so the list carries only layout
      // metadata; GET design/{funcLayoutId} returns the design itself.
      entity.setDesignDetail(null);
    }
    return entities;
  }

  /**
   * 分页查询组织下的功能组织布局信息
   *
   * @param orgId
   */
  @RequestMapping(value = "/list", method = RequestMethod.GET)
  public JSONObject pageList(
      @RequestParam(value = "orgId") String orgId,
      @RequestParam(value = "pageSize") int pageSize,
      @RequestParam(value = "pageNumber") int pageNumber,
      @RequestParam(value = "searchText", required = false)
          String searchText,
      @RequestParam(
              value = "orgType",
              required = false,
              defaultValue = "9001")
          String orgType) {
    JSONObject resp = new JSONObject();
    try {
      // The total is counted first with the same org and search filter; a count of zero skips the
      // page query and returns an empty list.
      long total = layoutXService.countByOrgId(orgId, searchText);
      // Page numbers below 1 are treated as 1, so 0 or -2 both become 1.
      pageNumber = pageNumber > 1 ? pageNumber : 1;
      List<FuncOrgLayoutBO> list = new ArrayList<>();
      if (total > 0L) {
        list =
            layoutXService.pageList(
                orgId,
                (pageNumber - 1) * pageSize,
                pageSize,
                searchText,
                orgType);
      }
      resp.put("list", list);
      resp.put("pageNumber", pageNumber);
      resp.put("pageSize", pageSize);
      resp.put("total", total);
      resp.put("code", ReturnCode.SUCCESS.getValue());
      resp.put("msg", "查询布局信息成功！");
    } catch (Exception e) {
      logger.error(
          "根据企业id【{}】查询布局信息异常，", orgId, e);
      resp.put("code", ReturnCode.FAILURE.getValue());
      resp.put("msg", "查询布局信息失败！");
    }
    return resp;
  }

  /**
     * 删除功能布局
     *
     * @param layoutId
     */
  @RequestMapping("delete/{layoutId}")
  public Map<String, String> delete(@PathVariable String layoutId) {
    // This mapping sets no HTTP method, so any method on delete/{layoutId} triggers the delete;
    // the reply echoes the id.
    layoutXService.delete(layoutId);
    Map<String, String> r = new HashMap<>();
    r.put("id", layoutId);
    return r;
  }

  /**
     * 更新布局的启停状态
     *
     * @param param 包含layoutId和enabledStatus
     */
  @RequestMapping(value = "/updateEnableStatus", method = RequestMethod.POST)
  public JSONObject updateEnableStatus(@RequestBody Map<String, String> param) {
    JSONObject resp = new JSONObject();
    try {
      String layoutId = param.get("layoutId");
      String enableStatus = param.get("enabledStatus");
      // A missing or non-numeric enabledStatus makes Integer.valueOf throw, which ends in the
      // failure response.
      layoutXService.updateEnableStatus(
          layoutId, Integer.valueOf(enableStatus));
      resp.put("code", ReturnCode.SUCCESS.getValue());
      resp.put("msg", "更新布局停启状态成功！");
    } catch (Exception e) {
      logger.error("更新布局停启用状态异常！");
      resp.put("code", ReturnCode.FAILURE.getValue());
      resp.put("msg", "更新布局停启状态失败！");
    }
    return resp;
  }

  @RequestMapping(
      value = "/design/save",
      method = RequestMethod.POST)
  public Response designLayout(
      @RequestBody LayoutDesignContent dc) {
    Response pcr = new Response();
    try {
      // The designer content is saved against the user id taken from the current invocation
      // context.
      layoutXService.design(
          dc, InvocationInfoProxy.getUserid());
    } catch (Exception e) {
      String error = e.getMessage();
      // The cause's message is preferred when there is one, so a wrapped exception reports its
      // underlying reason to the caller.
      if (e.getCause() != null) {
        error = e.getCause().getMessage();
      }
      logger.error("布局信息保存异常，", e);
      // Status "0" marks a failure and "1" marks success, with the error text or a success note as
      // the message.
      pcr.setStatus("0");
      pcr.setMessage(error);
      return pcr;
    }
    pcr.setStatus("1");
    pcr.setMessage("布局信息保存成功。");
    pcr.setData(null);
    return pcr;
  }
}
