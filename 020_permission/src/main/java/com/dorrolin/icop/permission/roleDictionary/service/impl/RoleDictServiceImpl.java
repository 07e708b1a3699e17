/*
 * Implements the role dictionary service on top of RoleDictDao and RoleDictCategoryDao, copying
 * entities into BOs and adding category names where needed. Saving an entry also saves a matching
 * RoleVO through RoleService in the same transaction, and deleting entries also deletes the roles
 * found for those dictionary ids. Several queries limit results to a company hierarchy, read from
 * the company service or the party org service depending on orgType. The overloads that take
 * userType and currentRoleId narrow categories to those reachable from the current user's org
 * funs, unless userType is "1". The tenant id comes from the invocation context, and many methods
 * throw when it is missing. The findRoleDictRef overloads build SQL directly and group the rows by
 * owning company.
 */
package com.dorrolin.icop.permission.roleDictionary.service.impl;

import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryCategoryEntity;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryEntity;
import com.dorrolin.icop.permission.roleDictionary.repository.RoleDictCategoryDao;
import com.dorrolin.icop.permission.roleDictionary.repository.RoleDictDao;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictBO;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictRefBO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationAppService;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.ResponseGroupBO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.RoleLevelRelationAppBO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色字典服务接口实现类
 *
 */
@Service
public class RoleDictServiceImpl implements IRoleDictService {

    /**
     * Role dictionary repository, used for Specification queries (paged and unpaged), order-number
     * neighbour lookups, parent and child company id lookups, and the count checks behind the
     * boolean methods.
     */
    @Autowired
    private RoleDictDao roleDictDao;

    /**
     * Category repository, used to add the category name to each result row and to turn org fun
     * ids into category ids.
     */
    @Autowired
    private RoleDictCategoryDao roleDictCategoryDao;

    /**
     * Gives ancestor and descendant company ids when orgType equals ORGFUN_CODE_XINGZHENG, and the
     * parent chain used first when building a name path.
     */
    @Autowired
    private ICompanyService companyService;
    /**
     * Gives the same kind of parent and child ids for org type "8001", and the fallback parent
     * chain for the name path.
     */
    @Autowired
    IPartyOrgService partyOrgService;

    /**
     * Used only by getBooleanOldRoleLayoutTemplate, which checks each role for layout records.
     */
    @Autowired
    private ILayoutRoleDesignService layoutRoleDesignService;
    /**
     * Used only by getBooleanOldRoleCarouselLayoutTemplate, which checks each role for carousel
     * records.
     */
    @Autowired
    private ICarouselService carouselService;
    /**
     * Used by the two admin role app checks, which ask for a group tree or for permission apps per
     * role.
     */
    @Autowired
    private IRoleLevelRelationAppService roleLevelRelationAppService;
    /**
     * Used in saveRoleDict to read the category property that decides the mirrored role's category
     * number.
     */
    @Autowired
    private IRoleDictCategoryService roleDictCategoryService;
    /**
     * Keeps role records in step with dictionary entries: saveRoleDict saves a mirror role, and
     * deleteRoleDict deletes the roles found by dictionary ids.
     */
    @Autowired
    private RoleService roleService;

    /**
     * Each findRoleDictRef call wraps this template in a new NamedParameterJdbcTemplate so it can
     * bind named and list parameters.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Supplies the org fun ids of the current user and role when a caller gives no category id.
     */
    @Autowired
    private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
    /**
     * Looks up the org fun whose code is ORGFUN_CODE_XINGZHENG, so the four-argument
     * findRoleDictRef can compare its id with the requested orgFunType.
     */
    @Autowired
    private IOrgFunsService orgFunsServiceImp;
    /**
     * The orgType value that selects company-service lookups, as opposed to "8001", which selects
     * party-org lookups. It is also the org fun code resolved in findRoleDictRef.
     */
    private final String ORGFUN_CODE_XINGZHENG = "9001";

    /*
     * (non-Javadoc)
     *  根据条件查询角色字典
     */
    @Override
    public Page<RoleDictBO> findAllRoleDicts(
            String roleDictCategoryId, String searchText,
            PageRequest pageRequest) {
        // Runs one paged Specification query, then does one category lookup per row to fill in the
        // category name. A page of 20 rows therefore makes 20 extra repository calls. The BO list
        // is rebuilt while the paging data comes from the entity page.
        List<RoleDictBO> bos = new ArrayList<>();
        Specification<RoleDictionaryEntity> spec = new RoleDictSpecification(
                searchText, roleDictCategoryId);
        Page<RoleDictionaryEntity> entities = roleDictDao
                .findAll(spec, pageRequest);
        // getSize is the size asked for in the page request, not the number of rows returned. An
        // empty result page still passes this test, and the loop simply runs zero times.
        if (entities.getSize() > 0) {
            for (RoleDictionaryEntity entity : entities) {
                RoleDictionaryCategoryEntity categoryEntity = roleDictCategoryDao
                        .findOne(entity.getRoleDictCategoryId());
                RoleDictBO bo = new RoleDictBO();
                BeanUtils.copyProperties(entity, bo);
                bo.setRoleDictCategoryName(categoryEntity
                        .getRoleDictCategoryName());

                bos.add(bo);
            }
        }
        // Total elements come from the entity query, so the rebuilt page reports the same paging
        // metadata as the database query.
        return new PageImpl<RoleDictBO>(bos, pageRequest,
                entities.getTotalElements());
    }

    /*
     * (non-Javadoc)
     * @see com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService#findRoleDictByCode(java.lang.String)
     * 根据编码查找是否有相同
     */
    @Override
    public RoleDictBO findRoleDictByCode(String roleDictCode) {
        // A tenant id is required; without one the method throws before any lookup is made.
        String tenantId =InvocationInfoProxy.getTenantid(); //租户id
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // The lookup is limited to the current tenant. If several entries share the code, only the
        // first one returned is copied; an empty or null result gives null.
        List<RoleDictionaryEntity> isExistEntity = roleDictDao.findRoleDictByCode(roleDictCode,tenantId);
        if(isExistEntity == null || isExistEntity.size()==0)
        {
            return  null;
        }
        else
            {
                RoleDictBO bo = new RoleDictBO();
                BeanUtils.copyProperties(isExistEntity.get(0), bo);
                 return bo;
            }

    }

    /*
     * (non-Javadoc)
     *角色字典的增加和修改操作
     */
    @Override
    @Transactional
    public RoleDictBO saveRoleDict(RoleDictBO bo) {
       // A blank id means add and anything else means update. On add, orderNum is one above the
       // current maximum, so an empty table gives a null maximum, which is treated as 0, and the
       // first entry gets 1. A maximum of 7 gives 8.
       RoleDictionaryEntity entity = new RoleDictionaryEntity();
        if (StringUtils.isBlank(bo.getId())) { // add
            Integer maxOrderNum = roleDictDao.getMaxOrderNum();
            if (maxOrderNum == null) {
                maxOrderNum = 0;
            }
            entity.setOrderNum(maxOrderNum + 1);
        } else { // update
            // On update the stored entity is loaded, so its order number and any field not
            // overwritten below stay as they are.
            entity = roleDictDao.findOne(bo.getId());
        }

        // These fields are copied from the BO on both add and update, so a null value in the BO
        // also becomes null on the entity.
        entity.setRoleDictCategoryId(bo.getRoleDictCategoryId());
        entity.setRoleDictCode(bo.getRoleDictCode());
        entity.setRoleDictName(bo.getRoleDictName());
        entity.setRoleDictInstruction(bo.getRoleDictInstruction());
        entity.setRoleDictProperty(bo.getRoleDictProperty());
        entity.setBelongCompanyId(bo.getBelongCompanyId());
        entity.setSupplierId(bo.getSupplierId());
        entity.setIsUsedForLayout(bo.getIsUsedForLayout());
        if(bo.getTenantId() != null)
            entity.setTenantId(bo.getTenantId());   //添加的时候加上租户id

        roleDictDao.save(entity);
        // The saved entity's state is copied back into bo. The mirror role built below reads the
        // dictionary id, code and name from bo.
        BeanUtils.copyProperties(entity, bo);
        //角色字典新增同时给角色中心新增相同数据
        if (bo != null) {
            // The category property decides the mirrored role's category: 1 by default, and 2 when
            // the property is "operative".
            String type = roleDictCategoryService.getChcategoryProperty(bo.getRoleDictCategoryId());
            RoleVO saveRoleBo = new RoleVO();
            saveRoleBo.setCategory(1);
            // A category whose property is "operative" gives the mirrored role category 2; every
            // other category, also one without a property, gives 1.
            if ("operative".equals(type)) {
                saveRoleBo.setCategory(2);
            }
            // The role carries the dictionary id, code and name, and it reuses the dictionary code
            // and name as its own role code and name.
            saveRoleBo.setDictionaryId(bo.getId());
            saveRoleBo.setDictionaryCode(bo.getRoleDictCode());
            saveRoleBo.setDictionaryName(bo.getRoleDictName());
            saveRoleBo.setInstruction(bo.getRoleDictInstruction());
            saveRoleBo.setCompanyId(bo.getBelongCompanyId());
            saveRoleBo.setRoleCode(bo.getRoleDictCode());
            saveRoleBo.setRoleName(bo.getRoleDictName());
            saveRoleBo.setIsUsedForLayout(bo.getIsUsedForLayout());
            saveRoleBo.setRoleProperty(bo.getRoleDictProperty());
            // Only roles whose property is "outer" get the supplier id.
            if (bo.getRoleDictProperty().equals("outer")) {
                saveRoleBo.setSupplier(bo.getSupplierId());
            }
            if(bo.getTenantId() != null)
                saveRoleBo.setTenantId(bo.getTenantId());
            // For "outer" roles the company id set earlier from belongCompanyId is cleared again,
            // so they are stored without a company.
            if(saveRoleBo.getRoleProperty().equals("outer")){
                saveRoleBo.setCompanyId(null);
            }
            /****************************************
             *如果服务抛出异常则回滚事务
             ********************************************/
            try {
                // Any failure from the role save is rethrown as a RuntimeException that keeps only
                // the message, not the original type or cause. On success the new role id is
                // stored on the returned bo.
                saveRoleBo = roleService.save(saveRoleBo);
                bo.setRoleId(saveRoleBo.getId());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return bo;
    }

    /*
     * (non-Javadoc)角色字典的删除操作
     *
     */
    @Override
    @Transactional
    public void deleteRoleDict(List<String> roleDictIds) {
        // Entries are deleted one id at a time. An empty list deletes nothing, but the role lookup
        // and delRole below still run.
        if (roleDictIds.size() > 0) {
            for (String id : roleDictIds) {
                roleDictDao.delete(id);
            }
        }
        // Roles are found by dictionary id, not through the deleted rows, so this lookup works
        // even though the entries were removed first.
        List<RoleVO> vos = roleService.getRolesByDicIds(roleDictIds);
        List<String> rooIds = new ArrayList<String>();
        if(vos != null && !vos.isEmpty()){
            for (RoleVO v: vos){
                rooIds.add(v.getId());
            }
        }
        //同时把角色也进行删除
        roleService.delRole(rooIds);
    }

    /*
     * (non-Javadoc)根据主键查询角色字典对象
     *
     */
    @Override
    public RoleDictBO getOneRoleDict(String id) {
        RoleDictBO bo = null;
        // Returns null when no entry has this id. The category lookup is skipped when the category
        // id is null, and the category name stays unset when the category cannot be found.
        RoleDictionaryEntity entity = roleDictDao.findByRoleDictId(id);
        if (entity != null) {
            bo = new RoleDictBO();
            BeanUtils.copyProperties(entity, bo);
            // The value set here is the category's name.
            RoleDictionaryCategoryEntity categoryEntity = entity.getRoleDictCategoryId() == null ? null
                    : roleDictCategoryDao.findOne(entity.getRoleDictCategoryId());
            if (categoryEntity != null) {
                bo.setRoleDictCategoryName(categoryEntity.getRoleDictCategoryName());
            }
        }
        return bo;
    }

    /*
     * (non-Javadoc)
     * 按条件查询角色字典
     *
     */
    @Override
    public Page<RoleDictRefBO> findRoleDictRefBOs(String roleDictCategoryId, String searchText, String roleDictProperty,
            PageRequest pageRequest) {
        // Same approach as findAllRoleDicts, but the Specification also filters by
        // roleDictProperty, and the rows become reference BOs.
        Specification<RoleDictionaryEntity> spec = new RoleDictSpecification(searchText, roleDictCategoryId,
                roleDictProperty);
        Page<RoleDictionaryEntity> entities = roleDictDao.findAll(spec, pageRequest);
        List<RoleDictRefBO> refbos = new ArrayList<>();
        for (RoleDictionaryEntity entity : entities) {
            RoleDictionaryCategoryEntity categoryEntity = roleDictCategoryDao.findOne(entity.getRoleDictCategoryId());
            RoleDictRefBO bo = new RoleDictRefBO();
            // copyProperties fills the fields whose names match. The setters below then fill the
            // reference BO's shorter names (categoryId, code, name, property) from the entity's
            // longer ones.
            BeanUtils.copyProperties(entity, bo);
            bo.setCategoryId(entity.getRoleDictCategoryId());
            bo.setCategoryName(categoryEntity.getRoleDictCategoryName());
            bo.setCode(entity.getRoleDictCode());
            bo.setName(entity.getRoleDictName());
            bo.setProperty(entity.getRoleDictProperty());
            refbos.add(bo);
        }
        return new PageImpl<RoleDictRefBO>(refbos, pageRequest, entities.getTotalElements());
    }
    //判断是否已存在映射的角色
        @Override
        public boolean getBooleanRoleDict(List<String> roleDictIds) {
            // An empty list returns false before the tenant check, so empty input never throws.
            // Otherwise the answer is true when the tenant-scoped count of mapped roles is above
            // zero.
            if (roleDictIds.size() == 0) {
                return false;
            }
            String tenantId =InvocationInfoProxy.getTenantid();
            if(tenantId == null){
                throw new  RuntimeException("TenantId is null");
            }
            Integer roleNum = roleDictDao.getBooleanRole(roleDictIds,tenantId);
            if (roleNum > 0) {
                return true;
            } else {
                return false;
            }
    }

    /**
     *
     * 根据角色字典分类ids查询角色字典ids
     */
    @Override
    public List<String> getRoleDictIDs(List<String> roleDictCategoryIds) {
        // Throws without a tenant. A null or empty query result gives an empty list, so callers
        // never get null back.
        String tenantId =InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        List<RoleDictionaryEntity> entities = roleDictDao.findRoleDictByCategoryIds(roleDictCategoryIds,tenantId); //tenantid加进去
        List<String> roleDictIds = Lists.newArrayList();
        if (null != entities && entities.size() > 0) {
            for (RoleDictionaryEntity entity : entities) {
                roleDictIds.add(entity.getId());
            }
        }
        return roleDictIds;
    }

    /*
     * (non-Javadoc)
     * 更新角色字典
     */
    @Override
    @Transactional
    public String editRoleDictOrder(String id, int type) {
        // Moves an entry one step by swapping order numbers with its neighbour in the same
        // category and tenant. type 0 means up and any other value means down. If the entity order
        // is 5 and the upper neighbour's is 3, the entity becomes 3 and the neighbour 5. An
        // unknown id returns an empty string.
        String returnMSG ="";
        String tenantId =InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        RoleDictionaryEntity entity = roleDictDao.findOne(id);
        if (entity != null){
            // The original order number is saved here before setOrderNum overwrites it, because
            // the neighbour needs the old value.
            Integer orderNum = entity.getOrderNum();
            String roleDictCategoryId = entity.getRoleDictCategoryId();
            if(type==0){
                RoleDictionaryEntity upEntity = roleDictDao.getUpRoleDictById(id, roleDictCategoryId,tenantId);
                if(upEntity !=null){
                    entity.setOrderNum(upEntity.getOrderNum());
                    upEntity.setOrderNum(orderNum);
                    // Both rows are saved inside one transaction, so either both order numbers
                    // change or, on failure, neither does.
                    roleDictDao.save(entity);
                    roleDictDao.save(upEntity);
                    returnMSG= "向上移动成功";
                }else{//是第一条不能向上移动了
                    returnMSG= "此条数据已是第一条数据，不可上移";
                }
            }else{
                RoleDictionaryEntity downEntity = roleDictDao.getDownRoleDictById(id, roleDictCategoryId,tenantId);
                if(downEntity !=null){
                    entity.setOrderNum(downEntity.getOrderNum());
                    downEntity.setOrderNum(orderNum);
                    roleDictDao.save(entity);
                    roleDictDao.save(downEntity);
                    returnMSG= "向下移动成功";
                }else{//是最后一条不能下移了
                    returnMSG= "此条数据已是最后一条数据，不可下移";
                }
            }
        }
        return returnMSG;
    }

    /*
     * (non-Javadoc)
     * 获得角色字典对象
     */

    @Override
    public RoleDictBO getRoleDict(String roleDictcategoryId, String roleDictCode, String name, String supplier, String props){
        // Find-or-create by code within one category. The category's entries for the current
        // tenant are scanned in order, and the first one whose code matches is returned as a BO.
        List<String> roleDictCategoryIds = new ArrayList<>(1);
        roleDictCategoryIds.add(roleDictcategoryId);
        List<RoleDictionaryEntity> roleDicts = roleDictDao.findRoleDictByCategoryIds(roleDictCategoryIds, InvocationInfoProxy.getTenantid());
        int len = roleDicts.size();
        for(int i=0;i<len;i++){
            RoleDictionaryEntity entity = roleDicts.get(i);
            if(entity.getRoleDictCode().equals(roleDictCode)){
                RoleDictBO bo = new RoleDictBO();
                BeanUtils.copyProperties(entity, bo);
                return bo;
            }
        }
        // When no entry matches, a new BO is built. The name is used as the category name, the
        // dictionary name and the instruction; dr is 0 and both timestamps are set to now.
        RoleDictBO bo = new RoleDictBO();
        bo.setRoleDictCode(roleDictCode);
        bo.setRoleDictCategoryName(name);
        bo.setRoleDictName(name);
        bo.setRoleDictCategoryId(roleDictcategoryId);
        bo.setSupplierId(supplier);
        bo.setRoleDictInstruction(name);
        bo.setRoleDictProperty(props);
        bo.setDr(0);
        bo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
        bo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        // The BO has no id, so saveRoleDict takes the add path: it gives the next order number and
        // also creates the mirror role.
        bo = this.saveRoleDict(bo);
        return bo;
    }

    /**
     * Throws without a tenant, then returns the dao's id list for that tenant and category
     * unchanged.
     */
    @Override
    public List<String> getRoleDictIDsByCategoryId(String categoryId) {
        String tenantId =InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
       return roleDictDao.getRoleDictIDsByCategoryId(tenantId,categoryId);
    }

    @Override
    public List<RoleDictBO> findRoleDictsBelow(String belongCompanyId, String roleDictCategoryId, String searchText,String orgType) {
        // Collects the descendants and ancestors of belongCompanyId from the service that matches
        // orgType. Any other orgType leaves companyIds null, and then only entries with no owning
        // company pass the filter below.
        List<String> companyIds = null;
        if(ORGFUN_CODE_XINGZHENG.equals(orgType)){
            companyIds = companyService.getAllCompanyIdsById(belongCompanyId);
            List<String> companypids = companyService.queryAllParent(belongCompanyId);
            companyIds.addAll(companypids);
        }else if("8001".equals(orgType)){
            companyIds = partyOrgService.getChildSIdsByPid(belongCompanyId);
            List<String> companypids = partyOrgService.getParentIdsById(belongCompanyId);
            companyIds.addAll(companypids);
        }
        // The map is used only as a set of allowed company ids, so each entity can be checked with
        // one lookup.
        Map<String, String> map = new HashMap<>();
        if (companyIds != null) {
        	for(String id : companyIds){
        		map.put(id, id);
        	}
        }
        List<RoleDictBO> bos = new ArrayList<>();
        Specification<RoleDictionaryEntity> spec = new RoleDictSpecification(
                searchText, roleDictCategoryId);
        // The query is unpaged, so every entry matching the search text and category is loaded and
        // filtered in memory.
        List<RoleDictionaryEntity> entities = roleDictDao
                .findAll(spec);
        if(null != entities && entities.size()>0) {
            RoleDictBO bo = null;
            for (RoleDictionaryEntity entity : entities) {
            	// Keeps entries owned by any collected company and entries with no owner. For
            	// company B with child C and parent A, entries of C and A are kept, while those of
            	// an unrelated company E are dropped.
            	if(map.containsKey(entity.getBelongCompanyId()) ||entity.getBelongCompanyId()==null){
            		bo = new RoleDictBO();
            		BeanUtils.copyProperties(entity, bo);
            		bos.add(bo);
            	}
            }
        }
       return bos;
    }

    @Override
    public Page<RoleDictBO> findRoleDictsBelongOneCompany(String belongCompanyId, String roleDictCategoryId, String searchText, PageRequest pageRequest,String orgType) {
        // Only the ancestor ids of belongCompanyId are used as owners; the Specification's third
        // argument is null.
        PageImpl<RoleDictBO> resp = null;
        List<RoleDictBO> bos = new ArrayList<>();
        Page<RoleDictionaryEntity> entities = null;
        Specification<RoleDictionaryEntity> spec = null;
        if(ORGFUN_CODE_XINGZHENG.equals(orgType)){
            List<String> companypids = companyService.queryAllParent(belongCompanyId);
            if( CollectionUtils.isNotEmpty(companypids)){
                spec = new RoleDictSpecification(searchText, roleDictCategoryId, null, companypids);
            }
        }else if("8001".equals(orgType)){
            List<String> companyIds = partyOrgService.getParentIdsById(belongCompanyId);
            if(CollectionUtils.isNotEmpty(companyIds)){
                spec = new RoleDictSpecification(searchText, roleDictCategoryId,null, companyIds);
            }
        }
        // When there are no ancestors, or orgType matches neither branch, spec stays null and the
        // method returns null, not an empty page.
        if(null != spec){
            entities = roleDictDao.findAll(spec, pageRequest);
            if (null != entities && entities.getSize() > 0) {
                for (RoleDictionaryEntity entity : entities) {
                    RoleDictionaryCategoryEntity categoryEntity = roleDictCategoryDao
                            .findOne(entity.getRoleDictCategoryId());
                    // Rows whose category cannot be found are left out of the list, while the
                    // total still counts them.
                    if(categoryEntity!=null){
                        RoleDictBO bo = new RoleDictBO();
                        BeanUtils.copyProperties(entity, bo);
                        bo.setRoleDictCategoryName(categoryEntity.getRoleDictCategoryName());
                        bos.add(bo);
                    }
                }
                resp= new PageImpl<RoleDictBO>(bos, pageRequest,entities.getTotalElements());
            }
        }
        return resp;

    }

    @Override
    public List<String> getAllParentCompanyShName(String companyid) {
        // A null or empty company id returns null instead of a list. No tenant check is made here,
        // so a null tenant is passed to the dao as it is.
        String tenantId =InvocationInfoProxy.getTenantid();
        List<String> shNames = null;
        if(companyid!=null && !"".equals(companyid)){
            shNames = roleDictDao.getAllParentCompanyShName(tenantId,companyid);
        }
        return shNames;
    }

    @Override
    public List<String> getAllParentDangCompanyShName(String companyid) {
        // Does the same as getAllParentCompanyShName but calls the dao's party-org lookup.
        String tenantId = InvocationInfoProxy.getTenantid();
        List<String> shNames = null;
        if(companyid!=null && !"".equals(companyid)){
            shNames = roleDictDao.getAllParentDangCompanyShName(tenantId,companyid);
        }
        return shNames;
    }

    @Override
    public String getRoleDicCompanyShNamePath(String companyId) {
        // Builds a name path such as "Root->Branch->Team". One name gives no arrow, and no names
        // give an empty string.
        List<String> shNames = new ArrayList<>();
        //先判断是否存在组织机构里
        List<CompanyVO> coms = companyService.queryAllParents(companyId);
        // Company short names are added in the order queryAllParents returns them.
        if(coms!=null && !coms.isEmpty()){
            for(CompanyVO comVo : coms){
                shNames.add(comVo.getCompanyShName());
            }
        }
        //组织机构里没有就判断是否存在党组织里
        if(shNames==null || shNames.isEmpty()){
            // Party org names are read from the last element to the first, so their order is the
            // reverse of the list the service returns.
            List<PartyOrgTreeVO> partyOrgs = partyOrgService.getParentById(companyId);
            if(partyOrgs != null && !partyOrgs.isEmpty()){
                for(int i=partyOrgs.size()-1; i>=0; i--){
                    PartyOrgTreeVO partyOrgVo = partyOrgs.get(i);
                    shNames.add(partyOrgVo.getName());
                }
            }
        }
        String addShName = "";
        if(shNames != null && !shNames.isEmpty()){
            // The separator follows every name except the last.
            for(int i=0; i< shNames.size(); i++){
                String name = shNames.get(i);
                if(i!=shNames.size()-1){
                    addShName += name + "->";
                }else{
                    addShName += name;
                }
            }
        }
        return addShName;
    }

    /*
     * (non-Javadoc)
     *  把权限范围再分配的代码写在了上面一个方法
     *  则当pid是根组织机构时就表示既要查询出当前组织机构归属的角色字典 还要查出根节点归属的角色字典
     */
    @Override
    public Page<RoleDictBO> findRoleDictsBelongOneCompany(
            String belongCompanyId, String roleDictCategoryId,
            String searchText, PageRequest pageRequest) {
        List<RoleDictBO> bos = new ArrayList<>();
        // Which parent lookup is used depends only on whether getDownBelongCompanyIds returns
        // anything. In both branches belongCompanyId goes into the Specification along with the id
        // list.
        List<String> belongCompanyIds=roleDictDao.getDownBelongCompanyIds(belongCompanyId);
        Specification<RoleDictionaryEntity> spec =null ;
        if(belongCompanyIds.isEmpty()){//如果为空 belongCompanyId为组织机构 则查询担任当前组织机构党组织的角色字典 再加上此组织机构的角色字典
            List<String> belongDangCompanyIds=roleDictDao.getDownBelongDangCompanyIds(belongCompanyId);
            String dangPid = roleDictDao.getParentDangCompanyId(belongCompanyId);
            // A null or empty parent id is not added, so the list then holds only the ids the dao
            // returned.
            if(dangPid!=null && !"".equals(dangPid)){
                belongDangCompanyIds.add(dangPid);  //把本身党组织的的角色字典加进去
            }
            spec = new RoleDictSpecification(searchText, roleDictCategoryId, belongCompanyId, belongDangCompanyIds);
        }else{ //那么查询出组织机构所有的角色字典再加上此党节点的角色字典
            String companyPid = roleDictDao.getParentCompanyId(belongCompanyId);
            if(companyPid!=null && !"".equals(companyPid)){
                belongCompanyIds.add(companyPid);   //把本身组织机构的的角色字典加进去
            }
            spec = new RoleDictSpecification(searchText, roleDictCategoryId, belongCompanyId, belongCompanyIds);
        }
        // Unlike the orgType overload, this one always returns a page.
        Page<RoleDictionaryEntity> entities = roleDictDao.findAll(spec,pageRequest);
        if(entities.getSize() > 0) {
            for (RoleDictionaryEntity entity : entities) {
                // The category name is read without a null check, so every row is expected to have
                // an existing category.
                RoleDictionaryCategoryEntity categoryEntity = roleDictCategoryDao
                        .findOne(entity.getRoleDictCategoryId());
                RoleDictBO bo = new RoleDictBO();
                BeanUtils.copyProperties(entity, bo);
                bo.setRoleDictCategoryName(categoryEntity
                        .getRoleDictCategoryName());

                bos.add(bo);
            }
        }
        return new PageImpl<RoleDictBO>(bos, pageRequest, entities.getTotalElements());
    }

    @Override
    public String getShCompanyName(String companyid) {
        // Returns the dao result for a non-blank id. A null or empty id gives null without a
        // query.
        String id = null;
        if(companyid !=null && !"".equals(companyid)){
            id = roleDictDao.getShCompanyName(companyid);
        }
        return id;
    }

    @Override
    public boolean getBooleanRolePositionDicTemplate(List<String> roleIds) {
        // Same pattern as getBooleanRoleDict: an empty list gives false before the tenant check,
        // and a tenant-scoped count above zero gives true.
        String tenantId =InvocationInfoProxy.getTenantid();
        Integer num = 0;
        if (roleIds.size() == 0) {
            return false;
        }
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            num = roleDictDao.getBooleanRolePositionDicTemplate(roleIds,tenantId);
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanUserTemplate(List<String> roleIds) {
        // Same count-based check as getBooleanRolePositionDicTemplate, using the dao's user
        // template count.
        String tenantId =InvocationInfoProxy.getTenantid();
        Integer num = 0;
        if (roleIds.size() == 0) {
            return false;
        }
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            num = roleDictDao.getBooleanUserTemplate(roleIds,tenantId);
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanAppTemplate(List<String> roleIds) {
        // Same count-based check, using the dao's app template count.
        String tenantId =InvocationInfoProxy.getTenantid();
        Integer num = 0;
        if (roleIds.size() == 0) {
            return false;
        }
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            num = roleDictDao.getBooleanAppTemplate(roleIds,tenantId);
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanAdminRoleAppGrounpTemplate(List<String> roleIds) {
        // Requires a tenant but does not pass it on. Roles are checked one by one and the method
        // stops at the first one with a non-empty app group tree; the second argument is always
        // null.
        String tenantId =InvocationInfoProxy.getTenantid();
        Integer num = 0;
        if (roleIds.size() == 0) {
            return false;
        }
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            for(String roleid:roleIds){
                List<ResponseGroupBO> roleAppGroupTreeBOS = roleLevelRelationAppService.getPermissionAppGroupTree(roleid,null);
                if(roleAppGroupTreeBOS != null && !roleAppGroupTreeBOS.isEmpty() && roleAppGroupTreeBOS.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanAdminRoleAppTemplate(List<String> roleIds) {
        // Same early-exit loop as the app group check, but it asks for the role's permission apps
        // instead of the group tree.
        String tenantId =InvocationInfoProxy.getTenantid();
        Integer num = 0;
        if (roleIds.size() == 0) {
            return false;
        }
        if(tenantId == null){
            throw new  RuntimeException("TenantId is null");
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            for(String roleid:roleIds){
                List<RoleLevelRelationAppBO> roleAppGroupTreeBOS = roleLevelRelationAppService.getRoleLevelPermissionApp(roleid, null);
                if(roleAppGroupTreeBOS != null && !roleAppGroupTreeBOS.isEmpty() && roleAppGroupTreeBOS.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanOldRoleLayoutTemplate(List<String> roleIds) {
        // No tenant check is made. Returns true at the first role that has any layout record for
        // the new layout.
        if (roleIds.size() == 0) {
            return false;
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            for(String roleid:roleIds){
                List<LayoutRoleVO> listvo = layoutRoleDesignService.queryByRoleForNewLayout(roleid);
                if(listvo != null && !listvo.isEmpty() && listvo.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean getBooleanOldRoleCarouselLayoutTemplate(List<String> roleIds) {
        // No tenant check is made. Returns true at the first role that has any carousel.
        if (roleIds.size() == 0) {
            return false;
        }
        if (roleIds !=null && !roleIds.isEmpty()){
            for(String roleid:roleIds){
                List<CarouselVO> vos= carouselService.findCarouselByRoleId(roleid);
                if(vos != null && !vos.isEmpty() && vos.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Map<String, List<RoleDictRefBO>> findRoleDictRef(String roleDictCategoryId, String searchText,
                                                            String roleDictProperty) {
        // Builds MySQL-style SQL (note the backquoted column) over entries with dr = 0, joined to
        // their category. Each optional condition and its parameter are added under the same test,
        // so the two must stay in step: a placeholder with no map entry makes the named-parameter
        // query fail.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select a.`name` as categoryname,o.* ");
        sqlBuffer.append(" from sm_role_dictionary o ");
        sqlBuffer.append(" inner join sm_role_dictionary_category a on o.category_id = a.id ");
        sqlBuffer.append(" where o.dr = 0 ");
        if (StringUtils.isNotBlank(roleDictCategoryId)) {
            sqlBuffer.append(" and o.category_id = :roleDictCategoryId ");
        }
        // The property is always bound. A null roleDictProperty becomes `= NULL`, which matches no
        // row in SQL.
        sqlBuffer.append(" and o.property = :roleDictProperty ");
        if (StringUtils.isNotBlank(searchText)) {
            // One searchText parameter is used for all three columns. Because it is wrapped in %
            // signs below, this is a contains match, and % or _ typed by the user also act as
            // wildcards.
            sqlBuffer.append(" and ( o.code like :searchText or o.name like :searchText or o.instruction like :searchText )  ");
        }
        // Sorting by owning company and then newest first means that each company's list below
        // keeps the newest entries first.
        sqlBuffer.append(" order by o.belong_companyid, o.creationtime desc ");

        Map<String, Object> paramsMap = new HashMap<>();
        if (StringUtils.isNotBlank(roleDictCategoryId)) {
            paramsMap.put("roleDictCategoryId", roleDictCategoryId);
        }
        paramsMap.put("roleDictProperty", roleDictProperty);
        if (StringUtils.isNotBlank(searchText)) {
            paramsMap.put("searchText", "%" + searchText + "%");
        }
        // The mapper reads the o.* columns by name and the category name from the alias given in
        // the select.
        List<RoleDictRefBO> list = new NamedParameterJdbcTemplate(jdbcTemplate).query(sqlBuffer.toString(), paramsMap,
                new RowMapper<RoleDictRefBO>() {
                    @Override
                    public RoleDictRefBO mapRow(ResultSet resultSet, int i) throws SQLException {
                        RoleDictRefBO vo = new RoleDictRefBO();
                        vo.setId(resultSet.getString("id"));
                        vo.setCategoryId(resultSet.getString("category_id"));
                        vo.setCode(resultSet.getString("code"));
                        vo.setName(resultSet.getString("name"));
                        vo.setCategoryName(resultSet.getString("categoryName"));
                        vo.setInstruction(resultSet.getString("instruction"));
                        vo.setProperty(resultSet.getString("property"));
                        vo.setOrderNum(resultSet.getInt("order_num"));
                        vo.setSupplierId(resultSet.getString("supplier_id"));
                        vo.setTenantId(resultSet.getString("tenant_id"));
                        vo.setCompanyId(resultSet.getString("belong_companyid"));
                        return vo;
                    }
                });
        // Groups rows by owning company and drops rows with a blank company. Rows (C1,x), (C1,y),
        // (C2,z) give {C1:[x,y], C2:[z]}. HashMap does not keep key order, but each list keeps the
        // SQL order.
        Map<String, List<RoleDictRefBO>> map = new HashMap<>();
        List<RoleDictRefBO> diclist = null;
        for(RoleDictRefBO bo : list){
            if(bo!=null && StringUtils.isNotBlank(bo.getCompanyId())){
                if(map.get(bo.getCompanyId()) == null){
                    diclist = new ArrayList<>();
                    diclist.add(bo);
                    map.put(bo.getCompanyId(),diclist);
                }else{
                    List<RoleDictRefBO> bolist = map.get(bo.getCompanyId());
                    bolist.add(bo);
                }
            }
        }

        return map;
    }

    @Override
    public void deleteRoleDictByCatId(String roleCategoryId) {
        // Deletes by category in one dao call. Unlike deleteRoleDict, it does not touch the
        // mirrored roles.
        roleDictDao.deleteRoleDictByCatId(roleCategoryId);
    }

    /**
     * 根据子组织id获取角色字典
     *
     * */
    @Override
    public List<RoleDictBO> findRoleDictsBelow(String belongCompanyId, String roleDictCategoryId, String searchText,
                                               String orgType, String userType, String currentRoleId) {
        // userType "1" goes to the four-argument overload and ignores currentRoleId. For any other
        // user type, the same company set is built, but categories are also limited to those the
        // user can reach.
        if ("1".equals(userType)) {
            return this.findRoleDictsBelow(belongCompanyId, roleDictCategoryId, searchText, orgType);
        } else {
            List<RoleDictBO> bos = new ArrayList<>();
            List<String> companyIds = null;
            if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {
                companyIds = companyService.getAllCompanyIdsById(belongCompanyId);
                List<String> companypids = companyService.queryAllParent(belongCompanyId);
                companyIds.addAll(companypids);
            } else if ("8001".equals(orgType)) {
                companyIds = partyOrgService.getChildSIdsByPid(belongCompanyId);
                List<String> companypids = partyOrgService.getParentIdsById(belongCompanyId);
                companyIds.addAll(companypids);
            }
            // 根据业务分类id和当前登录人角色，查询所有业务分类ids
            List<String> roleDictCategoryIds = null;
            List<String> orgFunIds = null;
            // An explicit category becomes a one-item list. Otherwise the current user's org funs
            // for currentRoleId are turned into category ids.
            if (StringUtils.isNotBlank(roleDictCategoryId)) {
                roleDictCategoryIds = new ArrayList<>();
                roleDictCategoryIds.add(roleDictCategoryId);
            } else {
                orgFunIds = roleLevelRelationOrgFunsService
                        .getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid(), currentRoleId);
                if (CollectionUtils.isNotEmpty(orgFunIds)) {
                    roleDictCategoryIds = roleDictCategoryDao.getAllRoleDictCategoryIds(orgFunIds);
                    // When the user has org funs but none of them maps to a category, the result
                    // is empty at once. When the user has no org funs at all, roleDictCategoryIds
                    // stays null and is passed to the Specification as null.
                    if (CollectionUtils.isEmpty(roleDictCategoryIds)) {
                        return bos;
                    }
                }
            }
            Map<String, String> map = new HashMap<>();
            if (companyIds != null) {
                for (String id : companyIds) {
                    map.put(id, id);
                }
            }

            // The list form of the Specification filters by the resolved category ids instead of a
            // single category id.
            Specification<RoleDictionaryEntity> spec = new RoleDictSpecification(searchText, roleDictCategoryIds);
            List<RoleDictionaryEntity> entities = roleDictDao.findAll(spec);
            if (null != entities && entities.size() > 0) {
                RoleDictBO bo = null;
                for (RoleDictionaryEntity entity : entities) {
                    // Uses the same owner filter as the four-argument overload: entries owned by a
                    // collected company, or owned by none.
                    if (map.containsKey(entity.getBelongCompanyId()) || entity.getBelongCompanyId() == null) {
                        bo = new RoleDictBO();
                        BeanUtils.copyProperties(entity, bo);
                        bos.add(bo);
                    }
                }
            }
            return bos;
        }
    }

    /**
     * 根据组织查找当前登录人的角色字典
     *
     * */
    @Override
    public Page<RoleDictBO> findRoleDictsBelongOneCompany(String belongCompanyId, String roleDictCategoryId,
            String searchText, PageRequest pageRequest, String orgType, String userType, String currentRoleId) {
        // userType "1" goes to the five-argument overload. Other users get the same category
        // narrowing as the six-argument findRoleDictsBelow.
        if ("1".equals(userType)) {
            return this.findRoleDictsBelongOneCompany(belongCompanyId, roleDictCategoryId, searchText, pageRequest,
                    orgType);
        }
        PageImpl<RoleDictBO> resp = null;
        List<RoleDictBO> bos = new ArrayList<>();
        Page<RoleDictionaryEntity> entities = null;
        Specification<RoleDictionaryEntity> spec = null;
        // 根据业务分类id和当前登录人角色，查询所有业务分类ids
        List<String> roleDictCategoryIds = null;
        List<String> orgFunIds = null;
        if (StringUtils.isNotBlank(roleDictCategoryId)) {
            roleDictCategoryIds = new ArrayList<>();
            roleDictCategoryIds.add(roleDictCategoryId);
        } else {
            orgFunIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid(),
                    currentRoleId);
            if (CollectionUtils.isNotEmpty(orgFunIds)) {
                roleDictCategoryIds = roleDictCategoryDao.getAllRoleDictCategoryIds(orgFunIds);
                if (CollectionUtils.isEmpty(roleDictCategoryIds)) {
                    // When org funs exist but map to no category, the result is an empty page with
                    // total 0. This differs from the null returned when no Specification can be
                    // built.
                    return new PageImpl<RoleDictBO>(bos, pageRequest, 0L);
                }
            }
        }
        // As in the five-argument overload, only ancestor ids are used as owners, now combined
        // with the resolved category list.
        if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {
            List<String> companypids = companyService.queryAllParent(belongCompanyId);
            if (CollectionUtils.isNotEmpty(companypids)) {
                spec = new RoleDictSpecification(searchText, roleDictCategoryIds, null, companypids);
            }
        } else if ("8001".equals(orgType)) {
            List<String> companyIds = partyOrgService.getParentIdsById(belongCompanyId);
            if (CollectionUtils.isNotEmpty(companyIds)) {
                spec = new RoleDictSpecification(searchText, roleDictCategoryIds, null, companyIds);
            }
        }
        // No ancestors, or an orgType other than the two handled, leaves spec null, and the method
        // then returns null.
        if (null != spec) {
            entities = roleDictDao.findAll(spec, pageRequest);
            if (null != entities && entities.getSize() > 0) {
                for (RoleDictionaryEntity entity : entities) {
                    RoleDictionaryCategoryEntity categoryEntity = roleDictCategoryDao
                            .findOne(entity.getRoleDictCategoryId());
                    if (categoryEntity != null) {
                        RoleDictBO bo = new RoleDictBO();
                        BeanUtils.copyProperties(entity, bo);
                        bo.setRoleDictCategoryName(categoryEntity.getRoleDictCategoryName());
                        bos.add(bo);
                    }
                }
                resp = new PageImpl<RoleDictBO>(bos, pageRequest, entities.getTotalElements());
            }
        }
        return resp;
    }

    @Override
    public Map<String, List<RoleDictRefBO>> findRoleDictRef(String roleDictCategoryId,String searchText, String roleDictProperty, String orgFunType) {
        // Builds the same query as the three-argument findRoleDictRef, plus an optional filter on
        // the category's func_type_id.
        StringBuffer sqlBuffer = new StringBuffer();
        Map<String,Object> paramsMap = new HashMap<>();
        sqlBuffer.append(" select a.`name` as categoryname,o.* ");
        sqlBuffer.append(" from sm_role_dictionary o ");
        sqlBuffer.append(" inner join sm_role_dictionary_category a on o.category_id = a.id ");
        sqlBuffer.append(" where o.dr = 0 ");
        if(StringUtils.isNotBlank(roleDictCategoryId)){
            sqlBuffer.append(" and o.category_id = :roleDictCategoryId ");
        }
        // orgFunType is matched against the category's func type. If it equals the id of the org
        // fun with code ORGFUN_CODE_XINGZHENG, '0' is added as well, so categories with a null
        // func type (which ifnull turns into '0') also match. For example, "f1" becomes IN
        // ('f1','0') when f1 is that org fun's id, and IN ('f1') otherwise.
        if(StringUtils.isNotBlank(orgFunType)){
            List<String> orgFunIds =new ArrayList<>();
            orgFunIds.add(orgFunType);
            OrgFunsVo orgFunVo = orgFunsServiceImp.getOrgFunsByCode(ORGFUN_CODE_XINGZHENG);
            if(orgFunType.equals(orgFunVo.getId())){
                orgFunIds.add("0");
            }
            sqlBuffer.append(" and ifnull(a.func_type_id, '0') IN (:orgFunIds)");
            // NamedParameterJdbcTemplate expands a collection value into one placeholder per
            // element for the IN list.
            paramsMap.put("orgFunIds",orgFunIds);
        }

        sqlBuffer.append(" and o.property = :roleDictProperty ");
        if(StringUtils.isNotBlank(searchText)){
            sqlBuffer.append(" and ( o.code like :searchText or o.name like :searchText or o.instruction like :searchText )  ");
        }
        sqlBuffer.append(" order by o.belong_companyid, o.creationtime desc ");

        // The remaining parameters are added after the SQL is built, under the same tests as their
        // conditions.
        if(StringUtils.isNotBlank(roleDictCategoryId))
            paramsMap.put("roleDictCategoryId", roleDictCategoryId);
        paramsMap.put("roleDictProperty", roleDictProperty);
        if(StringUtils.isNotBlank(searchText)){
            paramsMap.put("searchText", "%" + searchText + "%");
        }
        // This mapper is the same as the one in the three-argument overload and reads the same
        // columns.
        List<RoleDictRefBO> list = new NamedParameterJdbcTemplate(jdbcTemplate).query(sqlBuffer.toString(),paramsMap,new RowMapper<RoleDictRefBO>(){
            @Override
            public RoleDictRefBO mapRow(ResultSet resultSet, int i) throws SQLException {
                RoleDictRefBO vo = new RoleDictRefBO();
                vo.setId(resultSet.getString("id"));
                vo.setCategoryId(resultSet.getString("category_id"));
                vo.setCode(resultSet.getString("code"));
                vo.setName(resultSet.getString("name"));
                vo.setCategoryName(resultSet.getString("categoryName"));
                vo.setInstruction(resultSet.getString("instruction"));
                vo.setProperty(resultSet.getString("property"));
                vo.setOrderNum(resultSet.getInt("order_num"));
                vo.setSupplierId(resultSet.getString("supplier_id"));
                vo.setTenantId(resultSet.getString("tenant_id"));
                vo.setCompanyId(resultSet.getString("belong_companyid"));
                return vo;
            }
        });
        // Groups rows by owning company in the same way as the three-argument overload: rows with
        // a blank company are dropped, and each list keeps the SQL order.
        Map<String, List<RoleDictRefBO>> map = new HashMap<>();
        List<RoleDictRefBO> diclist = null;
        for(RoleDictRefBO bo : list){
            if(bo!=null && StringUtils.isNotBlank(bo.getCompanyId())){
                if(map.get(bo.getCompanyId()) == null){
                    diclist = new ArrayList<>();
                    diclist.add(bo);
                    map.put(bo.getCompanyId(),diclist);
                }else{
                    List<RoleDictRefBO> bolist = map.get(bo.getCompanyId());
                    bolist.add(bo);
                }
            }
        }

        return map;
    }
}
