/*
 * Stores and queries portal page layouts in the PT_LAYOUT table and the role bindings in
 * SM_ROLE_DESIGN that attach layouts to roles, mostly through hand-written SQL on JdbcTemplate and
 * NamedParameterJdbcTemplate. The list, count and lookup-by-code paths share one SQL builder and
 * one parameter builder, whose optional filters must stay in step. Binding methods read the
 * existing role ids for a layout first, so only roles not yet bound get new rows. Two copy methods
 * clone data owned by the "global" tenant into a given tenant: a layout with its carousels, and a
 * role with its apps, buttons and widgets.
 */
package com.dorrolin.icop.layout.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.entity.LayoutRoleDesignEntity;
import com.dorrolin.icop.layout.repository.LayoutRoleDesignDao;
import com.dorrolin.icop.layout.service.ILayoutMgrService;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.layout.vo.LayoutVO;
import com.dorrolin.icop.layout.vo.RolesVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import iuap.portal.util.UUIDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.transaction.Transactional;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The class-level transaction annotation wraps every public method, so the two deletes in del and
 * the multi-step copies run inside one transaction each.
 */
@Service("layoutMgrService")
@Transactional
public class LayoutMgrServiceImpl implements ILayoutMgrService {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private RoleService roleService;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private NamedParameterJdbcTemplate namedJdbcTemplate;
	/**
	 * Default SETTING markup for layouts created by save: a single full-width grid column holding
	 * one widget box.
	 */
	private static String setting = "<div class=\"col-md-12 ui-grid\" id=\"widgetbox1\"><WidgetBox id=\"widgetbox1_t\"></WidgetBox></div>";
	@Autowired
	private LayoutRoleDesignDao dao;
	@Autowired
	private IPartyOrgService partyOrgService;
	@Autowired
	private ICarouselService carouselService;
    @Autowired
    private IRoleAppBtnService roleAppBtnService;
    @Autowired
    private IRoleWidgetService roleWidgetService;
    @Autowired
    private ILayoutRoleDesignService layoutRoleDesignService;
    @Autowired
    private IUserService userService;
    
	/**
	 * Column list and placeholders for a PT_LAYOUT insert; the 17 columns line up with parameter
	 * indexes 1 to 17 in the setters of save.
	 */
	public String join() {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"INSERT INTO PT_LAYOUT(ID,PK_LAYOUT,NAME,TENANT,TEMPLATEID,RND,DR,TENANT_ID,CTIME,TS,MODIFYTIME,SYSTEM,ISENABLE,SETTING,CODE,COMPANY_ID,LAYOUT_TYPE)");
		sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		return sb.toString();
	}

	/**
	 * Renames a layout by id and stamps modifytime with the current time as a "yyyy-MM-dd
	 * HH:mm:ss" string. RND is replaced by a fresh base58 id on every call. All other columns are
	 * left untouched.
	 */
	public void update(LayoutVO vo) throws Exception {
		
		try {
			final String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String sql = "UPDATE PT_LAYOUT SET NAME=?,CODE=?,RND=?,modifytime=? WHERE ID=?";
			jdbcTemplate.update(sql, new PreparedStatementSetter() {

				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, vo.getLayoutName());
					ps.setString(2, vo.getLayoutCode());
					ps.setString(3, UUIDUtils.base58Uuid());
					ps.setString(4, time);
					ps.setString(5, vo.getId());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// The rethrown message is a fixed prefix plus the cause's message, and the original
			// exception is not attached as the cause.
			throw new Exception("修改布局失败" + e.getMessage());
		}
	}

	/**
	 * A blank id means insert, and any other id is handed to update. Errors from either path come
	 * back as a checked Exception with a save prefix. On the update path that prefix sits in front
	 * of update's own prefix.
	 */
	@Override
	public void save(LayoutVO vo) throws Exception {
		try {
			if (StringUtils.isBlank(vo.getId())) {
				final String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				jdbcTemplate.update(join(), new PreparedStatementSetter() {
					
					public void setValues(PreparedStatement ps) throws SQLException {
						
						// ID is a random UUID string, while PK_LAYOUT and RND each get a separate
						// base58 id.
						ps.setString(1, UUID.randomUUID().toString());
						ps.setString(2, UUIDUtils.base58Uuid());
						ps.setString(3, vo.getLayoutName());

						// The current invocation's tenant id goes into both TENANT and TENANT_ID.
						// The same timestamp string fills CTIME, TS and MODIFYTIME.
						ps.setString(4, InvocationInfoProxy.getTenantid());
						ps.setString(5, "column12");
						ps.setString(6, UUIDUtils.base58Uuid());
						ps.setInt(7, 0);
						ps.setString(8, InvocationInfoProxy.getTenantid());
						ps.setString(9, time);
						ps.setString(10, time);
						ps.setString(11, time);
						ps.setString(12, "icop");
						ps.setString(13, "Y");
						ps.setString(14, setting);
						ps.setString(15, vo.getLayoutCode());
						ps.setString(16, vo.getCompanyId());
						// Layout type 2 is the only type that joinSql and savefindByLayoutCode
						// select, so rows inserted here show up in list and findByLayoutCode.
						ps.setInt(17, 2);
					}
				});
				
			} else {
				update(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("保存布局失败" + e.getMessage());
		}
	}

	@Override
	@Transactional
	public void del(final String id) throws Exception {
		try {
			// The layout row goes first, then every role binding pointing at it. Any failure is
			// rethrown unchecked, so both deletes roll back together.
			jdbcTemplate.update("delete from pt_layout   where id=?", new PreparedStatementSetter() {
				
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, id);

				}
			});
			jdbcTemplate.update("delete from sm_role_design   where layout_id=?", new PreparedStatementSetter() {
				
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, id);

				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the named parameters for joinSql, with keys "param", "ids", "layoutCode", "offset"
	 * and "pageSize". Each key is added under the same blank or empty test that joinSql uses to
	 * add its placeholder, so the two builders must change together.
	 */
	private Map<String, Object> setParam(PageRequest page, String param, List<String> ids, String layoutCode) {
		Map<String, Object> params = new java.util.HashMap<String, Object>();
		if (StringUtils.isNotBlank(param)) {
			params.put("param", param);
		}
		if (CollectionUtils.isNotEmpty(ids)) {
			params.put("ids", ids);
		}
		if (StringUtils.isNotBlank(layoutCode)) {
			params.put("layoutCode", layoutCode);
		}
        if (page != null) {
            params.put("offset", page.getOffset());
            params.put("pageSize", page.getPageSize());
        }
		return params;
	}

	/**
	 * Builds the select over live rows (dr=0) of layout type 2, with a filter added only for each
	 * non-blank argument. For param "ab", two company ids and a page with offset 20 and size 10,
	 * the result ends with "and (name LIKE concat('%',:param,'%') or code LIKE ...) and company_id
	 * in(:ids) ORDER BY modifytime DESC limit :offset,:pageSize". With no company ids, no company
	 * filter is added.
	 */
	private String joinSql(PageRequest page, String param, List<String> companyId, String layoutCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"select id,name layoutName,code layoutCode,company_id companyId,rnd from pt_layout where dr=0 and layout_type=2 ");
        if (StringUtils.isNotBlank(param))
            sb.append(" and (name LIKE concat('%',:param, '%') " + "or code LIKE concat('%',:param, '%'))");
		if (CollectionUtils.isNotEmpty(companyId)) {
			sb.append(" and  company_id in(:ids) ");
		}
		if (StringUtils.isNotBlank(layoutCode)) {
			sb.append(" and  code=:layoutCode ");
		}
		sb.append(" ORDER BY modifytime DESC ");
        if (page != null) {
            // "limit offset,count" is MySQL syntax, and offset comes from PageRequest.getOffset,
            // so page 2 of size 10 starts at row 20.
            sb.append("limit :offset,:pageSize");
        }
		return sb.toString();
	}

	/**
	 * Counts every match by wrapping joinSql, built with a null page so it has no limit, in a
	 * derived table aliased r.
	 */
	Long count(String param, List<String> companyId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) from  ( ");
		sb.append(joinSql(null, param, companyId, null));
		sb.append(") r");
		return namedJdbcTemplate.queryForObject(sb.toString(), setParam(null, param, companyId, null),
				Long.class);
	}

	@Override
	public Page<LayoutVO> list(PageRequest page, String param, String companyId, Integer orgType) {
		List<LayoutVO> vos = new ArrayList<LayoutVO>();
		List<String> companyIds = new ArrayList<String>();
		// Org type 8001 takes its company scope from the party-org service's parent id list, and
		// every other type takes it from the company service. The returned ids become the "ids"
		// filter, and the same type choice later decides where company names are looked up.
		if (orgType == 8001) {
			companyIds = partyOrgService.getParentIdsById(companyId);
		} else {
			companyIds = companyService.queryAllParent(companyId);
		}

		Long count = count(param, companyIds);
		// The page query runs only when the count is positive, so an empty result costs one query.
		if (count > 0) {
			List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(joinSql(page, param, companyIds, null),
					setParam(page, param, companyIds, null));

			for (int i = 0; i < bos.size(); i++) {
				LayoutVO v = new LayoutVO();
				try {
					// BeanUtils fills the VO from the column aliases (layoutName, layoutCode,
					// companyId, id, rnd). A row that throws here or during the name lookup is
					// logged and left out of the page, but the total stays the count.
					BeanUtils.populate(v, bos.get(i));
					if (orgType == 8001) {
						PartyOrgVO pvo = partyOrgService.findBySourceId(v.getCompanyId());
						if (pvo != null) {
							v.setCompanyName(pvo.getName());
						}
					} else {
						CompanyVO cvo = companyService.getCompany(v.getCompanyId());
						if (cvo != null) {
							v.setCompanyName(cvo.getCompanyShName());
						}
					}
					vos.add(v);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// The total passed to PageImpl is the count from before paging, not the size of this page.
		return new PageImpl<LayoutVO>(vos, page, count);
	}

	/**
	 * Returns the roles bound to a layout, each with its binding's company name and id and its
	 * bind time. Role ids come from live binding rows, roleService narrows them by param, and each
	 * role's binding entity is then fetched one at a time from the dao.
	 */
	public List<RolesVO> layoutRoleIds(String param, String layoutId, Integer orgType) {
		List<RolesVO> vos = new ArrayList<RolesVO>();
		List<String> ids = getRoleIdsByLayout(layoutId);
		try {
			if (CollectionUtils.isNotEmpty(ids)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				List<RoleVO> roles = roleService.findOrgFunsRolesByLayout(param, ids);
				for (int i = 0; i < roles.size(); i++) {
					RolesVO vo = new RolesVO();
					BeanUtils.copyProperties(vo, roles.get(i));
					LayoutRoleDesignEntity en = dao.findOneByLayoutId(layoutId, roles.get(i).getId());
					if (orgType == 8001) {
						PartyOrgVO pvo = partyOrgService.findBySourceId(en.getCompanyId());
						if (pvo != null) {
							vo.setBindCompanyName(pvo.getName());
							vo.setBindCompanyId(en.getCompanyId());
						}
					} else {
						CompanyVO cvo = companyService.getCompany(en.getCompanyId());
						if (cvo != null) {
							vo.setBindCompanyName(cvo.getCompanyShName());
							vo.setBindCompanyId(en.getCompanyId());
						}
					}

					// Bind time is the binding's modification timestamp, formatted as "yyyy-MM-dd
					// HH:mm:ss".
					vo.setBindTime(sdf.format(en.getModificationTimestamp()));
					vos.add(vo);
				}

			}
			return vos;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the list is logged, and the roles gathered so far are
			// returned.
			return vos;
		}
	}

	@Override
	@Transactional
	public void delLayoutRoles(LayoutVO vo) throws Exception {
		// Physically deletes the binding rows of this layout whose role id is in vo.getIds(); the
		// named template expands the list into the IN clause.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", vo.getId());
		map.put("ids", vo.getIds());
		String sql = "delete from sm_role_design   where layout_id=:id and role_id in(:ids)";
		namedJdbcTemplate.update(sql, map);

	}

	/**
	 * Adds new role bindings for vo.getIds() and refreshes existing ones, saving both in a single
	 * dao.save call. Failures are wrapped in a checked Exception.
	 */
	@Override
	@Transactional
	public void saveLayoutRoles(LayoutVO vo) throws Exception {
		try {
			List<LayoutRoleDesignEntity> entitys = new ArrayList<LayoutRoleDesignEntity>();
			// 判断已经存在的关系
			List<String> ids = getRoleIdsByLayout(vo.getId());
			final String userId = InvocationInfoProxy.getUserid();
			// Binding entities already stored for the requested roles on this layout; these are
			// re-saved with a new modification timestamp.
			List<LayoutRoleDesignEntity> vos = dao.findByRoleIdsAndLayoutId(vo.getIds(), vo.getId());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < vo.getIds().size(); i++) {
				LayoutRoleDesignEntity e = new LayoutRoleDesignEntity();
				e.setLayoutId(vo.getId());
				e.setRoleId(vo.getIds().get(i));
				e.setCompanyId(vo.getCompanyId());
				// Sort is the 1-based position in the request list, so a role's sort follows the
				// order the caller sent. Auth time keeps only the date ("yyyy-MM-dd").
				e.setSort(i + 1);
				e.setTenantId(InvocationInfoProxy.getTenantid());
				e.setAuthUserId(userId);
				e.setAuthTime(sdf.format(new Date()));
				// A role already bound to this layout gets no new entity. With bound roles [r1]
				// and a request for [r1, r2], only r2 gets a new entity, with sort 2.
				if (CollectionUtils.isEmpty(ids) || !ids.contains(e.getRoleId())) {
					entitys.add(e);
				}
			}
			if (CollectionUtils.isNotEmpty(vos)) {
				for (LayoutRoleDesignEntity e : vos) {
					e.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
					entitys.add(e);
				}
			}
			// 保存数据
			dao.save(entitys);
		} catch (Exception e) {
			throw new Exception(e);
		}

	}

	/**
	 * Role ids of the live (dr=0) binding rows for a layout; the result is empty when nothing is
	 * bound.
	 */
	public List<String> getRoleIdsByLayout(String layoutId) {
		String sql = "select role_id from sm_role_design where layout_id=? and dr=0 ";
		List<String> ids = jdbcTemplate.queryForList(sql, new String[] { layoutId }, String.class);
		return ids;
	}

	/**
	 * Lists live bindings outside a given company, optionally narrowed to role ids and one layout,
	 * and adds each binding's layout name through a correlated subquery.
	 */
	@Override
	@Deprecated
	public List<LayoutRoleVO> findByRoleIds(List<String> ids, String layoutId, String companyId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select id,role_id roleId,layout_id layoutId,company_id companyId");
		sb.append(",(select name from pt_layout where id=layout_id) layoutName");
		// The excluded company id is bound through setParam's "param" key.
		sb.append(" from sm_role_design where dr=0 and company_id!=:param");
		if (CollectionUtils.isNotEmpty(ids)) {
			sb.append(" and role_id in(:ids)");
		}
		if (StringUtils.isNotBlank(layoutId)) {
			// The layout id travels in setParam's "layoutCode" slot, which is why the placeholder
			// here is named :layoutCode.
			sb.append(" and layout_id=:layoutCode");
		}
		List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sb.toString(),
				setParam(null, companyId, ids, layoutId));
		List<LayoutRoleVO> vos = null;
		if (CollectionUtils.isEmpty(bos)) {
			// Returns null rather than an empty list when nothing matches.
			return null;
		}
		vos = new ArrayList<LayoutRoleVO>();
		for (int i = 0; i < bos.size(); i++) {
			LayoutRoleVO vo = new LayoutRoleVO();
			try {
				BeanUtils.populate(vo, bos.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The add sits outside the try, so a row that fails to populate is still returned as a
			// partly filled VO.
			vos.add(vo);
		}
		return vos;
	}

	@Override
    public List<LayoutVO> findByLayoutCode(String layoutCode) {
		List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(joinSql(null, null, null, layoutCode),
				setParam(null, null, null, layoutCode));
		if (CollectionUtils.isEmpty(bos)) {
			return null;
		}
		List<LayoutVO> vos = new ArrayList<LayoutVO>();
		for (int i = 0; i < bos.size(); i++) {
			LayoutVO vo = new LayoutVO();
			try {
				BeanUtils.populate(vo, bos.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Copies the "global" tenant's type-2 layout with this code into a new row owned by tenantId
	 * and companyId. The new row gets fresh ids and timestamps but keeps the template's name,
	 * templateid, system, isenable, setting and code. The source layout's carousels are then
	 * copied onto the new layout. It returns the new id, code and name, or null when there is no
	 * template, the insert does not report one row, or anything throws.
	 */
	@Override
	public LayoutVO savefindByLayoutCode(String layoutCode, String tenantId, String companyId,String companyName,String roleId) {
		LayoutVO vo = null;
		try {
			List<Map<String, Object>> bos = namedJdbcTemplate
					.queryForList("select * from pt_layout where dr=0 and layout_type=2"
							+ " and code=:layoutCode and tenant_id='global'",
							setParam(null, null, null, layoutCode));
			if (bos == null || bos.size() <= 0) {
				return null;
			}
			// If several global rows share the code, only the first one returned is copied.
			final String templateid = (String) bos.get(0).get("templateid");
			final String setting = (String) bos.get(0).get("setting");
			final String name = (String) bos.get(0).get("name");
			final String system = (String) bos.get(0).get("system");
			final String isenable = (String) bos.get(0).get("isenable");
			final String code = (String) bos.get(0).get("code");
			// The new layout's id is generated here so it can be both inserted and handed to the
			// carousel copy.
			final String id = UUID.randomUUID().toString();

			String sql = "INSERT INTO "
					+ "PT_LAYOUT(ID,PK_LAYOUT,NAME,TENANT,TEMPLATEID,RND,DR,TENANT_ID,CTIME,TS,MODIFYTIME,"
					+ "SYSTEM,ISENABLE,SETTING,CODE,COMPANY_ID,LAYOUT_TYPE)"
					+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			final String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			int num = jdbcTemplate.update(sql, new PreparedStatementSetter() {

				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, id);
					ps.setString(2, UUIDUtils.base58Uuid());
					ps.setString(3, name);
					// As in save, the tenant is written to both TENANT and TENANT_ID, here from
					// the argument instead of the invocation context.
					ps.setString(4, tenantId);
					ps.setString(5, templateid);
					ps.setString(6, UUIDUtils.base58Uuid());
					ps.setInt(7, 0);
					ps.setString(8, tenantId);
					ps.setString(9, time);
					ps.setString(10, time);
					ps.setString(11,  time);
					ps.setString(12, system);
					ps.setString(13, isenable);
					ps.setString(14, setting);
					ps.setString(15, code);
					ps.setString(16, companyId);
					ps.setInt(17, 2);
				}
			});

			if (num == 1) {
				vo = new LayoutVO();
				vo.setLayoutCode(code);
				vo.setLayoutName(name);
				vo.setId(id);
				
				// Carousels are read by the source layout's id and saved under the new id, with
				// the caller's tenant, company, company name and role.
				List<CarouselVO> list = carouselService.findCarouselByLayoutId((String)bos.get(0).get("id"));
				carouselService.batchSaveCarousel(list, id, tenantId, companyId, companyName, roleId);
			}
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Copies the global role with this code into tenantId, creating the role there if it does not
	 * exist. Its app, button and widget records are then replaced with copies of the global
	 * role's. It returns the target role's id, or null when the global role is missing, role
	 * creation returns null, or any step throws.
	 */
	@Override
	public String savefindByRoleCode(String roleCode, String tenantId, String companyId) {
		try{
			//先查询被同步的角色相关信息
			RoleVO role = roleService.findOneRoleByCode(roleCode, 1, "global");
			if(role == null)return null;
			//角色的相关从数据库填充到 VO里面
			List<RoleAppVO> app = roleAppBtnService.findRoleAppByRoleId(role.getId());
			List<RoleAppBtnVO> btn = roleAppBtnService.getAllRoleRecord(role.getId());
			List<RoleWidgetVO> widget = roleWidgetService.findAllRoleWidgets(role.getId());
			
			//需要同步的角色
			RoleVO existingRole = roleService.findOneRoleByCode(roleCode, 1, tenantId); 
			if(existingRole == null){
				// The global role VO itself is reused as the new role, with its id cleared and
				// tenant, company and creation time replaced.
				role.setId(null);
				role.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				role.setTenantId(tenantId);
				role.setCompanyId(companyId);
				role = roleService.addRole(role);
			}else{
				role = existingRole; 
			}
			if(role == null)return null;
			
			//同步角色相关数据
			//setp1 同步新的角色-界面
			jdbcTemplate.update("update sm_role_app set dr=1 where role_id=?", role.getId());
			for(RoleAppVO vo : app){
				vo.setId(null);
				vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				vo.setTenantId(tenantId);
				vo.setRoleId(role.getId());
				roleAppBtnService.saveRoleAppVO(vo);
			}
			//step2 同步角色-按钮
			roleAppBtnService.deleteRoleAppBtnByRoleId(role.getId());
			for(RoleAppBtnVO vo : btn){
				vo.setId(null);
				vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				vo.setTenantId(tenantId);
				vo.setRoleId(role.getId());
				roleAppBtnService.save(vo);
			}
			
			//step3.同步部件
			roleWidgetService.deleteByRoleId(role.getId());
			for(RoleWidgetVO vo : widget){
				vo.setId(null);
				vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				vo.setTenantId(tenantId);
				vo.setRoleId(role.getId());
				roleWidgetService.save(vo);
			}
			
			// The id is that of the existing tenant role or of the one just created.
			return role.getId();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<LayoutVO> getByCarouselIds(List<String> carouselIds) {
		List<LayoutVO> resp = new ArrayList<LayoutVO>();
		StringBuilder sql = new StringBuilder();
		sql.append(
				"SELECT l.* FROM pt_layout l "
				+ "WHERE l.id IN ").append(
					" (SELECT DISTINCT(c.layout_id) from pt_carousel c WHERE c.id IN (");
		// one placeholder per carousel id; the trailing '' closes the list
		for(String id :carouselIds){
			sql.append(" ?, ");
		}
		// With no ids the list closes as "IN ( '')", so the statement stays valid and matches no
		// carousel (a number would make every id that starts with a letter compare equal to 0).
		sql.append(" '')" + ")");
		// The ids bind in order to the " ?, " placeholders. For two ids, the subquery reads "c.id
		// IN ( ?,  ?,  '')". Only the columns read in mapRow are filled on each VO.
		resp = jdbcTemplate.query(sql.toString(), carouselIds.toArray(), new RowMapper<LayoutVO>(){

			@Override
			public LayoutVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				LayoutVO vo = new LayoutVO();
				vo.setId(rs.getString("id"));
				vo.setSetting(rs.getString("setting"));
				vo.setPkLayout(rs.getString("pk_layout"));
				vo.setLayoutName(rs.getString("name"));
				vo.setLayoutCode(rs.getString("code"));
				vo.setRnd(rs.getString("rnd"));
				vo.setCompanyId(rs.getString("company_id"));
				return vo;
			}
			
		});
		return resp;
	}
	/**
	 * Same as the three-argument layoutRoleIds, except that userType "1" selects roles through
	 * findRolesByLayout and any other value through findOrgFunsRolesByLayout.
	 */
	@Override
	public List<RolesVO> layoutRoleIds(String param, String layoutId, int orgType, String userType)  {
		List<RolesVO> vos = new ArrayList<RolesVO>();
		List<String> ids = getRoleIdsByLayout(layoutId);
		try {
			if (CollectionUtils.isNotEmpty(ids)) {
				List<RoleVO> roles = new ArrayList<RoleVO>();
				if("1".equals(userType)){
					roles = roleService.findRolesByLayout(param, ids);
				}else{
					roles = roleService.findOrgFunsRolesByLayout(param, ids);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < roles.size(); i++) {
					RolesVO vo = new RolesVO();
					BeanUtils.copyProperties(vo, roles.get(i));
					LayoutRoleDesignEntity en = dao.findOneByLayoutId(layoutId, roles.get(i).getId());
					if (orgType == 8001) {
						PartyOrgVO pvo = partyOrgService.findBySourceId(en.getCompanyId());
						if (pvo != null) {
							vo.setBindCompanyName(pvo.getName());
							vo.setBindCompanyId(en.getCompanyId());
						}
					} else {
						CompanyVO cvo = companyService.getCompany(en.getCompanyId());
						if (cvo != null) {
							vo.setBindCompanyName(cvo.getCompanyShName());
							vo.setBindCompanyId(en.getCompanyId());
						}
					}

					vo.setBindTime(sdf.format(en.getModificationTimestamp()));
					vos.add(vo);
				}

			}
			return vos;
		}  catch (Exception e) {
			e.printStackTrace();
			return vos;
		}
	}
	
	/**
	 * Builds the binding rows of a layout for display, with company name, role code and name, and
	 * the name of the user who authorized each binding. Roles are chosen by userType as in
	 * layoutRoleIds.
	 */
	@Override
	public List<LayoutRoleVO> queryLayoutRoles(String param, String layoutId, int orgType, String userType)  {
		List<LayoutRoleVO> vos = new ArrayList<LayoutRoleVO>();
		List<String> ids = getRoleIdsByLayout(layoutId);
		try {
			if (CollectionUtils.isNotEmpty(ids)) {
				List<RoleVO> roles = new ArrayList<RoleVO>();
				if("1".equals(userType)){
					roles = roleService.findRolesByLayout(param, ids);
				}else{
					roles = roleService.findOrgFunsRolesByLayout(param, ids);
				}
				// One lookup returns the layout's bindings keyed by role id, replacing a per-role
				// dao query. The returned VOs are the map's own values, filled in place.
				Map<String, LayoutRoleVO> layoutRoleVOMap = layoutRoleDesignService.queryLayouRoleMapByLayoutId(layoutId);
				RoleVO role = null;
				LayoutRoleVO layoutRole = null;
				// Distinct authorizing user ids are collected so the user names can be fetched in
				// one batch after the loop.
				Set<String> uids = new HashSet<String>();
				for (int i = 0; i < roles.size(); i++) {
					role = roles.get(i);
					layoutRole = layoutRoleVOMap.get(role.getId());
					if (orgType == 8001) {
						PartyOrgVO pvo = partyOrgService.findBySourceId(layoutRole.getCompanyId());
						if (pvo != null) {
							layoutRole.setCompanyName(pvo.getName());
						}
					} else {
						CompanyVO cvo = companyService.getCompany(layoutRole.getCompanyId());
						if (cvo != null) {
							layoutRole.setCompanyName(cvo.getCompanyShName());
						}
					}
					layoutRole.setRoleCode(role.getRoleCode());
					layoutRole.setRoleName(role.getRoleName());
					
					if(StringUtils.isNotBlank(layoutRole.getAuthUserId()))uids.add(layoutRole.getAuthUserId());
					vos.add(layoutRole);
				}
				if(CollectionUtils.isNotEmpty(uids)){
					Map<String,UserBaseVO> 	userMap = userService.findUsersMapByUserIds(new ArrayList<String>(uids));
					UserBaseVO user = null;
					for(LayoutRoleVO vo : vos){
						user =userMap.get(vo.getAuthUserId());
						// Bindings whose user is not in the returned map keep an empty auth user
						// name.
						if(null != user)vo.setAuthUserName(user.getUserName());
					}
				}
			}
			return vos;
		}  catch (Exception e) {
			e.printStackTrace();
			return vos;
		}
	}

	/**
	 * Adds bindings only for roles not yet bound to the layout, with 1-based sort and date-only
	 * auth time as in saveLayoutRoles. Bindings that already exist are not re-saved, and
	 * exceptions are not wrapped.
	 */
	@Override
	@Transactional
	public void saveLayoutRolesNew(LayoutVO vo)  {
			List<LayoutRoleDesignEntity> entitys = new ArrayList<LayoutRoleDesignEntity>();
			// 判断已经存在的关系
			List<String> ids = getRoleIdsByLayout(vo.getId());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < vo.getIds().size(); i++) {
				LayoutRoleDesignEntity e = new LayoutRoleDesignEntity();
				e.setLayoutId(vo.getId());
				e.setRoleId(vo.getIds().get(i));
				e.setCompanyId(vo.getCompanyId());
				e.setSort(i + 1);
				e.setAuthTime(sdf.format(new Date()));
				e.setAuthUserId(InvocationInfoProxy.getUserid());
				e.setTenantId(InvocationInfoProxy.getTenantid());
				// As in saveLayoutRoles, a role already in the layout's live bindings is skipped,
				// so repeating a request adds nothing.
				if (CollectionUtils.isEmpty(ids) || !ids.contains(e.getRoleId())) {
					entitys.add(e);
				}
			}
			// 保存数据
			dao.save(entitys);
	}
	
}
