/*
 * Serves bill type records: paged and unpaged lookups, saving, deleting, a code uniqueness check,
 * finding a bill type's module code, and a product, module and bill type tree. Every read and
 * write goes through billTypeRepo, and entities are turned into BOs by copying properties with
 * matching names. getBillTypeTree takes the product and module tree from moduleService. It then
 * groups all bill types by their group id and hangs each group under the module node whose key
 * matches that id.
 */
package com.dorrolin.icop.support.billtype.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.billtype.bo.BillTypeBO;
import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;
import com.dorrolin.icop.support.billtype.repository.BillTypeJpaDao;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BillTypeServiceImpl implements BillTypeService {
    
    @Autowired
    private BillTypeJpaDao billTypeRepo;
    
    /**
     * Used only by getBillTypeTree, to get the product and module nodes that bill types are
     * attached to.
     */
    @Autowired
    private ModuleService moduleService;
    
    
    /**
     * Picks one of four repository queries by whether moduleId and searchText are blank, trimming
     * whichever is used. A blank moduleId gives the same result as the paged queryAll. Returns
     * null if the repository returns no page.
     */
    @Override
    public Page<BillTypeBO> queryListByModule(Pageable pageable, String moduleId, String searchText) throws Exception {
        Page<BillTypeEntity> result = null;
        Page<BillTypeBO> retResult = null;
        
        if(StringUtils.isBlank(moduleId)){
            if(StringUtils.isBlank(searchText)){
                result = billTypeRepo.queryList(pageable);
            }else{
                result = billTypeRepo.queryList(searchText.trim(), pageable);
            }
        }else{
            if(StringUtils.isBlank(searchText)){
                result = billTypeRepo.queryListByModule(moduleId.trim(), pageable);
            }else{
                result = billTypeRepo.queryListByModule(moduleId.trim(), searchText.trim(), pageable);
            }
            
        }
        
        if(result != null){
            List<BillTypeEntity> entityList = result.getContent();
            List<BillTypeBO> boList = entityToBo(entityList);
            // The total comes from the entity page rather than boList.size(), so the page count
            // covers every matching row and not just the rows on this page.
            retResult = new PageImpl<>(boList, pageable, result.getTotalElements());
        }
        
        return retResult;
    }
    
    /**
     * Same branching as queryListByModule, but filters by productId; a blank productId falls back
     * to the unfiltered or text-filtered list.
     */
    @Override
    public Page<BillTypeBO> queryListByProduct(Pageable pageable, String productId, String searchText) throws Exception {
        
        Page<BillTypeEntity> result = null;
        Page<BillTypeBO> retResult = null;
        
        if(StringUtils.isBlank(productId)){
            if(StringUtils.isBlank(searchText)){
                result = billTypeRepo.queryList(pageable);
            }else{
                result = billTypeRepo.queryList(searchText.trim(), pageable);
            }
        }else{
            if(StringUtils.isBlank(searchText)){
                result = billTypeRepo.queryListByProduct(productId.trim(), pageable);
            }else{
                result = billTypeRepo.queryListByProduct(productId.trim(), searchText.trim(), pageable);
            }
            
        }
        
        if(result != null){
            List<BillTypeEntity> entityList = result.getContent();
            List<BillTypeBO> boList = entityToBo(entityList);
            retResult = new PageImpl<>(boList, pageable, result.getTotalElements());
        }
        
        return retResult;
    }
    
    @Override
    public Page<BillTypeBO> queryAll(Pageable pageable, String searchText) throws Exception {
        Page<BillTypeEntity> result = null;
        Page<BillTypeBO> retResult = null;
        
        if(StringUtils.isBlank(searchText)){
            result = billTypeRepo.queryList(pageable);
        }else{
            result = billTypeRepo.queryList(searchText.trim(), pageable);
        }
        
        if(result != null){
            List<BillTypeEntity> entityList = result.getContent();
            List<BillTypeBO> boList = entityToBo(entityList);
            retResult = new PageImpl<>(boList, pageable, result.getTotalElements());
        }

        return retResult;
    }
    
    /**
     * Returns an empty list, never null, when the input is null or empty. Callers such as
     * findByModuleId rely on that for a not-null result once their own blank check passes.
     */
    private List<BillTypeBO> entityToBo(List<BillTypeEntity> entities){
        List<BillTypeBO> retList = new ArrayList<>();
        
        if(entities != null && !entities.isEmpty()){
            BillTypeBO bo = null;
            
            for(BillTypeEntity entity : entities){
                bo = new BillTypeBO();
                BeanUtils.copyProperties(entity, bo);
                retList.add(bo);
            }
            
        }
        
        return retList;
    }
    
    @Override
    @Transactional
    public void save(BillTypeBO bo) throws Exception {
        // A null argument is ignored silently rather than raising an error.
        if(bo == null) return;
        
        // The uniqueness check has to run before the physical delete below. That delete removes
        // rows with this code, so a later count would find none and duplicates would pass.
        boolean codeExists = checkCodeExist(bo.getBillTypeId(), bo.getBillCode());
        if(codeExists){
            throw new BusinessException("单据类型编号不允许重复");
        }
        
        // 物理删除同编号的记录后再保存
        billTypeRepo.physicsDeleteByCode(bo.getBillCode());
        
        BillTypeEntity entity = new BillTypeEntity();
        BeanUtils.copyProperties(bo, entity);
        
        // Only one timestamp is set: createDate when the id is blank (a new record), otherwise
        // modifiedDate. The other date keeps whatever value was copied from the BO.
        if(StringUtils.isBlank(bo.getBillTypeId())){
            entity.setCreateDate(new Date());
        }else{
            entity.setModifiedDate(new Date());
        }
        
        billTypeRepo.save(entity);
    }
    
    @Override
    public BillTypeBO findByCode(String billTypeCode) throws Exception {
        // Unlike checkCodeExist, the code is not trimmed before the lookup. Both a blank code and
        // a missing record give null.
        if(StringUtils.isBlank(billTypeCode)){
            return null;
        }
        
        BillTypeEntity entity = billTypeRepo.findByCode(billTypeCode);
        BillTypeBO bo = new BillTypeBO();
        
        if(entity != null){
            BeanUtils.copyProperties(entity, bo);
        }else{
            bo = null;
        }
        
        return bo;
    }
    
    @Override
    public List<BillTypeBO> findByModuleId(String moduleId) throws Exception {
        // Returns null for a blank moduleId, but an empty list when the module simply has no bill
        // types.
        if(StringUtils.isBlank(moduleId)){
            return null;
        }
        
        List<BillTypeEntity> entityList = billTypeRepo.findByModuleId(moduleId);
        return entityToBo(entityList);
    }
    
    @Override
    @Transactional
    public void deleteByIds(List<String> ids) throws Exception {
        
        // A null or empty id list is a no-op, so the repository is never called with nothing to
        // delete.
        if(ids == null || ids.isEmpty()){
            return;
        }
        
        billTypeRepo.deleteByIds(ids);
    }
    
    @Override
    public boolean checkCodeExist(String id, String billCode) throws Exception{
        // A blank code is reported as not existing, so save lets it through the duplicate check.
        if(StringUtils.isBlank(billCode)) return false;
        
        int count = -1;
        if(StringUtils.isBlank(id)){
            // add 时需要查全部
            count = billTypeRepo.getCount(billCode.trim());
        }else{
            // update 
            count = billTypeRepo.getCount(id.trim(), billCode.trim());
        }
        
        // Any positive count means a clash; for example, a count of 1 for code "A01" with a blank
        // id rejects a new record.
        return (count > 0);
    }
    
    /**
     * Blank input throws; no matching row gives null; more than one row throws because the module
     * cannot be decided; exactly one row returns that module code.
     */
    @Override
    public String findModuleCodeByBillType(String billType) throws Exception{
        
        if(StringUtils.isBlank(billType)){
            throw new BusinessException("单据类型不能为空");
        }
        
        List<String> result = billTypeRepo.getModuleCodeByBillType(billType);
        if(result == null || result.size() == 0){
            return null;
        }
        
        if(result.size() > 1){
            throw new BusinessException("单据类型[" + billType +"]所属模块不唯一,请检查该单据类型是否有重复记录!");
        }
        
        return result.get(0);
    }
    
    @Override
    public List<BillTypeBO> queryAll() throws Exception {
        // Loads every bill type without paging; getBillTypeTree builds its leaves from this list.
        List<BillTypeEntity> entities = billTypeRepo.queryAll();
        return entityToBo(entities);
    }
    
    @Override
    public List<TreeNodeVO> getBillTypeTree(boolean codeAsKey, boolean moduleNodeSelectable, boolean showEmptyModule) throws Exception {
        // 查询树型产品,模块列表
        List<TreeNodeVO> productNodes = moduleService.getProductModuleTree(false);
        
        // 查询单据类型列表
        List<BillTypeBO> billTypeList = queryAll();
        
        // 以模块ID为key来组装
        Map<String, List<TreeNodeVO>> moduleBillTypeMap = convertBillTypeData(billTypeList, codeAsKey);
        
        // Each key in this set has at least one bill type, because convertBillTypeData only
        // creates a list when it adds a node.
        Set<String> moduleKeys = moduleBillTypeMap.keySet();
        
        List<TreeNodeVO> moduleNodes;
        List<TreeNodeVO> newModuleNodes;
        String moduleId;
        List<TreeNodeVO> billTypes;
        // The product and module nodes returned by moduleService are changed in place and then
        // returned themselves.
        for(TreeNodeVO productNode : productNodes){
            moduleNodes = productNode.getChildren();
            
            if(moduleNodes == null || moduleNodes.isEmpty()) continue;
            newModuleNodes = new ArrayList<>(moduleNodes.size());
            
            for(TreeNodeVO moduleNode : moduleNodes){
                // For example, take a product with module A holding two bill types and module B
                // holding none. With showEmptyModule false, only A is kept and it gets two
                // children. With showEmptyModule true, both are kept and B's children are set to
                // null, because the map has no entry for it.
                moduleId = moduleNode.getKey();
                // Modules that have a key in the bill type map are kept. The map holds only
                // modules with at least one bill type, so other modules are kept only when
                // showEmptyModule is set.
                if(showEmptyModule || moduleKeys.contains(moduleId)){
                    billTypes = moduleBillTypeMap.get(moduleId);
                    if(showEmptyModule == false && (billTypes == null || billTypes.isEmpty())){
                        continue;
                    }
    
                    // Every kept module node gets the same selectable flag, whether or not it has
                    // bill types.
                    moduleNode.setSelectable(moduleNodeSelectable);
                    moduleNode.setChildren(billTypes);
                    newModuleNodes.add(moduleNode);
                }
            }
        
            // 如果有值或隐藏空模块则重新设置
            if(!showEmptyModule || !newModuleNodes.isEmpty()) {
                // If no module of a product matched and empty modules are hidden, the product
                // gets an empty child list.
                productNode.setChildren(newModuleNodes);
            }
        }
        
        // Products with no child modules were skipped above and come back unchanged.
        return productNodes;
    }
    
    /**
     * 把单据类型数据转换为树节点,并按模块ID放到MAP中
     *
     * @param billTypeList 单据类型列表
     * @param codeAsKey 是否以单据类型编号作为节点key
     * @return 模块ID到单据类型节点列表的映射
     */
    private Map<String, List<TreeNodeVO>> convertBillTypeData(List<BillTypeBO> billTypeList, boolean codeAsKey){
        
        // The map is keyed by the bill type's group id, which the tree matches against module node
        // keys.
        Map<String, List<TreeNodeVO>> retMap = new HashMap<>();
        
        if(billTypeList == null || billTypeList.isEmpty()){
            return retMap;
        }
        
        List<TreeNodeVO> newList = null;
        TreeNodeVO nodeVO = null;
        
        // Nodes are added in the order of billTypeList, so each module's children follow the order
        // returned by queryAll.
        for(BillTypeBO bo : billTypeList){
            nodeVO = new TreeNodeVO();
            // The key is either the bill code or the record id, chosen by the caller. The code
            // field always holds the bill code, so both are available to the tree's users.
            nodeVO.setKey(codeAsKey ? bo.getBillCode() : bo.getBillTypeId());
            nodeVO.setCode(bo.getBillCode());
            nodeVO.setTitle(bo.getBillName());
            // The extData marker and the leaf flag mark these nodes as bill types, as opposed to
            // the module and product nodes above them.
            nodeVO.setExtData("billType");
            nodeVO.setChildren(null);
            nodeVO.setIsLeaf(true);
            nodeVO.setMetadataId(bo.getMetaDataId());
            
            String moduleId = bo.getGroupId();
            
            // A module's list is created only when its first bill type is added, so no list in the
            // map is ever empty.
            if(retMap.containsKey(moduleId)){
                retMap.get(moduleId).add(nodeVO);
            }else{
                newList = new ArrayList<>();
                newList.add(nodeVO);
                retMap.put(moduleId, newList);
            }
        }
        
        return retMap;
    }
    
    @Override
    public List<BillTypeBO> findByIds(List<String> ids) throws Exception {
        // Null or empty ids give null, while a non-empty list with no matches gives an empty list
        // from entityToBo.
        if(ids != null && !ids.isEmpty()){
            List<BillTypeEntity> entities = billTypeRepo.findByIds(ids);
            return entityToBo(entities);
        }
        
        return null;
    }
    
}
