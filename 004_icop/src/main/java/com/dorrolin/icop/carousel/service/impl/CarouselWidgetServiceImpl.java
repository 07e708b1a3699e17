/*
 * Keeps track of which widgets belong to a carousel and their order, as rows linking a carousel to
 * a widget with an integer tag that sets the position. Saving adds widgets after the current
 * highest tag, and eidtTag moves a widget up or down by swapping tags with its neighbour. Read
 * methods join the links with pt_widget and sort by tag. One of them filters by magnet type,
 * search text or a category expanded to its app menus, then replaces each widget's category with
 * its menu's category. clearCarouselCache deletes a Redis key built from the carousel's widget
 * ids.
 */
package com.dorrolin.icop.carousel.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.carousel.entity.CarouselWidgetEntity;
import com.dorrolin.icop.carousel.repository.CarouselWidgetDao;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.carousel.vo.CarouselWidgetVO;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springside.modules.nosql.redis.JedisTemplate;

import uap.web.utils.PropertyUtil;

/**
 * 门户服务配置接口实现类
 * 
 */
@Service("carouselWidgetService")
public class CarouselWidgetServiceImpl implements ICarouselWidgetService {

	/**
	 * Read once when the class loads; the value "public" makes findWidgetByCarouselId query the
	 * shared tenant instead of the caller's tenant.
	 */
	private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

	private static final String GALNOVEX_TENANT = "global";

	@Autowired
	private CarouselWidgetDao dao;

	@Autowired
	private WidgetXDao widgetXDao;

	@Autowired
	private JedisTemplate jedisTemplate;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IAppMenuService appMenuService;

	@Autowired
	private IAppGroupService appGroupService;

	// 清空carousel项目缓存
	@Override
	public void clearCarouselCache(String carouselId) {
		// 获取小部件id列表
		List<String> ids = dao.findWidgetIdsByCarouselId(carouselId);
		// The key joins the ids in the order the DAO returns them, so ids [a, b] give
		// "carousel_a_b"; with no ids nothing is deleted.
		if (CollectionUtils.isNotEmpty(ids)) {
			// 清空carousel缓存
			String key = "carousel_"
					+ StringUtils.join(ids.toArray(new String[ids.size()]), "_");
			jedisTemplate.del(key);
		}

	}

	/**
	 * 项目服务配置保存
	 * 
	 */
	@Override
	@Transactional
	public CarouselWidgetVO save(CarouselWidgetVO vo) throws Exception {
		// Null means the carousel has no rows yet, so numbering starts from 0.
		Integer maxtag = dao.findMaxTagByCarouselId(vo.getCarouselId());
		if (maxtag == null) {
			maxtag = 0;
		}
		// Each widget id gets its own row with the next tag, so a max tag of 3 and two ids give
		// tags 4 and 5; an empty id list saves nothing, and the input VO is returned unchanged.
		for (int i = 0; i < vo.getWidgetIds().size(); i++) {
			maxtag = maxtag + 1;
			CarouselWidgetEntity c = new CarouselWidgetEntity();
			// Copies matching VO fields first, so the tenant, widget id and tag set next overwrite
			// anything copied under those names.
			BeanUtils.copyProperties(vo, c);
			c.setTenantId(InvocationInfoProxy.getTenantid());

			c.setWidgetId(vo.getWidgetIds().get(i));
			c.setTag(maxtag);
			c = dao.save(c);
		}
		return vo;
	}

	/**
	 * 删除一条项目中的小部件
	 * 
	 */
	@Override
	@Transactional
	public void del(String carouselId, String widgetId) throws Exception {
		dao.delWidgetByCarouselId(carouselId, widgetId);
	}

	/**
	 * 根据项目id查询小部件
	 */
	@Override
	public List<WidgetVO> findWidgetByCarouselId(String carouselId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ")
				.append(" \tt.id, ")
				.append(" \tt.NAME, ")
				.append(" \tt.descr, ")
				.append(" \tt.category, ")
				.append(" \tt.wtype, ")
				.append(" \tt.widget_type, ")
				.append(" \tt.widget_property, ")
				.append(" \tt.url, ")
				.append(" \tt.url_text, ")
				.append(" \tt.height, ")
				.append(" \tt.magnet_type, ")
				.append(" \tt.pk_widget, ")
				.append(" \tt.isenable, ")
				.append(" \tt.system, ")
				.append(" \tt.tenant, ")
				.append(" \tt.ctime, ")
				.append(" \tt.cnf, ")
				.append(" \tt.modifytime, ")
				.append(" \tt.setting, ")
				.append(" \tt.ts, ")
				.append(" \tt.dr, ")
				.append(" \tt.tenant_id, ")
				.append(" \tt.pk_app_menu  ")
				.append(" FROM ")
				.append(" \tpt_widget t, ")
				.append(" \tpt_carousel_widget p  ")
				.append(" WHERE ")
				.append(" \tt.dr = 0  ")
				.append(" \tAND p.dr = 0  ")
				.append(" \tAND carousel_id = ?  ")
				.append(" \tAND t.tenant_id = ?  ")
				.append(" \tAND t.pk_widget = p.widget_id ").append(" order by p.tag");
		// In public mode every caller sees widgets of the shared tenant; otherwise the current
		// invocation's tenant id is bound.
		String tenantId = "";
		if ("public".equals(isPublic)) {
			tenantId = GALNOVEX_TENANT;
		} else {
			tenantId = InvocationInfoProxy.getTenantid();
		}

		// The two trailing arguments fill the placeholders in order, carousel id then tenant id.
		return jdbcTemplate.query(sql.toString(), new RowMapper<WidgetVO>() {
			@Override
			public WidgetVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				WidgetVO widgetVO = new WidgetVO();
				widgetVO.setId(rs.getString("id"));
				widgetVO.setName(rs.getString("name"));
				widgetVO.setDescr(rs.getString("descr"));
				widgetVO.setCategory(rs.getString("category"));
				widgetVO.setWtype(rs.getString("wtype"));
				widgetVO.setType(rs.getString("widget_type"));
				widgetVO.setProperty(rs.getString("widget_property"));
				widgetVO.setUrl(rs.getString("url"));
				widgetVO.setUrlText(rs.getString("url_text"));
				widgetVO.setHeight(rs.getInt("height"));
				widgetVO.setMagnetType(rs.getString("magnet_type"));
				widgetVO.setWidgetId(rs.getString("pk_widget"));
				widgetVO.setIsenable(rs.getString("isenable"));
				widgetVO.setSystem(rs.getString("system"));
				widgetVO.setTenant(rs.getString("tenant"));
				// A null timestamp stays null; otherwise it is converted to a java.util.Date.
				widgetVO.setCtime(rs.getTimestamp("ctime") != null ? new Date(rs.getTimestamp("ctime").getTime()) : null);
				widgetVO.setCnf(rs.getString("cnf"));
				widgetVO.setModifytime(rs.getTimestamp("modifytime") != null ? new Date(rs.getTimestamp("modifytime").getTime())
						: null);
				widgetVO.setSetting(rs.getString("setting"));
				widgetVO.setDr(rs.getInt("dr"));
				// Tenant is set a second time here, so the tenant_id column replaces the tenant
				// column read earlier.
				widgetVO.setTenant(rs.getString("tenant_id"));
				widgetVO.setPkAppMenu(rs.getString("pk_app_menu"));
				return widgetVO;
			}
		}, carouselId, tenantId);
	}

	/**
	 * 修改小部件标签
	 * 
	 */
	@Override
	@Transactional
	public int eidtTag(CarouselWidgetVO vo) {
		// Return codes: 0 moved, 1 already first, 2 already last, 3 no link row; a type of 0 moves
		// up and any other value moves down.
		CarouselWidgetEntity entity = dao.findWidgetByCarouselId(vo.getCarouselId(), vo.getWidgetId());
		if (entity != null) {
			Integer tag = entity.getTag();
			// 向上
			if (vo.getType().intValue() == 0) {
				CarouselWidgetEntity upentity = dao.getUpWidgetById(vo.getCarouselId(), entity.getId());
				if (upentity != null) {
					// Swaps the two tags: if this widget has tag 5 and the one above has 4, they
					// become 4 and 5, and both saves run in one transaction.
					entity.setTag(upentity.getTag());
					upentity.setTag(tag);
					dao.save(entity);
					dao.save(upentity);
					return 0;
				} else {
					// 已经是第一个
					return 1;
				}
				// 向下
			} else {
				CarouselWidgetEntity nextentity = dao.getNextWidgetById(vo.getCarouselId(), entity.getId());
				if (nextentity != null) {
					entity.setTag(nextentity.getTag());
					nextentity.setTag(tag);
					dao.save(entity);
					dao.save(nextentity);
					return 0;
				} else {
					// 已经是最后一个
					return 2;
				}
			}
		} else {
			// 不存在该记录
			return 3;
		}
	}

	@Override
	public List<WidgetVO> findAllByProperties(String carouselId, String searchText, String magnetType, String category) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		// Parameters are added to params in the same order their placeholders are appended,
		// because binding is positional.
		sql.append(
				"select pw.id, pw.pk_widget widgetId, pw.name, pw.magnet_type magnetType, pw.category, pw.pk_app_menu pkAppMenu ")
				.append(" from pt_widget pw ")
				.append(" inner join ( select widget_id,tag from pt_carousel_widget" + " where carousel_id = ? and dr = 0) pcw ")
				.append(" on pw.pk_widget = pcw.widget_id ").append(" where pw.dr = 0 ");
		params.add(carouselId);

		if (StringUtils.isNotBlank(magnetType)) {
			sql.append(" and pw.magnet_type = ?");
			params.add(magnetType);
		}
		if (StringUtils.isNotBlank(category)) {
			StringBuffer appMenuIdsStr = null;
			List<String> categorys = new ArrayList<String>();
			categorys.add(category);
			// The category is widened to its child group ids, and those groups are turned into app
			// menu ids.
			categorys = appGroupService.getChildrenIdsByGroupIds(categorys);
			List<String> appMenuIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(categorys));
			appMenuIdsStr = new StringBuffer();
			for (String id : appMenuIds) {
				appMenuIdsStr.append("?,");
				params.add(id);
			}
			// The fixed '-1' keeps the IN list valid when no menus are found; two menu ids give
			// "?,?,'-1'".
			appMenuIdsStr.append("'-1'");
			sql.append(" and pw.pk_app_menu in (").append(appMenuIdsStr).append(") ");
		}

		if (StringUtils.isNotBlank(searchText)) {
			// The search text is bound twice, once for the id match and once for the name match.
			sql.append(" and (pw.id like CONCAT('%',?,'%') or pw.`name` like CONCAT('%',?,'%')) ");
			params.add(searchText);
			params.add(searchText);
		}
		sql.append(" order by pcw.tag");
		// Columns are matched to WidgetVO properties through the aliases in the select list, such
		// as widgetId and pkAppMenu.
		List<WidgetVO> resp = jdbcTemplate.query(sql.toString(), params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetVO.class));
		if (CollectionUtils.isNotEmpty(resp)) {
			List<String> appMenuIds = new ArrayList<>();
			for (WidgetVO v : resp) {
				appMenuIds.add(v.getPkAppMenu());
			}
			loadWidgetCategory(resp, appMenuIds);
		}
		return resp;
	}

	// 用小部件所属菜单的分类覆盖小部件分类
	public void loadWidgetCategory(List<WidgetVO> vos, List<String> pkAppMenuIds) {
		// An empty id list is filled from the widgets, so the caller must pass a list that can be
		// changed; widgets whose menu is not found keep their own category.
		if (CollectionUtils.isEmpty(pkAppMenuIds)) {
			for (WidgetVO vo : vos) {
				pkAppMenuIds.add(vo.getPkAppMenu());
			}
		}
		Map<String, AppMenuVO> appMenuVOs = appMenuService.getAppMenuMapByIds(pkAppMenuIds);
		if (MapUtils.isNotEmpty(appMenuVOs)) {
			for (WidgetVO v : vos) {
				if (null != appMenuVOs.get(v.getPkAppMenu())) {
					v.setCategory(appMenuVOs.get(v.getPkAppMenu()).getCategory());
				}
			}
		}
	}

	/**
	 * Returns null when the role has no menus or the carousel has none of their widgets; ids with
	 * no stored widget are skipped, so the result can be shorter than the id list.
	 */
	public List<WidgetVO> findWidgetByCarouselId(String carouselId, String roleId) {
		// 根据角色获取菜单列表

		List<String> appMenuIds = appMenuService.findMenuIdsByRoleId(roleId);
		if (CollectionUtils.isEmpty(appMenuIds)) {
			return null;
		}
		List<String> list = dao.findWidgetIdsByCarouselId(carouselId, appMenuIds);
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		List<WidgetVO> vos = new ArrayList<WidgetVO>();
		if (list != null && list.size() > 0) {
			WidgetVO v = null;
			for (String id : list) {
				WidgetEntity e = widgetXDao.findOne(id);
				if (e != null) {
					v = new WidgetVO();
					BeanUtils.copyProperties(e, v);
					vos.add(v);
				}
			}
		}
		return vos;
	}

	@Override
	@Transactional
	public void batchDel(String carouselId, List<String> widgetIds) {
		// Removes the links between the carousel and the given widgets in one transaction.
		dao.batchDel(carouselId, widgetIds);
	}

}
