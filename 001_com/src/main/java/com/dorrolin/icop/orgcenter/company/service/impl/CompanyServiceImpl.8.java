package com.dorrolin.icop.orgcenter.company.service.impl;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.commons.ComEnum;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.discipline.DisciplineEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.discipline.DisciplineDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.service.hr.IHRService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.util.ReferTreeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "companyService")
public class CompanyServiceImpl implements ICompanyService {
	
	@Autowired
	private CompanyDao dao;
	@Autowired
	private IDisciplineService idisciolneService;
	
	@Autowired
	private DeptDao deptDao;
	@Autowired
	private DisciplineDao disciplinedao;
	@Autowired
	private IHRService hrService;
	private static final Logger log=LoggerFactory.getLogger(CompanyServiceImpl.class);
	@Override
	public Map<String, String> batchAddDiscipline(Map<String, Object> dataMap){
		Map<String, String> resp = new HashMap<String, String>();
		StringBuilder invalidDataMsg = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		String companyId = null;
		Integer Level = null;
		Integer disciplineIsflag = null;
		String disciplineType = null;
		Integer supervisionIsflag = null;
		String supervisionName = null;
		Integer supervisionAlone = null;
		String offices[] = null;
		Boolean hasInvaliaData = false;
		DisciplineVO vo = null;
		// These working values are declared outside the loop and are only assigned on some
		// branches, so a row can carry over values set by an earlier row.
		for (Map<Integer, String> data : dataList) {
			String code = data.get(2);
			String[] names = data.get(1).split("/");
			// A blank code falls back to matching by company name (names[1]) under its parent name
			// (names[0]).
			if (code == null || "".equals(code)) {
				CompanyEntity company = dao.getCompanyByNameAndPname(names[1],names[0], tenantId);
				if (company == null) {
					invalidDataMsg.append("\r\n 公司[<color>");
					invalidDataMsg.append("名称-").append(names[1]);
					if (StringUtils.isNotBlank(code)) {
						invalidDataMsg.append(",编码-").append(code);
					}
					invalidDataMsg.append("</color>]不存在或已被删除");
					hasInvaliaData = true;
					continue;
				}
				companyId = company.getId();
				String innercode = dao.getInnercode(company.getPid());
				// Innercodes use 4 characters per level, so a parent innercode of 8 characters
				// gives level 8 / 4 - 1 = 1, stored as "company_level_1".
				Level = innercode.length() / 4 - 1;
				
			} else {
				CompanyEntity companyEntity = dao.findCompanyByCode(code, tenantId);
				if (companyEntity == null) {
					invalidDataMsg.append("\r\n 公司[<color>");
					invalidDataMsg.append("名称-").append(names[1]);
					if (StringUtils.isNotBlank(code)) {
						invalidDataMsg.append(",编码-").append(code);
					}
					invalidDataMsg.append("</color>]不存在或已被删除");
					hasInvaliaData = true;
					continue;
				}
				companyId = companyEntity.getId();
			}

			// Here "是" maps to 1.
			disciplineIsflag =  ("是".equals(data.get(3))) ? 1 : 0;
			if(disciplineIsflag != 0){
				String type = data.get(4);
				if(StringUtils.isNotBlank(type)){
					disciplineType = ComEnum.jijianEnum(type);
				}
			}
			// The supervision flags use the opposite encoding: "是" maps to 0, anything else to 1.
			supervisionIsflag =  "是".equals(data.get(5))? 0:1;
			supervisionName = data.get(6);
			supervisionAlone = "是".equals(data.get(7))?0:1;
			// Offices are only read when supervisionAlone is not "是". Each comma-separated entry
			// is mapped through ComEnum.heshuEnum.
			if (supervisionAlone != 0) {
				String offs = data.get(8);
				if(StringUtils.isNotBlank(offs)){
					String key[] = offs.split(",");
					offices = new String[key.length];
					for(int i = 0 ; i < key.length ; i ++){
						offices[i] = ComEnum.heshuEnum(key[i]);
					}
				}
			}
			vo = new DisciplineVO();
			vo.setCompanyId(companyId);
			vo.setOrgCompanyLevel(Level != null ? "company_level_" + Level : null);
			vo.setDisciplineIsflag(disciplineIsflag);
			vo.setDisciplineType(disciplineType);

			vo.setSupervisionIsflag(supervisionIsflag);
			vo.setSupervisionName(supervisionName);
			vo.setSupervisionAlone(supervisionAlone);

			vo.setOffices(offices);
			vo.setOrgAddress(data.get(9));
			vo.setOrgFax(data.get(10));
			vo.setOrgPhone(data.get(11));
			vo.setOrgReportCall(data.get(12));
			vo.setOrgReportEmail(data.get(13));
			// Reusing the existing record's id for the company makes save act on that record
			// instead of adding a second one per company.
			DisciplineEntity dis = disciplinedao.getDisciplineByCompanyId(companyId);
			if(dis != null){
				vo.setId(dis.getId());
			}
			idisciolneService.save(vo);
		}
		// The value is null when every row matched a company.
		resp.put("invalidDataMsg", hasInvaliaData?invalidDataMsg.toString():null);
		return resp;
	}

	
	/**
	 * 获取公司Map
	 * @return key为公司code
	 */
	private Map<String,CompanyVO> getAllCompanyMap() {
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<CompanyEntity> list = dao.getAllCompanyMap(tenantId);
		if (null != list && !list.isEmpty()) {
			CompanyVO c = null;
			for (CompanyEntity v : list) {
				c = new CompanyVO();
				BeanUtils.copyProperties(v, c);
				// Companies sharing a code overwrite each other; the last one listed wins.
				resp.put(c.getCompanyCode(), c);
			}
		}
		
		return resp;
	}
	
	/**
	 * 获取指定公司下层级编码最大的编码
	 * @param pid 公司id
	 */
	private String getMaxInnercodeNew(String pid){
		return dao.getMaxInnercodeNew(pid);
	}
	
	/**
	 * 根据name list 批量查询公司
	 * 
	 * @param namelist name，层级间用"/"隔开,如果其中包含"/",用"//"转义
	 * @return key为原始name
	 */
	private Map<String, CompanyVO> findCompanysByNameList(List<String> namelist) {
		// Resolves each "root/child/..." path one level at a time. The top segment must match a
		// root company, and each later segment must match a child of the previous one. A path that
		// breaks at any level is left out of the result.
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		if (null == namelist || namelist.isEmpty()) {
			return resp;
		}
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		if (!namelist.isEmpty()) {
			for (String names : namelist) {
				// Repeated paths are looked up only once.
				if (resp.containsKey(names)) {
					continue;
				}
				if (names.contains("//")) {
					// "//" is swapped for "~~" so the split on "/" doesn't cut a name in two. Each
					// segment is swapped back before the lookup. For example, "A//B/C" becomes the
					// root "A//B" and the child "C". A name that already contains "~~" also comes
					// back as "//".
					names = names.replaceAll("//", "~~");
				}
				String[] nameArr = names.split("/");
				if (nameArr[0].contains("~~")) {
					nameArr[0] = nameArr[0].replaceAll("~~", "//");
				}
				CompanyEntity parentCom = dao.findRootCompanyByName(nameArr[0],tenantId);
				// 查询不到顶级公司，则跳过
				if (null == parentCom) {
					continue;
				}
				if (nameArr.length > 1) {
					int len = nameArr.length;
					for (int i = 1; i < len; i++) {
						if (nameArr[i].contains("~~")) {
							nameArr[i] = nameArr[i].replaceAll("~~", "//");
						}
						if (null == parentCom) {
							break;
						}
						parentCom = dao.findCompanyByPidAndName(parentCom.getId(), nameArr[i],tenantId);
					}
				}
				if (null == parentCom) {
					continue;
				}
				CompanyVO parentCompany = new CompanyVO();
				BeanUtils.copyProperties(parentCom, parentCompany);
				parentCompany.setInnercode(parentCom.getInnerCode());
				// The key is restored to the caller's form, so lookups by the original name hit.
				if (names.contains("~~")) {
					names = names.replaceAll("~~", "//");
				}
				resp.put(names, parentCompany);
			}
		}

		return resp;
	}

	/**
	 * 根据code list 批量查询公司
	 * @param codelist code list
	 * @return key为companyCode
	 */
	private Map<String, CompanyVO> findCompanysByCodeList(List<String> codelist) {
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(org.apache.commons.lang3.StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		// An empty code list skips the query and yields an empty map.
		if(!codelist.isEmpty()){
			List<CompanyEntity> list = dao.findCompanysByCodeList(codelist, tenantId);
			if (null != list && !list.isEmpty()) {
				for (CompanyEntity entity : list) {
					CompanyVO cv = new CompanyVO();
					BeanUtils.copyProperties(entity, cv);
					cv.setInnercode(entity.getInnerCode());
					resp.put(cv.getCompanyCode(), cv);
				}
			}
		}
		return resp;
	}


	@Override
	public Map<String, String> importHumanSource(Map<String, Object> dataMap) {
		StringBuilder invalidDataMsg = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		Map<String, CompanyVO> companysByCode = findCompanysByCodeList((List<String>) dataMap.get("codes"));
		Map<String, CompanyVO> hrCompanysByCode = findCompanysByCodeList((List<String>) dataMap.get("parCodes"));
		Map<String, CompanyVO> compnaysByName = findCompanysByNameList((List<String>) dataMap.get("names"));
		Map<String, CompanyVO> hrCompnaysByName = findCompanysByNameList((List<String>) dataMap.get("parNames"));
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		
		String companyCode = null;
		String companyName = null;
		String hrCompanyCode = null;
		String hrCompanyName = null;
		
		CompanyVO belongCompanyVO = null;
		CompanyVO hrCompanyVO = null;
		for(Map<Integer, String> data : dataList){
			companyCode = data.get(2);
			companyName = data.get(1);
			hrCompanyCode = data.get(3);
			hrCompanyName = data.get(4);
			// A failure on one row is caught and recorded so the remaining rows still run.
			try {
				belongCompanyVO = StringUtils.isNotBlank(companyCode) ? companysByCode.get(companyCode) : compnaysByName.get(companyName);
				if(null == belongCompanyVO){
					invalidDataMsg.append("[人力资源]第").append(data.get(-1)).append("行人力资源对应公司[<color>名称-").append(companyName);
					if(StringUtils.isNotBlank(companyCode)){
						invalidDataMsg.append(",编码-").append(companyCode);
					}
					invalidDataMsg.append("</color>]不存在匹配记录。");
					// 单行数据导入失败，不影响后续操作，对错记录进行收集后反馈
					continue;
				}
				hrCompanyVO = StringUtils.isNotBlank(hrCompanyCode) ? hrCompanysByCode.get(hrCompanyCode) : hrCompnaysByName.get(hrCompanyName);
				if(null == hrCompanyVO){
					invalidDataMsg.append("[人力资源]人力资源对应人力主管单位[<color>名称-").append(hrCompanyName);
					if(StringUtils.isNotBlank(hrCompanyCode)){
						invalidDataMsg.append("，编码-").append(hrCompanyCode);
					}
					invalidDataMsg.append(("</color>]不存在匹配记录。\r\n"));
					continue;
				}
				List<String> funcNames = new ArrayList<>();
				funcNames.add("人力资源");
				HRVO hr=new HRVO();
				// Every saved row gets a fresh random id, so importing the same row twice stores
				// two records.
				hr.setId(UUID.randomUUID().toString());
				hr.setCompanyId(belongCompanyVO.getId());
				hr.setDr(0);
				hr.setHrUnit(hrCompanyVO.getId());
				hr.setHrUnitName(hrCompanyVO.getCompanyName());
				hrService.save(hr);
			} catch (Exception e) {
				invalidDataMsg.append("[人力资源]第").append(data.get(-1)).append("行人力资源信息-公司[<color>名称-").append(companyName);
				if(StringUtils.isNotBlank(companyCode)){
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]因服务异常，保存失败。\r\n");
				log.error(invalidDataMsg.toString(), e);
			}
		}
		// Returns null in every case.
		return null;
	}

    @Override
    public List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, String selectable) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }

        List<ReferTreeData> result = new ArrayList<>();

        List<CompanyEntity> listCompany = dao.queryAllChildrenByCode(companyCode, tenantId);
        if(null == listCompany || listCompany.size() < 1){
        	return null;
		}
        if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
            throw new BusinessException("组织内码错误");
        }
        // The first company's innercode length is the root depth. Companies with a longer code
        // hang under the entry found by dropping the last 4 characters. A parent must come earlier
        // in the list than its children, or the lookup throws.
        int innerrCodeLength = listCompany.get(0).getInnerCode().length();

        List<DeptEntity> listDept = deptDao.getAllDeptByCompanyCode(companyCode, tenantId);

        Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
        Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
        boolean deptSelectAble = "2".equals(selectable) || "0".equals(selectable);
        boolean compSelectAble = "2".equals(selectable) || "1".equals(selectable);

        for (DeptEntity po : listDept) {
            String innerCode = po.getInnerCode();
            if (!ReferTreeData.judgeInnerCode(innerCode)) {
                throw new BusinessException("部门内码错误");
            }
            String companyId = po.getCompanyId();
            // Department innercodes are scoped per company, so the key joins companyId and
            // innercode.
            String ci = companyId + "," + innerCode;
            ReferTreeData vo = new ReferTreeData();
            vo.setCode(po.getDeptCode());
            vo.setId(po.getId());
            vo.setName(po.getDeptName());
            vo.setSelectable(deptSelectAble);
            vo.setExtdata(companyId);
            mapDeptByCompanyId.put(ci, vo);

            // Innercodes of 4 characters are top-level departments and sit directly under their
            // company. Deeper ones, e.g. "00010002", attach to the node "0001" of the same
            // company, which must already have been read.
            if (innerCode.length() == 4) {
                // 顶层部门放在公司的第一层
                if (null != mapRootDeptByCompanyId.get(companyId)) {
                    mapRootDeptByCompanyId.get(companyId).add(vo);
                } else {
                    List<ReferTreeData> listTemp = new ArrayList<>();
                    listTemp.add(vo);
                    mapRootDeptByCompanyId.put(companyId, listTemp);
                }
            } else if (innerCode.length() > 4) {
                String key = companyId + "," + innerCode.substring(0, innerCode.length() - 4);
                if(null == mapDeptByCompanyId.get(key)){
                    throw new BusinessException("部门层级结构错误，内码节点： "+key + " 为空");
                }
                mapDeptByCompanyId.get(key).addChild(vo);
            }
        }

        Map<String, ReferTreeData> mapCompany = new HashMap<>();
        // With no departments the company tree is not built and an empty list is returned.
        if(null != listDept && listDept.size()>0) {
			for (CompanyEntity po : listCompany) {
				String innerCode = po.getInnerCode();
				if (!ReferTreeData.judgeInnerCode(innerCode)) {
					throw new BusinessException("组织内码错误");
				}
				String companyId = po.getId();
				ReferTreeData vo = new ReferTreeData();
				vo.setCode(po.getCompanyCode());
				vo.setId(companyId);
				vo.setName(po.getCompanyName());
				vo.setExtdata(po.getPid());
				vo.setSelectable(compSelectAble);
				vo.addChildren(mapRootDeptByCompanyId.get(companyId));
				// Company innercodes are keyed without a company prefix because they form one tree
				// across companies.
				mapCompany.put(innerCode, vo);
				// 最粗粒度查询
				if (innerCode.length() == innerrCodeLength) {
					result.add(vo);
				} else if (innerCode.length() > innerrCodeLength) {
					String key = innerCode.substring(0, innerCode.length() - 4);
					if (null == mapCompany.get(key)) {
						throw new BusinessException("组织层级结构错误，内码节点： " + key + " 为空");
					}
					mapCompany.get(key).addChild(vo);
				}
			}
		}
        return result;
    }


    /**
     * Same tree as above, but over all companies and departments of the tenant. The company tree
     * is built even when there are no departments.
     */
    public List<ReferTreeData> getObjectCompanysAndDeptsNew(String selectable) throws BusinessException {
        List<ReferTreeData> result = new ArrayList<>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if(StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }

        List<CompanyEntity> listCompany = dao.getAllCompanyList(tenantId);
        if(null == listCompany || listCompany.size() < 1){
            return null;
        }
        if (!ReferTreeData.judgeInnerCode(listCompany.get(0).getInnerCode())) {
            throw new BusinessException("组织内码错误");
        }
        int innerrCodeLength = listCompany.get(0).getInnerCode().length();

        List<DeptEntity> listDept = deptDao.getAllDept(tenantId);
        boolean deptSelectable = "0".equals(selectable) || "2".equals(selectable);
        boolean compSelectable = "1".equals(selectable) || "2".equals(selectable);
        Map<String, List<ReferTreeData>> mapRootDeptByCompanyId = new HashMap<>();
        Map<String, ReferTreeData> mapDeptByCompanyId = new HashMap<>();
        // Department parents must come before their children in the list, or the lookup below
        // throws.
        if(null != listDept && listDept.size() > 0) {
            for (DeptEntity po : listDept) {
                String innerCode = po.getInnerCode();
				if (!ReferTreeData.judgeInnerCode(innerCode)) {
					throw new BusinessException("部门内码错误");
				}
                String companyId = po.getCompanyId();
                String ci = companyId+","+innerCode;
                ReferTreeData vo = new ReferTreeData();
                vo.setCode(po.getDeptCode());
                vo.setId(po.getId());
                vo.setName(po.getDeptName());
                vo.setSelectable(deptSelectable);
                vo.setExtdata(companyId);
                mapDeptByCompanyId.put(ci, vo);

                if(innerCode.length() == 4){
                    // 顶层部门放在公司的第一层
                    if(null != mapRootDeptByCompanyId.get(companyId)){
                        mapRootDeptByCompanyId.get(companyId).add(vo);
                    }else{
                        List<ReferTreeData> listTemp = new ArrayList<>();
                        listTemp.add(vo);
                        mapRootDeptByCompanyId.put(companyId,listTemp);
                    }
                } else if(innerCode.length() > 4){
                    String key = companyId + "," +innerCode.substring(0, innerCode.length()-4);
                    if(null == mapDeptByCompanyId.get(key)){
                        throw new BusinessException("部门层级结构错误，内码节点： "+key + " 为空");
                    }
                    mapDeptByCompanyId.get(key).addChild(vo);
                }
            }
        }

        Map<String, ReferTreeData> mapCompany = new HashMap<>();
        for (CompanyEntity po : listCompany) {
            String innerCode = po.getInnerCode();
            if (!ReferTreeData.judgeInnerCode(innerCode)) {
                throw new BusinessException("组织内码错误");
            }
            String companyId = po.getId();
            ReferTreeData vo = new ReferTreeData();
            vo.setCode(po.getCompanyCode());
            vo.setId(companyId);
            vo.setName(po.getCompanyName());
            vo.setExtdata(po.getPid());
            vo.setSelectable(compSelectable);
            vo.addChildren(mapRootDeptByCompanyId.get(companyId));
            mapCompany.put(innerCode, vo);
            // 最粗粒度查询
            if (innerCode.length() == innerrCodeLength) {
                result.add(vo);
            } else if (innerCode.length() > innerrCodeLength) {
                String key = innerCode.substring(0, innerCode.length() - 4);
                if (null == mapCompany.get(key)) {
                    throw new BusinessException("组织层级结构错误，内码节点： " + key + " 为空");
                }
                mapCompany.get(key).addChild(vo);
            }
        }

        return result;
    }
    
}
