package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("staffService")
public class StaffServiceImpl  implements StaffService{
    Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);

    @Autowired
    private DeptDao deptDao;

    @Autowired
    private StaffDao dao;

    @Autowired
    private StaffPartJobDao partJobDao;

    @Autowired
    private CompanyDao companyDao;

    @Autowired
    private UserRelationRoleService userRelationRoleService;

    @Autowired
    private IPositionService positionService;
    
    /**
     * Two fields of the same service type are injected. This one serves the JSON user lookups.
     * userStaffService serves the user lookup and delete used when a staff is deleted.
     */
    @Autowired
    IUserService userService;

    @Autowired
    private IUserService userStaffService;

    /**
     * 根据用户ID获取人员列表
     *
     * @param userId
     * @return
     */
    public List<StaffVO> getStaffByUserListId(String userId){
        List<StaffVO> staffList = new ArrayList<>();
        List<StaffEntity> entities=  dao.getStaffByUserListId(userId);
        for(StaffEntity entity:entities){
            StaffVO staffVO = new StaffVO();
            BeanUtils.copyProperties(entity, staffVO);
            // The position is looked up once per staff. A position id with no match leaves the
            // position name null.
            PositionVO position = positionService.getPositionById(staffVO.getPositionId());
            if(position!=null){
                staffVO.setPosition(position.getPositionName());
            }else{
                staffVO.setPosition(null);
            }
            staffList.add(staffVO);
        }
        return  staffList;
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getStaffByCompany(String)
     */
    @Override
    public List<StaffVO> getStaffByCompany(String companyId) {

        List<StaffEntity> entityList = dao.getStaffByCompany(companyId);
        List<StaffVO> staffList = new ArrayList<>();
        if(entityList.size()>0){
            for(StaffEntity staff: entityList){
                StaffVO staffVO = new StaffVO();
                BeanUtils.copyProperties(staff, staffVO);
                PositionVO position = positionService.getPositionById(staffVO.getPositionId());
                if(position!=null){
                    staffVO.setPosition(position.getPositionName());
                }else{
                    staffVO.setPosition(null);
                }
                // The department name is filled the same way and is null when the department is
                // not found.
                DeptEntity dept = deptDao.getDept(staffVO.getDeptId());
                if(dept!=null){
                    staffVO.setDept(dept.getDeptName());
                }else{
                    staffVO.setDept(null);
                }
                staffList.add(staffVO);
            }
        }
        return staffList;
    }

    /* 根据人员获取所在公司
     * (non-Javadoc)
     * @see StaffService#getCompanyByStaff(java.lang.String)
     */
    @Override
    public CompanyVO getCompanyByStaff(String id) {
        // Returns null when the staff has no matching company.
        CompanyEntity companyEntity = companyDao.getCompanyByStaff(id);
        if(companyEntity!=null){
            CompanyVO companyVO = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, companyVO);
            return companyVO;
        }else{
            return null;
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdByCompany(String)
     */
    @Override
    public List<String> getUserIdByCompany(String companyId) {
        // The tenant comes from the invocation context. A call made without one fails instead of
        // querying across tenants.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<String> userIds = dao.getUserIdByCompanyId(companyId, tenantId);
        return userIds;
    }

    @Override
    public List<StaffVO> getStaffByCompanys(String[] companyIds) {
        List<StaffEntity> list = dao.getStaffByCompanys(companyIds);
        List<StaffVO> staffList = Lists.newArrayList();
        // Only the entity fields are copied. Position and department names are not filled here.
        if(list.size()>0){
            for(StaffEntity entity :list){
                StaffVO staff = new StaffVO();
                BeanUtils.copyProperties(entity, staff);
                staffList.add(staff);
            }
        }
        return staffList;
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdsRelationStaffs()
     */

    public List<String> getUserIdsRelationStaffs() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<String> userIds = dao.getUserIdsRelationStaffs(tenantId);
        return userIds;
    }
    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdsByPositionIds(String[])
     */

    public List<String> getUserIdsByPositionIds(String[] positionIds) {
        // Null or empty input returns null, not an empty list.
        if (positionIds != null && positionIds.length > 0) {
            return dao.getUserIdsByPositionIds(Arrays.asList(positionIds));
        }
        return null;
    }

    public List<String> getUserIdsByPositionDictIds(String companyId, String[] positionDictIds) {
        if (positionDictIds != null && positionDictIds.length > 0) {
            // A blank companyId searches every company. Otherwise the search is limited to that
            // company.
            if (StringUtils.isBlank(companyId)) {
                return dao.getUserIdsFromStaffByPositionDictIds(Arrays.asList(positionDictIds));
            } else {
                return dao.getUserIdsFromStaffByPositionDictIds(companyId, Arrays.asList(positionDictIds));
            }
        }
        return null;
    }

    public List<String> getUserIdsByPositionDictIds(String[] companyId, String[] positionDictIds) {
        // Only the position ids are checked. companyId is passed to Arrays.asList as given.
        if (positionDictIds != null && positionDictIds.length > 0) {
            return dao.getUserIdsFromStaffByPositionDictIds(Arrays.asList(companyId), Arrays.asList(positionDictIds));
        }
        return null;
    }

    @Override
    public Integer countStaffsByPositionId(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        Integer staffNum =  dao.countStaffsByPositionId(id, tenantId);
        Integer partjobNum =  partJobDao.countStaffsByPositionId(id,tenantId);
        // The total counts staff holding the position as their main job plus part-job records for
        // it, both within the current tenant.
        return staffNum + partjobNum;
    }

    /* (non-Javadoc)
     * @see com.dorrolin.icop.orgcenter.staff.service.StaffService#deleteStaff(java.lang.String)
     */
    @Override
    @Transactional
    public Boolean deleteStaff(String id) throws Exception {
        // The id may name either a staff record or a part-job record. A staff id removes the
        // staff, all its part jobs, its linked user and all of that user's role bindings. A
        // part-job id removes only that part job and the role binding scoped to its company and
        // property. Every failure is rethrown as a RuntimeException, which makes @Transactional
        // roll back the whole deletion.
        boolean flag = true;
        StaffEntity staffEntity = dao.findOne(id);
        if(staffEntity == null){
            StaffPartJobEntity partStaff = partJobDao.findOne(id);
            if(null == partStaff){
                throw new RuntimeException("删除人员失败：人员或兼职人员信息获取失败；");
            }else{
                staffEntity = dao.findOne(partStaff.getStaffId());
                if(null == staffEntity){
                    throw new RuntimeException("删除人员失败：该人员为兼职人员，该人员信息错误；");
                }else{
                    // The delete and the role unbinding share one try, so a failure in either is
                    // reported as the part-job delete failing.
                    try {
                        partJobDao.delete(id);
                        // The role binding is removed only when both the staff's user id and the
                        // part job's company id are present. Otherwise only the part-job row is
                        // deleted.
                        if(StringUtils.isNotBlank(staffEntity.getUserId()) && StringUtils.isNotBlank(partStaff.getCompanyId())){
                            log.info("删除用户Id为["+staffEntity.getUserId()+"],组织Id为["+partStaff.getCompanyId()+"],任职属性为["+partStaff.getProperty()+"]对应的角色用户绑定关系。");
                            userRelationRoleService.delByProperties(staffEntity.getUserId(), partStaff.getCompanyId(), partStaff.getProperty());
                        }
                    } catch (Exception e) {
                        throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除该兼职人员失败；");
                    }
                }
            }
        }else{
            // Part-job rows pointing at this staff are removed before the staff row itself, so
            // none are left referring to a deleted staff.
            List<StaffPartJobEntity> partJobEntities = partJobDao.findAllByStaffId(id);
            List<String> partIds = new ArrayList<String>();
            if(partJobEntities != null){
                for(StaffPartJobEntity entity:partJobEntities){
                    partIds.add(entity.getId());
                }
            }
            if(partIds.size() > 0){
                try {
                    partJobDao.deletePartBatch(partIds);
                } catch (Exception e) {
                    throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除其关联兼职人员失败；");
                }
            }

            try {
                dao.delete(id);
            } catch (Exception e) {
                throw new RuntimeException("删除人员("+staffEntity.getName()+")失败；");
            }
            String userId = staffEntity.getUserId();
            if(StringUtils.isNotEmpty(userId)){
                UserBaseVO userVO = userStaffService.findUserById(userId);
                // This check runs after the staff and part-job rows are already deleted. Throwing
                // here rolls those deletes back, so a staff whose linked user cannot be found is
                // never deleted.
                if(null == userVO){
                    throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：其关联的用户为空错误；");
                }else{
                    try {
                        userStaffService.deleteUser(userId);
                    } catch (Exception e) {
                        throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除其关联的用户失败；");
                    }
                    log.info("删除用户Id为["+staffEntity.getUserId()+"对应的角色用户绑定关系。");
                    // Null company and property are passed here. The part-job branch instead
                    // scopes the call to one company and one property.
                    userRelationRoleService.delByProperties(staffEntity.getUserId(), null, null);
                }
            }
        }
        return flag;
    }

    /**
     * 人员异动
     *
     * @param companyId
     * @param deptId
     * @param jobTime
     * @param movePositionId
     * @param staffIds
     */
    @Transactional
    @Override
    public void moveStaff(String companyId, String deptId, String jobTime, String movePositionId, List<String> staffIds) {
        List<StaffVO> moveStaffs = new ArrayList<StaffVO>();
        Long maxOrder = getMaxPersonOrderByDeptId(deptId);
        int i = 1;
        for(String staffId:staffIds){
            StaffVO staff = findOne(staffId);
            staff.setCompanyId(companyId);
            staff.setDeptId(deptId);
            staff.setPositionId(movePositionId);
            // Moved staff go to the end of the target department in list order. If the max order
            // is 7 and three staff move, they get 8, 9 and 10.
            staff.setStaffOrder(maxOrder + i);
            moveStaffs.add(staff);
            i++;
        }
        for(StaffVO staff : moveStaffs){
            userRelationRoleService.editUserRelationRole(staff.getId(), companyId); // 异动时，修改原组织与角色的关联
            save(staff,null);
        }

        List<StaffPartJobVO> staffList = new ArrayList<StaffPartJobVO>();
        List<StaffPartJobVO> curStaffList = new ArrayList<StaffPartJobVO>();
        for(String staffId:staffIds){
            StaffPartJobVO staff = new StaffPartJobVO();
            staff.setStaffId(staffId);
            staff.setCompanyId(companyId);
            // A new log starts with property 0 and state 0. The log it replaces is set to state 1
            // and ends at the same jobTime the new one starts.
            staff.setProperty(0);
            staff.setCurState(0);
            staff.setDeptId(deptId);
            // jobTime must be in the format Timestamp.valueOf accepts, such as "2020-01-31
            // 08:00:00". Any other format throws IllegalArgumentException and rolls back the whole
            // move.
            staff.setJobStartTime(Timestamp.valueOf(jobTime));
            staff.setPositionId(movePositionId);
            staffList.add(staff);
            // The previous work log is read while the new logs are only collected, not yet saved.
            // Saving happens in the loops below, so this lookup can never return a log created by
            // this call.
            StaffPartJobVO prePartVo = getPreMoveWorkLog(staffId);
            if (prePartVo != null){
                prePartVo.setCurState(1);
                prePartVo.setJobEndTime(Timestamp.valueOf(jobTime));
                curStaffList.add(prePartVo);
            }
        }
        for(StaffPartJobVO staff : staffList){
            save(staff); 
        }
        for(StaffPartJobVO staff : curStaffList){
            save(staff);
        }
    }
    /**
     * 根据岗位权限id查询人员允许的的列表选项
     * 传入岗位权限id  项目id    岗位id 部门id 
     *@return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByPositionId(String positionId,String deptId,String positionIdPre,String deptIdPre) {
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffByPositionId(positionId,deptId);
        List<String> resultId = dao.getStaffAndJobPartByPositionIdGetStaffId(positionIdPre);
        List<String> resultPartJobId = dao.getStaffByPositionIdGetStaffId(positionId,deptId);
        dao.getStaffAndJobPartByPositionId(positionId);

        String[] unionArray = new String[0];
        // Staff are marked disabled only when both id lists are non-empty and the staff id is in
        // their intersection. If either list is empty, disableY is never set for any row.
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
            unionArray = idlist.toArray(new String[0]);
        
        }else{
           unionArray = new String[0];
        }

        // Each row holds, in order: staff id, user id, name, dept id, dept name, position id,
        // position name, property (an Integer) and company id.
        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                // A staff whose user lookup returns an empty "user" object is left out of the
                // result completely. A staff with no user id is kept without a user name.
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }
    /**
     * 部门下人员
     * @param deptId
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByDeptId(String deptId,String deptIdPre) {
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffEntityByDeptId(deptId);
        List<String> resultId = dao.getStaffIdNotPart(deptId);
        List<String> resultPartJobId = dao.getStaffByDeptIdGetStaffId(deptId);
        String[] unionArray = new String[0];
        // This uses the same disable rule as the position query, applied to the department's
        // staff.
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
             unionArray = idlist.toArray(new String[0]);

        }else{
            unionArray = new String[0];
        }

        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }

    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByCompanyId(String companyId) {
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffEntityByCompanyId(companyId);
        List<String> resultId = dao.getStaffIdNotPartByCompanyId(companyId);
        List<String> resultPartJobId = dao.getStaffByCompanyIdGetStaffId(companyId);
        String[] unionArray = new String[0];
        // This uses the same disable rule, applied to the whole company's staff.
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
            unionArray = idlist.toArray(new String[0]);

        }else{
            unionArray = new String[0];
        }

        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }

    /**
     * 求两个list的交集，重复的留下了
     * @param idNews
     * @param ids
     * @return
     */
    public static List<String> unionDate( List<String> idNews, List<String> ids){

        // The name says union, but this returns the intersection with nulls removed. When either
        // list is empty, the other list is returned unchanged, with duplicates and nulls. The
        // callers here only call it when both lists are non-empty.
        if(idNews.size() ==0) return ids;
        if(ids.size() ==0) return idNews;
        //先把得到的集合变成set，去掉相同元素
        Set<String> set1 = new HashSet<>();
        set1 = new HashSet<String>(idNews);
        Set<String> set2 = new HashSet<String>(ids);
        //取set交集，即去掉set1另外的元素
        set1.retainAll(set2);
        //交集结果，去掉null
        List<String> resultList = new ArrayList<>();
        // Result order follows HashSet iteration, not the order of either input.
        Iterator<String> iterator = set1.iterator();
        while(iterator.hasNext()){
            String next = iterator.next();
            if(null != next){
                resultList.add(next);
            }
        }
        return resultList;
    }

    /**
     * 按关键字过滤并分页
     * @param vos
     * @param param
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOsByParam(List<ProjectDeptAuthStaffVO> vos, String param, int pageNumber, int pageSize){
        List<ProjectDeptAuthStaffVO> paramResult = new ArrayList<>();
        // pageNumber is 1-based. Page 2 of size 10 asks for indexes 10 to 20. With 15 matches that
        // is clamped to 10 to 15, and page 5 gives an empty list. pageNumber below 1 gives a
        // negative start, which subList rejects.
        int startIndex = (pageNumber - 1) * pageSize;
        int endIndex = pageSize * pageNumber;

        // With no filter the caller's list itself is paged. The returned subList is then a view
        // backed by that list.
        if(StringUtils.isEmpty(param)) {//如果param是null 或者是"" 不需要过滤
            paramResult = vos;

        }else{
            for (ProjectDeptAuthStaffVO vo : vos) {
                // Matching is exact and case-sensitive on any of the user name, staff name,
                // department name or position name.
                if( param.equals(vo.getUserName()) ||
                        param.equals(vo.getName()) ||
                        param.equals(vo.getDeptName()) ||
                        param.equals(vo.getPositionName()) ){
                    paramResult.add(vo);
                }
            }
        }

        int paramResultSize = paramResult.size();
        endIndex = endIndex > paramResultSize? paramResultSize:endIndex;
        startIndex = startIndex > endIndex? endIndex:startIndex;
        return paramResult.subList(startIndex, endIndex);
    }

    /**
     * ProjectDeptStaffAuth  定义数据
     * @param positionId
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByPositionId(String positionId) {
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffAndJobPartByPositionId(positionId);
        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                // Unlike the other staff queries, no disable flag is computed here. Users with an
                // empty "user" object are still skipped.
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }
            list.add(vo);
        }
        return list;
    }

}
