package com.dorrolin.icop.orgcenter.staff.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.usercenter.common.UserSysEnums;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("staffService")
public class StaffServiceImpl implements StaffService {
    Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);
    @Autowired
    private DeptDao deptDao;
    @Autowired
    private StaffDao dao;
    @Autowired
    private CompanyDao companyDao;

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private UserRelationRoleService userRelationRoleService;

    @Autowired
    private IPositionDictionaryService positionDictionaryService;

    @Autowired
    private IPositionService positionService;

    @Autowired
    IUserService userService;

    @Autowired
    private IPartmemberMappingService partmemberMappingServiceImpl;

    /**
     * Each entity is copied into a new VO. No matches give an empty list.
     */
    public List<StaffVO> getStaffsByMobileForRegist(List<String> mobile) {
        List<StaffEntity> entities = dao.findStaffsByMobileForRegist(mobile);
        List<StaffVO> list = new ArrayList<>();
        StaffVO staff = null;
        for (StaffEntity entity : entities) {
            staff = new StaffVO();
            BeanUtils.copyProperties(entity, staff);
            list.add(staff);
        }
        return list;
    }

    /**
     * 流程中的保存人员信息
     * @param paramJson
     * @param tenantId
     * @param saveMsg
     * @return
     */
    public StaffVO saveStaffForRegist(JSONObject paramJson, String tenantId, JSONObject saveMsg) {
        StaffVO staff = JSON.toJavaObject(paramJson, StaffVO.class);
        // New vs. edit is decided here, from the incoming id, before anything is saved. Later
        // checks must use this flag, because the save below always assigns an id.
        boolean isNewStaff = (staff.getId() == null);
        boolean isPositionChanged = false;

        StaffEntity entity = new StaffEntity();
        BeanUtils.copyProperties(staff, entity);
        entity.setTenantId(tenantId);

        // The position and dictionary come from the incoming position. The dictionary is null when
        // there is no position or the position has no dictionary id. Later role removal for an
        // unchanged position uses it.
        PositionVO positionVO = staff.getPositionId() != null ? positionService.findOneById(staff.getPositionId()) : null;
        PositionDictionaryVO positionDictionaryVO = (positionVO != null && positionVO.getDictionaryId() != null) ? positionDictionaryService.queryPosition(positionVO.getDictionaryId()) : null;
        StaffVO preStaff = null;

        //针对没有用户状况
        if (staff.getIsUser() == 0) {
            staff.setUserId(null);
        }

        try {
            if (staff.getId() != null) {
                //根据id查询人员操作
                preStaff = findOne(staff.getId());
                // findOne must return a staff for an existing id. A null here fails on toString
                // and ends in the catch block, which for an edit only fills saveMsg.
                log.error("\u6839\u636e\u4eba\u5458id\u67e5\u8be2\u4eba\u5458\u64cd\u4f5c\uff1a[{}]", preStaff.toString());
                // A change counts only when a previous position existed and differs. Moving from
                // no position to one never sets isPositionChanged.
                if (preStaff.getPositionId() != null && !preStaff.getPositionId().equals(staff.getPositionId())) {
                    isPositionChanged = true;
                    if (preStaff.getUserId() != null) {
                        log.error("\u7528\u6237id\u4e0d\u4e3aNULL\u65f6\u6839\u636e\u5c97\u4f4did\u64cd\u4f5c\uff1a[{}]", preStaff.getUserId());
                        PositionVO prePositionVO = positionService.findOneById(preStaff.getPositionId());
                        log.error("\u7528\u6237id\u4e0d\u4e3aNULL\u65f6\u6839\u636e\u5b57\u5178id\u64cd\u4f5c\uff1a[{}]", prePositionVO.getDictionaryId());
                        // The old role is removed before the staff is saved. A failure here aborts
                        // the whole save while nothing is yet written for this staff.
                        if (prePositionVO.getDictionaryId() != null) {
                            PositionDictionaryVO prePositionDictionaryVO = positionDictionaryService.queryPosition(prePositionVO.getDictionaryId());
                            try {
                                log.error("\u6839\u636e\u4eba\u5458\u7684\u7528\u6237id\u548c\u5c97\u4f4did\u5220\u9664\uff1a[{}]", prePositionDictionaryVO.toString());
                                userRelationRoleService.delRoleUser(prePositionDictionaryVO.getId(), preStaff.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new Exception("\u6743\u9650\u4e2d\u5fc3\u670d\u52a1\u5f02\u5e38", e);
                            }
                        }
                    }
                }
            }

            // An edited staff keeps its stored order. A new staff always gets 9999, so it sorts
            // after ordered staff if the order is ascending.
            if (!isNewStaff) {
                Long personOrder = getPersonOrderById(staff.getId());
                entity.setStaffOrder(personOrder);
            }

            if (isNewStaff) {
                entity.setStaffOrder((long) 9999);
            }

            //保存人员
            entity = dao.save(entity);
            BeanUtils.copyProperties(entity, staff);

            List<UserBaseVO> userlist = userService.findByCode(staff.getCode());
            // This is computed before any of the linking below changes userId. It is true only
            // when there is no user id, isUser is 1 and no user already has this code.
            Boolean isNeedNewUser = StringUtils.isBlank(staff.getUserId()) && staff.getIsUser() == 1 && CollectionUtils.isEmpty(userlist);
            PartmemberMappingVO peByIdentifyCard = partmemberMappingServiceImpl.findOneByIdentifyCard(staff.getCredentialCode());
            if (StringUtils.isNotBlank(staff.getUserId())) {
                PartmemberMappingVO peByUid = partmemberMappingServiceImpl.findByUserId(staff.getUserId(), UserSysEnums.USERSYS_TYPE_DJ.getCode());
                // This rejects two cases: the card has no party member mapping but the user has
                // one, or the card's mapping points to a different user. The staff row is already
                // saved here. For a new staff the catch block deletes it again.
                if (null == peByIdentifyCard && null != peByUid || null != peByIdentifyCard && !StringUtils.equals(peByIdentifyCard.getUserId(), staff.getUserId())) {
                    //人员关联用户与身份证对应党员的关联用户不一致时
                    log.info("\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u5173\u8054\u7528\u6237\u4e0e\u4eba\u5458\u8eab\u4efd\u8bc1\u5bf9\u5e94\u515a\u5458\u5173\u8054\u7528\u6237\u4e0d\u4e00\u81f4\u3002");
                    saveMsg.put("msg", "\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u8eab\u4efd\u8bc1\u4e0e\u5173\u8054\u7528\u6237\u5bf9\u5e94\u515a\u5458\u8eab\u4efd\u8bc1\u4e0d\u4e00\u81f4\u3002\u3002");
                    throw new Exception("\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u8eab\u4efd\u8bc1\u4e0e\u5173\u8054\u7528\u6237\u5bf9\u5e94\u515a\u5458\u8eab\u4efd\u8bc1\u4e0d\u4e00\u81f4\u3002");
                }
            }

            //进行校验,是否已关联党员
            if (isNewStaff) {
                UserBaseVO uservo = null;
                //新人员已被添加到党员
                if (null != peByIdentifyCard) {
                    uservo = userService.findUserById(peByIdentifyCard.getUserId());
                    if (staff.getIsUser() == 1 && uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                        entity.setUserId(uservo.getUserId());
                        entity = dao.save(entity);
                        entity.setIsUser(1);
                        BeanUtils.copyProperties(entity, staff);
                        //保存新人员
                        peByIdentifyCard.setStaffId(entity.getId());
                        partmemberMappingServiceImpl.save(peByIdentifyCard);

                    }
                }
                //新增人员，新增用户
                if ((staff.getUserId() == null) && (staff.getIsUser() == 1)) {

                    // An existing user with the same code stops creation. The exception ends in
                    // the catch block, which removes the freshly saved staff.
                    if (!userlist.isEmpty()) {
                        throw new Exception("\u4eba\u5458\u751f\u6210\u7528\u6237\u9519\u8bef\uff0c\u7528\u6237\u7f16\u7801\u5df2\u5b58\u5728");
                    } else {
                        HashMap<String, String> m = new HashMap<>();
                        uservo = new UserBaseVO();
                        Map<String, String> map = new HashMap<>();
                        map.put("addUserResult", "");
                        try {
                            uservo = createNewUser(staff, uservo, map);
                        } catch (Exception e) {
                            throw new Exception("\u7528\u6237\u4e2d\u5fc3\u51fa\u9519", e);
                        }
                        // A null user id means the user was not created. Any reason from
                        // addUserResult goes to saveMsg, the new staff row is removed, and staff
                        // is returned without an exception.
                        if (uservo.getUserId() == null) {
                            if (StringUtils.isNotBlank(map.get("addUserResult"))) {
                                saveMsg.put("msg", map.get("addUserResult"));
                            }
                            //如果创建用户失败，删除已经保存在数据库的新员工
                            if (entity.getId() != null) {
                                deleteOne(entity.getId());
                            }

                            return staff;
                        }
                        String addUserId = uservo.getUserId();
                        entity.setUserId(addUserId);
                        entity = dao.save(entity);
                        BeanUtils.copyProperties(entity, staff);
                    }
                } else if (StringUtils.isNotBlank(staff.getUserId()) && staff.getIsUser() == 1) {
                    // When the card maps to a party member, that member's user wins over the
                    // staff's own userId. The check above has already made both equal when both
                    // exist.
                    uservo = userService.findUserById(peByIdentifyCard != null ? peByIdentifyCard.getUserId() : staff.getUserId());
                }

                // The new staff's phone is taken from the user's mobile here. The edit path below
                // uses the staff's own mobile instead.
                if (uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                    entity.setUserCode(uservo.getUserCode());
                    entity.setUserName(uservo.getUserName());
                    entity.setUserEmail(uservo.getUserEmail());
                    entity.setUserPhone(uservo.getUserMobile());
                    entity = dao.save(entity);
                    /* 保存用户对象 */
                    if ("0".equals(uservo.getIsBeingBinds()) && StringUtils.isBlank(uservo.getSupplierId())) {
                        uservo.setIsBeingBinds("1");
                        userService.saveUser(uservo);
                    }

                }
                return staff;
            }

            //编辑人员...
            UserBaseVO uservo = null;
            //需要新建用户
            if (isNeedNewUser) {
                uservo = new UserBaseVO();
                //新人员已被添加到党员
                if (null != peByIdentifyCard) {
                    uservo.setUserId(peByIdentifyCard.getUserId());
                } else {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("addUserResult", "");
                        uservo = createNewUser(staff, uservo, map);
                        // A non-blank addUserResult counts as a failed creation. The staff stays
                        // saved, but without a user, and the method returns early.
                        if (StringUtils.isNotBlank(map.get("addUserResult"))) {
                            saveMsg.put("msg", map.get("addUserResult"));
                            return staff;
                        }
                    } catch (Exception e) {
                        throw new Exception("\u670d\u52a1\u5f02\u5e38\uff0c\u751f\u6210\u7528\u6237\u51fa\u9519\u3002", e);
                    }
                }
                // Only the VO is updated here. The entity receives the user id in the save below.
                staff.setUserId(uservo.getUserId());
                //若isUser为0则不关联用户
            } else if (staff.getIsUser() == 1 && StringUtils.isNotBlank(staff.getUserId())) {
                uservo = userService.findUserById(peByIdentifyCard != null ? peByIdentifyCard.getUserId() : staff.getUserId());
            }



            if (uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                entity.setUserCode(uservo.getUserCode());
                entity.setUserName(uservo.getUserName());
                entity.setUserEmail(uservo.getUserEmail());
                entity.setUserPhone(staff.getMobile());
                entity.setUserId(uservo.getUserId());
                entity = dao.save(entity);
                /* 保存用户对象 */
                if ("0".equals(uservo.getIsBeingBinds()) && StringUtils.isBlank(uservo.getSupplierId())) {
                    uservo.setIsBeingBinds("1");
                    userService.saveUser(uservo);
                }
            }

            // preStaff is always set on this path, because an edit always has an id. When the user
            // changes, the old user is unbound and the role of the current position is taken from
            // it. If the position also changed, that role was already removed from the old
            // position above.
            if (isUserChange(staff, preStaff)) {
                if (preStaff.getUserId() != null) {
                    UserBaseVO oldUservo = userService.findUserById(preStaff.getUserId());
                    if (oldUservo != null && StringUtils.isNotBlank(oldUservo.getUserId())) {
                        oldUservo.setIsBeingBinds("0");
                        userService.saveUser(oldUservo);
                    }

                    if (positionDictionaryVO != null && !isPositionChanged) {
                        try {
                            log.error("\u7f16\u8f91\u72b6\u6001\u4fdd\u5b58\u4eba\u5458\uff1a[{}]", positionDictionaryVO.toString());
                            userRelationRoleService.delRoleUser(positionDictionaryVO.getId(), preStaff.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new Exception("\u6743\u9650\u4e2d\u5fc3\u670d\u52a1\u5f02\u5e38", e);
                        }
                    }
                }
            } else if ((null != positionDictionaryVO) && isPositionChanged) {
                log.error("isPositionChanged\u5c97\u4f4d\u53d1\u751f\u53d8\u5316\uff1a[{}]", positionDictionaryVO.toString());
            }

            //保存党员与人员的关联
            if ((null != peByIdentifyCard) && (StringUtils.isBlank(peByIdentifyCard.getStaffId()) || !StringUtils.equals(peByIdentifyCard.getStaffId(), staff.getId()))) {
                peByIdentifyCard.setStaffId(staff.getId());
                partmemberMappingServiceImpl.save(peByIdentifyCard);
            }

            return staff;
        } catch (Exception e) {
            System.out.println("person save exception:");
            e.printStackTrace();
            if (e.getMessage() != null) {
                if (e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) {
                    saveMsg.put("msg", e.getMessage());
                } else {
                    saveMsg.put("msg", "\u5185\u90e8\u9519\u8bef");
                }
            }
            // Rollback runs only for a new staff that was saved. The user id held by the entity is
            // deleted first, then the staff row. Edits are not undone: role removals and earlier
            // saves stay.
            if (entity.getId() != null && isNewStaff) {
                try {
                    if (entity.getUserId() != null) {
                        UserCenter.delUser(entity.getUserId());
                    }
                    deleteOne(entity.getId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    saveMsg.put("msg", "\u65b0\u5efa\u4eba\u5458\u5931\u8d25\uff0c\u4ea7\u751f\u5783\u573e\u6570\u636e");
                }
            }
        }
        return staff;
    }

    /**
     * The tenant comes from the invocation context. A missing tenant throws instead of returning a
     * count.
     */
    public Integer getNoActiveCount(String orgInnercode) {
        // 获取租户id

        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int noActiveCount = dao.getNoActiveStaffCount(orgInnercode, tenantId);
        return noActiveCount;
    }

    public Integer getNoDeptStaffCount(String orgInnercode) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int noActiveCount = dao.getNoDeptStaffCount(orgInnercode, tenantId);
        return noActiveCount;
    }

    public List<StaffVO> findNoActiveStaffPage(String orgInnercode, int pageNo, int pageSize) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffEntity> se = new ArrayList<StaffEntity>();
        se = dao.findNoActiveStaffPage(orgInnercode, tenantId, pageNo, pageSize);
        List<StaffVO> vos = new ArrayList<StaffVO>();
        for (StaffEntity e : se) {
            StaffVO vo = new StaffVO();
            BeanUtils.copyProperties(e, vo);
            vo.setCompanyId(e.getCompanyId());
            vo.setDeptId(e.getDeptId());
            //所属部门
            if (StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());
                if (deptE != null) {
                    vo.setDept(deptE.getDeptName());
                }
            }
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                vo.setCompany(ce.getCompanyName());
            }
            vo.setUserId(e.getUserId());
            vos.add(vo);
        }

        return vos;
    }

    public List<StaffVO> findNoDeptStaffPage(String orgInnercode, int pageNo, int pageSize) {
        List<StaffVO> vos = new ArrayList<StaffVO>();
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffEntity> se = new ArrayList<StaffEntity>();
        se = dao.getNoDeptStaffPage(orgInnercode, tenantId, pageNo, pageSize);
        for (StaffEntity e : se) {
            StaffVO vo = new StaffVO();
            BeanUtils.copyProperties(e, vo);

            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                vo.setCompany(ce.getCompanyName());
            }
            vo.setUserId(e.getUserId());

            vos.add(vo);
        }

        return vos;
    }

    public Integer getStaffCountByDept(String deptId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int ncount = dao.getStaffCountByDeptId(deptId, tenantId);
        return ncount;
    }

    public List<StaffVO> findStaffUserByDept(String deptId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffVO> staffVOS = getStaffByDeptId(deptId);
        // Each staff costs one department and one company lookup, so large departments mean many
        // queries.
        for (StaffVO e : staffVOS) {

            if (StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());
                if (deptE != null) {
                    e.setDept(deptE.getDeptName());
                }
            }
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                e.setCompany(ce.getCompanyName());
            }
        }
        return staffVOS;
    }

    /**
     * 组织团队  查询
     *
     * @param companyId
     * @param searchKey
     * @param pageNumber
     * @param pageSize
     * @param type
     * @return
     */
    public List<StaffVO> searchStaffPageForTeammgr(String companyId, String searchKey, int pageNumber, int pageSize, String type) {
        List<StaffVO> rows = new ArrayList<StaffVO>();
        try {
            // 获取租户id
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new BusinessException("tenantId is null!");
            }
            // A blank companyId falls back to the tenant's root company.
            if (StringUtils.isBlank(companyId)) {
                CompanyVO rootCompany = companyService.queryRootCompanyByTenantId(tenantId);
                companyId = rootCompany.getId();
            }
            List<StaffEntity> se = new ArrayList<StaffEntity>();
            // pageNumber is 1-based and is turned into a row offset, e.g. page 3 with size 20
            // gives offset 40. A page of 0 or less gives 0.
            int pageNo = (pageNumber - 1) < 0 ? 0 : (pageNumber - 1) * pageSize;
            // Type "0" selects staff without a department, so the department fields are not filled
            // for it below. Type "1" selects inactive staff, and any other value selects all
            // staff.
            if ("0".equals(type)) {
                se = dao.searchStaffPageForNoDept(searchKey, companyId, tenantId, pageNo, pageSize);
            } else if ("1".equals(type)) {
                se = dao.searchStaffPageForNoActive(searchKey, companyId, tenantId, pageNo, pageSize);
            } else {
                se = dao.searchStaffPageForAll(searchKey, companyId, tenantId, pageNo, pageSize);
            }

            for (StaffEntity e : se) {
                StaffVO vo = new StaffVO();
                BeanUtils.copyProperties(e, vo);
                vo.setCompanyId(e.getCompanyId());
                //所属公司
                CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
                if (ce != null) {
                    vo.setCompany(ce.getCompanyName());
                }
                vo.setUserId(e.getUserId());

                if (!"0".equals(type)) {
                    vo.setDeptId(e.getDeptId());
                    //所属部门
                    if (StringUtils.isNotBlank(e.getDeptId())) {
                        DeptEntity deptE = deptDao.getDept(e.getDeptId());
                        if (deptE != null) {
                            vo.setDept(deptE.getDeptName());
                        }
                    }
                }
                rows.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    @Override
    public int getCodeCountByStaffId(String code, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int codeCount = dao.getCodeCountByStaffId(code, tenantId, staffId);
        return codeCount;
    }

    @Override
    public int getMobileCountByStaffId(String mobile, String staffId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int mobileCount = dao.getMobileCountByStaffId(mobile, tenantId, staffId);
        return mobileCount;
    }

    @Override
    public int getCredentialCodeCountByStaffId(String credentialCode, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int credentialCodeCount = dao.getCredentialCodeCountByStaffId(credentialCode, tenantId, staffId);
        return credentialCodeCount;
    }

    @Override
    public int getEmailCountByStaffId(String email, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int emailCount = dao.getEmailCountByStaffId(email, tenantId, staffId);
        return emailCount;
    }

}
