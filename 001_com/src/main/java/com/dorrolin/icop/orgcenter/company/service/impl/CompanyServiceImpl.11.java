package com.dorrolin.icop.orgcenter.company.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.opm.dao.PositionUnionModelDao;
import com.dorrolin.icop.orgcenter.opm.service.OpmModelService;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {

	@Autowired
	private CompanyDao dao;
	@Autowired
	private IBillCodeService iBillCodeService;
	@Autowired
	private DeptDao deptDao;
	@Autowired
	private PositionEntityDao positionEntityDao;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private PositionDictionaryEntityDao positionDictionaryDao;
	@Autowired
	private PositionUnionModelDao positionUnionModelDao;
	@Autowired
	private OpmModelService opmModelService;
	@Autowired
	private IPartyOrgService partyOrgService;
	@Autowired
	private StaffService staffService;

	public List<CompanyVO> queryTopCompanies() {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
        .append(" 	t.id, ")
        .append(" 	t.company_code, ")
        .append(" 	t.company_name, ")
        .append(" 	t.innercode, ")
        .append(" ( ")
        .append(" 		SELECT ")
        .append(" 			count(*) ")
        .append(" 		FROM ")
        .append(" 			bd_company c ")
        .append(" 		WHERE ")
        .append(" 			c.dr = 0 and c.tenant_id = ? ")
        .append(" 		AND c.innercode LIKE concat(t.innercode, '____') ")
        .append(" 	) children_count ")
        .append(" FROM ")
        .append(" 	bd_company t ")
        .append(" WHERE ")
        .append(" 	t.dr = 0 ")
        .append(" AND t.tenant_id = ? ")
        .append(" AND CHAR_LENGTH(t.innercode) = 4 ")
        .append(" ORDER BY ")
        .append(" 	t.innercode ");
        return
                jdbcTemplate.query(sql.toString(), new RowMapper<CompanyVO>() {
                    @Override
                    public CompanyVO mapRow(ResultSet resultSet, int i) throws SQLException {
                        CompanyVO vo = new CompanyVO();
                        vo.setId(resultSet.getString("id"));
                        vo.setCompanyCode(resultSet.getString("company_code"));
                        vo.setCompanyName(resultSet.getString("company_name"));
                        vo.setInnercode(resultSet.getString("innercode"));
                        vo.setHasChildren(resultSet.getInt("children_count") > 0);
                        return vo;
                    }
                }, InvocationInfoProxy.getTenantid(), InvocationInfoProxy.getTenantid());
	}

	public List<CompanyVO> getSubCompanies(String companyId) {
        List<CompanyVO> companyVOS=new ArrayList<>();
        // When getOrgFuns returns null, an empty list is returned without running the query.
        CompanyEntity orgFuns=dao.getOrgFuns(companyId);
        if(null!=orgFuns) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	t.id, ")
                    .append(" 	t.company_code, ")
                    .append(" 	t.company_name, ")
                    .append(" 	t.company_sh_name, ")
                    .append(" 	t.innercode, ")
                    .append(" 	t.pid, ")
                    .append(" 	t.company_type, ")
                    .append(" ( ")
                    .append(" 		SELECT ")
                    .append(" 			count(*) ")
                    .append(" 		FROM ")
                    .append(" 			bd_company c ")
                    .append(" 		WHERE ")
                    .append(" 			c.dr = 0 and c.tenant_id = ? ")
                    .append(" 		AND c.pid = t.id ")
                    .append(" 	) children_count ")
                    .append(" FROM ")
                    .append(" 	bd_company t ")
                    .append(" WHERE ")
                    .append(" 	t.dr = 0 ")
                    .append(" 	AND t.tenant_id = ? ")
                    .append(" AND t.pid=? ")
                    .append(" ORDER BY t.order_num ");

            companyVOS=
                    jdbcTemplate.query(sql.toString(), new RowMapper<CompanyVO>() {
                        @Override
                        public CompanyVO mapRow(ResultSet rs, int i) throws SQLException {
                            CompanyVO vo = new CompanyVO();
                            vo.setId(rs.getString("id"));
                            vo.setCompanyCode(rs.getString("company_code"));
                            vo.setCompanyName(rs.getString("company_name"));
                            vo.setCompanyShName(rs.getString("company_sh_name"));
                            vo.setInnercode(rs.getString("innercode"));
                            vo.setPid(rs.getString("pid"));
                            vo.setHasChildren(rs.getInt("children_count") > 0);
                            vo.setCompanyType(rs.getString("company_type"));
                            return vo;
                        }
                    }, InvocationInfoProxy.getTenantid(),  InvocationInfoProxy.getTenantid(), companyId);
        }

        return companyVOS;
	}

	public boolean saveOpm(String companyId, String companyName, OpmModelBo opmModelBo) {
		List<DeptModelBo> deptBos = opmModelBo.getDeptModels();
		if (deptBos != null) {
			for (int i = 0; i < deptBos.size(); i++) {
				DeptModelBo bo = deptBos.get(i);
				if (StringUtils.equals(bo.getRowState(), "add")) {
					//查询当前最大的innercode的部门
					String innerCode = deptDao.getMaxDeptByComId(companyId);
					if (innerCode == null) {
						bo.setInnercode("0001");
					} else {
						// The next top-level code is the current maximum plus one, zero-padded to
						// four digits. For example, "0007" becomes "0008". The padding only sets a
						// minimum width, so 10000 would take five characters.
						int maxIntInnerCode = Integer.parseInt(innerCode) + 1;
						String maxInnerCode = String.format("%04d", maxIntInnerCode);
						bo.setInnercode(maxInnerCode);
					}
					// Top-level departments get a null pid and pname, so their order is taken per
					// company.
					saveOpmDept(companyId, companyName, null, null, bo);
				} else if (StringUtils.equals(bo.getRowState(), "del")) {
					deptDao.deleteDeptId(bo.getId(), companyId);
				} else {
					saveOpmDept(companyId, companyName, null, null, bo);
				}
			}
		}
		return true;
	}
	private void saveOpmDept(String companyId, String companyName, String pid, String pname, DeptModelBo bo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		DeptEntity entity = new DeptEntity();
		if (StringUtils.equals(bo.getRowState(), "add")) {
			//新增
			entity.setCompanyId(companyId);
			entity.setBelongCompany(companyName);
			entity.setDeptName(bo.getName());
			entity.setDeptShName(bo.getName());
			entity.setInnerCode(bo.getInnercode());
			entity.setDeptCode(iBillCodeService.getCodeById("1"));
			entity.setPid(pid);
			entity.setPname(pname);
			entity.setDeptType(0);
			entity.setEnabled(0);

			Integer maxDeptOrder;
			if (StringUtils.isNotEmpty(pid)) {
				maxDeptOrder = deptDao.getMaxDeptOrderByPid(pid, tenantId);
			} else {
				maxDeptOrder = deptDao.getMaxDeptOrderByCompanyId(companyId, tenantId);
			}
			// With no sibling departments yet, the first order is 1.
			maxDeptOrder = maxDeptOrder == null ? 0 : maxDeptOrder;
			entity.setDeptOrder(maxDeptOrder + 1);

			deptDao.save(entity);

		} else if (StringUtils.equals(bo.getRowState(), "edit")) {
			//修改
			entity = deptDao.findOne(bo.getId());
			entity.setDeptName(bo.getName());
			entity.setDeptShName(bo.getName());
			deptDao.save(entity);

		} else if (StringUtils.equals(bo.getRowState(), "del")) {
			deptDao.delete(bo.getId());
		}else {
			entity = deptDao.findOne(bo.getId());
		}

		//操作岗位
		List<PositionUnionModelVo> positionList = bo.getPositionModels();
		if (positionList != null && positionList.size() > 0) {
			List<PositionEntity> saveListPosition = new ArrayList<>();
			for (PositionUnionModelVo vo : positionList) {
				if (StringUtils.equals(vo.getRowState(), "add")) {
					PositionDictionaryEntity pEntity = this.positionDictionaryDao.getPositionById(vo.getPositionId());
					PositionEntity newPosition = new PositionEntity();
					// The id is looked up in the position dictionary first. If it is not found
					// there, it is treated as an existing position id and that position's values
					// are copied.
					if (pEntity == null) {
						PositionEntity oldPosition = this.positionEntityDao.findOne(vo.getPositionId());
						//取建模岗位的值
						newPosition.setPositionName(oldPosition.getPositionName());
						newPosition.setPositionCode(oldPosition.getPositionCode());
						newPosition.setDictionaryId(oldPosition.getDictionaryId());
						newPosition.setDictionaryName(oldPosition.getDictionaryName());
					} else {
						newPosition.setPositionName(pEntity.getPositionName());
						newPosition.setPositionCode(pEntity.getPositionCode());
						newPosition.setDictionaryId(pEntity.getId());
						newPosition.setDictionaryName(pEntity.getPositionName());
					}

					// Both the new positions and the child departments below refer to this
					// department through entity.getId().
					newPosition.setDeptId(entity.getId());
					//查询部门下岗位当前最大排序号
					Integer maxOrder = positionEntityDao.getMaxPostOrderByDeptId(entity.getId(), tenantId);
					// Added positions are not saved until the batch save below, so the stored
					// maximum does not count them yet. Adding the queue size keeps their orders
					// distinct. For example, a stored max of 3 with two positions already queued
					// gives order 6.
					maxOrder = maxOrder == null ? 0 + saveListPosition.size() : maxOrder + saveListPosition.size();
					newPosition.setPositionOrder(maxOrder + 1);
					saveListPosition.add(newPosition);
				} else if (StringUtils.equals(vo.getRowState(), "del")) {

					positionEntityDao.delete(vo.getPositionId());
				}
			}
			if (!saveListPosition.isEmpty()) {
				positionEntityDao.save(saveListPosition);
			}
		}
		//操作部门
		if (bo.getChildren() != null && bo.getChildren().size() > 0) {
			for (int i = 0; i < bo.getChildren().size(); i++) {
				DeptModelBo child = bo.getChildren().get(i);
				if (StringUtils.equals(child.getRowState(), "add")) {
					//查询当前最大的innercode的部门
					String maxInnerCode = deptDao.getMaxInnercode(bo.getId(), tenantId);
					if (maxInnerCode != null) {
						int maxIntInnerCode = Integer.parseInt(maxInnerCode) + 1;
						maxInnerCode = String.format("%04d", maxIntInnerCode);
						// A child's code is the parent department's code followed by a four-digit
						// segment. The segment is "0001" when no child exists yet.
						child.setInnercode(entity.getInnerCode() + maxInnerCode);
					} else {
						child.setInnercode(entity.getInnerCode() + "0001");
					}
					// Recursion passes this department's id and name as the child's pid and pname,
					// so the whole tree under it is saved depth-first.
					saveOpmDept(companyId, companyName, entity.getId(), entity.getDeptName(), child);
				} else if (StringUtils.equals(child.getRowState(), "del")) {
					deptDao.delete(child.getId());
				} else {
					saveOpmDept(companyId, companyName, entity.getId(), entity.getDeptName(), child);
				}
			}

		}
	}
	@Override
	public OpmModelVo getOpm(String companyId) {
		OpmModelVo opmModelVo = new OpmModelVo();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		CompanyEntity company = dao.getCompanyById(companyId, tenantId);
		// When the company has a mould, that model is the starting point. Its dept list is then
		// replaced by the company's current departments.
		if (company.getMouldId() != null && !"".equals(company.getMouldId())) {
			opmModelVo = this.opmModelService.findOne(company.getMouldId());
		}
		List<DeptEntity> depts = deptDao.getAllDepts(companyId);
		List<DeptModelVo> vos = new ArrayList<>();
		if (depts != null && depts.size() > 0) {
			for (DeptEntity dept : depts) {
				DeptModelVo vo = new DeptModelVo();
				vo.setId(dept.getId());
				vo.setName(dept.getDeptName());
				vo.setInnercode(dept.getInnerCode());

				List<PositionUnionModelVo> pList = this.positionUnionModelDao.getPositionByDeptId(dept.getId());
				vo.setPositionModels(pList);
				vos.add(vo);
			}
		}
		// Only a flat list of departments with their positions is returned; no children are filled
		// in.
		opmModelVo.setDeptModels(vos);
		return opmModelVo;
	}

	public List<String> queryAllCompanyIdsBySearchText(String searchText) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// Only a null tenant id is rejected here. An empty one is passed through to the query.
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		return dao.getcompanyIdByName(searchText, tenantId);
	}

	public List<CompanyVO> searchCompanys(String searchText, String innercode, String tenantId) {
		List<CompanyEntity> companyList = this.dao.searchCompanys(searchText, innercode, tenantId);
		// This stays null rather than an empty list when the search finds nothing.
		List<CompanyVO> companyVoList = null;
		if (companyList != null && companyList.size() > 0) {
			companyVoList = new ArrayList<>();
			for (int i = 0; i < companyList.size(); i++) {
				CompanyVO companyVo = new CompanyVO();
				BeanUtils.copyProperties(companyList.get(i), companyVo);
				companyVoList.add(companyVo);
			}
		}
		return companyVoList;
	}

	private void setInnerCodeByPid(String pid, String innerCode) {
		List<CompanyEntity> list = new ArrayList<>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		// A null prefix is treated as empty, so root companies get bare four-digit codes.
		if (innerCode == null) {
			innerCode = "";
		}
		// An empty pid selects the tenant's root companies instead of the children of a given
		// parent.
		if (pid == null || pid.equals("")) {
			list = this.dao.queryCompanyRoot(tenantId);
		} else {
			list = this.dao.queryCompanyByPid(pid);
		}
		for (int i = 0; i < list.size(); i++) {
			String companyId = list.get(i).getId();
			// Each sibling gets the parent code plus its one-based position, padded to four
			// digits. For example, the second root becomes "0002" and its first child "00020001".
			String newInnerCode = innerCode + String.format("%04d", i + 1);
			this.dao.updateInnerCode(newInnerCode, list.get(i).getId());
			// The walk is depth-first, so a company's whole subtree is renumbered before its next
			// sibling.
			setInnerCodeByPid(companyId, newInnerCode);
		}
	}

	/**
	 * The transaction spans the whole recursive renumbering, so a failure rolls back every
	 * innercode update together.
	 */
	@Override
	@Transactional
	public void repairInnerCode() {
		this.setInnerCodeByPid("", "");
	}

	public List<CompanyVO> getChildrenByType(String parentid,String type){
		List<CompanyVO> vs = new ArrayList<>();
		// Type "1" reads children from the company table. Any other type reads the party org tree
		// and maps sourceId to the VO id.
		if(type.equals("1")) {//集团公司
			vs = this.getChildrenCompanyById(parentid);
		}else {
			List<PartyOrgTreeVO> vos = this.partyOrgService.getChildByPid(parentid);
			for(PartyOrgTreeVO cv : vos) {
				CompanyVO v = new CompanyVO();
				v.setId(cv.getSourceId());
				v.setCompanyName(cv.getName());
				v.setCompanyShName(cv.getName());
				v.setInnercode(cv.getInnercode());
				v.setCompanyCode(cv.getCode());
				v.setPid(cv.getPid());
				vs.add(v);
			}
		}
		return vs;
	}

	public Map<String, List<String>> queryCompanyMapByUserId(String userId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		List<String> belongCompanyIds = staffService.queryBelongCompanyIdsByUserId(userId);
		List<String> parentIdList = new ArrayList<>();
		List<String> parentIds = new ArrayList<>();
		List<String> currentCompanyIds = new ArrayList<>();
		if (belongCompanyIds != null && belongCompanyIds.size() > 0) {
			currentCompanyIds.addAll(belongCompanyIds);
			List<CompanyEntity> belongCompanyEntityList = dao.findAll(belongCompanyIds);
			List<String> innerCodeList = new ArrayList<>();
			if (belongCompanyEntityList != null && belongCompanyEntityList.size() > 0) {
				for (CompanyEntity entity : belongCompanyEntityList) {
					String pid = entity.getPid();
					String innerCode = entity.getInnerCode();
					if (StringUtils.isNotBlank(pid)) {
						parentIds.add(pid);
					}
					//根据innerCode层级获取父公司的innercode
					int innerCodeLength = innerCode.length();
					// Each step strips one four-character level, and the loop stops before zero,
					// so the company's own code is excluded. For example, "000100020003" yields
					// "00010002" and then "0001".
					for (int i = innerCodeLength - 4;i>0;i = i - 4) {
						innerCode = innerCode.substring(0, i);
						innerCodeList.add(innerCode);
					}
				}
			}
			if (innerCodeList != null && innerCodeList.size() > 0) {
				List<CompanyEntity> parentEntityList = dao.queryCompanyListByInnerCodeList(innerCodeList, tenantId);
				if (parentEntityList != null && parentEntityList.size() > 0){
					for (CompanyEntity entity :parentEntityList) {
						String id = entity.getId();
						parentIdList.add(id);
					}
				}
			}
		}
		// All three keys are always present. Their lists stay empty when the user belongs to no
		// company.
		Map<String, List<String>> map = new HashMap<>();
		map.put("parentIdList",parentIdList);
		map.put("parentIds",parentIds);
		map.put("currentCompanyIds",currentCompanyIds);
		return map;
	}
	@Override
	public boolean companyVerifyParent(String id,String pid) {
		CompanyEntity pCompany = dao.findOne(pid);
		if(null!=pid && null!=pCompany){
			CompanyEntity company=dao.findOne(id);
			if(null!=company){
				String inner = company.getInnerCode();
				String pInner = pCompany.getInnerCode();
				// A descendant's code is always longer than its ancestor's, so a parent code no
				// longer than this company's code cannot lie under it.
				if(inner.length() >= pInner.length()){
					return true;
				}
				String cInner = pInner.substring(0,inner.length());
				// The result is false only when the proposed parent's code starts with this
				// company's code. For example, company "0001" with parent "00010003" is rejected.
				if(!cInner.equals(inner)){
					return true;
				}
			}
		}else {
			// A missing parent id or parent company counts as failing the check.
			return false;
		}

		return false;
	}
}
