/*
 * Keeps the bindings between users and their accounts in outer systems in
 * pub_tenant_user_ext_relation. Most lookups are scoped to the tenant of the current call, taken
 * from InvocationInfoProxy. addUserExtRelation adds one binding at a time and importUserExtData
 * adds them in bulk from a sheet; both refuse a user or an outer account that is already bound in
 * the same system. checkTargetAccount and the isBinding methods answer those questions ahead of
 * time. Reads turn rows into VOs through toVO, which passes null through, and unbinding marks rows
 * rather than removing them.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.entity.UserExtRelationEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.repository.UserExtRelationDao;
import com.dorrolin.icop.usercenter.service.IUserExtRelationService;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserExtNewVO;
import com.dorrolin.icop.usercenter.vo.UserExtRelationVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户外部账号: the binding of a user to its account in an outer system (pub_tenant_user_ext_relation) in the
 * caller's tenant. flag 0 marks a bound account; unbinding marks the row deleted (dr 1), so the user and the
 * account can be bound again.
 */
@Service
public class UserExtRelationServiceImpl implements IUserExtRelationService {

	@Autowired
	private UserExtRelationDao userExtRelationDao;

	@Autowired
	private UserDao userDao;

	@Autowired
	private IUserExtService userExtService;

	@Override
	public UserExtRelationVO saveExtRelation(UserExtRelationVO relationBO) throws Exception {
		UserExtRelationEntity entity = new UserExtRelationEntity();
		// Copies the VO as it stands and then overrides tenantId with the caller's tenant. Unlike
		// addUserExtRelation, this runs no binding checks.
		BeanUtils.copyProperties(relationBO, entity);
		entity.setTenantId(InvocationInfoProxy.getTenantid());
		return toVO(userExtRelationDao.save(entity));
	}

	@Override
	public UserExtRelationVO getExtRelationByVo(String icopUserId, String sysCode) {
		// getByUserIdAndSysId and queryTargetUserInfo both delegate here, so all three return the
		// same binding, or null when there is none.
		return toVO(userExtRelationDao.findByUserCodeAndSysCode(icopUserId, sysCode, InvocationInfoProxy.getTenantid()));
	}

	@Override
	public UserExtRelationVO findById(String id) {
		// A null id answers null without querying.
		return id == null ? null : toVO(userExtRelationDao.findOne(id));
	}

	/** Binds the user to the outer account; null when the user or the account is bound in the system already. */
	@Override
	public UserExtNewVO addUserExtRelation(UserExtNewVO vo) throws BusinessException {
		// Missing ids throw here, while an existing binding answers null below, so callers must
		// handle two kinds of refusal.
		if (StringUtils.isBlank(vo.getUserId()) || StringUtils.isBlank(vo.getSysid())) {
			throw new BusinessException("用户和系统不能为空");
		}
		String tenantId = InvocationInfoProxy.getTenantid();
		// The user is checked by sysid, but the outer account (in targetTaken) is checked by
		// sysCode, so the checks agree only when both values in the VO name the same system.
		if (userExtRelationDao.findByUserIdAndSysId(vo.getUserId(), vo.getSysid(), tenantId) != null
				|| targetTaken(vo)) {
			return null;
		}
		UserEntity user = userDao.findOne(vo.getUserId());
		UserExtRelationEntity entity = new UserExtRelationEntity();
		entity.setUserId(vo.getUserId());
		// When no user row is found, the code comes from the VO instead, so a binding can still be
		// stored for an id that matches no user.
		entity.setCode(user != null ? user.getUserCode() : vo.getUserCode());
		entity.setSysid(vo.getSysid());
		entity.setSyscode(vo.getSysCode());
		entity.setTarget_userid(vo.getTargetUserid());
		entity.setTarget_accountpsw(vo.getTargetAccountpsw());
		entity.setFlag(0);
		entity.setTenantId(tenantId);
		entity = userExtRelationDao.save(entity);
		// The caller's VO is changed in place (new row id, code used, tenant) and returned as the
		// result.
		vo.setId(entity.getId());
		vo.setUserCode(entity.getCode());
		vo.setTenantId(tenantId);
		return vo;
	}

	/** Passes when no user of the system is bound to the outer account yet. */
	@Override
	public SimpleResponse checkTargetAccount(UserExtNewVO vo) {
		SimpleResponse response = new SimpleResponse();
		// A blank target id counts as free, so the check passes even when no account was given.
		boolean taken = targetTaken(vo);
		response.setCode(!taken);
		response.setMsg(taken ? "目标帐号已经被绑定！" : "目标帐号可用");
		return response;
	}

	/** Unbinds the account: 1, or 0 when there is no such binding. */
	@Override
	public int delUserExtRelation(String id) {
		UserExtRelationEntity entity = id == null ? null : userExtRelationDao.findOne(id);
		// A row already marked deleted answers 0 like a missing one, so a second call for the same
		// id answers 0.
		if (entity == null || Integer.valueOf(1).equals(entity.getDr())) {
			return 0;
		}
		// Only dr changes here; flag keeps its value, whereas unBindUser sets both.
		entity.setDr(1);
		userExtRelationDao.save(entity);
		return 1;
	}

	@Override
	public List<UserExtRelationVO> getExtRelationsByUserCode(String userCode) {
		List<UserExtRelationVO> vos = new ArrayList<UserExtRelationVO>();
		for (UserExtRelationEntity e : userExtRelationDao.getExtRelationsByUserCode(userCode, InvocationInfoProxy.getTenantid())) {
			vos.add(toVO(e));
		}
		return vos;
	}

	@Override
	public UserExtRelationVO unBindUser(UserExtRelationVO vo) {
		// A missing row answers null. Otherwise the saved row comes back with flag 1 and dr 1.
		UserExtRelationEntity entity = userExtRelationDao.findOne(vo.getId());
		if (entity == null) {
			return null;
		}
		entity.setFlag(1);
		entity.setDr(1);
		return toVO(userExtRelationDao.save(entity));
	}

	/** Whether the user is bound in the system. */
	@Override
	public boolean isBindingByLocalAccount(String userId, String sysCode) throws Exception {
		// Uses the same lookup as getExtRelationByVo and reduces it to whether a row came back.
		return userExtRelationDao.findByUserCodeAndSysCode(userId, sysCode, InvocationInfoProxy.getTenantid()) != null;
	}

	/** Whether the outer account (by its id or its code) is bound in the system. */
	@Override
	public boolean isBindingByTargetAccount(String targetId, String targetCode, String sysCode) throws Exception {
		// Passes both the id and the code of the outer account to the DAO, while getIcopUser and
		// targetTaken pass only the id with a null code.
		return userExtRelationDao.findByTargetAndSysCode(targetId, targetCode, sysCode, InvocationInfoProxy.getTenantid()) != null;
	}

	/** The user bound to the outer account in the system, without its password. */
	@Override
	public JSONObject getIcopUser(String targetAccount, String targetSysCode, String tenantId) {
		// The tenant comes from the argument rather than the call context. A binding whose user
		// row no longer exists also answers null.
		UserExtRelationEntity e = userExtRelationDao.findByTargetAndSysCode(targetAccount, null, targetSysCode, tenantId);
		UserEntity user = e == null ? null : userDao.findOne(e.getUserId());
		if (user == null) {
			return null;
		}
		JSONObject json = (JSONObject) JSONObject.toJSON(user);
		json.remove("userPassword");
		json.remove("salt");
		return json;
	}

	@Override
	public JSONObject getExtUser(String userId, String sysCode, String tenantId) {
		UserExtRelationEntity e = userExtRelationDao.findByUserCodeAndSysCode(userId, sysCode, tenantId);
		// Answers the binding itself, converted through toVO, not the user it points to.
		return e == null ? null : (JSONObject) JSONObject.toJSON(toVO(e));
	}

	@Override
	public UserExtRelationVO queryTargetUserInfo(String icopUserId, String sysCode) {
		return getExtRelationByVo(icopUserId, sysCode);
	}

	/**
	 * Binds the users of the first sheet to their accounts in the system: from the second row on, column 0
	 * the user code, 1 the outer account, 2 its password. Answers the numbers bound and failed, and why.
	 */
	@Override
	public JSONObject importUserExtData(MultipartFile file, String sysCode) throws BusinessException {
		String tenantId = InvocationInfoProxy.getTenantid();
		// The system is looked up once. If the code is unknown, rows are still bound, with a null
		// sysid.
		UserSysVO sys = userExtService.getSysInfoBycode(sysCode);
		int success = 0;
		List<String> failures = new ArrayList<String>();
		DataFormatter formatter = new DataFormatter();
		// Any exception inside, from opening the file to saving a row, is rethrown as
		// BusinessException with its message. The counts are returned only when every row was
		// handled.
		try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
			Sheet sheet = workbook.getSheetAt(0);
			// Row 0 is the header. getLastRowNum gives the last index, hence <=, and a sheet with
			// only a header answers 0 bound and 0 failed.
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				// Rows that POI holds no object for are skipped and are not counted as failures.
				if (row == null) {
					continue;
				}
				// DataFormatter renders a cell as the sheet shows it, so a numeric code 1001 comes
				// back as "1001" rather than "1001.0". A missing cell gives an empty string.
				String userCode = formatter.formatCellValue(row.getCell(0)).trim();
				String target = formatter.formatCellValue(row.getCell(1)).trim();
				UserEntity user = userDao.findByUserCode(userCode);
				if (user == null || target.isEmpty()) {
					// Messages count rows from 1, as a spreadsheet shows them: index i = 4 is
					// reported as row 5.
					failures.add("第" + (i + 1) + "行: 用户不存在或外部帐号为空");
				} else if (userExtRelationDao.findByUserCodeAndSysCode(user.getUserId(), sysCode, tenantId) != null
						|| userExtRelationDao.findByTargetAndSysCode(target, null, sysCode, tenantId) != null) {
					// The user and the outer account are both checked against the same system
					// code, and a hit on either fails the row without changing any binding.
					failures.add("第" + (i + 1) + "行: 已经绑定");
				} else {
					UserExtRelationEntity e = new UserExtRelationEntity();
					e.setUserId(user.getUserId());
					e.setCode(user.getUserCode());
					e.setSysid(sys == null ? null : sys.getId());
					e.setSyscode(sysCode);
					e.setTarget_userid(target);
					// The password column is read only for rows that get bound, and an empty cell
					// stores an empty string.
					e.setTarget_accountpsw(formatter.formatCellValue(row.getCell(2)).trim());
					e.setFlag(0);
					e.setTenantId(tenantId);
					userExtRelationDao.save(e);
					success++;
				}
			}
		} catch (Exception e) {
			throw new BusinessException("导入失败: " + e.getMessage());
		}
		JSONObject result = new JSONObject();
		result.put("success", success);
		result.put("failure", failures.size());
		// The list itself is put here, so it serialises as a JSON array of row messages.
		result.put("failureMsgs", failures);
		return result;
	}

	@Override
	public UserExtRelationVO getByUserIdAndSysId(String sysCode, String userId) {
		return getExtRelationByVo(userId, sysCode);
	}

	/** The user's bound accounts; orgIds must name at least one organisation. */
	@Override
	public List<UserExtNewVO> listByUserIdAndOrgIds(String userId, List<String> orgIds, String tenantId) throws BusinessException {
		// A blank user, or a null or empty orgIds list, throws before any lookup.
		if (StringUtils.isBlank(userId) || orgIds == null || orgIds.isEmpty()) {
			throw new BusinessException("用户和组织不能为空");
		}
		List<UserExtNewVO> vos = new ArrayList<UserExtNewVO>();
		for (UserExtRelationEntity e : userExtRelationDao.findAllByUserId(userId, tenantId)) {
			// Each binding id is resolved again through findUserExt, one call per row, and
			// whatever that returns, null included, is added.
			vos.add(userExtService.findUserExt(e.getId()));
		}
		return vos;
	}

	private boolean targetTaken(UserExtNewVO vo) {
		// A blank target id never counts as taken. Otherwise the account is looked up by id only,
		// within the caller's tenant and the VO's sysCode.
		return StringUtils.isNotBlank(vo.getTargetUserid()) && userExtRelationDao.findByTargetAndSysCode(vo.getTargetUserid(),
				null, vo.getSysCode(), InvocationInfoProxy.getTenantid()) != null;
	}

	private UserExtRelationVO toVO(UserExtRelationEntity e) {
		// Passing null through lets every finder above answer null for a missing row.
		if (e == null) {
			return null;
		}
		UserExtRelationVO vo = new UserExtRelationVO();
		// This BeanUtils is the one imported from the usercenter util package, not Spring's.
		BeanUtils.copyProperties(e, vo);
		return vo;
	}
}
