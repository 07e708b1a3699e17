/*
 * Implements the widget service over JPA repositories, plain JDBC and the app, app-group and menu
 * services. Bulk registration in saveWidgets ties each widget code to an app menu, an app and a
 * widget row through one shared menu key, and writes the three as batches at the end of one
 * transaction. Reads either copy repository entities into view objects with
 * BeanUtils.copyProperties or run hand-written SQL over pt_widget. When the tenant.control
 * property is "1", saveWidgets and search use the tenant id "global" instead of the caller's
 * tenant; the other methods use the caller's tenant or one passed in.
 */
package com.dorrolin.icop.widgetx.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.widgetx.entity.WidgetDesignEntity;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.WidgetDesignDao;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.service.BaseService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

@Service("widgetXApiService")
public class WidgetXApiServiceImpl extends BaseService implements IWidgetXApiService {

    @Autowired
    private WidgetXDao dao;

    @Autowired
    private IAppGroupService appGroupdao;

    @Autowired
    private IAppService appService;


    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private WidgetDesignDao widgetDesignDao;

    /**
     * Read once per instance from the tenant.control property; only the exact string "1" switches
     * saveWidgets and search to the shared "global" tenant, and any other value, including null,
     * keeps the caller's tenant.
     */
    private final String ISTENANT = PropertyUtil.getPropertyByKey("tenant.control");


    /**
     * Throws when the DAO's count for this id and code is above zero, passing "0" as the id for a
     * widget that has no widgetId yet. A supplied widgetId loads the stored entity and saves it as
     * found, while a new widget takes its fields from vo. Either way a blank category becomes
     * "workbench", and the saved entity's values are copied back into vo, which is returned.
     */
    @Transactional
    public WidgetVO saveWidget(WidgetVO vo) throws Exception {
        WidgetEntity e = new WidgetEntity();
        int num = dao.findWidgetByIdAndCode((vo.getWidgetId() == null ? "0" : vo.getWidgetId()), vo.getId());//判断小部件Code是否存在
        if (num > 0) {
            throw new RuntimeException("小部件code重复：" + vo.getId());
        }
        if (vo.getWidgetId() != null) {
            e = dao.findOne(vo.getWidgetId());//小部件id
        } else {
            BeanUtils.copyProperties(vo, e);
        }

        if (StringUtils.isEmpty(e.getCategory())) {
            e.setCategory("workbench");//小部件默认属于workbench
        }

        e = dao.save(e);
        BeanUtils.copyProperties(e, vo);
        return vo;
    }


    /**
     * Registers widgets by code and returns the codes it skipped because vo.getCategory() names no
     * app group. For every other vo it builds or refreshes a menu, an app and a widget entity and
     * collects them in lists, so nothing is written until the loop ends. Integer.parseInt on type
     * and property throws for non-numeric or null values, and a runtime exception there or in a
     * write rolls the whole batch back.
     */
    @Transactional
    @Override
    public List<String> saveWidgets(List<WidgetVO> vos) throws Exception {
        List<WidgetEntity> list = new ArrayList<>();
        List<AppVO> appList = new ArrayList<>();
        List<AppMenuVO> appMenuList_add = new ArrayList<>();
        List<AppMenuVO> appMenuList_edit = new ArrayList<>();
        List<String> list_err = new ArrayList<>();
        AppVO app = null;
        AppMenuVO appMenuVo = null;
        WidgetEntity widget = null;
        String tenantId = InvocationInfoProxy.getTenantid();
        if ("1".equals(ISTENANT))
            tenantId = "global";
        for (WidgetVO vo : vos) {
            // All three lookups use vo.getId() as the code, so an existing menu, widget or app
            // with that code is updated in place rather than duplicated.
            AppMenuVO menu = appService.getAppMenuByCode(vo.getId());
            WidgetEntity widgetvo = dao.findWidgetByCode(vo.getId());
            AppVO appvo = appService.findAppByCode(vo.getId());
            AppGroupVO appGroup = appGroupdao.getOneAppGroup(vo.getCategory());
            if (appGroup == null) {
                list_err.add(vo.getId());
                continue;
            }
            // uuid becomes the menu key shared by the menu, the app (pkAppMenu) and the widget,
            // linking the three records.
            String uuid = null;
            if (menu == null) {
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                appMenuVo = new AppMenuVO();
                appMenuVo.setId(uuid);
                appMenuVo.setAppType(Integer.parseInt(vo.getType()));
                appMenuVo.setName(vo.getName());
                appMenuVo.setCode(vo.getId());
                appMenuVo.setCategory(appGroup.getId());
                appMenuVo.setBelongStatus(Integer.parseInt(vo.getProperty()));
                appMenuVo.setAuth(vo.getAuth());
                appMenuVo.setTenantId(tenantId);
                appMenuVo.setIsAuthAble(1);
                // A new menu is placed ahead of the group's current first entry: a minimum order
                // of 3 gives 2, and an empty group gives 1. Because inserts run after the loop,
                // several new menus for one group in the same call read the same minimum and get
                // the same order.
                Integer order_num = appMenuService.findMinOrderNum(appGroup.getId());
                if (order_num == null) {
                    appMenuVo.setOrder_num(1);
                } else {
                    appMenuVo.setOrder_num(order_num - 1);
                }
                appMenuList_add.add(appMenuVo);
            } else {
                appMenuVo = menu;
                uuid = menu.getId();
                appMenuVo.setAppType(Integer.parseInt(vo.getType()));
                appMenuVo.setName(vo.getName());
                appMenuVo.setCode(vo.getId());
                appMenuVo.setCategory(appGroup.getId());
                appMenuVo.setBelongStatus(Integer.parseInt(vo.getProperty()));
                appMenuVo.setAuth(vo.getAuth());
                appMenuVo.setTenantId(tenantId);
                appMenuVo.setIsAuthAble(1);
                appMenuList_edit.add(appMenuVo);
            }
            // An existing app keeps its own id and other fields; only the fields set below are
            // overwritten from vo.
            if (appvo == null) {
                app = new AppVO();
            } else {
                app = appvo;
            }
            // The app stores the category exactly as passed in, while the menu and the widget
            // store appGroup.getId().
            app.setGroupId(vo.getCategory());
            app.setCode(vo.getId());
            app.setWidgetCode(vo.getId());
            app.setProjectUrl(vo.getProjectUrl());
            app.setLinkType("url");
            app.setName(vo.getName());
            app.setBelongStatus(vo.getProperty());
            app.setAppType(vo.getType());
            app.setPkAppMenu(uuid);
            app.setTenantId(tenantId);
            appList.add(app);

            // A new widget copies every matching property from vo; an existing one keeps its
            // stored fields apart from the ones set below.
            if (widgetvo == null) {
                widget = new WidgetEntity();
                BeanUtils.copyProperties(vo, widget);
            } else {
                widget = widgetvo;
            }
            widget.setId(vo.getId());
            widget.setMagnetType(vo.getMagnetType());
            widget.setCategory(appGroup.getId());
            widget.setPkAppMenu(uuid);
            widget.setTenantId(tenantId);
            // A blank urlText falls back to url, so a widget with a url gets display text.
            if (StringUtils.isBlank(widget.getUrlText())) {
                widget.setUrlText(widget.getUrl());
            }
            list.add(widget);

        }
        // Menus are written first, ahead of the apps and widgets that carry their keys.
        if (appMenuList_add.size() > 0)
            appService.inserAppMenu(appMenuList_add);
        if (appMenuList_edit.size() > 0)
            appService.updateAppMenu(appMenuList_edit);
        // saveApp and dao.save run even when every vo was skipped, receiving empty lists.
        appService.saveApp(appList);
        dao.save(list);
        return list_err;
    }

    /**
     * Returns one VO per entity the DAO finds for the ids, in the DAO's order; ids with no widget
     * are simply absent.
     */
    public List<WidgetVO> findWidgetsByIds(List<String> widgetIds) {
        List<WidgetEntity> list = dao.findWidgetsByIds(widgetIds);
        List<WidgetVO> vos = new ArrayList<WidgetVO>();
        for (WidgetEntity e : list) {
            WidgetVO v = new WidgetVO();
            BeanUtils.copyProperties(e, v);
            vos.add(v);
        }
        return vos;
    }

    @Override
    public List<WidgetVO> search(String word) {
        // Applies the same tenant rule as saveWidgets.
        String tenantId = InvocationInfoProxy.getTenantid();
        if ("1".equals(ISTENANT))
            tenantId = "global";
        List<WidgetVO> widgetVOS = new ArrayList<>();
        // A blank word returns an empty list without querying. The word fills both LIKE placeholders,
        // and any % or _ in it also act as wildcards.
        if (StringUtils.isNotBlank(word)) {
            StringBuilder sql = new StringBuilder();
            sql
                    .append(" SELECT ")
                    .append(" 	w.id, ")
                    .append(" 	w. NAME, ")
                    .append(" 	w.descr, ")
                    .append(" 	w.category, ")
                    .append(" 	w.wtype, ")
                    .append(" 	w.widget_type, ")
                    .append(" 	w.widget_property, ")
                    .append(" 	w.url, ")
                    .append(" 	w.pk_widget, ")
                    .append(" 	w.isenable, ")
                    .append(" 	w.system, ")
                    .append(" 	w.tenant, ")
                    .append(" 	w.ctime, ")
                    .append(" 	w.cnf, ")
                    .append(" 	w.modifytime, ")
                    .append(" 	w.setting, ")
                    .append(" 	w.ts, ")
                    .append(" 	w.dr, ")
                    .append(" 	w.tenant_id ")
                    .append(" FROM ")
                    .append(" 	pt_widget w ")
                    .append(" WHERE ")
                    .append(" 	w.dr = 0 ")
            ;
            sql.append(" AND w.tenant_id = ? ");
            sql.append(" AND ( w.`name` LIKE concat('%', ?, '%') ")
                    .append(" OR w.id like concat('%', ?, '%')) ");
            // The query selects many columns, but the mapper fills only id, name, category and
            // widgetId (from pk_widget); the other VO fields stay unset.
            widgetVOS = jdbcTemplate.query(sql.toString(), (rs, i) ->
            {
                WidgetVO w = new WidgetVO();
                w.setId(rs.getString("id"));
                w.setName(rs.getString("name"));
                w.setWidgetId(rs.getString("pk_widget"));
                w.setCategory(rs.getString("category"));
                return w;
            }, tenantId, word, word);
        }

        return widgetVOS;
    }

    @Override
    public List<WidgetVO> queryByIds(Collection<String> ids) {
        // Wrapping the shared JdbcTemplate lets the :ids placeholder expand the collection into an
        // IN list.
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        StringBuilder sql = new StringBuilder();
        // Rows are matched by pk_widget alone, with no tenant or dr condition; the LEFT JOIN keeps
        // widgets that have no pt_widget_category row, leaving categoryName null.
        sql
                .append(" SELECT ")
                .append(" 	w.id, ")
                .append(" 	w. NAME, ")
                .append(" 	w.descr, ")
                .append(" 	w.category, ")
                .append(" 	w.wtype, ")
                .append(" 	w.widget_type, ")
                .append(" 	w.widget_property, ")
                .append(" 	w.url, ")
                .append(" 	w.pk_widget, ")
                .append(" 	w.isenable, ")
                .append(" 	w.system, ")
                .append(" 	w.tenant, ")
                .append(" 	w.ctime, ")
                .append(" 	w.cnf, ")
                .append(" 	w.modifytime, ")
                .append(" 	w.setting, ")
                .append(" 	w.ts, ")
                .append(" 	w.dr, ")
                .append(" 	w.tenant_id, ")
                .append(" 	cat.`name` cat_name")
                .append(" FROM ")
                .append(" 	pt_widget w ")
                .append(" LEFT JOIN pt_widget_category cat ON w.category = cat.id ")
                .append(" WHERE ")
                .append(" 	w.pk_widget in (:ids) ")
        ;
        params.addValue("ids", ids);
        return namedParameterJdbcTemplate.query(sql.toString(), params,
                (rs, i) ->
                {
                    WidgetVO w = new WidgetVO();
                    w.setId(rs.getString("id"));
                    w.setName(rs.getString("name"));
                    w.setWidgetId(rs.getString("pk_widget"));
                    w.setCategory(rs.getString("category"));
                    w.setCategoryName(rs.getString("cat_name"));
                    return w;
                }
        );
    }

    @Override
    public long countByPkAppMenu(String pkAppMenu) {
        // Counts within the caller's tenant from InvocationInfoProxy, without the "global" tenant
        // rule.
        return dao.countByPkAppMenu(pkAppMenu, InvocationInfoProxy.getTenantid());
    }

    @Override
    public List<WidgetVO> queryByPkAppMenus(Collection<String> pkAppMenus) {
        // Copies each entity into a new VO one to one, keeping the DAO's order.
        List<WidgetEntity> entities = dao.findByPkAppMenus(pkAppMenus);
        List<WidgetVO> vos = new ArrayList<WidgetVO>();
        for (int i = 0; i < entities.size(); i++) {
            WidgetEntity widgetEntity = entities.get(i);
            WidgetVO vo = new WidgetVO();
            BeanUtils.copyProperties(widgetEntity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Moves every widget of the caller's tenant that is linked to menuId into category. A missing
     * tenant fails before any query, and an empty result still reaches dao.save.
     */
    @Override
    public void updateWidgetByAppMenu(String menuId, String category) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<WidgetEntity> list = dao.findByPkAppMenu(menuId, tenantId);
        if (list != null && list.size() > 0) {
            for (WidgetEntity entity : list) {
                entity.setCategory(category);
            }
        }
        dao.save(list);
    }

    @Override
    public List<WidgetVO> queryByPkAppMenuIds(Set<String> appMenuIds) {
        List<WidgetEntity> entities = dao.queryByPkAppMenuIds(appMenuIds);
        List<WidgetVO> vos = new ArrayList<WidgetVO>();
        for (int i = 0; i < entities.size(); i++) {
            WidgetEntity widgetEntity = entities.get(i);
            WidgetVO vo = new WidgetVO();
            BeanUtils.copyProperties(widgetEntity, vo);
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public WidgetVO findWidgetByCode(String widgetCode) {
        // Returns null rather than an empty VO when no widget has the code.
        WidgetVO widgetVo = null;
        WidgetEntity entity = dao.findWidgetByCode(widgetCode);
        if (entity != null) {
            widgetVo = new WidgetVO();
            BeanUtils.copyProperties(entity, widgetVo);
        }
        return widgetVo;
    }

    /**
     * The transaction makes the deletion for all menu ids commit or roll back together.
     */
    @Override
    @Transactional
    public void delWithPkAppMenus(List<String> appMenuIds, String tenantId) {
        dao.delWithPkAppMenus(appMenuIds, tenantId);
    }

    /**
     * Copies a widget, and optionally its design, into tenantId under appId, menuId and category.
     * Each part is created only when missing: a widget whose code already exists in that tenant,
     * or a design already stored for appId, is left unchanged.
     */
    @Override
    public void savePushWidgets(WidgetVO vo, WidgetDesignVO widgetDesign, String appId, String menuId, String category, String tenantId) {
        WidgetEntity entity = dao.findWidgetByCode(vo.getId(), tenantId);
        if (entity == null) {
            entity = new WidgetEntity();
            BeanUtils.copyProperties(vo, entity);
            // Clearing widgetId keeps the copy from carrying the source widget's key into
            // dao.save.
            entity.setWidgetId(null);
            if (widgetDesign != null) {
                // Every occurrence of the source app id in url and urlText is replaced by appId:
                // with pkApp "a1" and appId "b2", "/app/a1/view" becomes "/app/b2/view".
                entity.setUrl(entity.getUrl().replace(widgetDesign.getPkApp(),appId));
                entity.setUrlText(entity.getUrlText().replace(widgetDesign.getPkApp(),appId));
            }
            entity.setTenantId(tenantId);
            entity.setPkAppMenu(menuId);
            entity.setCategory(category);
            dao.save(entity);
        }
        if (widgetDesign != null) {
            // The design check runs whether or not the widget was just created.
            WidgetDesignEntity widgetDesignEntity = widgetDesignDao.findByPkApp(appId);
            if (widgetDesignEntity == null) {
                widgetDesignEntity = new WidgetDesignEntity();
                BeanUtils.copyProperties(widgetDesign, widgetDesignEntity);
                // The id is cleared for the same reason as widgetId above, and pkApp is pointed at
                // the target app.
                widgetDesignEntity.setId(null);
                widgetDesignEntity.setPkApp(appId);
                widgetDesignDao.save(widgetDesignEntity);
            }
        }
    }

    @Override
    public WidgetDesignVO findWidgetDesignByAppId(String appId) {
        WidgetDesignEntity widgetDesignEntity = widgetDesignDao.findByPkApp(appId);
        if (widgetDesignEntity != null) {
            WidgetDesignVO widgetDesignVO = new WidgetDesignVO();
            BeanUtils.copyProperties(widgetDesignEntity, widgetDesignVO);
            return widgetDesignVO;
        }
        return null;
    }

}
