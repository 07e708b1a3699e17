/*
 * Receives a POST carrying a carousel id in the path and a raw request body, and stores them with
 * the current user's id through the carousel custom service. Errors never surface as HTTP
 * failures; they are folded into the returned SimpleResponse.
 */
package com.dorrolin.icop.carousel.web;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.carousel.service.ICarouselWidgetCustomService;
import com.dorrolin.icop.carousel.vo.CarouselWidgetCustomVO;

import iuap.portal.web.BaseController;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 轮播内容用户自定义配置 前端控制器
 * </p>
 *
 */
@Controller
@RequestMapping("/carouselWidgetCustom")
public class CarouselWidgetCustomController extends BaseController {

    private static final Logger LOG = LoggerFactory.getLogger(CarouselWidgetCustomController.class);

    /**
     * Service that persists the assembled value object.
     */
    @Autowired
    private ICarouselWidgetCustomService carouselWidgetCustomService;

    /**
     * 用户自定义轮播微件保存
     */
    @RequestMapping(value = "saveCustomCarouseWidgets/{carouseId}", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse saveCustomCarouseWidgets(@PathVariable String carouseId, @RequestBody String data, HttpServletRequest httpServletRequest) {
        SimpleResponse simpleResponse = new SimpleResponse();
        try {
            // A blank id or body skips the save entirely, and the response is then the same
            // default SimpleResponse that a successful save returns.
            if (StringUtils.isNotBlank(carouseId) && StringUtils.isNotBlank(data)) {
                CarouselWidgetCustomVO vo = new CarouselWidgetCustomVO();
                vo.setCarouselId(carouseId);
                // The whole body string is stored as the widget ids without being parsed or
                // checked here.
                vo.setWidgetIds(data);
                // The user id comes from the invocation context rather than from the request
                // itself.
                vo.setUserId(InvocationInfoProxy.getUserid());
                carouselWidgetCustomService.save(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or saving becomes code false with the exception's
            // message, and the method still returns normally.
            simpleResponse.setMsg(e.getMessage());
            simpleResponse.setCode(false);
        }
        return simpleResponse;
    }


}
