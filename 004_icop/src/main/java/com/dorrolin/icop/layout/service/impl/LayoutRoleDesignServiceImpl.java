/*
 * Manages role layout design records that link a role, company and tenant to a portal layout, and
 * keeps the portal's PT_LAYOUT rows in step with them. Reads load entities through
 * layoutRoleDesignDao and copy them into LayoutRoleVO objects, or into maps of templateId and
 * layoutId. Writes go through the DAO, and raw layout rows go through jdbcTemplate and
 * namedJdbcTemplate inside Spring transactions where a method is annotated. saveRoleLayout sets up
 * the two global roles, "globle_cgs" and "globle_gys", with their layouts and workbenches.
 * savefindByLayoutCode copies one role's layout, including its carousels, to a new role.
 */
package com.dorrolin.icop.layout.service.impl;

import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.entity.LayoutRoleDesignEntity;
import com.dorrolin.icop.layout.repository.LayoutRoleDesignDao;
import com.dorrolin.icop.layout.service.ILayoutMgrService;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.layoutx.entity.FuncOrgLayoutEntity;
import com.dorrolin.icop.layoutx.service.LayoutXService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import iuap.portal.entity.LayoutVO;
import iuap.portal.layout.service.IPortalLayoutPubService;
import iuap.portal.service.ILayoutService;
import iuap.portal.util.UUIDUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("layoutRoleDesignService")
public class LayoutRoleDesignServiceImpl implements ILayoutRoleDesignService {
   
	private static final Logger LOGGER = Logger.getLogger(LayoutRoleDesignServiceImpl.class);
	
	/**
	 * Injected by bean name rather than by type, so a bean named layoutRoleDesignDao must exist in
	 * the context.
	 */
	@Resource(name = "layoutRoleDesignDao")
	private LayoutRoleDesignDao layoutRoleDesignDao;
	@Autowired
	private IPortalLayoutPubService portalLayoutPubService;
	@Autowired
	private ILayoutService layoutService;
	/**
	 * Used for raw deletes and inserts on PT_LAYOUT that do not go through the DAO.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private ILayoutMgrService layoutMgrService;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private IRoleAppBtnService roleAppBtnService;
	@Autowired
	private IUserService userService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private LayoutXService layoutXService;
	/**
	 * Used only for the named-parameter query that finds a role's source layout in
	 * savefindByLayoutCode.
	 */
	@Autowired
	private NamedParameterJdbcTemplate namedJdbcTemplate;
	@Autowired
	private ICarouselService carouselService;

	@Transactional
	public LayoutRoleVO add(String layoutId , String roleId) {
		return null;
	}

	/**
	 * Returns 1 when a design record with this id exists and 0 when none does, in which case
	 * nothing is written.
	 */
	@Override
	@Transactional
	public int delLayout(String id) {
		LayoutRoleDesignEntity e = layoutRoleDesignDao.findLayoutById(id);
		if (e!=null) {
			// The design record is soft-deleted by setting dr to 1 and stamping the modification
			// time, while the portal layout row below is removed outright. The transaction keeps
			// both writes together.
			e.setDr(1);
			e.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			layoutRoleDesignDao.save(e);
			jdbcTemplate.update("delete from pt_layout  " +
					" where id=?", new PreparedStatementSetter() {
				
				@Override
				public void setValues(PreparedStatement ps) throws SQLException {
					// Binds the entity's layoutId, not the id argument, because pt_layout rows are
					// keyed by the portal layout id.
					ps.setString(1, e.getLayoutId());
				}
			});
			return 1;
		}else {
			
			return 0;
		}
		
	}

	@Transactional
	public void changeSortlayout(String id, Integer sign) {
		
		
	}

	@Override
	public LayoutRoleVO findLayoutById(String id) throws Exception {
		LayoutRoleVO vo = new LayoutRoleVO();
		LayoutRoleDesignEntity e = layoutRoleDesignDao.findLayoutById(id);
		// Copies every property with a matching name from the entity into a fresh VO.
		BeanUtils.copyProperties(e, vo);

		return vo;
	}

	/**
	 * Returns an empty list, never null, when the role has no design records.
	 */
	@Override
	public List<Map<String, String>> queryLayoutDesignByRole(String roleId, String userId) {
		
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		
		// 先查询所有的布局
		List<LayoutRoleDesignEntity> roleDesignList = layoutRoleDesignDao.findLayoutDesignIdsByRoleId(roleId);
		
		if ( roleDesignList != null && roleDesignList.size() > 0 ) {
			Map<String, String> resultMap;
			for (LayoutRoleDesignEntity entity : roleDesignList) {
				resultMap = new HashMap<String, String>();
				// 查找个人布局
				LayoutRoleDesignEntity layoutRoleDesignEntity = layoutRoleDesignDao.findPersonalLayout(entity.getLayoutId(), userId);
				if ( layoutRoleDesignEntity != null ) {
					resultMap.put("templateId", layoutRoleDesignEntity.getLayoutCode());
					resultMap.put("layoutId", layoutRoleDesignEntity.getId());
				} else {					
					resultMap.put("templateId", entity.getRoleCode());
					resultMap.put("layoutId", entity.getLayoutId());
				} 
				resultList.add(resultMap);
			}
		}
		return resultList;
	}

	@Override
	public List<Map<String, String>> queryLayoutDesignByOrg(String orgId ) {
		
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		List<FuncOrgLayoutEntity> orgLayouts = layoutXService.list(orgId);
		Map<String, String> resultMap ;
		// Every org layout gets the fixed templateId "new-home", paired with its PT_LAYOUT id.
		for (FuncOrgLayoutEntity entity : orgLayouts) {
			resultMap = new HashMap<String, String>();
			resultMap.put("templateId","new-home");
			resultMap.put("layoutId", entity.getPtLayoutId());
			resultList.add(resultMap);
		}
		return resultList;
	}

	@Override
	public List<LayoutRoleVO>  queryByRole(String roleId) {
		// Builds one VO per entity, in the order the DAO returns them.
		List<LayoutRoleDesignEntity> roleDesignList = layoutRoleDesignDao.findLayoutByRoleId(roleId);
		List<LayoutRoleVO> vos = new ArrayList<LayoutRoleVO>();
		for (LayoutRoleDesignEntity e : roleDesignList) {
			LayoutRoleVO v = new LayoutRoleVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}

	@Override
	@Transactional
	public LayoutRoleVO saveLayout(LayoutRoleVO vo) {
		LayoutRoleDesignEntity e = null;
		// A null or empty id means the VO is new, and all of its fields are copied in. For an
		// existing record, only the name and code are taken from the VO and the modification time
		// is refreshed, so other VO fields are ignored on update.
		if (vo.getId() == null || "".equals(vo.getId())) {
			e = new LayoutRoleDesignEntity();
			BeanUtils.copyProperties(vo, e);
		}else {
			e = layoutRoleDesignDao.findLayoutById(vo.getId());
			e.setLayoutName(vo.getLayoutName());
			e.setLayoutCode(vo.getLayoutCode());
			e.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
		}
		// Applies to both new and updated records, so any record saved here ends with a non-null
		// sort.
		if (e.getSort() == null) {
			e.setSort(10);
		} // 如果没有排序，那么排序为10
		e = layoutRoleDesignDao.save(e);		
		// Copies the saved entity back into the caller's VO so it sees the id and sort the save
		// produced.
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	/**
	 * Creates the portal layout only when needed. A design with no layoutId gets an empty layout
	 * named after it under a random UUID, and that id is stored on the design. A design that
	 * already has a layout just loads it. Either way the map carries the layoutId and the layout's
	 * rnd value under "modify".
	 */
	@Override
	public Map<String, String> saveLayoutDesign(String roleLayoutId) throws Exception {
		Map<String,String> resultMap = new HashMap<String,String>();
		LayoutRoleDesignEntity roleDesignEntity = layoutRoleDesignDao.findLayoutById(roleLayoutId);
		LayoutVO layoutvo ;
		if( StringUtils.isEmpty(roleDesignEntity.getLayoutId()) ) {
			// 如果原布局为空，那么就创建空布局。
			String layoutId = UUID.randomUUID().toString();
			layoutvo = portalLayoutPubService.createEmptyLayout(layoutId, roleDesignEntity.getLayoutName(), "");
			resultMap.put("layoutId", layoutId);
			resultMap.put("modify", layoutvo.getRnd());
			roleDesignEntity.setLayoutId(layoutId);
			layoutRoleDesignDao.save(roleDesignEntity);
		} else {
			//直接打开布局
			layoutvo = portalLayoutPubService.queryLayoutById(roleDesignEntity.getLayoutId());
			resultMap.put("layoutId", roleDesignEntity.getLayoutId());
			resultMap.put("modify", layoutvo.getRnd());
		}
		return resultMap;
	}

	@Override
	public LayoutRoleVO queryParentLayRoleDesign(String layoutId) {
		// Returns null when the DAO finds no parent design.
		LayoutRoleDesignEntity roleDesignEntity = layoutRoleDesignDao.queryParentLayRoleDesign(layoutId);
		if (roleDesignEntity != null ){
			LayoutRoleVO layoutRoleVo = new LayoutRoleVO();
			BeanUtils.copyProperties(roleDesignEntity, layoutRoleVo);
			return layoutRoleVo;
		}
		return null;
	}

	/**
	 * Resets this user's copy of every layout linked to the role and skips designs with a blank
	 * layoutId. The role design records themselves are left in place.
	 */
	@Override
	@Transactional
	public void deleteLayoutByUserId(String roleId, String userId) throws Exception {
		List<LayoutRoleDesignEntity> layoutRoleDesignList = layoutRoleDesignDao.findLayoutDesignIdsByRoleId(roleId);
		if ( layoutRoleDesignList != null && layoutRoleDesignList.size() > 0 ) {
			for (LayoutRoleDesignEntity layoutRoleDesign : layoutRoleDesignList) {
				if ( StringUtils.isNotBlank(layoutRoleDesign.getLayoutId()) ) {
					layoutService.reset(userId, layoutRoleDesign.getLayoutId());
				}
			}
		}
	}

	@Override
	public LayoutRoleVO findOneByCode(String roleId, String layoutCode) {
		// Returns null when the role has no design with this layout code.
		LayoutRoleDesignEntity roleDesignEntity = layoutRoleDesignDao.findOneByCode(roleId, layoutCode);
		if (roleDesignEntity!=null) {
			LayoutRoleVO layoutRoleVo = new LayoutRoleVO();
			BeanUtils.copyProperties(roleDesignEntity, layoutRoleVo);
			return layoutRoleVo;
		}
		return null;
	}
	

	public LayoutRoleVO findOneByLayoutId(String layoutId) {
		// Returns null when no design references this layout id.
		LayoutRoleDesignEntity roleDesignEntity = layoutRoleDesignDao.findOneByLayoutId(layoutId);
		if (roleDesignEntity!=null) {
			LayoutRoleVO layoutRoleVo = new LayoutRoleVO();
			BeanUtils.copyProperties(roleDesignEntity, layoutRoleVo);
			return layoutRoleVo;
		}
		return null;
	}

	public List<LayoutRoleVO> queryByRoleForNewLayout(String roleId) {
		// Same mapping as queryByRole, but the rows come from the DAO's new-layout query.
		List<LayoutRoleDesignEntity> roleDesignList = layoutRoleDesignDao.findNewLayoutByRoleId(roleId);
		List<LayoutRoleVO> vos = new ArrayList<LayoutRoleVO>();
		for (LayoutRoleDesignEntity e : roleDesignList) {
			LayoutRoleVO v = new LayoutRoleVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		return vos;
	}

	/**
	 * Checks the company and then the tenant's super user, returning code "false" with a message
	 * at the first one missing. Any exception thrown later is caught and reported the same way,
	 * with its message appended.
	 */
	@Override
	@Transactional
	public Map<String, String> saveRoleLayout(String tenantId, String companyId, String type) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			CompanyVO company = companyService.getCompany(companyId);
			if (company == null) {
				map.put("code", "false");
				map.put("msg", "组织不存在！");
				return map;
			}
			UserBaseVO user = userService.findSuperUserByTenantId(tenantId);
			if (user == null) {
				map.put("code", "false");
				map.put("msg", "租户下不存在管理员用户！");
				return map;
			}
			String gysRoleId = null;
			String cgsRoleId = null;
			// The role, its layout and its design link (sort 1) are created only when no role with
			// this code exists yet for the tenant.
			RoleVO existingCgsRole = roleService.findOneRoleByCode("globle_cgs", 1, tenantId);
			if (existingCgsRole == null) {
				cgsRoleId = layoutMgrService.savefindByRoleCode("globle_cgs", tenantId, companyId);
				if (cgsRoleId != null) {
					com.dorrolin.icop.layout.vo.LayoutVO cgsLayou = layoutMgrService.savefindByLayoutCode("purchase-cgs", tenantId, companyId ,company.getCompanyName(), cgsRoleId);
					LayoutRoleDesignEntity entity = null;
					if (cgsLayou!=null) {
						entity = new LayoutRoleDesignEntity();
						entity.setCompanyId(companyId);
						entity.setRoleId(cgsRoleId);
						entity.setRoleCode("globle_cgs");
						entity.setLayoutId(cgsLayou.getId());
						entity.setLayoutCode(cgsLayou.getLayoutCode());
						entity.setLayoutName(cgsLayou.getLayoutName());
						entity.setSort(1);
						entity.setTenantId(tenantId);
						layoutRoleDesignDao.save(entity);
					}
				}
			}
			// Same steps for the supplier role, whose design link gets sort 2 so it orders after
			// the cgs one.
			RoleVO existingGysRole = roleService.findOneRoleByCode("globle_gys", 1, tenantId);
			if (existingGysRole == null) {
				gysRoleId = layoutMgrService.savefindByRoleCode("globle_gys", tenantId, companyId);
				if (gysRoleId != null) {
					com.dorrolin.icop.layout.vo.LayoutVO gysLayou = layoutMgrService.savefindByLayoutCode("purchase-gys", tenantId, companyId ,company.getCompanyName(), gysRoleId);
					LayoutRoleDesignEntity entity = null;
					if (gysLayou!=null) {
						entity = new LayoutRoleDesignEntity();
						entity.setCompanyId(companyId);
						entity.setRoleId(gysRoleId);
						entity.setRoleCode("globle_gys");
						entity.setLayoutId(gysLayou.getId());
						entity.setLayoutCode(gysLayou.getLayoutCode());
						entity.setLayoutName(gysLayou.getLayoutName());
						entity.setSort(2);
						entity.setTenantId(tenantId);
						layoutRoleDesignDao.save(entity);
					}
				}
			}
			// cgsRoleId and gysRoleId are only set when their role was created in this call, so a
			// role that already existed gets no workbench. For example, with type "all", an
			// existing cgs role and a missing gys role, only the gys workbench is added.
			if ("cgs".equals(type) && user!=null && cgsRoleId!=null) {
				roleAppBtnService.addWorkbench(user.getUserId(), 0, companyId, company.getCompanyName(), cgsRoleId, "1");
			}else if ("gys".equals(type) && user!=null && gysRoleId!=null) {
				roleAppBtnService.addWorkbench(user.getUserId(), 0, companyId, company.getCompanyName(), gysRoleId, "1");
			}else if ("all".equals(type) && user!=null) {
				if (cgsRoleId!=null) {
					roleAppBtnService.addWorkbench(user.getUserId(), 0, companyId, company.getCompanyName(), cgsRoleId, "1");
				}
				if (gysRoleId!=null) {
					roleAppBtnService.addWorkbench(user.getUserId(), 0, companyId, company.getCompanyName(), gysRoleId, "1");
				}
			}
			map.put("code", "true");
			map.put("msg", "保存成功");
		} catch (Exception e) {
			map.put("code", "false");
			map.put("msg", "保存失败，"+e.getMessage());
		}
		return map;
	}
	
	/**
	 * Copies the first live (dr=0) type-2 layout linked to roleId into a new layout for newRoleId.
	 * Returns code "false" when no such layout exists. Any failure is logged and rethrown as a
	 * RuntimeException, so Spring's default rule rolls the transaction back.
	 */
	@Transactional
	public Map<String, String> savefindByLayoutCode(String tenantId, String companyId, String companyName, String roleId, Map<String, String> widgetId, String newRoleId) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("roleId", roleId);
			List<Map<String, Object>> bos = namedJdbcTemplate.queryForList("select t.* from pt_layout t,sm_role_design r where t.id=r.layout_id and t.dr=0 and t.layout_type=2 and r.role_id=:roleId", params);
			if (bos != null && bos.size() > 0) {
				// Only the first row is used if the query returns several. Values are read by
				// lowercase column name.
				String templateid = (String) bos.get(0).get("templateid");
				final String layoutId = (String) bos.get(0).get("id");
				String setting = (String) bos.get(0).get("setting");
				final String name  = (String) bos.get(0).get("name");
				final String system = (String) bos.get(0).get("system");
				final String isenable = (String) bos.get(0).get("isenable");
				String code = (String) bos.get(0).get("code");
				// Each occurrence of the old layout id inside the setting text is replaced with
				// this new id, so the copied settings point at the new layout.
				final String id = UUID.randomUUID().toString();
				setting = setting.replace(layoutId, id);
				List<CarouselVO> list = carouselService.findCarouselByLayoutId(layoutId);
				// Copies the source layout's carousels to the new layout, and the carousel service
				// returns the setting text rewritten for them. That returned text, not the
				// string-replaced one, is what gets stored.
				String newSetting = carouselService.batchSaveCarousel(list, id, tenantId, companyId,companyName, newRoleId, widgetId, setting);
				// Removes any layout in this tenant with the same code before inserting, so
				// repeated runs leave a single row for that code.
				jdbcTemplate.update("delete from PT_LAYOUT where code=? and tenant_id=?", new Object[]{code, tenantId});
				String sql = "INSERT INTO PT_LAYOUT(ID,PK_LAYOUT,NAME,TENANT,TEMPLATEID,RND,DR,TENANT_ID,CTIME,TS,MODIFYTIME,SYSTEM,ISENABLE,SETTING,CODE,COMPANY_ID,LAYOUT_TYPE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// CTIME, TS and MODIFYTIME all get this one formatted string, so the three match.
				final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				jdbcTemplate.update(sql,new PreparedStatementSetter() {
					@Override
					public void setValues(PreparedStatement ps) throws SQLException {
						ps.setString(1, id);
						// pk_layout and rnd each get a fresh base58 UUID, independent of the new
						// id.
						ps.setString(2, UUIDUtils.base58Uuid());
						ps.setString(3, name);
						ps.setString(4, tenantId);
						ps.setString(5, templateid);
						ps.setString(6, UUIDUtils.base58Uuid());
						ps.setInt(7, 0);
						ps.setString(8, tenantId);
						ps.setString(9, time);
						ps.setString(10, time);
						ps.setString(11, time);
						ps.setString(12, system);
						ps.setString(13, isenable);
						ps.setString(14, newSetting);
						ps.setString(15, code);
						ps.setString(16, companyId);
						ps.setInt(17, 2);
					}
				});
				// Links the new layout to newRoleId under the role code "globle_cgs" with sort 1,
				// whatever role roleId was.
				LayoutRoleDesignEntity entity = new LayoutRoleDesignEntity();
				entity.setCompanyId(companyId);
				entity.setRoleId(newRoleId);
				entity.setRoleCode("globle_cgs");
				entity.setLayoutId(id);
				entity.setLayoutCode(code);
				entity.setLayoutName(name);
				entity.setSort(1);
				entity.setTenantId(tenantId);
				layoutRoleDesignDao.save(entity);
				map.put("code", "true");
				map.put("msg", "角色保存成功");
			}else {
				map.put("code", "false");
				map.put("msg", "角色布局查询失败");
			}
		} catch (Exception e) {
			LOGGER.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return map;
	}

	@Override
	public Map<String, LayoutRoleVO> queryLayouRoleMapByLayoutId(String layoutId) {
		Map<String, LayoutRoleVO> reps = new HashMap<String, LayoutRoleVO>();
		List<LayoutRoleDesignEntity> elist = layoutRoleDesignDao.findAllByLayoutId(layoutId);
		// Keyed by role id, so when two records share a role id, the later one replaces the
		// earlier one in the map.
		for (LayoutRoleDesignEntity e : elist) {
			LayoutRoleVO vo = new LayoutRoleVO();
			BeanUtils.copyProperties(e, vo);
			reps.put(vo.getRoleId(), vo);
		}
		return reps;
	}
	
	
}
