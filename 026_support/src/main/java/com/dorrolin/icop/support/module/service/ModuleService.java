/*
 * Service contract for modules, covering lookups, paging, product mounting, code checks, deletion,
 * cache and export tasks, and product–module trees. Module results come back as ModuleBo. Almost
 * every method declares throws Exception, so callers must handle checked exceptions.
 */
package com.dorrolin.icop.support.module.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ModuleService {

    void save(ModuleBo module) throws Exception;

    ModuleBo findById(String id) throws Exception;

    List<ModuleBo> findByIds(List<String> moduleIds) throws Exception;

    List<ModuleBo> findByParentId(String productId) throws Exception;

    Map<String, Integer> countByParentId() throws Exception;

    void mount(Map<String, Object> params) throws Exception;

    void move(String productId, List<String> moduleIds) throws Exception;

    /**
     * productId and searchText are both optional-looking filters passed as plain strings alongside
     * the page request.
     */
    Page<ModuleBo> queryList(Pageable page, String productId, String searchText) throws Exception;

    Map<String, List<ModuleBo>> queryListGroupByParent(String productId) throws Exception;

    List<ModuleBo> queryAll() throws Exception;

    boolean checkCodeExist(String moduleId, String code) throws Exception;

    /**
     * The only method here that declares no checked exception.
     */
    void delete(String moduleId);

    /**
     * Declares BusinessException alongside Exception; isRefreshAll is a boxed Boolean, so callers
     * may pass null.
     */
    JsonBackData refreshReferCache(HttpServletRequest request, String moduleId, Boolean isRefreshAll) throws BusinessException, Exception;

    List<String> exportSQL(HttpServletRequest request, String typeCode, List<String> moduleIds, String moduleId) throws Exception;

    JsonBackData initESData(String moduleId) throws Exception;

    /**
     * The flag only controls whether product nodes in the returned tree can be selected.
     */
    List<TreeNodeVO> getProductModuleTree(boolean productNodeSelectable) throws Exception;

    List<ReferTreeData> lazyTree(String pid) throws Exception;

    boolean hasUnclassed() throws Exception;

    Map<String, String> getModuleProductRelation(List<String> moduleIds) throws Exception;
}
