/*
 * Stores and resolves per-organization parameter configuration rows that are built from parameter
 * templates. Before save, delete and deleteConf change a row, isModifiable posts the row's old and
 * new values as JSON to a check URL looked up by domain flag, and that call's result decides
 * whether the change goes ahead. The dist and distAuto methods create rows for sets of companies
 * from the company service. When a template has control rows, companies under a controlling
 * organization take that organization's value. Reads merge an organization's own rows, its
 * ancestors' rows and the platform rows stored under org id "globe" through
 * RegConfigUtils.getRegConfigResult. Precision lookups and single-value lookups are built on those
 * reads.
 */
package com.dorrolin.icop.support.reg.regconfig.service.impl;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;
import com.dorrolin.icop.support.billtype.bo.BillTypeBO;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.dto.RegtempCheckDTO;
import com.dorrolin.icop.support.dto.RegtempCheckfieldDTO;
import com.dorrolin.icop.support.reg.regconfig.bo.RegConfigBO;
import com.dorrolin.icop.support.reg.regconfig.commons.RegConfigUtils;
import com.dorrolin.icop.support.reg.regconfig.entity.RegConfigEntity;
import com.dorrolin.icop.support.reg.regconfig.repository.RegConfigBaseDao;
import com.dorrolin.icop.support.reg.regconfig.repository.RegConfigJpaDao;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempBO;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;
import com.dorrolin.icop.support.reg.regtemp.repository.RegTempCheckDao;
import com.dorrolin.icop.support.vo.RegConfigVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RegConfigServiceImpl implements RegConfigService {

    private static final Log LOGGER = LogFactory.getLog(RegConfigServiceImpl.class);
    /**
     * Host prefix for the check URLs that isModifiable builds from the stored relative paths.
     */
    @Value("${common.baseurl}")
    private String baseHost;

    @Autowired
    private RegConfigBaseDao regConfigBaseDao;

    @Autowired
    private RegConfigJpaDao regConfigJpaDao;

    @Autowired
    private IRegConfigAPIService dubboRegConfigService;

    /**
     * Injected only when an ICompanyService bean exists, so the field can be null. The dist
     * methods, distAuto and every read that resolves ancestors call it directly.
     */
    @Autowired(required = false)
    private ICompanyService dubboCompanyService;

    @Autowired
    private BillTypeService billTypeService;

    /**
     * Supplies the check-URL rows, looked up by domain flag, that isModifiable posts to.
     */
    @Autowired
    private RegTempCheckDao dao;

    /**
     * Saves a row from the BO inside one transaction. Only a BO that carries a primary key goes
     * through the modifiability check, with the stored row as the original and the BO as the
     * current value. A BO without a key is copied and saved with no check. On success the saved
     * entity is returned as the back data.
     */
    @Override
    @Transactional
    public JsonBackData save(RegConfigBO regConfigBO)
            throws BusinessException, Exception {
        JsonBackData jsonBackData = new JsonBackData();
        RegConfigEntity regconfigEntity = new RegConfigEntity();
        // When the key is empty, jsonBackData stays the fresh object from above and is overwritten
        // with success below.
        if (StringUtils.isNotEmpty(regConfigBO.getPk_reg_conf())) {
            RegConfigEntity entity = regConfigJpaDao.findOne(regConfigBO.getPk_reg_conf());
            jsonBackData = isModifiable(regConfigBO.getDomainflag(), entity, regConfigBO);
            if (!jsonBackData.isSuccess()) {
                return jsonBackData;
            }
        }

        // Copies every property with a matching name, the primary key included, so a BO that
        // carries a key writes over the row loaded above.
        BeanUtils.copyProperties(regConfigBO, regconfigEntity);

        jsonBackData.setBackData(regConfigJpaDao.save(regconfigEntity));
        jsonBackData.setBackMsg("保存参数模板设置信息成功！");
        jsonBackData.setSuccess(true);

        return jsonBackData;
    }

    /**
     * Deletes one row by key. A failed check is turned into a BusinessException carrying the
     * check's message, whereas deleteConf returns the same failure as data.
     */
    @Override
    public void delete(String id) throws BusinessException, Exception {
        /**
         * 删除参数必须检测引用，在可控制删除的情况下执行删除
         */
        RegConfigBO entity = showItem(id);

        // A RegConfigBO is passed where a RegConfigEntity is expected, so the BO type is
        // assignable to the entity type. With a null current value the check receives empty
        // current fields.
        JsonBackData jsonBackData = isModifiable(entity.getDomainflag(), entity, null);
        if (!jsonBackData.isSuccess()) {
            throw new BusinessException(jsonBackData.getBackMsg());
        }

        regConfigJpaDao.delete(id);
    }

    /**
     * Gives a template's configuration to every target company in one transaction. The targets are
     * all companies for an empty or "globe" orgId and the children of orgId otherwise, minus the
     * ids in orglist. When the template has control rows, a target under a control row's
     * organization takes that row's value with editflag true. Every other target takes the BO's
     * values. After that, one row per org id is kept and the whole list is saved.
     */
    @Override
    @Transactional
    public void dist(RegConfigBO regConfigBO, List<String> orglist)
            throws BusinessException, Exception {
        RegConfigEntity regconfigEntity = null;
        RegConfigEntity regentity = new RegConfigEntity();
        List<RegConfigEntity> regConfigEntitylist = new ArrayList<RegConfigEntity>();//新的需要分配的企业
        List<CompanyVO> companylist = null;
        // A null orgId matches neither literal, so it goes to getChildrenCompanyById.
        if ("".equals(regConfigBO.getOrgId()) || "globe".equals(regConfigBO.getOrgId())) {
            companylist = dubboCompanyService.getAllCompany();
        } else {
            companylist = dubboCompanyService.getChildrenCompanyById(regConfigBO.getOrgId());
        }

        List<CompanyVO> companylistnew = minusOrgid(companylist, orglist);//取得新的需要分配的企业【最终】

        // With no targets, nothing is built and an empty list is saved below.
        if (null == companylistnew || companylistnew.size() == 0) {

        } else {


            List<RegConfigEntity> regconfigEntitylist = regConfigJpaDao.findControlInfo(regConfigBO.getPk_reg_temp());
            if (null != regconfigEntitylist && regconfigEntitylist.size() != 0) {
                Set<String> controlledIds = new HashSet<String>();
                for (RegConfigEntity regentity1 : regconfigEntitylist) {
                    String orgid = regentity1.getOrgId();
                    String regvalue = regentity1.getRegvalue();
                    // One company-service call for each control row, fetching the organizations it
                    // controls.
                    List<CompanyVO> listchildcompanyvo = dubboCompanyService.getChildrenCompanyById(orgid);
                    // Example with control rows A (org X, value 5) and B (org Y, value 7), target
                    // t1 under X only and target t2 under neither. The pass for A gives t1 value 5
                    // and marks it as claimed, and gives t2 the BO value. The pass for B skips t1
                    // because it is claimed and adds t2 again with the BO value. The map below
                    // then keeps one row each for t1 and t2.
                    for (int i = 0; i < companylistnew.size(); i++) {
                        RegConfigBO targetBO = new RegConfigBO();
                        BeanUtils.copyProperties(regConfigBO, targetBO);
                        boolean controlled = false;
                        for (CompanyVO companyVO : listchildcompanyvo) {
                            if (companyVO.getId().equals(companylistnew.get(i).getId())) {
                                targetBO.setRegvalue(regvalue);
                                targetBO.setEditflag(true);
                                controlledIds.add(companyVO.getId());
                                controlled = true;
                                break;
                            }
                        }
                        // A target taken by an earlier control row keeps that row's value.
                        if (!controlled && controlledIds.contains(companylistnew.get(i).getId())) {
                            continue;
                        }

                        // Each target works on its own copy of the BO, and the copy into a new
                        // entity snapshots its state.
                        targetBO.setOrgId(companylistnew.get(i).getId());
                        regconfigEntity = new RegConfigEntity();
                        BeanUtils.copyProperties(targetBO, regconfigEntity);
                        regConfigEntitylist.add(regconfigEntity);
                    }
                }

            } else {
                // With no control rows the caller's own BO is changed, so after the loop its orgId
                // holds the last target's id.
                for (int i = 0; i < companylistnew.size(); i++) {
                    regConfigBO.setOrgId(companylistnew.get(i).getId());
                    regconfigEntity = new RegConfigEntity();
                    BeanUtils.copyProperties(regConfigBO, regconfigEntity);
                    regConfigEntitylist.add(regconfigEntity);
                }
            }

            if (regConfigEntitylist.size() != 0) {
                // One row per org id is kept: the entry added last wins, which for a target under a
                // control row is the entry of the last such row. The HashMap also drops any ordering.
                Map<String, RegConfigEntity> regconfigMap = new HashMap<String, RegConfigEntity>();
                for (RegConfigEntity regConfigEntity : regConfigEntitylist) {
                    regconfigMap.put(regConfigEntity.getOrgId(), regConfigEntity);
                }
                regConfigEntitylist = new ArrayList<RegConfigEntity>();
                Set<String> orgIds = regconfigMap.keySet();
                for (String key : orgIds) {
                    RegConfigEntity value = regconfigMap.get(key);
                    regConfigEntitylist.add(value);
                }

            }


        }


        // Runs even when the list is empty.
        regConfigJpaDao.save(regConfigEntitylist);


        // This uses the BO's value as passed in by the caller.
        regConfigJpaDao.updateRegvlueIsnull(regConfigBO.getRegvalue(), regConfigBO.getRegcode());
    }

    /**
     * Writes the platform-level row for the BO's template under org id "globe". When such a row
     * already exists, its key is reused so that save updates it. A blank incoming value then falls
     * back to the stored one. editflag is always set to true.
     */
    @Override
    public void dist(RegConfigBO bo) throws BusinessException, Exception {
        RegConfigEntity entity = regConfigJpaDao.findRegPlatLevel(bo.getPk_reg_temp(), "globe");
        RegConfigEntity regConfigEntity = new RegConfigEntity();
        if (entity != null) {
            bo.setPk_reg_conf(entity.getPk_reg_conf());
            // Example: the stored value is 2 and the BO value is empty, so 2 is written. If the BO
            // value is 3, then 3 is written.
            if (StringUtils.isEmpty(bo.getRegvalue())) {
                bo.setRegvalue(entity.getRegvalue());
            } else {
                bo.setRegvalue(bo.getRegvalue());
            }
        }
        bo.setEditflag(true);
        bo.setOrgId("globe");
        BeanUtils.copyProperties(bo, regConfigEntity);
        regConfigJpaDao.save(regConfigEntity);
    }

    @Override
    public void distAuto(String orgid,
                         List<RegTempBO> RegTempBOList)
            throws BusinessException, Exception {
        RegConfigEntity regconfigEntity = null;
        List<RegConfigEntity> regConfigEntitylist = new ArrayList<RegConfigEntity>();//新的需要分配的企业


        if (null != RegTempBOList && RegTempBOList.size() != 0) {
            for (RegTempBO regTempBO : RegTempBOList) {
                List<RegConfigEntity> regconfigEntitylist = regConfigJpaDao.findControlInfo(regTempBO.getPk_reg_temp());
                if (null != regconfigEntitylist && regconfigEntitylist.size() != 0) {
                    // The flag turns to "0" at the first matching control row, and every later
                    // control row of this template is then skipped.
                    String flag = "1";
                    for (RegConfigEntity regentity1 : regconfigEntitylist) {
                        // Until a match is found, each control row adds one entry, either the
                        // default or the controlled one. Example: with control rows [A, B] and
                        // orgid under B, A adds a default entry and B adds the controlled entry.
                        if ("1".equals(flag)) {
                            String orgidnew = regentity1.getOrgId();
                            String regvalue = regentity1.getRegvalue();
                            List<CompanyVO> listchildcompanyvo = dubboCompanyService.getChildrenCompanyById(orgidnew);
                            RegConfigBO regConfigBO = new RegConfigBO();
                            for (CompanyVO companyVO : listchildcompanyvo) {
                                if (companyVO.getId().equals(orgid)) {
                                    regConfigBO.setRegvalue(regvalue);
                                    regConfigBO.setEditflag(true);
                                    // A second company-service call, which fetches the controlling
                                    // organization so that its company name can be stored.
                                    CompanyVO companyvo = dubboCompanyService.getCompany(orgidnew);
                                    regConfigBO.setContrlorgid(companyvo.getCompanyName());
                                    flag = "0";
                                    break;
                                }
                            }

                            if (flag.equals("1")) {
                                regConfigBO.setRegvalue(regTempBO.getDefaultvalue());
                                regConfigBO.setEditflag(false);
                                regConfigBO.setContrlorgid("登录组织");
                            }

                            regConfigBO.setOrgId(orgid);
                            regConfigBO.setRegcode(regTempBO.getRegcode());
                            regConfigBO.setRegname(regTempBO.getRegname());
                            regConfigBO.setPk_refinfo(regTempBO.getPk_refinfo());
                            // An empty key is set on each new row.
                            regConfigBO.setPk_reg_conf("");
                            regConfigBO.setPk_reg_temp(regTempBO.getPk_reg_temp());

                            regconfigEntity = new RegConfigEntity();
                            BeanUtils.copyProperties(regConfigBO, regconfigEntity);
                            regConfigEntitylist.add(regconfigEntity);
                        }
                    }


                } else {
                    RegConfigBO regConfigBO = new RegConfigBO();
                    regConfigBO.setOrgId(orgid);
                    regConfigBO.setRegcode(regTempBO.getRegcode());
                    regConfigBO.setRegname(regTempBO.getRegname());
                    regConfigBO.setRegvalue(regTempBO.getDefaultvalue());
                    regConfigBO.setPk_refinfo(regTempBO.getPk_refinfo());
                    regConfigBO.setPk_reg_conf("");
                    regConfigBO.setPk_reg_temp(regTempBO.getPk_reg_temp());
                    regConfigBO.setContrlorgid("登录组织");
                    regconfigEntity = new RegConfigEntity();
                    BeanUtils.copyProperties(regConfigBO, regconfigEntity);
                    regConfigEntitylist.add(regconfigEntity);
                }
            }
            // Keyed by template id, so the last entry for a template wins. A matched control row
            // is always that template's last entry, because later rows are skipped once the flag
            // turns to "0". Without a match, the last default entry is kept.
            if (regConfigEntitylist.size() != 0) {
                Map<String, RegConfigEntity> regconfigMap = new HashMap<String, RegConfigEntity>();
                for (RegConfigEntity regConfigEntity : regConfigEntitylist) {
                    regconfigMap.put(regConfigEntity.getPk_reg_temp(), regConfigEntity);
                }
                regConfigEntitylist = new ArrayList<RegConfigEntity>();
                Set<String> tempIds = regconfigMap.keySet();
                for (String key : tempIds) {
                
                    RegConfigEntity value = regconfigMap.get(key);
                    regConfigEntitylist.add(value);
                }

            }
        }

        regConfigJpaDao.save(regConfigEntitylist);
    }

    /**
     * Returns the companies whose ids are not in orgidlist, in their original order. When
     * orgidlist is null or empty, the input list itself is returned, not a copy.
     */
    private List<CompanyVO> minusOrgid(
            List<CompanyVO> companylist, List<String> orgidlist)
            throws BusinessException, Exception {

        List<CompanyVO> companylistnew = new ArrayList<CompanyVO>();
        if (null != orgidlist && orgidlist.size() != 0) {


            for (CompanyVO companyVO : companylist) {
                String flag = "1";
                if (orgidlist.contains(companyVO.getId())) {
                    flag = "0";
                }
                if ("1".equals(flag)) {
                    companylistnew.add(companyVO);
                }
            }
        } else {
            companylistnew = companylist;
        }
        return companylistnew;
    }

    /**
     * Passes domainflag through as the bill-type argument of the private overload, with no code
     * filter.
     */
    @Override
    public List<RegConfigBO> findList(String domainflag, String orgId)
            throws BusinessException, Exception {
        return findList(domainflag, orgId, null);
    }

    /**
     * Resolves the configuration visible to orgId. It gathers the ancestor ids without orgId
     * itself, then loads the ancestor rows, the "globe" platform rows and orgId's own rows.
     * RegConfigUtils merges the three lists into the result. A non-blank regCode restricts every
     * query to that single code.
     */
    private List<RegConfigBO> findList(
            String billTypeId, String orgId, String regCode)
            throws BusinessException, Exception {
        List<CompanyVO> companyVOs = dubboCompanyService.queryAllParents(orgId); //上级组织

        List<String> orgIds = new ArrayList<String>();
        if (!companyVOs.isEmpty()) {
            // Orders the ancestors by innercode length, putting the shorter code first when one is
            // strictly shorter. That order becomes the order of orgIds handed to the merge.
            Collections.sort(companyVOs, new Comparator<CompanyVO>() {

                @Override
                public int compare(CompanyVO vo1, CompanyVO vo2) {
                    int retval = -1;
                    if (vo1.getInnercode().length() > vo2.getInnercode().length()) {
                        retval = 1;
                    }
                    return retval;
                }

            });
            for (CompanyVO vo : companyVOs) {
                //去除自己
                if (!orgId.equals(vo.getId())) {
                    orgIds.add(vo.getId());
                }
            }
        }

        List<String> regCodes = null;
        if (StringUtils.isNotBlank(regCode)) {
            regCodes = Arrays.asList(regCode);
        }
        List<Map<String, Object>> parentConfiglist = new ArrayList<Map<String, Object>>();
        // The ancestor query is made only when there are ancestors, and it alone passes true as
        // the third argument. With no ancestors an empty list goes to the merge.
        if (!orgIds.isEmpty()) {
            LOGGER.info("上级组织数量：" + orgIds.size());
            parentConfiglist = regConfigBaseDao.findList(billTypeId, orgIds, true, regCodes);
        }

        //查询平台级参数
        List<Map<String, Object>> platConfigList = regConfigBaseDao.findList(billTypeId, Arrays.asList("globe"), false, regCodes);

        //查询自身参数
        List<Map<String, Object>> currentConfigList = null;
        // For an empty orgId the own-row list stays null when it goes to the merge.
        if (StringUtils.isNotEmpty(orgId)) {
            currentConfigList = regConfigBaseDao.findList(billTypeId, Arrays.asList(orgId), false, regCodes);
        }

        List<RegConfigBO> result = RegConfigUtils.getRegConfigResult(orgIds, parentConfiglist, platConfigList, currentConfigList);


        return result;
    }

    /**
     * Loads the row as a map by key and converts it to a BO through RegConfigUtils.mapToBo.
     */
    @Override
    public RegConfigBO showItem(String id) {
        return RegConfigUtils.mapToBo(regConfigBaseDao.findById(id));
    }

    @Override
    public Boolean isExist(String regcode, String orgid)
            throws BusinessException, Exception {
        return regConfigBaseDao.findByCode(regcode, null);
    }

    /**
     * Resolves orgid's configuration the same way as the private findList, with no bill-type
     * filter and with the whole code array as the code list. The merged BOs are then kept only if
     * their code is in the array. The result is a single-entry map from orgid to the converted
     * list. For an empty orgid no query is made and the list is empty.
     */
    @Override
    public Map<String, List<RegConfigVO>> findListByCode(String orgid, String[] regcode)
            throws BusinessException, Exception {
        List<RegConfigEntity> regConfigEntitylist = null;

        List<RegConfigBO> allRegConfigBo = new ArrayList<RegConfigBO>();
        List<RegConfigBO> resultConfig = new ArrayList<RegConfigBO>();
        if (StringUtils.isNotEmpty(orgid)) {
        	 List<CompanyVO> companyVOs = dubboCompanyService.queryAllParents(orgid); //上级组织

             List<String> orgIds = new ArrayList<String>();
             if (!companyVOs.isEmpty()) {
                 Collections.sort(companyVOs, new Comparator<CompanyVO>() {

                     @Override
                     public int compare(CompanyVO vo1, CompanyVO vo2) {
                         int retval = -1;
                         if (vo1.getInnercode().length() > vo2.getInnercode().length()) {
                             retval = 1;
                         }
                         return retval;
                     }

                 });
                 for (CompanyVO vo : companyVOs) {
                     //去除自己
                     if (!orgid.equals(vo.getId())) {
                         orgIds.add(vo.getId());
                     }
                 }
             }
             List<String> regCodeList = regcode == null ? null : Arrays.asList(regcode);
             List<Map<String, Object>> parentConfiglist = new ArrayList<Map<String, Object>>();
             if (!orgIds.isEmpty()) {
            	 parentConfiglist = regConfigBaseDao.findList(null, orgIds, true, regCodeList);
             }
             //查询平台级参数
             List<Map<String, Object>> platConfigList = regConfigBaseDao.findList(null, Arrays.asList("globe"), false, regCodeList);

             //查询自身参数
    		 List<Map<String, Object>> currentConfigList = regConfigBaseDao.findList(null, Arrays.asList(orgid), false, regCodeList);
             allRegConfigBo = RegConfigUtils.getRegConfigResult(orgIds, parentConfiglist, platConfigList, currentConfigList);
        }

        //与传入的业务参数匹配
        if (regcode == null || regcode.length <= 0) {
            resultConfig = allRegConfigBo;
        } else {

            // A BO is added once for each array element equal to its code. Example: ["a","a"] adds
            // the BO with code a twice.
            for (RegConfigBO regConfigBO : allRegConfigBo) {

                for (int i = 0; i < regcode.length; i++) {
                    if (regcode[i].equals(regConfigBO.getRegcode())) {
                        resultConfig.add(regConfigBO);
                    }
                }

            }
        }

        Map<String, List<RegConfigVO>> map = new HashMap<String, List<RegConfigVO>>();
        // The key is orgid exactly as passed, even when it is empty.
        map.put(orgid, RegConfigUtils.boMapToVo(resultConfig));
        return map;


    }

    /**
     * Copies the org id, key, code, name and value field by field.
     */
    private RegConfigVO regconfigEntityMapToRegconfigVO(RegConfigEntity regconfigEntity) {
        RegConfigVO regConfigVO = new RegConfigVO();
        regConfigVO.setOrgid(regconfigEntity.getOrgId());
        regConfigVO.setPk_reg_conf(regconfigEntity.getPk_reg_conf());
        regConfigVO.setRegCode(regconfigEntity.getRegcode());
        regConfigVO.setRegName(regconfigEntity.getRegname());
        regConfigVO.setRegValue(regconfigEntity.getRegvalue());
        return regConfigVO;
    }

    /**
     * Loads rows for the given codes, across all organizations when orgids is null or empty. It
     * returns them keyed by org id, so for several rows of one organization the last row loaded
     * wins. It returns null, not an empty map, when there are no rows.
     */
    @Override
    public Map<String, RegConfigVO> findListByOrgId(List<String> orgids, String regcodes)
            throws BusinessException, Exception {
        List<RegConfigEntity> regConfigEntitylist = null;
        if (orgids == null || orgids.size() == 0) {
            regConfigEntitylist = regConfigJpaDao.findRegCodeInfoAllCode(regcodes);

        } else {


            regConfigEntitylist = regConfigJpaDao.findRegCodeInfoCode(orgids, regcodes);
        }
        Map<String, RegConfigVO> map = new HashMap<String, RegConfigVO>();
        if (null != regConfigEntitylist && regConfigEntitylist.size() != 0) {
            RegConfigVO regconfigVO = null;
            for (int i = 0; i < regConfigEntitylist.size(); i++) {

                regconfigVO = new RegConfigVO();
                regconfigVO = regconfigEntityMapToRegconfigVO(regConfigEntitylist.get(i));
                map.put(regconfigVO.getOrgid(), regconfigVO);

            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Lists every row of one template as VOs and returns null when there are none. The org id is
     * set by hand after copyProperties, because the entity's orgId and the VO's orgid property
     * names differ and so are not copied.
     */
    @Override
    public List<RegConfigVO> getdist(String regtempid)
            throws BusinessException, Exception {
        List<RegConfigVO> RegConfigVOlist = null;
        RegConfigVO regConfigVO = null;
        List<RegConfigEntity> RegConfigEntitylist = null;
        RegConfigEntitylist = regConfigJpaDao.findRegCodeInfoAllBytempID(regtempid);
        if (null != RegConfigEntitylist && RegConfigEntitylist.size() != 0) {
            RegConfigVOlist = new ArrayList<RegConfigVO>();
            for (RegConfigEntity regConfigEntity : RegConfigEntitylist) {
                regConfigVO = new RegConfigVO();
                BeanUtils.copyProperties(regConfigEntity, regConfigVO);
                regConfigVO.setOrgid(regConfigEntity.getOrgId());
                RegConfigVOlist.add(regConfigVO);
            }

        }
        return RegConfigVOlist;
    }

    /**
     * Deletes every configuration row of the given templates in one transaction.
     */
    @Override
    @Transactional
    public void deleteByTempIds(List<String> tempIdList)
            throws BusinessException {
        regConfigJpaDao.deletByTempIds(tempIdList);
    }

    /**
     * Reads four precision settings for a module and returns them under short keys. A blank module
     * code returns null, and a blank orgId falls back to "globe". Example: module " sales "
     * queries sales_zero_filling, sales_weight_precision, sales_money_precision and
     * sales_num_precision. A found sales_money_precision row is then stored under
     * "money_precision". Settings that are not found are absent from the map.
     */
    @Override
    public Map<String, Object> getPrecisionConfigsByModuleCode(String moduleCode, String orgId) throws Exception {
        if (StringUtils.isBlank(moduleCode)) {
            return null;
        }
        if (StringUtils.isBlank(orgId)) {
            orgId = "globe";
        }

        String zeroFilling = moduleCode.trim() + "_" + "zero_filling";
        //重量精度参数
        String weightPrecision = moduleCode.trim() + "_" + "weight_precision";
        //金额精度参数
        String moneyPrecision = moduleCode.trim() + "_" + "money_precision";
        //数量精度参数
        String numPrecision = moduleCode.trim() + "_" + "num_precision";

        String[] regCodes = new String[]{zeroFilling, weightPrecision, moneyPrecision, numPrecision};
        Map<String, List<RegConfigVO>> result = findListByCode(orgId, regCodes);
        Map<String, Object> retMap = new HashMap<String, Object>();
        String regCode = "";
        if (result != null && !result.isEmpty()) {
            // Read back under the same orgId passed to findListByCode, which is the key that
            // method uses.
            List<RegConfigVO> configList = result.get(orgId);
            if (configList != null && configList.size() > 0) {
                for (RegConfigVO regConfigVO : configList) {
                    regCode = regConfigVO.getRegCode();
                    // findListByCode keeps only exact matches of the four codes, so each returned
                    // code ends in one of these suffixes.
                    if (regCode.endsWith("weight_precision")) {
                        regCode = "weight_precision";
                    } else if (regCode.endsWith("money_precision")) {
                        regCode = "money_precision";
                    } else if (regCode.endsWith("num_precision")) {
                        regCode = "num_precision";
                    } else if (regCode.endsWith("zero_filling")) {
                        regCode = "zero_filling";
                    }
                    retMap.put(regCode, regConfigVO.getRegValue());
                }
            }
        }

        return retMap;
    }

    /**
     * Returns the value of one code for an organization, or an empty string when nothing resolves.
     * billType is first looked up as a bill-type code. When no bill type is found, the raw string
     * is used as the id. Any exception is logged and rethrown.
     */
    @Override
    public String findRegConfigValue(String billType, String regCode, String orgId)
            throws Exception {
        try {
            String retVal = "";
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(String.format("传入参数：billType:%s,regCode:%s,orgId:%s", billType, regCode, orgId));
            }
            BillTypeBO billTypeBo = billTypeService.findByCode(billType);
            String billTypeId = billTypeBo == null ? billType : billTypeBo.getBillTypeId();
            List<RegConfigBO> list = findList(billTypeId, orgId, regCode);
            if (list != null && !list.isEmpty()) {
                // Uses the first merged BO. With the single-code filter, every entry carries that
                // code.
                RegConfigBO bo = list.get(0);
                retVal = bo.getRegvalue();
            }

            return retVal;
        } catch (Exception e) {
            LOGGER.error("findRegConfigValue", e);
            throw e;
        }
    }

    /**
     * Deletes by key after the modifiability check, reporting both outcomes as data. A failed
     * check is returned unchanged. Any exception from the lookup, the check or the delete is
     * logged and becomes a failure message, so nothing is thrown to the caller.
     */
    @Override
    @Transactional
    public JsonBackData deleteConf(String pk_reg_conf) {
        JsonBackData jsonBackData = new JsonBackData();
        try {
            RegConfigBO entity = showItem(pk_reg_conf);

            jsonBackData = isModifiable(entity.getDomainflag(), entity, null);

            if (!jsonBackData.isSuccess()) {
                return jsonBackData;
            }
            regConfigJpaDao.delete(pk_reg_conf);

            jsonBackData.setBackMsg("删除成功！");
            jsonBackData.setSuccess(true);
        } catch (Exception e) {

            LOGGER.error("删除参数失败", e);

            jsonBackData.setBackMsg("删除失败！");
            jsonBackData.setSuccess(false);
        }
        return jsonBackData;
    }

    /**
     * Passes the keys straight to the JPA lookup and returns its rows.
     */
    @Override
    public List<RegConfigEntity> getGlobalConfig(List<String> pkRegConfigs) {
        return regConfigJpaDao.getGlobalConfig(pkRegConfigs);
    }

    /**
     * Asks an external endpoint whether a row may change. Only a non-empty domain flag with a
     * check row that has a URL leads to a call, and only the first such row is used. In all other
     * cases an unconfigured fresh JsonBackData is returned. The response body is parsed directly
     * as the result. Any exception while building the request, posting it or parsing the reply
     * becomes a failure result carrying the exception.
     */
    private JsonBackData isModifiable(String domainFlag, RegConfigEntity original, RegConfigBO current) throws Exception {
        LOGGER.info("开始参数引用检查");
        JsonBackData backData = new JsonBackData();
        if (StringUtils.isNotEmpty(domainFlag)) {
            List<RegTempCheckEntity> checkEntities = dao.queryByDomainFlag(domainFlag);
            if (checkEntities != null && !checkEntities.isEmpty() && StringUtils.isNotEmpty(checkEntities.get(0).getUrl())) {
                String url = this.baseHost + "/" + checkEntities.get(0).getUrl();
                LOGGER.info("参数检查地址：" + url);
                try {
                    RegtempCheckDTO dto = new RegtempCheckDTO();
                    RegtempCheckfieldDTO originalDTO = new RegtempCheckfieldDTO();
                    RegtempCheckfieldDTO currentDTO = new RegtempCheckfieldDTO();
                    dto.setDomainflag(domainFlag);
                    dto.setType("2");
                    originalDTO.setRegcode(original.getRegcode());
                    // The control flag is sent as "1" for true and "0" for false.
                    originalDTO.setControlflag(original.getControlflag() ? "1" : "0");
                    originalDTO.setValue(original.getRegvalue());

                    // With a null current BO the current DTO is still attached, with every field
                    // unset.
                    if (current != null) {
                        currentDTO.setRegcode(current.getRegcode());
                        currentDTO.setControlflag(current.getControlflag() ? "1" : "0");
                        currentDTO.setValue(current.getRegvalue());
                    }
                    dto.setOriginal(originalDTO);
                    dto.setCurrent(currentDTO);

                    String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.toJSONString(dto));
                    backData = JSON.parseObject(backInfo, JsonBackData.class);
                    LOGGER.info("引用检查返回值" + backInfo);

                } catch (Exception e) {
                    LOGGER.error("参数引用检查失败！", e);
                    backData.setBackMsg("参数引用检查失败，请稍后重试！");
                    backData.setBackData(e);
                    backData.setSuccess(false);
                }
            }
        }
        return backData;

    }
}
