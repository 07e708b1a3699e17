/*
 * Exposes /carouselWidget endpoints that manage the links between a carousel and its widgets by
 * delegating to ICarouselWidgetService. Each handler catches exceptions and reports them as a
 * SimpleResponse or ObjectResponse with a false code and a failure message. The sort-tag edit
 * translates the service's integer result into messages, and the filtered lookup turns the "all"
 * value into null. The batch delete unpacks and checks a loosely typed JSON map before calling the
 * service.
 */
package com.dorrolin.icop.carousel.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.carousel.web.bo.CarouselWidgetBO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.web.BaseController;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @Description  轮播部件关系
 */
@Controller
@RequestMapping("/carouselWidget")
public class CarouselWidgetController extends BaseController {
	
	private static final Logger LOG = LoggerFactory.getLogger(CarouselWidgetController.class);
	
	@Autowired
	private ICarouselWidgetService carouselWidgetService; 

	@ResponseBody
	@RequestMapping(value = "saveCarouselWidget", method = RequestMethod.POST)
	public SimpleResponse saveCarouselWidget(
			@RequestBody CarouselWidgetBO bo) {
		LOG.debug("保存轮播小部件BO[{}]", bo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			carouselWidgetService.save(bo);
			sim.setCode(true);
			sim.setMsg("操作成功");
		} catch (Exception e) {
			LOG.error("轮播小部件保存失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
		}
		return sim;
	}

	@ResponseBody
	@RequestMapping(value = "editCarouselWidgetTag", method = RequestMethod.POST)
	public SimpleResponse editCarouselWidgetTag(
			@RequestBody CarouselWidgetBO vo) {
		LOG.debug("修改轮播小部件排序BO[{}]", vo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			// The result of eidtTag is mapped as follows: 0 means success, 1 means the widget is
			// already at the top and 2 means it is already at the bottom. Codes 1 and 2 still
			// report a true code. Any other value means the record does not exist and yields a
			// false code.
			int isflag = carouselWidgetService.eidtTag(vo);
			if (isflag == 0) {
				sim.setCode(true);
				sim.setMsg("操作成功");
			}else if (isflag == 1) {
				sim.setCode(true);
				sim.setMsg("已经最上级了");
			}else if (isflag == 2) {
				sim.setCode(true);
				sim.setMsg("已经最下级了");
			} else {
				sim.setCode(false);
				sim.setMsg("数据不存在");
			}
		} catch (Exception e) {
			LOG.error("轮播小部件排序修改失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
		}
		return sim;
	}
	
	/**
	 * Deletes one carousel-widget link identified by the BO's carouselId and widgetId. This
	 * overload shares its name with the batch handler below, but the two differ in parameter type
	 * and URL.
	 */
	@ResponseBody
	@RequestMapping(value = "delCarouselWidget", method = RequestMethod.DELETE)
	public SimpleResponse delCarousel(@RequestBody CarouselWidgetBO bo) {
		LOG.debug("删除轮播小部件BO[{}]", bo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			carouselWidgetService.del(bo.getCarouselId(), bo.getWidgetId());
			sim.setCode(true);
			sim.setMsg("操作成功");
		} catch (Exception e) {
			LOG.error("轮播小部件删除失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
		}
		return sim;
	}
	
	
	@RequestMapping(path="findWidgetByCarouseId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<WidgetVO>> findWidgetByCarouseId(@RequestParam(value = "carouselId", required = false) String carouselId) {
		// Returns the carousel's widgets unfiltered; a missing carouselId is passed on to the
		// service as null.
		LOG.debug(" carouselId:[{}]", carouselId);
		ObjectResponse<List<WidgetVO>> sim = new ObjectResponse<List<WidgetVO>>();
		try {
			List<WidgetVO> vos = carouselWidgetService.findWidgetByCarouselId(carouselId);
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
	
	@RequestMapping(path="findWidgetByCarouseIdNew", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<WidgetVO>> findWidgetByCarouseIdNew(@RequestParam(value = "carouselId", required = false)  String carouselId,
			@RequestParam(value="searchText", required=false) String searchText,
			@RequestParam(value="magnetType", required=false)String magnetType,
			@RequestParam(value="category", required=false)String category
			) {
		LOG.debug(" carouselId:[{}]", carouselId);
		ObjectResponse<List<WidgetVO>> sim = new ObjectResponse<List<WidgetVO>>();
		try {
			// A value of "all" from the client means no filter, so it becomes null before the
			// query. Other values, including null, pass through unchanged.
			if("all".equals(magnetType)){
				magnetType = null;
			}
			if("all".equals(category))
			{
				category = null;
			}
			
			// Combines the carousel id, free-text search and the two optional filters into one
			// service query.
			List<WidgetVO> vos = carouselWidgetService.findAllByProperties(carouselId,
					searchText,magnetType,category);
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
	
	
	/**
	 * 批量删除轮播小部件
	 * @param delParam carouselId 与 widgetIds
	 */
	@ResponseBody
	@RequestMapping(value = "batchDelCarouselWidget", method = RequestMethod.DELETE)
	public SimpleResponse delCarousel(@RequestBody Map<String,Object> delParam) {
		String carouselId = null;
		List<String> widgetIds = null;
		SimpleResponse sim = new SimpleResponse();
		//参数获取
		if(null != delParam){
			// carouselId is expected as a JSON string and widgetIds as a JSON array. The list cast
			// is unchecked, so its elements are not verified as strings here.
			carouselId = (String)(delParam.get("carouselId"));
			widgetIds = (List<String>)(delParam.get("widgetIds"));
		}
		LOG.debug("批量删除轮播小部件[carouselId-{},widgetIds-{}]", carouselId,widgetIds);
		//参数判空
		if(StringUtils.isNotBlank(carouselId) && CollectionUtils.isNotEmpty(widgetIds)){
			try {
				carouselWidgetService.batchDel(carouselId, widgetIds);
				sim.setCode(true);
				sim.setMsg("操作成功");
			} catch (Exception e) {
				LOG.error("轮播小部件删除失败[{}]", e.getMessage());
				sim.setCode(false);
				sim.setMsg("操作失败");
				e.printStackTrace();
			}
		}else{
			LOG.debug("批量删除轮播小部件失败[carouselId-{},widgetIds-{}]", carouselId,widgetIds);
			sim.setCode(false);
			sim.setMsg("操作失败");
		}
		return sim;
	}

}
