/*
 * Exposes HTTP endpoints under /carousel that delegate to ICarouselService, ICarouselWidgetService
 * and the company and party-org services. Each handler wraps its result, or any caught exception,
 * in a SimpleResponse, ObjectResponse or PagableResponse that carries a success code and a
 * message, so errors are not propagated to the caller. Both saves check that the carousel code is
 * unique before delegating. The paged queries turn the client's 1-based page number into a 0-based
 * PageRequest. clearCache rebuilds the Redis key from the carousel's widget list so it can delete
 * it, while loadCarousel streams service output straight to the servlet writer.
 */
package com.dorrolin.icop.carousel.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.vo.RolesVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.web.BaseController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springside.modules.nosql.redis.JedisTemplate;

/**
 * 轮播
 */
@Controller
@RequestMapping("/carousel")
public class CarouselController extends BaseController {

	private static final Logger LOG = LoggerFactory.getLogger(CarouselController.class);

	@Autowired
	private ICarouselService carouselService;
	
	@Autowired
	private ICarouselWidgetService carouselWidgetService;

	/**
	 * Redis client used only by clearCache, to delete the cached entry for a carousel.
	 */
	@Autowired
	private JedisTemplate jedisTemplate;

	/**
	 * The company and party-org services are used only by pageByCompantId, to collect the ancestor
	 * ids of an organisation.
	 */
	@Autowired
	private ICompanyService companyService;
	
	@Autowired
	private IPartyOrgService partyOrgService;

	/**
	 * Enforces unique carousel codes. If findCarouselByCode returns any record, the save goes
	 * ahead only when the first match has the same id as the incoming VO. Editing a carousel can
	 * therefore keep its own code, while a different carousel reusing an existing code is
	 * rejected. Exceptions from either the lookup or the save become a failure response.
	 */
	@ResponseBody
	@RequestMapping(value = "saveCarousel", method = RequestMethod.POST)
	public SimpleResponse saveCarousel(@RequestBody CarouselVO vo, HttpServletRequest request) {
		LOG.error("保存轮播VO[{}]", vo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			List<CarouselVO> vos = carouselService.findCarouselByCode(vo.getCarouselCode());
			if (vos != null && vos.size() > 0) {
				// Only the first match is compared. A VO without an id never equals an existing
				// id, so a new carousel with a taken code is rejected here.
				if (!vos.get(0).getId().equals(vo.getId())) {
					sim.setCode(false);
					sim.setMsg("轮播编码不能重复");
					return sim;
				}
			}
			carouselService.save(vo, request);
			sim.setCode(true);
			sim.setMsg("操作成功");
		} catch (Exception e) {
			LOG.error("轮播保存失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
		}
		return sim;
	}

	/**
	 * Runs the same uniqueness check and save as saveCarousel through the same service calls. Only
	 * the log and rejection texts differ, labelled as a small layout.
	 */
	@ResponseBody
	@RequestMapping(value = "saveCarouselNew", method = RequestMethod.POST)
	public SimpleResponse saveCarouselNew(@RequestBody CarouselVO vo, HttpServletRequest request) {
		LOG.error("保存小布局VO[{}]", vo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			List<CarouselVO> vos = carouselService.findCarouselByCode(vo.getCarouselCode());
			if (vos != null && vos.size() > 0) {
				if (!vos.get(0).getId().equals(vo.getId())) {
					sim.setCode(false);
					sim.setMsg("小布局编码不能重复");
					return sim;
				}
			}
			carouselService.save(vo, request);
			sim.setCode(true);
			sim.setMsg("操作成功");
		} catch (Exception e) {
			LOG.error("小布局保存失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
		}
		return sim;
	}

	/**
	 * Wraps the single id in a one-element list and returns batchDelCarousel's own response, so
	 * single and batch deletes share one service path. A local failure response is built only when
	 * the service throws.
	 */
	@ResponseBody
	@RequestMapping(value = "delCarousel", method = RequestMethod.DELETE)
	public SimpleResponse delCarousel(@RequestBody CarouselVO vo) {
		LOG.error("删除轮播VO[{}]", vo.toString());
		SimpleResponse sim = new SimpleResponse();
		try {
			List<String> carouselId = new ArrayList<>();
			carouselId.add(vo.getId());
			return carouselService.batchDelCarousel(carouselId);
		} catch (Exception e) {
			LOG.error("轮播删除失败[{}]", e.getMessage());
			sim.setCode(false);
			sim.setMsg("操作失败");
			e.printStackTrace();
			return sim;
		}
	}

	@RequestMapping(path = "findCarouseByRoleId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<CarouselVO>> findCarouseByRoleId(
			@RequestParam(value = "roleId", required = false) String roleId) {
		LOG.error(" roleId:[{}]", roleId);
		ObjectResponse<List<CarouselVO>> sim = new ObjectResponse<List<CarouselVO>>();
		try {
			List<CarouselVO> vos = carouselService.findCarouselByRoleId(roleId);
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
	
	@RequestMapping(path = "findCarouseByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<CarouselVO>> findCarouseByCompanyId(
			@RequestParam(value = "companyId", required = false) String companyId) {
		LOG.error(" companyId:[{}]", companyId);
		ObjectResponse<List<CarouselVO>> sim = new ObjectResponse<List<CarouselVO>>();
		try {
			List<CarouselVO> vos = carouselService.findCarouselByCompanyId(companyId);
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
	 * 分页查询轮播
	 *
	 * @param param      查询条件
	 * @param pageNumber 当前页码
	 * @param pageSize   页面条目
	 */
	@RequestMapping(path = "page", method = { RequestMethod.GET })
	@ResponseBody
	public PagableResponse<CarouselVO> page(@RequestParam(value = "searchText", required = false) String param,
			@RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "companyId") String companyId) {
		PagableResponse<CarouselVO> response = new PagableResponse<>();
		// The client page number is treated as 1-based. Zero (the default) is reported back as
		// page 1, and the PageRequest index is pageNumber minus 1, clamped at 0. So pageNumber 0
		// and 1 both fetch the first page, and pageNumber 3 with pageSize 10 fetches rows 20 to
		// 29.
		response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
		response.setPageSize(pageSize);
		PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
		try {
			Page<CarouselVO> bos = carouselService.page(pageRequest, param, companyId);
			// The count is the total across all pages; the list holds only this page's content.
			response.setCount(bos.getTotalElements());
			response.setList(bos.getContent());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("操作成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("操作失败！");
		}
		return response;
	}

	/**
	 * 分页查询轮播(通过当前组织查询继承过来的组织)
	 *
	 * @param param      查询条件
	 * @param pageNumber 当前页码
	 * @param pageSize   页面条目
	 */
	@RequestMapping(path = "pageByCompantId", method = { RequestMethod.GET })
	@ResponseBody
	public PagableResponse<CarouselVO> pageByCompantId(
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "companyId") String companyId,
			@RequestParam(required = false, value = "carouselType") String carouselType,
			@RequestParam(required = true, value = "layoutId") String layoutId,
			@RequestParam(required = false, defaultValue = "9001") String orgType) {
		PagableResponse<CarouselVO> response = new PagableResponse<>();
		response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
		response.setPageSize(pageSize);
		PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
		try {
			List<String> companyIds = null;
			// orgType picks how the ancestors of companyId are found. The default 9001 uses
			// companyService.queryAllParent, and 8001 uses partyOrgService.getParentIdsById. Any
			// other value leaves companyIds null, which falls into the org-not-found branch below.
			if ("9001".equals(orgType)) {
				companyIds = companyService.queryAllParent(companyId);
			} else if ("8001".equals(orgType)) {
				companyIds = this.partyOrgService.getParentIdsById(companyId);
			}

			// A null or empty id list skips the query and returns a failure with an org-not-found
			// message.
			if (CollectionUtils.isNotEmpty(companyIds)) {
				// Searches carousels across every collected organisation id, further filtered by
				// the optional carouselType and the required layoutId.
				Page<CarouselVO> bos = carouselService.pageByCompanyIds(pageRequest, param, companyIds, carouselType, layoutId);
				response.setCount(bos.getTotalElements());
				response.setList(bos.getContent());
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("操作成功！");
			} else {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("对应组织不存在！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("操作失败！");
		}
		return response;

	}

	/**
	 * 没关联轮播的角色列表
	 *
	 * @param param      查询条件
	 * @param pageNumber 当前页码
	 * @param pageSize   页面条目
	 */
	@RequestMapping(path = "/getRolesByCarouselId", method = { RequestMethod.GET })
	@ResponseBody
	public PagableResponse<RolesVO> getRolesByCarouselId(
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "carouselId") String carouselId) {
		PagableResponse<RolesVO> response = new PagableResponse<>();
		response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
		response.setPageSize(pageSize);
		PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
		try {
			// The service returns every matching role in one list, so paging happens here in
			// memory.
			List<RolesVO> bos = carouselService.carouselRoleIds(param, carouselId);
			// The count is the total number of roles found; the list holds only the requested page.
			response.setCount((long) bos.size());
			// Both bounds are clamped to the list size, so a page past the end yields an empty
			// list. For example, 25 roles with pageNumber 3 and pageSize 10 give PageRequest page
			// 2, fromIndex 20 and toIndex 25. The long cast keeps page times size from overflowing
			// int.
			int fromIndex = (int) Math.min((long) pageRequest.getPageNumber() * pageRequest.getPageSize(), bos.size());
			int toIndex = (int) Math.min((long) fromIndex + pageRequest.getPageSize(), bos.size());
			// subList is a view backed by bos; copying it into a new ArrayList detaches the
			// returned page from the full list.
			response.setList(new ArrayList<>(bos.subList(fromIndex, toIndex)));
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("操作成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("操作失败！");
		}
		return response;
	}

	/**
	 * Unlike the other handlers, this one logs nothing on failure and appends the exception
	 * message to the response text.
	 */
	@RequestMapping(value = "delCarouselRoles", method = RequestMethod.DELETE)
	@ResponseBody
	public Object delCarouselRoles(@RequestBody CarouselVO vo) {
		SimpleResponse sim = new SimpleResponse();
		try {
			carouselService.delCarouselRoles(vo);
			sim.setCode(true);
			sim.setMsg("操作成功");
		} catch (Exception e) {
			sim.setCode(false);
			sim.setMsg("查询失败：" + e.getMessage());
		}
		return sim;
	}

	@RequestMapping(path = "clearCache", method = RequestMethod.GET)
	@ResponseBody
	public SimpleResponse clearCache(@RequestParam(value = "carouselId", required = false) String carouselId) {
		LOG.error(" carouselId:[{}]", carouselId);
		SimpleResponse sim = new SimpleResponse();
		try {
			// The cache key is carousel_ plus the carouselId, followed by the widget ids joined
			// with underscores. For example, carousel c1 with widgets w1 and w2 gives
			// carousel_c1w1_w2. The key is DES-encrypted before deletion, so only an entry stored
			// under that exact encrypted key is removed.
			List<WidgetVO> widgetList = carouselWidgetService.findWidgetByCarouselId(carouselId);
			// When the carousel has no widgets nothing is deleted, but the response still reports
			// success.
			if (widgetList != null && widgetList.size() > 0) {
				String widgetIds = "";
				for (WidgetVO widgetVo : widgetList) {
					widgetIds += widgetVo.getWidgetId() + "_";
				}
				// The substring drops the trailing underscore left by the loop.
				String key = "carousel_" + carouselId + widgetIds.substring(0, widgetIds.length() - 1);
				jedisTemplate.del(DESUtils.encrypt(key));
			}
			sim.setMsg("刷新成功");
			sim.setCode(true);
		} catch (Exception e) {
			LOG.error(e.getMessage());
			sim.setCode(false);
			sim.setMsg("刷新失败");
			e.printStackTrace();
		}
		return sim;
	}

	@RequestMapping(value = "load/{carouselId}", method = { RequestMethod.GET, RequestMethod.POST })
	public void loadCarousel(@PathVariable("carouselId") String carouselId, HttpServletResponse response) {
		// Content type and encoding are set before getWriter is called, because the servlet writer
		// takes its charset at that moment. The service writes the body itself, so no JSON or view
		// is returned, and an IOException is only printed.
		response.setContentType("application/xhtml+xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		try {
			carouselService.findCarouselWidget(carouselId, response.getWriter());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量删除轮播
	 */
	@ResponseBody
	@RequestMapping(value = "batchDelCarousel", method = RequestMethod.DELETE)
	public SimpleResponse batchDelCarousel(@RequestBody List<String> carouselIds) {
		// Returns the service's response unchanged. The locally built failure response is used
		// only when the service throws.
		SimpleResponse resp = new SimpleResponse();
		LOG.error("批量删除轮播[{}]", carouselIds);
		try {
			return carouselService.batchDelCarousel(carouselIds);
		} catch (Exception e) {
			LOG.error("批量轮播删除失败[{}]", e.getMessage());
			resp.setCode(false);
			resp.setMsg("操作失败");
			return resp;
		}
	}
}
