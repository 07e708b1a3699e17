/*
 * Converts between position view objects and stored entities for callers outside the module: a
 * single save and lookup, a bulk row import, and a sync keyed by an external source id. Queries
 * are scoped by the tenant id read from InvocationInfoProxy on each call. The import reuses
 * findByDictIdAndName to decide whether a row updates an existing position or creates a new one.
 */
package com.dorrolin.icop.orgcenter.position.service.impl.api;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.position.service.api.IPositionApiService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.commons.SyncResult;
import org.springframework.data.jpa.domain.Specification;

@Service("positionApiService")
public class PositionApiServiceImpl implements IPositionApiService {

	@Autowired
	private PositionEntityDao dao;
	@Autowired
	private PositionDictionaryEntityDao positionDictDao;
	@Autowired
	private DeptDao deptDao;

	/**
	 * Copies the VO onto a fresh entity and saves it, then copies the saved entity, including any
	 * generated id, back onto the same VO it returns. Any exception is printed and reported as
	 * null.
	 */
	@Override
	public PositionVO save(PositionVO vo) {
		try {
			PositionEntity en = new PositionEntity();
			BeanUtils.copyProperties(vo, en);
			en = dao.save(en);
			BeanUtils.copyProperties(en, vo);
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public PositionVO findByDictIdAndName(String dictId, String deptId, String name, String code) {

		// The DAO receives code before name, the reverse of this method's parameter order.
		PositionEntity en = dao.findByDictIdAndName(InvocationInfoProxy.getTenantid(), dictId, deptId, code, name);
		if (en == null) {
			return null;
		}
		PositionVO vo = new PositionVO();
		BeanUtils.copyProperties(en, vo);
		return vo;

	}

	/**
	 * Each map entry is one row: the key is a zero-based row index as a string, and the value maps
	 * column numbers to cell text (1 code, 2 name, 5 level path, 6 dictionary name, 7 company
	 * code, 8 department code). The result holds one "POSITION"+key message per failed row, plus
	 * the counts sucDataNums (updates plus inserts), update, success and failure.
	 */
	@Override
	public Map<String, String> importPosition(Map<String, Object> map) {
		Map<String, String> errorMsg = new HashMap<String, String>();
		int success = 0;
		int fail = 0;
		int update = 0;
		DeptEntity deptentity = null;
		String deptCode=null;
		String companyCode=null;
		String tenantId = InvocationInfoProxy.getTenantid();
		for (Map.Entry<String, Object> mm : map.entrySet()) {
			try {
				@SuppressWarnings("unchecked")
				Map<Integer, String> m = (Map<Integer, String>) mm.getValue();
				// The level path is split on "/", and its last segment and the segment count times
				// four go to the dictionary lookup; for example, "A/B/C" gives name "C" and 12.
				String[] level = m.get(5).split("/");
				deptCode=m.get(8);
				companyCode=m.get(7);
				deptentity = deptDao.getByCompanyCodeAndDeptCode(companyCode, deptCode,tenantId);
				if (null != deptentity) {
					List<PositionDictionaryEntity> ds = positionDictDao.findDictByLevelAndName(level[level.length - 1],
							level.length * 4, m.get(6), InvocationInfoProxy.getTenantid());
					if (ds != null && ds.size() != 0) {
						PositionEntity en = new PositionEntity();
						en.setDeptId(deptentity.getId());
						en.setDictionaryId(ds.get(0).getId());
						en.setDictionaryName(m.get(6));
						// An existing position with the same dictionary, department, name and code
						// lends its id, so the save below updates that position instead of
						// inserting a new one.
						PositionVO vo = this.findByDictIdAndName(en.getDictionaryId(), en.getDeptId(), m.get(2),
								m.get(1));
						if (vo != null) {
							en.setId(vo.getId());
						}
						en.setPositionName(m.get(2));
						en.setPositionCode(m.get(1));
						en = dao.save(en);
						if (en == null) {
							fail++;
							// Row numbers in messages are the key plus one, so key "0" is reported
							// as row 1.
							errorMsg.put("POSITION" + mm.getKey(),
									"[岗位信息]" + "第" + (Integer.parseInt(mm.getKey()) + 1) + "行保存失败");
						}
						if (vo != null) {
							update++;
						} else {
							success++;
						}
					} else {
						fail++;
						errorMsg.put("POSITION" + mm.getKey(),
								"[岗位信息]" + "第" + (Integer.parseInt(mm.getKey()) + 1) + "行中的<color>岗位字典未找到匹配值</color>。");
					}
				} else {
					fail++;
					errorMsg.put("POSITION" + mm.getKey(),
							"[岗位信息]" + "第" + (Integer.parseInt(mm.getKey()) + 1) + "行中的<color>部门未找到匹配值</color>。");
				}
			} catch (Exception e) {
				// exceptions without a cause are reported with their own class and message
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				fail++;
				errorMsg.put("POSITION" + mm.getKey(),
						("[岗位信息]" + "第" + (Integer.parseInt(mm.getKey()) + 1)) +"行" + "由于服务异常（" + cause.getClass() + "," + cause.getMessage()
								+ "），新增失败。\r\n");
				System.out.println(("[岗位信息]" + "第" + (Integer.parseInt(mm.getKey()) + 1)) + "行由于服务异常（" + cause.getClass() + ","
						+ cause.getMessage() + "），新增失败。\r\n" + e);
			}
		}
		errorMsg.put("sucDataNums", update + success + "");
		errorMsg.put("update", update + "");
		errorMsg.put("success", success + "");
		errorMsg.put("failure", fail + "");
		return errorMsg;

	}

	/**
	 * Saves each position of the other system: the tenant's live position with the same source id
	 * is updated, otherwise a new one is made.
	 */
	@Override
	public MapResponse<String, String> syncPositionList(List<PositionVO> positionList) {
		// The tenant id is read inside the per-item lambda, and a null source id makes the lambda
		// throw IllegalArgumentException for that item.
		return SyncResult.run(positionList, PositionVO::getSourceId, vo -> {
			final String tenantId = InvocationInfoProxy.getTenantid();
			final String sourceId = vo.getSourceId();
			if (sourceId == null) {
				throw new IllegalArgumentException("sourceId为空");
			}
			Specification<PositionEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
					cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("sourceId"), sourceId));
			List<PositionEntity> found = dao.findAll(spec);
			// Only live rows (dr 0) of the current tenant match; when several do, the first one
			// returned is updated.
			PositionEntity en = found.isEmpty() ? new PositionEntity() : found.get(0);
			String id = en.getId();
			// copyProperties skips id, dr and creationTimestamp so the VO cannot overwrite them.
			// The found id, or null for a new entity, is then set again, and the tenant is forced
			// to the caller's.
			BeanUtils.copyProperties(vo, en, "id", "dr", "creationTimestamp");
			en.setId(id);
			en.setTenantId(tenantId);
			dao.save(en);
		});
	}
}
