package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffParam;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUserVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("staffService")
public class StaffServiceImpl implements StaffService {

	@Autowired
	private DeptDao deptDao;
	@Autowired
    private StaffDao dao;
    @Autowired
    private StaffPartJobDao partJobDao;
    @Autowired
    private CompanyDao companyDao;
    @Autowired
    IUserService userService;
    @Autowired
    private  StaffUnionDao staffUnionDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;

	/**
	 * Column order of each row must match the DAO query: id, userId, name, deptId, deptName,
	 * positionId, positionName, property (an Integer), companyId. The user service is called once
	 * per row that has a userId.
	 */
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByDeptId(String deptId){
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();

        List<Object[]> result = dao.getStaffAndJobPartByDeptId(deptId);

        for(Object[] rs : result){
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String)rs[0]);
            vo.setUserId((String)rs[1]);
            vo.setName((String)rs[2]);
            vo.setDeptId((String)rs[3]);
            vo.setDeptName((String)rs[4]);
            vo.setPositionId((String)rs[5]);
            vo.setPositionName((String)rs[6]);
            vo.setProperty((Integer)rs[7]);
            vo.setCompanyId((String)rs[8]);
            // Rows without a userId are kept with no userName. Rows whose user lookup returns an
            // empty "user" object are dropped from the result.
            if(vo.getUserId()!=null) {
                String jsonStr =  userService.findById(vo.getUserId());
                JSONObject jsonObject=JSONObject.parseObject(jsonStr);
                JSONObject jsonArrayList = jsonObject.getJSONObject("user");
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
	 * Same row layout and user lookup rules as getStaffAndJobPartByDeptId, filtered by company
	 * instead of department.
	 */
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByCompanyId(String companyId){
	    List<ProjectDeptAuthStaffVO> list = new ArrayList<>();

        List<Object[]> result = dao.getStaffAndJobPartByCompanyId(companyId);

        for(Object[] rs : result){
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String)rs[0]);
            vo.setUserId((String)rs[1]);
            vo.setName((String)rs[2]);
            vo.setDeptId((String)rs[3]);
            vo.setDeptName((String)rs[4]);
            vo.setPositionId((String)rs[5]);
            vo.setPositionName((String)rs[6]);
            vo.setProperty((Integer)rs[7]);
            vo.setCompanyId((String)rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr =  userService.findById(vo.getUserId());
                JSONObject jsonObject=JSONObject.parseObject(jsonStr);
                JSONObject jsonArrayList = jsonObject.getJSONObject("user");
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
	 * 删除员工兼职的工作单元、部门、岗位及主属类型的某一个
	 * @param staffId 员工id
	 * @param companyId 工作单元id
	 * @param deptId 部门id
	 * @param positionId 岗位id
	 * @param property 主属类型
	 */
	@Override
	public void deletPersonPartJobOne(String staffId, String companyId, String deptId, String positionId,int property) {
		// This is a soft delete: the row is kept and only dr is set to 1. A row matching all five
		// keys must exist.
		StaffPartJobEntity entity=partJobDao.findOneByIds(staffId, companyId, deptId, positionId, property);
		entity.setDr(1);
		partJobDao.save(entity);
		
	}

	/**
	 * 转调到上一个岗位
	 * @param staffId 员工id
	 * @param companyId 工作单元id
	 * @param deptId 部门id
	 * @param positionId 岗位id
	 * @param property 主属类型
	 * @param jobTime 结束时间对上一个岗位时间的格式
	 */
	@Override
	public void movePersonToPrePosition(String staffId, String companyId, String deptId, String positionId,
			int property,String jobTime) {
		
		// The current entry's start time is the reference point for finding the entry that came
		// before it.
		StaffPartJobEntity entity=partJobDao.findOneByIds(staffId, companyId, deptId, positionId, property);//当前岗位
		Timestamp jobStartTime=entity.getJobStartTime();//当前岗位开始时间
		
		StaffPartJobEntity entityPre =  partJobDao.findPrePosition(staffId, jobStartTime);//上一个岗位
		
		// The staff row is pointed back to the previous entry's company, department and position.
		StaffEntity staffEntity = dao.findOne(staffId);
		//修改staff表
		staffEntity.setCompanyId(entityPre.getCompanyId());
		staffEntity.setDeptId(entityPre.getDeptId());
		staffEntity.setPositionId(entityPre.getPositionId());
		dao.save(staffEntity);

		//修改staff_partjob表
		entity.setCurState(1);
		// jobTime must be in the Timestamp.valueOf form "yyyy-mm-dd hh:mm:ss[.fffffffff]", or an
		// IllegalArgumentException is thrown.
		entity.setJobEndTime(Timestamp.valueOf(jobTime));
		entityPre.setCurState(0);
		entityPre.setJobStartTime(Timestamp.valueOf(jobTime));
		entityPre.setJobEndTime(null);
		partJobDao.save(entity);
		partJobDao.save(entityPre);
	}
	
	/**
	 * 判断用户是否修改
	 * @param vo1
	 * @param vo2
	 * @return
	 */
	private boolean isUserChange(StaffVO vo1,StaffVO vo2){
		// Null-safe comparison: true when exactly one userId is null or both are set and differ,
		// false when both are null or equal.
		if(vo1.getUserId()==null && vo2.getUserId()==null)
			return false;
		if(vo1.getUserId()!=null && vo2.getUserId()==null){
			return true;
		}
		if(vo1.getUserId()==null && vo2.getUserId()!=null)
			return true;
		if(vo1.getUserId().equals(vo2.getUserId()))
			return false;
		return true;
	}

	@Override
	public List<StaffVO> getStaffByCompanyIdAndName(String companyId, String name) {
		List<StaffEntity> list = dao.getStaffByCompanyIdAndName(companyId,name);
		List<StaffVO> staffList = new ArrayList<StaffVO>();
		if(list.size()>0){
			for( StaffEntity entity: list) {
				StaffVO staff = new StaffVO();
				BeanUtils.copyProperties(entity,staff);
				staffList.add(staff);
			}
		}
		return staffList;
	}
	
	@Override
	public List<StaffVO> getParentStaffsBystaffId(String staffId) {
		// Walks the department chain and collects each group manager other than the staff member.
		// Departments with no manager are skipped, and one person may appear more than once if
		// they head several departments in the chain.
		DeptEntity deptEntity = deptDao.getDeptByStaffId(staffId);
		List<DeptEntity> deptList = deptDao.queryAllParentEntity(deptEntity.getCompanyId(), deptEntity.getId());
		Iterator<DeptEntity> iterator = deptList.iterator();
		List<StaffVO> vos = new ArrayList<StaffVO>();
		while(iterator.hasNext()){
			DeptEntity deptentity = iterator.next();
			//判断是父部门或祖父部门 且非同一人
			if(deptentity.getDeptgroupmanId()!=null && !deptentity.getDeptgroupmanId().equals(staffId)){
				StaffVO vo = new StaffVO();
				StaffEntity staffEntity = dao.findById(deptentity.getDeptgroupmanId());
				BeanUtils.copyProperties(staffEntity,vo);			
				vos.add(vo);
			}
		}
		return vos;
	}

	public List<StaffVO> getNoPartStaff(String partCompanyId, String deptId,String param,String curCompanyId,  int pageNumber, int pageSize){
	    //条件
	    String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId==null){
            throw new RuntimeException("TenantId is null");
        }
        // The order of these values must follow the placeholders in the SQL below: partjob
        // company, partjob department, the company whose innercode prefix is matched, tenant, then
        // the excluded department. The search text (twice) and the paging values are added after
        // them.
        List<Object> queryParams = new ArrayList<>();
	    queryParams.add(partCompanyId);
	    queryParams.add(deptId);
	    queryParams.add(curCompanyId);
	    queryParams.add(tenantId);
        queryParams.add(deptId);

	    //SQL
	    StringBuilder sql = new StringBuilder();
	    sql.append(" SELECT ")
            .append(" \taaa.id, ")
            .append(" \taaa.code, ")
            .append(" \taaa.name ")
            .append(" FROM ")
            .append(" \t( ")
            .append(" \t\tSELECT DISTINCT ")
            .append(" \t\t\tbsp.staff_id ")
            .append(" \t\tFROM ")
            .append(" \t\t\tbd_staff_partjob bsp ")
            .append(" \t\tWHERE bsp.company_id=? and  bsp.dept_id = ? AND bsp.dr = 0  ")
            .append(" \t\tAND bsp.cur_state = 0 \t) t RIGHT join ( ")
            .append(" \tSELECT ")
            .append(" \t\tbs.id, ")
            .append(" \t\tbs.`code`, ")
            .append(" \t\tbs.`name` ")
            .append(" \tFROM ")
            .append(" \t\tbd_staff bs ")
            .append(" \tINNER JOIN bd_company bc ON bs.companyid = bc.id ")
            .append(" \tWHERE ") //当前部门所在公司及其下级公司
            .append(" \t\tbc.innercode LIKE concat( ").append(" \t\t\t( ").append(" \t\t\t\tSELECT ")
            .append(" \t\t\t\t\tinnercode ").append(" \t\t\t\tFROM ").append(" \t\t\t\t\tbd_company ")
            .append(" \t\t\t\tWHERE ").append(" \t\t\t\t\tid = ? ").append(" \t\t\t), ")
            .append(" \t\t\t'%' ").append(" \t\t) ")
			.append(" \tand bc.tenant_id=?")
			.append(" \tAND bs.dr = 0 ")
            .append(" \tAND bs.deptId <> ? ")
            .append(" ) aaa ON aaa.id = t.staff_id ")
            .append(" AND ifnull(aaa.id, 1) != 1 ").append(" AND ifnull(t.staff_id, 1) = 1 ");
	    if(StringUtils.isNotBlank(param)){
            // The search text is bound twice, once for the code match and once for the name match.
            sql.append(" WHERE ").append(" \t( ").append(" \t\taaa.`code` LIKE CONCAT('%', ?, '%') ")
                .append(" \t\tOR aaa.`name` LIKE concat('%', ?, '%') ").append(" \t) ");
	        queryParams.add(param);
	        queryParams.add(param);
        }
	    sql.append(" LIMIT ?,? ");
		// pageNumber is zero-based. Negative pages become 0 and a non-positive size becomes 10.
		// For example, page 2 with size 10 gives LIMIT 20,10, which is rows 21 to 30.
		if(pageNumber<0) {
            pageNumber = 0;
        }
	    if(pageSize<=0) {
            pageSize = 10;
        }
	    queryParams.add(pageNumber*pageSize);
	    queryParams.add(pageSize);

        return jdbcTemplate.query(sql.toString(), new RowMapper<StaffVO>(){

	        @Override
            public StaffVO mapRow(ResultSet resultSet, int i) throws SQLException {
                StaffVO staffVO = new StaffVO();
                staffVO.setId(resultSet.getString("id"));
                staffVO.setCode(resultSet.getString("code"));
                staffVO.setName(resultSet.getString("name"));
                return staffVO;
            }
        }, queryParams.toArray());
    }

	@Override
	public List<StaffVO> getStaffByName(String name) {
	    //条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

		List<StaffEntity> list = dao.getStaffByName(name, tenantId);
		List<StaffVO> staffList = new ArrayList<StaffVO>();
		if(list.size() > 0){
			for(StaffEntity entity : list){
				StaffVO staff = new StaffVO();
				BeanUtils.copyProperties(entity, staff);
				staffList.add(staff);
			}
		}
		return staffList;
	}

	@Override
	public StaffPartJobVO getStaffPartById(String partId) {
		// Returns null both for a null id and for an id with no row.
		if(partId==null){
			return null;
		}
		StaffPartJobEntity entity=partJobDao.findOne(partId);
		if(entity!=null){

			StaffPartJobVO vo=new StaffPartJobVO();
			BeanUtils.copyProperties(entity,vo );
			return vo;
		}
		return null;
	}

	public List<StaffUserVO> findStaffUserByParam(String param, String companyId, int pageNo, int pageSize,
			List<String> userIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

        List<StaffEntity> se = new ArrayList<StaffEntity>();
		// A blank param selects the DAO overload without a text filter.
		if(StringUtils.isBlank(param)){
            se = dao.findStaffPageByParam(pageNo,pageSize,userIds,tenantId);
        }else{
            se = dao.findStaffPageByParam(pageNo,pageSize,param,userIds,tenantId);
        }

		List<StaffUserVO> vos = new ArrayList<StaffUserVO>();
		// Each staff row can trigger up to two extra lookups: its department when deptId is not
		// blank, and its company.
		for(StaffEntity e:se) {
			StaffUserVO vo = new StaffUserVO();
			vo.setCompanyId(e.getCompanyId());
			vo.setDeptId(e.getDeptId());
			if(StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());

                if(deptE!=null) {
                    vo.setDeptName(deptE.getDeptName());
                }
            }
			vo.setStaffName(e.getName());
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if(ce!=null) {
                vo.setCompanyName(ce.getCompanyName());
            }
			vo.setUserCode(e.getUserCode());
			vo.setUserEmail(e.getUserEmail());
			vo.setUserName(e.getUserName());
			vo.setUserPhone(e.getUserPhone());
			vo.setUserId(e.getUserId());
			vos.add(vo);
		}
		return vos;
	}

	public int findStaffUserCountByParam(String param, String companyId, List<String> userIds) {
		int count = 0;
		if(StringUtils.isBlank(param)){
            count = dao.findStaffCountByParam(userIds);
        }else{
            count = dao.findStaffCountByParam(param,userIds);
        }
		return count;
	}

	@Transactional
	public String pushGyyStaffData(List<StaffParam> staffParams) {
		String result = null;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		try{
			if(staffParams!=null && staffParams.size()>0){
				for(StaffParam staffParam:staffParams){
					//新增用户及员工
					UserBaseVO userBaseVo = userService.findByLoginName(staffParam.getUserCode());
					if(userBaseVo!=null){
						String userId = userBaseVo.getUserId();
						if(userId==null){
							UserBaseVO userSaveBean = new UserBaseVO();
							userSaveBean.setTenantId(tenantId);
							userSaveBean.setSystemId("icop");
							userSaveBean.setUserCode(staffParam.getUserCode());
							// The login code is also used as the display name.
							userSaveBean.setUserName(staffParam.getUserCode());
							userSaveBean.setUserMobile(staffParam.getPhone());
							userSaveBean.setUserEmail(staffParam.getEmail());
							userSaveBean.setUserType(3);
							userSaveBean.setUserStates(1);
							//单位
							CompanyEntity unitBeans = companyDao.findCompanyByCode(staffParam.getUnitName(),tenantId);
							if(unitBeans!=null){
								userSaveBean.setCompanyId(unitBeans.getId());
							}
							//部门非必填
							CompanyEntity deptBeans = companyDao.findCompanyByCode(staffParam.getDepartment(),tenantId);
							if(deptBeans!=null){
								userSaveBean.setDepartmentId(deptBeans.getId());
							}else{
								DeptEntity deptEntity = deptDao.findDeptByCode(staffParam.getDepartment(),tenantId);
								if(deptEntity!=null){
									userSaveBean.setDepartmentId(deptEntity.getId());
								}
							}

							UserBaseVO resultBean = userService.saveUser(userSaveBean);
							if(resultBean!=null){
								String addUserId = resultBean.getUserId();

								StaffEntity staffEntity = new StaffEntity();
								staffEntity.setCode(staffParam.getCode());
								staffEntity.setName(staffParam.getName());
								// Only the exact string "男" maps to 0. Any other value, including
								// null, maps to 1.
								if("男".equals(staffParam.getSex())){
									staffEntity.setSex(0);
								}else {
									staffEntity.setSex(1);
								}
								if(unitBeans!=null){
									staffEntity.setCompanyId(unitBeans.getId());
								}
								// A company record found under the department code, if it has a
								// parent, is recreated as a department under that parent and the
								// company record is deleted. A company with no parent leaves the
								// staff without a department.
								if(deptBeans!=null){
									CompanyEntity deptBean=deptBeans;
									if(StringUtils.isNotEmpty(deptBean.getPid())){
										DeptEntity deptEntity = new DeptEntity();
										deptEntity.setCompanyId(deptBean.getPid());
										deptEntity.setDeptCode(deptBean.getCompanyCode());
										deptEntity.setDeptName(deptBean.getCompanyName());
										deptEntity.setDeptShName(deptBean.getCompanyShName());
										deptEntity.setDeptType(0);
										deptEntity.setInnerCode("0001");
										deptEntity.setEnabled(0);
										deptEntity.setDr(0);
										deptEntity = deptDao.save(deptEntity);

										companyDao.delete(deptBean);

										staffEntity.setDeptId(deptEntity.getId());
									}
								}else{
									DeptEntity deptEntity = deptDao.findDeptByCode(staffParam.getDepartment(),tenantId);
									if(deptEntity!=null){
										staffEntity.setDeptId(deptEntity.getId());
									}
								}
								staffEntity.setMobile(staffParam.getPhone());
								staffEntity.setIsUser(1);
								staffEntity.setUserId(addUserId);
								dao.save(staffEntity);
							}else{
								result = "failure";
							}
						}
					}
				}
			}
			result = "success";
		}catch (Exception e){
			e.printStackTrace();
			result = "failure";
		}
		return result;
	}

	/**
	 * Only non-deleted, current (cur_state 0) position entries of the user are read, ordered by
	 * property.
	 */
	private Map<String, String> queryPositionIdMap(String userId) {
		StringBuffer sqlBuffer=new StringBuffer();
		sqlBuffer.append("select o.id,o.dictionary_id ");
		sqlBuffer.append("from bd_position o ");
		sqlBuffer.append("inner join bd_staff_partjob b on o.id = b.position and b.dr=0 ");
		sqlBuffer.append("inner join bd_staff c on b.staff_id = c.id and c.dr=0 ");
		sqlBuffer.append("where o.dr=0 and c.userid = ? and b.cur_state=0 and o.id is not null ");
		sqlBuffer.append("order by b.property ");
		List<Map<String, Object>> dictionaryList = jdbcTemplate.queryForList(sqlBuffer.toString(), userId);
		// Builds quoted comma-separated lists. For example, ids a and b give "'a','b'". Both
		// values are empty strings when no rows match.
		String positionIds = "";
		String positionDictIds = "";
		if(dictionaryList!=null && dictionaryList.size()>0){
			for(Map<String, Object> resultBean:dictionaryList){
				positionIds = positionIds+"'"+resultBean.get("id")+"',";
				positionDictIds = positionDictIds+"'"+resultBean.get("dictionary_id")+"',";
			}
			if(StringUtils.isNotEmpty(positionIds)){
				// Removes the trailing comma left by the loop.
				positionIds = positionIds.substring(0, positionIds.length()-1);
				positionDictIds = positionDictIds.substring(0, positionDictIds.length()-1);
			}
		}

		Map<String, String> resultMap = new HashMap<>();
		resultMap.put("positionIds", positionIds);
		resultMap.put("positionDictIds", positionDictIds);
		return resultMap;
	}

	/**
	 *根据用户id进行查询岗位岗位字典id
	 */
	public String queryPositionDictionaryIds(String userId) {
		StringBuffer sqlBuffer=new StringBuffer();
		sqlBuffer.append("select o.id,o.dictionary_id ");
		sqlBuffer.append("from bd_position o ");
		sqlBuffer.append("inner join bd_staff_partjob b on o.id = b.position and b.dr=0 ");
		sqlBuffer.append("inner join bd_staff c on b.staff_id = c.id and c.dr=0 ");
		sqlBuffer.append("where o.dr=0 and c.userid = ? and b.cur_state=0 and o.id is not null ");
		sqlBuffer.append("order by b.property ");
		List<Map<String, Object>> dictionaryList = jdbcTemplate.queryForList(sqlBuffer.toString(), userId);

		String positionDictIds = "";
		if(dictionaryList!=null && dictionaryList.size()>0){
			for(Map<String, Object> resultBean:dictionaryList){
				positionDictIds = positionDictIds+"'"+resultBean.get("dictionary_id")+"',";
			}
			if(StringUtils.isNotEmpty(positionDictIds)){
				positionDictIds = positionDictIds.substring(0, positionDictIds.length()-1);
			}
		}

		return positionDictIds;
	}

	public Integer getMobileCount(String mobile) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		int mobileCount = dao.getMobileCount(mobile,tenantId);
		return mobileCount;
	}

	public List<String> queryStaffByCompanyIds(List<String> companyIds) {
		return dao.findAllByCompanyIds(companyIds);
	}

	public List<String> queryStaffPartjobByCompanyIds(List<String> companyIds) {
		return partJobDao.findAllByCompanyIds(companyIds);
	}

	public List<StaffVO> getStaffsByMobile(List<String> mobile) {
		//条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

		List<StaffEntity> entities = dao.findStaffsByMobile(mobile,tenantId);
		List<StaffVO> list = new ArrayList<StaffVO>();
		StaffVO staff = null;
		for(StaffEntity entity:entities){
			staff = new StaffVO();
			BeanUtils.copyProperties(entity, staff);
			list.add(staff);
		}
		return list;
	}

	public List<StaffVO> searchStaffsByDeptIdAll(List<String> deptIds, List<String> userid, String searchText,int pageNew,int pageSize) {
		//条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		// An empty department list returns an empty result without querying.
		if(deptIds.size()>0) {
             List<StaffUnionVO> staff = staffUnionDao.getStaffByDeptIds(deptIds, userid, searchText, pageNew, pageSize);
             StaffVO vo = null;
             for (StaffUnionVO entity : staff) {
                 vo = new StaffVO();
                 BeanUtils.copyProperties(entity, vo);
                 list.add(vo);
             }
         }
		return list;
	}
}
