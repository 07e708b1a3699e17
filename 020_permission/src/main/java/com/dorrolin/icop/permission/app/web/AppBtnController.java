/*
 * HTTP endpoints under /appBtn for app buttons: listing by app, single and batch adds, deletes,
 * and a paged reference grid. Each endpoint passes the work to IAppBtnService and wraps the
 * outcome in a response object with a success code and a message. The grid endpoint reads an
 * optional JSON condition, counts and fetches one page of buttons, and maps each one to the inner
 * AppBtnRefVO row type.
 */
package com.dorrolin.icop.permission.app.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springside.modules.nosql.redis.JedisTemplate;

@Controller
@RequestMapping(value = "/appBtn")
public class AppBtnController {
    private static final String AUTHORITY_BUTTON_PREFIX   = "AUTHORITY_BUTTON_";
    @Autowired
    private IAppBtnService      appBtnService;
    @Autowired
    private JedisTemplate       jedisTemplate;

    /**
     * <p>Title: 根据应用的id查询应用的按钮列表</p>
     * <p>Description: 根据应用的id查询应用的按钮列表</p>
     *
     * @param appId 应用id
     */
    @RequestMapping(value = "findAppBtnListByAppId", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<AppBtnVO> findAppBtnListByAppId(@RequestParam String appId) {
        // The response is marked successful whatever the list holds; an exception from the service
        // is not caught here.
        ListResponse<AppBtnVO> result = new ListResponse<AppBtnVO>();
        result.setList(appBtnService.findAppBtnListByAppId(appId));
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    /**
     * <p>Title: 添加应用按钮</p>
     * <p>Description: 添加应用按钮</p>
     */
    @RequestMapping(value = "addAppBtn", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<AppBtnVO> addAppBtn(@RequestBody AppBtnVO vo) {
        ObjectResponse<AppBtnVO> result = new ObjectResponse<AppBtnVO>();
        // Checks run in order: a blank appId (null, empty or whitespace only) is rejected first,
        // then a duplicate code, so save runs only for a present appId and an unused code.
        if (StringUtils.isBlank(vo.getAppId())) {
            result.setCode(false);
            result.setMsg("数据非法，保存失败!");
            return result;
        }
        // The whole VO is passed to appHasBtnCode; a true result means the button code is already
        // taken, and nothing is saved.
        if (appBtnService.appHasBtnCode(vo)) {
            result.setCode(false);
            result.setMsg("保存失败，应用按钮编码已存在!");
            return result;
        }

        // flag becomes true only after save returns. The finally block sets the code from flag and
        // returns; an unchecked exception from save is logged and reported in the message.
        boolean flag = false;
        try {
            vo = appBtnService.save(vo);
            flag = true;
            result.setMsg("保存成功");
            result.setData(vo);
        } catch (BusinessException e) {
            // A BusinessException is reported in the message only; unlike the RuntimeException
            // branch below, its stack trace is not printed.
            result.setMsg("保存失败： " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result.setMsg("保存失败： " + e.getMessage());
        } finally {
            result.setCode(flag);
            // Because the return is inside finally, any other throwable from the try, such as an
            // Error, is discarded, and the caller receives the response with code false.
            return result;
        }
    }

    // 检查同一应用下该地址的按钮是否已存在
    private boolean queryIsExitUrl(AppBtnVO vo) {
        // True when the service finds a button with this URL under the same appId; the branches
        // only pass that value through.
        boolean isExitUrl = appBtnService.queryByUrl(vo.getUrl(), vo.getAppId());
        if (isExitUrl) {
            return true;
        }
        return false;
    }

    /**
     * <p>Title: 删除应用按钮</p>
     * <p>Description: 删除应用按钮</p>
     */
    @RequestMapping(value = "delAppBtn", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse deleteAppBtn(@RequestParam String id) {
        SimpleResponse result = new SimpleResponse();
        boolean flag = false;
        try {
            // flag takes the service's own result; if an exception is thrown, flag stays false and
            // finally reports false.
            flag = appBtnService.deleteAppBtn(id);
            result.setMsg("删除成功");
        } catch (BusinessException e) {
            e.printStackTrace();
            result.setMsg("删除失败： " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result.setMsg("删除失败： " + e.getMessage());
        } finally {
            result.setCode(flag);
            return result;
        }
    }

   @RequestMapping(path = "gridRef", method = RequestMethod.GET)
   @ResponseBody
   public RefPagableResponse appBtnForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                         @RequestParam(required = true, value = "pageSize") int pageSize,
                                                         @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                         //parameter: funcCode----> appId
                                                         @RequestParam(required = false, value = "funcCode") String appId,
                                                         @RequestParam(required = false, value = "condition") String condition,
                                                         @RequestParam(required = false, value = "searchText") String searchText,
                                                         @RequestParam(required = false, value = "orderCondition") String orderCondition) {
       // AppBtnRefVO is passed as the row class, matching the rows placed in the list below.
       RefPagableResponse response = new RefPagableResponse(AppBtnRefVO.class);
       response.setPageNumber(pageNumber);
       response.setPageSize(pageSize);
       Gson gson = new Gson();
       Map<String, Object> paramMap = null;
       // When condition is present, it is JSON such as {"funcCode":"a1"}, and its funcCode
       // replaces the funcCode parameter, so appId becomes "a1". Malformed JSON or a missing key
       // throws and is swallowed, so appId keeps the request value. Gson reads numbers as Double,
       // so funcCode 5 becomes "5.0".
       if (StringUtils.isNotEmpty(condition)) {
           try {
               paramMap = gson.fromJson(condition, Map.class);
               appId = paramMap.get("funcCode").toString();
           } catch (Exception e) {

           }

       }

       // The count uses the same searchText, relyCondition and appId as the page query below, so
       // the total matches the filtered list.
       long count = appBtnService.refCount(searchText, relyCondition,appId);

       response.setCount(count);

       // Clients send 1-based page numbers and PageRequest is 0-based, so pageNumber 1 becomes
       // page 0. A pageNumber of 0 gives -1, which PageRequest rejects with an exception that is
       // outside the try below.
       PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);

       if (orderCondition != null && !("").equals(orderCondition)) {
           // orderCondition "code,name" becomes a Sort over both properties, each in the default
           // ascending direction.
           String[] conditions = orderCondition.split(",");
           Sort sort = new Sort(conditions);
           pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
       }

       // Only the page fetch and mapping are guarded; if they fail, the response is FAILURE, but
       // the count set above is kept.
       try {
           List<AppBtnVO> list = appBtnService.refSearchAppBtn(searchText, relyCondition, appId, pageRequest);
           List<AppBtnRefVO> appBtns = new ArrayList<>();
           for (AppBtnVO vo : list) {
               // Only id, code, name and description are carried into the reference row.
               AppBtnRefVO ref = new AppBtnRefVO();
               ref.setId(vo.getId());
               ref.setCode(vo.getCode());
               ref.setName(vo.getName());
               ref.setDescription(vo.getDescription());
               appBtns.add(ref);
           }
           response.setList(appBtns);
           response.setCode(ReturnCode.SUCCESS);
           response.setMsg("获取按钮信息成功！");
       } catch (Exception e) {
           response.setCode(ReturnCode.FAILURE);
           response.setMsg("获取信息失败！");
       } finally {
           // Returning from finally discards any throwable that escaped the catch, so the grid
           // always gets a response.
           return response;
       }
   }

    /**
     * <p>Title: 为应用的功能批量添加按钮</p>
     * <p>Description: 为应用的功能批量添加按钮</p>
     */
    @RequestMapping(value = "batchAddBtn", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse batchAddBtn(@RequestBody String data) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The body is expected as {"appId":..., "frontAppCode":..., "btnVOs":[...]}. A missing
            // btnVOs gives null, and the loop then throws, which is reported below as a failure.
            JSONObject jsonObject = JSON.parseObject(data);
            String appId = jsonObject.getString("appId");
            String frontAppCode = jsonObject.getString("frontAppCode");
            JSONArray btnVOs = jsonObject.getJSONArray("btnVOs");
            List<AppBtnVO> appBtnVOS = new ArrayList<>();
            for (Object obj : btnVOs) {
                // Each array element is written back to a JSON string and parsed again so that it
                // binds into a typed AppBtnVO.
                AppBtnVO btnVO = JSON.parseObject(JSON.toJSONString(obj), AppBtnVO.class);
                appBtnVOS.add(btnVO);
            }
            appBtnService.save(appId, frontAppCode, appBtnVOS);
            response.setCode(true);
            response.setMsg("保存成功");
        } catch (Exception e) {
            // Every exception, including JSON parse errors, becomes code false with the
            // exception's own message.
            e.printStackTrace();
            response.setCode(false);
            response.setMsg(e.getMessage());
        }
        return response;
    }

    class AppBtnRefVO {

        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText(value = "按钮编码")
        private String code;

        @BackField
        @Column(name = "name")
        @DisplayText(value = "按钮名称")
        private String name;

        @Column(name = "description")
        @DisplayText(value = "描述")
        private String description;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
