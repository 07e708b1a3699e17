package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.uap.tenant.sdk.PasswordPolicyUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.util.DateUtils;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Users as the other parts make them (staff, party members, imports, synchronisation). A new user gets the
 * tenant's default password; an outer user (userType other than 0) is also recorded with its source
 * (pub_tenant_user_ext, the supplier as source id).
 */
@Service
public class UserApiServiceImpl implements IUserApiService {

	/** Redis list of the messages to a user, newest first. */
	public static final String MESSAGE_PREFIX = "usercenter:message:";

	@Autowired
	private UserDao userDao;

	@Autowired
	private IUserExtService userExtService;

	@Autowired
	private PasswordPolicyUtils passwordPolicyUtils;

	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * Updates the user (by id) with the values the VO holds, or adds a new one; a new user's code must be
	 * unused. Answers the stored user.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public UserBaseVO save(UserBaseVO userVO) throws BusinessException {
		UserEntity entity = StringUtils.isBlank(userVO.getUserId()) ? null : userDao.findOne(userVO.getUserId());
		if (entity != null) {
			BeanUtils.copyProperties(userVO, entity, nullProperties(userVO));
		} else {
			if (StringUtils.isBlank(userVO.getUserCode()) || StringUtils.isBlank(userVO.getUserName())) {
				throw new BusinessException("用户编码和名称不能为空");
			}
			if (userDao.findByUserCode(userVO.getUserCode()) != null) {
				throw new BusinessException("用户编码已存在");
			}
			entity = new UserEntity();
			BeanUtils.copyProperties(userVO, entity);
			entity.setUserId(StringUtils.isBlank(userVO.getUserId()) ? UUID.randomUUID().toString() : userVO.getUserId());
			if (entity.getTenantId() == null) {
				entity.setTenantId(InvocationInfoProxy.getTenantid());
			}
			if (entity.getTypeId() <= 0) {
				entity.setTypeId(3);
			}
			entity.setUserStates(1);
			entity.setSalt(PasswordUtils.getSalt());
			entity.setUserPassword(PasswordUtils.encodePasswordByUserCode(PasswordUtils.encodePasswordUsingSHA(
					passwordPolicyUtils.getUserDefaultPassword(entity.getTenantId())), entity.getSalt(), entity.getUserCode()));
			entity.setPwdstarttime(DateUtils.getCurrectTime());
			entity.setRegisterDate(DateUtils.getCurrectTime());
			entity.setVersionNum(0L);
		}
		entity = userDao.save(entity);
		if (userVO.getUserType() != 0 && userExtService.getOneUserExtByUserId(entity.getUserId()) == null) {
			UserExtVO ext = new UserExtVO();
			ext.setUserId(entity.getUserId());
			ext.setUserType(userVO.getUserType());
			ext.setSrcId(userVO.getSupplierId());
			ext.setTenantId(entity.getTenantId());
			userExtService.addUserExt(ext);
		}
		UserBaseVO saved = new UserBaseVO();
		BeanUtils.copyProperties(entity, saved);
		saved.setUserType(userVO.getUserType());
		saved.setIsBeingBinds(userVO.getIsBeingBinds());
		return saved;
	}

	@Override
	public UserBaseVO findByUserCode(String userCode) {
		UserEntity entity = userCode == null ? null : userDao.findByUserCode(userCode);
		if (entity == null) {
			return null;
		}
		UserBaseVO vo = new UserBaseVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/**
	 * Imports the rows of a sheet (row → column → text: 1 code, 2 name, 3 mobile, 4 email): a known code
	 * updates its user. Answers the numbers added ("success"), updated ("update") and failed ("failure"),
	 * and per failed row (its key) why.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, String> importUser(Map<String, Object> params) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		int success = 0;
		int update = 0;
		int failure = 0;
		for (Map.Entry<String, Object> row : params.entrySet()) {
			if (!(row.getValue() instanceof Map)) {
				continue;
			}
			Map<Integer, String> cols = (Map<Integer, String>) row.getValue();
			UserBaseVO vo = findByUserCode(cols.get(1));
			boolean known = vo != null;
			if (!known) {
				vo = new UserBaseVO();
				vo.setUserCode(cols.get(1));
			}
			vo.setUserName(cols.get(2));
			vo.setUserMobile(cols.get(3));
			vo.setUserEmail(cols.get(4));
			try {
				save(vo);
				if (known) {
					update++;
				} else {
					success++;
				}
			} catch (Exception e) {
				failure++;
				result.put(row.getKey(), e.getMessage());
			}
		}
		result.put("success", String.valueOf(success));
		result.put("update", String.valueOf(update));
		result.put("failure", String.valueOf(failure));
		return result;
	}

	/**
	 * Adds or updates (by code) each user. The map holds successNum, failureNum and failureMsgs (code and
	 * reason of each failure).
	 */
	@Override
	public MapResponse<String, String> syncUserList(List<UserBaseVO> userVOS) {
		MapResponse<String, String> response = new MapResponse<String, String>();
		int success = 0;
		List<String> failures = new ArrayList<String>();
		for (UserBaseVO vo : userVOS) {
			try {
				UserBaseVO old = findByUserCode(vo.getUserCode());
				if (old != null) {
					vo.setUserId(old.getUserId());
				}
				save(vo);
				success++;
			} catch (Exception e) {
				failures.add(vo.getUserCode() + ":" + e.getMessage());
			}
		}
		response.getMap().put("successNum", String.valueOf(success));
		response.getMap().put("failureNum", String.valueOf(failures.size()));
		response.getMap().put("failureMsgs", StringUtils.join(failures, ";"));
		response.setCode(ReturnCode.SUCCESS);
		response.setMsg("同步用户完成");
		return response;
	}

	/** Leaves a message of the type for the user (its Redis list of messages). */
	@Override
	public void sendmessage(UserBaseVO userBaseVO, int type) {
		JSONObject message = new JSONObject();
		message.put("type", type);
		message.put("userCode", userBaseVO.getUserCode());
		message.put("userName", userBaseVO.getUserName());
		message.put("ts", System.currentTimeMillis());
		redisTemplate.opsForList().leftPush(MESSAGE_PREFIX + userBaseVO.getUserId(), message.toJSONString());
	}

	private static String[] nullProperties(Object source) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(source);
		List<String> names = new ArrayList<String>();
		for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
			if (bean.isReadableProperty(pd.getName()) && bean.getPropertyValue(pd.getName()) == null) {
				names.add(pd.getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
