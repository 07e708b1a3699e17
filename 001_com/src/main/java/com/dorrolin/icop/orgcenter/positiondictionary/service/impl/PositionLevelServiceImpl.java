/*
 * Maintains a tenant-scoped tree of position levels in which a level's innercode is its parent's
 * innercode plus one zero-padded four-digit segment, so "00020005" sits under "0002" and depth
 * equals length divided by four. Each tenant-aware method reads the tenant id from
 * InvocationInfoProxy and throws when it is null, then queries the dao and copies entities into
 * PositionLevelVO objects. updatePositionLevel sends a parent change through handlePositionLevel,
 * which picks one of two innercode-rewriting paths for the moved node and its descendants. Sibling
 * order is held in orderNum, and deletion is refused while children or dictionary entries still
 * refer to the levels.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.service.impl;

import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionLevelEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionLevelEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionLevelService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("positionLevelService")
public class PositionLevelServiceImpl implements IPositionLevelService{
	@Autowired
	private PositionLevelEntityDao dao;
	@Autowired
    private JdbcTemplate jdbcTemplate;
	/**
	 * Consulted only by deleteBatch, to refuse deletion while dictionary entries still reference
	 * the levels.
	 */
	@Autowired
    private IPositionDictionaryService positionDictionaryService;

	/**
	 * Callers in this class parse the result as a number, add one, format it with %04d and append
	 * it to the parent's innercode, so it is treated as the highest existing child segment; null
	 * means no children.
	 */
	@Override
	public String getMaxInnercode(String id) {
		return dao.getMaxInnercode(id);
	}

	public String getMaxInnercodeByLen(int codeLen) {
		return dao.getMaxInnerCodeByCodeLength(codeLen);
	}

	@Override
	public String getParentInnercode(String id) {
		return dao.getInnercode(id);
	}

	/**
	 * Acts as an upsert: an existing row is loaded by id, otherwise a new entity is placed last
	 * with orderNum = max + 1 (max 7 gives 8; no rows gives 1). The innercode is not generated
	 * here and must come from the caller.
	 */
	@Override
	public void addPositionLevel(PositionLevelVO vo) {
		PositionLevelEntity entity = null;
		if(null!=vo.getId()){
			entity = dao.getPositionLevelById(vo.getId());
		}
		if(null==entity){
			entity = new PositionLevelEntity();
			Integer maxOrderNum = dao.getMaxOrderNumFromPositionLevel(); // none yet counts as 0
			Integer orderNum = (maxOrderNum == null ? 0 : maxOrderNum.intValue()) + 1; //orderNum设置逻辑应该作为插入/更新时的通用逻辑
			entity.setOrderNum(orderNum);
		}
		// Name and innercode are overwritten only when non-null, but pId on the next lines is
		// always overwritten, so a null pId in the VO clears the parent.
		if(null!=vo.getName()){
			entity.setName(vo.getName());
		}
		if(null!=vo.getInnercode()){
			entity.setInnercode(vo.getInnercode());
		}
		entity.setpId(vo.getpId());
		dao.save(entity);
		
	}

	/**
	 * Returns an empty VO rather than null when no row matches, so callers must check the id to
	 * detect a miss.
	 */
	@Override
	public PositionLevelVO queryPositionLevel(String id) {
		PositionLevelEntity entity = dao.findOne(id);
		PositionLevelVO vo = new PositionLevelVO();
		if(entity!=null){
			BeanUtils.copyProperties(entity, vo);
		}
		return vo;
	}

	/**
	 * Only these six fields are copied by hand; unlike the BeanUtils-based queries, pId and
	 * orderNum are left unset on the returned VOs.
	 */
	@Override
	public List<PositionLevelVO> getAllPositionLevels() {
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		List<PositionLevelEntity> entityList = dao.getAllPositionLevels(tenantId);
		for (PositionLevelEntity entity : entityList) {
			PositionLevelVO vo = new PositionLevelVO();
			vo.setId(entity.getId());
			vo.setCreationTimestamp(entity.getCreationTimestamp());
			vo.setInnercode(entity.getInnercode());
			vo.setModificationTimestamp(entity.getModificationTimestamp());
			vo.setName(entity.getName());
			vo.setDr(entity.getDr());
			listVo.add(vo);
		}
		return listVo;
	}

	/**
	 * For every innercode whose level matches the name, gathers the entities dao.queryParentList
	 * returns and merges them into one set.
	 */
	@Override
	public List<PositionLevelVO> getLevelsByName(String name) {
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		// The HashSet drops duplicates when several matches return the same rows, using the
		// entity's equals and hashCode; the result follows set iteration order, not query order.
		Set<PositionLevelEntity> levelSet = new HashSet<PositionLevelEntity>();
		List<String> innercodeList = dao.getInnercodeByName(name, tenantId);
		for(String innercode : innercodeList) {
			List<PositionLevelEntity> parentList = dao.queryParentList(innercode, tenantId);
			for (PositionLevelEntity entity : parentList) {
				levelSet.add(entity);
			}
		}
		for (PositionLevelEntity entity : levelSet) {
			PositionLevelVO vo = new PositionLevelVO();
			vo.setId(entity.getId());
			vo.setCreationTimestamp(entity.getCreationTimestamp());
			vo.setInnercode(entity.getInnercode());
			vo.setModificationTimestamp(entity.getModificationTimestamp());
			vo.setName(entity.getName());
			vo.setDr(entity.getDr());
			listVo.add(vo);
		}
				
		return listVo;
	}

	/**
	 * Returns an empty string on success and a message otherwise; the child check runs first, then
	 * the dictionary check, and deletion happens only if both pass.
	 */
	@Override
	@Transactional
	public String deleteBatch(List<String> positionIds) {
		StringBuilder stringBuilder = new StringBuilder();
		
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		

		int countByPid = countLevelsByPid(positionIds);
		if (countByPid > 0) {
			stringBuilder.append("包含下级层级，不可删除");
			return stringBuilder.toString();
		}		

        Integer count = positionDictionaryService.countPositionDictionaryByLevelIds(positionIds);
		// A null count is treated like zero, so the deletes go ahead.
		if (count!=null && count != 0) {
			stringBuilder.append("该层级或该层级的下级包含岗位字典，不可删除");
		} else {
			// Each delete runs inside the same @Transactional call, so a runtime exception from
			// any of them rolls back the whole batch.
			for (String id : positionIds) {
				dao.deleteLevelById(id, tenantId);
			}
		}
		
		return stringBuilder.toString();
	}

	public String getRootId() {
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		String rootId = dao.getRootId(tenantId);
		return rootId;
	}
	/**
	 * Returns an empty list, never null, when the dao finds no root levels.
	 */
	@Override
	public List<PositionLevelVO> queryRootPositionLevel() {
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		List<PositionLevelEntity> positionLevelEntitys = dao.queryRootPositionLevel(tenantId);
		List<PositionLevelVO> vos = new ArrayList<PositionLevelVO>();
		if(positionLevelEntitys!=null && positionLevelEntitys.size()>0){
			for(PositionLevelEntity entity : positionLevelEntitys){
				PositionLevelVO vo = new PositionLevelVO();
				BeanUtils.copyProperties(entity, vo);
				vos.add(vo);
			}
		}
		return vos;
	}

	@Override
	public List<PositionLevelVO> queryChildPositionLevel(String innercode) {
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		List<PositionLevelEntity> positionLevelList = dao.queryChildPositionLevel(innercode, tenantId);
		for(PositionLevelEntity entity : positionLevelList){
			PositionLevelVO vo = new PositionLevelVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}
	
	/**
	 * Used by findLastLevelByNames to find a name at a given innercode length under a given parent
	 * prefix.
	 */
	public List<PositionLevelVO> getByNameAndLevel(String levelName, Integer innerCodeLen, Integer parentInnerCodeLen, String parentInnerCode){
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		List<PositionLevelEntity> positionLevelList = dao.getByNameAndLevel(levelName, innerCodeLen,parentInnerCodeLen,parentInnerCode,tenantId);
		for(PositionLevelEntity entity : positionLevelList){
			PositionLevelVO vo = new PositionLevelVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}
	
	public List<PositionLevelVO> getByNameAndLevel(String levelName, Integer innerCodeLen){
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		List<PositionLevelEntity> positionLevelList = dao.getByNameAndLevel(levelName, innerCodeLen,tenantId);
		for(PositionLevelEntity entity : positionLevelList){
			PositionLevelVO vo = new PositionLevelVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}
	
	/**
	 * names.split treats split as a regular expression, so separators such as "." or "|" must be
	 * escaped.
	 */
	@Override
	public PositionLevelVO findLastLevelByNames(String names, String split){
		String[] name = names.split(split);
		// Walks the path one level at a time: for "A/B/C" it finds A at length 4, then B at length
		// 8 under A's innercode, then C at length 12 under B's, always following only the first
		// match at each step.
		List<PositionLevelVO> vos = getByNameAndLevel(name[0], 4);
		for (int i = 1; i < name.length; i++) {
			// Once a step finds nothing, later steps are skipped and null is returned.
			if(vos!=null && vos.size()>0){
				 vos =getByNameAndLevel(name[i],(1+i)*4,i*4,vos.get(0).getInnercode());
			}
		}
		return (vos==null || vos.size()==0?null:vos.get(0));
	}
	
	/**
	 * A blank id yields an empty VO, which handlePositionLevel relies on when reading the parent
	 * innercode.
	 */
	@Override
	public PositionLevelVO getPositionLevelByLevelId(String levelId) {

		if(StringUtils.isBlank(levelId)){
			return new PositionLevelVO();
		}
		String tenantId = InvocationInfoProxy.getTenantid();          // 关联租户id
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	
		PositionLevelEntity entity = dao.getPositionLevelById(levelId);
		String innercode = entity.getInnercode();
		// Dropping the last four characters gives the parent innercode: "00020005" becomes "0002",
		// while a root such as "0002" gives "" and pEntity stays empty, so pName is null.
		String pInnercode = innercode.substring(0, innercode.length() - 4);
		PositionLevelEntity pEntity = new PositionLevelEntity();

		if (pInnercode.length() > 0) {
			pEntity = dao.getPositionLevelByInnercode(pInnercode, tenantId);
		}
		PositionLevelVO vo = new PositionLevelVO();
		BeanUtils.copyProperties(entity, vo);
		vo.setpName(pEntity.getName());
		return vo;
	}
	
	/**
	 * Runs in one transaction so the descendants rewritten by handlePositionLevel and this entity
	 * are committed together.
	 */
	@Override
	@Transactional
	public void updatePositionLevel(PositionLevelVO vo) {
		PositionLevelEntity entity = dao.findOne(vo.getId());
		entity.setName(vo.getName());
		entity.setModificationTimestamp(vo.getModificationTimestamp());

		// 设置子子孙孙层级
		handlePositionLevel(entity, vo);

		dao.save(entity);
	}

	private void handlePositionLevel(PositionLevelEntity entity, PositionLevelVO vo) {
		// 租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}	

		String pid = vo.getpId();
		String prepid = entity.getpId();
		// Neither the new nor the old parent is set, so the node stays at the root and nothing
		// changes.
		if (StringUtils.isBlank(pid) && StringUtils.isBlank(prepid)){
			return;
		}
		
		// Clearing the parent means moving to the root; pid is set to the node's own id as a
		// marker, which makes parentInnercode equal the node's own innercode and steers the later
		// branches.
		if(StringUtils.isBlank(pid) && StringUtils.isNotBlank(prepid)){
			pid = vo.getId();
		}
		
		String preInnercode = entity.getInnercode();
		String preSuperInnercode = entity.getInnercode().substring(0, entity.getInnercode().length() - 4);
		
		PositionLevelVO parentCategoryVO = getPositionLevelByLevelId(pid);
		String parentInnercode = parentCategoryVO.getInnercode();
		
		// Same parent as before, so innercodes and pId stay as they are.
		if(preSuperInnercode.equals(parentInnercode)) {
			return;
		}

		// Both rewrite paths skip index 0 of this list, so the query is relied on to return the
		// node itself first, followed by its descendants.
		List<PositionLevelEntity> entities = dao.queryChildPositionLevel(preInnercode,preInnercode.length(), tenantId);
		
		// 移到自己的下级之下时，先把原来的直接下级上提
		if (StringUtils.isNotBlank(parentInnercode) && parentInnercode.length() > preInnercode.length()
				&& parentInnercode.substring(0,preInnercode.length()).equals(preInnercode)) {
			// The direct children are lifted first, so the node becomes a leaf before
			// handleUpdateCategoryEntity reads the target parent's innercode from the dao.
			handleUpdateBrotherLevel(preInnercode,entities); 
			handleUpdateCategoryEntity(pid,entity);
		} else {
			//正常移动，更新本身和子级别
            handleUpdateCategoryEntityAndBrother(entity, pid, parentInnercode, preInnercode, entities);
		}

		// Equal only in the move-to-root case, where pid was set to the node's own id.
		if(preInnercode.equals(parentInnercode)) {
			entity.setpId(null);
		} else {
			entity.setpId(vo.getpId());
		}
	}

	/**
	 * 处理同级别其他兄弟，在层级有A->B，然后B->C
	 * @param preInnercode
	 * @param entities
	 */
	private void handleUpdateBrotherLevel(String preInnercode,List<PositionLevelEntity> entities) {
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		PositionLevelEntity grandpaEntity = null;
		List<PositionLevelEntity> brolist = Lists.newArrayList();
		for(PositionLevelEntity currentChild : entities) {
			// Keeps only direct children, whose innercode is exactly four characters longer than
			// the moved node's.
			if(currentChild.getInnercode().length() == preInnercode.length() + 4) {
				brolist.add(currentChild);
			} 
		}
		for(PositionLevelEntity currentChild : brolist) {
			String oldInnercode = currentChild.getInnercode();
			if(oldInnercode.length() == preInnercode.length() + 4) { // 如果稍微包含多层就跳过
				List<PositionLevelEntity> childList = dao.queryChildPositionLevel(oldInnercode, oldInnercode.length(),tenantId);// 本身和它的孩子
				
				String superInnercode = "";
				// Removing eight characters gives the moved node's parent: child "000300020001"
				// yields "0003", while "00020001" leaves "" so the child moves to the root level.
				if(oldInnercode.length()-8 > 0) {
					superInnercode = oldInnercode.substring(0,oldInnercode.length()-8);
				}
				grandpaEntity = dao.getPositionLevelByInnercode(superInnercode, tenantId); // 得到它新的爷爷

				String maxSubInnercode = "";
				
				String grandpaID = "";
				String grandpaInnercode = "";
				// With no grandparent found, the child takes the next free root-level segment and
				// an empty pId.
				if(grandpaEntity==null){
					maxSubInnercode = dao.getRootMaxInnercode(tenantId);
					grandpaID = "";
					grandpaInnercode = "";
				}else {
					maxSubInnercode = dao.getMaxInnercode(grandpaEntity.getId());
					grandpaID = grandpaEntity.getId();
					grandpaInnercode = grandpaEntity.getInnercode();
				}
				
				// The highest sibling code is incremented and re-padded: "0007" becomes 8, then
				// "0008".
				int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
				String brotherInnercode = String.format("%04d", maxIntInnercode); // 作为兄弟的innercode
				
				// Starts at 1 because index 0 is the child itself, saved separately below. Each
				// descendant keeps its suffix: old "00020001", new "0008", descendant
				// "000200010004" gives "00080004".
				for(int i = 1;i<childList.size();i++) {
					PositionLevelEntity categoryEntity = childList.get(i);
					String curInnercode = categoryEntity.getInnercode();
					String realInnercode = grandpaInnercode + brotherInnercode + curInnercode.substring(oldInnercode.length());
					categoryEntity.setInnercode(realInnercode);
				}
				
				dao.save(childList);
				
				currentChild.setInnercode(grandpaInnercode + brotherInnercode);
				currentChild.setpId(grandpaID);
				dao.save(currentChild);
			}
		}		
	}
	
	/**
	 * 处理本身更新名字，并且移动，更新本身目录
	 * @param pid
	 * @param entity
	 */
	private void handleUpdateCategoryEntity(String pid, PositionLevelEntity entity) {
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		String maxSubInnercode = dao.getMaxInnercode(pid);
		PositionLevelEntity lastNewBO = dao.getPositionLevelById(pid);
		
		String currentInnercode = "";
		
		// With no children under pid the first segment "0001" is used; otherwise max + 1, so
		// parent "00080003" with max "0002" gives "000800030003".
		if (maxSubInnercode != null) {
			int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
			maxSubInnercode = String.format("%04d", maxIntInnercode);
			currentInnercode = lastNewBO.getInnercode() + maxSubInnercode;
		} else {
			currentInnercode = lastNewBO.getInnercode() + "0001";
		}
		
		entity.setInnercode(currentInnercode);

	}

	/**
	 * Used for an ordinary move, either under a new parent outside the node's subtree or to the
	 * root.
	 */
	private void handleUpdateCategoryEntityAndBrother(PositionLevelEntity entity, String pid, String parentInnercode, String preInnercode, List<PositionLevelEntity> entities) {
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		String maxSubInnercode = "";
		// Matching ids mark the move-to-root case, so the next root-level segment is used with an
		// empty prefix.
		if(entity.getId().equals(pid)){
			maxSubInnercode = dao.getRootMaxInnercode(tenantId);
			parentInnercode = "";
		}else {
			maxSubInnercode = dao.getMaxInnercode(pid);
		}
		String currentInnercode = "";

		if(maxSubInnercode != null) {
			int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
			maxSubInnercode = String.format("%04d", maxIntInnercode);
			currentInnercode = parentInnercode + maxSubInnercode;
		}else {
			currentInnercode = parentInnercode + "0001";
		}
			
		entity.setInnercode(currentInnercode);
		// Descendants keep the part after the old prefix: old "0002" and new "00050003" turn
		// "00020001" into "000500030001". The entity itself is saved by updatePositionLevel.
		for(int i = 1;i<entities.size();i++) {
			PositionLevelEntity categoryEntity = entities.get(i);
			String endInnerCode = categoryEntity.getInnercode().substring(preInnercode.length());
			String newInnerCode = currentInnercode+endInnerCode;
			categoryEntity.setInnercode(newInnerCode);
		}
		dao.save(entities);
	
	}

	public List<PositionLevelVO> queryChildPositionLevelById(String id){
		List<PositionLevelVO> listVo = new ArrayList<PositionLevelVO>();
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		List<PositionLevelEntity> positionLevelList = dao.queryChildPositionLevelById(id, tenantId);
		for(PositionLevelEntity entity : positionLevelList){
			PositionLevelVO vo = new PositionLevelVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}

	/**
	 * A type of 0 moves the level up; any other value moves it down. The dao supplies the
	 * neighbour within the same parent, or among roots when pid is blank, and the two orderNum
	 * values are swapped, so 5 and 3 become 3 and 5.
	 */
	@Override
	public String editPositionLevelOrder(String id, Integer type) {
		String returnMSG="";
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		PositionLevelEntity entity = dao.findOne(id);
		// An unknown id returns an empty message and changes nothing.
		if(entity!=null){
			//先取到当前的排序号
			Integer orderNum = entity.getOrderNum();
			String pid = entity.getpId();
			if(type==0) {
				//向上移动
			    //如果有父节点
				PositionLevelEntity upEntity = new PositionLevelEntity();
				if(StringUtils.isNotBlank(pid)) {
					upEntity = dao.getUpPositionLevelEntity(id,pid,tenantId);
				}else {
					upEntity = dao.getUpPositionLevelEntity(id,tenantId);
				}
				if(upEntity!=null) {
					entity.setOrderNum(upEntity.getOrderNum());
					upEntity.setOrderNum(orderNum);
					dao.save(entity);
					dao.save(upEntity);
					returnMSG="向上移动成功";
				}else {
					returnMSG="此条数据已是第一条数据，不可上移";
				}
			}else{
				//向下移动
				//如果有父节点
				PositionLevelEntity downEntity = new PositionLevelEntity();
				if(StringUtils.isNotBlank(pid)) {
					downEntity = dao.getDownPositionLevelEntity(id,pid,tenantId);
				}else {
					downEntity = dao.getDownPositionLevelEntity(id,tenantId);
				}
				if(downEntity!=null) {
					entity.setOrderNum(downEntity.getOrderNum());
					downEntity.setOrderNum(orderNum);
					dao.save(entity);
					dao.save(downEntity);
					returnMSG="向下移动成功";
				}else {
					returnMSG="此条数据已是最后一条数据，不可下移";
				}
			}
		}
		return returnMSG;
	}

	/**
	 * Returns the highest root-level innercode for the tenant.
	 */
	@Override
	public String getMaxInnerCode() {
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}		
		return dao.getRootMaxInnercode(tenantId);
	}

	/**
	 * 根据父层级Id获取删除层级数量
	 */
	public int countLevelsByPid(List<String> levelIds) {
		// 关联租户id
		String tenantId = InvocationInfoProxy.getTenantid();          
		if (tenantId == null) {
		    throw new RuntimeException("TenantId is null");
		}
		return dao.countLevelsByPid(levelIds, tenantId);
	}	

}
