/*
 * Provides the carousel service. Each carousel belongs to a layout, and the service creates and
 * updates carousels, deletes them, and looks them up by role, company, layout or code, copying
 * each entity into a VO. It also builds hand-written SQL for the paged listings, renders a
 * carousel as HTML through FreeMarker, and copies carousels and their widget links onto another
 * layout. Saving a carousel also touches its layout row and drops that layout's Redis keys. The
 * FreeMarker configuration is built once in the constructor and shared by every render call. The
 * tenant id is read from the current invocation context.
 */
package com.dorrolin.icop.carousel.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.carousel.entity.CarouselEntity;
import com.dorrolin.icop.carousel.entity.CarouselWidgetEntity;
import com.dorrolin.icop.carousel.repository.CarouselDao;
import com.dorrolin.icop.carousel.repository.CarouselWidgetDao;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.service.ILayoutMgrService;
import com.dorrolin.icop.layout.vo.LayoutVO;
import com.dorrolin.icop.layout.vo.RolesVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import iuap.portal.util.UUIDUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;

@Service("carouselService")
public class CarouselServiceImpl implements ICarouselService
{
	
	@Autowired
	private CarouselDao dao;
	
	@Autowired
	private CarouselWidgetDao carouselWidgetDao;
	
	
	@Autowired
	private ICarouselWidgetService carouselWidgetService;
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private RoleService roleService;
	
	@Autowired
	private ICompanyService companyService;
	
	/**
	 * A single FreeMarker configuration for this service instance. It is set up in the constructor
	 * and used by every call to findCarouselWidget.
	 */
	private Configuration freeMarkerCfg  = new Configuration(Configuration.VERSION_2_3_22); 
	
	@Autowired
	private JedisTemplate jedisTemplate;
	
	@Autowired
	private ILayoutMgrService layoutMgrService;
	
	/**
	 * Templates load from the "widget-tpl" classpath directory, in a directory or inside the jar.
	 */
	public CarouselServiceImpl() throws IOException {
		 freeMarkerCfg.setClassForTemplateLoading(getClass(), "/widget-tpl");
		 freeMarkerCfg.setDefaultEncoding("UTF-8");  
	     // RETHROW_HANDLER makes a template error surface as an exception, and findCarouselWidget
	     // wraps that exception in a RuntimeException.
	     freeMarkerCfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);  
	     freeMarkerCfg.setLogTemplateExceptions(false);  
	}

	/**
	 * With no id, this inserts a new carousel: every property is copied, a random UUID is assigned
	 * and also written back into vo, and the tenant is stamped from the context. With an id, it
	 * loads the stored row and overwrites only code, name, type, company name and business field,
	 * so the layout, company id and tenant keep their stored values.
	 */
	@Override
	public CarouselVO save(CarouselVO vo,HttpServletRequest request) throws Exception
	{
		CarouselEntity c = new CarouselEntity();
		if (vo.getId() == null)
		{
			BeanUtils.copyProperties(vo, c);
			c.setId(UUID.randomUUID().toString());
			vo.setId(c.getId());
			c.setTenantId(InvocationInfoProxy.getTenantid());
		} else
		{
			c = dao.findOne(vo.getId());
			c.setCarouselCode(vo.getCarouselCode());
			c.setCarouselName(vo.getCarouselName());
			c.setCarouselType(vo.getCarouselType());
			c.setCompanyName(vo.getCompanyName());
			c.setBusinessField(vo.getBusinessField());
		}
		// 未指定类型时默认为"1"
		if (StringUtils.isBlank(vo.getCarouselType()))
		{
			c.setCarouselType("1");
		}
		// The saved entity is copied back, so the returned vo reflects what was persisted.
		c = dao.save(c);
		BeanUtils.copyProperties(c, vo);
		String updateLayoutSql="update pt_layout set rnd=?,ts=now() where id=? ";
		// Writes a fresh random rnd value and the current time to the owning layout row, so the
		// layout reads as changed.
		jdbcTemplate.update(updateLayoutSql, UUIDUtils.base58Uuid(), c.getLayoutId());
		final String layoutId=c.getLayoutId();
		// KEYS with a trailing '*' finds every cached entry for this layout. For example, context
		// "/portal" and layout "L1" give the pattern "/portal/layout/L1*". Each key found is then
		// deleted one by one.
		Set<String> keys=jedisTemplate.execute(new JedisTemplate.JedisAction<Set<String>>() {
			
			@Override
			public Set<String> action(Jedis jedis) {
		      return jedis.keys(request.getContextPath()+"/layout/"+layoutId+"*");
			}
		});
		for(String k:keys) {
			jedisTemplate.del(k);
		}
		return vo;
	}
	
	/**
	 * Removes the carousel row first, then every widget link that names its id, both in one
	 * transaction.
	 */
	@Transactional
	public void del(String id) throws Exception
	{
		dao.delete(dao.findOne(id));
		carouselWidgetDao.delWidgetByCarouselId(id);
	}
	
	@Override
	public List<CarouselVO> findCarouselByRoleId(String roleID)
	{
		List<CarouselEntity> ces = dao.findCarouselByRoleId(roleID,InvocationInfoProxy.getTenantid());
		return toVOs(ces);
	}

	/**
	 * Copies each entity into a new VO property by property. An empty input gives an empty list.
	 */
	private List<CarouselVO> toVOs(List<CarouselEntity> ces)
	{
		List<CarouselVO> vos = new ArrayList<>();
		for (CarouselEntity c : ces)
		{
			CarouselVO v = new CarouselVO();
			BeanUtils.copyProperties(c, v);
			vos.add(v);
		}
		return vos;
	}
	
	@Override
	public List<CarouselVO> findCarouselByCompanyId(String companyId)
	{
		return toVOs(dao.findCarouselByCompanyId(companyId, InvocationInfoProxy.getTenantid()));
	}

	@Override
	public List<CarouselVO> findCarouselByLayoutId(String layoutId)
	{
		// Unlike the lookups by role, company and code, this query is not given the tenant id.
		List<CarouselEntity> ces = dao.findCarouselByLayoutId(layoutId);
		return toVOs(ces);
	}
	
	@Override
	public List<CarouselVO> findCarouselByCode(String code)
	{
		List<CarouselEntity> list = dao.findCarouselByCode(code,InvocationInfoProxy
						.getTenantid());
		List<CarouselVO> vos = new ArrayList<CarouselVO>();
		for (CarouselEntity c : list)
		{
			CarouselVO vo = new CarouselVO();
			BeanUtils.copyProperties(c, vo);
			vos.add(vo);
		}
		return vos;
	}
	
	/**
	 * Returns null when no row matches the id, and a copied VO otherwise.
	 */
	public CarouselVO queryUniqueBean(String wid)
	{
		CarouselEntity entity = dao.queryByPkId(wid);
		CarouselVO vo = null;
		if (entity != null)
		{
			vo = new CarouselVO();
			BeanUtils.copyProperties(entity, vo);
		}
		return vo;
	}
	
	/**
	 * A non-empty widgetids list deletes only those links for the role. A null or empty list
	 * deletes all of the role's links. The role's single carousel then has its widget cache
	 * cleared. Any failure is rethrown wrapped in a checked Exception.
	 */
	@Transactional
	public Boolean delWidgetsByRole(String roleId, List<String> widgetids)
			throws Exception
	{
		try
		{
			if (CollectionUtils.isNotEmpty(widgetids))
			{
				carouselWidgetDao.delWidgetByWidgetIds(roleId, widgetids);
			} else
			{
				carouselWidgetDao.delWidgetByRoleId(roleId);
			}
			
			// This one-argument overload yields a single entity. The two-argument form used in
			// findCarouselByRoleId yields a list.
			CarouselEntity c = dao.findCarouselByRoleId(roleId);
			if (c != null)
			{
				carouselWidgetService.clearCarouselCache(c.getId());
			}
			return true;
		} catch (Exception e)
		{
			throw new Exception(e);
		}
	}
	
	/**
	 * Despite the lookup-style name, this deletes all widget links for the role when the role has
	 * a carousel. It then returns that carousel as a VO, or null when there is none.
	 */
	@Transactional
	public CarouselVO findCarouselByRoleIdAsContent(String roleID)
	{
		CarouselEntity entity = dao.findCarouselByRoleId(roleID);
		CarouselVO vo = null;
		if (entity != null)
		{
			// 删除所有门户数据
			carouselWidgetDao.delWidgetByRoleId(roleID);
			vo = new CarouselVO();
			BeanUtils.copyProperties(entity, vo);
		}
		return vo;
	}
	 /**
	  * Binds values in the same order that joinSql emits placeholders: the search text twice, then
	  * the company id, then offset and page size. Example: param "ab", no company, offset 20, size
	  * 10 gives ["ab","ab",20,10].
	  */
	 private List<Object> setParam(PageRequest page, String param,String companyId){
			List<Object> params = new ArrayList<Object>();
			if (StringUtils.isNotBlank(param)) {
				params.add(param);
				params.add(param);
			}
			if (StringUtils.isNotBlank(companyId)) {
				params.add(companyId);
			}
			if(page != null){
				params.add(page.getOffset());
				params.add(page.getPageSize());
			}
			return params;
	 }
	 
		/**
		 * Keeps in step with setParam. Each optional filter is added only when its value is
		 * non-blank, and ORDER BY with LIMIT is added only for a non-null page.
		 */
		private String joinSql(PageRequest page, String param, String companyId) {
			StringBuilder sb = new StringBuilder();
			sb.append("select id,carousel_name carouselName,carousel_code carouselCode,company_id companyId from pt_carousel where ");
			sb.append("dr=0 ");
			if (StringUtils.isNotBlank(param)) {
				sb.append(" and (carousel_name LIKE concat('%', ?, '%') or carousel_code LIKE concat('%', ?, '%'))");
			}
			if (StringUtils.isNotBlank(companyId)) {
				sb.append(" and  company_id =? ");
			}
			if (page != null) {
				sb.append(" ORDER BY lastmodifiedtime DESC limit ?,?");
			}
			return sb.toString();
		}
		
		/**
		 * Wraps the unpaged query, built with a null page so there is no ORDER BY or LIMIT, in a
		 * subquery and counts its rows.
		 */
		Long count(String param,String companyId){
			StringBuilder sb=new StringBuilder();
			sb.append("select count(*) from  ( ");
			sb.append(joinSql(null, param, companyId));
			sb.append(") r");
			return jdbcTemplate.queryForObject(sb.toString(), Long.class, setParam(null,param, companyId).toArray());
		}
		
		@Override
		public Page<CarouselVO> page(PageRequest page, String param, String companyId) {
	        List<CarouselVO> vos = new ArrayList<CarouselVO>();
	        // The total is computed first, and the row query is skipped when it is zero.
	        Long count=count(param, companyId);
	        if(count>0){
	        List<Map<String, Object>> bos=jdbcTemplate.queryForList(joinSql(page, param, companyId),setParam(page, param, companyId).toArray());
	            for (int i = 0; i < bos.size(); i++) {
	            	CarouselVO v=new CarouselVO();
					try {
						// Commons BeanUtils maps each column alias, such as carouselName, onto the
						// VO property of that name. A row that fails to populate is printed and
						// left out of the list, but it is still part of the total.
						org.apache.commons.beanutils.BeanUtils.populate(v, bos.get(i));
		            	vos.add(v);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
	        }
			return new PageImpl<CarouselVO>(vos, page, count);
		}
	
	@Override
	public List<RolesVO> carouselRoleIds(String param,String carouselId){
		List<RolesVO> vos = new ArrayList<RolesVO>();
		String sql="select role_id from pt_carousel_role where carousel_id=? and dr=0 ";
		// For each active role link, the role is loaded and its company name is filled in from the
		// company service before being copied into a RolesVO. That is two extra lookups per row.
		List<String> ids=jdbcTemplate.queryForList(sql, new String[]{carouselId}, String.class);
		for (int i = 0; i < ids.size(); i++) {
			RolesVO v=new RolesVO();
			RoleVO vo=roleService.findOneRole(ids.get(i));
			vo.setCompanyName( companyService.getCompany(vo.getCompanyId()).getCompanyName());
			BeanUtils.copyProperties(vo, v);
			vos.add(v);
		}
		return vos;
	}
	
	@Override
	@Transactional
	public void delCarouselRoles(final CarouselVO vo) throws Exception {
		// 每个角色id各占一个占位符
		final String[] roleIds = String.join(",", vo.getIds()).split(",", -1);
		StringBuilder sql = new StringBuilder("delete from pt_carousel_role   where carousel_id=? and role_id in(");
		for (int i = 0; i < roleIds.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");
		jdbcTemplate.update(sql.toString(),
		        new PreparedStatementSetter() {
	          	    @Override
					public void setValues(PreparedStatement ps) throws SQLException {		
		            	ps.setString(1, vo.getId());
		            	for (int i = 0; i < roleIds.length; i++) {
		            		// Position 1 holds the carousel id, so role ids start at position 2.
		            		ps.setString(i + 2, roleIds[i]);
		            	}
		            }
		        });
	}

	@Override
	public void findCarouselWidget(String carouselId, PrintWriter out) {
		//查询出carousel对象
		final CarouselEntity carouselEntity = dao.findOne(carouselId);
		// An unknown carousel id writes nothing to out.
		if(carouselEntity != null){
			CarouselVO carsouselVo = new CarouselVO();
			BeanUtils.copyProperties(carouselEntity, carsouselVo);
			//输出html内容
			carsouselVo.setCarouselId(carouselEntity.getId());
			// Types "1" to "6" each select one template under /widget-tpl. Any other type renders
			// nothing.
			if("1".equals(carsouselVo.getCarouselType())){
				String templateFileName = "carousel-widget.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}else if("2".equals(carsouselVo.getCarouselType())){
				String templateFileName = "one-layout.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}else if("3".equals(carsouselVo.getCarouselType())){
				String templateFileName = "two-layout.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}else if("4".equals(carsouselVo.getCarouselType())){
				String templateFileName = "three-layout.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}else if("5".equals(carsouselVo.getCarouselType())){
				String templateFileName = "four-layout.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}else if("6".equals(carsouselVo.getCarouselType())){
				String templateFileName = "five-layout.ftlh";
		    	try {
		    		Template template = freeMarkerCfg.getTemplate(templateFileName);
		    		template.process(carsouselVo, out);
		        } catch (Exception e) {
		   	      throw new RuntimeException(e);
		   	    }
			}
		}
			
		
	}

	@Override
	public Page<CarouselVO> pageByCompanyIds(PageRequest pageRequest, String param, List<String> companyIds,
			String carouselType, String layoutId) {
		List<CarouselVO> vos = new ArrayList<CarouselVO>();
		//  按条件统计总数
		Long count = pageCount(param, companyIds, carouselType, layoutId);
		List<Object> params = new ArrayList<Object>();
		if(count > 0){
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT id,carousel_name carouselName,carousel_code carouselCode,company_id companyId, company_name companyName, carousel_type carouselType  from pt_carousel where dr=0 ");
			// 组装查询条件
			if (StringUtils.isNotBlank(layoutId)) {
				sql.append(" AND layout_id = ?");
				params.add(layoutId);
			}
			if (StringUtils.isNotBlank(carouselType)) {
				sql.append(" AND carousel_type = ?");
				params.add(carouselType);
			}
			
			if (CollectionUtils.isNotEmpty(companyIds)) {
				sql.append(" AND company_id IN ( ");
				for(String id: companyIds){
					sql.append("?, ");
					params.add(id);
				}
				// Each id is appended as "?, ", and the literal '0' closes the list so the
				// trailing comma stays valid. For example, [A,B] gives "IN ( ?, ?, '0')".
				sql.append("'0') ");
			}
			if (StringUtils.isNotBlank(param)) {
				sql.append(" and (carousel_name LIKE concat('%', ?, '%') or carousel_code LIKE concat('%', ?, '%') )");
				params.add(param);
				params.add(param);
			}
			sql.append(" ORDER BY lastmodifiedtime DESC,creationtime DESC limit ?,?");
			// 追加分页查询参数
			params.add(pageRequest.getOffset());
			params.add(pageRequest.getPageSize());
			
			List<Map<String, Object>> bos=jdbcTemplate.queryForList(sql.toString(),params.toArray());
			
			CompanyVO company = null;
            for (int i = 0; i < bos.size(); i++) {
            	CarouselVO v = new CarouselVO();
				try {
					org.apache.commons.beanutils.BeanUtils.populate(v, bos.get(i));
					company = companyService.getCompany(v.getCompanyId());
					if (null != company) {
						// When the company is found, the company name selected from pt_carousel is
						// replaced with that company's short name.
						v.setCompanyName(company.getCompanyShName());
					}
					vos.add(v);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return new PageImpl<CarouselVO>(vos, pageRequest, count);
	}

	/**
	 * The filters are added in a different order from pageByCompanyIds, but each method binds its
	 * own parameters in the order of its own SQL, so the two counts agree.
	 */
	private Long pageCount(String param, List<String> companyIds, String carouselType, String layoutId) {
		StringBuilder sb = new StringBuilder();
		List<String> params = new ArrayList<String>();
		sb.append("SELECT COUNT(*) FROM pt_carousel WHERE dr=0 ");
		// 组装查询条件
		if (StringUtils.isNotBlank(layoutId)) {
			sb.append(" AND layout_id = ?");
			params.add(layoutId);
		}
		if (StringUtils.isNotBlank(carouselType)) {
			sb.append(" AND carousel_type = ?");
			params.add(carouselType);
		}
		
		if (StringUtils.isNotBlank(param)) {
			sb.append(" AND (carousel_name LIKE CONCAT('%', ?, '%') or carousel_code LIKE CONCAT('%', ?, '%'))");
			params.add(param);
			params.add(param);
		}
		if (CollectionUtils.isNotEmpty(companyIds)) {
			sb.append(" AND company_id IN ( ");
			for(String id: companyIds){
				sb.append("?, ");
				params.add(id);
			}
			sb.append("'0') ");
		}
		
		return jdbcTemplate.queryForObject(sb.toString(), Long.class, params.toArray());
	}

	/**
	 * Copies each source carousel as a new row under layout id, with the given tenant, company,
	 * role and fresh timestamps. The source's widget ids are read before the copy.
	 */
	@Override
	public void batchSaveCarousel(List<CarouselVO> list, String id, String tenantId, String companyId, String companyName, String roleId) {
		CarouselEntity entity = null;
		for (CarouselVO vo : list) {
			
			List<String> idlist = carouselWidgetDao.findWidgetIdsByCarouselId(vo.getId());
			entity = new CarouselEntity();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId);
			entity.setCompanyId(companyId);
			entity.setCompanyName(companyName);
			entity.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			entity.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			entity.setRoleId(roleId);
			entity.setLayoutId(id);
			// Clearing the id makes save insert a new row, and the id of the returned entity is
			// used for the widget links below.
			entity.setId(null);
			entity = dao.save(entity);
			int i = 1;
			for (String widgetId : idlist) {
				CarouselWidgetEntity widget = new CarouselWidgetEntity();
				widget.setCarouselId(entity.getId());
				widget.setWidgetId(widgetId);
				widget.setTenantId(tenantId);
				// Tags number the links 1, 2, 3 and so on, in the order the source's widget ids
				// were returned.
				widget.setTag(i);
				carouselWidgetDao.save(widget);
				i++;
			}
		}
	}
	
	@Override
	public SimpleResponse batchDelCarousel(List<String> carouselIds) {
		SimpleResponse resp = new SimpleResponse();
		resp.setCode(true);
		resp.setMsg("操作成功");
		boolean isAllDelAble = true;
		List<CarouselEntity> delList = new ArrayList<CarouselEntity>();
		// The response code stays true even when nothing could be deleted. Only the message
		// changes. A null or empty id list does nothing and reports success.
		StringBuilder msg = null;
		// Every matching layout's setting is checked. A carousel whose id appears anywhere in that
		// text is kept and reported by code, and the rest are deleted. With no matching layouts,
		// all of them are deleted.
		if (CollectionUtils.isNotEmpty(carouselIds)) {
			List<CarouselEntity> elist = dao.findAll(carouselIds);
			List<LayoutVO> volist = layoutMgrService.getByCarouselIds(carouselIds);
			StringBuilder info = new StringBuilder();
			if (CollectionUtils.isNotEmpty(volist)) {
				StringBuilder settings = new StringBuilder();
				for (LayoutVO l : volist) {
					if (l.getSetting() != null) {
						// Settings are joined with newlines so every layout's setting can be
						// searched in one indexOf.
						settings.append(l.getSetting()).append('\n');
					}
				}
				String setting = settings.toString();
				if (CollectionUtils.isNotEmpty(elist)) {
					for (CarouselEntity e : elist) {
						if (StringUtils.isNotBlank(setting) && setting.indexOf(e.getId()) >= 0) {
							info.append(e.getCarouselCode()).append("、");
							isAllDelAble = false;
						} else {
							delList.add(e);
						}
					}
					
					msg = new StringBuilder();
					if (!isAllDelAble) {
						if (CollectionUtils.isNotEmpty(delList)) {
							msg.append("操作部分成功，");
						} else {
							msg.append("操作失败，");
						}
						// Each blocked code is followed by "、", and substring drops the last one.
						// For example, C1 and C2 give "C1、C2、", which becomes "[C1、C2]".
						msg.append("编码为[").append(info.substring(0, info.length() - 1)).append("]的小布局已设计布局，不能直接删除。");
						resp.setMsg(msg.toString());
					}
					if (CollectionUtils.isNotEmpty(delList)) {
						dao.delete(delList);
					}
				}
				
			} else {
				dao.delete(elist);
			}
		}
		return resp;
	}

	@Override
	@Transactional
	public String batchSaveCarousel(List<CarouselVO> list, String id, String tenantId, String companyId, String companyName, String roleId, Map<String, String> widgetIds, String setting) {
		
		CarouselEntity entity = null;
		for (CarouselVO vo : list) {
			
			List<String> idlist = carouselWidgetDao.findWidgetIdsByCarouselId(vo.getId());
			entity = new CarouselEntity();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId);
			entity.setCompanyId(companyId);
			entity.setCompanyName(companyName);
			entity.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			entity.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			entity.setRoleId(roleId);
			entity.setLayoutId(id);
			entity.setId(null);
			entity = dao.save(entity);
			setting = setting.replace(vo.getId(), entity.getId());
			int i = 1;
			for (String widgetid : idlist) {
				// Only widgets whose id is a key of widgetIds are linked. The counter still
				// advances for skipped widgets, so tags keep source positions: with [w1,w2,w3] and
				// only w1 and w3 kept, the tags are 1 and 3.
				if (widgetIds.containsKey(widgetid)) {
					CarouselWidgetEntity widget = new CarouselWidgetEntity();
					widget.setCarouselId(entity.getId());
					widget.setWidgetId(widgetid);
					widget.setTenantId(tenantId);
					widget.setTag(i);
					carouselWidgetDao.save(widget);
				}
				i++;
			}
		}
		return setting;
	}

	@org.springframework.transaction.annotation.Transactional
	public void delAllWithWidgetIds(List<String> widgetIds) {
		carouselWidgetDao.delAllWithWidgetIds(widgetIds);
	}
	
}
