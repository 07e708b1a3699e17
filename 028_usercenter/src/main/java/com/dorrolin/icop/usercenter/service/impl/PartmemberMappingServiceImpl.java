/*
 * Maintains the mapping between party members, keyed by identification card, and platform users,
 * staff rows and party organisations, and answers user queries through those mappings. The batch
 * save resolves each record's source system and party organisation through caches that live for
 * one call. It then reuses the user linked to the member's staff row or creates one with
 * createUserInfo, stores the mapping and links a new user back to the staff row. When a record
 * fails, a user created for it is removed again. The lookups copy mapping entities into VOs with
 * BeanUtils, mostly keeping only rows with dr = 0. User listings and counts share one JPA
 * Specification that users builds from a property map.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.usercenter.entity.PartmemberMappingEntity;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.repository.PartmemberMappingDao;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.orgcenter.commons.HanyuPinyinUtils;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service("partmemberMappingServiceImpl")
public class PartmemberMappingServiceImpl implements IPartmemberMappingService{
	
	   private Logger log = LoggerFactory.getLogger(PartmemberMappingServiceImpl.class);
	
	   @Autowired
	    private PartmemberMappingDao partmemberMappingDao;
	   
	   @Autowired
	   private StaffService staffService;
	   
	   @Autowired
	   private IUserService userService;
	   
	   @Autowired
	   private IUserApiService userApiService;
	   
	   @Autowired
	   private IUserSysService userSysService;
	   
	   @Autowired
	   private IPartyOrgService partyOrgService;

	   @Autowired
	   private UserDao userDao;
	   
	   @Override
	    public List<PartmemberMappingVO> save(List<PartmemberMappingVO> ptmlist) {
		   // Per-record state lives outside the loop and is reset at the top of each pass, because
		   // the catch block reads user, isNeedAddUser and savedPe to decide what to undo.
		   Map<String, StaffVO> staffMap=null;
		   Map<String, UserBaseVO> userMap=null;
		   boolean isNeedAddUser=false;
		   UserBaseVO user=null;
		   StaffVO staff=null;
		   PartyOrgVO partOrg=null;
		   
		   // Null or empty input returns a fresh empty list, with no lookups made.
		   if(CollectionUtils.isEmpty(ptmlist)) {
			   return new ArrayList<PartmemberMappingVO>();
		   }
		   
		   //根据身份证号找到关联用户成员
		   List<String> identifyCards=new ArrayList<String>();
		   for (PartmemberMappingVO vo : ptmlist) {
			   identifyCards.add(vo.getIdentificationCard());
		   }
		   
		   // One batch lookup for all cards; the map is read by identification card below, and
		   // when it is null no staff is found, so every new mapping creates its own user.
		   staffMap=staffService.getStaffMapByIdentifyCards(identifyCards);
		   if(null!=staffMap) {
			   // Only staff already linked to a user contribute ids, so userMap holds those
			   // existing users, read by user id below.
			   List<String> uids=new ArrayList<String>();
			   for(StaffVO v:staffMap.values()) {
				   if(StringUtils.isNotBlank(v.getUserId())) {
					   uids.add(v.getUserId());
				   }
			   }
			   
			   userMap=userService.getAllUserMapByUid(uids);
		   }
		   
		   //key:tdm sysname,value:systemid
		   Map<String,String> orgSysIdMap=new HashMap<String,String>();
		   
		   //key:tdm partorgid,value:partorg
		   Map<String,PartyOrgVO> partOrgIdMap=new HashMap<String,PartyOrgVO>();
		   
		   //遍历更新
		   for (PartmemberMappingVO vo : ptmlist) {
		      //每条记录单独判断是否新建了用户
		      isNeedAddUser=false;
		      user=null;
		      staff=null;
		      PartmemberMappingEntity savedPe=null;
		      try {
			    // Whether a mapping already exists for the card decides between updating it and
			    // creating a new one further down.
			    PartmemberMappingEntity pe = partmemberMappingDao.findByIdentifyCard(vo.getIdentificationCard());
			    
			    String systemId=null;
			    // Within one call, records that share a source system look it up only once.
			    if(orgSysIdMap.containsKey(vo.getSystemName())) {
			    	systemId=orgSysIdMap.get(vo.getSystemName());
			    }else {
			        // The system name is passed as both the name and the code.
			        UserSysVO system=userSysService.findByNameAndCode(vo.getSystemName(),vo.getSystemName());
				    if(null!=system) {
				    	systemId=system.getId();
				    	orgSysIdMap.put(system.getName(), system.getId());
				    }
			    }
			   
			    // A record whose system cannot be resolved is logged and skipped: nothing is saved
			    // for it, and it stays in the returned list without an id.
			    if(StringUtils.isBlank(systemId)) {
			    	log.info("身份账号为："+vo.getIdentificationCard()+"的党员对应的来源系统"+vo.getSystemName()+"不存在.");
			        continue;
			    }else {
			    	vo.setSystemId(systemId);
			    }
			    
			    // Party organisations are cached by source id the same way; a source id with no
			    // match skips the record and is not cached, so a later record with it looks it up
			    // again.
			    if(partOrgIdMap.containsKey(vo.getPartorgSourceId())) {
			    	partOrg=partOrgIdMap.get(vo.getPartorgSourceId());
			    }else {
			    	partOrg=partyOrgService.findBySourceId(vo.getPartorgSourceId());
			    	if(null==partOrg) {
			    		log.info("身份账号为："+vo.getIdentificationCard()+"的党员对应的党组织"+vo.getSystemName()+"在系统中无匹配项.");
			    		continue;
			    	}
			    	
			    	partOrgIdMap.put(vo.getPartorgSourceId(),partOrg);
			    }
			    
			    vo.setPartorgId(partOrg.getId());
			    
			    // For a card that is already mapped only the party organisation changes; staff and
			    // user stay null, so the staff back-link and the rollback below cannot fire for
			    // it.
			    if (null != pe) {
				   //保存关联党组织
				   pe.setPartorgId(vo.getPartorgId());
					 
			    }else {
			    	//根据身份证号获取关联员工信息
			    	staff=null==staffMap ? null : staffMap.get(vo.getIdentificationCard());
			    	// A staff row with a user id reuses that user from userMap; no staff row, or
			    	// one without a user, makes a new user and marks it for rollback. Example: a
			    	// card whose staff row has userId "u1" gives user = userMap.get("u1").
			    	if(null!=staff && StringUtils.isNotEmpty(staff.getUserId())) {
			    		user=userMap.get(staff.getUserId());
			    	}else {
			    		isNeedAddUser=true;
			    		user=this.createUserInfo(vo,staff);
			    	}
				    
			    	// A new mapping gets a random UUID id and the user's id, code and name, and
			    	// the VO is then copied into a fresh entity.
			    	vo.setId(UUID.randomUUID().toString());
	                vo.setUserId(user.getUserId());
	                vo.setLoginName(user.getUserCode());
	                vo.setuName(user.getUserName());
	                
	                if(null!=staff) {
	                  vo.setStaffId(staff.getId());  
	                }
	                
			    	pe =new PartmemberMappingEntity();
					BeanUtils.copyProperties(vo, pe);
			    }
	             
			    // savedPe is set only after the save returns, so the catch deletes a mapping only
			    // when one was stored.
			    pe = partmemberMappingDao.save(pe);
			    savedPe=pe;
			    
			    // A staff row that had no user yet gets the new user's id and is saved, so the
			    // next batch finds that user through the staff row.
			    if(null!=staff && StringUtils.isBlank(staff.getUserId())) {
			    	staff.setUserId(user.getUserId());
			    	
			    	JSONObject saveMsg=new JSONObject();
			        staffService.save(staff,saveMsg);
		    	}
			    
			    // Writes the stored id back into the caller's VO; the list returned is the input
			    // list with these fields filled in.
			    vo.setId(pe.getId());
		    } catch (Exception e) {
		    	// A failure affects only the current record: it is logged and the loop goes on
		    	// with the next one.
		    	log.error("更新或新增党员人员用户关系数据异常：",e);
		    	
		    	//出现异常回滚用户
		    	if(isNeedAddUser && null!=user) {
			    	UserCenter.delUser(user.getUserId());
			    	if(null!=savedPe) {
			    		partmemberMappingDao.delete(savedPe);
			    	}
		    	}
		    }
		  }
		  
		  return ptmlist;
	    }
	   
	   /**
		 * 同步创建用户
		 * 
		 * @param vo
		 */
		private UserBaseVO createUserInfo(PartmemberMappingVO vo,StaffVO staff) throws BusinessException {
			UserBaseVO uservo = new UserBaseVO();
			
			// The login code is the lower-case pinyin of the member's name, with a numeric suffix
			// when the code is taken.
			String userCode=HanyuPinyinUtils.changeChineseToLocasePinyin(vo.getName());
			
			List<UserBaseVO> users =userService.findAllByCode(userCode);
			
			//已存在相同编码的用户则在编码后追加序号
			if(CollectionUtils.isNotEmpty(users)) {
				String baseCode=userCode;
				// The first suffix tried is one more than the number of users findAllByCode
				// returned, then it rises until no returned user holds the code. Example:
				// "wangwei" with two matches tries "wangwei3", and if one of them already is
				// "wangwei3" it takes "wangwei4".
				int seq=users.size()+1;
				userCode=baseCode+seq;
				// users holds every code of the form baseCode followed by digits.
				while(containsCode(users,userCode)) {
					seq++;
					userCode=baseCode+seq;
				}
			}
			
			uservo.setUserCode(userCode);
			uservo.setUserName(vo.getName());
			// The tenant comes from the current invocation context, and the source system is the
			// one save resolved into the VO.
			uservo.setTenantId(InvocationInfoProxy.getTenantid());
			uservo.setUserMobile(vo.getPhoneNo());
			uservo.setSystemId(vo.getSystemId());
			
			// Email, company and department are taken from the staff row only when present.
			if(null!=staff) {
				if (staff.getEmail() != null) {
					uservo.setUserEmail(staff.getEmail());
				}
				
				if (staff.getCompanyId() != null) {
					uservo.setCompanyId(staff.getCompanyId());
				}
				
				if (staff.getDeptId() != null) {
					uservo.setDepartmentId(staff.getDeptId());
		        }
			}
			
	        // The VO returned by the API service replaces the local one, and its user id is what
	        // save stores in the mapping.
	        uservo = userApiService.save(uservo);
	        
			return uservo;
		}

		/**
		 * Linear scan of the list; null entries are skipped.
		 */
		private boolean containsCode(List<UserBaseVO> users, String code) {
			if(CollectionUtils.isNotEmpty(users)) {
				for(UserBaseVO u:users) {
					if(null!=u && code.equals(u.getUserCode())) {
						return true;
					}
				}
			}
			return false;
		}

		public PartmemberMappingVO findOneByIdentifyCard(String identifyCard) {
			// Returns an empty VO, not null, when no mapping exists for the card.
			PartmemberMappingVO vo =new PartmemberMappingVO();
			
			PartmemberMappingEntity e=partmemberMappingDao.findByIdentifyCard(identifyCard);
			if(null!=e) {
				BeanUtils.copyProperties(e, vo);
			}
			
			return vo;
		}

		/**
		 * Copies the VO into a new entity, saves it, then copies the entity back into pe, which is
		 * returned.
		 */
		public PartmemberMappingVO save(PartmemberMappingVO pe) {
			
			PartmemberMappingEntity entity=new PartmemberMappingEntity();
			BeanUtils.copyProperties(pe, entity);
			partmemberMappingDao.save(entity);
			BeanUtils.copyProperties(entity, pe);
			
			return pe;
		}

		public List<PartmemberMappingVO> getAllByPartOrgIds(List<String> partOrgIds) {
			List<PartmemberMappingVO> resp=new ArrayList<PartmemberMappingVO>();
			// Every entity the DAO returns becomes a VO; a null or empty result gives an empty
			// list.
			List<PartmemberMappingEntity> entityList=partmemberMappingDao.getAllByPartOrgIds(partOrgIds);
			
			if(CollectionUtils.isNotEmpty(entityList)) {
				for(PartmemberMappingEntity e:entityList) {
					PartmemberMappingVO vo=new PartmemberMappingVO();
					BeanUtils.copyProperties(e, vo);
					resp.add(vo);
				}
			}
			
			return resp;
		}

		@Override
		public List<UserBaseVO> getAllUserByPartOrgId(String parOrgId, String isContainBelow, int startIndex,
				int pageSize) {
			List<String> partOrgIds=new ArrayList<String>();
			
			// Only the value "1" includes lower organisations. Any other value, null included, uses
			// parOrgId alone.
			if("1".equals(isContainBelow)) {
				// The child source ids are turned into party organisations and their ids
				// collected; when none are found, the empty list is still passed on to the search.
				List<PartyOrgVO> partyOrgVoList=partyOrgService.findBySourceIds(partyOrgService.getChildSIdsByPid(parOrgId));
				if(CollectionUtils.isNotEmpty(partyOrgVoList)) {
					for(PartyOrgVO v:partyOrgVoList) {
						partOrgIds.add(v.getId());
					}
				}
			}else {
				partOrgIds.add(parOrgId);
			}
			
			// startIndex and pageSize go straight to the user search, with null as its second
			// argument.
			List<UserBaseVO> userList=userService.searchUsersByPartOrgIds(partOrgIds, null, startIndex, pageSize);
			
			return userList;
		}

		@Override
		public int getAllUserCountByPartOrgId(String parOrgId, String isContainBelow) {
			List<String> partOrgIds=new ArrayList<String>();
			
			// The ids are chosen the same way as in getAllUserByPartOrgId, so the count covers the
			// same users as the pages.
			if("1".equals(isContainBelow)) {
				List<PartyOrgVO> partyOrgVoList=partyOrgService.findBySourceIds(partyOrgService.getChildSIdsByPid(parOrgId));
				if(CollectionUtils.isNotEmpty(partyOrgVoList)) {
					for(PartyOrgVO v:partyOrgVoList) {
						partOrgIds.add(v.getId());
					}
				}
			}else {
				partOrgIds.add(parOrgId);
			}
			
			return userService.getSearchUserCountByPartOrgIds(partOrgIds, null);
		}

		@Override
		public PartmemberMappingVO findByUserId(String userId) {
			// Unlike findOneByIdentifyCard, a missing mapping gives null here.
			PartmemberMappingEntity entity=partmemberMappingDao.findByUserId(userId);
			
			if(entity!=null) {
				PartmemberMappingVO v=new PartmemberMappingVO();
				BeanUtils.copyProperties(entity, v);
				
				return v;
			}else {
				return null;
			}
		}
		/** The live mappings of the identification card. */
		@Override
		public List<PartmemberMappingVO> findByIdentifyCard(final String identifyCard) {
			return toVOs(partmemberMappingDao.findAll(new Specification<PartmemberMappingEntity>() {
				@Override
				public Predicate toPredicate(Root<PartmemberMappingEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
					// dr = 0 keeps only live rows for the card.
					return cb.and(cb.equal(root.get("identificationCard"), identifyCard), cb.equal(root.get("dr"), 0));
				}
			}));
		}

		/** The mappings of the party organisations, with those of their lower organisations when withChildren. */
		@Override
		public List<PartmemberMappingVO> getAllByPartOrgIds(List<String> partOrgIds, Boolean withChildren, String... nature) {
			if (CollectionUtils.isEmpty(partOrgIds)) {
				return new ArrayList<PartmemberMappingVO>();
			}
			// A copy, so adding child ids never changes the caller's list.
			List<String> ids = new ArrayList<String>(partOrgIds);
			if (Boolean.TRUE.equals(withChildren)) {
				// Each organisation returned by findByParamAndID(null, partOrgIds) adds its id
				// once; ids already listed are skipped.
				for (PartyOrgVO v : partyOrgService.findByParamAndID(null, partOrgIds)) {
					if (!ids.contains(v.getId())) {
						ids.add(v.getId());
					}
				}
			}
			return getAllByPartOrgIds(ids);
		}

		/** The user's mapping in a system of the code (UserSysEnums), or in any system when the code is empty. */
		@Override
		public PartmemberMappingVO findByUserId(String userId, String sysCode) {
			PartmemberMappingVO vo = findByUserId(userId);
			// A missing mapping, or a blank code, returns the mapping as found with no system
			// check.
			if (vo == null || StringUtils.isBlank(sysCode)) {
				return vo;
			}
			// A mapping without a system id, or whose system is not found, fails the code test and
			// gives null.
			UserSysVO sys = vo.getSystemId() == null ? null : userSysService.findUserById(vo.getSystemId());
			return sys != null && sysCode.equals(sys.getCode()) ? vo : null;
		}

		/** Users of the party organisation of the source id, page pageNo (from 1). */
		@Override
		public List<UserBaseVO> getAllUserByPartOrgSourceId(String partOrgSourceId, String isContainBelow, int pageNo, int pageSize) {
			PartyOrgVO org = partyOrgService.findBySourceId(partOrgSourceId);
			if (org == null) {
				return new ArrayList<UserBaseVO>();
			}
			// Turns a 1-based page into a start index: pageNo 3 with pageSize 20 gives 40, and
			// pageNo 0 or below gives 0.
			return getAllUserByPartOrgId(org.getId(), isContainBelow, Math.max(pageNo - 1, 0) * pageSize, pageSize);
		}

		@Override
		public int countUsersByProperties(String companyId, String partOrgId, String subSys) {
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("companyId", companyId);
			properties.put("partOrgId", partOrgId);
			// subSys goes in under "systemId", which users matches against the mapping's system.
			properties.put("systemId", subSys);
			return countUsersByProperties(properties);
		}

		/** The user's mappings in systems of the code, or in all systems when the code is empty. */
		@Override
		public List<PartmemberMappingVO> queryAllByUserId(final String userId, String sysCode) {
			List<PartmemberMappingVO> vos = new ArrayList<PartmemberMappingVO>();
			for (PartmemberMappingVO vo : toVOs(partmemberMappingDao.findAll(new Specification<PartmemberMappingEntity>() {
				@Override
				public Predicate toPredicate(Root<PartmemberMappingEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
					return cb.and(cb.equal(root.get("userId"), userId), cb.equal(root.get("dr"), 0));
				}
			}))) {
				// One system lookup per mapping; with a blank code every live mapping is kept.
				UserSysVO sys = vo.getSystemId() == null ? null : userSysService.findUserById(vo.getSystemId());
				if (StringUtils.isBlank(sysCode) || (sys != null && sysCode.equals(sys.getCode()))) {
					vos.add(vo);
				}
			}
			return vos;
		}

		/** The staff of the party member mappings. */
		@Override
		public List<String> queryStaffIdByPartyMemberId(List<String> partyMemberIds) {
			List<String> staffIds = new ArrayList<String>();
			if (CollectionUtils.isNotEmpty(partyMemberIds)) {
				// Mappings are looked up by their primary keys; staff ids keep first-seen order,
				// with null and repeated ones dropped.
				for (PartmemberMappingEntity e : partmemberMappingDao.findAll(partyMemberIds)) {
					if (e.getStaffId() != null && !staffIds.contains(e.getStaffId())) {
						staffIds.add(e.getStaffId());
					}
				}
			}
			return staffIds;
		}

		/**
		 * The users (of userIds, or all) mapped to the party organisations of the user or their lower ones.
		 */
		@Override
		public List<String> getOrgFunUidsByCompanyId(String userId, List<String> userIds, String tenantId) {
			List<String> orgIds = new ArrayList<String>();
			// Collects every party organisation the user is mapped to, in any system, then widens
			// them to their lower organisations.
			for (PartmemberMappingVO vo : queryAllByUserId(userId, null)) {
				orgIds.add(vo.getPartorgId());
			}
			List<String> uids = new ArrayList<String>();
			for (PartmemberMappingVO vo : getAllByPartOrgIds(orgIds, true)) {
				// A null userIds accepts every mapped user, an empty one accepts none, and each
				// user id is added once.
				if ((userIds == null || userIds.contains(vo.getUserId())) && !uids.contains(vo.getUserId())) {
					uids.add(vo.getUserId());
				}
			}
			return uids;
		}

		@Override
		public int countUsersByProperties(String tenantId, String name, boolean activitied, List<String> orgFuncsAllUids) {
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("tenantId", tenantId);
			properties.put("name", name);
			properties.put("activitied", activitied);
			properties.put("userIds", orgFuncsAllUids);
			return countUsersByProperties(properties);
		}

		@Override
		public List<UserBaseVO> orgFunRelaionUserRefByCompanyId(String companyId, List<String> userIds, String name, int pageNo, int pageSize) {
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("companyId", companyId);
			properties.put("userIds", userIds);
			properties.put("name", name);
			properties.put("pageNo", pageNo);
			properties.put("pageSize", pageSize);
			return queryUsersByProperties(properties);
		}

		/** Number of the users that queryUsersByProperties finds, all pages. */
		@Override
		public int countUsersByProperties(Map<String, Object> properties) {
			// Counts with the same Specification as the listing, so pageNo and pageSize play no
			// part.
			return (int) userDao.count(users(properties));
		}

		@Override
		public List<UserBaseVO> orgFunRelaionUserRefByCompanyId(Map<String, Object> properties) {
			return queryUsersByProperties(properties);
		}

		/**
		 * Live users of the tenant ("tenantId", else the caller's), narrowed by what the properties hold:
		 * "companyId", "userIds", "name" (in the name or code), "activitied" (enabled only), "partOrgId" and
		 * "systemId" (mapped to the party organisation / system); "pageNo" (from 1) and "pageSize" page them.
		 */
		@Override
		public List<UserBaseVO> queryUsersByProperties(Map<String, Object> properties) {
			List<UserEntity> entities;
			if (properties.get("pageNo") != null && properties.get("pageSize") != null) {
				// Paging needs both keys; toString then parseInt accepts Integer or numeric String
				// values. PageRequest counts from 0, so pageNo 1 is the first page and pageNo 0 or
				// below is clamped to it; results are sorted by userCode ascending.
				int pageNo = Integer.parseInt(properties.get("pageNo").toString());
				int pageSize = Integer.parseInt(properties.get("pageSize").toString());
				entities = userDao.findAll(users(properties), new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("userCode"))).getContent();
			} else {
				entities = userDao.findAll(users(properties), new Sort("userCode"));
			}
			List<UserBaseVO> vos = new ArrayList<UserBaseVO>();
			for (UserEntity e : entities) {
				UserBaseVO vo = new UserBaseVO();
				BeanUtils.copyProperties(e, vo);
				vos.add(vo);
			}
			return vos;
		}

		private Specification<UserEntity> users(final Map<String, Object> p) {
			// The tenant is fixed when the Specification is built, falling back to the invocation
			// context.
			final String tenantId = p.get("tenantId") != null ? p.get("tenantId").toString() : InvocationInfoProxy.getTenantid();
			return new Specification<UserEntity>() {
				@Override
				public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
					List<Predicate> ps = new ArrayList<Predicate>();
					ps.add(cb.equal(root.get("tenantId"), tenantId));
					ps.add(cb.equal(root.get("dr"), 0));
					// Text filters apply only when non-blank.
					if (StringUtils.isNotBlank((String) p.get("companyId"))) {
						ps.add(cb.equal(root.get("companyId"), p.get("companyId")));
					}
					if (p.get("userIds") instanceof List) {
						List<?> ids = (List<?>) p.get("userIds");
						// An empty id list becomes an always-false disjunction, so nothing
						// matches; a missing or non-List value adds no filter.
						ps.add(ids.isEmpty() ? cb.disjunction() : root.get("userId").in(ids));
					}
					if (StringUtils.isNotBlank((String) p.get("name"))) {
						// Substring match on name or code: "wang" becomes "%wang%".
						String like = "%" + p.get("name") + "%";
						ps.add(cb.or(cb.like(root.<String>get("userName"), like), cb.like(root.<String>get("userCode"), like)));
					}
					// Only Boolean.TRUE adds the userStates = 1 condition; false or absent leaves
					// the state unfiltered.
					if (Boolean.TRUE.equals(p.get("activitied"))) {
						ps.add(cb.equal(root.get("userStates"), 1));
					}
					// The mapping filters go through an IN subquery over the user ids of live
					// mappings, narrowed by partOrgId and by systemId when each is given.
					if (StringUtils.isNotBlank((String) p.get("partOrgId")) || StringUtils.isNotBlank((String) p.get("systemId"))) {
						Subquery<String> mapped = query.subquery(String.class);
						Root<PartmemberMappingEntity> m = mapped.from(PartmemberMappingEntity.class);
						List<Predicate> ms = new ArrayList<Predicate>();
						ms.add(cb.equal(m.get("dr"), 0));
						if (StringUtils.isNotBlank((String) p.get("partOrgId"))) {
							ms.add(cb.equal(m.get("partorgId"), p.get("partOrgId")));
						}
						if (StringUtils.isNotBlank((String) p.get("systemId"))) {
							ms.add(cb.equal(m.get("systemId"), p.get("systemId")));
						}
						mapped.select(m.<String>get("userId")).where(ms.toArray(new Predicate[ms.size()]));
						ps.add(root.get("userId").in(mapped));
					}
					return cb.and(ps.toArray(new Predicate[ps.size()]));
				}
			};
		}

		/**
		 * Copies the entities that findAll returns into VOs, in iteration order.
		 */
		private List<PartmemberMappingVO> toVOs(Iterable<PartmemberMappingEntity> entities) {
			List<PartmemberMappingVO> vos = new ArrayList<PartmemberMappingVO>();
			for (PartmemberMappingEntity e : entities) {
				PartmemberMappingVO vo = new PartmemberMappingVO();
				BeanUtils.copyProperties(e, vo);
				vos.add(vo);
			}
			return vos;
		}
}
