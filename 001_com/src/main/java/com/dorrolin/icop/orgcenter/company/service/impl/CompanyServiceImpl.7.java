package com.dorrolin.icop.orgcenter.company.service.impl;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.commons.ComKey;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {

	@Autowired
	private IBillCodeService iBillCodeService;
	@Autowired
	public IOrgCenterService orgCenterService;
	@Autowired
	public IOrgFunsService orgFunsService;
	@Autowired
	private IUserSysService userSysService;

	private static final Logger log = LoggerFactory.getLogger(CompanyServiceImpl.class);

	@Override
	public Map<String, String> batchAddCompany(Map<String, Object> dataMap) {
		Map<String, String> resp = new HashMap<>();
		System.out.println("接收到数据集：");
		Integer newDataSucNum = 0;// 新增数
		Integer updateDataSucNum = 0;// 修改数
		Integer errDataNums = 0;// 错误数
		StringBuilder invalidDataMsg = new StringBuilder();// 错误消息内容

		Map<String, CompanyVO> newDataCodeMap = new HashMap<>();// 本次新增的公司数据(组织编码不为空)：公司信息
		Map<String, CompanyVO> dnewDataNamesMap = new HashMap<>();// 本次新增的公司数据（组织编码为空）：公司信息

		String tenantId = InvocationInfoProxy.getTenantid();
		// A missing tenant rejects the whole batch before any row is read.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		Map<String, String> systemsMap = userSysService.findByTenant();

		// 获取当前公司的集合
		Map<String, CompanyVO> companysByCode = findCompanysByCodeList((List<String>) dataMap.get("codes"));// 根据编码获取已存在的公司
		Map<String, CompanyVO> parCompanysByCode = findCompanysByCodeList((List<String>) dataMap.get("parCodes"));// 根据编码获取上级组织
		Map<String, CompanyVO> compnaysByName = findCompanysByNameList((List<String>) dataMap.get("names"));// 根据名称获取已存在的公司
		Map<String, CompanyVO> parCompnaysByName = findCompanysByNameList((List<String>) dataMap.get("parNames"));// 根据名称获取上级组织

		// A missing "rowDataList" makes the loop below throw NullPointerException out of the
		// method rather than into the per-row error message.
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");

		String companyCode = null;// 公司编码
		String companyName = null;// 公司名称
		String parCompanyCode = null;// 父组织编码
		String parCompanyName = null;// 父级组织名称
		CompanyVO parentCompany = null;// 父级公司
		Boolean hasInvaliaData = false;// 是否存在错误数据
		Boolean isNew = null;// 是否新增
		String rowNum = null;//行号
		String systemCode = null;//来源系统编码
		String systemName = null;//来源系统名称
		String sourceId = null;//来源主键

		// Rows are handled in list order. A parent added in this batch is found only if its row
		// came earlier. Each failing row is counted once as an error and the loop goes on.
		for (Map<Integer, String> data : dataList) {

			try {
				isNew = true;
				// Column keys: -1 row number, 0 name, 1 type, 2 code, 3 short name, 4 parent name,
				// 5 parent code, 6 credit code, 7 function names, 8 source system name, 9 source
				// system code, 10 source id.
				rowNum = data.get(-1);//行号
				CompanyVO companyVO = null; // 公司信息
				companyCode = data.get(2);
				companyName = data.get(0);
				parCompanyCode = data.get(5);
				parCompanyName = data.get(4);
				systemCode = data.get(9);
				systemName = data.get(8);
				sourceId = data.get(10);

				String pid = null;//公司的父级公司id
				String innerCode = null;//公司的内部编码

				// The source system code is matched against the keys of the tenant's system map. A
				// blank code skips the check.
				if(StringUtils.isNotBlank(systemCode)&&!systemsMap.containsKey(systemCode)){
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]对应来源系统[<color>");
					if (StringUtils.isNotBlank(systemName)) {
						invalidDataMsg.append("名称-").append(systemName).append("，");
					}
					invalidDataMsg.append("编码-").append(systemCode);
					if(StringUtils.isNotBlank(sourceId)){
						invalidDataMsg.append("，主键-").append(sourceId);
					}
					invalidDataMsg.append("</color>]不存在。\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				//获取父级组织
				parentCompany = StringUtils.isBlank(parCompanyCode) ? parCompnaysByName.get(parCompanyName)
						: parCompanysByCode.get(parCompanyCode);
				//获取当前公司
				companyVO = StringUtils.isBlank(companyCode)
						? compnaysByName
						.get((StringUtils.isBlank(parCompanyName) ? "" : parCompanyName + "/") + companyName)
						: companysByCode.get(companyCode);

				// A parent code takes precedence over a parent name. Only when the database has no
				// match is the parent looked for among companies added earlier in this batch.
				if (null == parentCompany) {//当数据库中父级公司没有时
					if (StringUtils.isNotBlank(parCompanyCode)) {//编码不为空时，从新增的组织机构中寻找
						parentCompany = newDataCodeMap.get(parCompanyCode);
					} else if (StringUtils.isNotBlank(parCompanyName)) {
						parentCompany = dnewDataNamesMap.get(parCompanyName);
					}
				}

				if (null != companyVO) {//获取的公司存在时为非新增
					isNew = false;
				}

				// Only a given but unresolved parent name rejects the row. A parent code with a
				// blank parent name that resolves to nothing leaves the company as a root.
				if (null == parentCompany && StringUtils.isNotBlank(parCompanyName)) {

					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司上级组织[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]不存在或已被删除\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				//处理父级公司、父级公司内部编码、本级公司内部编码
				pid = null == parentCompany ? null : parentCompany.getId();

				// Every root company gets the same inner code "0001".
				if(StringUtils.isBlank(pid)){//如果不存在父级组织 则是根节点
					innerCode = "0001";
				}else {
					// The stored inner code is kept only when the company exists and its parent id
					// is unchanged, so unchanged rows are not renumbered.
					if (null == companyVO //新公司或父级有变化时，重新生成内部编码
							|| StringUtils.isBlank(companyVO.getPid()) 
							|| !companyVO.getPid().equals(parentCompany.getId()) ) {
						{
							//生成本级公司内部编码 （根据生成公司时提前设置的父级公司进行设置）
							String maxInnercodeInTab = getMaxInnercodeNew(pid);

							// The inner code is the parent's inner code plus a four-digit number.
							// For example, parent "0001" and a returned max of "0003" give
							// "00010004", and no max gives "00010001". Above 9999 the format
							// yields five digits.
							if (StringUtils.isBlank(maxInnercodeInTab)) {
								maxInnercodeInTab = "0000";
							}
							int maxIntInnercode = Integer.parseInt(maxInnercodeInTab) + 1;
							innerCode = parentCompany.getInnercode() + String.format("%04d", maxIntInnercode);
						}
					} else {
						innerCode = companyVO.getInnercode();
					}
				}
				//例如有ABCDEF六家公司，A是B的父级组织，C是D的父级组织，要进行批量更新，一A/BC/D/E在名称中生成编码时，需要进行C到D的pid的查询
				//只需将编码不存在情况考虑
				if (null != parentCompany && StringUtils.isBlank(parCompanyCode)
						&& companysByCode.containsKey(parentCompany.getCompanyCode())) {
					// This uses the instance from companysByCode, which holds state saved earlier
					// in this batch. Since pid is already taken, it only affects the parent name
					// and the children list below.
					parentCompany = companysByCode.get(parentCompany.getCompanyCode());
				}


				if (isNew) {//新增 声明租户id、是否启用、删除状态
					companyVO = new CompanyVO();
					companyVO.setEnabled(0);
					companyVO.setDr(0);
					companyVO.setCompanyName(companyName);
					if (StringUtils.isBlank(companyCode)) {
						companyCode = iBillCodeService.getCodeById("12");//公司单据编码的12规则id
					}
					companyVO.setCompanyCode(companyCode);
					companyVO.setPid(pid);
					companyVO.setPname(null == parentCompany ? null : parentCompany.getCompanyName());

					companyVO.setInnercode(innerCode);
					companyVO.setTenantId(tenantId);

					companyVO.setCompanyType(data.get(1));
					companyVO.setCreditCode(data.get(6));
					companyVO.setCompanyShName(
							StringUtils.isNotBlank(data.get(3)) ? (data.get(3)) : companyName);
					companyVO.setSystemId(systemCode);
					companyVO.setSourceId(sourceId);

					//将新增公司信息放入到新增公司map集合
					newDataCodeMap.put(companyCode, companyVO);
					// These two maps let later rows in the batch resolve this company as a parent,
					// by code or by name.
					dnewDataNamesMap.put(
							(StringUtils.isNotBlank(parCompanyName) ? (parCompanyName + "/") : "") + companyName,
							companyVO);
					if(null != parentCompany){
						parentCompany.getChildren().add(companyVO);//对父子级联关系加工处理
					}

				} else {
					//非新增  更新名称、简称、父级组织、父级名称、组织内部编码、组织机构统一社会信用代码、公司类型  
					isNew = false;
					companyVO.setCompanyName(companyName);
					//将非新增的信息更新到公司中
					if (StringUtils.isNotBlank(data.get(3)))
						companyVO.setCompanyShName(data.get(3));
					//组织机构统一信用代码
					if (StringUtils.isNotBlank(data.get(6)))
						companyVO.setCreditCode((data.get(6)));
					//公司类型
					if (StringUtils.isNotBlank(data.get(1)))
						companyVO.setCompanyType((data.get(1)));

					companyVO.setPid(pid);//设置本级的父级
					companyVO.setPname(null == parentCompany ? null : parentCompany.getCompanyName());//设置父级组织变为父级的名称
					companyVO.setInnercode(innerCode);//设置本级的内部编码
					companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
					//来源系统主键和系统id
					if(StringUtils.isNotBlank(systemCode))
						companyVO.setSystemId(systemCode);
					if(StringUtils.isNotBlank(sourceId))
						companyVO.setSourceId(sourceId);
				}
				//保存公司
				save(companyVO);

				//组织功能数据仅解析，不保存
				if (StringUtils.isNotBlank(data.get(7))) {//存在组织功能数据
					List<String> funcNameList = new ArrayList<>();
					String funcNames = data.get(7);
					funcNames = funcNames.replaceAll("，", ",");
					for (String funcName : funcNames.split(",")) {
						funcNameList.add(funcName);
					}
				}

				// Recording the saved company by code makes a later row with the same code an
				// update rather than a second insert.
				companysByCode.put(companyVO.getCompanyCode(), companyVO);//更新该公司

				if (isNew) {//统计信息
					newDataSucNum++;
				} else {
					updateDataSucNum++;
				}

			} catch (Exception e) {//错误信息处理
				// The row fields are declared outside the loop so this handler can report them.
				// companyCode may already be the generated code. isNew stays true unless an
				// existing company was found, and this picks the add or update wording.
				invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
				invalidDataMsg.append("名称-").append(companyName);
				if (StringUtils.isNotBlank(companyCode)) {
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
				if (StringUtils.isNotBlank(parCompanyCode)) {
					invalidDataMsg.append("，编码-").append(parCompanyCode);
				}
				invalidDataMsg.append("</color>]");
				if(isNew){
					invalidDataMsg.append("由于服务异常，新增失败。\r\n");
				}else{
					invalidDataMsg.append("由于服务异常，更新失败。\r\n");
				}
				errDataNums ++;
				hasInvaliaData = true;
				log.error("数据-"+invalidDataMsg.toString()+"-新增或更新异常，异常信息：" , e);

			}
		}
		resp.put("updateSucSize", updateDataSucNum.toString());
		resp.put("addSucSize", newDataSucNum.toString());
		resp.put("errDataNums", errDataNums.toString());
		// When there are no errors this is null, while batchAddCompanys returns an empty string.
		resp.put("invalidDataMsg",hasInvaliaData ? invalidDataMsg.toString() : null);

		return resp;
	}

	@Override
	public Map<String, String> batchAddCompanys(Map<String, Object> dataMap) {
		Map<String, String> resp = new HashMap<>();
		System.out.println("接收到数据集：");
		Integer newDataSucNum = 0;//新增数
		Integer updateDataSucNum = 0;//修改数
		Integer errDataNums = 0;//错误数
		StringBuilder invalidDataMsg = new StringBuilder();//错误消息内容

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		Map<String, String> systemsMap = userSysService.findByTenant();

		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");

		String id = null;//公司id
		String companyCode = null;//公司编码
		String companyName = null;//公司名称
		String pid = null;
		String parCompanyCode = null;//父组织编码
		String parCompanyName = null;//父级组织名称
		CompanyVO parentCompany = null;//父级公司
		Boolean hasInvaliaData = false;//是否存在错误数据
		Boolean isNew = null;//是否新增
		String rowNum = null;//行号
		String systemCode = null;//来源系统编码
		String systemName = null;//来源系统名称
		String sourceId = null;//来源主键

		for (Map<Integer, String> data : dataList) {

			try {
				isNew = true;
				rowNum = data.get(-1);//行号
				CompanyVO companyVO = null; // 公司信息
				companyCode = data.get(2).trim();
				// The company id and the parent id are both derived from codes through ComKey, so
				// the parent is referenced without any lookup.
				id = ComKey.getKeyByCode(companyCode);
				companyName = data.get(0).trim();
				parCompanyCode = data.get(5).trim();
				parCompanyName = data.get(4);

				// 未填写上级组织编码时，挂到根组织下
				if (StringUtils.isNotBlank(parCompanyCode)) {
					pid = ComKey.getKeyByCode(parCompanyCode);
				} else {
					// pid and parCompanyName are reassigned on every row, so a blank parent code
					// never inherits the previous row's parent.
					pid = "first0001company";
					parCompanyName = "示例集团本部";
				}

				systemCode = data.get(9);
				systemName = data.get(8);
				sourceId = data.get(10);

				// Here the source system is matched by name against the map's values. A blank name
				// skips the check even when a code is given.
				if(StringUtils.isNotBlank(systemName)&&!systemsMap.containsValue(systemName)){
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行公司[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]对应来源系统[<color>");
					if (StringUtils.isNotBlank(systemName)) {
						invalidDataMsg.append("名称-").append(systemName).append("，");
					}
					invalidDataMsg.append("编码-").append(systemCode);
					if(StringUtils.isNotBlank(sourceId)){
						invalidDataMsg.append("，主键-").append(sourceId);
					}
					invalidDataMsg.append("</color>]不存在。\r\n");
					hasInvaliaData = true;
					errDataNums ++;
					continue;
				}

				companyVO = findCompanyByCode(companyCode);
				if (null != companyVO) {//获取的公司存在时为非新增
					isNew = false;
				}

				if(isNew){//新增 声明租户id、是否启用、删除状态
					companyVO = new CompanyVO();
					companyVO.setId(id);
					companyVO.setEnabled(0);
					companyVO.setDr(0);
					companyVO.setCompanyName(companyName);
					companyVO.setCompanyCode(companyCode);

					companyVO.setPid(pid);
					companyVO.setPname(parCompanyName);

					// The inner code is left null on this path.
					companyVO.setInnercode(null);

					companyVO.setCompanyType(data.get(1));
					companyVO.setCreditCode(data.get(6));
					companyVO.setCompanyShName(StringUtils.isNotBlank(data.get(3).trim()) ? data.get(3).trim() : companyName);
					companyVO.setSystemId(systemCode);
					companyVO.setSourceId(sourceId);
					companyVO.setTenantId(tenantId);
					inserCompany(companyVO);
				}else{//编码已存在，不做增加，只记录提示信息
					isNew = false;
					// A duplicate code adds a message and sets hasInvaliaData. It is still counted
					// as an update and never in errDataNums.
					invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
					invalidDataMsg.append("名称-").append(companyName);
					if (StringUtils.isNotBlank(companyCode)) {
						invalidDataMsg.append("，编码-").append(companyCode);
					}
					invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
					if (StringUtils.isNotBlank(parCompanyCode)) {
						invalidDataMsg.append("，编码-").append(parCompanyCode);
					}
					invalidDataMsg.append("</color>]");
					invalidDataMsg.append("由于编码重复，不做增加。\r\n");
					hasInvaliaData = true;
				}

				// Functions are imported only for newly inserted companies. Full-width commas
				// become ASCII commas before splitting, so "A，B" gives "A" and "B".
				if (StringUtils.isNotBlank(data.get(7)) && isNew) {//存在组织功能数据
					List<String> funcNameList = new ArrayList<>();
					String funcNames = data.get(7);
					funcNames = funcNames.replaceAll("，", ",");
					for (String funcName : funcNames.split(",")) {
						funcNameList.add(funcName);
					}
					List<OrgFunsVo> companyChecedkOrg = orgFunsService.findByNames(funcNameList, tenantId);
					orgCenterService.importSaveCompanyFunc(companyChecedkOrg, companyVO);
				}

				if (isNew) {//统计信息
					newDataSucNum++;
				} else {
					updateDataSucNum++;
				}

			} catch (Exception e) {//错误信息处理
				invalidDataMsg.append("[基础组织]第").append(rowNum).append("行-公司[<color>");
				invalidDataMsg.append("名称-").append(companyName);
				if (StringUtils.isNotBlank(companyCode)) {
					invalidDataMsg.append("，编码-").append(companyCode);
				}
				invalidDataMsg.append("</color>]上级组织[<color>名称-").append(parCompanyName);
				if (StringUtils.isNotBlank(parCompanyCode)) {
					invalidDataMsg.append("，编码-").append(parCompanyCode);
				}
				invalidDataMsg.append("</color>]");
				// The wrapped cause, when present, is reported instead of the outer exception.
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				invalidDataMsg.append("由于服务异常（" + cause.getClass() + "," + cause.getMessage()
						+ "），新增失败。\r\n");
				errDataNums++;
				hasInvaliaData = true;
				System.out.println("数据-" + invalidDataMsg.toString() + "-新增或更新异常，异常信息：" + e);
				log.error("数据-" + invalidDataMsg.toString() + "-新增或更新异常，异常信息：", e);

			}
		}
		resp.put("updateSucSize", updateDataSucNum.toString());
		resp.put("addSucSize", newDataSucNum.toString());
		resp.put("errDataNums", errDataNums.toString());
		// When there are no errors this is an empty string, not null.
		resp.put("invalidDataMsg", hasInvaliaData ? invalidDataMsg.toString() : "");

		return resp;
	}

}
