package com.dorrolin.icop.orgcenter.company.service.impl;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;

/**
 * Most methods read the tenant from the invocation context and throw a RuntimeException when it is
 * empty.
 */
@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {

    @Autowired
    private CompanyDao dao;

    @Override
    public String getInnercode(String id) {
        return dao.getInnercode(id);
    }

    @Override
    public List<CompanyVO> getCompanysByName(String name) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> returnList = new ArrayList<>();

        // A parent reached from several matched codes is added only once, as far as entity
        // equality allows. The result order follows the set, not the query.
        Set<CompanyEntity> companySet = new HashSet<>();

        // 1、根据名称查询得到单位内部编码
        List<String> innercodeList = dao.getInnercodeByName(name, tenantId);

        // Only an empty list returns null. The loop below needs a non-null list.
        if (null != innercodeList && innercodeList.size() == 0) {
            return null;
        }

        // 2、根据内部编码获取所有父节点单位
        for (String innercode : innercodeList) {
            List<CompanyEntity> parentList = dao.queryParentList(innercode, tenantId);
            for (CompanyEntity entity : parentList) {
                companySet.add(entity);
            }
        }

        // 3、装配数据，返回
        for (CompanyEntity companyEntity : companySet) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, vo);
            // The entity property is innerCode and the VO property is innercode. copyProperties
            // matches property names exactly, so this field has to be copied by hand. The same
            // holds in every mapping below.
            vo.setInnercode(companyEntity.getInnerCode());

            returnList.add(vo);
        }

        return returnList;
    }

    @Override
    public List<CompanyVO> getCompanysRelationOrgfuns(String orgFunName) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> vos = new ArrayList<>();
        List<CompanyEntity> entities = null;
        // A switch on a null String throws NullPointerException. Any name other than "finance"
        // gives an empty list.
        switch (orgFunName) {
            case "finance":
                entities = dao.getCompanysRelationFinance(tenantId);
                break;
            default:
                break;
        }
        if (entities != null && entities.size() > 0) {
            for (CompanyEntity entity : entities) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    public List<CompanyVO> getCompanysRelationOrgfunsName(String orgFunName, String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> vos = new ArrayList<>();
        List<CompanyEntity> entities = null;
        // The string is compared exactly as written. A null companyId, or an unmatched or null
        // orgFunName, gives an empty list.
        if ("orporate".equals(orgFunName)) {
            if (companyId != null) {
                String innercode = dao.getInnercode(companyId);
                entities = dao.getCompanysRelationCorporate(tenantId, innercode);
            }
        } else if ("hr".equals(orgFunName)) {
            entities = dao.getCompanysRelationHR(tenantId);
        } else if ("investment".equals(orgFunName)) {
            entities = dao.getCompanysRelationInvestment(tenantId);
        } else if ("finance".equals(orgFunName)) {
            entities = dao.getCompanysRelationFinance(tenantId);
        } else if ("procurement".equals(orgFunName)) {
            entities = dao.getCompanysRelationProcurement(tenantId);
        } else if ("isfinance".equals(orgFunName)) {
            entities = dao.getCompanysRelationIsfinance(tenantId);
        } else if ("bill".equals(orgFunName)) {
            entities = dao.getCompanysRelationBill(tenantId);
        } else if ("discipline".equals(orgFunName)) {
            entities = dao.getCompanysRelationDiscipline(tenantId);
        } else if ("financeaudit".equals(orgFunName)) {
            entities = dao.getCompanysRelationFinanceAudit(tenantId);
        }
        if (entities != null && entities.size() > 0) {
            for (CompanyEntity entity : entities) {
                CompanyVO vo = new CompanyVO();
                BeanUtils.copyProperties(entity, vo);
                vo.setInnercode(entity.getInnerCode());
                vos.add(vo);
            }
        }
        return vos;
    }

    public List<CompanyVO> searchCompany(Map<String, Object> searchParams) {
        // Writes into the caller's map and overrides any value the caller gave for this key, so
        // only rows with dr "0" are returned.
        searchParams.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool
                .buildSpecification(searchParams, CompanyEntity.class);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = dao.findAll(spec);
        for (CompanyEntity po : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(po, vo);
            vo.setInnercode(po.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    @Override
    public Page<CompanyVO> searchCompany(Map<String, Object> searchParams, PageRequest pageRequest) {
        searchParams.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool
                .buildSpecification(searchParams, CompanyEntity.class);
        Page<CompanyEntity> page = dao.findAll(spec, pageRequest);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = page.getContent();
        for (CompanyEntity po : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(po, vo);
            vo.setInnercode(po.getInnerCode());
            listVo.add(vo);
        }
        // Keeps the total from the entity page so the paging data stays correct after mapping.
        Page<CompanyVO> pageResult = new PageImpl<CompanyVO>(listVo, pageRequest,
                page.getTotalElements());
        return pageResult;
    }

    /**
     * 查询根公司
     */
    @Override
    public CompanyVO queryRootCompany() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // If the tenant has no root company, the copy below throws instead of returning null.
        CompanyEntity companyEntity = dao.queryRootCompany(tenantId);
        CompanyVO vo = new CompanyVO();
        BeanUtils.copyProperties(companyEntity, vo);
        vo.setInnercode(companyEntity.getInnerCode());
        return vo;
    }

    /**
     * 查询直接下级公司
     */
    @Override
    public List<CompanyVO> queryChildCompany(String innercode) {
        String tenantId = InvocationInfoProxy.getTenantid();

        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = dao.queryChildCompany(innercode, tenantId);

        for (CompanyEntity entity : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    /**
     * 查询直接下级公司
     */
    @Override
    public List<CompanyVO> queryChildByCompanyId(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();

        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        CompanyVO companyVO = getCompany(id);
        List<CompanyVO> listVo = new ArrayList<>();
        List<CompanyEntity> compList = dao.queryChildCompany(companyVO.getInnercode(), tenantId);

        for (CompanyEntity entity : compList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            listVo.add(vo);
        }
        return listVo;
    }

    /**
     * 根据id查询所有下级公司
     *
     * @param id 所属公司id
     *
     * @return 公司集合
     */
    @Override
    public List<CompanyVO> queryAllChildren(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // Without a tenant in the context, the tenant is taken from the company row itself. If
        // that row is not found, tenantId stays empty.
        if (StringUtils.isEmpty(tenantId)) {
            CompanyEntity company = dao.findOne(id);
            if (company != null) {
                tenantId = company.getTenantId();
            }
        }
        // 公司集合
        List<CompanyEntity> list = null;
        // 当根节点id为空为查询全部树
        if (StringUtils.isBlank(id)) {
            // A blank id loads every row through findAll, with no tenant condition here.
            list = dao.findAll();
        }
        else {
            list = dao.queryAllChildren(id, tenantId);
        }
        // 类型转换
        List<CompanyVO> companyVOs = new ArrayList<>();
        for (CompanyEntity entity : list) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    /**
     * 根据id查询所有上级单位
     *
     * @param id 所属单位id
     *
     * @return 单位集合
     */
    @Override
    public List<String> queryAllParent(String id) {
        List<String> list = dao.queryAllParent(id);
        return list;
    }

    @Override
    public int queryAllUnabledParent(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.queryAllUnabledParent(id, tenantId);
    }

    /**
     * Builds a flat tree list from `list`, using inner-code levels of four characters each. `code`
     * sets the level of the selected root. The passed list is changed in place, and `li` refers to
     * the same list object.
     */
    public List<CompanyEntity> getCommon(List<CompanyEntity> list, String code) {
        List<CompanyEntity> treeList = Lists.newArrayList();
        List<CompanyEntity> li = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {
            CompanyEntity companyEntity = list.get(i);
            if (StringUtils.isNotBlank(companyEntity.getInnerCode())) {
                // 被选节点的层级
                int ceng = companyEntity.getInnerCode().length() / 4;
                // For example, a code of "00010002" gives root level 2.
                int rootceng = code.length() / 4;
                // 根据查询的层级进行判断
                if (rootceng == ceng) {
                    // This always removes the first element, whatever index i is.
                    list.remove(0);
                    li = list;
                    ceng++;
                    treeList.add(companyEntity);
                }
                else if (li.size() > 0) {
                    // 遍历剩余集合
                    for (int j = 0; j < li.size(); j++) {
                        CompanyEntity comp = li.get(j);
                        // 集合中需要组装成树的单位的层级
                        int nextceng = comp.getInnerCode().length() / 4;
                        if (ceng == nextceng) {
                            treeList.add(comp);
                        }
                        else if (ceng + 2 == nextceng) {
                            // 当出现跨层级的情况，则在树中注入一个空节点
                            // 将末四位编码拼接在截去后两级的编码两侧，生成空节点的编码
                            String lastcode = comp.getInnerCode().substring(comp.getInnerCode().length() - 4,
                                    comp.getInnerCode().length());
                            // For example, "000100020003" gives lastcode "0003" and middle "0001",
                            // so the placeholder code is "000300010003".
                            String newcode = lastcode + comp.getInnerCode().substring(0,
                                    comp.getInnerCode().length() - 8) + lastcode;
                            // 生成临时节点，并注入到集合中
                            CompanyEntity company = new CompanyEntity();
                            company.setInnerCode(newcode);
                            treeList.add(company);
                        }
                    }
                }
            }
        }
        return treeList;
    }

    @Override
    public List<CompanyVO> initTree(List<String> companyId, String code) {
        // Only these six fields are copied; every other VO field stays unset. An empty result
        // returns null, not an empty list.
        String[] companyIds = companyId.toArray(new String[companyId.size()]);
        List<CompanyEntity> list = dao.initTree(companyIds);
        if (list.size() > 0) {
            List<CompanyVO> compList = Lists.newArrayList();
            for (CompanyEntity comp : list) {
                CompanyVO companyVO = new CompanyVO();
                companyVO.setInnercode(comp.getInnerCode());
                companyVO.setId(comp.getId());
                companyVO.setPid(comp.getPid());
                companyVO.setCompanyCode(comp.getCompanyCode());
                companyVO.setCompanyName(comp.getCompanyName());
                companyVO.setCompanyShName(comp.getCompanyShName());
                compList.add(companyVO);
            }
            return compList;
        }
        return null;
    }

    @Override
    @Transactional
    public void updateInnerCode(String newCode, String companyId) {
        dao.updateInnerCode(newCode, companyId);
    }

    @Transactional
    private CompanyEntity getupdateInnerCode(String newCode, String companyId) {
        dao.updateInnerCode(newCode, companyId);
        CompanyEntity comp = dao.getOrgFuns(companyId);
        return comp;
    }

    /**
     * Re-codes the node whose inner code is `code`, and all of its descendants, one level lower
     * (type 1) or one level higher (type 0), then returns the new codes. Each level of an inner
     * code is four characters, so the level is length / 4. Any other type, a root-level code of
     * four characters or fewer, or a null company list all return null. When called through the
     * Spring proxy, every update here runs in one transaction.
     */
    @Transactional()
    public List<String> treeStates(String code, int type) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }

        if (code.length() > 4) {
            int ceng = code.length() / 4;
            // 同层级单位的编码
            Map<String, String> map = new HashMap<>();
            // 升级后的编码集合
            List<String> shengList = Lists.newArrayList();
            // 降级后的编码集合
            List<String> jiangList = Lists.newArrayList();
            // 上一层级的编码集合
            List<String> shangjiList = Lists.newArrayList();
            // 下级集合
            List<String> xiajiList = Lists.newArrayList();
            // 子节点集合
            Map<String, String> childrenmap = new HashMap<>();
            // 查询所有单位树集合
            List<CompanyVO> vos = getAllCompany();
            if (vos != null) {
                for (int i = 0; i < vos.size(); i++) {
                    CompanyVO companyVO = vos.get(i);
                    String tmpcode = companyVO.getInnercode();
                    if (StringUtils.isNotBlank(tmpcode) && tmpcode.length() % 4 == 0) {
                        String id = companyVO.getId();
                        // 按层级分类
                        int tmpnum = tmpcode.length() / 4;
                        // The checks run in this order, so with type 1 the node's direct children
                        // (level + 1) go to xiajiList, not childrenmap. Only deeper descendants
                        // end up in childrenmap.
                        if (ceng == tmpnum) {
                            map.put(tmpcode, id);
                        }
                        else if (tmpnum + 1 == ceng && type == 0) {
                            shangjiList.add(tmpcode);
                        }
                        else if (tmpnum - 1 == ceng && type == 1) {
                            xiajiList.add(tmpcode);
                        }
                        else if (tmpcode.contains(code)) {
                            childrenmap.put(tmpcode, id);
                        }
                    }
                }
                if (xiajiList.size() > 0) {
                    // 确认是否需要更新子节点的标识
                    boolean xiajiflag = true;
                    List<Integer> li = Lists.newArrayList();
                    for (String maxperent : xiajiList) {
                        // Only the last two characters of each segment are read, so "0105" counts
                        // as 5. A non-digit there throws NumberFormatException. The maximum is
                        // taken over every company one level below, across the whole tree, not
                        // just this node's children.
                        int tmp = Integer.parseInt(
                                maxperent.substring(maxperent.length() - 2, maxperent.length()));
                        li.add(Integer.valueOf(tmp));
                    }
                    Collections.sort(li);
                    int maxnum = li.get(li.size() - 1);
                    String newCode = "";
                    if (maxnum > 8) {
                        // Pads the new segment to four characters. For example, code "00010002"
                        // with max 12 becomes "000100020013". With max 99 the segment becomes
                        // "00100", which is five characters.
                        newCode = code + "00" + (maxnum + 1);
                        if (childrenmap != null && xiajiflag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                // Keeps everything after the old code and puts it under the new
                                // code. For example, child "000100020007" with newCode
                                // "000100020006" becomes "0001000200060007".
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                jiangList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            xiajiflag = false;
                        }
                    }
                    else {
                        // Single-digit case: with max 5, "00010002" becomes "000100020006".
                        newCode = code + "000" + (maxnum + 1);
                        // 更新子节点集合
                        if (childrenmap != null && xiajiflag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                jiangList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            xiajiflag = false;
                        }
                    }
                    jiangList.add(newCode);
                    // The node is looked up by its old code, so this lookup must come before its
                    // own update. Children are updated first, and the returned list ends with the
                    // node's own new code.
                    String id = dao.getCompanyIdByCode(code, tenantId);
                    if (StringUtils.isNotBlank(id)) {
                        dao.updateInnerCode(newCode, id);
                    }
                    return jiangList;
                }
                else if (shangjiList.size() > 0) {
                    List<Integer> li = Lists.newArrayList();
                    for (String maxperent : shangjiList) {
                        int tmp = Integer.parseInt(
                                maxperent.substring(maxperent.length() - 2, maxperent.length()));
                        li.add(Integer.valueOf(tmp));
                    }
                    Collections.sort(li);
                    // The maximum is taken over every code one level above the node, across the
                    // whole tree.
                    int maxnum = li.get(li.size() - 1);
                    boolean flag = true;
                    int lastnum = 0;
                    String newCode = "";
                    if (maxnum > 8) {
                        lastnum = maxnum + 1;
                        // Drops the node's last segment plus the last two digits of its parent
                        // segment, then appends max + 1. For example, "000100020003" with max 12
                        // becomes "000100" + "13" = "00010013".
                        newCode = code.substring(0, code.length() - 6) + lastnum;
                        if (childrenmap != null && flag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                    else {
                        lastnum = maxnum + 1;
                        // Drops the last segment plus one digit. For example, "000100020003" with
                        // max 5 becomes "0001000" + "6" = "00010006".
                        newCode = code.substring(0, code.length() - 5) + lastnum;
                        // 更新子节点的编码
                        if (childrenmap != null && flag == true) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(),
                                        childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                // 更新子节点的编码
                                dao.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                    shengList.add(newCode);
                    String id = dao.getCompanyIdByCode(code, tenantId);
                    if (StringUtils.isNotBlank(id)) {
                        dao.updateInnerCode(newCode, id);
                    }
                    return shengList;
                }
            }
        }
        return null;
    }

    @Override
    public String getCompanyIdByCode(String code) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getCompanyIdByCode(code, tenantId);
    }

    public String getMaxCodeLength() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getMaxCodeLength(tenantId);
    }

    public List<CompanyVO> getCompanyByFunc(String companyFuncId) {
        List<CompanyEntity> companyEntityList = dao.getCompanyByFunc(companyFuncId);
        List<CompanyVO> companyVOs = new ArrayList<>();
        for (CompanyEntity entity : companyEntityList) {
            CompanyVO vo = new CompanyVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnerCode());
            companyVOs.add(vo);
        }
        return companyVOs;
    }

    public List<CompanyVO> refSearchComanyByFuns(String searchText, String relyCondition,
            PageRequest pageRequest) {
        List<CompanyVO> list = new ArrayList<>();
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNotBlank(searchText)) {
            // Search text is matched with LIKE on name. The dr filter is always forced to "0".
            map.put(SearchFilter.Operator.LIKE + "_name", searchText);
        }
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<CompanyEntity> spec = QueryTool.buildSpecification(map, CompanyEntity.class);
        Page<CompanyEntity> page = dao.findAll(spec, pageRequest);

        // Only the page content is returned; the total count is dropped.
        for (CompanyEntity entity : page) {
            CompanyVO staff = new CompanyVO();
            BeanUtils.copyProperties(entity, staff);
            staff.setInnercode(entity.getInnerCode());
            list.add(staff);
        }

        return list;
    }

}
