/*
 * Keeps a per-tenant tree of application groups in sm_app_group. Each group's innercode is its
 * parent's innercode followed by a four-digit segment, and group_order ranks siblings. Create,
 * move and reorder operations take the current maxima from AppGroupDao, derive new codes and
 * orders, and save the group together with any descendants whose code prefix changed. Read
 * operations either copy DAO entities into VOs with BeanUtils or run hand-built SQL through
 * JdbcTemplate or NamedParameterJdbcTemplate. Most methods take the tenant from
 * InvocationInfoProxy; when the ccs.cloud.status property is "public", several of them switch to
 * the "global" tenant or to groups reached through purchased combos.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;
import com.dorrolin.icop.permission.app.entity.TenantRelationAppGroupEntity;
import com.dorrolin.icop.permission.app.repository.AppGroupDao;
import com.dorrolin.icop.permission.app.repository.TenantRelationAppGroupDao;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.service.ITenantRelationAppService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationAppService;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

@Service("appGroupService")
public class AppGroupServiceImpl implements IAppGroupService {

    @Autowired
    private AppGroupDao appGroupDao;

    @Autowired
    private IAppService appService;

    @Autowired
    private AppMenuService appMenuService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ITenantRelationAppService tenantRelationAppService;

    @Autowired
    private TenantRelationAppGroupDao tenantRelationAppGroupDao;

    @Autowired
    private IRoleLevelRelationAppService roleLevelRelationAppService;

    /**
     * Read once, when the class is loaded. getAllAppGroupTree, getAllAuthAppGroupTree and
     * getAllTopAppGroupTree compare it with "public". The other cloud-aware methods read the same
     * property again on each call.
     */
    private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

    /**
     * Tenant id that the public-cloud branches use in place of the caller's tenant, and that
     * identifies the caller as the global portal.
     */
    private static final String GALNOVEX_TENANT = "global";

    /**
     * 新增应用分组、获取原先编号+1为新的编号
     */
    @Override
    public AppGroupTreeVO addAppGroup(AppGroupTreeVO vo) {
        // 1.判断父分组id是否为空
        String pid = vo.getpGroupId();
        // A non-blank pid means the new group is a child. Its innercode becomes the parent's code
        // plus the next four-digit segment, and its order becomes one past the largest sibling
        // order.
        if (pid != null && !StringUtils.isBlank(pid)) {
            //新增子级
            String pInnercode = appGroupDao.getPInnerCodeById(pid);
            // 1、根据父分组id获取子编号中最大值
            String maxInnercode = appGroupDao.getMaxInnerCode(pid);

            // The DAO's maximum is treated as the last child segment: it is parsed, incremented,
            // zero-padded and appended to the parent code. Example: parent "0003" with maximum
            // "0002" gives "00030003". A null maximum means the parent has no children, so the
            // segment is "0001".
            if (maxInnercode != null) {
                int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
                // %04d pads but does not truncate, so a segment past 9999 becomes five characters
                // wide.
                maxInnercode = String.format("%04d", maxIntInnercode);
                vo.setInnercode(pInnercode + maxInnercode);
            } else {
                vo.setInnercode(pInnercode + "0001");
            }
            // getMaxGroupOrderByPid returns 0 when there are no siblings, so the first child gets
            // order 1.
            Integer maxGroupOrder = this.getMaxGroupOrderByPid(pid);
            vo.setGroupOrder(maxGroupOrder + 1);
        } else {
            //无父分组的话
            String innercode = appGroupDao.getMaxInnerCode();
            //编号为空时，默认为第一条数据编号为0001
            if (innercode == null || StringUtils.isEmpty(innercode)) {
                // The first root group gets "0001".
                vo.setInnercode("0001");
            } else {
                // A root innercode is a single segment, so the whole code is incremented. Example:
                // "0007" becomes "0008".
                int maxIntInnercode = Integer.parseInt(innercode) + 1;
                String maxInnercode = String.format("%04d", maxIntInnercode);
                vo.setInnercode(maxInnercode);
            }
            // pid is blank in this branch, so the helper falls back to the maximum order among
            // root groups.
            Integer maxGroupOrder = this.getMaxGroupOrderByPid(pid);
            vo.setGroupOrder(maxGroupOrder + 1);
        }
        // Copy the VO into a new entity and save it, then copy the returned entity back so that
        // the caller sees whatever save filled in.
        AppGroupEntity group = new AppGroupEntity();
        BeanUtils.copyProperties(vo, group);
        group = appGroupDao.save(group);
        BeanUtils.copyProperties(group, vo);
        return vo;
    }

    /**
     * 查询应用分组（根据名称，排序）
     */
    @Override
    public List<AppGroupVO> searchAppGroup(String param) {
        // Rows are filtered by an AppGroupSpecification built from param and sorted by groupName
        // in Spring Data's default ascending direction.
        AppGroupSpecification spec = new AppGroupSpecification(param);
        Sort sort = new Sort("groupName");
        List<AppGroupEntity> appGroupEntities = appGroupDao.findAll(spec, sort);
        List<AppGroupVO> list = new ArrayList<AppGroupVO>();
        // A null result from findAll leaves the returned list empty rather than null.
        if (null != appGroupEntities) {
            for (AppGroupEntity po : appGroupEntities) {
                AppGroupVO vo = new AppGroupVO();
                BeanUtils.copyProperties(po, vo);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * 查询应用分组（按创建时间倒序）
     * @param param
     * @return
     */
    @Override
    public List<AppGroupVO> searchAppGroupByTime(String param) {
        AppGroupSpecification spec = new AppGroupSpecification(param);
        // Newest groups first, by creationTimestamp.
        Sort sort = new Sort(Sort.Direction.DESC,"creationTimestamp");
        List<AppGroupEntity> appGroupEntities = appGroupDao.findAll(spec, sort);
        List<AppGroupVO> list = new ArrayList<AppGroupVO>();
        if (null != appGroupEntities) {
            for (AppGroupEntity po : appGroupEntities) {
                AppGroupVO vo = new AppGroupVO();
                BeanUtils.copyProperties(po, vo);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * 查询应用分组信息
     */
    @Override
    public AppGroupVO getOneAppGroup(String id) {
        // An unknown id returns null instead of throwing.
        AppGroupEntity appGroup = appGroupDao.findOne(id);
        if (appGroup == null) {
            return null;
        }
        AppGroupVO groupVo = new AppGroupVO();
        BeanUtils.copyProperties(appGroup, groupVo);
        return groupVo;
    }

    /**
     * 删除应用分组
     */
    @Override
    public void delAppGroup(String id, String orgType) throws BusinessException {

        // A tenant is required because the lookup below only matches groups that the current
        // tenant owns.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("tenantId is null");
        }
        // The lookup returns null both for an unknown id and for a group owned by another tenant
        // (for example one that came with a purchased product). Both cases end in the same
        // business exception.
        AppGroupEntity group = this.appGroupDao.queryAppGroupByIdAndTenantId(id, tenantId);
        //获取分组信息并且判断分组是否是租户下创建的（即判断该分组是否是购买的产品的分组，若是，则禁止删除）
        if (group != null) {
            // The group must not be the category of any application menu. Once that holds, the
            // role check follows.
            long appCount = this.appMenuService.countByCategory(id);
            if (appCount > 0) {
                throw new BusinessException("该分组下存在应用，禁止删除");
            }
            // Any role grant on the group blocks the delete. An "inner" role property produces a
            // message naming the organisation; any other value produces the external-role message.
            RoleVO roleVO = roleLevelRelationAppService.queryRoleByGroupId(id, orgType);
            if (roleVO != null) {
                String roleProperty = roleVO.getRoleProperty();
                if ("inner".equals(roleProperty)) {
                    throw new BusinessException("该分组已被组织【" + roleVO.getCompanyName() + "】下的角色【" + roleVO.getRoleName() + "】授权");
                } else {
                    throw new BusinessException("该分组已被外部角色【" + roleVO.getRoleName() + "】授权");
                }
            }
            // Only this one entity is removed here. The follow-up call then removes the
            // applications tied to the group id.
            this.appGroupDao.delete(group);
            //同步删除应用
            this.appService.deleteAppsByGroup(id);
        } else {
            throw new BusinessException("该分组为已购买应用的分组，禁止删除");
        }
    }

    /**
     * 修改应用分组信息(数据库保存，排序)
     */
    @Override
    public AppGroupVO modifyAppGroup(AppGroupVO appGroupVO) {
        // Only groups that the current tenant owns can be edited. Purchased groups come back null
        // and are rejected.
        AppGroupEntity appGroup = appGroupDao.queryAppGroupByIdAndTenantId(appGroupVO.getId(), InvocationInfoProxy.getTenantid());
        if (appGroup == null) {
            throw new RuntimeException("已购买应用的所属分组不可修改");
        }

        // Only name and order are taken from the VO. After the save, every field of the VO is
        // overwritten from the stored entity.
        appGroup.setGroupName(appGroupVO.getGroupName());
        appGroup.setGroupOrder(appGroupVO.getGroupOrder());
        appGroup = appGroupDao.save(appGroup);
        BeanUtils.copyProperties(appGroup, appGroupVO);
        return appGroupVO;
    }

    @Override
    public AppGroupVO findOne(String id) {
        // Same lookup as getOneAppGroup: null for an unknown id, otherwise a copied VO.
        AppGroupEntity appGroup = appGroupDao.findOne(id);
        if (appGroup != null) {
            AppGroupVO groupVo = new AppGroupVO();
            BeanUtils.copyProperties(appGroup, groupVo);
            return groupVo;
        } else {
            return null;
        }
    }

    /**
     * 分组下拉查询
     */
    @Override
    public List<AppGroupVO> findSelectAppGroup(String param) {
        List<AppGroupVO> result = new ArrayList<AppGroupVO>();
        List<AppGroupEntity> list = new ArrayList<AppGroupEntity>();
        // A blank param selects the unfiltered DAO query; otherwise the param-based query is used.
        if(StringUtils.isNotBlank(param)){
            list = this.appGroupDao.findAllAppGroupByParam(param);
        }else{
            list = this.appGroupDao.findAllAppGroup();
        }
        for(AppGroupEntity po: list){
            AppGroupVO vo = new AppGroupVO();
            BeanUtils.copyProperties(po, vo);
            result.add(vo);
        }
        return result;
    }

    /**
     * 根据该租户返回当前租户可见的所有应用分组
     */

    @Override
    public List<AppGroupVO> getAllAppGroup() {
        String tenantId = InvocationInfoProxy.getTenantid();
        // isEmpty rejects both a null and an empty tenant id.
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // Only groups the DAO returns for this tenant; no tree shaping is applied here.
        List<AppGroupEntity> list = this.appGroupDao.getAllAppGroups(tenantId);
        List<AppGroupVO> result = new ArrayList<AppGroupVO>();
        for(AppGroupEntity po: list){
            AppGroupVO vo = new AppGroupVO();
            BeanUtils.copyProperties(po, vo);
            result.add(vo);
        }
        return result;
    }

    /**
     * True when at least one group carries the given order value, whatever its parent.
     */
    public Boolean getAppGroupByOrder(String order) {
        Boolean isExist = false;
        List<AppGroupEntity> list = this.appGroupDao.getAppGroupByOrder(order);
        if (list != null && list.size() > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 获取树形结构数据
     */
    @Override
    public List<AppGroupTreeVO> getAllAppGroupTree(String param) {
        // Flow: collect the tenant's matching innercodes in sorted order, reduce them to subtree
        // roots, then load every group whose code starts with one of those roots.
        String tenantId = InvocationInfoProxy.getTenantid();
        // 如果为公有云是global门户，开放所有分组
        if ("public".equals(isPublic)) {
            // In the public cloud every caller sees the global tenant's groups.
            tenantId = GALNOVEX_TENANT;
        }
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // Without a search term this returns every group of the tenant; with one it returns only
        // those whose code or name matches.
        List<RequireBO> bos = this.getCreatedOrPermissionInnerCodes(param, tenantId);
        List<String> innercodeList = this.getAllInnerCodeByRequireBO(bos);
        // A search that matched nothing must stop here. getAllAppGroup adds no prefix filter for
        // an empty list, so it would otherwise return every group of the tenant.
        if (StringUtils.isNotBlank(param)
                && CollectionUtils.isEmpty(innercodeList)) {
            return new ArrayList<>();
        }
        return this.getAllAppGroup(innercodeList, tenantId);
    }

    /**
     * 根据条件获取有查询结果的分组信息
     *
     * @param param
     * @param tenantId
     * @return
     */
    private List<RequireBO> getCreatedOrPermissionInnerCodes(String param, String tenantId) {
        // Selects the tenant's live groups (dr=0), optionally narrowed by a substring match on
        // group_code or group_name. Ordering by innercode places each group before its descendants
        // and keeps every subtree contiguous.
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select o.innercode,o.tenant_id tenantId ").
                append(" from sm_app_group o  ").
                append(" where o.dr=0 and o.tenant_id = ?  ");
        params.add(tenantId);
        if (StringUtils.isNotBlank(param)) {
            sql.append(" and ( o.group_code like concat('%', ?, '%') or o.group_name like concat('%', ?, '%') ) ");
            params.add(param);
            params.add(param);
        }
        sql.append(" ORDER BY o.innercode ");
        // The RequireBO instance is used only as the row mapper; each row produces a new
        // RequireBO.
        return this.jdbcTemplate.query(sql.toString(), new RequireBO(), params.toArray());
    }

    /**
     * 根据查询结果获取对应处理需要的编号列表
     *
     * @param bos
     * @return
     */
    private List<String> getAllInnerCodeByRequireBO(List<RequireBO> bos) {
        // Keeps a code only when it does not start with the last kept code. Because the input is
        // sorted, only subtree roots survive. Example: ["0001","00010002","0003"] gives
        // ["0001","0003"]. Empty or null input gives an empty list.
        List<String> result = new ArrayList<>();
        if (bos != null && bos.size() > 0) {
            String preInnerCode = bos.get(0).getInnerCode();
            result.add(preInnerCode);
            if (bos.size() > 1) {
                for (int i = 1; i < bos.size(); i++) {
                    if (!bos.get(i).getInnerCode().startsWith(preInnerCode)) { //当前分组已不属于前一个分组的子级
                        preInnerCode = bos.get(i).getInnerCode();
                        result.add(preInnerCode);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 查询租户下编号以给定编号开头的分组（含父分组名称）
     */
    private List<AppGroupTreeVO> getAllAppGroup(List<String> innercodeList, String tenantId) {
        // The left join adds the parent's name as pGroupName; root groups get null there.
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select o.id, o.group_code groupCode,o.group_name groupName,o.pid pGroupId, ").
                append(" o.group_order groupOrder,o.innercode,a.group_name pGroupName,o.tenant_id tenantId ").
                append(" from sm_app_group o ").
                append(" left join sm_app_group a on o.pid = a.id ").
                append(" where o.dr = 0 ");
        // A blank tenant id drops the tenant filter entirely.
        if (StringUtils.isNotBlank(tenantId)) {
            sql.append(" and o.tenant_id = ?");
            params.add(tenantId);
        }
        // Each root code becomes an "innercode like code%" term, and the terms are ORed, so whole
        // subtrees are returned. An empty list adds no prefix condition at all.
        if (innercodeList.size() > 0) {
            sql.append(" and ( ");
            for (int i = 0; i < innercodeList.size(); i++) {
                // "or" is placed before every term except the first, so the terms join correctly
                // inside the parentheses.
                sql.append(" " + (i > 0 ? "or" : "") + " o.innercode like concat(?, '%') ");
                params.add(innercodeList.get(i));
            }
            sql.append(" ) ");
        }
        // Sorted by group_order only, so rows from different levels and subtrees are interleaved
        // by that number.
        sql.append(" order by o.group_order asc ");
        return this.jdbcTemplate.query(sql.toString(), new AppGroupTreeVO(), params.toArray());
    }

    /**
     * 上移或下移分组顺序，并保存
     */
    public void editAppGroupOrder(String id, Integer type) throws BusinessException {
        // type 0 moves the group up; any other value moves it down. type is unboxed in the
        // comparison, so it must not be null.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // The id is expected to exist, since its parent and order are read straight away.
        AppGroupEntity entity = appGroupDao.findOne(id);
        String pGroupId = entity.getpGroupId();
        Integer groupOrder = entity.getGroupOrder();
        if (type == 0) {
            //向上移动
            //查找在同一级别target位置
            AppGroupEntity upEntity = new AppGroupEntity();
            // Root groups and child groups use different DAO overloads to find the neighbouring
            // sibling within the same tenant.
            if (StringUtils.isBlank(pGroupId)) {
                upEntity = this.appGroupDao.getUpAppGroupById(id, tenantId);
            } else {
                upEntity = this.appGroupDao.getUpAppGroupById(id, pGroupId, tenantId);
            }
            // No sibling above means the group is already first.
            if (upEntity == null) {
                throw new BusinessException("此条数据已是第一条数据，不可上移");
            }
            // The two groups swap order values, and both are saved.
            entity.setGroupOrder(upEntity.getGroupOrder());
            upEntity.setGroupOrder(groupOrder);
            appGroupDao.save(entity);
            appGroupDao.save(upEntity);
        } else {
            AppGroupEntity downEntity = new AppGroupEntity();
            //向下移动
            if (StringUtils.isBlank(pGroupId)) {
                // Mirror of the upward case, using the sibling below.
                downEntity = this.appGroupDao.getDownAppGroupById(id, tenantId);
            } else {
                downEntity = this.appGroupDao.getDownAppGroupById(id, pGroupId, tenantId);
            }
            if (downEntity == null) {
                throw new BusinessException("此条数据已是最后一条数据，不可下移");
            }
            // Swap with the sibling below and save both.
            entity.setGroupOrder(downEntity.getGroupOrder());
            downEntity.setGroupOrder(groupOrder);
            appGroupDao.save(entity);
            appGroupDao.save(downEntity);
        }
    }

    /**
     * 根据groupCode
     * 获取分组名称
     */
    @Override
    public AppGroupTreeVO getAppGroupByGroupCode(String groupCode) {
        // Returns null when no group has that code.
        AppGroupEntity entity = appGroupDao.getAppGroupByGroupCode(groupCode);
        AppGroupTreeVO vo = new AppGroupTreeVO();
        if (entity == null) {
            return null;
        }
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    /**
     * 自动生成分组编码
     * @param categoryId
     * @return
     */
    @Override
    public String getAutoGroupCode(String categoryId) {
        // Builds a group code from three-digit segments. A root gets the next root code; a child
        // gets its parent's group_code followed by the next three-digit suffix. Example: parent
        // "002" with maximum child suffix "005" gives "002006".
        String tenantId = InvocationInfoProxy.getTenantid();

        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // Roots have no prefix, so the result is just the three-digit number.
        String preCode = "";
        String maxCode = null;
        if (StringUtils.isBlank(categoryId)) {
            maxCode = appGroupDao.getMaxGroupCode();
        } else {
            // categoryId must name an existing group, because its group_code is read directly.
            preCode = appGroupDao.findOne(categoryId).getGroupCode();
            maxCode = appGroupDao.getMaxGroupCode(categoryId);
        }
        if (maxCode == null) {
            // No existing code means this is the first one, "001".
            maxCode = "001";
        } else {
            int maxIntCode = Integer.parseInt(maxCode) + 1;
            // %03d pads but does not truncate, so 1000 and above produce four digits.
            maxCode = String.format("%03d", maxIntCode);
        }
        return preCode + maxCode;
    }

    /**
     * 查询角色未授权的应用分组树（角色授权应用时调用）
     * @param roleId
     * @return
     */
    public List<AppGroupTreeVO> getNoPermissionAppGroups(String roleId) {
        // Returns the tenant's live groups that have no live relation row for the given role in
        // sm_rolelevel_app_relation.
        List<AppGroupTreeVO> result = new ArrayList<AppGroupTreeVO>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> parms = new ArrayList<>();
        sql.append("SELECT o.id as id, o.group_code as groupCode, o.group_name as groupName, o.group_order as groupOrder, ").
                append(" o.innercode as innercode, o.tenant_id as tenantId ").
                append(" FROM sm_app_group o ").
                append(" WHERE o.dr=0 ");
        sql.append(" and o.tenant_id=? ");
        parms.add(tenantId);
        // The subquery collects the group ids already linked to this role in this tenant; NOT IN
        // excludes them.
        sql.append(" AND o.id not in (SELECT DISTINCT t.app_group_id from sm_rolelevel_app_relation t WHERE t.dr=0 AND t.tenant_id = ? AND t.role_id = ? ) ");
        parms.add(tenantId);
        parms.add(roleId);
        // Sorted by the groupOrder alias defined in the select list.
        sql.append(" order by groupOrder");
        result = this.jdbcTemplate.query(sql.toString(), new AppGroupTreeVO(), parms.toArray());
        return result;
    }

    /**
     * 通过应用分组的正式id集合，查询到应用分组的innerCode集合
     * @param groupIds
     * @return
     */
    public List<String> getInnerCodeListByIds(List<String> groupIds) {
        // Null or empty input returns null, not an empty list.
        if (groupIds != null && groupIds.size() > 0) {
            return this.appGroupDao.getInnerCodeListByIds(groupIds);
        }
        return null;
    }

    /**
     * 通过应用分组的innerCode集合，查询到应用分组的正式id集合
     * @param innerCodeList
     * @return
     */
    public List<String> getGroupIdsByInnerCodeList(List<String> innerCodeList) {
        // Returns the distinct ids of every live group in the tenant whose innercode starts with
        // any of the given codes. That includes the groups holding those codes and all their
        // descendants.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        if (innerCodeList != null && innerCodeList.size() > 0) {
            StringBuilder sql = new StringBuilder();
            List<Object> params = new ArrayList<>();
            sql.append(" select distinct o.id from sm_app_group o where o.dr=0 and o.tenant_id = ? and ( ");
            params.add(tenantId);
            int length = innerCodeList.size();
            String innercode = null;
            for (int i = 0; i < length; i++) {
                innercode = innerCodeList.get(i);
                sql.append(" o.innercode like concat(?, '%') ");
                params.add(innercode);
                // Adds "or" after every term except the last. Example: two codes give "like
                // concat(?, '%') or like concat(?, '%')".
                if (length - i > 1) {
                    sql.append(" or ");
                }
            }
            sql.append(" ) ");
            // Null or empty input skips the query and returns null.
            return this.jdbcTemplate.queryForList(sql.toString(), String.class, params.toArray());
        } else {
            return null;
        }
    }

    /**
     * 修改分组信息
     */
    @Override
    public AppGroupTreeVO appUpdateGroup(AppGroupTreeVO vo) {
        // Only groups that the current tenant owns can be changed. Code and name are always
        // copied; the structure changes only in the cases below.
        AppGroupEntity entity = appGroupDao.queryAppGroupByIdAndTenantId(vo.getId(), InvocationInfoProxy.getTenantid());
        if(entity == null){
            throw new RuntimeException("已购买应用的所属分组不可修改");
        }
        entity.setGroupCode(vo.getGroupCode());
        entity.setGroupName(vo.getGroupName());
        String id = vo.getId();
        String newPid = vo.getpGroupId();
        String oldPid = entity.getpGroupId();
        // 根目录修改
        if(StringUtils.isBlank(newPid)){
            // 原始parentId不为空
            if(!StringUtils.isBlank(oldPid)){
                handleUpdateCategoryEntityAndBrother(vo,entity);
            }
        }else{ // 不为根目录
            // A group named as its own parent is treated as a move to the root: the VO pid is
            // cleared before renumbering, and this happens even if the group is already a root.
            if(id.equals(newPid)){
                vo.setpGroupId(null);
                handleUpdateCategoryEntityAndBrother(vo,entity);
            } else if(!newPid.equals(oldPid)){ // 移动到其他子节点下
                handleCategoryLevel(vo,entity);
            }
        }
        // Saves the group's final state. Descendants whose codes changed are saved inside the
        // helpers.
        appGroupDao.save(entity);
        BeanUtils.copyProperties(entity,vo);
        return vo;
    }

    /**
     * 处理分类的父子关系
     */
    private void handleCategoryLevel(AppGroupTreeVO vo, AppGroupEntity entity) {
        // Decides whether the new parent sits inside the moved group's own subtree, which the
        // innercode prefix test shows. Example: moving "0001" under "00010002".
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        String pid = vo.getpGroupId(); //新的parentid
        String preInnercode = entity.getInnercode();
        // The new parent must exist; its innercode drives the decision below.
        AppGroupEntity parentEntity = this.appGroupDao.findOne(pid);
        String parentInnercode = parentEntity.getInnercode();
        // 移动到自身的下级节点下：先把其直接子级上移到原父级下，再挂到新父级下
        if (StringUtils.isNotBlank(parentInnercode) && parentInnercode.length() > preInnercode.length()) {
            // Inside its own subtree, the group's direct children are first lifted to the group's
            // former level, which also renumbers the new parent. Then only the group itself is
            // attached under that parent, because its descendants have already left.
            if (parentInnercode.substring(0, preInnercode.length()).equals(preInnercode)) {
                // Must run before handleUpdateCategoryEntity, because the new parent's innercode
                // changes during the lift.
                handleUpdateBrotherLevel(preInnercode);
                handleUpdateCategoryEntity(vo,entity);
            } else { // 不同父级，要移动的级别以及下级都要更新
                // The target lies outside the subtree, so the group moves with all of its
                // descendants.
                handleUpdateCategoryEntityAndBrother(vo,entity);
            }
        } else { // 不同父级，要移动的级别以及下级都要更新
            handleUpdateCategoryEntityAndBrother(vo,entity);
        }
    }

    /**
     * 将直接子级上移到原父级下，从最大编号开始重新编号保存
     */
    private void handleUpdateBrotherLevel(String preInnercode) {
        // The DAO call with a code and length supplies the subtree under preInnercode. Direct
        // children are the entries whose code is exactly one four-digit segment longer than the
        // moved group's code.
        List<AppGroupEntity> entities = appGroupDao.findAppGroupByInnercode(preInnercode, preInnercode.length());
        AppGroupEntity grandpaEntity = null;
        List<AppGroupEntity> brolist = Lists.newArrayList(); // 要移动节点的直接子级
        for(AppGroupEntity currentChild: entities){
            if(currentChild.getInnercode().length() == preInnercode.length()+4){
                brolist.add(currentChild);
            }
        }
        if(brolist != null && brolist.size() > 0){
            for(int k = 0; k < brolist.size(); k++){
                AppGroupEntity currentChild = brolist.get(k);
                String oldInnercode = currentChild.getInnercode();
                String superInnercode = "";
                // Dropping two segments from a child's code gives the moved group's parent code.
                // Example: "000100020003" gives "0001". An eight-character child code leaves "",
                // which is used for the root lookup below.
                if(oldInnercode.length()-8 > 0){
                    superInnercode = oldInnercode.substring(0,oldInnercode.length()-8);
                }
                grandpaEntity = appGroupDao.findAppGroupByInnercode(superInnercode);
                String maxSubInnercode = "";
                String grandpaID = "";
                String grandpaInnercode = "";
                Integer maxGroupOrder = 0;
                // No group at that code means the moved group was a root, so its children become
                // roots and take the root maxima.
                if(grandpaEntity == null){
                    maxSubInnercode = appGroupDao.getMaxInnerCode();
                    grandpaID = "";
                    grandpaInnercode = "";
                    maxGroupOrder = this.getMaxGroupOrderByPid(null);
                }else{
                    // The maximum child segment is fetched again on each pass, so each lifted
                    // child sees the codes saved for the previous ones.
                    maxSubInnercode = appGroupDao.getMaxInnerCode(grandpaEntity.getId());
                    grandpaID = grandpaEntity.getId();
                    grandpaInnercode = grandpaEntity.getInnercode();
                    maxGroupOrder = this.getMaxGroupOrderByPid(grandpaEntity.getId());
                }
                // Next free segment under the grandparent. Example: grandparent "0001" with
                // maximum "0004" gives "0005", so the lifted child becomes "00010005".
                int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
                String brotherInnercode = String.format("%04d", maxIntInnercode);
                // The child's old subtree. Entries from index 1 onward have the old child prefix
                // replaced by the new code, and the remaining suffix is kept.
                List<AppGroupEntity> childList = appGroupDao.findAppGroupByInnercode(oldInnercode, oldInnercode.length());
                for(int i = 1; i < childList.size(); i++){
                    AppGroupEntity categoryEntity = childList.get(i);
                    String curInnercode = categoryEntity.getInnercode();
                    String realInnercode = grandpaInnercode + brotherInnercode + curInnercode.substring(oldInnercode.length());
                    categoryEntity.setInnercode(realInnercode);
                }
                // save children categories
                appGroupDao.save(childList);
                // k is added to the freshly read maximum, so successive lifted children get
                // increasing orders.
                currentChild.setGroupOrder(maxGroupOrder+k+1);
                currentChild.setInnercode(grandpaInnercode + brotherInnercode);
                currentChild.setpGroupId(grandpaID);
                // save entitity
                appGroupDao.save(currentChild);
            }
        }

    }

    /**
     * 修改当前节点下移动引起级别变化
     * @param vo
     * @param entity
     */
    private void handleUpdateCategoryEntity(AppGroupTreeVO vo, AppGroupEntity entity){
        // Changes only the in-memory entity: the new pid, the next child code under the parent and
        // the next sibling order. The caller saves it. Example: parent "0002" with no children
        // gives "00020001" and order 1.
        String pid = vo.getpGroupId(); //新的parentid
        // Read after any earlier lift, so the parent's current innercode is used.
        AppGroupEntity lastEntity = appGroupDao.findOne(pid);
        String maxSubInnercode = appGroupDao.getMaxInnerCode(pid);
        Integer maxGroupOrder = this.getMaxGroupOrderByPid(pid);
        String currentInnercode = "";
        if(maxSubInnercode != null){
            int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
            maxSubInnercode = String.format("%04d", maxIntInnercode);
            currentInnercode = lastEntity.getInnercode() + maxSubInnercode;
        }else {
            currentInnercode = lastEntity.getInnercode() + "0001";
        }
        entity.setpGroupId(pid);
        entity.setInnercode(currentInnercode);
        entity.setGroupOrder(maxGroupOrder+1);
    }

    /**
     * 处理不同级别下移动
     * @param vo
     * @param entity
     */
    private void handleUpdateCategoryEntityAndBrother(AppGroupTreeVO vo, AppGroupEntity entity) {
        // Moves a group and its whole subtree. The group gets a new code under the target (or at
        // the root), and each descendant's old prefix is swapped for that new code.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        String newPid = vo.getpGroupId();
        String parentInnercode = "";
        String preInnercode = entity.getInnercode();
        // Loaded before the group's code changes, because the subtree is found through the old
        // prefix.
        List<AppGroupEntity> entities = appGroupDao.findAppGroupByInnercode(preInnercode, preInnercode.length());
        String maxSubInnercode = "";
        Integer maxGroupOrder = 0;
        //根节点
        if(StringUtils.isBlank(newPid) || entity.getId().equals(newPid)){
            newPid = null;
            maxSubInnercode = appGroupDao.getMaxInnerCode();
            maxGroupOrder = this.getMaxGroupOrderByPid(newPid);
        }else{
            AppGroupEntity parentEntity = appGroupDao.findOne(newPid);
            parentInnercode = parentEntity.getInnercode();
            maxSubInnercode = appGroupDao.getMaxInnerCode(newPid);
            maxGroupOrder = this.getMaxGroupOrderByPid(newPid);
        }

        String currentInnercode = "";
        // A null maximum means the target has no children yet, so "0001" is used. parentInnercode
        // stays "" for the root.
        if(maxSubInnercode != null){
            int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
            maxSubInnercode = String.format("%04d", maxIntInnercode);
            currentInnercode = parentInnercode + maxSubInnercode;
        }else {
            currentInnercode = parentInnercode + "0001";
        }
        entity.setInnercode(currentInnercode);
        entity.setpGroupId(newPid);
        entity.setGroupOrder(maxGroupOrder+1);

        // Example: "0001" moved under "0003" whose largest child is "0002" becomes "00030003", and
        // descendant "00010005" becomes "000300030005".
        for(int i = 1; i < entities.size(); i++){
            AppGroupEntity categoryEntity = entities.get(i);
            String endInnerCode = categoryEntity.getInnercode().substring(preInnercode.length());
            String newInnerCode = currentInnercode + endInnerCode;
            categoryEntity.setInnercode(newInnerCode);
        }
        // Saves the subtree list loaded above. appUpdateGroup saves the moved entity afterwards.
        appGroupDao.save(entities);
    }


    /**
     * 获取子级分组的最大顺序号
     */
    private Integer getMaxGroupOrderByPid(String pid) {
        // Blank pid means the root level. A null maximum, meaning no groups there, becomes 0, so
        // callers can always add 1.
        Integer maxOrderNum;
        if (StringUtils.isNotBlank(pid)) {
            maxOrderNum = this.appGroupDao.getMaxGroupOrderByPid(pid);
        } else {
            maxOrderNum = this.appGroupDao.getMaxGroupOrderOfRoot();
        }
        if (maxOrderNum == null) {
            return 0;
        }
        return maxOrderNum;
    }

    /**
     * Entities come from queryParentGroupsByIds for the current tenant and are copied into plain
     * VOs. Null or empty input returns null.
     */
    public List<AppGroupVO> getAllAppGroupByIds(List<String> appGroupIds) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        if (appGroupIds != null && appGroupIds.size() > 0) {
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(appGroupIds, tenantId);
            List<AppGroupVO> result = new ArrayList<AppGroupVO>();
            for(AppGroupEntity po: list){
                AppGroupVO vo = new AppGroupVO();
                BeanUtils.copyProperties(po, vo);
                result.add(vo);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Same query as getAllAppGroupByIds, but the entities are copied into tree VOs.
     */
    public List<AppGroupTreeVO> getParentAppGroupByIds(List<String> appGroupIds) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        if (appGroupIds != null && appGroupIds.size() > 0) {
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(appGroupIds, tenantId);
            List<AppGroupTreeVO> result = new ArrayList<AppGroupTreeVO>();
            for(AppGroupEntity po: list){
                AppGroupTreeVO vo = new AppGroupTreeVO();
                BeanUtils.copyProperties(po, vo);
                result.add(vo);
            }
            return result;
        } else {
            return null;
        }
    }

    @Override
    public List<String> getChildrenIdsByGroupIds(List<String> groupIds) {
        // The derived table turns each given group's innercode into a prefix pattern paired with
        // its tenant. Joining on LIKE and the same tenant returns the ids of the given groups and
        // all their descendants. No dr filter is applied. Null or empty input returns null.
        if (groupIds != null && groupIds.size() > 0) {
            StringBuilder sql = new StringBuilder();
            MapSqlParameterSource params =  new MapSqlParameterSource();
            // A named-parameter wrapper is created around the injected JdbcTemplate so the id list
            // expands into the IN clause.
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            sql.append("SELECT id FROM sm_app_group g2 ").
                    append(" INNER JOIN (SELECT concat(innercode, '%') innercode, tenant_id ").
                    append(" FROM sm_app_group g1 WHERE g1.id IN (:groupIds) ) t ").
                    append(" ON g2.innercode LIKE t.innercode AND g2.tenant_id = t.tenant_id");
            params.addValue("groupIds", groupIds);
            return namedParameterJdbcTemplate.queryForList(sql.toString(), params, String.class);
        }
        return null;
    }

    /**
     * 有权限查看应用的分组
     */
    @Override
    public List<AppGroupVO> getAllAppGroupNew() {
        // Returns the tenant's own groups followed by groups reached through applications granted
        // to the tenant. The two lists are appended without merging.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        //1. 租户下的分组
        List<AppGroupEntity> list = this.appGroupDao.getAllAppGroups(tenantId);
        List<AppGroupVO> result = new ArrayList<AppGroupVO>();
        for(AppGroupEntity po: list){
            AppGroupVO vo = new AppGroupVO();
            BeanUtils.copyProperties(po, vo);
            result.add(vo);
        }
        //2. 查询应用被授权的最小分组对应的各级父分组
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // The inner query finds groups holding app menus linked to the tenant in
        // sm_app_tenant_relation. The outer LIKE keeps every live group whose innercode is a
        // prefix of one of them, so those groups and all their ancestors are returned.
        sql.append(" SELECT DISTINCT o.* FROM sm_app_group o  ").
                append(" INNER JOIN ( ").
                append(" SELECT g1.innercode ").
                append(" FROM sm_app_group g1 ").
                append(" INNER JOIN sm_app_menu m ON m.category=g1.id AND m.dr=0 ").
                append(" INNER JOIN sm_app_tenant_relation r ON r.app_menu_id = m.id AND r.dr=0 AND r.tenant_id=? ").
                append(" WHERE g1.dr = 0  ").
                append("  ) t ").
                append(" WHERE o.dr=0 AND t.innercode LIKE CONCAT(o.innercode, '%') ");
        params.add(tenantId);

        // Every column of sm_app_group is selected, so the mapper reads the raw column names.
        List<AppGroupVO> vos = this.jdbcTemplate.query(sql.toString(), new RowMapper<AppGroupVO>() {
            @Override
            public AppGroupVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupVO vo = new AppGroupVO();
                vo.setId(rs.getString("id"));
                vo.setInnercode(rs.getString("innercode"));
                vo.setGroupName(rs.getString("group_name"));
                vo.setGroupCode(rs.getString("group_code"));
                vo.setGroupOrder(rs.getInt("group_order"));
                vo.setpGroupId(rs.getString("pid"));
                return vo;
            }
        }, params.toArray());
        result.addAll(vos);
        return result;
    }

    /**
     * 拖动分组顺序，并保存
     *
     * @param groupId
     * @param targetId
     */
    @Override
    @Transactional
    public void editAppGroupOrder(String targetId, String groupId, String direction) {
        // Swaps group_order between the group and its nearest sibling in the chosen direction. The
        // transaction covers both saves. Only groupId and direction feed the lookup.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("tenantId is null");
        }
        AppGroupEntity entity = appGroupDao.findOne(groupId);
        String pid = entity.getpGroupId(); // 父分组ID
        Integer groupOrderNum = entity.getGroupOrder(); // 当前分组顺序
        // 1. 根据父分组查找应被调整顺序的的最近的分组
        AppGroupTreeVO targetVO = queryChangeTargetGroupByPid(pid, direction, groupOrderNum, tenantId);

        // Spring's isEmpty(Object) is true for null, so this fires when no sibling exists in that
        // direction.
        if (org.springframework.util.StringUtils.isEmpty(targetVO)) {
            if ("up".equals(direction)) {
                throw new RuntimeException("此条数据已是第一条数据，不可上移");
            } else {
                throw new RuntimeException("此条数据已是最后一条数据，不可下移");
            }
        }

        // 置换 顺序号 目标分组
        AppGroupEntity targetEntiy = this.appGroupDao.getAppGroupById(targetVO.getId());
        targetEntiy.setGroupOrder(groupOrderNum);
        this.appGroupDao.save(targetEntiy);
        // 当前分组
        AppGroupEntity entiy = this.appGroupDao.getAppGroupById(groupId);
        entiy.setGroupOrder(targetVO.getGroupOrder());
        this.appGroupDao.save(entiy);
    }

    /**
     * Root siblings are those whose pid is null or ''. "up" takes the largest lower order, "down"
     * the smallest higher one. limit 0, 1 keeps only the nearest.
     */
    private AppGroupTreeVO queryChangeTargetGroupByPid(String pid, String direction, Integer groupOrder, String tenantId) {
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select o.id,o.group_name,o.group_order,o.tenant_id ").
                append(" from sm_app_group o ").
                append(" where o.dr=0 and o.tenant_id = ? ");
        params.add(tenantId);
        if (StringUtils.isBlank(pid)) {
            sql.append("  and ( o.pid is null or pid = '' )  ");
        } else {
            sql.append("  and pid = ?  ");
            params.add(pid);
        }
        if ("up".equals(direction)) {
            sql.append(" and o.group_order < ?  ");
            sql.append(" order by o.group_order desc  ");
        } else {
            sql.append(" and o.group_order > ?  ");
            sql.append(" order by group_order asc  ");
        }
        // Added after the optional pid so the placeholders stay in order.
        params.add(groupOrder);
        sql.append(" limit 0, 1 ");
        List<AppGroupTreeVO> vos = this.jdbcTemplate.query(sql.toString(), new RowMapper<AppGroupTreeVO>() {
            @Override
            public AppGroupTreeVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupTreeVO vo = new AppGroupTreeVO();
                vo.setId(rs.getString("id"));
                vo.setGroupOrder(rs.getInt("group_order"));
                vo.setTenantId(rs.getString("tenant_id"));
                vo.setGroupName(rs.getString("group_name"));
                return vo;
            }
        }, params.toArray());

        // Null when no sibling lies in that direction.
        return vos != null && vos.size() > 0 ? vos.get(0) : null;
    }

    /**
     * If the group belongs to the current tenant, the order is written to the group itself.
     * Otherwise it is stored in a per-tenant TenantRelationAppGroupEntity, which is updated if
     * present or created with a random UUID if not.
     */
    private void insertOrUpdateAppGroup(String groupId, String targetTenantId, Integer groupOrderNum, String tenantId) {
        // 1. 应用是当前租户的分组
        if (tenantId.equals(targetTenantId)) {
            // 置换 顺序号 目标分组
            AppGroupEntity entiy = this.appGroupDao.getAppGroupById(groupId);
            entiy.setGroupOrder(groupOrderNum);
            this.appGroupDao.save(entiy);
        } else {
            // 2. 应用不是当前租户的分组

            // a. 先查询租户下有无此应用的排序字段
            TenantRelationAppGroupEntity relationAppGroupEntity = tenantRelationAppGroupDao.queryAppGroupByGroupIdAndTenantId(groupId, tenantId);
            if (relationAppGroupEntity != null) {
                // a1. 有则更新
                relationAppGroupEntity.setGroupOrder(groupOrderNum);
            } else {
                // a2. 无则新增
                relationAppGroupEntity = new TenantRelationAppGroupEntity();
                relationAppGroupEntity.setId(UUID.randomUUID().toString());
                relationAppGroupEntity.setGroupId(groupId);
                relationAppGroupEntity.setGroupOrder(groupOrderNum);
                relationAppGroupEntity.setTenantId(tenantId);
            }
            this.tenantRelationAppGroupDao.save(relationAppGroupEntity);
        }
    }

    /**
     * Filters on id and dr only; the tenant is read back from the row, not matched.
     */
    private AppGroupTreeVO queryAppGroupByIdAndTenantId(String groupId, String tenantId) {
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select o.id, o.tenant_id AS tenantId, o.group_order AS groupOrder ").
                append(" from sm_app_group o ").
                append(" where o.dr=0 and o.id = ? ");
        params.add(groupId);
        List<AppGroupTreeVO> vos = this.jdbcTemplate.query(sql.toString(), new RowMapper<AppGroupTreeVO>() {
            @Override
            public AppGroupTreeVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupTreeVO vo = new AppGroupTreeVO();
                vo.setId(rs.getString("id"));
                vo.setGroupOrder(rs.getInt("groupOrder"));
                vo.setTenantId(rs.getString("tenantId"));
                return vo;
            }
        }, params.toArray());

        return vos != null && vos.size() > 0 ? vos.get(0) : null;
    }

    @Override
    public List<AppGroupVO> getTenantAllGroup() {
        // Lists the live groups of one tenant: the global tenant in the public cloud, otherwise
        // the caller's.
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" \ts1.id, ")
                .append(" \ts1.group_code, ")
                .append(" \ts1.group_name, ")
                .append(" \ts1.innercode, ")
                .append(" \ts1.pid, ")
                .append(" \ts1.group_order ")
                .append(" FROM ")
                .append(" \tsm_app_group s1 ")
                .append(" WHERE ")
                .append(" \ts1.dr = 0 ")
                .append(" AND s1.tenant_id = :tenantId ");

        // Read on every call, unlike isPublic.
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if ("public".equals(ccsCloudStatus)) {
            tenantId = GALNOVEX_TENANT;
        } else {
            tenantId = InvocationInfoProxy.getTenantid();
        }

        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("tenantId", tenantId);

        return new NamedParameterJdbcTemplate(jdbcTemplate).query(sql.toString(), parameterSource, new RowMapper<AppGroupVO>(){
            @Override
            public AppGroupVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupVO vo = new AppGroupVO();
                vo.setId(rs.getString("id"));
                vo.setGroupName(rs.getString("group_name"));
                vo.setGroupCode(rs.getString("group_code"));
                vo.setGroupOrder(rs.getInt("group_order"));
                vo.setpGroupId(rs.getString("pid"));
                vo.setInnercode(rs.getString("innercode"));
                return vo;
            }
        });
    }

    /**
     * A non-static inner class that serves both as a row holder and as its own RowMapper. Each
     * mapRow call returns a new instance filled from the innerCode and tenantId columns.
     */
    class RequireBO implements Serializable, RowMapper<RequireBO> {
        private static final long serialVersionUID = 7737732235065365598L;
        private String innerCode;
        private String tenantId;
        public String getInnerCode() {
            return innerCode;
        }
        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }
        public String getTenantId() {
            return tenantId;
        }
        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
        @Override
        public RequireBO mapRow(ResultSet rs, int rowNum) throws SQLException {
            RequireBO bo = new RequireBO();
            bo.setInnerCode(rs.getString("innerCode"));
            bo.setTenantId(rs.getString("tenantId"));
            return bo;
        }
    }

    /**
     * 获取租户自己的所有应用分组
     */
    public List<AppGroupVO> getAllTenantAppGroup(String tenantId ){
        // Takes the tenant from the argument instead of the context and does no global
        // substitution. With a null tenant id, the equality test matches no rows.
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" \ts1.id, ")
                .append(" \ts1.group_code, ")
                .append(" \ts1.group_name, ")
                .append(" \ts1.innercode, ")
                .append(" \ts1.pid, ")
                .append(" \ts1.group_order  group_order ")
                .append(" FROM ")
                .append(" \tsm_app_group s1 ")
                .append(" WHERE ")
                .append(" \ts1.dr = 0 ")
                .append(" AND s1.tenant_id = :tenantId ");
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("tenantId", tenantId);
        return new NamedParameterJdbcTemplate(jdbcTemplate).query(sql.toString(), parameterSource, new RowMapper<AppGroupVO>(){
            @Override
            public AppGroupVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupVO vo = new AppGroupVO();
                vo.setId(rs.getString("id"));
                vo.setGroupName(rs.getString("group_name"));
                vo.setGroupCode(rs.getString("group_code"));
                vo.setGroupOrder(rs.getInt("group_order"));
                vo.setpGroupId(rs.getString("pid"));
                vo.setInnercode(rs.getString("innercode"));
                return vo;
            }
        });
    }

    /**
     * In the public cloud, a caller other than the global tenant gets groups from its purchased
     * combos. Every other caller goes through the search-based tree with the map's searchText.
     */
    @Override
    public List<AppGroupTreeVO> getAllByProperties(Map<String, Object> param) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if ("public".equals(ccsCloudStatus)) {
            if (!GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())) { //global门户 所有分组均可查看
                tenantId = GALNOVEX_TENANT;
                return getTenantComboAppGroups(tenantId, param);
            }
        }
        return getAllAppGroupTree(null != param.get("searchText") ? param.get("searchText").toString():null);
    }

    /**
     * Selects groups holding app menus in combos the caller has bought whose end_time has not
     * passed. The tenantId argument is used only to load the final groups.
     */
    public List<AppGroupTreeVO> getTenantComboAppGroups(String tenantId, Map<String, Object> param) {
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        sql.append(" select o.id id,o.innercode innercode,o.tenant_id tenant_id from sm_app_group o")
                .append(" inner join sm_app_menu a on o.id = a.category and a.dr = 0")
                .append(" inner join om_combo_app_relation b on a.id = b.appmenu_id and b.dr = 0")
                .append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id")
                .append(" where c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')")
                .append(" and o.dr = 0");
        params.add(InvocationInfoProxy.getTenantid());
        String searchText = (String)param.get("searchText");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and ( o.group_code like concat('%', ?, '%') or o.group_name like concat('%', ?, '%') ) ");
            params.add(searchText);
            params.add(searchText);
        }
        // Descending innercode order places descendants before their ancestors.
        sql.append(" group by o.innercode order by o.innercode desc");
        List<Map<String, Object>> bos = this.jdbcTemplate.queryForList(sql.toString(), params.toArray());
        if (CollectionUtils.isNotEmpty(bos)) {
            String preInnerCode = bos.get(0).get("innercode").toString();
            groupIds.add(bos.get(0).get("id").toString());
            if (bos.size() > 1) {
                for (int i = 1; i < bos.size(); i++) {
                    String innerCode = bos.get(i).get("innercode").toString();
                    // A code is kept only if it is not a substring of the last kept code, so the
                    // deepest matches survive and their ancestors are dropped. Example:
                    // "00030001", "0003", "0002" keeps "00030001" and "0002". indexOf matches
                    // anywhere in the string, not only at the start.
                    if (preInnerCode.indexOf(innerCode) == -1) {
                        preInnerCode = innerCode;
                        groupIds.add(bos.get(i).get("id").toString());
                    }
                }
            }
        }
        List<AppGroupTreeVO> result = new ArrayList<AppGroupTreeVO>();
        if (CollectionUtils.isNotEmpty(groupIds)) {
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(groupIds, tenantId);
            for(AppGroupEntity po: list){
                AppGroupTreeVO vo = new AppGroupTreeVO();
                BeanUtils.copyProperties(po, vo);
                result.add(vo);
            }
        }
        return result;
    }

    @Override
    public List<AppGroupTreeVO> getAllBillTypeAppGroupTree(Map<String, Object> paramMap) {
        // paramMap is not read. In the public cloud, a non-global caller gets groups from its
        // purchased, unexpired combos; otherwise the caller's own groups are used. Either way only
        // groups holding app menus with a billtype_id count.
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        String tenantId = InvocationInfoProxy.getTenantid();
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        sql.append(" SELECT o.id id,o.innercode innercode,o.tenant_id tenant_id FROM sm_app_group o")
                .append(" INNER JOIN sm_app_menu a ON o.id = a.category AND a.dr = 0");
        if ("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(tenantId)) { //global门户 所有分组均可查看
            sql.append(" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0 ")
                    .append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id")
                    .append(" WHERE c.buyer_id = ? AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
        } else {
            sql.append(" WHERE o.tenant_id = ?");
        }
        sql.append(" AND o.dr = 0 AND a.billtype_id is not null")
                .append(" GROUP BY o.innercode ORDER BY o.innercode DESC");
        // Each branch has exactly one placeholder, the caller's tenant, so one parameter serves
        // both.
        params.add(tenantId);
        List<Map<String, Object>> bos = this.jdbcTemplate.queryForList(sql.toString(), params.toArray());
        if (CollectionUtils.isNotEmpty(bos)) {
            String preInnerCode = bos.get(0).get("innercode").toString();
            groupIds.add(bos.get(0).get("id").toString());
            if (bos.size() > 1) {
                for (int i = 1; i < bos.size(); i++) {
                    String innerCode = bos.get(i).get("innercode").toString();
                    // Same deepest-match reduction as getTenantComboAppGroups.
                    if (preInnerCode.indexOf(innerCode) == -1) {
                        preInnerCode = innerCode;
                        groupIds.add(bos.get(i).get("id").toString());
                    }
                }
            }
        }
        List<AppGroupTreeVO> result = new ArrayList<AppGroupTreeVO>();
        if (CollectionUtils.isNotEmpty(groupIds)) {
            // The final load uses the caller's tenant even in the combo branch.
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(groupIds, tenantId);
            for(AppGroupEntity po: list){
                AppGroupTreeVO vo = new AppGroupTreeVO();
                BeanUtils.copyProperties(po, vo);
                result.add(vo);
            }
        }
        return result;
    }

    @Override
    public List<AppGroupTreeVO> getPermissionAppGroupTree(Map<String, Object> paramMap) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if ("public".equals(ccsCloudStatus)) {
            if (!GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())) { //global门户 所有分组均可查看
                tenantId = GALNOVEX_TENANT;
                // Writes tenantId into the caller's map, which getAuthTenantComboAppGroups then
                // reads as the buyer id.
                paramMap.put("tenantId", tenantId);
                return getAuthTenantComboAppGroups(paramMap);
            }
        }
        return getAllAuthAppGroupTree(paramMap);
    }

    private List<AppGroupTreeVO> getAllAuthAppGroupTree(Map<String, Object> paramMap) {
        // Selects groups granted to the given roles with relation type 0, reduces them to the
        // deepest matches, and then prunes the loaded groups by depth.
        String tenantId = InvocationInfoProxy.getTenantid();
        // 如果为公有云是global门户，开放所有分组
        if ("public".equals(isPublic)) {
            tenantId = GALNOVEX_TENANT;
        }

        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        Map<String,Integer> innerCodeLength = new HashMap<>();
        Map<String,Object> paramsMap=new HashMap<>();
        sql.append(" select o.id id,o.innercode innercode,o.tenant_id tenant_id from sm_app_group o")
                .append(" inner join sm_rolelevel_app_relation srar ON srar.app_group_id = o.id AND srar.dr = 0  and srar.type = 0 AND srar.role_id in (:roleIds) ")
                .append(" where o.dr = 0");
        paramsMap.put("roleIds",(Set)paramMap.get("roleIds"));
        String searchText = (String)paramMap.get("searchText");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and ( o.group_code like concat('%', :searchText, '%') or o.group_name like concat('%', :searchText, '%') ) ");
        }
        sql.append(" group by o.innercode order by o.innercode desc");
        NamedParameterJdbcTemplate namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // Named parameters are bound from the caller's paramMap, so its roleIds and searchText
        // entries supply :roleIds and :searchText.
        List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sql.toString(), paramMap);
        if (CollectionUtils.isNotEmpty(bos)) {
            String preInnerCode = bos.get(0).get("innercode").toString();
            groupIds.add(bos.get(0).get("id").toString());
            // Maps each top-level four-character segment to the code length minus 4 of the
            // shallowest match under it. Example: matches "000100020003" and "00010002" leave
            // "0001" mapped to 4.
            innerCodeLength.put(preInnerCode.substring(0, 4), preInnerCode.length()-4);
            String fourLenthCode = null;
            if (bos.size() > 1) {
                for (int i = 1; i < bos.size(); i++) {
                    String innerCode = bos.get(i).get("innercode").toString();
                    fourLenthCode = innerCode.substring(0, 4);
                    // Keep the minimum for each top-level segment.
                    if (null == innerCodeLength.get(fourLenthCode) || (innerCode.length() - 4) < innerCodeLength
                            .get(fourLenthCode)) {
                        innerCodeLength.put(fourLenthCode, innerCode.length() - 4);
                    }
                    if (preInnerCode.indexOf(innerCode) == -1) {
                        preInnerCode = innerCode;
                        groupIds.add(bos.get(i).get("id").toString());
                    }
                }
            }
        }
        List<AppGroupTreeVO> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(groupIds)) {
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(groupIds, tenantId);
            for(AppGroupEntity po: list){
                // A loaded group is kept when its innercode is at least as long as the stored
                // value. With 4, root "0001" stays. With 8, "0001" is dropped and "00010002"
                // stays, so only one ancestor level above the shallowest match is kept.
                if (!(innerCodeLength.get(po.getInnercode().substring(0, 4)) > po.getInnercode().length())) {
                    AppGroupTreeVO vo = new AppGroupTreeVO();
                    BeanUtils.copyProperties(po, vo);
                    result.add(vo);
                }
            }
        }
        return result;
    }


    /**
     * Same as getAllAuthAppGroupTree, with an extra join through combos bought by the map's
     * tenantId, bound as :buyerId, that have not expired. Here the named parameters come from the
     * locally built map.
     */
    private List<AppGroupTreeVO> getAuthTenantComboAppGroups(Map<String, Object> paramMap) {
        StringBuilder sql = new StringBuilder();
        List<String> groupIds = new ArrayList<>();
        Map<String ,Integer> innerCodeLength = new HashMap<>();
        Map<String,Object> paramsMap=new HashMap<>();
        // The map must contain tenantId, which getPermissionAppGroupTree puts there.
        String tenantId = paramMap.get("tenantId").toString();
        sql.append(" select o.id id,o.innercode innercode,o.tenant_id tenant_id from sm_app_group o")
                .append(" inner join sm_app_menu a on o.id = a.category and a.dr = 0")
                .append(" inner join om_combo_app_relation b on a.id = b.appmenu_id and b.dr = 0")
                .append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id")
                .append(" inner join sm_rolelevel_app_relation srar ON srar.app_group_id = o.id AND srar.dr = 0 " +
                        " and srar.type = 0 AND srar.role_id in (:roleIds) ")
                .append(" where c.buyer_id = :buyerId and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')")
                .append(" and o.dr = 0");
        paramsMap.put("roleIds",(Set)paramMap.get("roleIds"));
        paramsMap.put("buyerId",tenantId);
        String searchText = (String)paramMap.get("searchText");
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and ( o.group_code like concat('%', :searchText, '%')")
                    .append(" or o.group_name like concat('%', :searchText, '%') ) ");
            paramsMap.put("searchText", searchText);
        }
        sql.append(" group by o.innercode order by o.innercode desc");
        List<Map<String, Object>> bos = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.toString(), paramsMap);
        if (CollectionUtils.isNotEmpty(bos)) {
            String preInnerCode = bos.get(0).get("innercode").toString();
            groupIds.add(bos.get(0).get("id").toString());
            innerCodeLength.put(preInnerCode.substring(0, 4), preInnerCode.length()-4);
            if (bos.size() > 1) {
                String fourLenthCode = null;
                for (int i = 1; i < bos.size(); i++) {
                    String innerCode = bos.get(i).get("innercode").toString();
                    fourLenthCode = innerCode.substring(0, 4);
                    if (null == innerCodeLength.get(fourLenthCode) || (innerCode.length() - 4) < innerCodeLength
                            .get(fourLenthCode)) {
                        innerCodeLength.put(fourLenthCode, innerCode.length() - 4);
                    }
                    if (preInnerCode.indexOf(innerCode) == -1) {
                        preInnerCode = innerCode;
                        groupIds.add(bos.get(i).get("id").toString());
                    }
                }
            }
        }
        List<AppGroupTreeVO> result = new ArrayList<AppGroupTreeVO>();
        if (CollectionUtils.isNotEmpty(groupIds)) {
            List<AppGroupEntity> list = this.appGroupDao.queryParentGroupsByIds(groupIds, tenantId);
            for(AppGroupEntity po: list){
                // Same depth pruning as getAllAuthAppGroupTree.
                if (!(innerCodeLength.get(po.getInnercode().substring(0, 4)) > po.getInnercode().length())) {
                    AppGroupTreeVO vo = new AppGroupTreeVO();
                    BeanUtils.copyProperties(po, vo);
                    result.add(vo);
                }
            }
        }
        return result;
    }

    @Override
    public List<AppGroupTreeVO> getAllTopAppGroupTree(String searchText) {
        // Returns only the tenant's root groups (pid IS NULL, so an empty-string pid does not
        // count), optionally filtered by code or name.
        String tenantId = InvocationInfoProxy.getTenantid();
        // 如果为公有云是global门户，开放所有分组
        if ("public".equals(isPublic)) {
            tenantId = GALNOVEX_TENANT;
        }
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select o.id, o.group_code groupCode,o.group_name groupName,o.pid pGroupId,  ").
                append(" o.group_order groupOrder,o.innercode,a.group_name pGroupName,o.tenant_id tenantId ").
                append(" from sm_app_group o  ").
                append(" left join sm_app_group a on o.pid = a.id ").
                append(" where o.dr=0 and o.tenant_id = ? AND o.pid is null ");
        params.add(tenantId);
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and ( o.group_code like concat('%', ?, '%') or o.group_name like concat('%', ?, '%') ) ");
            params.add(searchText);
            params.add(searchText);
        }
        // group_code breaks ties between equal orders.
        sql.append(" order by o.group_order asc, o.group_code ");
        return this.jdbcTemplate.query(sql.toString(), new AppGroupTreeVO(), params.toArray());
    }

    @Override
    public List<AppGroupVO> queryByAppMenuIds(Collection<String> appMenuIds) {
        // Returns the distinct groups that serve as categories of the given app menus, with both
        // menus and groups in the caller's tenant. Empty input returns an empty list.
        List<AppGroupVO> appGroups = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(appMenuIds)) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT DISTINCT ")
                    .append(" \tg.id, ")
                    .append(" \tg.group_code, ")
                    .append(" \tg.group_name, ")
                    .append(" \tg.innercode  ")
                    .append(" FROM ")
                    .append(" \tsm_app_menu app, ")
                    .append(" \tsm_app_group g  ")
                    .append(" WHERE ")
                    .append(" \tapp.category = g.id  ")
                    .append(" \tAND app.dr = 0  ")
                    .append(" \tAND app.tenant_id = :tenantId  ")
                    .append(" \tAND g.dr = 0  ")
                    .append(" \tAND g.tenant_id = :tenantId ")
                    .append(" AND app.id in (:appMenuIds) ");
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);

            MapSqlParameterSource params = new MapSqlParameterSource();
            // :tenantId appears twice in the SQL but is bound once; the named template substitutes
            // it at both places.
            params.addValue("tenantId", InvocationInfoProxy.getTenantid());
            params.addValue("appMenuIds", appMenuIds);
            appGroups = namedParameterJdbcTemplate.query(sql.toString(), params, (rs, rowNum) -> {
                AppGroupVO vo = new AppGroupVO();
                vo.setId(rs.getString("id"));
                vo.setGroupCode(rs.getString("group_code"));
                vo.setGroupName(rs.getString("group_name"));
                vo.setInnercode(rs.getString("innercode"));
                return vo;
            });
        }
        return appGroups;
    }
}
