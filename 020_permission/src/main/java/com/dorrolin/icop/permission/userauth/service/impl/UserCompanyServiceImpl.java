/*
 * Manages the records that link a user to companies or party organizations in the current tenant,
 * taking the tenant and acting user from InvocationInfoProxy. Queries copy each stored link into a
 * UserCompanyBO and replace its name with an arrow-joined path from either the company service or
 * the party-org service, chosen by orgType. Writes stamp new links with the acting user, a
 * formatted date and property 0. Deletion reads the affected rows first so the privilege cache can
 * be cleared for them.
 */
package com.dorrolin.icop.permission.userauth.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyEntity;
import com.dorrolin.icop.permission.userauth.repository.UserCompanyDao;
import com.dorrolin.icop.permission.userauth.service.IUserCompanyService;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service("userCompanyService")
public class UserCompanyServiceImpl implements IUserCompanyService {

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IPartyOrgService partyOrgService;

	@Autowired
	private UserCompanyDao dao;

	@Autowired
	private PrivilegeCache privilegeCache;
	@Override
	public List<UserCompanyBO> queryUserCompany(String userId, String param) {
		// Without a tenant bound to the current invocation this throws before any DAO call; the
		// tenant id then scopes the link query.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<UserCompanyEntity> entitys = dao.queryUserCompany(userId, tenantId);
		List<UserCompanyBO> vos = new ArrayList<>();
		if (entitys != null && entitys.size() > 0) {
			UserCompanyBO bo = null;
			for (UserCompanyEntity entity : entitys) {
				bo = new UserCompanyBO();
				BeanUtils.copyProperties(entity, bo);
				if (StringUtils.isNotBlank(bo.getCompanyId())) {
					List<CompanyVO> companyVOs = null;
					List<PartyOrgTreeVO> partyOrgs = null;
					// orgType 9001 selects the company hierarchy from ICompanyService and any
					// other value selects the party-organization tree, so only one of the two
					// lists is filled per link.
					if (bo.getOrgType() == 9001) {
						companyVOs = companyService.queryAllParents(bo.getCompanyId());
					} else {
						partyOrgs = partyOrgService.getParentById(bo.getCompanyId());
					}
					String companyStr = "";
					String companyCode ="";
					if (bo.getOrgType() == 9001) {
						CompanyVO companyVO = null;
						int size = companyVOs.size();
						// Names are appended in list order, each using the short name when present
						// and the full name otherwise, each followed by "->"; for a list [A, B]
						// this gives "A->B->".
						for (int i = 0; i < size; i++) {
							companyVO = companyVOs.get(i);
							companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName()
									: companyVO.getCompanyShName()) + "->";
						}
						companyCode = companyVOs.get(0).getCompanyCode();
					} else {
						companyStr = this.getPartyOrgNamePath(partyOrgs);
						companyCode = partyOrgs.get(0).getCode();
					}
					// drop the trailing "->" separator
					if (companyStr.indexOf(">") > -1) {
						// Cutting two characters strips exactly the final "->", so "A->B->"
						// becomes "A->B"; an empty path contains no ">" and is left as it is.
						companyStr = companyStr.substring(0, companyStr.length() - 2);
					}
					bo.setCompanyName(companyStr);
					bo.setCompanyCode(companyCode);
				}
				vos.add(bo);
			}
		}
		return vos;
	}
	@Override
	public void saveUserCompany(UserCompanyBO vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// The invocation's user, not vo.getUserId(), is recorded as the one who granted the link.
		String userId = InvocationInfoProxy.getUserid();
		if (userId == null) {
			throw new RuntimeException("UserId is null");
		}
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
		UserCompanyEntity entity = new UserCompanyEntity();
		entity.setOrgType(vo.getOrgType());
		entity.setUserId(vo.getUserId());
		entity.setCompanyId(vo.getCompanyId());
		entity.setAuthUserId(userId);
		entity.setAuthTime(sdf.format(new Date()));
		entity.setCompanyProperty(0);
		dao.save(entity);
	}

	@Override
	public void updateUserCompanyProperty(UserCompanyBO vo) {
		// A blank id makes this a no-op; otherwise the stored row is loaded and only its
		// companyProperty is overwritten before saving.
		if (StringUtils.isNotBlank(vo.getId())) {
			UserCompanyEntity entity = dao.findOne(vo.getId());
			entity.setCompanyProperty(vo.getCompanyProperty());
			dao.save(entity);
		}
	}
	@Override
	public void delUserCompany(List<String> ids) {
		if (ids != null && ids.size() > 0) {
			StringBuilder sql = new StringBuilder();
			// The rows are read before deleting so the id, user_id and company_id handed to the
			// privilege cache come from rows that still exist; Spring expands the list bound to
			// :ids into one placeholder per id.
			sql.append("SELECT t.id, t.user_id, t.company_id from sm_user_company t where t.id in(:ids)");
			NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
			MapSqlParameterSource parameterSource = new MapSqlParameterSource();
			parameterSource.addValue("ids",ids);
			List<UserCompanyBO> userCompanyBOS = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, (RowMapper<UserCompanyBO>) (rs, rowNum1) -> {
				UserCompanyBO bo = new UserCompanyBO();
				bo.setId(rs.getString("id"));
				bo.setUserId(rs.getString("user_id"));
				bo.setCompanyId(rs.getString("company_id"));
				return bo;
			});
			// Rows are deleted one id at a time, and the cache is cleared only after every delete
			// returns without throwing.
			for (String id : ids) {
				dao.delete(id);
			}
			privilegeCache.remove(userCompanyBOS);
		}
	}

	@Override
	public void saveCompanyRelationRole(UserCompanyBO bo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		String authUserId = InvocationInfoProxy.getUserid();
		if (authUserId == null) {
			throw new RuntimeException("UserId is null");
		}
		// Company ids the user already has are skipped, so repeating a save adds no duplicate
		// rows; ids repeated inside bo.getIds() are not checked against each other. All new links
		// go to one dao.save call.
		List<String> existIds = dao.queryExistCompanyIds(bo.getUserId());
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
		List<UserCompanyEntity> list = new ArrayList<UserCompanyEntity>();
		
		for (String companyId : bo.getIds()) {
			if (existIds != null && !existIds.contains(companyId)) {
				UserCompanyEntity entity = new UserCompanyEntity();
				entity.setUserId(bo.getUserId());
				entity.setCompanyId(companyId);
				entity.setAuthUserId(authUserId);
				entity.setAuthTime(sdf.format(new Date()));
				entity.setCompanyProperty(0);
				entity.setOrgType(bo.getOrgType());
				list.add(entity);
			}
		}
		dao.save(list);
	}

	/**
	 * Builds the path by prepending: each node's name and "->" go to the front, then its
	 * children's path is put in front of that, so deeper names come first. A root A with one child
	 * B gives "B->A->"; later siblings land before earlier ones. The cast assumes every node,
	 * nested ones too, is a PartyOrgTreeVO.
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
	
	
	@Override
	public List<String> queryRoleIdsByUserId(String userId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		Map<String, List<String>> companyIdMap = companyService.queryCompanyMapByUserId(userId);
		List<String> parentIdList = companyIdMap.get("parentIdList");
		List<String> parentIds = companyIdMap.get("parentIds");
		List<String> currentCompanyIds = companyIdMap.get("currentCompanyIds");
		List<String> roleIdList = new ArrayList<String>();
		if (parentIdList != null && parentIdList.size() > 0) {
			// Each id list is queried with its own pair of companyProperty arguments; the role ids
			// are concatenated in the order parent list, parent ids, current companies, with
			// duplicates kept, and a missing or empty list skips its query.
			List<String> parentRoleIdList = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(parentIdList, 0, 2, tenantId);
			if (parentRoleIdList != null && parentRoleIdList.size() > 0) {
				roleIdList.addAll(parentRoleIdList);
			}
		}
		if (parentIds != null && parentIds.size() > 0) {
			List<String> parentRoleIds = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(parentIds, 3, 3, tenantId);
			if (parentRoleIds != null && parentRoleIds.size() > 0) {
				roleIdList.addAll(parentRoleIds);
			}
		}
		if (currentCompanyIds != null && currentCompanyIds.size() > 0) {
			List<String> currentRoleIds = dao.queryRoleIdsByCompanyIdsAndCompanyProperty(currentCompanyIds, 0, 1, tenantId);
			if (currentRoleIds != null && currentRoleIds.size() > 0) {
				roleIdList.addAll(currentRoleIds);
			}
		}
		return roleIdList;
	}
}
