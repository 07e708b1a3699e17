/*
 * Web endpoints under /layoutTpl that return layout templates prepared for component placement,
 * the template type table, and the carousels visible to the caller's company. Both template lists
 * pass each template's markup through the inherited viewProcessService.adjustTpl, using a div that
 * carries the widgetBox connectedSortable classes. The adjusted markup is written back onto the
 * same template objects before they are returned. The carousel search reads the company id and org
 * type from request cookies and passes them to the service together with the search filters.
 */
package com.dorrolin.icop.layouttpl.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.portal.base.web.Response;
import com.dorrolin.icop.layouttpl.service.ILayoutTplService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.entity.LayoutTemplateVO;
import iuap.portal.web.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/layoutTpl")
public class LayoutTplController extends BaseController {
	@Autowired
	private ILayoutTplService layoutTplService;
	
	@RequestMapping(path = "/loadAllTpl", method = RequestMethod.GET)
	@ResponseBody
	public Response list() {
		// Slideshow templates, whose markup is rewritten in place by the loop below.
		List<LayoutTemplateVO> layouts = layoutTplService.loadAllTpl();

		/**
		 * 处理模板，使其可以直接放置组件
		 */
		for (LayoutTemplateVO ew : layouts) {
			String tpl = null;
			Map<String,String> attrs = new HashMap<String,String>();
			attrs.put("class","widgetBox connectedSortable");
			try {
				// If adjusting fails, the template keeps its original markup, so one bad template
				// does not fail the whole list.
				tpl = viewProcessService.adjustTpl(ew, "div",attrs);
				
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				tpl = ew.getTpl();
			}
			ew.setTpl(tpl);
		}
		return success(null, layouts);
	}
	
	@RequestMapping(path = "/findAllTpl", method = RequestMethod.GET)
	@ResponseBody
	public Response findAllTpl() {
		// Same markup processing as list, applied to the grid templates.
		List<LayoutTemplateVO> layouts = layoutTplService.findAllTpl();
		/**
		 * 处理模板，使其可以直接放置组件
		 */
		for (LayoutTemplateVO ew : layouts) {
			String tpl = null;
			Map<String,String> attrs = new HashMap<>();
			attrs.put("class","widgetBox connectedSortable");
			try {
				tpl = viewProcessService.adjustTpl(ew, "div",attrs);
				
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				tpl = ew.getTpl();
			}
			ew.setTpl(tpl);
		}
		return success(null, layouts);
	}
	
	@RequestMapping(path = "/getTplType", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getTplType() {
		JSONObject js = new JSONObject();
		try {
			Map<String, String> map = layoutTplService.getTplType();
			js.put("data", map);
			js.put("msg", "操作成功");
			js.put("success", true);
			return js;
		}catch(Exception e) {
			e.printStackTrace();
			js.put("success", false);
			js.put("failure", false);
			return js;
		}
	}
	
	
	
	@RequestMapping(path = "/findCarouselByParam", method = RequestMethod.GET)
	@ResponseBody
	public Response findCarouselByParam(@RequestParam(value = "searchText", required = false) String param,@RequestParam(value = "carouselType", required = false) String type,@RequestParam(value = "layoutId", required = false) String layoutId) {
		try {
			Cookie[] cooks = getRequest().getCookies();
			String companyId=null;
			// Default org type used when no orgType cookie is sent; only the value 8001 makes the
			// service switch to the party organization hierarchy.
			Integer orgType = 9001;
			
			// If a cookie name occurs more than once, the last one wins; without a companyId
			// cookie the id stays null.
			for(int i=0;cooks != null && i<cooks.length;i++) {
				Cookie c = cooks[i];
				if(c.getName().equals("companyId")) {
					companyId=c.getValue();
				}
				if(c.getName().equals("orgType")) {
					// A non-numeric orgType cookie throws NumberFormatException, which the catch
					// below turns into a failure response.
					orgType=Integer.parseInt(c.getValue());
				}
			}
			WidgetVO[] widget =  layoutTplService.findByParamAndType(param, type,companyId,orgType,layoutId);
			return success(null,widget);
		}catch(Exception e) {
			e.printStackTrace();
			return failure("");
		}
		
	}

}
