/*
 * Manages release-note records and the users who receive them: it saves, pages, counts, searches,
 * deletes and flags them as published. Most methods read the tenant id from InvocationInfoProxy,
 * throw when it is null, and pass it to every DAO call; findOne, getUserIdsBySearchText and
 * modifyPublishFlagByDescriptionId do not. The search methods first turn the search text into
 * matching user ids through the user service, then send both the ids and the raw text to the DAO.
 * Listing methods go through copyEntitiesToVos, which adds the author's user name to each row.
 * Setting the publish flag also pushes a system notice to users tied to the app through roles or
 * positions.
 */
package com.dorrolin.icop.permission.publish.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.message.center.entity.PushMsgParameter;
import com.galnovex.message.center.service.PushMsgService;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.publish.entity.PublishEntity;
import com.dorrolin.icop.permission.publish.entity.PublishReceiverEntity;
import com.dorrolin.icop.permission.publish.repository.PublishDao;
import com.dorrolin.icop.permission.publish.repository.PublishReceiverDao;
import com.dorrolin.icop.permission.publish.service.PublishService;
import com.dorrolin.icop.permission.publish.vo.PublishReceiverVO;
import com.dorrolin.icop.permission.publish.vo.PublishVO;
import com.dorrolin.icop.permission.role.service.IRoleAndPositionDictionaryService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps no per-request state in fields; the tenant is read anew on each call, so one instance
 * serves all tenants.
 */
@Service
public class PublishServiceImpl implements PublishService {

	@Autowired
	private PublishDao publishDao;
	@Autowired
	private PublishReceiverDao publishReceiverDao;
	@Autowired
	private RoleService roleService;
	@Autowired
	private UserRelationRoleService userRelationRoleService;
	@Autowired
	private IUserService userService;
	@Autowired
	private StaffService staffService;
	@Autowired
	private AppMenuService appMenuService;
	@Autowired
	private PushMsgService pushMsgService;
	@Autowired
	private IRoleAndPositionDictionaryService rolePosDictionaryService;

	public PublishServiceImpl() {
	}

	
	/**
	 * Never returns null. A blank id, or an id with no stored record, yields an empty PublishVO;
	 * otherwise bean properties with matching names are copied from the entity.
	 */
	public PublishVO findOne(String id) {
		PublishVO vo = new PublishVO();
		if (!StringUtils.isBlank(id)) {
			PublishEntity entity = publishDao.findOne(id);
			if(entity != null) {
				BeanUtils.copyProperties(entity, vo);
			}
		}
		
		return vo;
	}

	/**
	 * Builds one receiver row for each user-role link among the roles of vo's app. Each row gets a
	 * new UUID, the current tenant and vo's id as its release id, so vo must already carry an id;
	 * savePublish writes one back on insert. Nothing is saved when the app has no roles or no
	 * links. A user linked through two roles gets two rows.
	 */
	public void saveReceiverByPublishVo(PublishVO vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<String> roleIds = roleService.getRoleIdsByAppId(vo.getAppId());
		if(roleIds != null && !roleIds.isEmpty()) {
			List<UserRelationRoleVO> list = userRelationRoleService.findURsByRoleIds(roleIds);
			if(list != null && !list.isEmpty()) {
				List<PublishReceiverEntity> receivers = new ArrayList<PublishReceiverEntity>();
				for(UserRelationRoleVO userRelationRoleVo:list) {
					PublishReceiverEntity receiverEntity = new PublishReceiverEntity();
					receiverEntity.setUserId(userRelationRoleVo.getUserId());
					receiverEntity.setId(UUID.randomUUID().toString());
					receiverEntity.setTenantId(tenantId);
					receiverEntity.setReleaseId(vo.getId());
					receivers.add(receiverEntity);
				}
				publishReceiverDao.save(receivers);
			}
		}
	}


	/**
	 * A blank id means insert and a non-blank id means update. A null vo is ignored silently.
	 */
	public void savePublish(PublishVO vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if(vo != null) {
			String uuid = UUID.randomUUID().toString();
			PublishEntity entity = new PublishEntity();
			BeanUtils.copyProperties(vo, entity);
			
			if(StringUtils.isBlank(vo.getId())) {
				entity.setId(uuid);
				entity.setTenantId(tenantId);
				publishDao.save(entity);
				// The generated id is written back into the caller's vo so that later calls, such
				// as saveReceiverByPublishVo, can link receivers to the new record.
				vo.setId(uuid);
			}else {

				String releaseId = vo.getId();
				entity.setId(releaseId);
				entity.setTenantId(tenantId);
				// The update path needs a stored record with this id. It reloads that record so
				// the stored creation time replaces whatever the incoming vo carried.
				PublishEntity correctEntity =publishDao.findOne(releaseId);
				String app = correctEntity.getAppId();
				Date oldDate = correctEntity.getCreationtime();
				//设置原来的创建时间
				entity.setCreationtime(oldDate);
				publishDao.save(entity);
				
			}
		}
		
	}


	public void saveReceiver(PublishReceiverVO vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if(vo != null) {
			PublishReceiverEntity entity = new PublishReceiverEntity();
			BeanUtils.copyProperties(vo, entity);
			// These values are set after copyProperties so the new id and the context tenant
			// override any id or tenant copied from vo. Each call therefore inserts, even if vo
			// had an id.
			entity.setId(UUID.randomUUID().toString());
			entity.setTenantId(tenantId);
			publishReceiverDao.save(entity);
		}
		
	}


	/**
	 * This is the batch form of saveReceiver, written in one save call. A null or empty list saves
	 * nothing, but the tenant check still runs first.
	 */
	public void saveReceivers(List<PublishReceiverVO> vos) {
		String tenantId = InvocationInfoProxy.getTenantid();
		List<PublishReceiverEntity> entities = new ArrayList<PublishReceiverEntity>();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if(vos != null && !vos.isEmpty()) {
			for(PublishReceiverVO vo :vos) {
				PublishReceiverEntity entity = new PublishReceiverEntity();
				BeanUtils.copyProperties(vo, entity);
				entity.setId(UUID.randomUUID().toString());
				entity.setTenantId(tenantId);
				entities.add(entity);
			}
			
			publishReceiverDao.save(entities);
		}
		
	}

	
	public List<PublishVO> getAllPublishData(int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		
		// A pageNumber of 0 or below is treated like page 1. For example, page 3 with size 10
		// starts at row 20, and page 0 or page 1 both start at 0.
		int startIndex = (pageNumber-1) < 0?0:(pageNumber-1)*pageSize;
		List<PublishEntity> entities = publishDao.getAllPublishDescription(tenantId,startIndex,pageSize);
		List<PublishVO> vos = new ArrayList<>();
		return copyEntitiesToVos(entities,vos);
	}


	public List<PublishVO> getPublishDataByAppGroupId(String appGroupId, int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		
		int startIndex = (pageNumber-1) < 0?0:(pageNumber-1)*pageSize;
		List<PublishEntity> entities = publishDao.getPublishDataByappGroupId(appGroupId, tenantId,startIndex,pageSize);
		List<PublishVO> vos = new ArrayList<>();
		return copyEntitiesToVos(entities,vos);
	}


	public List<PublishVO> getPublishDataByAppGroupIdAndSearchText(
			String appGroupId, String searchText,int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// When no user name matches, the list is passed as null rather than as an empty list, so
		// the DAO gets one of two distinct forms.
		List<String> userids = getUserIdsBySearchText(searchText);
		if(userids.isEmpty()) {
			userids = null;
		}

		int startIndex = (pageNumber-1) < 0?0:(pageNumber-1)*pageSize;
		List<PublishEntity> entities = publishDao.getPublishDataByappGroupIdAndSearchText(appGroupId, userids,searchText, tenantId,startIndex,pageSize);
		List<PublishVO> vos = new ArrayList<>();
		return copyEntitiesToVos(entities,vos );
	}


	public List<PublishVO> getPublishDataBySearchText(String searchText,
			int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// This uses the same user-name resolution as the other search methods, so the ids match
		// what getPublishDataCountBySearchText counts.
		List<String> userids = getUserIdsBySearchText(searchText);

		if(userids.isEmpty()) {
			userids = null;
		}
		int startIndex = (pageNumber-1) < 0?0:(pageNumber-1)*pageSize;
		List<PublishEntity> entities = publishDao.getPublishDataBySearchText(searchText, userids, tenantId,startIndex,pageSize);
		List<PublishVO> vos = new ArrayList<>();
		return copyEntitiesToVos(entities,vos );
	}
	
	/**
	 * Returns an empty list, never null, when no user matches. Blank user ids are skipped, and
	 * duplicate ids are kept.
	 */
	public List<String> getUserIdsBySearchText(String searchText){
		List<String> userIds = new ArrayList<String>();
		List<UserBaseVO> userVos = userService.getUsersByUserName(searchText);
		if(userVos != null && !userVos.isEmpty()) {
			for(UserBaseVO vo :userVos) {
				if(!StringUtils.isBlank(vo.getUserId()))
					userIds.add(vo.getUserId());
			}
		}
		return userIds;
	}
	
	

	/**
	 * Loads the record by descriptionId, which must exist, and saves the new flag. It then
	 * notifies users linked to the app, whatever the flag value. The save and the lookups share
	 * one transaction.
	 */
	@Transactional
	public void modifyPublishFlagByDescriptionId(String descriptionId, String flag) {

		if(!StringUtils.isBlank(descriptionId)) {
			PublishEntity entity = publishDao.findOne(descriptionId);
			entity.setPublishFlag(flag);
			publishDao.save(entity);
			//推送消息
			List<String> roleIds = appMenuService.findRoleIdsByMenuId(entity.getAppId());
			if (roleIds!=null&&roleIds.size()>0){
				List<String> userids1 = userRelationRoleService.findPowerRoleIds(roleIds);
				// The HashSet merges users found through roles with users found through positions,
				// so a user reached both ways is listed once.
				Set<String> userids = new HashSet<String>();
				if (userids1!=null){
					if (userids1.size()>0){
						userids.addAll(userids1);
					}
				}
				List<String> posDictionaryIds = rolePosDictionaryService.getPositionIdByRoleIds(roleIds);
				if (posDictionaryIds!=null&&posDictionaryIds.size()>0){
					List<String>userids2= staffService.getUserIdsByPositionDictIds("",
							posDictionaryIds.toArray(new String[posDictionaryIds.size()])
							);
					if (userids2!=null&&userids2.size()>0) {
						for (String i : userids2) {
							userids.add(i);
						}
					}
				}
				// The push is sent only when at least one recipient was found.
				if (userids.size()>0) {
					PushMsgParameter pushMsgParameter = new PushMsgParameter();
					pushMsgParameter.setChannel(new String[]{"sys"});
					pushMsgParameter.setRecevier(userids.toArray(new String[userids.size()]));
					pushMsgParameter.setMsgtype("notice");
					pushMsgParameter.setSubject("发版说明提醒");
					// The app name is HTML-escaped because the content carries a raw anchor tag. A
					// name containing "<" is shown as text, not markup.
					pushMsgParameter.setContent("应用[" + StringEscapeUtils.escapeHtml4(entity.getAppName()) + "]已经更新，" + "<a target='_blank' href='/icop-workbench/changelog/index.html'>点击查看</a>");
					// The tenant comes from the stored record, because this method never reads the
					// invocation context.
					pushMsgParameter.setTenantid(entity.getTenantId());
					pushMsgService.pushMessage(pushMsgParameter);
				}
			}
		}
		
	}


	/**
	 * Removes the release and all its receivers for the current tenant. A blank id does nothing.
	 * The two deletes run as separate DAO calls.
	 */
	public void delPublish(String id) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if(!StringUtils.isBlank(id)) {
			publishDao.delPublish(id,tenantId);
			publishReceiverDao.delReceiversByReleaseId(id,tenantId);
		}
		
	}


	@Override
	public Long getAllPublishDataCount() {
		Long total = 0l;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// This gives the total that goes with getAllPublishData's pages.
		total = publishDao.getAllPublishDescriptionCount(tenantId);
		return total;
	}


	@Override
	public Long getPublishDataCountBySearchText(String searchText) {
		Long total = 0l;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		
		// Resolves user ids exactly as getPublishDataBySearchText does, with an empty result
		// turned into null, so the count and the page agree.
		List<String> userids = getUserIdsBySearchText(searchText);

		if(userids.isEmpty()) {
			userids = null;
		}
		total = publishDao.getPublishDataCountBySearchText(searchText, userids, tenantId);
		return total;
	}


	@Override
	public Long getPublishDataCountByAppGroupId(String appGroupId) {
		Long total = 0l;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// This count goes with getPublishDataByAppGroupId.
		total = publishDao.getPublishDataCountByappGroupId(appGroupId, tenantId);
		return total;
	}


	@Override
	public Long getPublishDataCountByAppGroupIdAndSearchText(
			String appGroupId, String searchText) {
		Long total = 0l;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<String> userids = getUserIdsBySearchText(searchText);

		if(userids.isEmpty()) {
			userids = null;
		}
		// This count goes with getPublishDataByAppGroupIdAndSearchText, and resolves user ids in
		// the same way.
		total = publishDao.getPublishDataCountByappGroupIdAndSearchText(appGroupId, userids, searchText, tenantId);
		return total;
	}
	
	/**
	 * Appends to the given list and returns that same list. A null or empty entity list returns it
	 * unchanged. Each row costs one user lookup, and userName stays unset when the user is not
	 * found.
	 */
	private List<PublishVO> copyEntitiesToVos(List<PublishEntity> entities,List<PublishVO> vos){
		if(entities != null && !entities.isEmpty()) {
			for(PublishEntity entity:entities) {
				PublishVO vo = new PublishVO();
				BeanUtils.copyProperties(entity, vo);
				UserBaseVO userVo = userService.findUserById(vo.getUserId());
				if(userVo != null) {
					vo.setUserName(userVo.getUserName());
				}
				vos.add(vo);
			}
		}
		return vos;
	}

}
