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

/**
 * Two batchSaveCarousel overloads below take pageId and type in opposite positions. Since all
 * those parameters are Strings, the compiler will not catch a swapped call.
 */
public interface ICarouselService {

	/**
	 * Needs the HTTP request as well as the carousel, so a caller outside a servlet request has to
	 * supply one.
	 */
	public CarouselVO save(CarouselVO carousel,HttpServletRequest req) throws Exception;

	public void del(String id) throws Exception;

	public List<CarouselVO> findCarouselByRoleId(String roleId);

	public List<CarouselVO> findCarouselByCompanyId(String companyId);
	
	public CarouselVO findCarouselByRoleIdAsContent(String roleId);
	
	public List<CarouselVO> findCarouselByCode(String layoutCode);
	
	public CarouselVO queryUniqueBean(String id);
	
	public Boolean delWidgetsByRole(String roleId, List<String> widgetIds) throws Exception;

	public Page<CarouselVO> page(PageRequest pageRequest,String carouselcode, String carouselname);

	public List<RolesVO> carouselRoleIds(String carouselId, String orgId);

	public void delCarouselRoles(CarouselVO carouselVO) throws Exception;

	/**
	 * Writes its result to the supplied writer instead of returning a value.
	 */
	public void findCarouselWidget(String carouselId,PrintWriter writer);

	/**
	 * The company id list sits between carouselcode and carouselname, so check String argument
	 * positions against page above.
	 */
	public Page<CarouselVO> pageByCompanyIds(PageRequest pageRequest,String carouselcode, List<String> companyIds, String carouselname, String carouselcoderole);
	/**
	 * 根据工作台id获得主页到栏目定义关联表
	 * @param id
	 * @return
	 */
	public List<CarouselVO> findCarouselByLayoutId(String id);

	/**
	 * Here type comes before pageId. The overload below takes pageId first.
	 */
	public void batchSaveCarousel(List<CarouselVO> carouselVOList, String type, String pageId, String userId, String orgId, String roleId);
	
	public SimpleResponse batchDelCarousel(List<String> ids);

	/**
	 * Returns a String where the other overload returns nothing. It also takes a container map and
	 * a tempId.
	 */
	public String batchSaveCarousel(List<CarouselVO> carouselVOList, String pageId, String type, String businessId, String userType, String businessType, Map<String, String> containerMap, String tempId);
	
	public void delAllWithWidgetIds(List<String> widgetIds);
}
