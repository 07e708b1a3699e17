/*
 * Maintains application buttons for the current tenant: saving single buttons, syncing a whole set
 * of UI buttons for one app, deleting them, and running paged or keyed lookups. Buttons with a URL
 * are mirrored into one Redis hash whose field is the URL, prefixed with openlog_ or closelog_
 * according to the button's logFlag, and whose value is its description. Saving and deleting
 * remove the old field before the row is written or deleted. The batch save groups stored buttons
 * by page code, matches the incoming ones, updates matches, creates the rest, and calls
 * deleteAppBtn for leftovers, which also clears their role-button links.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.permission.app.entity.AppBtnEntity;
import com.dorrolin.icop.permission.app.entity.AppEntity;
import com.dorrolin.icop.permission.app.repository.AppBtnDao;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.role.repository.RoleAppBtnDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springside.modules.persistence.SearchFilter;

@Service("appBtnService")
public class AppBtnServiceImpl implements IAppBtnService {

    /**
     * Redis hash holding button URLs; each field is OPENLOG or CLOSELOG plus the URL, and each
     * value is the button's description.
     */
    private static final String APP_BTN_URL_KEY = "__GLOBAL_BTN_URLS__";
    private static String OPENLOG = "openlog_";
    private static String CLOSELOG = "closelog_";

    @Autowired
    private AppBtnDao appBtnDao;

    @Autowired
    private AppDao appDao;

    @Autowired
    private RoleAppBtnDao roleAppBtnDao;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    @Transactional
    public AppBtnVO save(AppBtnVO vo) throws BusinessException {
        AppBtnEntity po = new AppBtnEntity();
        BeanUtils.copyProperties(vo, po);

        po.setFrontPageCode(vo.getModuleCode());
        po.setFrontPageName(vo.getModuleName());

        // UI同步过来的按钮，编辑时不用修改以下字段
        try {
            // For an existing id, the stored btnSourceId is kept, and the stored URL's Redis field
            // is removed under the prefix chosen by the stored logFlag, so a changed URL or log
            // flag does not leave the old field behind.
            if (vo.getId() != null) {
                AppBtnEntity btnEntity = appBtnDao.getOne(vo.getId());
                if (btnEntity != null) {
                    po.setBtnSourceId(btnEntity.getBtnSourceId());
                    po.setFrontPageCode(vo.getModuleCode());
                    po.setFrontPageName(vo.getModuleName());
                    if (StringUtils.isNotBlank(btnEntity.getUrl())) {
                        if (btnEntity.getLogFlag() != null && 1 == btnEntity.getLogFlag()) {
                            redisTemplate.opsForHash().delete(APP_BTN_URL_KEY, OPENLOG + btnEntity.getUrl());
                        } else {
                            redisTemplate.opsForHash().delete(APP_BTN_URL_KEY, CLOSELOG + btnEntity.getUrl());
                        }
                    }
                }

            }
            // The hash field is written only when both URL and description are non-blank; for
            // example, logFlag 1 and URL /a/save give the field openlog_/a/save, and any other
            // flag gives closelog_/a/save.
            if (StringUtils.isNotBlank(po.getUrl()) && StringUtils.isNotBlank(po.getDescription())) {
                if (1 == po.getLogFlag()) {
                    redisTemplate.opsForHash().put(APP_BTN_URL_KEY, OPENLOG + po.getUrl(), po.getDescription());
                } else {
                    redisTemplate.opsForHash().put(APP_BTN_URL_KEY, CLOSELOG + po.getUrl(), po.getDescription());
                }
            }
            appBtnDao.save(po);
        } catch (Exception e) {
            // Any failure from the lookup, the Redis calls or the save is rethrown wrapped in
            // BusinessException.
            throw new BusinessException(e);
        }
        // po对象被保存后自动设置了主键信息，故从po拷贝回vo，为vo设置主键信息
        BeanUtils.copyProperties(po, vo);
        return vo;
    }

    @Override
    @Transactional
    public void save(String appId, String frontAppCode, List<AppBtnVO> btnVOs) throws BusinessException {

        // 数据校验
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }

        // 同一个应用配置同一类型的按钮，应用类型要是一样
        AppEntity appEntity = appDao.findOne(appId);
        String existFrontAppCode = appEntity.getFrontAppCode();

        List<AppBtnEntity> appBtnEntities = appBtnDao.queryBtnsByAppId(appId);
        // An app already tied to a different front app code may switch only while it has no
        // buttons; for example, stored code A, incoming code B and one stored button make the save
        // fail.
        if (StringUtils.isNotBlank(existFrontAppCode) && !existFrontAppCode.equals(frontAppCode) && !appBtnEntities.isEmpty()) {
            throw new BusinessException("本次选择的应用和已保存的应用不一致，禁止保存");
        }

        // 将原有的按钮根据moduleCode进行聚类
        Map<String, Map<String, AppBtnEntity>> frontPageBtnMap = new HashMap<>();
        if (appBtnEntities != null && !appBtnEntities.isEmpty()) {
            for (int i = 0; i < appBtnEntities.size(); i++) {
                AppBtnEntity appBtnEntity = appBtnEntities.get(i);
                String frontPageCode = appBtnEntity.getFrontPageCode();
                Map<String, AppBtnEntity> appBtnEntityMap = frontPageBtnMap.get(frontPageCode);
                if (appBtnEntityMap == null) {
                    appBtnEntityMap = new HashMap<>();
                    frontPageBtnMap.put(frontPageCode, appBtnEntityMap);
                }
                // Inner maps are keyed by page code, an underscore and the button code; for
                // example, page P1 and code add give P1_add, the same form used to look up
                // incoming buttons by uikey.
                appBtnEntityMap.put(frontPageCode + "_" + appBtnEntity.getCode(), appBtnEntities.get(i));
            }
        }

        appEntity.setFrontAppCode(frontAppCode);
        List<AppBtnEntity> newAppBtns = new ArrayList<>();// 新建的按钮
        List<AppBtnEntity> existAppBtns = new ArrayList<>();// 更新的按钮
        Set<String> frontPageCodes = new HashSet<>();// 给定数据包含的界面code
        for (int i = 0; i < btnVOs.size(); i++) {
            AppBtnVO appBtnVO = btnVOs.get(i);

            // 按钮code：moduleCode_btnId
            appBtnVO.setAppId(appId);
            String frontPageCode = appBtnVO.getModuleCode();
            frontPageCodes.add(frontPageCode);

            Map<String, AppBtnEntity> appBtnEntityMap = frontPageBtnMap.get(frontPageCode);

            AppBtnEntity btnEntity = null;
            if (appBtnEntityMap != null) {
                btnEntity = appBtnEntityMap.get(frontPageCode + "_" + appBtnVO.getUikey());
            }
            if (btnEntity != null) {
                // Removing the match from the map leaves only stored buttons with no incoming
                // counterpart, which the deletion step below relies on.
                appBtnEntityMap.remove(frontPageCode + "_" + appBtnVO.getUikey());
                btnEntity.setBtnSourceId(appBtnVO.getId());
                btnEntity.setFrontPageName(appBtnVO.getModuleName());
                existAppBtns.add(btnEntity);
            } else {
                btnEntity = new AppBtnEntity();
                BeanUtils.copyProperties(appBtnVO, btnEntity);
                // The id is cleared so the copied UI id is not used as the primary key; it is kept
                // as btnSourceId instead, and uikey and uititle become code and name.
                btnEntity.setId(null);

                btnEntity.setCode(appBtnVO.getUikey());
                btnEntity.setName(appBtnVO.getUititle());
                btnEntity.setBtnSourceId(appBtnVO.getId());
                btnEntity.setFrontPageCode(frontPageCode);
                btnEntity.setFrontPageName(appBtnVO.getModuleName());
                newAppBtns.add(btnEntity);
            }

        }

        // 本次保存的界面下，数据库中存在但最新数据中已不存在的按钮全部删除
        for (String frontPageCode : frontPageCodes) {
            // For example, stored P1_add, P1_del and P2_x with input only P1_add deletes P1_del
            // and keeps P2_x, since P2 is not in frontPageCodes.
            Map<String, AppBtnEntity> appBtnEntityMap = frontPageBtnMap.get(frontPageCode);
            if (appBtnEntityMap != null && !appBtnEntityMap.isEmpty()) {
                for (Map.Entry<String, AppBtnEntity> entityEntry : appBtnEntityMap.entrySet()) {
                    deleteAppBtn(entityEntry.getValue().getId());
                }
            }
        }

        // 更新存在的按钮
        if (!existAppBtns.isEmpty()) {
            for (AppBtnEntity existAppBtn : existAppBtns) {
                // Only code, page code, page name and id are passed to the update query.
                appBtnDao.updateAppBtn(existAppBtn.getCode(), existAppBtn.getFrontPageCode(), existAppBtn.getFrontPageName(), existAppBtn.getId());
            }
        }

        // 新增之前的按钮
        appBtnDao.save(newAppBtns);
    }

    @Override
    @Transactional
    public boolean deleteAppBtn(String id) throws BusinessException {
        try {
            AppBtnEntity entity = appBtnDao.findOne(id);
            if (entity != null && StringUtils.isNotBlank(entity.getUrl())) {
                if (1 == entity.getLogFlag()) {
                    redisTemplate.opsForHash().delete(APP_BTN_URL_KEY, OPENLOG + entity.getUrl());
                } else {
                    redisTemplate.opsForHash().delete(APP_BTN_URL_KEY, CLOSELOG + entity.getUrl());
                }
            }
            appBtnDao.delete(id);
            // 角色-按钮关系表中也要删除
            roleAppBtnDao.deleteByBtnId(id);
            return true;
        } catch (Exception e) {
            throw new BusinessException(e);
        }
    }

    @Override
    public List<AppBtnVO> refSearchAppBtn(String param, String relyCondition, String appId, PageRequest pageRequest) {
        List<AppBtnVO> list = new ArrayList<>();
        // 构建查询条件
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNotBlank(param)) {
            map.put(SearchFilter.Operator.LIKE + "_name", param);
        }
        map.put(SearchFilter.Operator.EQ + "_tenantId", tenantId);
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        map.put(SearchFilter.Operator.EQ + "_appId", appId);
        Specification<AppBtnEntity> spec = QueryTool.buildSpecification(map, AppBtnEntity.class);
        Page<AppBtnEntity> page = appBtnDao.findAll(spec, pageRequest);
        for (AppBtnEntity entity : page) {
            AppBtnVO staff = new AppBtnVO();
            BeanUtils.copyProperties(entity, staff);
            list.add(staff);
        }
        return list;
    }

    @Override
    public long refCount(String param, String relyCondition, String appId) {
        // 构建查询条件
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNotBlank(param)) {
            map.put(SearchFilter.Operator.LIKE + "_name", param);
        }
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        map.put(SearchFilter.Operator.EQ + "_appId", appId);
        map.put(SearchFilter.Operator.EQ + "_tenantId", tenantId);
        Specification<AppBtnEntity> spec = QueryTool.buildSpecification(map, AppBtnEntity.class);
        return appBtnDao.count(spec);
    }

    @Override
    public List<AppBtnVO> findAppBtnListByAppId(String appId) {
        Map<String, String> result = new HashMap<String, String>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<AppBtnEntity> list = appBtnDao.queryBtnsByAppId(appId);

        // 将数据从PO中拷出来，封装为VO
        List<AppBtnVO> result1 = new ArrayList<>();
        for (AppBtnEntity po : list) {
            AppBtnVO vo = new AppBtnVO();
            BeanUtils.copyProperties(po, vo);

            vo.setModuleCode(po.getFrontPageCode());
            vo.setModuleName(po.getFrontPageName());

            result1.add(vo);
        }
        return result1;
    }

    @Override
    public boolean queryByUrl(String url, String appId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }

        List<AppBtnEntity> list = appBtnDao.queryByUrlAndAppId(url, appId, tenantId);

        if (null != list && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first button of the tenant with this URL as a VO, or null when none is found.
     */
    public AppBtnVO findAppBtnByUrl(String url) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<AppBtnEntity> appBtnList = appBtnDao.queryByUrl(url, tenantId);
        if (null != appBtnList && appBtnList.size() > 0) {
            AppBtnVO vo = new AppBtnVO();
            BeanUtils.copyProperties(appBtnList.get(0), vo);
            return vo;
        } else {
            return null;
        }
    }

    /**
     * Loads by the VO's id and copies the entity into a fresh VO; only the id of the argument is
     * read.
     */
    public AppBtnVO findOne(AppBtnVO vo) {
        AppBtnEntity appBtnEntity = appBtnDao.findOne(vo.getId());
        AppBtnVO appBtnVo = new AppBtnVO();
        BeanUtils.copyProperties(appBtnEntity, appBtnVo);
        return appBtnVo;
    }

    /**
     * A null id is sent as "0" so the repository query always gets an id value; returns true when
     * the query returns any row.
     */
    public Boolean findByIdAndCode(AppBtnVO vo) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<AppBtnEntity> ae = appBtnDao.findByIdAndCode((vo.getId() == null ? "0" : vo.getId()), vo.getCode(), vo.getAppId(), tenantId);

        if (ae == null || ae.size() == 0) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public List<AppBtnVO> findAll() {
        List<AppBtnEntity> appBtnEntities = appBtnDao.queryAllBtn();
        List<AppBtnVO> btnVOs = new ArrayList<>();
        for (int i = 0; i < appBtnEntities.size(); i++) {
            AppBtnVO vo = new AppBtnVO();
            BeanUtils.copyProperties(appBtnEntities.get(i), vo);
            btnVOs.add(vo);
        }
        return btnVOs;
    }

    @Override
    public boolean appHasBtnCode(AppBtnVO vo) {
        if (StringUtils.isNotBlank(vo.getId())) {
            AppBtnEntity entity = appBtnDao.findOne(vo.getId());
            String moduleCode = entity.getFrontPageCode();
            String moduleName = entity.getFrontPageName();
            if (StringUtils.isNotBlank(moduleCode) && StringUtils.isNotBlank(moduleName)) {
                return false;
            }
        }
        int count;
        if (StringUtils.isNotBlank(vo.getId())) {
            count = appBtnDao.countByAppIdAndCodeExcludeSelf(vo.getAppId(), vo.getCode(), vo.getId());
        } else {
            count = appBtnDao.countByAppIdAndCode(vo.getAppId(), vo.getCode());
        }
        return count > 0;
    }

    @Override
    @Transactional
    public void delWithAppId(List<String> appIds, String tenantId) {
        appBtnDao.delWithAppId(appIds, tenantId);
    }


    @Override
    public void savePushAppBtn(List<AppBtnVO> appBtns, String id, String tenantId) {

        List<AppBtnEntity> listResult = new ArrayList<>();
        for (AppBtnVO vo : appBtns) {
            AppBtnEntity entity = new AppBtnEntity();
            BeanUtils.copyProperties(vo, entity);
            entity.setId(null);
            entity.setAppId(id);
            entity.setTenantId(tenantId);
            listResult.add(entity);
        }
        appBtnDao.save(listResult);
    }
}
