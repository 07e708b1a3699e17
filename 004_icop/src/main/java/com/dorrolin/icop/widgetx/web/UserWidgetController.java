/*
 * Exposes endpoints under /userWidget that save, delete and look up a user's widgets by handing
 * each request to IUserWidgetService. Each handler builds its own response object and sets code
 * true on success. Any exception from the service is caught and becomes code false with a failure
 * message, so callers get a response body rather than an error status.
 */
package com.dorrolin.icop.widgetx.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.widgetx.service.IUserWidgetService;
import com.dorrolin.icop.widgetx.vo.UserWidgetVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.web.BaseController;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(path = "/userWidget")
public class UserWidgetController extends BaseController {

    private static final Logger LOG = LoggerFactory.getLogger(UserWidgetController.class);

    @Autowired
    private IUserWidgetService userWidgetService;

    /**
     * Persists the posted widget. The object the service returns replaces vo but is not sent back,
     * so the client only learns whether the save succeeded.
     */
    @RequestMapping(path = "saveUserWidget", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse saveUserWidget(@RequestBody UserWidgetVO vo) {
        LOG.debug(" UserWidgetVO:[{}]", vo.toString());
        SimpleResponse sim = new SimpleResponse();
        try {
            vo = userWidgetService.saveUserWidget(vo);
            sim.setCode(true);
            sim.setMsg("操作成功");
        } catch (Exception e) {
            // Only the exception message is logged at error level; the stack trace goes to
            // standard error through printStackTrace below.
            LOG.error(e.getMessage());
            sim.setCode(false);
            sim.setMsg("操作失败");
            e.printStackTrace();
        }
        return sim;

    }

    /**
     * 默认指定id删除：{id}
     * 如果指定userid删除：{"userId":'用户id'}
     * @param vo
     * @return
     */
    @RequestMapping(path = "delUserWidget", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse delUserWidgetById(@RequestBody UserWidgetVO vo) {
        LOG.debug(" UserWidgetVO:[{}]", vo.toString());
        SimpleResponse sim = new SimpleResponse();
        try {
            // The id takes precedence: when both id and userId are present, only the single record
            // is deleted. When neither is present, no service call is made and the response still
            // reports success.
            if(vo.getId() != null){
                userWidgetService.delUserWidget(vo.getId());
            }else if(vo.getUserId() != null){
                userWidgetService.delUserWidgetByUserId(vo.getUserId());
            }
            sim.setCode(true);
            sim.setMsg("操作成功");
        } catch (Exception e) {
            LOG.error(e.getMessage());
            sim.setCode(false);
            sim.setMsg("操作失败");
            e.printStackTrace();
        }
        return sim;
    }

    @RequestMapping(path = "findUserWidgetByUserId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<WidgetVO>> findUserWidgetByUserId(@RequestParam(value = "userId", required = false) String userId) {
        LOG.debug(" userId:[{}]", userId);
        ObjectResponse<List<WidgetVO>> sim = new ObjectResponse<List<WidgetVO>>();
        try {
            List<WidgetVO> vos = userWidgetService.findUserWidgetByUserId(userId);
            sim.setCode(true);
            sim.setMsg("查询成功");
            sim.setData(vos);
        } catch (Exception e) {
            LOG.error(e.getMessage());
            sim.setCode(false);
            sim.setMsg("查询失败");
            e.printStackTrace();
        }
        return sim;

    }
}
