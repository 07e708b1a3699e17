/*
 * Manages management roles (stored with category 2) and the power roles each one links to, and
 * answers role lookups for the current tenant. Writes go through the JPA repositories: save stores
 * the role and then replaces its link rows, and delete removes the role and its links. Reads mix
 * repository queries, a RoleSpecification for filtered paging, and hand-written SQL through
 * JdbcTemplate over sm_role and pub_tenant_user_mgr_role. The tenant id, and for the paged query
 * the user id, are read from InvocationInfoProxy, so callers need a request context; several
 * lookups throw when the tenant id is absent.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.role.entity.RoleEntity;
import com.dorrolin.icop.permission.role.entity.RoleMgrPowerEntity;
import com.dorrolin.icop.permission.role.repository.RoleDao;
import com.dorrolin.icop.permission.role.repository.RoleMgrPowerDao;
import com.dorrolin.icop.permission.role.service.IRoleMgrPowerService;
import com.dorrolin.icop.permission.role.vo.RoleMgrPowerVO;
import com.dorrolin.icop.permission.role.vo.RoleMgrVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 权限项角色
 */
@Transactional
@Service("roleMgrPowerService")
public class RoleMgrPowerServiceImpl implements IRoleMgrPowerService {

    /**
     * Link rows that pair a role id with a power role id; save rewrites them, and the find and
     * delete methods read or clear them by role id.
     */
    @Autowired
    private RoleMgrPowerDao dao;
    @Autowired
    private RoleDao roleDao;
    /**
     * Runs the queries that filter or join sm_role with plain SQL instead of going through the
     * repositories.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Consulted only to fill in the company name on a role fetched by id.
     */
    @Autowired
    private ICompanyService companyService;

    /**
     * Saves the role with category forced to 2, then replaces its links so the stored set equals
     * vo.getRolePowerIds(); that list must be non-null. The delete and the inserts share one
     * transaction. Example: ids [a, b] for a role that had [c] ends with rows (role, a) and (role,
     * b).
     */
    @Override
    @Transactional
    public RoleMgrVO save(RoleMgrVO vo) {
        RoleEntity r = new RoleEntity();
        BeanUtils.copyProperties(vo, r);
        r.setCategory(2);
        // Reassigned because the returned entity carries the id generated on insert, and the link
        // rows below need that id.
        r = roleDao.save(r);
        //保存项目权限项
        //先删除之前配置的所有权限项
        dao.delRoleMgrPowerByRoleID(r.getId());
        // Adds one link row per listed id, in list order.
        for (int i = 0; i < vo.getRolePowerIds().size(); i++) {
            RoleMgrPowerEntity e = new RoleMgrPowerEntity();
            e.setRoleId(r.getId());
            e.setPowerRoleId(vo.getRolePowerIds().get(i));
            dao.save(e);
        }

        // Copies the saved state, including the new id, back onto the VO so the caller sees what
        // was stored.
        BeanUtils.copyProperties(r, vo);
        return vo;
    }

    /**
     * Removes the role record itself, then every link row that names it as the owning role.
     */
    @Override
    public void delRoleMgrPowerByRoleID(String roleId) {
        //删除本体
        roleDao.deleteRoleById(roleId);
        //删除所有关联权限项
        dao.delRoleMgrPowerByRoleID(roleId);
    }


    /**
     * Converts the link rows of one role into VOs, one per row, in the order the repository
     * returns them.
     */
    @Override
    public List<RoleMgrPowerVO> findRoleMgrPowerByRoleID(String roleId) {
        List<RoleMgrPowerEntity> es = dao.findRoleMgrPowerByRoleID(roleId);
        List<RoleMgrPowerVO> vos = new ArrayList<RoleMgrPowerVO>();
        for (RoleMgrPowerEntity e : es) {
            RoleMgrPowerVO r = new RoleMgrPowerVO();
            BeanUtils.copyProperties(e, r);
            vos.add(r);
        }
        return vos;
    }

    /**
     * Searches roles by name inside the current tenant and returns only the first match, or null
     * when there is none; several roles with the same name still yield a single result.
     */
    @Override
    public RoleMgrVO findRoleMgrByRoleName(String roleName) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleEntity> r = roleDao.findRolesByName(roleName, tenantId);
        if (r == null || r.size() <= 0) {
            return null;
        }
        RoleMgrVO vo = new RoleMgrVO();
        BeanUtils.copyProperties(r.get(0), vo);
        return vo;
    }

    /**
     * Reads an undeleted role (dr = 0) by id with plain SQL and adds its company name. Returns
     * null when no row matches, and also for a blank id, in which case no query is run.
     */
    @Override
    public RoleMgrVO findRoleMgrByRoleID(String roleId) {
        RoleMgrVO roleMgrVO = null;
        if (StringUtils.isNotBlank(roleId)) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	sr.id, ")
                    .append(" 	sr.role_name, ")
                    .append(" 	sr.role_code, ")
                    .append(" 	sr.role_type, ")
                    .append(" 	sr.creationtime, ")
                    .append(" 	sr.lastmodifiedtime, ")
                    .append(" 	sr.dr, ")
                    .append(" 	sr.role_property, ")
                    .append(" 	sr.instruction, ")
                    .append(" 	sr.supplier, ")
                    .append(" 	sr.role_category, ")
                    .append(" 	sr.company_id, ")
                    .append(" 	sr.dictionary_id, ")
                    .append(" 	sr.tenant_id, ")
                    .append(" 	sr.system_id, ")
                    .append(" 	sr.source_id ")
                    .append(" FROM ")
                    .append(" 	sm_role sr ")
                    .append(" WHERE ")
                    .append(" 	sr.id = ? ")
                    .append(" AND sr.dr = 0 ");
            List<RoleMgrVO> roleMgrVOs = jdbcTemplate.query(sql.toString(), new RowMapper<RoleMgrVO>() {

                @Override
                public RoleMgrVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    RoleMgrVO vo = new RoleMgrVO();
                    vo.setId(rs.getString("id"));
                    vo.setRoleName(rs.getString("role_name"));
                    vo.setRoleCode(rs.getString("role_code"));
                    vo.setRoleType(rs.getString("role_type"));
                    vo.setCreationTimestamp(rs.getTimestamp("creationtime"));
                    vo.setRoleProperty(rs.getString("role_property"));
                    vo.setInstruction(rs.getString("instruction"));
                    vo.setSupplier(rs.getString("supplier"));
                    vo.setCompanyId(rs.getString("company_id"));
                    vo.setDictionaryId(rs.getString("dictionary_id"));
                    vo.setSystemId(rs.getString("system_id"));
                    return vo;
                }

            }, roleId);
            // Only the first returned row is used.
            if (!roleMgrVOs.isEmpty()) {
                roleMgrVO = roleMgrVOs.get(0);
                // The company name is looked up only when the role has a non-blank company id, and
                // it stays unset if the company service returns null.
                if (roleMgrVO != null && StringUtils.isNotBlank(roleMgrVO.getCompanyId())) {
                    CompanyVO company = companyService.getCompany(roleMgrVO.getCompanyId());
                    if (company != null) {
                        roleMgrVO.setCompanyName(company.getCompanyName());
                    }
                }
            }
        }
        return roleMgrVO;
    }

    /**
     * 根据角色id查询权限项对应集团、项目内业务角色
     *
     * @param roleId
     * @return
     */
    @Override
    public List<RoleMgrVO> findPowerRoleMgrByRoleId(String roleId) {
        // Fails when no tenant is bound; otherwise every role the repository returns for roleId in
        // this tenant is copied one-for-one into a VO.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleEntity> re = roleDao.getPowerRolesByRoleId(roleId, tenantId);
        List<RoleMgrVO> vos = new ArrayList<RoleMgrVO>();
        for (RoleEntity r : re) {
            RoleMgrVO v = new RoleMgrVO();
            BeanUtils.copyProperties(r, v);
            vos.add(v);
        }
        return vos;
    }

    /**
     * 查询所有角色
     */
    @Override
    public List<RoleMgrVO> findRolesAll() {
        // Fails fast when no tenant is bound, then copies every role the repository returns for
        // the tenant into a VO.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleEntity> re = roleDao.getRolesAll(tenantId);
        List<RoleMgrVO> vos = new ArrayList<RoleMgrVO>();
        for (RoleEntity e : re) {
            RoleMgrVO vo = new RoleMgrVO();
            BeanUtils.copyProperties(e, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Counts the company's roles whose name or code contains param, with cate as the category
     * filter (null or 0 disables it). The tenant and dr = 0 filters come from the specification
     * itself.
     */
    public long count(String companyId, String param, Integer cate) {
        RoleSpecification spec = new RoleSpecification(param, cate);
        spec.setCompanyId(companyId);
        return roleDao.count(spec);
    }

    /**
     * 根据companyId查询出该项目下的所有角色
     *
     * @param companyId
     * @param param
     * @param pageRequest
     * @return
     */
    @Override
    public Page<RoleMgrVO> findRolesPage(String companyId, String param, PageRequest pageRequest) {
        // Takes one of two paths. If the login user is linked to roles in this company, the page
        // comes from those roles via SQL, and param is not applied. Otherwise the page holds the
        // company's category-2 roles matching param, via RoleSpecification. The total returned
        // always belongs to the path taken.
        List<RoleMgrVO> list = new ArrayList<>();
        String loginUserId = InvocationInfoProxy.getUserid();

        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" count(*) ")
                .append(" FROM ")
                .append(" 	pub_tenant_user_mgr_role urole, ")
                .append(" 	sm_role r ")
                .append(" WHERE ")
                .append(" 	urole.user_id = ? ")
                .append(" AND urole.role_id = r.id ")
                .append(" AND r.dr = '0' ")
                .append(" AND r.company_id= ?");
        // Counts undeleted roles in the company that the current user is linked to. This count
        // chooses the path and is the page total on the first path.
        Long total = jdbcTemplate.queryForObject(sql.toString(), Long.class, new Object[]{loginUserId, companyId});

        // Zero-based offset: page 2 with size 10 gives 20, so LIMIT 20, 10 returns rows 21 to 30.
        int start = pageRequest.getPageNumber() * pageRequest.getPageSize();  //限制语句的起始位置
        if (total > 0) {
            // Reuses the builder for the data query, keeping the same filters as the count so that
            // total and rows agree.
            sql.delete(0, sql.length());
            sql.append(" SELECT ")
                    .append(" 	r.id, ")
                    .append(" 	r.role_code, ")
                    .append(" 	r.role_name ")
                    .append(" FROM ")
                    .append(" 	pub_tenant_user_mgr_role urole, ")
                    .append(" 	sm_role r ")
                    .append(" WHERE ")
                    .append(" 	urole.user_id = ? ")
                    .append(" AND urole.role_id = r.id ")
                    .append(" AND r.dr = '0' ")
                    .append(" AND r.company_id= ?")
                    .append(" LIMIT ?, ?");
            // LIMIT ?, ? takes the offset and then the row count, bound from start and the page
            // size. The query has no ORDER BY, so rows come in whatever order the database
            // returns.
            list = jdbcTemplate.query(
                    sql.toString(),
                    new RowMapper<RoleMgrVO>() {
                        @Override
                        public RoleMgrVO mapRow(
                                ResultSet rs, int rowNum)
                                throws SQLException {
                            RoleMgrVO roleMgrVO = new RoleMgrVO();
                            roleMgrVO.setId(rs.getString("id"));
                            roleMgrVO.setRoleCode(rs.getString("role_code"));
                            roleMgrVO.setRoleName(rs.getString("role_name"));
                            return roleMgrVO;
                        }
                    }, new Object[]{loginUserId, companyId, start, pageRequest.getPageSize()});
        } else {
            //管理员查询全部，授权查询项目业务权限项
            RoleSpecification spec = new RoleSpecification(param, 2);
            // Restricts the fallback to the requested company; the specification adds the tenant
            // and dr filters and sorts newest first.
            spec.setCompanyId(companyId);

            Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
            for (RoleEntity entity : page) {
                RoleMgrVO roleVO = new RoleMgrVO();
                BeanUtils.copyProperties(entity, roleVO);
                list.add(roleVO);
            }
            // Replaces the zero count with the repository's own total, so the page metadata
            // describes the fallback query.
            total = page.getTotalElements();
        }
        return new PageImpl<>(list, pageRequest, total);
    }

    /**
     * 根据userId查询出该人可拥有的权限项、如果为空则查询出所有的权限项
     *
     * @param userId
     * @return
     */
    @Override
    public List<RoleMgrVO> findRolesMgr(String userId) {
        // A null userId lists the tenant's management roles through getRolesMgr. Any other value,
        // even an empty string, goes to the per-user lookup.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleEntity> re = new ArrayList<>();
        if (userId == null) {
            re = roleDao.getRolesMgr(tenantId);
        } else {
            re = roleDao.findRolesByUserId(userId, tenantId);
        }
        List<RoleMgrVO> vos = new ArrayList<RoleMgrVO>();
        for (RoleEntity e : re) {
            RoleMgrVO vo = new RoleMgrVO();
            BeanUtils.copyProperties(e, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * 根据项目id查询该项目下的角色
     *
     * @param companyId
     * @param roleProperty
     * @param searchText
     * @return
     */
    @Override
    public List<RoleMgrVO> findRolesAllByCompanyId(String companyId, String roleProperty, String searchText) {
        // Placeholders are bound by position, so values must be added in the same order that the
        // SQL fragments append their ?.
        List<Object> params = new ArrayList<>();
        params.add(InvocationInfoProxy.getTenantid());
        params.add(companyId);
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" 	* ")
                .append(" FROM ")
                .append(" 	sm_role sr ")
                .append(" WHERE ")
                .append(" 	sr.dr = 0 ")
                .append(" AND   ")
                .append(" 	sr.role_category = 1 ")
                .append(" AND sr.tenant_id=?	 ")
                .append(" AND sr.company_id =? ");
        // Each optional filter is appended only when its value is non-blank.
        if (StringUtils.isNotBlank(roleProperty)) {
            sql.append(" AND role_property = ? ");
            params.add(roleProperty);
        }
        // searchText fills both LIKE placeholders, so it is added twice. Example: with
        // roleProperty blank and searchText "ab", params are [tenant, company, "ab", "ab"], and
        // roles whose name or code contains ab match.
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND ( ")
                    .append(" role_name like concat('%', ?, '%') ")
                    .append(" OR role_code like concat('%', ?, '%') ")
                    .append(" ) ");
            params.add(searchText);
            params.add(searchText);
        }
        sql.append(" ORDER BY ")
                .append(" 	sr.role_type ");

        // Maps only id, name and code into each VO; rows come back ordered by role_type.
        return jdbcTemplate.query(sql.toString(), new RowMapper<RoleMgrVO>() {
            @Override
            public RoleMgrVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                RoleMgrVO vo = new RoleMgrVO();
                vo.setId(rs.getString("id"));
                vo.setRoleName(rs.getString("role_name"));
                vo.setRoleCode(rs.getString("role_code"));
                return vo;
            }
        }, params.toArray());
    }

}
