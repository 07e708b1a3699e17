/*
 * Exposes the HTTP endpoints under /roleDesign for layout designs attached to a role, organization
 * or user. Each handler makes one or two calls to the layout role design service and wraps the
 * result in a response carrying a success flag or code, a message and optional data. Some handlers
 * return ObjectResponse and SimpleResponse, while others build a JSONObject or a plain map with
 * string codes. Exceptions are caught and turned into failure responses that include the exception
 * message.
 */
package com.dorrolin.icop.layout.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;

import iuap.portal.web.BaseController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/roleDesign")
public class LayoutRoleDesignController extends BaseController {

    @Autowired
    private ILayoutRoleDesignService layoutRoleDesignService;


    @RequestMapping(value = "queryLayoutDesignByRoleId", method = RequestMethod.GET)
    @ResponseBody
    public Object queryLayoutDesignByRole(
            @RequestParam(required = false, value = "roleId") String roleId,
            @RequestParam(required = true, value = "userId") String userId,
            @RequestParam(required = false, value = "orgId") String orgId) {

        JSONObject response = new JSONObject();

        try {

            // If neither roleId nor orgId is given, the query succeeds and data is null.
            List<Map<String, String>> resultList = null;

            if (StringUtils.isNotBlank(roleId)) {
                resultList = layoutRoleDesignService.queryLayoutDesignByRole(roleId, userId);
            }
            // This branch runs after the role branch, so when both ids are given the organization
            // result replaces the role result.
            if (StringUtils.isNotBlank(orgId)) {
                resultList = layoutRoleDesignService.queryLayoutDesignByOrg(orgId);
            }
            // The code here is the plain string "success"/"failure" rather than the ReturnCode
            // enum used by other handlers.
            response.put("code", "success");
            response.put("msg", "查询成功");
            response.put("data", resultList);

        } catch (Exception e) {

            response.put("code", "failure");
            response.put("msg", "查询失败：" + e.getMessage());
        }

        return response;
    }


    @RequestMapping(value = "queryLayoutByRoleId", method = RequestMethod.GET)
    @ResponseBody
    public Object queryByRoleId(@RequestParam(required = true, value = "roleId") String roleId) {

        ObjectResponse<List<LayoutRoleVO>> objectResponse = new ObjectResponse<List<LayoutRoleVO>>();

        try {

            List<LayoutRoleVO> listvo = layoutRoleDesignService.queryByRole(roleId);

            objectResponse.setCode(true);
            objectResponse.setMsg("查询成功");
            objectResponse.setData(listvo);

        } catch (Exception e) {
            objectResponse.setCode(false);
            objectResponse.setMsg("查询失败：" + e.getMessage());

        }

        return objectResponse;
    }


    @RequestMapping(value = "findLayoutById", method = RequestMethod.GET)
    @ResponseBody
    public Object findLayoutById(@RequestParam(required = true, value = "id") String id) {

        ObjectResponse<LayoutRoleVO> objectResponse = new ObjectResponse<LayoutRoleVO>();

        try {

            LayoutRoleVO vo = layoutRoleDesignService.findLayoutById(id);

            objectResponse.setCode(true);
            objectResponse.setMsg("查询成功");
            objectResponse.setData(vo);

        } catch (Exception e) {
            objectResponse.setCode(false);
            objectResponse.setMsg("查询失败：" + e.getMessage());

        }

        return objectResponse;
    }


    @RequestMapping(value = "delLayout", method = RequestMethod.DELETE)
    @ResponseBody
    public Object delLayout(@RequestBody LayoutRoleVO vo) {

        SimpleResponse sim = new SimpleResponse();

        try {

            // Only a result of exactly 1 counts as success. Any other count, including 0, is
            // reported as the content not existing.
            int isflag = layoutRoleDesignService.delLayout(vo.getId());

            if (isflag == 1) {
                sim.setCode(true);
                sim.setMsg("操作成功");

            } else {
                sim.setCode(false);
                sim.setMsg("删除失败：内容不存在");
            }

        } catch (Exception e) {

            sim.setCode(false);
            sim.setMsg("查询失败：" + e.getMessage());
        }


        return sim;
    }


    @RequestMapping(value = "saveLayout", method = RequestMethod.POST)
    @ResponseBody
    public Object saveLayout(@RequestBody LayoutRoleVO vo) {

        ObjectResponse<LayoutRoleVO> objectResponse = new ObjectResponse<LayoutRoleVO>();

        try {
            // Layout codes must be unique within a role, so the lookup is keyed on both roleId and
            // layoutCode.
            LayoutRoleVO existVO = layoutRoleDesignService.findOneByCode(vo.getRoleId(), vo.getLayoutCode());

            // A match with the same id is the record being updated and is allowed. When vo has no
            // id (a create), equals(null) is false, so any existing match rejects the save.
            if (existVO != null && !existVO.getId().equals(vo.getId())) {

                objectResponse.setCode(false);
                // On rejection the submitted vo is echoed back unchanged so the client keeps its
                // input.
                objectResponse.setData(vo);
                objectResponse.setMsg("同一角色下的布局编码不能重复");

            } else {

                // The authorizing user and date are always set on the server, overwriting any
                // values the client sent.
                vo.setAuthUserId(InvocationInfoProxy.getUserid());
                // A new SimpleDateFormat is created on each call because the class is not
                // thread-safe and must not be shared between concurrent requests.
                SimpleDateFormat sr = new SimpleDateFormat("yyyy-MM-dd");
                vo.setAuthTime(sr.format(new Date()));

                // The response carries the object the service returns, not the submitted vo.
                vo = layoutRoleDesignService.saveLayout(vo);

                objectResponse.setCode(true);
                objectResponse.setData(vo);
                objectResponse.setMsg("操作成功");

            }

        } catch (Exception e) {
            e.printStackTrace();
            objectResponse.setCode(false);
            objectResponse.setMsg("查询失败：" + e.getMessage());

        }


        return objectResponse;
    }


    @RequestMapping(value = "saveLayoutDesign", method = RequestMethod.GET)
    @ResponseBody
    public Object saveLayoutDesign(HttpServletRequest request,
                                     @RequestParam(required = false, value = "roleLayoutId") String roleLayoutId) {

        Map<String, Object> resultMap = new HashMap<String, Object>();

        try {
            Map<String, String> dataMap = layoutRoleDesignService.saveLayoutDesign(roleLayoutId);

            // This handler uses the ReturnCode values in a plain map, and on failure data is an
            // empty string rather than null.
            resultMap.put("code", ReturnCode.SUCCESS.getValue());
            resultMap.put("msg", "");
            resultMap.put("data", dataMap);

        } catch (Exception e) {
            e.printStackTrace();
            resultMap.put("code", ReturnCode.FAILURE.getValue());
            resultMap.put("msg", "系统异常，msg：" + e.getMessage());
            resultMap.put("data", "");
        }

        return resultMap;
    }

    @RequestMapping(method = RequestMethod.GET, value = "/resetPortalSet")
    @ResponseBody
    public Object resetPortalSet(HttpServletRequest request) {
        ObjectResponse<String> objectResponse = new ObjectResponse<String>();

        try {
            //执行删除方法

            //获取角色id与用户id
            String roleId = request.getParameter("roleId");
            // roleId comes straight from the request and may be null. The user id comes from the
            // inherited getUserId(), so only the calling user's layouts for that role are
            // targeted.
            layoutRoleDesignService.deleteLayoutByUserId(roleId, getUserId());

            //设置返回参数
            objectResponse.setCode(true);
            objectResponse.setMsg("重置成功！");


        } catch (Exception e) {

            //设置失败返回参数
            objectResponse.setCode(false);
            objectResponse.setMsg("重置失败！" + "+msg" + e.getMessage());
        }

        return objectResponse;
    }
}
