/*
 * Stores and serves reference definitions: a paged search, a save that writes the main row and
 * then its column and class children, deletion by id or code, and lookup by id or code. Reads pass
 * through convertChilds, which attaches the children and fills currency column precision and
 * zero-filling from the module's registration config. dealUrl then prepends the environment domain
 * to every URL when the definition enables it. Cache entries in JedisCacheTool are keyed
 * "sup_refer_" plus the ref code and hold the URL-prefixed form: findById writes them, findByCode
 * reads them first and fills them on a miss, and deleteByIds evicts them.
 */
package com.dorrolin.icop.support.refe.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.pub.util.CloneUtil;
import com.dorrolin.icop.support.refe.bo.ReferBO;
import com.dorrolin.icop.support.refe.bo.ReferClassBO;
import com.dorrolin.icop.support.refe.bo.ReferFieldsBO;
import com.dorrolin.icop.support.refe.constant.ReferBaseUrl;
import com.dorrolin.icop.support.refe.entity.ReferEntity;
import com.dorrolin.icop.support.refe.repository.ReferJpaDao;
import com.dorrolin.icop.support.refe.service.ReferClassService;
import com.dorrolin.icop.support.refe.service.ReferFieldService;
import com.dorrolin.icop.support.refe.service.ReferService;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReferServiceImpl implements ReferService {

    private Log logger = LogFactory.getLog(ReferService.class);

    @Autowired
    private ReferJpaDao referJpaDao;

    @Autowired
    private ReferClassService referClassService;

    @Autowired
    private ReferFieldService referFieldService;

    @Autowired
    private ReferBaseUrl referBaseUrl;

    @Autowired
    private RegConfigService regConfigService;

    @Autowired
    private ModuleService moduleService;

    /**
     * Shared cache; the entries written here are ReferBO objects under "sup_refer_" + refCode, and
     * findByCode returns them without going to the database.
     */
    @Autowired
    private JedisCacheTool jedisCacheTool;

    /**
     * Chooses one of eight DAO queries from which of the three filters are non-blank, trimming
     * each one that is used; for example moduleId "m1", a blank refType and searchText " abc "
     * call queryListByModule("m1", "abc", pageable).
     */
    @Override
    public Page<ReferBO> queryList(Pageable pageable, String moduleId, String refType, String searchText)
            throws Exception {
        Page<ReferEntity> result = null;
        Page<ReferBO> retResult = null;

        if (StringUtils.isBlank(moduleId)) {
            if (StringUtils.isBlank(refType)) {
                if (StringUtils.isBlank(searchText)) {
                    result = referJpaDao.queryList(pageable);
                } else {
                    result = referJpaDao.queryList(searchText.trim(), pageable);
                }
            } else {
                if (StringUtils.isBlank(searchText)) {
                    result = referJpaDao.queryListByType(refType.trim(), pageable);
                } else {
                    result = referJpaDao.queryListByType(refType.trim(), searchText.trim(), pageable);
                }
            }
        } else {
            if (StringUtils.isBlank(refType)) {
                if (StringUtils.isBlank(searchText)) {
                    result = referJpaDao.queryListByModule(moduleId.trim(), pageable);
                } else {
                    result = referJpaDao.queryListByModule(moduleId.trim(), searchText.trim(), pageable);
                }
            } else {
                if (StringUtils.isBlank(searchText)) {
                    result = referJpaDao.queryListByModuleAndType(moduleId.trim(), refType.trim(), pageable);
                } else {
                    result = referJpaDao.queryListByModuleAndType(moduleId.trim(), refType.trim(), searchText.trim(),
                            pageable);
                }
            }
        }

        // Returns null when the DAO gave no page; otherwise the page keeps the DAO's total count,
        // so paging stays correct after the entities are converted.
        if (result != null) {
            List<ReferEntity> entityList = result.getContent();
            List<ReferBO> boList = this.entityToBo(entityList);
            retResult = new PageImpl<ReferBO>(boList, pageable, result.getTotalElements());
        }
        return retResult;
    }

    /**
     * Copies matching properties from each entity into a new ReferBO and never returns null; null
     * or empty input yields an empty list.
     */
    private List<ReferBO> entityToBo(List<ReferEntity> entities) {
        List<ReferBO> retList = new ArrayList<ReferBO>();
        if (entities == null || entities.isEmpty()) {
            return retList;
        }

        ReferBO bo = null;
        for (ReferEntity entity : entities) {
            bo = new ReferBO();
            BeanUtils.copyProperties(entity, bo);
            retList.add(bo);
        }
        return retList;
    }

    @Transactional
    @Override
    public ReferBO save(ReferBO bo) throws Exception {
        if (bo == null) {
            return null;
        }
        logger.info("参数：" + JSONObject.toJSONString(bo));
        String id = bo.getId();
        String referCode = bo.getRefCode();

        // With an id the DAO count is given both the id and the code, and without one only the
        // code; any count above zero rejects the save with a BusinessException.
        int count = -1;
        if (id != null && !StringUtils.isBlank(id)) {
            count = referJpaDao.getCount(id, referCode);
        } else {
            count = referJpaDao.getCount(referCode);
        }
        if (count > 0) {
            throw new BusinessException("参照编号[" + referCode + "]已存在!");
        }

        // 根据code物理删除已有记录
        referJpaDao.physicsDeleteByCode(referCode);
        // 保存参照主表
        ReferEntity entity = new ReferEntity();
        BeanUtils.copyProperties(bo, entity);
        // Uses the id returned by the save for the children, so a new definition without an id
        // still links its columns and classes.
        entity = referJpaDao.save(entity);
        id = entity.getId();

        // 处理参照分类、参照列和过滤条件
        List<ReferFieldsBO> fieldsList = bo.getGridheaders();
        // Missing or empty columns delete any existing ones, so the stored children always match
        // the submitted definition; the classes below follow the same rule.
        if (fieldsList != null && !fieldsList.isEmpty()) {
            referFieldService.save(fieldsList, id);
        } else {
            referFieldService.deleteByReferId(id);
        }

        List<ReferClassBO> classList = bo.getTreerelyselect();
        if (classList != null && !classList.isEmpty()) {
            referClassService.save(classList, id);
        } else {
            referClassService.deleteByReferId(id);
        }

        // Re-reads the definition through findById, which also rewrites the cache entry for this
        // code, so later findByCode calls see the saved state.
        ReferBO retBo = this.findById(id);
        logger.info("返回值" + JSONObject.toJSONString(retBo));
        return retBo;
    }

    @Transactional
    @Override
    public void deleteByIds(List<String> ids) throws Exception {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        // Deletes children first, then evicts the cache, then deletes the main rows; the cache
        // keys are read by id while those rows still exist.
        referFieldService.deleteByReferIds(ids);

        referClassService.deleteByReferIds(ids);

        List<Object> cacheKeys = referJpaDao.getCachKeysByIds(ids);
        if (cacheKeys != null && !cacheKeys.isEmpty()) {
            jedisCacheTool.deleteBatch(cacheKeys);
        }

        referJpaDao.deleteByIds(ids);

    }

    /**
     * Returns the cached object when present, so the result already carries prefixed URLs and is
     * the same object type that findById caches.
     */
    @Override
    public ReferBO findByCode(String referCode) throws Exception {
        if (StringUtils.isBlank(referCode)) {
            return null;
        }

        Object cacheObj = jedisCacheTool.get("sup_refer_" + referCode);
        if (cacheObj != null) {
            ReferBO retBo = (ReferBO) cacheObj;
            return retBo;
        }

        List<ReferEntity> entities = referJpaDao.findByCode(referCode);
        if (entities != null && !entities.isEmpty()) {
            // A code must map to exactly one definition; duplicates raise a BusinessException
            // instead of picking one.
            if (entities.size() > 1) {
                throw new BusinessException("根据参照编号查询到多条记录");
            } else {
                ReferBO referBO = new ReferBO();
                BeanUtils.copyProperties(entities.get(0), referBO);

                referBO = this.convertChilds(referBO);

                // Unlike findById, the object returned here has the base domain prepended, and
                // that same prefixed object is the one cached.
                this.dealUrl(referBO);

                // 写入缓存
                if (StringUtils.isNotBlank(referBO.getRefCode())) {
                    jedisCacheTool.put("sup_refer_" + referBO.getRefCode(), referBO);
                }

                return referBO;
            }
        }

        return null;
    }

    /**
     * Works in place and only when enableBaseUrl is true; each non-blank URL on the definition,
     * its classes and its column links becomes the domain plus the URL, for example domain "D" and
     * dataurl "/list" give "D/list".
     */
    private void dealUrl(ReferBO sourceBO) throws Exception {
        if (sourceBO == null) {
            return;
        }

        if (sourceBO.getEnableBaseUrl() != null && sourceBO.getEnableBaseUrl()) {
            String url = referBaseUrl.getEnvDomain();

            if (!StringUtils.isBlank(sourceBO.getDataurl())) {
                sourceBO.setDataurl(url + sourceBO.getDataurl());
            }

            if (!StringUtils.isBlank(sourceBO.getCreateurl())) {
                sourceBO.setCreateurl(url + sourceBO.getCreateurl());
            }

            if (!StringUtils.isBlank(sourceBO.getOperateurl())) {
                sourceBO.setOperateurl(url + sourceBO.getOperateurl());
            }

            if (!StringUtils.isBlank(sourceBO.getTreerelyurl())) {
                sourceBO.setTreerelyurl(url + sourceBO.getTreerelyurl());
            }

            List<ReferClassBO> treerelyselect = sourceBO.getTreerelyselect();
            if (treerelyselect != null && treerelyselect.size() > 0) {
                for (ReferClassBO referClassBO : treerelyselect) {
                    String treeurl = referClassBO.getTreerelyurl();
                    if (!StringUtils.isBlank(treeurl)) {
                        referClassBO.setTreerelyurl(url + treeurl);
                    }
                }
            }

            List<ReferFieldsBO> headers = sourceBO.getGridheaders();
            if (headers != null && headers.size() > 0) {
                for (ReferFieldsBO fieldBO : headers) {
                    String linkUrl = fieldBO.getLinkUrl();
                    if (StringUtils.isNotBlank(linkUrl)) {
                        fieldBO.setLinkUrl(url + linkUrl);
                    }
                }
            }
        }
    }

    /**
     * Attaches classes and columns; precision is applied only when a module code can be found,
     * either from groupCode or from the module looked up by groupId, and otherwise the columns are
     * kept as loaded.
     */
    private ReferBO convertChilds(ReferBO sourceBO) throws Exception {
        if (sourceBO == null) {
            return null;
        }

        // 参照分类和过滤条件
        sourceBO.setTreerelyselect(referClassService.findByReferId(sourceBO.getId()));

        // 参照列
        List<ReferFieldsBO> gridheaders = referFieldService.findByReferId(sourceBO.getId());
        if (gridheaders != null && !gridheaders.isEmpty()) {
            String moduleCode = sourceBO.getGroupCode();
            if (StringUtils.isBlank(moduleCode)) {
                ModuleBo moduleBO = moduleService.findById(sourceBO.getGroupId());
                if (moduleBO != null) {
                    moduleCode = moduleBO.getTheCode();
                }
            }

            // 根据菜单编码查询对应注册配置：精度配置和零值补位配置信息
            if (StringUtils.isNotBlank(moduleCode)) {
                Map<String, Object> precisionMap = regConfigService.getPrecisionConfigsByModuleCode(moduleCode,
                        AppContext.getCurCompanyId());

                for (ReferFieldsBO field : gridheaders) {
                    // Only currency columns get precision: config "01" takes weight_precision,
                    // "02" num_precision, "03" money_precision; a value that is not an integer
                    // makes Integer.parseInt throw NumberFormatException.
                    if ("currency".equalsIgnoreCase(field.getType())) {
                        if (field.getPrecisionConfig() != null && !precisionMap.isEmpty()) {
                            if ("01".equals(field.getPrecisionConfig())) {
                                Object value = precisionMap.get("weight_precision");
                                if (null != value) {
                                    field.setDecimal(Integer.parseInt(precisionMap.get("weight_precision").toString()));
                                }
                            } else if ("02".equals(field.getPrecisionConfig())) {
                                Object value = precisionMap.get("num_precision");
                                if (null != value) {
                                    field.setDecimal(Integer.parseInt(precisionMap.get("num_precision").toString()));
                                }
                            } else if ("03".equals(field.getPrecisionConfig())) {
                                Object value = precisionMap.get("money_precision");
                                if (null != value) {
                                    field.setDecimal(Integer.parseInt(precisionMap.get("money_precision").toString()));
                                }
                            }
                        }

                        if (precisionMap.get("zero_filling") != null) {
                            logger.info("zerofill" + precisionMap.get("zero_filling"));
                            // Boolean.parseBoolean yields true only for "true" in any letter case;
                            // any other value sets zero-filling to false.
                            Boolean zeroFilling = Boolean.parseBoolean(precisionMap.get("zero_filling").toString());
                            field.setZeroFilling(zeroFilling);
                        }
                    } else {
                        // Columns that are not currency have their decimal cleared, so a stored
                        // value never reaches a non-numeric column.
                        field.setDecimal(null);
                    }
                }
            }
        }
        sourceBO.setGridheaders(gridheaders);

        return sourceBO;
    }

    @Override
    public ReferBO findById(String id) throws Exception {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        ReferEntity entity = referJpaDao.findById(id);
        if (entity == null) {
            return null;
        }
        ReferBO referBO = new ReferBO();
        BeanUtils.copyProperties(entity, referBO);

        referBO = this.convertChilds(referBO);

        if (StringUtils.isNotBlank(referBO.getRefCode())) {
            // 缓存中存放拼接了基础地址的副本，返回值保留原始地址
            ReferBO cacheBO = CloneUtil.deepCloneObject(referBO);
            logger.info("写入redis:" + JSONObject.toJSONString(cacheBO));
            this.dealUrl(cacheBO);
            jedisCacheTool.put("sup_refer_" + referBO.getRefCode(), cacheBO);
        }

        return referBO;

    }

    /**
     * Returns null, not an empty list, for a null or empty id array.
     */
    @Override
    public List<ReferEntity> findByIds(String[] ids) throws Exception {
        if (ids == null || ids.length == 0) {
            return null;
        }
        List<ReferEntity> entities = referJpaDao.findByIds(ids);
        return entities;
    }

    @Override
    public void deleteByCodes(List<String> refercodes) throws Exception {
        if (refercodes == null || refercodes.isEmpty()) {
            return;
        }

        // Resolves codes to ids and reuses deleteByIds, so children and cache entries are removed
        // the same way; if no ids are found, deleteByIds returns at once.
        List<String> ids = referJpaDao.findIdsByCodes(refercodes);

        this.deleteByIds(ids);
    }

    @Override
    public ReferEntity findReferInfoByCode(String referCode) throws Exception {
        if (StringUtils.isBlank(referCode)) {
            return null;
        }

        List<ReferEntity> retList = referJpaDao.findByCode(referCode);

        if (retList != null && !retList.isEmpty()) {
            return retList.get(0);
        }

        return null;
    }

    @Override
    public List<ReferEntity> findByModuleId(String moduleId) throws Exception {
        if (StringUtils.isBlank(moduleId)) {
            return null;
        }

        List<ReferEntity> entities = referJpaDao.findByModuleId(moduleId);
        return entities;
    }

    @Override
    public void refreshCache() throws Exception {

        // Passes the list from findAllCodes unchanged to deleteBatch; nothing is reloaded here, so
        // entries are filled again by later findById or findByCode calls.
        List<Object> codes = referJpaDao.findAllCodes();
        if (codes != null && !codes.isEmpty()) {
            jedisCacheTool.deleteBatch(codes);
        }
    }

}
