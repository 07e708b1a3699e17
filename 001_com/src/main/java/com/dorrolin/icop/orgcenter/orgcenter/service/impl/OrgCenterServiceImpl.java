/*
 * Maintains org-centre rows (table bd_org_center), one set per organisation function and tenant,
 * built from companies or departments and linked to them through srcId. Position in the tree is
 * held twice: in pid, and in the innercode, where each level adds a four-digit segment, so the
 * level is the code length divided by four and the parent's code is the code without its last four
 * characters. Lookups copy entities into VOs by property name, and many methods first read the
 * tenant from InvocationInfoProxy and throw when it is empty. Moves go through
 * updateTree/adjustTree or updateOrgCenter, which take the next free segment under the new parent,
 * swap the old prefix of each descendant for the new one, and in updateOrgCenter renumber the
 * subtree with repairInnerCode. findFunOrgTree and getTree turn flat rows into a tree string keyed
 * by innercode.
 */
package com.dorrolin.icop.orgcenter.orgcenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.commons.ComKey;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.service.remarkcol.IRemarkColService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyRefVO;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.DeptParam;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterTreeVo;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.orgcenter.orgfuns.entity.OrgFunsEntity;
import com.dorrolin.icop.orgcenter.orgfuns.respository.OrgFunsDao;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;
import com.dorrolin.icop.orgcenter.company.service.ExtReferTreeData;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.Calendar;

@Service("orgCenterService")
public class OrgCenterServiceImpl implements IOrgCenterService {

    /**
     * Created for the IOrgCenterService interface, so messages from this implementation are logged
     * under the interface's name.
     */
    Logger logger = LoggerFactory.getLogger(IOrgCenterService.class);

    /**
     * Repository of bd_org_center rows; reads and innercode writes go through it except for the
     * JDBC statements in findFunOrgTree, inserOrgCenter and getOrgCenterByCompanyNameAndFunId.
     */
    @Autowired
    private OrgCenterDao dao;

    @Autowired
    private IDeptService deptService;

    @Autowired
    private ICompanyService companyService;

    /**
     * Company rows, separate from org-centre rows: handleTree writes their innercode and
     * pushGyyEsbData creates them.
     */
    @Autowired
    private CompanyDao companyDao;

    @Autowired
    private OrgFunsDao orgFunsDao;

    @Autowired
    public IOrgFunsService orgFunsService;

    /**
     * Used directly for the plain insert, and wrapped in a new NamedParameterJdbcTemplate for each
     * named-parameter query.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private IDisciplineService disciplineService;

    @Autowired
    private IRemarkColService remarkColService;

    /**
     * Tenant guard used by the later methods; the earlier ones repeat the same InvocationInfoProxy
     * check inline with their own message. A null or empty id throws, so callers of this method
     * never receive an empty tenant.
     */
    private String getCurrentTenantId() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId))
            throw new RuntimeException("TenantId is null");
        
        return tenantId;
    }

    /**
     * Turns every row the dao returns for the function and current tenant into a VO by BeanUtils
     * property-name copy; an empty result gives an empty list.
     */
    @Override
    public List<OrgCenterVO> getOrgsByFunId(String orgFunId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        List<OrgCenterEntity> list = dao.getOrgsByFunId(orgFunId,tenantId);
        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
        for (OrgCenterEntity entity : list) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            orgCenterVOs.add(vo);
        }
        return orgCenterVOs;
    }

    @Override
    public List<OrgCenterVO> getOrgs(String orgFunId,String id) {
        // The tenant id is only checked here: dao.queryAllChildrenByCompanyId receives the
        // function id and the id alone.
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        
        List<OrgCenterEntity> list = dao.queryAllChildrenByCompanyId(orgFunId,id);
        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
        for (OrgCenterEntity entity : list) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            orgCenterVOs.add(vo);
        }
        return orgCenterVOs;
    }

    /**
     * 根据组织类型获取所有组织树结构
     * 
     * @param orgFunCode
     * @return
     */
    public List<OrgCenterVO> getOrgByorgFunCode(String orgFunCode,String id) {
        // Resolves the function by its code within the tenant, then runs the same children query
        // as getOrgs with the function's id.
        String tenantId=InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // A code with no matching function leaves e null, and the next line throws a
        // NullPointerException before any query runs.
        OrgFunsEntity e = orgFunsDao.getOrgFunsByCode(orgFunCode,tenantId);
        List<OrgCenterEntity> list = dao.queryAllChildrenByCompanyId(e.getId(),id);
        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
        for (OrgCenterEntity entity : list) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            orgCenterVOs.add(vo);
        }
        return orgCenterVOs;
    }

    /**
     * Runs the dao delete for the row id and function id inside a transaction, so a failing delete
     * is rolled back.
     */
    @Override
    @Transactional
    public void delOrg(String id, String func_id) {
        dao.deleteOrgById(id, func_id);
    }

    @Override
    public OrgCenterVO getOrgById(String id) {
        // Returns an empty VO rather than null when no row has this id, so callers have to test a
        // field such as id rather than the reference.
        OrgCenterVO vo = new OrgCenterVO();
        OrgCenterEntity entity = dao.getOrgById(id);
        if(entity!=null) {
            BeanUtils.copyProperties(entity, vo);
            if (entity.getInnercode() != null) {
                // The level is the number of four-character segments: innercode "00010002" is 8
                // characters long, so levelType is 2. A row without innercode keeps the VO's
                // default level.
                int level=((entity.getInnercode()).length());
                vo.setLevelType(level / 4);
            }
        }
        return vo;
    }

    /**
     * Copies the VO into a new entity, saves it, and copies the entity returned by save back onto
     * the same VO. Whatever the save assigns therefore reaches the caller through both the
     * argument and the return value.
     */
    @Override
    @Transactional
    public OrgCenterVO save(OrgCenterVO orgCenterVO, String orgId) {
        OrgCenterEntity entity = new OrgCenterEntity();
        BeanUtils.copyProperties(orgCenterVO, entity);
        entity = dao.save(entity);
        BeanUtils.copyProperties(entity, orgCenterVO);
        return orgCenterVO;
    }

    /**
     * Builds every entity first and saves them in one dao call inside one transaction, so a
     * failing row rolls back the whole batch.
     */
    @Override
    @Transactional
    public void saveBatch(List<OrgCenterVO> orgCenterList) {
        List<OrgCenterEntity> entityList = new ArrayList<OrgCenterEntity>();
        for (OrgCenterVO orgCenterVO : orgCenterList) {
            OrgCenterEntity entity = new OrgCenterEntity();
            BeanUtils.copyProperties(orgCenterVO, entity);
            entityList.add(entity);
        }
        dao.save(entityList);
    }

    /**
     * Builds an unsaved VO from a department when orgType is 1, and from a company for any other
     * value. Fields are filled only when the source is found; otherwise an empty VO comes back.
     * The later setOrgType call decides the value, so orgType ends as 1 for departments and 0 for
     * companies, and enabled is always 0.
     */
    @Override
    @Transactional
    public OrgCenterVO add(String orgFunsId, int orgType, String orgId, String pid) {
        OrgCenterVO orgCenterVO = new OrgCenterVO();
        if (orgType == 1) {
            DeptVO deptVO = deptService.getDept(orgId);
            if (deptVO != null) {
                orgCenterVO.setSrcId(deptVO.getId());// 仅仅是做了一个关联（与部门绑定）
                orgCenterVO.setOrgCode(deptVO.getDeptCode());
                orgCenterVO.setOrgName(deptVO.getDeptName());
                orgCenterVO.setOrgShName(deptVO.getDeptShName());
                orgCenterVO.setOrgType(0);
                orgCenterVO.setPid(pid);
                orgCenterVO.setOrgFunId(orgFunsId);// 与组织功能绑定
                orgCenterVO.setEnabled(0);
                orgCenterVO.setOrgType(1);//设置结构为部
            }
        } else {
            // updateOrgCenter reaches this branch with orgType 2 to build the row for a company
            // that has none yet.
            CompanyVO companyVO = companyService.getCompany(orgId);
            if (companyVO != null) {
                orgCenterVO.setSrcId(companyVO.getId());// 仅仅是做了一个关联（与公司绑定）
                orgCenterVO.setOrgCode(companyVO.getCompanyCode());
                orgCenterVO.setOrgName(companyVO.getCompanyName());
                orgCenterVO.setOrgShName(companyVO.getCompanyShName());
                orgCenterVO.setOrgType(0);
                orgCenterVO.setPid(pid);
                orgCenterVO.setOrgFunId(orgFunsId);// 与组织功能绑定
                orgCenterVO.setEnabled(0);
                orgCenterVO.setOrgType(0);//设置为司
            }
        }
        return orgCenterVO;
    }

    /**
     * 获取当前组织对应的InnerCode
     * 
     * @param id
     * @return
     */
    @Override
    public String getMaxInnercode(String id) {
        // Passes the parent id and tenant to the dao. Callers such as adjustTree and handleTree
        // parse the result with Integer.parseInt and add one to get the next four-digit segment,
        // so the value is treated as a number.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getMaxInnercode(id, tenantId);
    }

    /**
     * Delegates without a tenant check; updateTree returns this list for the moved row.
     */
    public List<String> queryAllParent(String orgFunId, String id) {
        return dao.queryAllParent(orgFunId, id);
    }

    /**
     * Returns the dao's count for the function and row id, without a tenant check.
     */
    @Override
    public int queryAllUnabledParent(String orgFunId, String id) {
        return dao.queryAllUnabledParent(orgFunId, id);
    }

    @Override
    public List<OrgCenterVO> queryAllChildren(String orgFunId, String id) {
        // Same conversion as getOrgsByFunId applied to the dao's children query. innercode is then
        // copied explicitly, so the VO carries the entity's code whatever the bean copy does for
        // that property.
        List<OrgCenterEntity> list = dao.queryAllChildren(orgFunId, id);
        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
        for (OrgCenterEntity entity : list) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnercode());
            orgCenterVOs.add(vo);
        }
        return orgCenterVOs;
    }

    /**
     * Returns null when the function id is unknown or its code is blank, and an empty list when no
     * company is linked to the function. Otherwise companyService.initTree supplies company VOs.
     * Each becomes a VO with pid, code, innercode and short name, and the matching new entities
     * are saved in one batch. The returned VOs are the ones built here, not the saved entities.
     */
    @Override
    public List<OrgCenterVO> initTree(String id) {

        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        OrgFunsEntity orgFunsEntity = orgFunsDao.getOrgFuns(id);
        if (null == orgFunsEntity || StringUtils.isBlank(orgFunsEntity.getCode())) {
            return null;
        }
        List<OrgCenterVO> treeList = Lists.newArrayList();
        List<String> list = dao.getCompanyIdByFuncId(orgFunsEntity.getId(), tenantId);
        if (list.size() > 0) {
            List<CompanyVO> voList = companyService.initTree(list, orgFunsEntity.getCode());
            List<OrgCenterEntity> orgList = Lists.newArrayList();
            if (voList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    CompanyVO comp = voList.get(i);
                    OrgCenterVO orgCenterTreeVo = new OrgCenterVO();
                    orgCenterTreeVo.setPid(comp.getPid());
                    orgCenterTreeVo.setOrgCode(comp.getCompanyCode());
                    orgCenterTreeVo.setInnercode(comp.getInnercode());
                    orgCenterTreeVo.setOrgShName(comp.getCompanyShName());
                    treeList.add(orgCenterTreeVo);
                    OrgCenterEntity entity = new OrgCenterEntity();
                    BeanUtils.copyProperties(orgCenterTreeVo, entity);
                    orgList.add(entity);
                }
                dao.save(orgList);
            }
        }
        return treeList;
    }

    @Override
    @Transactional
    public void saveData(OrgCenterTreeVo orgCenterTreeVo) {
        OrgCenterEntity entity = new OrgCenterEntity();
        BeanUtils.copyProperties(orgCenterTreeVo, entity);
        dao.save(entity);
    }

    /**
     * type 0 moves the node one level up; type 1 is meant for moving down. Only codes longer than
     * one segment are handled. The company ids come from dao.getCompanyIdByFuncId, called with the
     * code's first segment, and are sorted by the level of their innercode. When upper-level codes
     * exist, the node and its descendants get new codes and those codes are returned; every other
     * path returns null.
     */
    @Override
    @Transactional
    public List<String> treeStates(String code/* 子集 */, int type) {// 0为上移，1为下移
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        // Example: code "00010002" gives rootCode "0001" and ceng 2.
        if (code.length() > 4) {
            String rootCode = code.substring(0, 4);
            // 子集的层级
            int ceng = code.length() / 4;
            // 当前类型的所有公司
            List<String> list = dao.getCompanyIdByFuncId(rootCode, tenantId);

            Map<String, String> map = new HashMap<>();// 子集同层的所有code
            List<String> shengList = Lists.newArrayList();// 上级最后处理过的返回list
            List<String> xixaList = Lists.newArrayList();
            List<String> shangjiList = Lists.newArrayList();// 所有上级
            List<String> xiajiList = Lists.newArrayList();// 所有下级
            Map<String, String> childrenmap = new HashMap<>();// 当前子集的所有下级 key:
                                                              // 当前的innercode
                                                              // value:公司id
            String nextid = "";
            for (String companyId : list) {
                String innercode = companyService.getInnercode(companyId);
                // Codes whose length is not a multiple of four are ignored, so they never enter
                // any group.
                if (StringUtils.isNotBlank(innercode) && innercode.length() % 4 == 0) {
                    int currentCeng = innercode.length() / 4;
                    // With ceng 2, a four-character code goes to shangjiList only for type 0, and
                    // a twelve-character code goes to xiajiList only for type 1. Any other code
                    // lands in childrenmap only when it contains the node's code, which in
                    // practice means a longer descendant code.
                    if (currentCeng == ceng) {// 与子集同层
                        map.put(innercode, companyId);
                    } else if (currentCeng + 1 == ceng && type == 0) {// 只须查找其上级组织
                        shangjiList.add(innercode);
                    } else if (currentCeng - 1 == ceng && type == 1) {// 只须查找其下级组织
                        xiajiList.add(innercode);
                    }

                    else if (innercode.contains(code)) {// 当前组织的所有下级
                        childrenmap.put(innercode, companyId);
                    }
                }
            }

            // 上移
            if (shangjiList.size() > 0) {

                List<Integer> li = Lists.newArrayList();
                // 上级最大code
                for (String maxperent : shangjiList) {
                    // The last two digits of each upper-level code are read as a number ("0003"
                    // gives 3), and after sorting the largest becomes maxnum.
                    int tmp = Integer.parseInt(maxperent.substring(maxperent.length() - 2, maxperent.length()));
                    li.add(tmp);
                }
                Collections.sort(li);
                int maxnum = li.get(li.size() - 1);
                boolean flag = true;
                String newCode = "";
                // The new code keeps the start of the old one and appends maxnum + 1. For code
                // "00010002" and maxnum 9, cutting six characters leaves "00" and the result is
                // "0010"; for maxnum 3, cutting five leaves "000" and the result is "0004". Either
                // way the code loses one segment.
                if (maxnum > 8) {
                    newCode = code.substring(0, code.length() - 6) + (maxnum + 1);
                    // 处理这个组织的所有下级
                    if (childrenmap != null) {
                        if (flag) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                // Each descendant keeps the part of its code after the node's old
                                // code and appends it to newCode: in the maxnum 3 example,
                                // "000100020001" becomes "00040001". The new code is collected and
                                // written to the company row.
                                String lastchildcode = childcode.substring(code.length(), childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                companyService.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                } else {
                    newCode = code.substring(0, code.length() - 5) + (maxnum + 1);
                    if (childrenmap != null) {
                        if (flag) {
                            for (Map.Entry<String, String> childrenentry : childrenmap.entrySet()) {
                                String childcode = childrenentry.getKey();
                                String childrenid = childrenentry.getValue();
                                String lastchildcode = childcode.substring(code.length(), childcode.length());
                                String newchildrencode = newCode + lastchildcode;
                                shengList.add(newchildrencode);
                                companyService.updateInnerCode(newchildrencode, childrenid);
                            }
                            flag = false;
                        }
                    }
                }
                // The node's own code is added last, so the list holds the descendants first, in
                // HashMap iteration order, and then the node.
                shengList.add(newCode);
                // The node's company is found by its old code, which has not been changed yet at
                // this point.
                String id = companyService.getCompanyIdByCode(code);
                if (StringUtils.isNotBlank(id)) {
                    companyService.updateInnerCode(newCode, id);
                }

                return shengList;
            } else if (xiajiList.size() > 0) {

            }
            // 下移
            if (StringUtils.isNotBlank(nextid)) {
                String maxnextId = companyService.getMaxInnercode(nextid);
                if (StringUtils.isNotBlank(maxnextId)) {
                    String num = maxnextId.charAt(maxnextId.length() - 1) + "";
                    int nextnum = Integer.parseInt(num);
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String innerCode = entry.getKey();
                            String companyId = entry.getValue();
                            String nextCode = "";
                            if (nextnum > 8) {
                                nextCode = innerCode + "00" + (nextnum + 1);

                            } else {
                                nextCode = innerCode + "000" + (nextnum + 1);

                            }
                        }
                    }
                }
            }
        }
        // Reached when the code is a single segment, or when no upper-level code was collected.
        return null;
    }

    private void handleTree(OrgCenterVO orgCenterVO, String code, String pcode, String tenantId) {
        // Returns at once when the parent part of code (all but its last four characters) equals
        // pcode, since the parent did not change. Otherwise the next segment under orgCenterVO's
        // pid is the dao maximum plus one, padded to four digits. The company row gets pcode plus
        // that segment: code "00010003", pcode "0002" and a maximum of "0004" give "00020005".
        if (StringUtils.isNotBlank(code)) {
            String realInnerCode = code.substring(0, code.length() - 4);
            if (StringUtils.isNotBlank(pcode) && realInnerCode.equals(pcode)) {// 没用修改pid
                                                                               // 直接返回
                return;
            }

            String maxSubCompanyInnerCode = getMaxInnercode(orgCenterVO.getPid());

            int nextMaxSubInnercode = Integer.parseInt(maxSubCompanyInnerCode) + 1;
            // 生成下一级（同级）的获得当前的最大innerCode,并编码
            String maxInnercode = String.format("%04d", nextMaxSubInnercode);
            // 将修改的后pid的innerCode+子孙基于原先的innerCode进行转换
            String changecode = pcode + maxInnercode;
            List<CompanyEntity> list = companyDao.queryAllChildren(orgCenterVO.getId(), tenantId);
            if (list.size() > 0) {
                // The loop starts at index 1, so the first row of the dao result is not changed.
                // The list is saved once, after the loop.
                for (int i = 1; i < list.size(); i++) {
                    CompanyEntity companyEntity = list.get(i);
                    String childInnercode = companyEntity.getInnerCode();// 子集
                    String endInnerCode = companyEntity.getInnerCode().substring(code.length() - 4,
                            code.length());
                    String newInnerCode = childInnercode + endInnerCode;
                    companyEntity.setInnerCode(newInnerCode);
                }
                companyDao.save(list);
            }
            companyDao.updateInnerCode(orgCenterVO.getId(), changecode);
        }
    }

    @Override
    @Transactional
    public List<String> updateTree(OrgCenterVO orgCenterVO, String pid) {
        OrgCenterEntity orgCenterEntity = new OrgCenterEntity();
        orgCenterEntity = dao.getOrgById(orgCenterVO.getId());
        adjustTree(orgCenterEntity, pid, orgCenterVO.getOrgFunId());
        orgCenterEntity.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        dao.save(orgCenterEntity);

        List<String> returnList = dao.queryAllParent(orgCenterVO.getOrgFunId(), orgCenterVO.getId());
        return returnList;
    }

    @Override
    public void save(List<OrgCenterVO> list) {
        List<OrgCenterEntity> orglist = Lists.newArrayList();
        for (OrgCenterVO o : list) {
            OrgCenterEntity org1 = new OrgCenterEntity();
            BeanUtils.copyProperties(o, org1);
            orglist.add(org1);
        }
        dao.save(orglist);

    }

    /**
     * Filters come from the relyCondition string through QueryTool. A LIKE on orgName is added
     * when searchText has non-blank text, and dr = 0 is always added. refSearchOrgCenter builds
     * the same filter, so this count matches the rows it pages through.
     */
    @Override
    public long refCount(String searchText, String relyCondition) {
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNoneBlank(searchText)) {
            map.put(SearchFilter.Operator.LIKE + "_orgName", searchText);
        }
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<OrgCenterEntity> spec = QueryTool.buildSpecification(map, OrgCenterEntity.class);
        return dao.count(spec);
    }

    /**
     * Applies the refCount filter with the given page request and converts only the rows of that
     * page.
     */
    @Override
    public List<OrgCenterVO> refSearchOrgCenter(String searchText, String relyCondition, PageRequest pageRequest) {
        List<OrgCenterVO> list = new ArrayList<OrgCenterVO>();
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        if (StringUtils.isNoneBlank(searchText)) {
            map.put(SearchFilter.Operator.LIKE + "_orgName", searchText);
        }
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<OrgCenterEntity> spec = QueryTool.buildSpecification(map, OrgCenterEntity.class);
        Page<OrgCenterEntity> page = dao.findAll(spec, pageRequest);
        for (OrgCenterEntity entity : page) {
            OrgCenterVO staff = new OrgCenterVO();
            BeanUtils.copyProperties(entity, staff);
            list.add(staff);
        }
        return list;
    }
    
    /**
     * Unlike getOrgById, a missing row is not turned into an empty VO: BeanUtils.copyProperties
     * rejects a null source with an exception. innercode is copied again explicitly, as in
     * queryAllChildren.
     */
    private OrgCenterVO getOrgCenterVO(String id){
    	OrgCenterVO vo = new OrgCenterVO();
        OrgCenterEntity entity = dao.getOrgById(id);
        BeanUtils.copyProperties(entity, vo);
        vo.setInnercode(entity.getInnercode());
        return vo;
    }
    
    /**
     * Gives new innercodes after a node moves under pid; at most one of two cases runs. If the new
     * parent's code starts with the node's code, the node is moving under its own descendant: its
     * direct children are first lifted to the node's old level, then the node is placed under the
     * new parent. Otherwise the node and its subtree take the new parent's code plus the next free
     * segment. Afterwards, every row under the row coded "0001" gets its pid recomputed from its
     * innercode.
     */
    private void adjustTree (OrgCenterEntity orgCenterEntity, String pid, String orgFunId){
    	
    	OrgCenterVO parentOrgCenterVO = getOrgCenterVO(pid);
        
        //当前的子集
        List<OrgCenterEntity> orgCenterEntityList = dao.queryAllChildren(orgCenterEntity.getOrgFunId(), orgCenterEntity.getId());
        
        // Both codes are read once, on entry, and not refreshed. When the first case runs,
        // parentcode starts with innercode, so the contains test of the second case fails and the
        // two cases never both run.
        String innercode = orgCenterEntity.getInnercode();
        String parentcode = parentOrgCenterVO.getInnercode();
        
        if(StringUtils.isNotBlank(parentcode) && parentcode.length() > innercode.length()){
        	if(parentcode.substring(0,innercode.length()).equals(innercode)){
        		//新的母节点innercode
        		
        		List<OrgCenterEntity> currentchildList = dao.queryAllChildren(orgCenterEntity.getOrgFunId(), orgCenterEntity.getId());
        		//当前同级节点变化值
        		int brotherNew = 0;
        		//当前的父节点
        		OrgCenterEntity grandpaEntity = null;
        		// Direct children are exactly the descendants four characters longer than the
        		// node: node "00010002" keeps "000100020001" but not "0001000200010001".
        		List<OrgCenterEntity> list = Lists.newArrayList();
        		for(OrgCenterEntity currentchild : currentchildList){
        			if(currentchild.getInnercode().length() == innercode.length() + 4){
        				list.add(currentchild);
        			}
        		}
        		for(OrgCenterEntity currentchild : list){
        			//只针对同级的兄弟
        			if(currentchild.getInnercode().length() == innercode.length() + 4){
        				//当前同级兄弟的innercode
        				String oldinnercode = currentchild.getInnercode();
        				
        				// The child's subtree is read before its code changes, because the rewrite
        				// below cuts off the old prefix oldinnercode.
        				List<OrgCenterEntity> childrenList = dao.queryAllChildren(currentchild.getOrgFunId(), currentchild.getId());
        				
        				//当前同级节点的上一级节点的innercode
        				String superInnercode = null;
        				// An eight-character child code means the node is top-level, and then the
        				// child's own code is the lookup key. Otherwise the key is the child's
        				// code without its last two segments, which is the code of the node's
        				// parent: "000100020001" gives "0001".
        				if(currentchild.getInnercode().length() - 8 == 0){
        					superInnercode = currentchild.getInnercode();
        				}else{
        					superInnercode = currentchild.getInnercode().substring(0, currentchild.getInnercode().length() - 8);
        				}
        				
        				//当前同级节点的上一级节点
        				if(grandpaEntity == null){
        					// The node's parent is looked up once and reused for every child,
        					// since all direct children share it.
        					grandpaEntity = dao.getObjByInnercode(superInnercode,currentchild.getOrgFunId());
        				}
        				
        				if(grandpaEntity != null){
	        				//把同级兄弟的innercode改变
	            			String currentmaxcode = getMaxInnercode(grandpaEntity.getId());
	    					// The maximum is read again for each child, after the previous child
	    					// has been saved, so later children are numbered from the updated
	    					// state. With a maximum of "0003", the first child's segment is
	    					// "0004".
	    					int nextMaxSubInnercode = Integer.parseInt(currentmaxcode) + 1;
	    					brotherNew = nextMaxSubInnercode;
	    					String brotherInnercode  =  String.format("%04d", brotherNew);
	    					//循环把相关子节点改掉
	    					for(int i = 1 ; i<childrenList.size();i++){
	    						OrgCenterEntity curEntity = childrenList.get(i);
	    						String curInnercode = curEntity.getInnercode();
	    						// Descendants swap the prefix oldinnercode for the grandparent's
	    						// code plus the new segment: "0001000200010003", with grandparent
	    						// "0001" and segment "0004", becomes "000100040003". The loop
	    						// starts at index 1; the child's own code is set separately after
	    						// the batch save.
	    						String realInnerCode = grandpaEntity.getInnercode()+brotherInnercode+curInnercode.substring(oldinnercode.length());
	    						curEntity.setInnercode(realInnerCode);
	    					}
	    					dao.save(childrenList);
	    					currentchild.setInnercode(grandpaEntity.getInnercode()+brotherInnercode);
	    					dao.save(currentchild);
        				}
        			}
        		}
        		
        		/**********************自己节点************************************/
        		
        		//子集中 获得新的母节点
        		OrgCenterVO newParentOrgCenterVO = getOrgCenterVO(pid);
        		/******获得当前子集目录中自己的起始编号****/
        		
        		//找到当前点在新的父节点现存的最大码
        		String newParentChildrenMaxInnercode = getMaxInnercode(pid);
        		
        		//设置自己的节点innercode
        		String newInnercode = "";
        		// The new parent is read again because the children were just renumbered and pid
        		// can be one of them. The node takes the next segment under it, or "0001" when the
        		// parent has no children.
        		if (StringUtils.isNotBlank(newParentChildrenMaxInnercode)) {
    				int nextMaxSubInnercode = Integer.parseInt(newParentChildrenMaxInnercode) + 1;
    				// 生成下一级（同级）的获得当前的最大innerCode,并编码
    				String maxInnercode = String.format("%04d", nextMaxSubInnercode);
    				newInnercode = newParentOrgCenterVO.getInnercode() + maxInnercode;
    			}else{
    				newInnercode = newParentOrgCenterVO.getInnercode() + "0001";
    			}
        		// Only the node's own code is written here; all its former descendants were moved
        		// along with the lifted children.
        		orgCenterEntity.setInnercode(newInnercode);
        		
        		dao.save(orgCenterEntity);

        	}
        }
        
        // Second case: the node has a code, and the new parent either has no code or a code that
        // does not contain the node's code.
        if (StringUtils.isNotBlank(innercode) && (StringUtils.isBlank(parentcode) || !parentcode.contains(innercode))) {
        	// This is the parent part of the node's code. When it equals the new parent's code the
        	// parent did not change, and the method returns before the "0001" pid pass below.
        	String realInnerCode = innercode.substring(0, innercode.length() - 4);
        	String parentInnerCode = parentOrgCenterVO.getInnercode();
            if (StringUtils.isNotBlank(parentInnerCode) && realInnerCode.equals(parentInnerCode)) {// 没用修改pid
                                                                               // 直接返回
                return;
            }
			// When the dao reports no maximum under the new parent, or the parent has no code, the
			// node becomes a first child. Parent "0002" gives "00020001", and a blank parent code
			// gives the root code "0001".
			String maxSubCompanyInnerCode = getMaxInnercode(pid);
			if (maxSubCompanyInnerCode == null || StringUtils.isBlank(parentcode)) {// 是首个节点
				String orgInnercode = StringUtils.defaultString(parentInnerCode) + "0001";
				
				// Descendants are rewritten only when the subtree query returned rows. This loop
				// skips index 0 and replaces the node's old prefix, so "00030002" under old code
				// "0003" becomes "000200010002". The node's code is set after the batch save and
				// written later by updateTree.
				if(orgCenterEntityList.size()>0){
					for(int i=1;i<orgCenterEntityList.size();i++){
						OrgCenterEntity childEntity = orgCenterEntityList.get(i);
						String childInnercode = childEntity.getInnercode();
						String endInnerCode = childInnercode.substring(orgCenterEntity.getInnercode().length());
						String newInnerCode = orgInnercode+endInnerCode;
						childEntity.setInnercode(newInnerCode);
					}
					dao.save(orgCenterEntityList);
					orgCenterEntity.setInnercode(orgInnercode);
					
					//母公司需要减一层
					if(StringUtils.isNotBlank(parentcode)){
					// When the new parent's own parent code matches no row in the function, the
					// parent row loses its last segment: parent "00050002" with no row "0005"
					// becomes "0005".
					String superInnercode = parentOrgCenterVO.getInnercode().substring(0,parentOrgCenterVO.getInnercode().length() - 4);
					OrgCenterEntity superOrgEntity = dao.getObjByInnercode(superInnercode,orgFunId);
					if(superOrgEntity == null){
						OrgCenterEntity pEntity = dao.getOrgById(pid);
						pEntity.setInnercode(pEntity.getInnercode().substring(0,parentOrgCenterVO.getInnercode().length() - 4));
						dao.save(pEntity);
					}
					}
					
				}
				
			} else {
				// Otherwise the node takes the next segment under the new parent: a dao maximum of
				// "0004" under parent "0002" gives "00020005".
				String originInnerCode = orgCenterEntity.getInnercode();
				int nextMaxSubInnercode = Integer.parseInt(maxSubCompanyInnerCode) + 1;
				// 生成下一级（同级）的获得当前的最大innerCode,并编码
				String maxInnercode = String.format("%04d", nextMaxSubInnercode);
				// 将修改的后pid的innerCode+子孙基于原先的innerCode进行转换
				String orgInnercode = parentOrgCenterVO.getInnercode() + maxInnercode;
				// orgInnercode and changecode are built from the same parent code and segment, so
				// they hold the same value.
				String changecode = parentInnerCode + maxInnercode;// 整个改动的子集的根节点innercode
				
				if(orgCenterEntityList.size()>0){
					// This loop starts at index 0, so every row of the subtree query gets its old
					// prefix replaced: "000100030002" under old code "00010003" becomes
					// "000200050002".
					for(int i=0;i<orgCenterEntityList.size();i++){
						OrgCenterEntity childEntity = orgCenterEntityList.get(i);
						String childInnercode = childEntity.getInnercode();
						//只要把母节点innercode给换掉就行了
						String endInnerCode = childInnercode.substring(originInnerCode.length());
						String newInnerCode = orgInnercode+endInnerCode;
						childEntity.setInnercode(newInnerCode);
						//只修改被移动节点本身的母节点
						if (orgCenterEntity.getId().equals(childEntity.getId())) {
							// Only the moved row gets the new pid; the other rows keep their
							// parents, which moved with them.
							childEntity.setPid(pid);
						}
					}
					dao.save(orgCenterEntityList);
					// The caller's entity gets the same new code, and updateTree saves it after
					// this method returns.
					orgCenterEntity.setInnercode(changecode);	
				}
			}
		}
        /***************特殊处理0001组织节点(视为首个节点)******************/
        
        OrgCenterEntity mainEntity = dao.getObjByInnercode("0001",orgCenterEntity.getOrgFunId());
		// After either case, the tree under the row coded "0001" in this function is walked. Each
		// row's pid is reset to the row whose code is its own without the last segment, keeping
		// pid in step with innercode: "000100020003" gets the id of row "00010002".
		if(mainEntity != null){
			String mainId = mainEntity.getId();
			String orgFunMainId = orgCenterEntity.getOrgFunId();
			
			List<OrgCenterEntity> list = dao.queryAllChildren(orgFunMainId, mainId);
			for(OrgCenterEntity orgEntity : list){
				
				// Four-character codes are roots and keep their pid.
				if(orgEntity.getInnercode().length() != 4){
					OrgCenterVO vo = new OrgCenterVO();
					BeanUtils.copyProperties(orgEntity, vo);
					String entityInnercode = vo.getInnercode();
					String parentInnercode = entityInnercode.substring(0,entityInnercode.length() - 4);
					OrgCenterEntity parentEntity = dao.getObjByInnercode(parentInnercode, vo.getOrgFunId());
					
					orgEntity.setPid(parentEntity.getId());
				}
			}
			
			// All rows of the walk are saved in one call, whether or not their pid changed.
			dao.save(list);
		}  
        
    }

    public List<OrgCenterVO> getOrgsByCode(String code) {
        // Returns null, not an empty list, when no function has this code in the tenant; otherwise
        // it returns the function's rows through getOrgsByFunId.
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        OrgFunsEntity entity = orgFunsDao.getOrgFunsCode(code,tenantId);
        List<OrgCenterVO> list = null;
        if (entity != null) {
            String id = entity.getId();
            list = getOrgsByFunId(id);
        }
        return list;
    }

    /**
     * Finds the function by code, then the row linking it to the company. That row is read again
     * by id and returned with its parent's name and its level: innercode length divided by four,
     * or 0 when the code is missing. Returns null when the function or the row is missing.
     */
    @Override
    public OrgCenterVO getOrgByCodeAndCompany(String code, String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        OrgFunsEntity entity = orgFunsDao.getOrgFunsCode(code,tenantId);
        OrgCenterVO vo=null;
        if (entity != null) {
            String id = entity.getId();
            OrgCenterEntity orgEntity = dao.getOrgByCodeAndCompany(id, companyId,tenantId);
            if(orgEntity != null) {
            	OrgCenterEntity last=dao.getOrgById(orgEntity.getId());
            	int codeLength= 0;
            	if(last!=null && last.getInnercode()!=null){
            		codeLength=(last.getInnercode()).length();
            	}

            	vo=new OrgCenterVO();
            	BeanUtils.copyProperties(last,vo);
                String pname="";
                // pname stays unset when the row has no pid or the parent id matches no row.
                if(last!=null && StringUtils.isNotBlank(last.getPid())){
                    OrgCenterEntity parentEntity=dao.getOrgById(last.getPid());
                    if(parentEntity!=null){
                        pname=parentEntity.getOrgName();
                        vo.setPname(pname);
                    }
                }
            	vo.setLevelType(codeLength/4);

            }
        }
        return vo;
    }

    @Override
    public List<OrgCenterVO> getOrgsByFunCode(String orgFunCode) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        List<OrgCenterEntity> list = dao.getOrgsByFunCode(orgFunCode,tenantId);
        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
        for (OrgCenterEntity entity : list) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            orgCenterVOs.add(vo);
        }
        return orgCenterVOs;
    }

    /**
     * Three lookups in turn: the function by code, the id of the parent of the company's row, then
     * that parent's source id, which names the company returned together with its functions. Any
     * missing step returns null.
     */
    @Override
    public CompanyVO getParentCompanyByOrgcenterVO(String orgFunCode, String companyId) {
        String tenantId=InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        OrgFunsEntity orgFunsEntity=orgFunsDao.getOrgFunsByCode(orgFunCode,tenantId);
        if(orgFunsEntity!=null){
            String pid=dao.getParentCompanyByOrgcenterVO(orgFunsEntity.getId(), companyId);
            if(pid!=null){
                CompanyVO vo=new CompanyVO();
                // pid is an org-centre id, so it is mapped back to a source company id before the
                // company service is called.
                String srcId=dao.getSrcId(pid);
                vo=companyService.getCompanyAndFunctionsById(srcId);
                return vo;
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    @Transactional
    public String pushGyyEsbData(List<DeptParam> deptParams) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        String result = "";
        try{
            CompanyVO companyCondition = null;
            CompanyEntity conditionBean = null;
            CompanyEntity saveBean = null;
            if(deptParams != null && deptParams.size() > 0)
            {
                // 循环插入到数据库中
                for(DeptParam deptParam : deptParams){
                    // An existing company with this code is left unchanged; none of its fields are
                    // updated.
                    companyCondition = companyService.findCompanyByCode(deptParam.getCompanyCode());
                    
                    if(companyCondition != null)
                    {
                        continue;
                    }
                  //将数据插入到公司信息表
                    saveBean = new CompanyEntity();
                    saveBean.setCompanyCode(deptParam.getCompanyCode());
                    saveBean.setCompanyName(deptParam.getCompanyName());
                    saveBean.setCompanyShName(deptParam.getCompanyShName());
                    // The unit level from the source record is stored as the company type.
                    saveBean.setCompanyType(deptParam.getUnitLevel());
                    saveBean.setEnabled(0);
                    saveBean.setDr(0);
                    String parentInnerCode = null;
                    // 将上级公司Id设置为上级公司的虚拟主键
                    if (StringUtils.isNotEmpty(deptParam.getParentCode())) {
                        conditionBean = companyDao.findCompanyByCode(deptParam.getParentCode(),tenantId);
                        if(conditionBean != null)
                        {
                            saveBean.setPid(conditionBean.getId());
                            saveBean.setPname(conditionBean.getCompanyName());
                            if(conditionBean != null){
                                parentInnerCode = conditionBean.getInnerCode();
                            }
                        }
                    }
                    // The maximum is looked up by the parent code, which may be empty, and the
                    // result is treated as a number.
                    String maxInnercode = companyDao.getMaxInnercodeByCode(deptParam.getParentCode(),tenantId);
                    if (maxInnercode != null) {
                        int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
                        maxInnercode = String.format("%04d", maxIntInnercode);
                        // Next code = parent code + (maximum plus one), padded to four digits:
                        // parent "0003" with maximum "0002" gives "00030003". Without a parent
                        // code only the segment is stored, for example "0003". With no maximum,
                        // "0001" is used, under the parent when there is one.
                        saveBean.setInnerCode(null != parentInnerCode ? parentInnerCode + maxInnercode : "" + maxInnercode);
                    } else {
                        String innercode = "0001";
                        if(null != parentInnerCode){
                            innercode = parentInnerCode + "0001";
                        }
                        saveBean.setInnerCode(innercode);
                    }
                    companyDao.save(saveBean);
                }
            }
            result = "success";
        } catch(Exception e){
            e.printStackTrace();
            result = "failure";
        }
        return result;
    }


    public OrgCenterVO getOrgByIdAndFunCode(String id, String orgFunsCode){

        // Starts from the innercode the dao returns for this id and looks for a row with that code
        // in the requested function, dropping four characters at a time until one is found.
        // "000100020003" tries itself, then "00010002", then "0001". Returns null when the
        // function or the code is missing, or when no prefix matches.
        String tenantId=InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        OrgFunsEntity orgFuns=orgFunsDao.getOrgFunsByCode(orgFunsCode,tenantId);

        String innercode=dao.getInnercode(id);
        OrgCenterEntity entity=null;

        if(orgFuns!=null && innercode!=null){
            // The loop stops once fewer than four characters remain, so the leftover characters of
            // a code whose length is not a multiple of four are never tried.
            while(innercode.length() >= 4){
                entity=dao.getObjByInnercode(innercode, orgFuns.getId());
                if(entity != null){
                    break;
                }
                innercode=innercode.substring(0,innercode.length() - 4);
            }
        }

        if(entity != null){
            OrgCenterVO vo=new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            return vo;
        }else{
            return null;
        }
    }

    /**
     * Returns the next free innercode rather than the current maximum. Under a parent company, the
     * parent's row in the function is found, and the result is the highest child code with its
     * last segment raised by one, or the parent code + "0001" when there is no child. At root it
     * is the highest root code plus one, or "0001". Returns null when parentId has no row. A
     * segment of "9999" becomes "10000", five characters long.
     */
    public String getMaxInnercode(String parentId, String orgFunsId){
        String tenantId=InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        String  maxInnerCode=null;
        if(StringUtils.isNotEmpty(parentId)){
            OrgCenterEntity pEntity=dao.getOrgByCodeAndCompany(orgFunsId,parentId,tenantId);
            if(null != pEntity){
                maxInnerCode=dao.getMaxInnercodeByFunsIdAndCode(orgFunsId,pEntity.getInnercode(),tenantId);
                if(null == maxInnerCode){
                    maxInnerCode=pEntity.getInnercode() + "0001";
                }else{
                    // Only the last four characters are incremented and the prefix is kept:
                    // "000100020004" becomes "000100020005".
                    maxInnerCode = maxInnerCode.substring(0,maxInnerCode.length() - 4)+String.format("%04d",Integer.parseInt(maxInnerCode.substring(maxInnerCode.length() - 4, maxInnerCode.length())) + 1);
                }
            }
        }else{
            maxInnerCode=dao.getRootMaxInnercodeByOrgFunsId(orgFunsId,tenantId);
            if(null == maxInnerCode){
                maxInnerCode="0001";
            }else{
                // Root codes are single segments: "0007" becomes "0008".
                maxInnerCode=String.format("%04d", Integer.parseInt(maxInnerCode) + 1);
            }
        }
        return maxInnerCode;
    }

    public String getParentId(String innercode, String funsId){
        // Looks up the row whose code is innercode without its last segment in the function; a
        // code shorter than four characters makes substring throw.
        return dao.getOrgCenter(innercode.substring(0, innercode.length() - 4),funsId);
    }

    /**
     * Renumbers the rows below pid (the roots when pid is blank), starting from innerCode. This is
     * done for the one function named by funsCode, or for every function the service returns when
     * funsCode is empty, all in this method's transaction.
     */
    @Override
    @Transactional
    public void repairOrgCenterInnerCode(String pid, String innerCode, String funsCode) {
        List<OrgFunsVo> vos = new ArrayList<OrgFunsVo>();
        if (StringUtils.isEmpty(funsCode)) {
            vos.addAll(orgFunsService.getAllOrgFuns());
        } else {
            vos.add(orgFunsService.getOrgFunsByCode(funsCode));
        }
        for (OrgFunsVo vo : vos) {
            repairInnerCode(pid, innerCode, vo.getId());
        }
    }

    /**
     * Depth-first renumbering: the rows below pid, in the order the dao returns them, get
     * innerCode + 0001, 0002 and so on. Each row's children are renumbered from its new code
     * before the next sibling. Roots A and B become "0001" and "0002", and A's children become
     * "00010001" and "00010002". A null innerCode counts as empty. Old codes are not read, so gaps
     * and duplicates in the visited rows are replaced.
     */
    private void repairInnerCode(String pid, String innerCode, String funsId) {
        String tenantId = getCurrentTenantId();
        List<OrgCenterEntity> list = new ArrayList<OrgCenterEntity>();
        if (null == innerCode) {
            innerCode = "";
        }
        if (StringUtils.isBlank(pid)) {
            list = dao.queryOrgCenterRoot(funsId, tenantId);
        } else {
            list = dao.queryOrgCenterByPid(funsId, pid, tenantId);
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            OrgCenterEntity orgCenter = list.get(i);
            String newInnerCode = innerCode + String.format("%04d", i + 1);
            dao.updateInnerCode(newInnerCode, orgCenter.getId());
            repairInnerCode(orgCenter.getId(), newInnerCode, funsId);
        }
    }

    /**
     * Keeps the company's row in function funsCode in step with the company: a missing row is
     * built from the company, and an existing one has its code, names and enabled flag refreshed.
     * A new or re-parented row gets the next innercode under the parent company, after checking
     * that the target parent is not among the rows returned for the company and its children. A
     * missing order number is filled in. After the save, a moved row's descendants are renumbered
     * from its new code.
     */
    @Override
    public void updateOrgCenter(String funsCode, String companyPid, String companyId) {
        String tenantId = getCurrentTenantId();
        boolean isUpdatePid = false;
        OrgFunsVo orgFuns = orgFunsService.getOrgFunsByCode(funsCode);
        OrgCenterEntity pOrgCenterEntity =
                dao.getByfuncIdAndCompanyId(orgFuns.getId(), companyPid, tenantId);
        // A parent company without a row in this function gives pid null, so the row is treated as
        // top-level.
        String pid = null == pOrgCenterEntity ? null : pOrgCenterEntity.getId();
        OrgCenterVO orgCenterVO = getOrgByCodeAndCompany(orgFuns.getCode(), companyId);
        if (null == orgCenterVO) {
            // orgType 2 takes the company branch of add, so the new VO has no id yet.
            orgCenterVO = add(orgFuns.getId(), 2, companyId, pid);
        } else {
            CompanyVO companyVO = companyService.getCompany(companyId);
            orgCenterVO.setOrgCode(companyVO.getCompanyCode());
            orgCenterVO.setOrgName(companyVO.getCompanyName());
            orgCenterVO.setOrgShName(companyVO.getCompanyShName());

            // enabled follows the company's value here, while add always sets 0.
            orgCenterVO.setEnabled(companyVO.getEnabled());
        }
        // A blank id means the row is new, and a pid different from the stored one means a move;
        // both need a fresh innercode.
        if (StringUtils.isBlank(orgCenterVO.getId())
                || !StringUtils.equals(orgCenterVO.getPid(), pid)) {
            List<OrgCenterEntity> children = dao.queryOrgCenterAndChildrenByFunAndCompanyId(
                    orgFuns.getId(), companyId, tenantId);
            for (OrgCenterEntity child : children) {
                String childId = child.getId();
                // Raised when the target parent is among the returned rows, which would make the
                // row its own ancestor.
                if (childId.equals(pid)) {
                    throw new RuntimeException("不允许迁移到自身子节点处！！！");
                }
            }
            // The code is computed from the parent company id, not the parent's row id, because
            // getMaxInnercode finds the parent's row itself.
            String maxInnerCode = getMaxInnercode(companyPid, orgFuns.getId());
            orgCenterVO.setInnercode(maxInnerCode);
            orgCenterVO.setPid(pid);
            // Only an existing row that moved is renumbered afterwards; a new row is not.
            if (StringUtils.isNotBlank(orgCenterVO.getId())) {
                isUpdatePid = true;
            }
        }
        // Example: when the highest order number found is 7 the row gets 8; when no row or no
        // number is found it gets 0.
        if (null == orgCenterVO.getOrderNum()) {
            OrgCenterEntity maxOrgCenter = dao.findMaxOrgCenter(funsCode, tenantId);
            int maxNum = 0;
            if (null != maxOrgCenter && null != maxOrgCenter.getOrderNum()) {
                maxNum = maxOrgCenter.getOrderNum() + 1;
            }
            orgCenterVO.setOrderNum(maxNum);
        }
        // save copies the persisted entity back, so the VO carries the id used by the renumbering
        // below.
        orgCenterVO = save(orgCenterVO, null);
        // Children of the moved row get its new code + 0001, 0002 and so on, replacing their old
        // prefix.
        if (isUpdatePid) {
            repairOrgCenterInnerCode(orgCenterVO.getId(), orgCenterVO.getInnercode(), funsCode);
        }
    }

    @Override
    public void updateOrgCenter(int isflag, String funsCode, String companyPid, String companyId) {
        updateOrgCenter(funsCode, companyPid, companyId);
    }

    /**
     * Creates the function's row for an imported company only when none exists; an existing row is
     * left as it is. id and pid come from ComKey.getKeyByCode applied to the company id and the
     * company's parent id. The row is written through inserOrgCenter.
     */
    public void importOrgCenter(String funsid, CompanyVO company) {
        OrgCenterEntity org =
                dao.getOrgByCodeAndCompany(funsid, company.getId(), getCurrentTenantId());
        if (org == null) {
            org = new OrgCenterEntity();
            org.setId(ComKey.getKeyByCode(company.getId()));
            org.setOrgFunId(funsid);
            org.setOrgName(company.getCompanyName());
            org.setOrgCode(company.getCompanyCode());
            org.setOrgShName(company.getCompanyShName());
            org.setPid(ComKey.getKeyByCode(company.getPid()));
            org.setOrgType(0);
            org.setSrcId(company.getId());
            org.setTenantId(company.getTenantId());
            inserOrgCenter(org);
        }
    }

    /**
     * Insert with positional parameters bound in column order. Both timestamps come from the
     * database's now(), and the return value is the affected row count from JdbcTemplate.update.
     * Columns not listed, such as innercode, enabled and dr, are not written by this statement.
     */
    public int inserOrgCenter(OrgCenterEntity vo) {
        int isflag = jdbcTemplate.update(
                "insert into bd_org_center(id,org_funs_id,org_code,org_name,org_sh_name,pid,org_type,src_id,creationtime,lastmodifiedtime,tenant_id)values(?,?,?,?,?,?,?,?,now(),now(),?)",
                new Object[] {vo.getId(), vo.getOrgFunId(), vo.getOrgCode(), vo.getOrgName(),
                        vo.getOrgShName(), vo.getPid(), vo.getOrgType(), vo.getSrcId(),
                        vo.getTenantId()});
        return isflag;
    }

	/**
	 * Same conversion as queryAllChildren, with innercode copied explicitly and no tenant check.
	 */
	@Override
	public List<OrgCenterVO> queryAllChildrenByCompanyId(String orgFunId,String companyId) {
		List<OrgCenterEntity> list = dao.queryAllChildrenByCompanyId(orgFunId,companyId);
		List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
	    for (OrgCenterEntity entity : list) {
	    	OrgCenterVO vo = new OrgCenterVO();
	        BeanUtils.copyProperties(entity, vo);
	        vo.setInnercode(entity.getInnercode());
	    	orgCenterVOs.add(vo);
	    }
	    return orgCenterVOs;
	}

	@Transactional
	public void delOrgByCompanyId(String companyId, String funcId) {
		// When the function exists, the company's mark for that function code is removed first,
		// then the row is deleted; both calls run in this method's transaction.
		OrgFunsVo funcVo = orgFunsService.getOrgFuns(funcId);
		if (funcVo != null)
			companyService.delCompanyFun(funcVo.getCode(), companyId);
		
		dao.delOrgByCompanyId(companyId, funcId);
	}

	@Override
	public List<OrgCenterVO> queryAllChildrenByCompanyId(String companyId) {
		// Collects the company's rows in every function of the tenant, one function after another,
		// so the result is grouped by function in the order getAllOrgFuns returns them.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<OrgCenterEntity> listAll = new ArrayList<OrgCenterEntity>();
		List<OrgFunsEntity> funslist = orgFunsDao.getAllOrgFuns(tenantId);
		for (OrgFunsEntity entity : funslist) {
			List<OrgCenterEntity> list = dao.queryAllChildrenByCompanyId(entity.getId(),companyId);
			if ((list != null) && (list.size() > 0))
				listAll.addAll(list);
		}
		List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
		for (OrgCenterEntity entity : listAll) {
			OrgCenterVO vo = new OrgCenterVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnercode());
			orgCenterVOs.add(vo);
		}
		return orgCenterVOs;
	}

	@Override
	public List<OrgCenterVO> queryRootByFunId(String orgFunId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Root rows of the function within the current tenant, converted one by one.
		List<OrgCenterEntity> list = dao.queryRootByFunId(orgFunId, tenantId);
		List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
		for (OrgCenterEntity entity : list) {
			OrgCenterVO vo = new OrgCenterVO();
			BeanUtils.copyProperties(entity, vo);
			orgCenterVOs.add(vo);
		}
		return orgCenterVOs;
	}

	/**
	 * Returns at most one element: the row linking the function and the company, or an empty list
	 * when there is none.
	 */
	@Override
	public List<OrgCenterVO> queryByFunIdAndCompanyId(String orgFunId, String id) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		OrgCenterEntity entity = dao.getOrgByCodeAndCompany(orgFunId, id, tenantId);
	        List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
	        if (null != entity){
	 		   OrgCenterVO vo = new OrgCenterVO();
	 		   BeanUtils.copyProperties(entity, vo);
	 		  orgCenterVOs.add(vo);
	 	   }
	        return orgCenterVOs;
	}

	@Override
	public List<OrgCenterVO> queryNextChildren(String orgFunId, String pid) {
		String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
		// Rows the dao returns as next children of pid in the function and current tenant.
		List<OrgCenterEntity> list = dao.queryNextChildren(orgFunId, pid, tenantId);
		List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
		for (OrgCenterEntity entity : list) {
			OrgCenterVO vo = new OrgCenterVO();
			BeanUtils.copyProperties(entity, vo);
			orgCenterVOs.add(vo);
		}
		return orgCenterVOs;
	}



	/**
	 * Builds a reference tree of a function's organisations from a JSON condition. The function
	 * comes from funcCode when given, otherwise from the id in checkBoxType; an unknown or absent
	 * function returns null. Rows are joined with a per-function table named in orgfun.properties,
	 * filtered by optional bill fields, tenant, function, enabled = 0 and dr = 0, and optionally
	 * limited to a company's ancestors or descendants. Matching rows become CompanyRefVOs and then
	 * a tree string, or null when none match.
	 */
	@Override
	public String findFunOrgTree(JSONObject condition) {
		String tenantId = getCurrentTenantId();
		List<OrgCenterEntity> list = new ArrayList<OrgCenterEntity>();
		String orgFunId = condition.getString("checkBoxType");
		String direction = condition.getString("direction");
		String companyId = condition.getString("companyId");
		String funcCode = condition.getString("funcCode");
		String isOrgId = condition.getString("isOrgId");
		JSONObject billParams = JSONObject.parseObject(condition.getString("billParams"));
		
		if (StringUtils.isEmpty(orgFunId) && StringUtils.isEmpty(funcCode)) {
			return null;
		}
		OrgFunsEntity orgFunsEntity = null;
		if (StringUtils.isNotEmpty(funcCode)) {
			orgFunsEntity = orgFunsDao.getOrgFunsByCode(funcCode, tenantId);
			if (null == orgFunsEntity) {
				return null;
			}
			orgFunId = orgFunsEntity.getId();
		} else if (StringUtils.isNotEmpty(orgFunId)) {
			orgFunsEntity = orgFunsDao.findOne(orgFunId);
			if (null == orgFunsEntity) {
				return null;
			}
			funcCode = orgFunsEntity.getCode();
		}
		//利用properties对象来读取资源包
		Properties ps = new Properties();
		// The properties file is read from the classpath on each call; when reading fails, the
		// error is logged and null is returned.
		try (InputStream in = OrgCenterServiceImpl.class.getClassLoader().getResourceAsStream("orgfun.properties")) {
			ps.load(in);
		} catch (IOException e) {
			logger.error("读取职能组织配置文件【orgfun.properties】失败");
			return null;
		}
		StringBuffer sql = new StringBuffer();
		// The table name from the properties file is put into the SQL text rather than bound,
		// since JDBC parameters cannot stand for table names.
		sql.append("select org.* from bd_org_center org left join " + ps.getProperty("Table_"+funcCode)
				+ " fun on org.src_id = fun.company_id where ");
		Map<String, Object> billValues = new HashMap<String, Object>();
		if(null != billParams){
			Iterator<String> iter = billParams.keySet().iterator();
			int paramIndex = 0;
			while(iter.hasNext()) {
				String key = iter.next();  
				// 字段名只允许字母、数字和下划线，值通过参数绑定
				if (!key.matches("\\w+")) {
					continue;
				}
				String paramName = "billParam" + paramIndex++;
				sql.append("fun." + key + " = ");
				sql.append(":" + paramName + " and ");
				billValues.put(paramName, billParams.get(key));
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(billValues);
		params.put("tenantId", tenantId);
		params.put("orgFunId", orgFunId);
		params.put("companyId", companyId);
		// Every clause above ends with "and ", so this fixed part completes the WHERE; fun.id is
		// not null keeps only orgs that have a row in the function table.
		sql.append("fun.id is not null and org.tenant_id = :tenantId and org.org_funs_id = :orgFunId and org.src_id is not null "
				+ "and org.enabled = 0 and org.dr = 0 ");
		// funcCode is empty only when the function found by id has an empty code; then no query
		// runs and the result is null.
		if(StringUtils.isNotEmpty(funcCode)){
			if (StringUtils.isNotEmpty(companyId)) {
				// up keeps rows whose code is a prefix of the company's code (its ancestors and
				// itself); down keeps rows whose code starts with the company's code (itself and
				// its descendants); no direction keeps both. Any other direction adds no
				// condition. For company "00010002", up gives "0001" and "00010002".
				String upSql = "(select innercode from bd_org_center where org_funs_id = :orgFunId and src_id = :companyId and enabled = 0 and dr = 0) like concat(org.innercode, '%')";
				String downSql = "(org.innercode like concat((select innercode from bd_org_center where org_funs_id = :orgFunId and src_id = :companyId and enabled = 0 and dr = 0), '%'))";
				if (StringUtils.isEmpty(direction))
					sql.append("and (" + upSql + " or " + downSql + ") ");
				else if ("up".equals(direction))
					sql.append("and " + upSql + " ");
				else if ("down".equals(direction)) {
					sql.append("and " + downSql + " ");
				}
			}
			// Ordering by innercode puts parents before children, because a prefix sorts before
			// the longer codes that start with it.
			sql.append("order by org.innercode, org.creationtime");
			list = new NamedParameterJdbcTemplate(jdbcTemplate).query(sql.toString(), params,
					BeanPropertyRowMapper.newInstance(OrgCenterEntity.class));
		}
		List<OrgCenterVO> vos = new ArrayList<OrgCenterVO>();
	    for (OrgCenterEntity entity : list) {
	    	OrgCenterVO vo = new OrgCenterVO();
	        BeanUtils.copyProperties(entity, vo);
	        vo.setInnercode(entity.getInnercode());
	    	vos.add(vo);
	    }
	    
	    List<CompanyRefVO> companyRefList = new ArrayList<CompanyRefVO>();
	    String returnTree = null;
	    if (null != vos && vos.size() != 0) {
			for(OrgCenterVO vo : vos) {
				CompanyRefVO refVO = new CompanyRefVO();
				// isOrgId "1" makes the tree ids the org row ids; any other value uses the source
				// company ids.
				if ("1".equals(isOrgId))
					refVO.setId(vo.getId());
                else
                    refVO.setId(vo.getSrcId());
				refVO.setCompanyCode(vo.getOrgCode());
				refVO.setCompanyName(vo.getOrgName());
				refVO.setInnercode(vo.getInnercode());
				companyRefList.add(refVO);
			}
			// Bill filters can drop intermediate rows, so getTree attaches nodes to their nearest
			// present ancestor; without bill filters MultipleTree.getTree builds the tree.
			if(null != billParams && billParams.size() != 0){
				returnTree = this.getTree(companyRefList);
			}
			else {
				returnTree = MultipleTree.getTree(companyRefList);
			}
		}
		return returnTree;
	}

	/**
	 * Takes the tenant explicitly rather than from the context. Returns the row
	 * dao.getPOrgCenterByFuncCodeAndCompanyId finds for the company in the function, or null when
	 * the function or the row is missing.
	 */
	public OrgCenterVO getParentOrgCenter(String funcCode, String companyId, String tenantId) {
		if (StringUtils.isBlank(tenantId)) {
			throw new RuntimeException("tenantId为null");
		}
		OrgFunsEntity orgFunsEntity = orgFunsDao.getOrgFunsByCode(funcCode, tenantId);
		if(null == orgFunsEntity){
			return null;
		}
		OrgCenterEntity orgCenterEntity = dao.getPOrgCenterByFuncCodeAndCompanyId(orgFunsEntity.getId(), companyId, tenantId);
		if(null != orgCenterEntity){
			OrgCenterVO orgCenterVO  = new OrgCenterVO();
			BeanUtils.copyProperties(orgCenterEntity, orgCenterVO);
			return orgCenterVO;
		}
		return null;
	}

	@Override
	public List<OrgCenterVO> getOrgCenterByCompanyId(String companyId, String tenantId) {
		// A null tenant falls back to the context tenant, which throws when that is empty too; an
		// empty-string tenant is used as given.
		if(null == tenantId){
			tenantId = getCurrentTenantId();
		}
		List<OrgCenterEntity> orgCenterEntitys = dao.getOrgCentersByCompanyId(companyId, tenantId);
		List<OrgCenterVO> orgCenterVOs = new ArrayList<OrgCenterVO>();
		for(OrgCenterEntity orgCenterEntity : orgCenterEntitys){
			OrgCenterVO orgCenterVO = new OrgCenterVO();
			BeanUtils.copyProperties(orgCenterEntity, orgCenterVO);
			orgCenterVOs.add(orgCenterVO);
		}
		return orgCenterVOs;
	}

	@Transactional
	public void delOrgCenterAndChildren(String orgFunId, String companyId) {
		String tenantId = getCurrentTenantId();
		// The subtree is read before it is deleted, because each deleted row's source company id
		// is needed afterwards to remove that company's mark for the function code. When the
		// function is missing, the rows are still deleted but no company is updated.
		List<OrgCenterEntity> delEntitys = dao.queryOrgCenterAndChildrenByFunAndCompanyId(orgFunId, companyId, tenantId);
		dao.delOrgCenterAndChildrenByFunAndCompanyId(orgFunId, companyId, tenantId);
		OrgFunsVo funcVo = orgFunsService.getOrgFuns(orgFunId);
		if (null != funcVo) {
			for (OrgCenterEntity delEntity : delEntitys) {
				String delCompanyId = delEntity.getSrcId();
				companyService.delCompanyFun(funcVo.getCode(), delCompanyId);
			}
		}
	}

	@Override
	public List<OrgCenterVO> getOrgCenterByCompanyNameAndFunId(String companyName, String funId) {
		// An empty funId gives an empty list without a query. The name is matched anywhere in
		// org_name through a bound parameter; companyName is always put in the map, and an unused
		// named parameter is ignored. Rows are mapped straight into OrgCenterVO by column name.
		String tenantId = getCurrentTenantId();
		List<OrgCenterVO> orgCenters = new ArrayList<OrgCenterVO>();
		if(StringUtils.isEmpty(funId)){
			return orgCenters;
		}
		StringBuffer querySql = new StringBuffer();
		querySql.append("select * from bd_org_center where dr = 0 and tenant_id = :tenantId and org_funs_id = :funId");
		if(StringUtils.isNotEmpty(companyName)){
			querySql.append(" and org_name like concat('%', :companyName, '%')");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantId", tenantId);
		params.put("funId", funId);
		params.put("companyName", companyName);
		orgCenters = new NamedParameterJdbcTemplate(jdbcTemplate).query(querySql.toString(), params,
				BeanPropertyRowMapper.newInstance(OrgCenterVO.class));
		return orgCenters;
	}

	@Override
	public void importSaveCompanyFunc(List<OrgFunsVo> list, CompanyVO company) {
		// Only functions whose name is exactly "纪检" are handled. Each adds a discipline record for
		// the company, with the company's pid as parent and dr and enable set to 0, and the
		// function's row through importOrgCenter. Other functions are ignored.
		for (OrgFunsVo vo : list) {
			if ("纪检".equals(vo.getName())) {
				DisciplineVO dis = new DisciplineVO();
				dis.setCompanyId(company.getId());
				dis.setParentId(company.getPid());
				dis.setDr(0);
				dis.setEnable(0);
				disciplineService.save(dis);
				importOrgCenter(vo.getId(), company);
			}
		}
	}

	/**
     * 保存组织功能（修改时）
     * @param funcIds
     * @param companyId
     */
    @Override
	public void saveOrgCenters(List<String> funcIds, String companyId) {
		// Functions the company has rows for but that are missing from funcIds are deleted
		// together with their subtrees. Example: with existing rows for A and B and funcIds [B,
		// C], A is deleted.
		List<OrgCenterEntity> orgCenters = dao.getOrgCentersByCompanyId(companyId, getCurrentTenantId());
		List<String> allFuncIds = new ArrayList<String>();
		for(OrgCenterEntity orgCenter : orgCenters){
			allFuncIds.add(orgCenter.getOrgFunId());
		}

		List<String> delFuncIds = new ArrayList<String>();
		delFuncIds.addAll(allFuncIds);
		delFuncIds.removeAll(funcIds);
		
		// This changes the caller's list in place: in the example funcIds ends as [C], the ids
		// without a row yet.
		funcIds.removeAll(allFuncIds);
		
		for(String delFuncId : delFuncIds){
			delOrgCenterAndChildren(delFuncId, companyId);
		}
	}

    /**
     * Moves a row one place up (up "1") or down (any other value) among its siblings by swapping
     * order numbers with the neighbour the dao finds; a top-level row is compared with the
     * function's other top-level rows. The result is a message text: success, a missing parameter
     * or row, or first/last position when there is no neighbour.
     */
    @Override
    public String moveOrg (JSONObject condition) {
        
        String orgId = condition.getString("orgId");
        String up = condition.getString("up");
        
        if (StringUtils.isEmpty(orgId) || StringUtils.isEmpty(up)) {
            logger.info("移动职能组织参数错误：orgId(" + orgId + "),up(" + up + ")");
            return "移动职能组织失败，参数缺失";
        }
        
        OrgCenterEntity movedEntity = dao.getOrgById(orgId);
        if (null == movedEntity) {
            logger.info("职能组织不存在：orgId(" + orgId + ")");
            return "移动职能组织失败，指定职能组织错误或不存在";
        }
        // A row without an order number first gets the function's maximum plus one, so the swap
        // has a value to exchange: a maximum of 7 gives 8, and a maximum row without a number
        // gives 1.
        if (null == movedEntity.getOrderNum()) {
            OrgFunsEntity funs = orgFunsDao.findOne(movedEntity.getOrgFunId());
            if (null == funs) {
                logger.info("该职能不存在：orgFunsId为(" + movedEntity.getOrgFunId() + ")");
                return "移动职能组织失败，选择的职能信息错误，可能该职能已被停用或删除";
            }
            //补全该职能组织排序号
            OrgCenterEntity maxOrgCenter = dao.findMaxOrgCenter(funs.getCode(),movedEntity.getTenantId());
            int maxNum = null == maxOrgCenter.getOrderNum() ? 0 : maxOrgCenter.getOrderNum();
            movedEntity.setOrderNum(maxNum + 1);
            dao.save(movedEntity);
        }
        
        OrgCenterEntity adjacentEntity = null;
        String  succMsg = "";
        if ("1".equals(up)) {
            // The message used when the dao finds no neighbour in that direction.
            succMsg = "该职能组织在其父职能组织下排序第一位，不可继续上移";
            if (StringUtils.isEmpty(movedEntity.getPid())) {//是顶级节点，取同职能顶级节点
                adjacentEntity = dao
                        .findTopLevelUpOrgCenter(movedEntity.getId(), movedEntity.getOrgFunId(),getCurrentTenantId());
            } else {
                //获取该节点的上一非空位
                adjacentEntity = dao.findAdjacentUpOrgCenter(movedEntity.getId(), movedEntity.getPid(),getCurrentTenantId());
            }
        } else {
            succMsg= "该职能组织在其父职能组织下排序最末位，不可继续下移";
            if (StringUtils.isEmpty(movedEntity.getPid())) {//是顶级节点，取同职能顶级节点
                adjacentEntity = dao
                        .findTopLevelDownOrgCenter(movedEntity.getId(),  movedEntity.getOrgFunId(),getCurrentTenantId());
            } else {
                //获取该节点的后一非空位
                adjacentEntity = dao.findAdjacentDownOrgCenter(movedEntity.getId(), movedEntity.getPid(),getCurrentTenantId());
            }
        }
        // Swap example: moved 3 and neighbour 2 become 2 and 3; the two rows are saved separately.
        if (null != adjacentEntity) {
            // 移动顺序号
            int movedOrderNum = movedEntity.getOrderNum();
            movedEntity.setOrderNum(adjacentEntity.getOrderNum());
            adjacentEntity.setOrderNum(movedOrderNum);
            dao.save(movedEntity);
            dao.save(adjacentEntity);
            return "移动成功";
        }
        
        return succMsg;
    }
    
    public RemarkColVO getRemarkColByCompany(String companyId){
    	return remarkColService.getRemarkColByCompanyId(companyId);
    }
    
    /**
     * 获取所有职能列表
     */
    public List<OrgFunsVo> getAllOrgFuns(){
    	return orgFunsService.getAllOrgFuns();
    }
    
    /**
     * Builds a forest from flat nodes by innercode alone. Four-character codes are roots. Others
     * attach to the node whose code is theirs without the last segment, or to the nearest shorter
     * prefix that is present, and become roots when none is. Example: "0001" and "000100020003"
     * without "00010002" give one root with one child. With duplicate codes, the last node in the
     * list owns the map entry and receives the children. The result is the root list's toString
     * after sortChildren on each root.
     */
    public String getTree(List<? extends SuperTreeVO> dataList) {

		/**
		 * 根据innercode生成树结构
		 */
		HashMap innercodeMap = new HashMap();
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			SuperTreeVO root = (SuperTreeVO) it.next();
			innercodeMap.put(root.getInnercode(), root);
		}
		SuperTreeVO root = null;
		ArrayList rootList = new ArrayList();
		for (Iterator itRoot = dataList.iterator(); itRoot.hasNext();) {
			SuperTreeVO vo = (SuperTreeVO) itRoot.next();
			if (vo.getInnercode().length() == 4) {
				rootList.add(vo);
				continue;
			}
			// innerCode不连续时，挂到最近的已存在祖先节点下
			if (innercodeMap.get(vo.getInnercode().substring(0, vo.getInnercode().length() - 4)) == null) {
				String innerCode = vo.getInnercode().substring(0, vo.getInnercode().length() - 4);
				// 逐级向上查找父节点
				while (innerCode.length() != 0) {
					if (innercodeMap.get(innerCode) != null) {
						((SuperTreeVO) innercodeMap.get(innerCode)).addChild(vo);
						break;
					}
					innerCode = innerCode.substring(0, innerCode.length() - 4);
				}
				if (innerCode.length() == 0) {
					rootList.add(vo);
				}
			} else {
				((SuperTreeVO) innercodeMap.get(vo.getInnercode().substring(0, vo.getInnercode().length() - 4)))
						.addChild(vo);
			}
		}
		for (Iterator rootIterator = rootList.iterator(); rootIterator.hasNext();) {
			SuperTreeVO roottree = (SuperTreeVO) rootIterator.next();
			roottree.sortChildren();
		}
		return rootList.toString();

	}

    /** The org centre rows of the current tenant that the specification selects, as VOs. */
    private List<OrgCenterVO> findOrgs(Specification<OrgCenterEntity> spec) {
        List<OrgCenterVO> vos = new ArrayList<>();
        // findAll with a specification is unpaged, so every matching row is loaded and converted.
        for (OrgCenterEntity entity : dao.findAll(spec)) {
            OrgCenterVO vo = new OrgCenterVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /** Keeps the nodes whose innercode starts with innerCode (all of them when it is blank). */
    private static List<OrgCenterVO> underInnerCode(List<OrgCenterVO> list, String innerCode) {
        List<OrgCenterVO> result = new ArrayList<>();
        for (OrgCenterVO vo : list) {
            // A row without innercode passes only when innerCode is blank; prefix "0001" keeps
            // "0001" and "00010002" but not "0002".
            if (StringUtils.isBlank(innerCode) || (vo.getInnercode() != null && vo.getInnercode().startsWith(innerCode))) {
                result.add(vo);
            }
        }
        return result;
    }

    /** The number of ancestors of the node whose enabled state is enableStatus. */
    @Override
    public int countAllUnabledParent(String id, String enableStatus) {
        int count = 0;
        // Walks up pid by pid from the row with this id and counts ancestors whose enabled value,
        // as text, equals enableStatus; enabled 1 matches "1". The row itself is not counted, and
        // the walk stops at a blank pid or an id without a row. A null id gives 0.
        OrgCenterEntity node = id == null ? null : dao.findOne(id);
        while (node != null && StringUtils.isNotBlank(node.getPid())) {
            node = dao.findOne(node.getPid());
            if (node != null && String.valueOf(node.getEnabled()).equals(enableStatus)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public List<OrgCenterVO> queryAllChildrenByCompanyId(String companyId, String funCode, String innerCode) {
        // Resolves the function by code in the current tenant. An unknown code gives an empty
        // list; otherwise the company's children in that function are narrowed to the innerCode
        // prefix.
        OrgFunsEntity fun = orgFunsDao.getOrgFunsByCode(funCode, getCurrentTenantId());
        if (fun == null) {
            return new ArrayList<>();
        }
        return underInnerCode(queryAllChildrenByCompanyId(fun.getId(), companyId), innerCode);
    }

    @Override
    public List<OrgCenterVO> queryByFunIdAndCompanyId(String companyId, String identification, String innerCode) {
        // identification is passed as the function id and companyId as the company; the result of
        // at most one row is then narrowed by the innerCode prefix.
        return underInnerCode(queryByFunIdAndCompanyId(identification, companyId), innerCode);
    }

    /** The direct children, only those whose enabled state is in the list (all when it is empty). */
    @Override
    public List<OrgCenterVO> queryNextChildren(String funCode, String xpath, List<Integer> enabled) throws BusinessException {
        List<OrgCenterVO> result = new ArrayList<>();
        // funCode goes to the two-argument query as the function id and xpath as the parent id.
        // The enabled list [0] then keeps only rows with enabled 0.
        for (OrgCenterVO vo : queryNextChildren(funCode, xpath)) {
            if (enabled == null || enabled.isEmpty() || enabled.contains(vo.getEnabled())) {
                result.add(vo);
            }
        }
        return result;
    }

    @Override
    public void updateOrgCenter(String name, String companyId, String orgId, CompanyVO company) {
        // name is used as the function code, companyId as the parent company id and orgId as the
        // company id of the three-argument updateOrgCenter.
        updateOrgCenter(name, companyId, orgId);
    }

    /** The sub-companies and departments right under the organisation orgId. */
    @Override
    public List<ExtReferTreeData> queryOrgsAndDeptsTreeLazy(String tenantId, String zxTenantId, String orgId) {
        List<ExtReferTreeData> list = new ArrayList<>();
        // Each node companyService.queryCompanyAndDeptByPid returns for orgId is copied by
        // property name into an ExtReferTreeData, so only the properties it shares with
        // ReferTreeData are filled.
        for (ReferTreeData data : companyService.queryCompanyAndDeptByPid(orgId, false)) {
            ExtReferTreeData ext = new ExtReferTreeData();
            BeanUtils.copyProperties(data, ext);
            list.add(ext);
        }
        return list;
    }

    /** The codes of the tenant's organisations of the function orgFunCode. */
    @Override
    public List<String> listOrgCodeByCompanyId(final String tenantId, String orgFunCode) {
        // An unknown function code gives an empty list; codes are collected in the order findAll
        // returns them and are not deduplicated.
        OrgFunsEntity fun = orgFunsDao.getOrgFunsByCode(orgFunCode, tenantId);
        List<String> codes = new ArrayList<>();
        if (fun == null) {
            return codes;
        }
        final String funId = fun.getId();
        for (OrgCenterVO vo : findOrgs((root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
                cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("orgFunId"), funId)))) {
            codes.add(vo.getOrgCode());
        }
        return codes;
    }

    @Override
    public List<OrgCenterVO> getInnerCodeNull(final String tenantId) {
        // Rows with dr 0 and no innercode in the tenant; inserOrgCenter writes no innercode, so
        // the rows it inserts can appear here.
        return findOrgs((root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
                cb.equal(root.get("tenantId"), tenantId), cb.isNull(root.get("innercode"))));
    }

    /**
     * The parent id of the organisation with this code, in the version valid on the first day of the
     * given month (month "1".."12"); the unversioned row when none is.
     */
    @Override
    public String getParentAdminId(final String tenantId, final String orgCode, int year, String month) throws BusinessException {
        List<OrgCenterVO> orgs = findOrgs((root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
                cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("orgCode"), orgCode)));
        // The message carries the code that matched no row.
        if (orgs.isEmpty()) {
            throw new BusinessException("组织不存在：" + orgCode);
        }
        // clear resets the time fields, so the moment is midnight on the first day. Calendar
        // months start at 0, so month "3" gives index 2, which is March, and a blank month gives
        // January. A non-numeric month throws NumberFormatException.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, StringUtils.isBlank(month) ? 0 : Integer.parseInt(month.trim()) - 1, 1);
        for (OrgCenterVO vo : orgs) {
            // A version applies when its start is on or before that day and its end is missing or
            // on or after it; rows without a start date never match.
            if (vo.getVstartdate() != null && !vo.getVstartdate().after(day.getTime())
                    && (vo.getVenddate() == null || !vo.getVenddate().before(day.getTime()))) {
                return vo.getPid();
            }
        }
        // With no dated match, the first row the query returned is used, whatever its dates.
        return orgs.get(0).getPid();
    }
}
