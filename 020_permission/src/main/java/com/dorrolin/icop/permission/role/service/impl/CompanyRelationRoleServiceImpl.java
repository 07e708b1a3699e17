/*
 * Manages which companies or party organizations a role is granted to, and finds a user's roles
 * from the companies above and at the user's own company. Listing builds named-parameter SQL, then
 * adds to each row a full name path and a code fetched from the company service when orgType is
 * "9001" or from the party-org service otherwise, cached per company id. Tenant and user ids come
 * from InvocationInfoProxy, and methods that need them throw a RuntimeException when they are
 * null.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.role.entity.CompanyRelationRoleEntity;
import com.dorrolin.icop.permission.role.repository.CompanyRelationRoleDao;
import com.dorrolin.icop.permission.role.service.ICompanyRelationRoleService;
import com.dorrolin.icop.permission.role.vo.CompanyRelationRoleVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service("companyRelationRoleService")
public class CompanyRelationRoleServiceImpl implements ICompanyRelationRoleService {

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private IPartyOrgService partyOrgService;

    @Autowired
    private CompanyRelationRoleDao dao;

    @Override
    public List<CompanyRelationRoleVO> getPageCompanyRelationRole(String roleId,
                                                                  String orgType, String param) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // Wrapping the shared JdbcTemplate lets the :companyIds list expand into an in-list.
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource params = new MapSqlParameterSource();
        sql.append(" select o.id as id, o.company_id as companyId, o.company_property as companyProperty, ").
                append(" o.auth_time as authTime, user.user_name as userName ").
                append(" from sm_role_company_relation o ").
                append(" left join pub_tenant_user user on user.user_id = o.user_id ").
                append(" where o.dr=0 and o.tenant_id = :tenantId and o.role_id = :roleId ");
        params.addValue("tenantId", tenantId);
        params.addValue("roleId", roleId);

        //单据搜索
        if (StringUtils.isNotBlank(param)) {
            // The parenthesis opened here closes after the optional company clause, so the
            // user-name match and the company match are OR-ed with each other while the tenant,
            // role and dr conditions still apply to both.
            sql.append(" and (user.user_name like concat('%', :param, '%') ");
            params.addValue("param", param);
            List<String> companyIds = null;
            // "9001" searches companies and "8001" searches party organizations; any other orgType
            // leaves only the user-name match.
            if ("9001".equals(orgType)) {
                companyIds = companyService.queryAllCompanyIdsBySearchText(param);
            } else if ("8001".equals(orgType)) {
                companyIds = partyOrgService.queryAllOrgIdsBySearchText(param);
            }
            // The company clause is added only for a non-empty id list, so no empty in-list is
            // produced.
            if (companyIds != null && companyIds.size() > 0) {
                sql.append("  or o.company_id in (:companyIds) ");
                params.addValue("companyIds", companyIds);
            }
            sql.append(" ) ");
        }

        // The VO instance serves as the row mapper for the named query.
        List<CompanyRelationRoleVO> vos = namedParameterJdbcTemplate.query(sql.toString(),params,new CompanyRelationRoleVO());
        //检索公司或机构名称字符串(eg:1->0->)
        Map<String, String> nameCache = new HashMap<String, String>();
        //检查公司或机构编码字符串
        Map<String, String> codeCache = new HashMap<String, String>();
        if(vos!=null && vos.size()>0){
        	for(CompanyRelationRoleVO vo : vos){
        		if(StringUtils.isNotBlank(vo.getCompanyId())){	
        	        String fullCompanyName = nameCache.get(vo.getCompanyId());
        	        String fullCompanyCode = codeCache.get(vo.getCompanyId());
        	        //结果集中包含若干节点，只需对第一个查询完，获取到的值填充到剩余节点即可
        			if(null != fullCompanyName && null != fullCompanyCode) {
        				vo.setCompanyName(fullCompanyName);
        				vo.setCompanyCode(fullCompanyCode);
        				continue;
        			}
	        		List<CompanyVO> companyVOs = null;
	        		List<PartyOrgTreeVO> partyOrgs = null;
	        		// Unlike the search branch above, every orgType other than "9001" is treated
	        		// as a party organization here.
	        		if ("9001".equals(orgType)) {
	        			companyVOs = companyService.queryAllParents(vo.getCompanyId());
	        		} else { 
	        			partyOrgs = partyOrgService.getParentById(vo.getCompanyId());
	        		} 
	        		String companyStr = "";
	        		String companyCode = "";
	        		if ("9001".equals(orgType)) {
		                //获取公司全路径
		                CompanyVO companyVO = null;
		                int size = companyVOs.size();
		                // Each ancestor contributes its short name, or its full name when the
		                // short name is empty, followed by "->"; e.g. ancestors A and B give
		                // "A->B->".
		                for(int i=0; i<size; i++) {
		                	companyVO = companyVOs.get(i);
		                    companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() 
		                    		: companyVO.getCompanyShName()) + "->";
		                }
		                // The code is taken from the first element of the returned list.
		                companyCode = companyVOs.get(0).getCompanyCode();
	        		} else {
	        			companyStr = getPartyOrgNamePath(partyOrgs);
	        			companyCode = partyOrgs.get(0).getCode();
	        		}
	                // Strips the trailing "->" only when the path has one; e.g. "A->B->" becomes
	                // "A->B".
	                if (companyStr.indexOf(">") > -1) {
	                	companyStr = companyStr.substring(0 , companyStr.length()-2);
	                }
	                nameCache.put(vo.getCompanyId(), companyStr);
	                codeCache.put(vo.getCompanyId(), companyCode);
	                vo.setCompanyName(companyStr);
	                vo.setCompanyCode(companyCode);
        		}
        	}               
        }
        return vos;
    }

    /**
     * 新增一条记录
     */
    public void saveCompanyRelationRole(CompanyRelationRoleVO vo) {
        // tenantId is only checked here; the entity receives no tenant field.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new RuntimeException("UserId is null");
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        CompanyRelationRoleEntity entity = new CompanyRelationRoleEntity();
        entity.setRoleId(vo.getRoleId());
        entity.setCompanyId(vo.getCompanyId());
        entity.setUserId(userId);
        // authTime is stored as a yyyy-MM-dd string for today, and companyProperty starts at 0 for
        // a single saved company.
        entity.setAuthTime(sdf.format(new Date()));
        entity.setCompanyProperty(0);

        dao.save(entity);
    }

    /**
     * 修改权限
     */
    @Override
    public void updateCompanyProperty(CompanyRelationRoleVO vo) {
        // A blank id makes this a no-op; otherwise only companyProperty is overwritten on the
        // loaded row.
        if (StringUtils.isNotBlank(vo.getId())) {
            CompanyRelationRoleEntity entity = dao.findOne(vo.getId());
            entity.setCompanyProperty(vo.getCompanyProperty());
            dao.save(entity);
        }
    }

    /**
     * 删除多列数据
     */
    @Override
    public void delCompanyRelationRole(List<String> ids) {
        // Rows are deleted one id at a time; a null or empty list does nothing.
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                dao.delete(id);
            }
        }
    }

    /**
     * 选择公司（不含下级）保存
     */
    @Override
    public void saveCompanyRelationRole(String roleId, List<String> companyIds, String orgType) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new RuntimeException("UserId is null");
        }

        //查询已存在的id
        List<String> existIds = dao.queryExistCompanyIds(roleId);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        List<CompanyRelationRoleEntity> list = new ArrayList<CompanyRelationRoleEntity>();
        for (String companyId : companyIds) {
            //判断是否存在
            if (existIds == null || existIds.contains(companyId)) {
                continue;
            }
            CompanyRelationRoleEntity entity = new CompanyRelationRoleEntity();
            entity.setRoleId(roleId);
            entity.setCompanyId(companyId);
            entity.setUserId(userId);
            entity.setAuthTime(sdf.format(new Date()));
            entity.setCompanyProperty(1);
            // orgType must be an integer string such as "9001"; anything else throws
            // NumberFormatException.
            entity.setOrgType(Integer.parseInt(orgType));
            list.add(entity);
        }
        dao.save(list);
    }

    @Override
    public List<String> queryRoleIdsByUserId(String userId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // The company service returns three id lists under fixed keys; each list is matched
        // against the relation table with its own pair of property arguments.
        Map<String, List<String>> companyIdMap = companyService.queryCompanyMapByUserId(userId);
        List<String> parentIdList = companyIdMap.get("parentIdList");
        List<String> parentIds = companyIdMap.get("parentIds");
        List<String> currentCompanyIds = companyIdMap.get("currentCompanyIds");

        //所有的roleId列表
        List<String> roleIdList = new ArrayList<String>();
        if (parentIdList != null && parentIdList.size() > 0) { //父级公司及自身
            // Roles from all three queries are appended in order without removing duplicates, so a
            // role found through several companies appears more than once.
            List<String> parentRoleIdList = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(parentIdList, 0, 2, tenantId);
            if (parentRoleIdList != null && parentRoleIdList.size() > 0) {
                roleIdList.addAll(parentRoleIdList);
            }
        }

        if (parentIds != null && parentIds.size() > 0) {//父级
            List<String> parentRoleIds = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(parentIds, 3, 3, tenantId);
            if (parentRoleIds != null && parentRoleIds.size() > 0) {
                roleIdList.addAll(parentRoleIds);
            }
        }
        //自身公司
        if (currentCompanyIds != null && currentCompanyIds.size() > 0) {
            List<String> currentRoleIds = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(currentCompanyIds, 0, 1, tenantId);
            if (currentRoleIds != null && currentRoleIds.size() > 0) {
                roleIdList.addAll(currentRoleIds);
            }
        }
        return roleIdList;
    }


    /**
     * 获取拼接树的全路径-递归
     */
    private String getPartyOrgNamePath(List<? extends SuperTreeVO> partyOrgs) {
        StringBuilder resp = new StringBuilder();
        PartyOrgTreeVO org = null;
        for (SuperTreeVO s : partyOrgs) {
            org = (PartyOrgTreeVO) s;
            resp.insert(0, "->");
            resp.insert(0, org.getName());
            if (CollectionUtils.isNotEmpty(org.getChildren())) {
                resp.insert(0, getPartyOrgNamePath(org.getChildren()));
            }
        }
        return resp.toString();
    }
}
