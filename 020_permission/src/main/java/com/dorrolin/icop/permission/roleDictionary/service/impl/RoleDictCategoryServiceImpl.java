/*
 * Maintains each tenant's tree of role dictionary categories and answers the listing queries built
 * on it. A node's place is held in three fields: pid links it to its parent, innercode is the
 * parent's innercode followed by four digits of its own, and orderNum ranks it among siblings.
 * Creating a node takes the next innercode suffix and orderNum from DAO maxima.
 * updateRoleDictCategory re-parents a node through handleCategoryLevel and the handleUpdate
 * helpers, which rewrite the innercode prefix of the node and its descendants. Most methods read
 * the tenant from InvocationInfoProxy and throw when it is missing, and most category listings
 * narrow results to the user's org functions unless userType is "1" or the user has none.
 */
package com.dorrolin.icop.permission.roleDictionary.service.impl;

import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryCategoryEntity;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryEntity;
import com.dorrolin.icop.permission.roleDictionary.repository.RoleDictCategoryDao;
import com.dorrolin.icop.permission.roleDictionary.repository.RoleDictDao;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps no per-request state of its own; the move helpers receive the loaded entity and the
 * incoming BO as arguments and change them in place.
 */
@Service
public class RoleDictCategoryServiceImpl implements IRoleDictCategoryService{
	/**
	 * Category rows, including the maxima of innercode and orderNum used when numbering new or
	 * moved nodes.
	 */
	@Autowired
	private RoleDictCategoryDao roleDictCategoryDao;
	
	/**
	 * Lists the dictionaries of a category and deletes them when the category is deleted.
	 */
	@Autowired
	private IRoleDictService roleDictService;
	
	/**
	 * Yields the org function ids a user may manage; in the listings that consult it, a null or
	 * empty result falls back to tenant-wide queries.
	 */
	@Autowired
    private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
	
	/**
	 * Receives the new role property for the roles of a category's dictionaries when the category
	 * property changes.
	 */
	@Autowired
	private RoleService roleService;
	
	/**
	 * Runs the hand-built SQL in getAllByRoleType and, wrapped in NamedParameterJdbcTemplate, the
	 * IN-list query in getAllRoleDictIdsByOrgFunIds.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Resolves an org function's name by id and finds an org function by its code.
	 */
	@Autowired
	private IOrgFunsService orgFunsServiceImp;
	
	/**
	 * Reads a single role dictionary so getOrgIdById can reach its category.
	 */
	@Autowired
	private RoleDictDao roleDictDao;
	/**
	 * Code passed to getOrgFunsByCode; when the requested function type is the id of that
	 * function, categories with no function type ("0") are listed as well.
	 */
	private final String ORGFUN_CODE_XINGZHENG ="9001";
	
	/**
	 * Returns the tenant's categories as flat BOs, limited to the user's org functions when the
	 * user has any. With search text, each matching innercode is expanded through
	 * getUpAndDownEntitiesByInnerCode and the union is returned; without it, the list comes from
	 * the DAO in one call.
	 */
	@Override
	public List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String userId = InvocationInfoProxy.getUserid();
		if(userId==null){
			throw new RuntimeException("userId is null");
		}
		// A null or empty list here means no function restriction in the queries below.
		List<String> orgIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(userId);
		List<RoleDictionaryCategoryEntity> entities = new ArrayList<>();
		if(StringUtils.isNotBlank(searchText)){
			List<String> innerCodeList = null;
			if(orgIds!=null && orgIds.size()>0){
		    	 innerCodeList = roleDictCategoryDao.getInnerCodeListByNameAndFunId(searchText, tenantId,orgIds);
			}else{
				 innerCodeList = roleDictCategoryDao.getInnerCodeListByNameOrCode(searchText, tenantId);
			}
			// No match returns an empty list at once, skipping the expansion queries.
			if(innerCodeList==null || innerCodeList.size()==0){
				return new ArrayList<>();
			}
			// The HashSet merges entities reached from more than one match, as far as the entity's
			// equals and hashCode treat them as the same.
			Set<RoleDictionaryCategoryEntity> set = new HashSet<>();
			for(String innerCode:innerCodeList){
				List<RoleDictionaryCategoryEntity> upAndDownEntities = roleDictCategoryDao.getUpAndDownEntitiesByInnerCode(innerCode,tenantId);
				for(RoleDictionaryCategoryEntity entity:upAndDownEntities){
					set.add(entity);
				}
			}
			for(RoleDictionaryCategoryEntity currentEntity:set){
				entities.add(currentEntity);
			}
			// The set has no order, so the merged list is sorted by orderNum ascending, with a
			// null orderNum placed first.
			entities.sort(new Comparator<RoleDictionaryCategoryEntity>() {
				@Override
				public int compare(RoleDictionaryCategoryEntity o1, RoleDictionaryCategoryEntity o2) {
					 Integer orderNum1 = o1.getOrderNum();
					 Integer orderNum2 = o2.getOrderNum();
					 if(orderNum1==null){
						 return -1;
					 }
					 if(orderNum2==null){
						 return 1;
					 }
					 return orderNum1.compareTo(orderNum2);
				}
			});
		}else{

				// On this path the DAO's own row order is kept; no sort is applied here.
				if(orgIds!=null && orgIds.size()>0){
					entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId,orgIds);
				}else{
					entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId);
				}

		}
		List<RoleDictCategoryTreeBO> bos = new ArrayList<>();
		if(entities!=null && entities.size()>0){
			for(RoleDictionaryCategoryEntity entity:entities){
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				BeanUtils.copyProperties(entity, bo);
				// The entity's innercode property and the BO's differ in name, so
				// BeanUtils.copyProperties cannot map it and it is set by hand; the same pairing
				// recurs wherever an entity becomes a BO.
				bo.setInnercode(entity.getRoleDictCategoryInnerCode());
				bos.add(bo);
			}
		}
		return bos;
	}
	
	/**
	 * Looks the code up in the current tenant; returns null when absent and the first row when the
	 * DAO returns several.
	 */
	@Override
	public RoleDictCategoryTreeBO findRoleDictCategoryByCode(String roleDictCategoryCode) {

		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<RoleDictionaryCategoryEntity> isExistEntities = roleDictCategoryDao.findRoleDictCategoryByCode(roleDictCategoryCode, tenantId);
		if (isExistEntities == null || isExistEntities.size() == 0) {
			return null;
		}
		RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
		BeanUtils.copyProperties(isExistEntities.get(0), bo);
		bo.setInnercode(isExistEntities.get(0).getRoleDictCategoryInnerCode());
		return bo;
	}

	/**
	 * Same lookup for an explicit tenant; it does not read InvocationInfoProxy, so it works
	 * without a tenant in the invocation context.
	 */
	public RoleDictCategoryTreeBO findRoleDictCategoryByCode(String roleDictCategoryCode,String tenantId) {
		List<RoleDictionaryCategoryEntity> isExistEntities = roleDictCategoryDao.findRoleDictCategoryByCode(roleDictCategoryCode, tenantId);
		if (isExistEntities == null || isExistEntities.size() == 0) {
			return null;
		}
		RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
		BeanUtils.copyProperties(isExistEntities.get(0), bo);
		bo.setInnercode(isExistEntities.get(0).getRoleDictCategoryInnerCode());
		return bo;
	}
	
	/**
	 * 新增角色字典分组
	 * 
	 * @param bo 需要新增的节点
	 * @return 新增的节点数据
	 */
	@Override
	public RoleDictCategoryTreeBO saveRoleDictCategory(RoleDictCategoryTreeBO bo) {

		// A root gets the next four-digit code after the tenant's largest root innercode; a child
		// gets its parent's innercode followed by the next four-digit suffix. orderNum is one past
		// the largest among the new siblings, or 1 when the DAO reports no innercode maximum.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		RoleDictionaryCategoryEntity entity = new RoleDictionaryCategoryEntity();

		String pid = bo.getRoleDictCategoryPId();
		// Both null and blank pid mean a root; the blank value is written back to the BO as it was
		// given.
		if (pid == null || StringUtils.isBlank(pid)) {
			// 获取同级别目录最大的innercode
			String innercode = roleDictCategoryDao.getMaxInnerCode(tenantId);
			if (innercode != null && !StringUtils.isEmpty(innercode)) {
				// Example: a largest root innercode of "0007" parses to 7, becomes 8 and is padded
				// to "0008". %04d pads to at least four digits, so a value of 10000 would come out
				// with five.
				int maxIntInnercode = Integer.parseInt(innercode) + 1;
				String maxInnercode = String.format("%04d", maxIntInnercode);
				bo.setInnercode(maxInnercode);
				bo.setRoleDictCategoryPId(pid);

				Integer maxOrderNum = getMaxOrderNumByPid(pid);
				bo.setOrderNum(maxOrderNum.intValue() + 1);
				
			} else {
				// No root exists yet: the first root gets "0001" and orderNum 1.
				bo.setInnercode("0001");
				bo.setRoleDictCategoryPId(pid);
				
				bo.setOrderNum(1);
			}
			
		} else {
			// The parent's innercode is the prefix of the new code, so a parent without one stops
			// the insert with an exception before anything is saved.
			String pInnercode = roleDictCategoryDao.getPInnerCodeById(pid);
			if (pInnercode == null || StringUtils.isBlank(pInnercode)) {
				throw new RuntimeException("该上级角色分组的innercode为空");
			}
			bo.setRoleDictCategoryPId(pid);

			String maxInnercode = roleDictCategoryDao.getMaxInnerCode(pid, tenantId);

			// Example: with parent "0002" and a DAO maximum read as "0003", the suffix becomes
			// "0004" and the stored code "00020004".
			if (maxInnercode != null) {
				int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
				maxInnercode = String.format("%04d", maxIntInnercode);
				bo.setInnercode(pInnercode + maxInnercode);
				
				Integer maxOrderNum = getMaxOrderNumByPid(pid);
				bo.setOrderNum(maxOrderNum.intValue() + 1);
				
			} else {
				// First child of the parent: parent "0002" gives "00020001".
				bo.setInnercode(pInnercode + "0001");
				
				bo.setOrderNum(1);
				
			}

		}
		// The BO fields, including the computed orderNum, are copied onto a fresh entity; the
		// innercode still needs its explicit set because of the name mismatch.
		BeanUtils.copyProperties(bo, entity);
		entity.setRoleDictCategoryInnerCode(bo.getInnercode());
		roleDictCategoryDao.save(entity);

		// Copied back so the returned BO reflects the entity as it stands after save.
		BeanUtils.copyProperties(entity, bo);
		bo.setInnercode(entity.getRoleDictCategoryInnerCode());
		return bo;
	}

	/**
	 * 新增角色字典分组, 多租户版本
	 * @param bo
	 * @param tenantId 租户id
	 * @return 新增的节点数据
	 */
	public RoleDictCategoryTreeBO saveRoleDictCategory(RoleDictCategoryTreeBO bo, String tenantId) {

		// Same numbering as the single-argument version, but the tenant from the argument is used
		// for the innercode and orderNum maxima, so no tenant in the invocation context is needed.
		RoleDictionaryCategoryEntity entity = new RoleDictionaryCategoryEntity();

		String pid = bo.getRoleDictCategoryPId();
		if (pid == null || StringUtils.isBlank(pid)) {
			// 获取同级别目录最大的innercode
			String innercode = roleDictCategoryDao.getMaxInnerCode(tenantId);
			if (innercode != null && !StringUtils.isEmpty(innercode)) {
				int maxIntInnercode = Integer.parseInt(innercode) + 1;
				String maxInnercode = String.format("%04d", maxIntInnercode);
				bo.setInnercode(maxInnercode);
				bo.setRoleDictCategoryPId(pid);

				Integer maxOrderNum = getMaxOrderNumByPid(pid, tenantId);
				bo.setOrderNum(maxOrderNum.intValue() + 1);

			} else {
				bo.setInnercode("0001");
				bo.setRoleDictCategoryPId(pid);

				bo.setOrderNum(1);
			}

		} else {
			String pInnercode = roleDictCategoryDao.getPInnerCodeById(pid);
			if (pInnercode == null || StringUtils.isBlank(pInnercode)) {
				throw new RuntimeException("该上级角色分组的innercode为空");
			}
			bo.setRoleDictCategoryPId(pid);

			String maxInnercode = roleDictCategoryDao.getMaxInnerCode(pid,tenantId);

			if (maxInnercode != null) {
				int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
				maxInnercode = String.format("%04d", maxIntInnercode);
				bo.setInnercode(pInnercode + maxInnercode);

				Integer maxOrderNum = getMaxOrderNumByPid(pid, tenantId);
				bo.setOrderNum(maxOrderNum.intValue() + 1);

			} else {
				bo.setInnercode(pInnercode + "0001");

				bo.setOrderNum(1);

			}

		}
		BeanUtils.copyProperties(bo, entity);
		entity.setRoleDictCategoryInnerCode(bo.getInnercode());
		roleDictCategoryDao.save(entity);

		BeanUtils.copyProperties(entity, bo);
		bo.setInnercode(entity.getRoleDictCategoryInnerCode());
		return bo;
	}
	

	@Override
	@Transactional
	public RoleDictCategoryTreeBO updateRoleDictCategory(RoleDictCategoryTreeBO bo) {
		RoleDictionaryCategoryEntity entity = roleDictCategoryDao.findOne(bo.getId());
		
		//角色字典属性变更：维护同步角色字典的角色属性
		String newProperty = bo.getCategoryProperty();
		String oldProperty = entity.getCategoryProperty();
		// The new value is compared with the stored one; a new value other than "service" or
		// "operative" passes a null role property to updateRoleByDictIDS.
		if(!newProperty.equals(oldProperty)){
			//服务角色的属性为1，作战角色的属性为2
			String roleProperty = null;
			if(newProperty.equals("service")){
				 roleProperty ="1";
			}else if(newProperty.equals("operative")){
				 roleProperty ="2";
			}
			//查询角色字典ID集合
			String categoryId = entity.getId();
			List<String> roleDictIDs = roleDictService.getRoleDictIDsByCategoryId(categoryId);
			
			//更新原有角色的角色属性
			roleService.updateRoleByDictIDS(roleDictIDs,roleProperty);
		}
	
		entity.setRoleDictCategoryCode(bo.getRoleDictCategoryCode());
		entity.setRoleDictCategoryName(bo.getRoleDictCategoryName());
		entity.setCategoryProperty(bo.getCategoryProperty());
		entity.setFuncTypeId(bo.getFuncTypeId());

		// Parent cases: a blank new parent with a non-blank old one makes it a root; blank on both
		// sides leaves its position alone; picking itself as parent is treated as becoming a root;
		// any other changed parent goes through handleCategoryLevel. An unchanged non-blank parent
		// keeps innercode and order.
		String id = bo.getId();
		String newPid = bo.getRoleDictCategoryPId();
		String oldPid = entity.getRoleDictCategoryPId();
		if(StringUtils.isBlank(newPid)){//新上级为空
			if(!StringUtils.isBlank(oldPid)){//由其他层级变为顶级分类
				//handleUpdateCategoryEntityAndBrother，因为该实体要变成顶级分类
				this.handleUpdateCategoryEntityAndBrother(bo,entity);
			}
		}else if(id.equals(newPid)){//上级设为自身
			// Clearing pid in the BO sends the helper down its root branch, which also checks for
			// the node's own id.
			bo.setRoleDictCategoryPId(null);//设为顶级分类
			this.handleUpdateCategoryEntityAndBrother(bo,entity);
		}else if(!newPid.equals(oldPid)){//修改分类级别
			this.handleCategoryLevel(bo,entity);
		}
		
		// The helpers only change the entity in memory; this save persists its new innercode, pid
		// and orderNum together with the edited fields.
		roleDictCategoryDao.save(entity);
		
		BeanUtils.copyProperties(entity, bo);
		bo.setInnercode(entity.getRoleDictCategoryInnerCode());
		return bo;
	}
	
	/**
	 * Chooses how to move a node under a different parent by comparing innercodes. When the new
	 * parent's code is longer and starts with the node's own code, the new parent lies inside the
	 * node's subtree: the node's direct children are lifted out first, then the node alone is
	 * placed under the new parent. Otherwise the node and its whole subtree are renumbered under
	 * the new parent.
	 */
	private void handleCategoryLevel(RoleDictCategoryTreeBO bo,RoleDictionaryCategoryEntity entity){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String pid = bo.getRoleDictCategoryPId();
		
		//旧的innercode,内部编码
		String preInnercode=entity.getRoleDictCategoryInnerCode();//原来的编号
		
		// The new parent must exist; getOneRoleDictCategory reads it with findOne and copies from
		// it.
		RoleDictCategoryTreeBO parentCategoryBO = this.getOneRoleDictCategory(pid);//更新后的上级
		String parentInnercode = parentCategoryBO.getInnercode();//上级的编码
		//比较innercode
		if(StringUtils.isNotBlank(parentInnercode)&&parentInnercode.length()>preInnercode.length()){//从下到上；从下往上移动
			// The first preInnercode.length() characters of the parent's code decide ancestry.
			// Example: node "0001" moved under "00010002": the prefix "0001" matches, so
			// "00010002" and its siblings are lifted out first.
			String parentPreInnercode= parentInnercode.substring(0,preInnercode.length());
			if(parentPreInnercode.equals(preInnercode)){//从子分类到父分类，不是子分类到父分类的父分类
				
				//父分类（新的parentPreInnercode）调整到拥有最大编码的子分类
				//子分类（旧的preInnercode）调整到父分类的同级且是有最大编码
				//下面其他层级的所有分类的编码均调整
				this.handleUpdateBrotherLevel(preInnercode);
				this.handleUpdateCategoryEntity(bo,entity);
				
			}else{//在同级中调整,没有处理子分类

				handleUpdateCategoryEntityAndBrother(bo,entity);
			}
			
		}else{//从上到下,从上第一层的分类直接拖入下一级上位分类下   ||父分类编码的长度小于子分类编码的长度
			//子分类调整到拥有最大编码的父分类下,其他层级的所有分类的编码均调整
			
			this.handleUpdateCategoryEntityAndBrother(bo,entity);
		}

		
	}
	
	/**
	 * Lifts each direct child of the node coded preInnercode one level up, under the node's
	 * current parent or to the root level when that parent is not found, renumbering the child and
	 * its descendants. This empties the node's subtree before the node moves beneath one of its
	 * former descendants.
	 */
	private void handleUpdateBrotherLevel(String preInnercode){//处理上一层，从子变父，父级的兄弟结点
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<RoleDictionaryCategoryEntity> entities = roleDictCategoryDao.findAllRoleDictCategoryByInnercode(preInnercode, tenantId);
		RoleDictionaryCategoryEntity grandpaEntity = null;
		
		/*
		 * 根据末尾4个字节来判断是否是同一级别的，innercode是有规则组成的
		 * 0001    0002
		 */
		List<RoleDictionaryCategoryEntity> brolist=Lists.newArrayList();
		// Direct children are the entries exactly four characters longer than preInnercode, since
		// each level adds four digits.
		for(RoleDictionaryCategoryEntity currentChild:entities){
			if(currentChild.getRoleDictCategoryInnerCode().length()==preInnercode.length()+4){
				brolist.add(currentChild);
			}
		}
		if(brolist!=null && brolist.size()>0){
			//由子产生的父级可能有多个，因为子类其实也有子类，类似树形结构
			for(int k=0; k<brolist.size();k++){
				RoleDictionaryCategoryEntity currentChild = brolist.get(k);
				String oldInnercode = currentChild.getRoleDictCategoryInnerCode();//不包括grandpa；即便是顶级设为""从数据库查不到就是顶级
				String superInnercode = "";
				/*
				 * 防止0001改成空，0001截取0001-8位为空角标越界（子1调为父级）
				 */
				if(oldInnercode.length()-8>0){
					//去除末尾8位，得到它的父级innercode
					superInnercode = oldInnercode.substring(0, oldInnercode.length()-8);
				}
				 // Dropping the child's last eight characters gives the code of the node's parent.
				 // Example: child "000300010002" gives "0003". For a child of a root node such as
				 // "00010002" superInnercode stays empty, and when the lookup for it finds nothing
				 // the root branch below is taken.
				 grandpaEntity = roleDictCategoryDao.findRoleDictCategoryByInnercode(superInnercode,tenantId);//曾经父亲的父亲
				String maxSubInnercode="";
				String grandpaID="";//即将de爷爷id
				String grandpaInnercode = "";//即将de爷爷code
				Integer maxOrderNum = 0;
				if(grandpaEntity==null){//掉到顶级下面去
					maxSubInnercode = roleDictCategoryDao.getMaxInnerCode(tenantId);//顶级最大的innercode
					grandpaID="";//即将de爷爷id
					grandpaInnercode = "";//即将de爷爷code
					maxOrderNum = getMaxOrderNumByPid(null);
				}else{
					maxSubInnercode = roleDictCategoryDao.getMaxInnerCode(grandpaEntity.getId(), tenantId);//下级最大的innercode
					grandpaID = grandpaEntity.getId();//即将de爷爷id
					grandpaInnercode = grandpaEntity.getRoleDictCategoryInnerCode();//即将de爷爷code
					maxOrderNum = getMaxOrderNumByPid(grandpaEntity.getId());
				}
				
				// maxSubInnercode is read again on each pass, so a child saved in an earlier pass
				// counts toward the maximum the next child builds on.
				int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
				String brotherInnercode = String.format("%04d", maxIntInnercode);//第一个子节点的同级节点的编码，
				List<RoleDictionaryCategoryEntity> childList = roleDictCategoryDao.findAllRoleDictCategoryByInnercode(oldInnercode, tenantId);
				// Index 0 is taken to be the child itself, whose fields are set after this loop;
				// entries from 1 on keep their tail after oldInnercode. Example: grandparent
				// "0003", new suffix "0005", old child "000300010002": descendant
				// "0003000100020001" becomes "000300050001".
				for(int i=1;i<childList.size();i++){
					RoleDictionaryCategoryEntity categoryEntity =  childList.get(i);
					String curInnercode = categoryEntity.getRoleDictCategoryInnerCode();
					String realInnercode = grandpaInnercode+brotherInnercode+
							curInnercode.substring(oldInnercode.length());
					categoryEntity.setRoleDictCategoryInnerCode(realInnercode);
				}
				roleDictCategoryDao.save(childList);
				
				// The maximum is read again after each saved child. With a maximum of 4, the
				// first child gets 5 and the second gets 6.
				currentChild.setOrderNum(maxOrderNum.intValue() + 1);
				
				currentChild.setRoleDictCategoryInnerCode(grandpaInnercode+brotherInnercode);
				currentChild.setRoleDictCategoryPId(grandpaID);
				// The child is saved on its own, after its descendants in childList.
				roleDictCategoryDao.save(currentChild);
			}
		}
	}
	
	/**
	 * Places the node directly under pid with the next free child code and order. Its descendants
	 * are not rewritten; in the one call path, handleUpdateBrotherLevel has already moved them
	 * out. Nothing is saved here; updateRoleDictCategory persists the entity.
	 */
	private void handleUpdateCategoryEntity(RoleDictCategoryTreeBO bo,RoleDictionaryCategoryEntity entity){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String pid = bo.getRoleDictCategoryPId();//即将parent
		
		// The parent is read after handleUpdateBrotherLevel ran, so if it was one of the lifted
		// children its renumbered innercode is the one used.
		RoleDictCategoryTreeBO lastNewBO = this.getOneRoleDictCategory(pid);
		String maxSubInnercode = roleDictCategoryDao.getMaxInnerCode(pid, tenantId);//下级最大的innercode
		Integer maxOrderNum = getMaxOrderNumByPid(pid);
		String currentInnercode="";
		/**
		 * 下级编码就是当前parent编码加4位序号
		 */
		if(maxSubInnercode!=null){
			int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
			maxSubInnercode= String.format("%04d", maxIntInnercode);
			currentInnercode = lastNewBO.getInnercode()+maxSubInnercode;
		}else{
			currentInnercode = lastNewBO.getInnercode()+"0001";
		}
		entity.setRoleDictCategoryPId(pid);
		entity.setOrderNum(maxOrderNum.intValue() + 1);
		entity.setRoleDictCategoryInnerCode(currentInnercode);
		
	}
	
	/**
	 * Moves the node with its whole subtree. The node gets a fresh code under newPid, or at root
	 * level when newPid is blank or its own id, with order one past the siblings' maximum. Every
	 * descendant keeps its tail after the old code. The descendants are saved here; the node
	 * itself is saved by updateRoleDictCategory.
	 */
	private void handleUpdateCategoryEntityAndBrother(RoleDictCategoryTreeBO bo,RoleDictionaryCategoryEntity entity){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String newPid = bo.getRoleDictCategoryPId();//前台是最新的
		String preInnercode=entity.getRoleDictCategoryInnerCode();//原来的编号
		// Read before the node's code changes, while the old prefix still selects its subtree.
		List<RoleDictionaryCategoryEntity> childList = roleDictCategoryDao.findAllRoleDictCategoryByInnercode(preInnercode, tenantId);
		
		String parentInnercode = "";
		String maxSubInnercode = "";//下级最大的innercode
		Integer maxOrderNum = 0;
		if(StringUtils.isBlank(newPid)||entity.getId().equals(newPid)){
			newPid = null;
			maxSubInnercode = roleDictCategoryDao.getMaxInnerCode(tenantId);//最大的code
			maxOrderNum = getMaxOrderNumByPid(newPid);//最大的order
		}else{
			RoleDictionaryCategoryEntity parentEntity = roleDictCategoryDao.findOne(newPid);
			parentInnercode = parentEntity.getRoleDictCategoryInnerCode();
			maxSubInnercode = roleDictCategoryDao.getMaxInnerCode(newPid, tenantId);//下级最大的innercode
			maxOrderNum = getMaxOrderNumByPid(newPid);//下级最大的order
		}



		String currentInnercode="";
		// Example: moving "00020001" to the root level when the largest root is "0004" gives
		// "0005", and its child "000200010003" becomes "00050003".
		if(maxSubInnercode!=null){
			int maxIntInnercode = Integer.parseInt(maxSubInnercode) + 1;
			maxSubInnercode= String.format("%04d", maxIntInnercode);
			currentInnercode = parentInnercode+maxSubInnercode;
		}else{
			currentInnercode = parentInnercode+"0001";
		}
		entity.setRoleDictCategoryInnerCode(currentInnercode);
		entity.setRoleDictCategoryPId(newPid);
		entity.setOrderNum(maxOrderNum.intValue() + 1);
		
		for(int i=1;i<childList.size();i++){//跳过第一个（自身），修改所有子分类
			RoleDictionaryCategoryEntity categoryEntity =  childList.get(i);
			String endInnerCode = categoryEntity.getRoleDictCategoryInnerCode().substring( preInnercode.length());
			String newInnerCode = currentInnercode+endInnerCode;
			categoryEntity.setRoleDictCategoryInnerCode(newInnerCode);
		}
		roleDictCategoryDao.save(childList);
		
	}
	
	/**
	 * Sorts a category list by orderNum and rewrites the numbers as 1 to n, recursing into each
	 * non-empty child list; orders 3, 7 and 9 become 1, 2 and 3. A null orderNum on either side
	 * makes the comparator return -1.
	 */
	private void fillOrderNum(List<RoleDictionaryCategoryEntity> categoryEntities) {
		Collections.sort(categoryEntities, new Comparator<RoleDictionaryCategoryEntity>() {
			@Override
			public int compare(RoleDictionaryCategoryEntity o1, RoleDictionaryCategoryEntity o2) {
				Integer num1 = o1.getOrderNum();
				Integer num2 = o2.getOrderNum();
				if(num1 == null || num2 == null) return -1;
				if(num1 > num2)
					return 1;
				else if(num1.equals(num2))
					return 0;
				else
					return -1;
			}
		});
		for(int i = 0; i < categoryEntities.size(); i++){
			RoleDictionaryCategoryEntity category = categoryEntities.get(i);
			category.setOrderNum(i+1);
			if(!category.getChildren().isEmpty()) fillOrderNum(category.getChildren());
		}
	}

	/**
	 * Loads one category by id and adds the parent's name and the org function name, each only
	 * when the referenced id is non-blank; the function name stays unset when the org function
	 * service returns null.
	 */
	@Override
	public RoleDictCategoryTreeBO getOneRoleDictCategory(String id) {
		RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
		RoleDictionaryCategoryEntity entity = roleDictCategoryDao.findOne(id);
		BeanUtils.copyProperties(entity, bo);
		bo.setInnercode(entity.getRoleDictCategoryInnerCode());

		if (StringUtils.isNotBlank(entity.getRoleDictCategoryPId())) {
			RoleDictionaryCategoryEntity pEntity = roleDictCategoryDao
					.findOne(entity.getRoleDictCategoryPId());
			bo.setRoleDictCategoryPName(pEntity.getRoleDictCategoryName());

		}
		  if(StringUtils.isNotBlank(bo.getFuncTypeId())){
	            OrgFunsVo orgFunVo = orgFunsServiceImp
	                    .getOrgFuns(bo.getFuncTypeId());
	            if (null != orgFunVo) {
	                bo.setFuncTypeName(orgFunVo.getName());
	            }
	        }
		return bo;
	}

	/**
	 * Returns the name, or an empty string when no category has this id.
	 */
	@Override
	public String getCategoryNameById(String id){
		String categoryName="";
		RoleDictionaryCategoryEntity entity = roleDictCategoryDao.findOne(id);
		if(entity!=null){
			categoryName=entity.getRoleDictCategoryName();
		}
		return categoryName;
	}

	/**
	 * Ids of the categories the DAO finds for this innercode in the current tenant; an empty list
	 * when there are none.
	 */
	@Override
	public List<String> getRoleDictCategoryIDs(String innercode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<RoleDictionaryCategoryEntity> entities = roleDictCategoryDao.findAllRoleDictCategoryByInnercode(innercode, tenantId);
		List<String> roleDictCategoryIds = new ArrayList<String>();
		if(entities!=null&&entities.size()>0){
			for(RoleDictionaryCategoryEntity entity:entities){
				roleDictCategoryIds.add(entity.getId());
			}
		}
		return roleDictCategoryIds;
	}

	@Override
	@Transactional
	public void deleteRoleDictCategoryAndRoleDict(List<String> roleDictCategoryIds) {
		
		if(roleDictCategoryIds.size()>0){
			for(String id:roleDictCategoryIds){
				//先删除分类再删除字典
				roleDictCategoryDao.delete(id);
				roleDictService.deleteRoleDictByCatId(id);
			}
		}
	}

	/**
	 * Moves a category one place among its siblings, or among root categories when pid is blank,
	 * by swapping orderNum with the neighbour the DAO returns. Type 0 moves up and any other value
	 * moves down. Returns a message, or an empty string when the id is unknown; both saves share
	 * the transaction.
	 */
	@Override
	@Transactional
	public String editRoleCategoryOrder(String id, Integer type) {
		
		String returnMSG ="";
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		RoleDictionaryCategoryEntity entity = roleDictCategoryDao.findOne(id);
		if(entity!=null){
			//如果type==0则为上移
			String pid = entity.getRoleDictCategoryPId();		
			Integer orderNum = entity.getOrderNum();
			if(type==0){
				// The new instance is replaced by the DAO result, which is null when there is no
				// neighbour in that direction.
				RoleDictionaryCategoryEntity upEntity = new RoleDictionaryCategoryEntity();
				if(StringUtils.isNotBlank(pid)){
					upEntity = roleDictCategoryDao.getUpRoleCategoryById(id, pid, tenantId);
				}else{
					upEntity = roleDictCategoryDao.getUpRoleCategoryById(id, tenantId);
				}
				//交换排序号
				if(upEntity!=null){
					// Example: entity order 5 and upper neighbour 3: the entity gets 3 and the
					// neighbour 5.
					entity.setOrderNum(upEntity.getOrderNum());
					upEntity.setOrderNum(orderNum);
					roleDictCategoryDao.save(entity);
					roleDictCategoryDao.save(upEntity);
					returnMSG="向上移动成功";
				}else{
					returnMSG="此条数据已是第一条数据，不可上移";
				}
			}else{
				RoleDictionaryCategoryEntity downEntity = new RoleDictionaryCategoryEntity();
				if(StringUtils.isNotBlank(pid)){
					downEntity = roleDictCategoryDao.getDownRoleCategoryById(id, pid, tenantId);
				}else{
					downEntity = roleDictCategoryDao.getDownRoleCategoryById(id, tenantId);
				}
				//交换排序号
				if(downEntity!=null){
					entity.setOrderNum(downEntity.getOrderNum());
					downEntity.setOrderNum(orderNum);
					roleDictCategoryDao.save(entity);
					roleDictCategoryDao.save(downEntity);
					returnMSG="向下移动成功";
				}else{
					returnMSG="此条数据已是最后一条数据，不可下移";
				}
			}
		}
		return returnMSG;
	}
	
	/**
	 * 根据pid查询最大的orderNum
	 * @param pid
	 * @return
	 */
	private Integer getMaxOrderNumByPid(String pid){
		// A blank pid asks for the largest order among root categories. A null maximum, as when
		// there are no siblings, becomes 0, so callers adding 1 start a list at 1.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		Integer maxOrderNum = 0;
		if(StringUtils.isNotBlank(pid)){
			maxOrderNum = roleDictCategoryDao.getMaxOrderNumByPid(pid, tenantId);
		}else{
			maxOrderNum = roleDictCategoryDao.getMaxOrderNumOfRoot(tenantId);
		}
		if(maxOrderNum==null)
			return 0;
		return maxOrderNum;
	}
	/**
	 * 根据pid查询最大的orderNum
	 * @param pid
	 * @param tenantId
	 * @return
	 */
	private Integer getMaxOrderNumByPid(String pid,String tenantId){

		// Same as the overload above, with an explicit tenant instead of the invocation context.
		Integer maxOrderNum = 0;
		if(StringUtils.isNotBlank(pid)){
			maxOrderNum = roleDictCategoryDao.getMaxOrderNumByPid(pid, tenantId);
		}else{
			maxOrderNum = roleDictCategoryDao.getMaxOrderNumOfRoot(tenantId);
		}
		if(maxOrderNum==null)
			return 0;
		return maxOrderNum;
	}
	
	
	/**
	 * 查询，没有就新增
	 * @param code
	 * @param name
	 * @return
	 */
	@Override
	public RoleDictCategoryTreeBO getRoleDictCategory(String code, String name) {
		// Find-or-create by code in the current tenant. A new category has no parent, so
		// saveRoleDictCategory numbers it as a root; dr is set to 0 and the creation time to now.
		RoleDictCategoryTreeBO bo = findRoleDictCategoryByCode(code);
		if (bo != null) {
			return bo;
		}
		if (bo == null) {
			bo = new RoleDictCategoryTreeBO();
			bo.setRoleDictCategoryCode(code);
			bo.setRoleDictCategoryName(name);
			bo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			bo.setDr(0);

			bo = saveRoleDictCategory(bo);
		}
		return bo;
	}

	/**
	 * 查询，没有就新增 多租户版本
	 * @param code
	 * @param name
	 * @return
	 */
	@Override
	public RoleDictCategoryTreeBO saveRoleDictCategory(String code, String name,String categoryProperty, String tenantId) {
		// Tenant-explicit find-or-create; the new category also carries the tenant id and the
		// given property, and is numbered as a root.
		RoleDictCategoryTreeBO bo = findRoleDictCategoryByCode(code,tenantId);
		if (bo != null) {
			return bo;
		}
		if (bo == null) {
			bo = new RoleDictCategoryTreeBO();
			bo.setRoleDictCategoryCode(code);
			bo.setRoleDictCategoryName(name);
			bo.setTenantId(tenantId);
			bo.setCategoryProperty(categoryProperty);
			bo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			bo.setDr(0);
			bo = saveRoleDictCategory(bo,tenantId);
		}
		return bo;
	}

	@Override
	public String getChcategoryProperty(String categoryPropertyId) {
		// Returns null for a null or empty id; otherwise the DAO result.
		String type = null;
		if(categoryPropertyId!=null&&!categoryPropertyId.equals("")){
			type=roleDictCategoryDao.getChcategoryProperty(categoryPropertyId);
		}
		return type;
	}
	
	/**
	 * Builds a parameterised query over the tenant's categories with dr 0, sorted by order_num.
	 * roleCategory "1" filters to "service", "2" to "operative", and any other value adds no
	 * filter. Non-blank search text matches name or code as a substring, so it is bound twice.
	 */
	@Override
	public List<RoleDictCategoryTreeBO> getAllByRoleType(String roleCategory, String searchText) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		
		List<String> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append(" select rdc.* from sm_role_dictionary_category rdc where rdc.dr=0 and rdc.tenant_id = ?");
		params.add(tenantId);
		
		if("1".equals(roleCategory)){
			roleCategory = "service";
		}else if("2".equals(roleCategory)){
			roleCategory = "operative";
		}else{
			roleCategory = null;
		}
		
		if(StringUtils.isNotBlank(roleCategory)){
			sql.append(" and rdc.category_property = ?");
			params.add(roleCategory);
		}
		
		if(StringUtils.isNotBlank(searchText)){
			sql.append(" and (rdc.name like concat('%', ?, '%') or rdc.code like concat('%', ?, '%'))");
			params.add(searchText);
			params.add(searchText);
		}
		
		sql.append(" order by rdc.order_num");
		
		// Columns are read by name; ResultSet.getInt yields 0 for a SQL NULL dr or order_num.
		// Parent name, property and function type are not filled in.
		List<RoleDictCategoryTreeBO> bos = jdbcTemplate.query(sql.toString(), new RowMapper<RoleDictCategoryTreeBO>() {

			@Override
			public RoleDictCategoryTreeBO mapRow(ResultSet resultSet, int i) throws SQLException {
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				bo.setId(resultSet.getString("id"));
				bo.setRoleDictCategoryCode(resultSet.getString("code"));
				bo.setRoleDictCategoryName(resultSet.getString("name"));
				bo.setRoleDictCategoryPId(resultSet.getString("pid"));
				bo.setInnercode(resultSet.getString("innercode"));
				bo.setDr(resultSet.getInt("dr"));
				bo.setOrderNum(resultSet.getInt("order_num"));
				bo.setTenantId(resultSet.getString("tenant_id"));
				return bo;
			}
		}, params.toArray());
		return bos;
	}

    /**
     * Copies the category's funcTypeId to every category the DAO returns as below it, excluding
     * the category itself. Returns false only for a blank id; otherwise the list is saved,
     * unchanged when the category itself is not found, and true is returned.
     */
    @Override
    public boolean ubpdateAllDownRoleDicCategoryFuncTypeId(String roleDicCategoryId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        if (StringUtils.isNotBlank(roleDicCategoryId)) {
            List<RoleDictionaryCategoryEntity> list = roleDictCategoryDao.getAllDownRoleDictionaryCategory(roleDicCategoryId, tenantId);
            if (!list.isEmpty()) {
                //移除本身，更新所有下级
                RoleDictionaryCategoryEntity pData = roleDictCategoryDao.findOne(roleDicCategoryId);
                if (pData != null) {
                    String pFuncTypeId = pData.getFuncTypeId();
                	// List.remove matches by equals against the separately loaded entity.
                	list.remove(pData);
                    for (RoleDictionaryCategoryEntity data : list) {
                        data.setFuncTypeId(pFuncTypeId);
                    }
                }
                
            }
            roleDictCategoryDao.save(list);
            return true;
        }else{
            return false;
        }
    }

	/**
	 * Returns distinct ids of dictionaries with dr 0 whose category has dr 0 and a function type
	 * in orgFunIds; a null func_type_id counts as '0'. NamedParameterJdbcTemplate expands the list
	 * into one placeholder per element.
	 */
	@Override
	public List<String> getAllRoleDictIdsByOrgFunIds(List<String> orgFunIds) {
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<>();
		sql.append(" select distinct(d.id) from sm_role_dictionary d ")
		   .append(" inner join sm_role_dictionary_category c")
		   .append(" on d.category_id = c.id and ifnull(c.func_type_id, '0') in (:orgFunIds) and c.dr = 0")
		   .append(" where d.dr = 0");
		
		params.put("orgFunIds", orgFunIds);
		
		return new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.toString(), params, String.class);
	}

	/**
	 * Map variant reading the keys roleCategory, userType, userId and searchText. roleCategory
	 * maps as in the other overload; a userType other than "1" restricts to the org functions of
	 * userId when there are any. searchText is applied whenever present, even when empty, and an
	 * empty string then matches any non-null name.
	 */
	@Override
	public List<RoleDictCategoryTreeBO> getAllByRoleType(Map<String,String> queryParam) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		
		List<String> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append(" select rdc.* from sm_role_dictionary_category rdc where rdc.dr=0 and rdc.tenant_id = ?");
		params.add(tenantId);
		//按角色类型过滤
		if(null!=queryParam.get("roleCategory")){
			String roleCategory = queryParam.get("roleCategory");
			if("1".equals(roleCategory)){
				roleCategory = "service";
			}else if("2".equals(roleCategory)){
				roleCategory = "operative";
			}else{
				roleCategory = null;
			}
			
			if(StringUtils.isNotBlank(roleCategory)){
				sql.append(" and rdc.category_property = ?");
				params.add(roleCategory);
			}
		}
		
		//userType <> '1'，为应用管理员
		if(null!=queryParam.get("userType")&&!"1".equals(queryParam.get("userType").toString())){
			List<String> orgFunIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(queryParam.get("userId"));
			//过滤不属于角色功能管理员控管范围的角色
			if(CollectionUtils.isNotEmpty(orgFunIds)){
				// Example with two ids: the clause ends as IN ( ?, ? ) once the trailing comma is
				// cut. A null func_type_id is compared as '0'.
				sql.append(" and ifnull(rdc.func_type_id, '0') IN (");
				for (String orgFunId : orgFunIds) {
					sql.append(" ?,");
					params.add(orgFunId);
				}	
				sql = new StringBuilder(sql.substring(0, sql.length() - 1));
				sql.append(" )");
			}
		}
		if(null!=queryParam.get("searchText")){
			sql.append(" and (rdc.name like concat('%', ?, '%') or rdc.code like concat('%', ?, '%'))");
			params.add(queryParam.get("searchText"));
			params.add(queryParam.get("searchText"));
		}
		
		sql.append(" order by rdc.order_num");
		
		List<RoleDictCategoryTreeBO> bos = jdbcTemplate.query(sql.toString(), new RowMapper<RoleDictCategoryTreeBO>() {

			@Override
			public RoleDictCategoryTreeBO mapRow(ResultSet resultSet, int i) throws SQLException {
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				bo.setId(resultSet.getString("id"));
				bo.setRoleDictCategoryCode(resultSet.getString("code"));
				bo.setRoleDictCategoryName(resultSet.getString("name"));
				bo.setRoleDictCategoryPId(resultSet.getString("pid"));
				bo.setInnercode(resultSet.getString("innercode"));
				bo.setDr(resultSet.getInt("dr"));
				bo.setOrderNum(resultSet.getInt("order_num"));
				bo.setTenantId(resultSet.getString("tenant_id"));
				return bo;
			}
		}, params.toArray());
		return bos;
	}
	
	//角色配置查询所有角色字典分组
	@Override
	public List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText,String userType){
		// Same as the one-argument listing, except that userType "1" always sees the whole tenant,
		// ignoring the user's org functions.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String userId = InvocationInfoProxy.getUserid();
		if(userId==null){
			throw new RuntimeException("userId is null");
		}
		List<String> orgIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(userId);
		List<RoleDictionaryCategoryEntity> entities = new ArrayList<>();
		if(StringUtils.isNotBlank(searchText)){
			List<String> innerCodeList = null;
			if((!"1".equals(userType))&&CollectionUtils.isNotEmpty(orgIds)){//1是系统管理员
		    	 innerCodeList = roleDictCategoryDao.getInnerCodeListByNameAndFunId(searchText, tenantId, orgIds);
			}else{
				innerCodeList = roleDictCategoryDao.getInnerCodeListByNameOrCode(searchText, tenantId);
			}
			if(innerCodeList==null || innerCodeList.size()==0){
				return new ArrayList<>();
			}
			Set<RoleDictionaryCategoryEntity> set = new HashSet<>();
			for(String innerCode:innerCodeList){
				List<RoleDictionaryCategoryEntity> upAndDownEntities = roleDictCategoryDao.getUpAndDownEntitiesByInnerCode(innerCode,tenantId);
				for(RoleDictionaryCategoryEntity entity:upAndDownEntities){
					set.add(entity);
				}
			}
			for(RoleDictionaryCategoryEntity currentEntity:set){
				entities.add(currentEntity);
			}
			entities.sort(new Comparator<RoleDictionaryCategoryEntity>() {
				@Override
				public int compare(RoleDictionaryCategoryEntity o1, RoleDictionaryCategoryEntity o2) {
					 Integer orderNum1 = o1.getOrderNum();
					 Integer orderNum2 = o2.getOrderNum();
					 if(orderNum1==null){
						 return -1;
					 }
					 if(orderNum2==null){
						 return 1;
					 }
					 return orderNum1.compareTo(orderNum2);
				}
			});
		}else{
			//if系统管理员查询所有
			if((!"1".equals(userType))&&CollectionUtils.isNotEmpty(orgIds)){	
				entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId,orgIds);
			}else{
				entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId);
			}
		}
		List<RoleDictCategoryTreeBO> bos = new ArrayList<>();
		if(entities!=null && entities.size()>0){
			for(RoleDictionaryCategoryEntity entity:entities){
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				BeanUtils.copyProperties(entity, bo);
				bo.setInnercode(entity.getRoleDictCategoryInnerCode());
				bos.add(bo);
			}
		}
		return bos;
	}
	
	//角色页面的功能分类查询角色字典分组
	@Override
	public List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText,String userType,String orgFunType){
		// Filters by the given org function id only, ignoring the user's own functions and
		// userType; the user id is only checked for presence.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String userId = InvocationInfoProxy.getUserid();
		if(userId==null){
			throw new RuntimeException("userId is null");
		}
		List<String> orgIds = new ArrayList<>();
		// The function with code ORGFUN_CODE_XINGZHENG is looked up and dereferenced, so it must
		// exist whenever orgFunType is given.
		if(StringUtils.isNotBlank(orgFunType)){
			OrgFunsVo orgFunVo = orgFunsServiceImp.getOrgFunsByCode(ORGFUN_CODE_XINGZHENG);
			if(orgFunType.equals(orgFunVo.getId())){
				orgIds.add("0");
			}
			orgIds.add(orgFunType);
		}
		List<RoleDictionaryCategoryEntity> entities = new ArrayList<>();
		if(StringUtils.isNotBlank(searchText)){
			List<String> innerCodeList = null;
			  innerCodeList = roleDictCategoryDao.getInnerCodeListByNameAndFunId(searchText, tenantId, orgIds);
			if(innerCodeList==null || innerCodeList.size()==0){
				return new ArrayList<>();
			}
			Set<RoleDictionaryCategoryEntity> set = new HashSet<>();
			for(String innerCode:innerCodeList){
				List<RoleDictionaryCategoryEntity> upAndDownEntities = roleDictCategoryDao.getUpAndDownEntitiesByInnerCode(innerCode,tenantId);
				for(RoleDictionaryCategoryEntity entity:upAndDownEntities){
					set.add(entity);
				}
			}
			for(RoleDictionaryCategoryEntity currentEntity:set){
				entities.add(currentEntity);
			}
			entities.sort(new Comparator<RoleDictionaryCategoryEntity>() {
				@Override
				public int compare(RoleDictionaryCategoryEntity o1, RoleDictionaryCategoryEntity o2) {
					 Integer orderNum1 = o1.getOrderNum();
					 Integer orderNum2 = o2.getOrderNum();
					 if(orderNum1==null){
						 return -1;
					 }
					 if(orderNum2==null){
						 return 1;
					 }
					 return orderNum1.compareTo(orderNum2);
				}
			});
		}else{
			entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId,orgIds);
		}
		List<RoleDictCategoryTreeBO> bos = new ArrayList<>();
		if(entities!=null && entities.size()>0){
			for(RoleDictionaryCategoryEntity entity:entities){
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				BeanUtils.copyProperties(entity, bo);
				bo.setInnercode(entity.getRoleDictCategoryInnerCode());
				bos.add(bo);
			}
		}
		return bos;
	}

	@Override
	public String getOrgIdById(String dictId) {
		// Returns the funcTypeId of the dictionary's category, or null when that category is
		// missing.
		RoleDictionaryEntity entity = roleDictDao.findOne(dictId);
		String funTypeId = null;
		RoleDictionaryCategoryEntity category = roleDictCategoryDao.findOne(entity.getRoleDictCategoryId());
		if(category!=null){
			funTypeId = category.getFuncTypeId();
		}
		return funTypeId;
	}
	@Override
	public List<RoleDictCategoryTreeBO> getAllRoleDictCategoryTree(String searchText,String userType,String orgFuncTypeId,String currentRoleId){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String userId = InvocationInfoProxy.getUserid();
		if(userId==null){
			throw new RuntimeException("userId is null");
		}
		List<String> orgIds = new ArrayList<>();
		// A given orgFuncTypeId replaces the user's own org functions, which are otherwise looked
		// up by userId and currentRoleId.
		if(StringUtils.isNotBlank(orgFuncTypeId)){
			orgIds.add(orgFuncTypeId);
		}else{
			orgIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(userId,currentRoleId);
		}

		List<RoleDictionaryCategoryEntity> entities = new ArrayList<>();
		if(StringUtils.isNotBlank(searchText)){
			List<String> innerCodeList = null;
			// && binds before ||: the function filter applies to a non-admin with functions, or to
			// anyone who passed orgFuncTypeId.
			if((!"1".equals(userType))&&CollectionUtils.isNotEmpty(orgIds)||StringUtils.isNotBlank(orgFuncTypeId)){
				innerCodeList = roleDictCategoryDao.getInnerCodeListByNameAndFunId(searchText, tenantId, orgIds);
			}else{
				innerCodeList = roleDictCategoryDao.getInnerCodeListByNameOrCode(searchText, tenantId);
			}
			if(innerCodeList==null || innerCodeList.size()==0){
				return new ArrayList<>();
			}
			Set<RoleDictionaryCategoryEntity> set = new HashSet<>();
			for(String innerCode:innerCodeList){
				List<RoleDictionaryCategoryEntity> upAndDownEntities = roleDictCategoryDao.getUpAndDownEntitiesByInnerCode(innerCode,tenantId);
				for(RoleDictionaryCategoryEntity entity:upAndDownEntities){
					set.add(entity);
				}
			}
			for(RoleDictionaryCategoryEntity currentEntity:set){
				entities.add(currentEntity);
			}
			entities.sort(new Comparator<RoleDictionaryCategoryEntity>() {
				@Override
				public int compare(RoleDictionaryCategoryEntity o1, RoleDictionaryCategoryEntity o2) {
					Integer orderNum1 = o1.getOrderNum();
					Integer orderNum2 = o2.getOrderNum();
					if(orderNum1==null){
						return -1;
					}
					if(orderNum2==null){
						return 1;
					}
					return orderNum1.compareTo(orderNum2);
				}
			});
		}else{

			if((!"1".equals(userType))&&CollectionUtils.isNotEmpty(orgIds)||StringUtils.isNotBlank(orgFuncTypeId)){
				entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId,orgIds);
			}else{
				entities = roleDictCategoryDao.getAllRoleDictCategory(tenantId);
			}

		}
		List<RoleDictCategoryTreeBO> bos = new ArrayList<>();
		if(entities!=null && entities.size()>0){
			for(RoleDictionaryCategoryEntity entity:entities){
				RoleDictCategoryTreeBO bo = new RoleDictCategoryTreeBO();
				BeanUtils.copyProperties(entity, bo);
				bo.setInnercode(entity.getRoleDictCategoryInnerCode());
				bos.add(bo);
			}
		}
		return bos;
	}
}
