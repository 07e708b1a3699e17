/*
 * Service logic for positions within departments. It turns department ids, search text and
 * condition maps into JPA specifications and runs them through PositionEntityDao. The
 * specifications are a PositionSpecification, ones built by QueryTool, or inline lambdas. Each
 * PositionEntity found is copied into a PositionVO with BeanUtils. Writes go the other way: VOs or
 * dictionary entries become entities with fresh UUIDs, and positionOrder is kept per department so
 * the ascending sort gives a stable list. DeptDao supplies department names and company scoping,
 * StaffService guards deletion, and several methods read the tenant from InvocationInfoProxy and
 * throw a RuntimeException when it is missing.
 */
package com.dorrolin.icop.orgcenter.position.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;

@Service("positionService")
public class PositionServiceImpl implements IPositionService {
	@Autowired
	// 操作数据库dao
	private PositionEntityDao dao;
	@Autowired
	// 部门dao
	private DeptDao deptDao;
	@Autowired
	// 员工service
	private StaffService staffService;
	/**
	 * 查询某一个部门下的岗位个数
	 * 
	 * @param deptId
	 * @return
	 */
	public long count(String deptId) {
		// Only the department filter is set, so this counts the department's live (dr = 0)
		// positions. A blank deptId adds no department predicate, and the count then spans all
		// departments.
		PositionSpecification spec = new PositionSpecification();
		spec.setDeptId(deptId);
		return dao.count(spec);
	}

	/**
	 * 根据参数查询某一个部门下的岗位个数
	 * 
	 * @param deptId
	 * @param param,query参数
	 *            ，为空则不参与查询
	 * @return
	 */
	@Override
	public long countParam(String deptId, String param) {
		// Same count as count(String), narrowed by a substring match on name or code. A blank
		// param leaves that match out.
		PositionSpecification spec = new PositionSpecification();
		spec.setDeptId(deptId);
		spec.setSearchParam(param);
		return dao.count(spec);
	}

	/**
	 * 查询岗位，其根据岗位编码，Name模糊查询
	 * 
	 * @param param,查询参数，为空则不参与查询，根据岗位编码，Name，模糊查询
	 * @param deptId
	 * @param pageRequest,带分页
	 * @return
	 */
	@Override
	public List<PositionVO> searchPosition(String param, String deptId, PageRequest pageRequest) {
		List<PositionVO> list = new ArrayList<PositionVO>();
		if (list == null || list.size() == 0) {
			list = new ArrayList<PositionVO>();
			PositionSpecification spec = new PositionSpecification();
			spec.setSearchParam(param);
			spec.setDeptId(deptId);
			// The page follows the specification's ascending positionOrder sort. After the copy,
			// each VO's deptId is replaced by the argument instead of the entity's value.
			Page<PositionEntity> page = dao.findAll(spec, pageRequest);
			for (PositionEntity entity : page) {
				PositionVO vo = new PositionVO();
				BeanUtils.copyProperties(entity, vo);
				vo.setDeptId(deptId);
				list.add(vo);
			}
		}
		return list;
	}
	
	@Override
	public List<String> findPositionDicIdsByDeptId(String deptId) {
		List<String> positionDicIds = dao.findPositionDicIdsByDeptId(deptId);
		return positionDicIds;
	}

	/**
	 * 删除一个岗位信息
	 * 
	 * @param id，岗位主键id
	 */
	@Transactional
	public void deleteOne(String id) {
		PositionEntity entity = dao.findOne(id);
		dao.delete(entity);
	}

	/**
	 * 批量删除岗位信息
	 * 
	 * @param idList，岗位主键id列表
	 */
	@Override
	@Transactional
	public void deleteBatch(List<String> idList) {
		// These are plain self-calls to deleteOne, so every deletion runs in deleteBatch's
		// transaction. A runtime failure on any id rolls back the whole list.
		for (String id : idList) {
			deleteOne(id);
		}
	}

	/**
	 * 保存一个岗位
	 * 
	 * @param vo，岗位VO
	 */
	public PositionVO savePosition(PositionVO vo) {
		// The row gets dr = 0 and a freshly generated UUID as its id. dictionaryId, sourceId,
		// systemId and positionOrder are not taken from the VO; saveCascad fills the first three
		// afterwards.
		PositionEntity entity = new PositionEntity();
		entity.setCreationTimestamp(vo.getCreationTimestamp());
        entity.setDr(0);
        entity.setId(vo.getId());
        entity.setModificationTimestamp(vo.getModificationTimestamp());
		entity.setId(UUID.randomUUID().toString());
		entity.setPositionCode(vo.getPositionCode());
		entity.setPositionName(vo.getPositionName());
		entity.setDictionaryName(vo.getDictionaryName());
		entity.setDeptId(vo.getDeptId());
		entity = dao.save(entity);
		// The saved values, including the generated id, are copied back over the caller's VO,
		// which is the same object returned.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public List<PositionVO> saveBatch(List<PositionDictionaryVO> dictionaryVOList, String deptId) {
		List<PositionVO> returnList = new ArrayList<PositionVO>();
		List<PositionEntity> entityList = new ArrayList<PositionEntity>();
		Integer maxPostOrder = getMaxPostOrderByDeptId(deptId);
		int number = 0;
		for (PositionDictionaryVO dictionaryVO : dictionaryVOList) {
			PositionEntity entity = new PositionEntity();
			PositionVO vo = new PositionVO();
			entity.setId(UUID.randomUUID().toString());
			entity.setPositionCode(dictionaryVO.getPositionCode());
			entity.setPositionName(dictionaryVO.getPositionName());
			// Both positionName and dictionaryName come from the dictionary entry's name, and
			// dictionaryId links back to that entry.
			entity.setDictionaryName(dictionaryVO.getPositionName());
			entity.setDeptId(deptId);
			entity.setDictionaryId(dictionaryVO.getId());
			// Orders continue after the department's current maximum. With a maximum of 5 and
			// three entries, the new positions get 6, 7 and 8 in list order; a department without
			// positions starts at 1.
			entity.setPositionOrder(maxPostOrder + (++number));
			entityList.add(entity);
			// The VOs are copied before dao.save, so they carry the values built here; the id the
			// save gives each new row is written back below.
			BeanUtils.copyProperties(entity, vo);
			returnList.add(vo);
		}
		// One batch save. The loop below pairs saved rows with VOs by index, so it relies on the
		// returned list keeping the input order. An empty input saves nothing and returns an empty
		// list.
		List<PositionEntity> saved = dao.save(entityList);
		for (int i = 0; i < saved.size(); i++) {
			returnList.get(i).setId(saved.get(i).getId());
		}
		return returnList;
	}

	/**
	 * 编辑一个岗位
	 * 
	 * @param vo，岗位VO
	 */
	@Override
	@Transactional
	public void editPosition(PositionVO vo) {
		// Without an id nothing is changed. Each update below is a separate DAO call keyed by id,
		// and a blank name or dictionary name leaves that column as it is.
		String id = vo.getId();
		if (StringUtils.isNotBlank(id)) {
			// The stored order is written back unchanged, or as 1 when it was null, so a position
			// without an order gets one.
			Integer postOrder = getPostOrderById(id);
			dao.updatePostOrder(vo.getId(), postOrder);
			if (StringUtils.isNotBlank(vo.getPositionName())) {
				dao.updateData(vo.getId(), vo.getPositionName());
			}
			if (StringUtils.isNotBlank(vo.getDictionaryName()) && StringUtils.isNotBlank(vo.getPositionName())) {
				dao.updateAll(vo.getId(), vo.getDictionaryName(), vo.getPositionName());
			}
			if (StringUtils.isNotBlank(vo.getDictionaryName())) {
				dao.updateDirctionary(vo.getId(), vo.getDictionaryName());
			}
		}
	}

	/**
	 * 多条件查询岗位
	 */
	@Override
	public Page<PositionVO> searchPositonByCondition(Map<String, Object> searchParams, PageRequest pageRequest) {
		// Adds an EQ filter on dr by putting it into the caller's map, so the map passed in is
		// modified. QueryTool then turns the whole map into the specification.
		searchParams.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<PositionEntity> spec = QueryTool.buildSpecification(searchParams, PositionEntity.class);
		List<PositionVO> listVo = new ArrayList<PositionVO>();
		// 分页查询
		Page<PositionEntity> page = dao.findAll(spec, pageRequest);
		for (PositionEntity po : page.getContent()) {
			PositionVO vo = new PositionVO();
			BeanUtils.copyProperties(po, vo);
			listVo.add(vo);
		}
		// The VO page keeps the request and the entity page's total count, so the paging metadata
		// matches the query.
		Page<PositionVO> result = new PageImpl<PositionVO>(listVo, pageRequest, page.getTotalElements());

		return result;
	}

	/**
	 * 根据ID查询
	 * 
	 * @param id
	 */
	@Override
	public PositionVO findOneById(String id) {
		// A missing id yields an empty VO, not null, so testing the result for null does not
		// detect absence.
		PositionVO vo = new PositionVO();
		PositionEntity entity = dao.findOne(id);
		if (entity == null) {
			return vo;
		}
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/**
	 * 兼职 增加岗位参照
	 * 
	 * @param param
	 * @param relyCondition 可为null
	 * @param pageRequest
	 */
	@Override
	public List<PositionVO> refSearchPosition(String param, String relyCondition, PageRequest pageRequest) {

		List<PositionVO> list = new ArrayList<PositionVO>();
		// relyCondition is parsed into the filter map QueryTool builds from. The name LIKE filter
		// is added only for a non-blank param, while the dr filter is always added. Only the page
		// content is returned; refCount supplies the total.
		Map<String, Object> map = QueryTool.parseCondition(relyCondition);
		if (StringUtils.isNoneBlank(param)) {
			map.put(SearchFilter.Operator.LIKE + "_positionName", param);
		}
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<PositionEntity> spec = QueryTool.buildSpecification(map, PositionEntity.class);
		Page<PositionEntity> page = dao.findAll(spec, pageRequest);
		for (PositionEntity entity : page) {
			PositionVO staff = new PositionVO();
			BeanUtils.copyProperties(entity, staff);
			list.add(staff);
		}
		return list;
	}

	
	/**
	 * 兼职 增加岗位参照总数
	 * 
	 * @param param
	 * @param relyCondition 可为null
	 */
	@Override
	public long refCount(String param, String relyCondition) {
		// Builds the same filters as refSearchPosition(String, String, PageRequest), so the count
		// matches the pages that method returns.
		Map<String, Object> map = QueryTool.parseCondition(relyCondition);
		if (StringUtils.isNoneBlank(param)) {
			map.put(SearchFilter.Operator.LIKE + "_positionName", param);
		}
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<PositionEntity> spec = QueryTool.buildSpecification(map, PositionEntity.class);
		return dao.count(spec);
	}

	public List<PositionVO> getPositionsByPositionDictionaryId(String dictionaryId) {
		// Fails before querying when there is no tenant, because the DAO lookup is scoped by
		// tenant. A null result from the DAO becomes an empty list.
		String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<PositionEntity> entities = dao.getPositionsByPositionDictionaryId(dictionaryId, tenantId);
        List<PositionVO> vos = new ArrayList<PositionVO>();
        if (entities == null) {
            return vos;
        }
        for (PositionEntity entity : entities) {
            PositionVO vo = new PositionVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
	}
	public List<PositionVO> getPositionsByPositionDictionaryIds(List<String> dictionaryIds) {
        // Unlike the single-id lookup, this passes no tenant id to the DAO.
        List<PositionEntity> entities = dao.getPositionsByPositionDictionaryIds(dictionaryIds);
        List<PositionVO> vos = new ArrayList<PositionVO>();
        if (entities == null) {
            return vos;
        }
        for (PositionEntity entity : entities) {
            PositionVO vo = new PositionVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
	}

	@Override
	public PositionVO getPositionById(String positionId) {
		// Returns null when the position is missing. Otherwise deptName is filled from the
		// department, and stays as copied when the department is not found.
		PositionEntity entity = dao.getPositionById(positionId);
		if (entity != null) {
			String deptId = entity.getDeptId();
			PositionVO vo = new PositionVO();
			DeptEntity dept = deptDao.getDept(deptId);
			BeanUtils.copyProperties(entity, vo);
			if (dept != null) {
				vo.setDeptName(dept.getDeptName());
			}
			return vo;
		}
		return null;
	}

	@Override
	public List<PositionVO> getPostionsByIds(List<String> ids) {
		List<PositionEntity> deptList = dao.getPostionsByIds(ids);
		Iterator<PositionEntity> iterator = deptList.iterator();
		List<PositionVO> vos = new ArrayList<>();
		while (iterator.hasNext()) {
			PositionVO vo = new PositionVO();
			PositionEntity positionEntity = iterator.next();
			BeanUtils.copyProperties(positionEntity, vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * 查找公司下的岗位信息
	 * 
	 * @param pageable
	 * @param companyId
	 * @param searchText
	 * @return
	 */
	public Page<PositionVO> refSearchPosition(Pageable pageable, String companyId, String searchText) {
		// Positions are reached through the company's department ids. A company without
		// departments gives an empty page with total 0 instead of a query without a department
		// filter, which would match every department.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// 获取所有部门id
		List<String> deptids = deptDao.queryAllIdByByCompanyId(companyId, tenantId);
		List<PositionVO> list = new ArrayList<PositionVO>();
		if (deptids != null && deptids.size() > 0) {
			PositionSpecification spec = new PositionSpecification();
			spec.setDeptIds(deptids);
			spec.setSearchParam(searchText);
			Page<PositionEntity> page = dao.findAll(spec, pageable);
			for (PositionEntity po : page) {
				PositionVO vo = new PositionVO();
				BeanUtils.copyProperties(po, vo);
				list.add(vo);
			}
			return new PageImpl<PositionVO>(list, pageable, page.getTotalElements());
		}
		return new PageImpl<PositionVO>(list, pageable, 0);
	}
	@Override
	public Page<PositionVO> refSearchPosition(Pageable pageable, String companyId, String searchText, int enabled) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// 获取所有部门id
		List<String> deptids = null;
		// enabled 0 or 1 restricts departments to that state. Any other value, for example 2,
		// takes all of the company's departments.
		if(enabled != 0 && enabled != 1){// 未启 停用
			deptids = deptDao.queryAllIdByByCompanyId(companyId, tenantId);
		}else {
			deptids =  deptDao.queryAllIdByByCompanyId(companyId, tenantId,enabled);
		}
		
		List<PositionVO> list = new ArrayList<PositionVO>();
		if (deptids != null && deptids.size() > 0) {
			PositionSpecification spec = new PositionSpecification();
			spec.setDeptIds(deptids);
			spec.setSearchParam(searchText);
			Page<PositionEntity> page = dao.findAll(spec, pageable);
			for (PositionEntity po : page) {
				PositionVO vo = new PositionVO();
				BeanUtils.copyProperties(po, vo);
				list.add(vo);
			}
			return new PageImpl<PositionVO>(list, pageable, page.getTotalElements());
		}
		return new PageImpl<PositionVO>(list, pageable, 0);
	}

	/**
	 * 调整岗位序号
	 * 
	 * @param id   岗位ID
	 * @param type 0上移 其他下移
	 * @return
	 */
	@Override
	public String editPostOrder(String id, Integer type) {
		// An unknown id returns this empty message and changes nothing.
		String returnMsg = "";
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		PositionEntity entity = dao.findOne(id);
		if (entity != null) {
			String deptId = entity.getDeptId();
			Integer postOrder = entity.getPositionOrder();
			// type 0 moves up and any other value moves down. The entity swaps positionOrder with
			// the neighbour the DAO returns in the same department, so orders 4 and 3 become 3 and
			// 4.
			if (type == 0) {
				PositionEntity upEntity = dao.getUpEntityByDeptId(id, deptId, tenantId);
				if (upEntity != null) {
					entity.setPositionOrder(upEntity.getPositionOrder());
					upEntity.setPositionOrder(postOrder);
					dao.save(entity);
					dao.save(upEntity);
					returnMsg = "向上移动成功！";
				} else {
					returnMsg = "此条数据已是该层级第一条数据，不可上移";
				}
			} else {
				PositionEntity downEntity = dao.getDownEntityByDeptId(id, deptId, tenantId);
				if (downEntity != null) {
					entity.setPositionOrder(downEntity.getPositionOrder());
					downEntity.setPositionOrder(postOrder);
					dao.save(entity);
					dao.save(downEntity);
					returnMsg = "向下移动成功！";
				} else {
					returnMsg = "此条数据已是该层级最后一条数据，不可下移";
				}
			}
		}
		return returnMsg;
	}

	private Integer getPostOrderById(String id) {
		PositionEntity entity =dao.findOne(id);
		// A null order is reported as 1; editPosition writes this value back.
		if(entity.getPositionOrder() == null){
			return 1;
		}else{
			return entity.getPositionOrder();
		}
	}

	private Integer getMaxPostOrderByDeptId(String deptId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		Integer maxPostOrder = dao.getMaxPostOrderByDeptId(deptId, tenantId);
		// The DAO gives null for a department without positions. That becomes 0, so saveBatch
		// numbering starts at 1.
		if (maxPostOrder == null) {
			return 0;
		} else {
			return maxPostOrder;
		}
	}

	/**
	 * 根据字典id查找本体id
	 * @param companyId
	 * @param ids
	 * @return
	 */
	public List<String> findByCompanyIdAndDictIds(String companyId, List<String> ids) {
		// Delegates to the DAO: dictionary ids and a company go in, position ids of that company
		// come out.
		return dao.findByCompanyIdAndDictIds(companyId,ids);
	}

	@Override
	public Integer countPositionByPositionDictionaryIds(List<String> idList) {
		String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        return dao.countPositionByPositionDictionaryIds(idList,tenantId);
	}

	@Override
	public Boolean  deletePositionById(String id) {
		Boolean flag = false;
		// Deletes only when no staff member holds the position, and a null count counts as none.
		// Returns true when the delete ran, false when staff still reference it.
		Integer count = staffService.countStaffsByPositionId(id);
		if(count == null || count.intValue() == 0){
			dao.delete(id);
			flag = true;
		}
	return flag;
	} 
	
	@Override
	public List<PositionVO> getPostionsByDeptId(String deptId) {
		String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<PositionEntity> entities = dao.getPostionsByDeptId(deptId,tenantId);
        List<PositionVO> vos = new ArrayList<PositionVO>();
        // A null or empty result gives an empty list.
        if (entities == null || entities.size()<=0) {
            return vos;
        }
        for (PositionEntity entity : entities) {
            PositionVO vo = new PositionVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
	}

	public void delAllPositionByCompanyId(String id) {
		dao.delAllPositionByCompanyId(id);
	}

	@Override
	public List<String> queryPositionIdsByUserId(String userId) {
		List<String> posIds = new ArrayList<String>();
		// The position ids from StaffService are resolved again through the DAO, so only ids that
		// still match a position are returned. Without any, the list is empty.
		List<String> staffPosIds =  staffService.queryPositionIdsByUserId(userId);
		if(staffPosIds != null && staffPosIds.size()>0){
			List<PositionEntity> entities = dao.getPostionsByIds(staffPosIds);
			if(entities != null && entities.size()>0){
				for (PositionEntity entity : entities) {
					posIds.add(entity.getId());
				}
			}
		}
		return posIds;
	}
	

	/**
	 * Used by saveCascad to find or create position dictionary entries.
	 */
	@Autowired
	private PositionDictionaryEntityDao positionDictionaryDao;

	/**
	 * The live position with this source id whose department belongs to the company; null when none.
	 */
	@Override
	public PositionVO getPositionBySourceidForHrsync(final String sourceId, String companyId) {
		// Loads every live position with this source id and returns the first whose department's
		// companyId equals companyId. Positions without a deptId, or whose department is not
		// found, are skipped.
		Specification<PositionEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
				cb.equal(root.get("sourceId"), sourceId));
		for (PositionEntity entity : dao.findAll(spec)) {
			DeptEntity dept = entity.getDeptId() == null ? null : deptDao.getDept(entity.getDeptId());
			if (dept != null && StringUtils.equals(dept.getCompanyId(), companyId)) {
				PositionVO vo = new PositionVO();
				BeanUtils.copyProperties(entity, vo);
				return vo;
			}
		}
		return null;
	}

	/**
	 * Saves the position together with its position dictionary entry: without a dictionary id, the
	 * tenant's entry of the same code or name is used, or a new entry made from the position.
	 */
	@Override
	public PositionVO saveCascad(PositionVO position) throws Exception {
		// A given dictionary id is kept as it is; only a blank one triggers the lookup below.
		if (StringUtils.isBlank(position.getDictionaryId())) {
			final String tenantId = InvocationInfoProxy.getTenantid();
			final String code = position.getPositionCode();
			final String name = position.getPositionName();
			// Matches the current tenant's live entries whose code equals the position code or
			// whose name equals its name. When several match, the first one returned is used; when
			// none match, a new entry with isRef false is saved.
			Specification<PositionDictionaryEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
					cb.equal(root.get("tenantId"), tenantId),
					cb.or(cb.equal(root.get("positionCode"), code), cb.equal(root.get("positionName"), name)));
			List<PositionDictionaryEntity> found = positionDictionaryDao.findAll(spec);
			PositionDictionaryEntity dict;
			if (found.isEmpty()) {
				dict = new PositionDictionaryEntity();
				dict.setTenantId(tenantId);
				dict.setPositionCode(code);
				dict.setPositionName(name);
				dict.setIsRef(false);
				dict = positionDictionaryDao.save(dict);
			} else {
				dict = found.get(0);
			}
			position.setDictionaryId(dict.getId());
			// The position takes the entry's name as its dictionary name, which can differ from
			// its own name when the match was by code.
			position.setDictionaryName(dict.getPositionName());
		}
		// savePosition assigns a fresh id and ignores dictionaryId, sourceId and systemId. The row
		// is therefore reloaded, these three are set, and it is saved a second time. The final
		// state is copied into the returned VO.
		PositionVO saved = savePosition(position);
		PositionEntity entity = dao.findOne(saved.getId());
		entity.setDictionaryId(position.getDictionaryId());
		entity.setSourceId(position.getSourceId());
		entity.setSystemId(position.getSystemId());
		BeanUtils.copyProperties(dao.save(entity), saved);
		return saved;
	}
}
