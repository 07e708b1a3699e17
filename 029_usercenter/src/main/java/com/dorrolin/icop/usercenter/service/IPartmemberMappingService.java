package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.List;
import java.util.Map;

/**
 * 组织和会员绑定关系的结构类
 */
public interface IPartmemberMappingService {
    /**
     * 保存或更新绑定关系
     *
     * @param ptmlist
     * @return
     */
    public List<PartmemberMappingVO> save(List<PartmemberMappingVO> ptmlist) throws Exception;
    
    /**
     * 根据身份证号码查询
     * @param identifyCard
     * @return
     */
    public List<PartmemberMappingVO> findByIdentifyCard(String identifyCard);
    
    /**
     * 根据身份证号码查询
     * @param identifyCard
     * @return
     */
    public PartmemberMappingVO findOneByIdentifyCard(String identifyCard);
    
    /**
     * 保存
     * @param mappingVO
     * @return
     */
    public PartmemberMappingVO save(PartmemberMappingVO mappingVO)  throws Exception;
    
    /**
     * 根据组织节点id获取绑定用户信息
     *
     * @param partOrgIds
     * @return
     */
    public List<PartmemberMappingVO> getAllByPartOrgIds(List<String> partOrgIds);

	/**
	 * Same name as the one-list overload above; the extra arguments select this one. Because
	 * nature is varargs, it may be omitted, and withChildren is a boxed Boolean, so null can be
	 * passed.
	 */
	List<PartmemberMappingVO> getAllByPartOrgIds(List<String> partOrgIds,Boolean withChildren,String... nature); 
    
	/**
	 * Returns a single mapping, while queryAllByUserId takes the same arguments and returns a
	 * list.
	 */
	PartmemberMappingVO findByUserId(String userId,String sysCode);

	/**
	 * The user's party member mapping, of whatever system.
	 */
	PartmemberMappingVO findByUserId(String userId);

	/**
	 * Users of the party organisation (with its lower ones when isContainBelow is "1"), from row
	 * startIndex.
	 */
	List<UserBaseVO> getAllUserByPartOrgId(String parOrgId, String isContainBelow, int startIndex, int pageSize);

    /**
     * Paged by pageNo and pageSize, and keyed by the node's source id rather than its id.
     */
    List<UserBaseVO> getAllUserByPartOrgSourceId(String partOrgSourceId, String isContainBelow, int pageNo, int pageSize);

    /**
     * Keyed by parOrgId, not by the source id used by getAllUserByPartOrgSourceId. Pass the
     * matching kind of id when pairing a count with a page.
     */
    int getAllUserCountByPartOrgId(String parOrgId, String isContainBelow);

	
	/**
	 * 多条件查询人员
	 * @param companyId
	 * @param partOrgId
	 * @param subSys
	 * @return
	 */
	int countUsersByProperties(String companyId, String partOrgId,String subSys);
	
	/**
	 * 查询所有人员数据
	 * @param userId
	 * @param sysCode
	 * @return
	 */
	List<PartmemberMappingVO> queryAllByUserId(String userId,String sysCode);
	
	/**
	 * 根据会员id查询员工id
	 * @param partyMemberIds
	 * @return
	 */
	List<String> queryStaffIdByPartyMemberId(List<String> partyMemberIds);

	/**
	 * 查询用户所拥有的所有组织权限
	 * @param userId
	 * @param userIds
	 * @param tenantId
	 * @return
	 */
	List<String> getOrgFunUidsByCompanyId(String userId, List<String> userIds,String tenantId);
	
	/**
	 * 多条件查询人员
	 * @param tenantId
	 * @param name
	 * @param activitied
	 * @param orgFuncsAllUids
	 * @return
	 */
	int countUsersByProperties(String tenantId, String name, boolean activitied, List<String> orgFuncsAllUids);

	/**
	 * 多条件查询人员
	 * @param companyId
	 * @param userIds
	 * @param sysName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	List<UserBaseVO> orgFunRelaionUserRefByCompanyId(String companyId, List<String> userIds,String sysName, int pageNo, int pageSize);

	/**
	 * 查询体系所有人员
	 * @param properties
	 * @return
	 */
	int countUsersByProperties(Map<String,Object> properties);

	/**
	 * 查询体系所有人员
	 * @param properties
	 * @return
	 */
	List<UserBaseVO> orgFunRelaionUserRefByCompanyId(Map<String,Object> properties);
	
	/**
	 * 查询体系所有人员
	 * @param properties
	 * @return
	 */
	List<UserBaseVO> queryUsersByProperties(Map<String,Object> properties);

}
