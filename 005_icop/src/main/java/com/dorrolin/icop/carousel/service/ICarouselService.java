/*
 * Declares carousel operations: saving, deleting and batch saving or deleting carousels, looking
 * them up by role, company, code, layout or id, paging them, and managing their role grants and
 * widget links. Several methods declare a checked Exception that callers must handle.
 */
package com.dorrolin.icop.carousel.service;

import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.vo.RolesVO;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface ICarouselService {

	/**
	 * Needs the current HttpServletRequest besides the carousel, and returns a CarouselVO rather
	 * than void.
	 */
	public CarouselVO save(CarouselVO carousel,HttpServletRequest req) throws Exception;

	public void del(String id) throws Exception;

	public List<CarouselVO> findCarouselByRoleId(String roleId);

	public List<CarouselVO> findCarouselByCompanyId(String companyId);
	
	/**
	 * Returns one CarouselVO for the role, while findCarouselByRoleId returns a list.
	 */
	public CarouselVO findCarouselByRoleIdAsContent(String roleId);
	
	public List<CarouselVO> findCarouselByCode(String code);
	
	public CarouselVO queryUniqueBean(String id);
	
	public Boolean delWidgetsByRole(String roleId, List<String> widgetIds) throws Exception;

	public Page<CarouselVO> page(PageRequest pageRequest,String param, String companyId);

	public List<RolesVO> carouselRoleIds(String param, String carouselId);

	public void delCarouselRoles(CarouselVO carouselVO) throws Exception;

	/**
	 * Returns nothing; any result goes to the supplied PrintWriter.
	 */
	public void findCarouselWidget(String carouselId,PrintWriter writer);

	/**
	 * Takes a list of company ids plus a carousel type and layout id, where page takes one company
	 * id.
	 */
	public Page<CarouselVO> pageByCompanyIds(PageRequest pageRequest,String param, List<String> companyIds, String carouselType, String layoutId);
	/**
	 * 根据工作台id获得主页到栏目定义关联表
	 * @param id
	 * @return
	 */
	public List<CarouselVO> findCarouselByLayoutId(String id);

	public void batchSaveCarousel(List<CarouselVO> carouselVOList, String layoutId, String tenantId, String companyId, String companyName, String roleId);
	
	public SimpleResponse batchDelCarousel(List<String> ids);

	/**
	 * Returns a String where the other overload returns nothing. It also takes a widget id map and
	 * a setting.
	 */
	public String batchSaveCarousel(List<CarouselVO> carouselVOList, String layoutId, String tenantId, String companyId, String companyName, String roleId, Map<String, String> widgetIds, String setting);
	
	public void delAllWithWidgetIds(List<String> widgetIds);
}
