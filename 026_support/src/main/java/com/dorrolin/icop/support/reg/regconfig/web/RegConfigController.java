/*
 * Serves the parameter settings under "reg/regconfig" by passing each request to the injected
 * RegConfigService, and for bill types to BillTypeService, then wrapping the outcome in a
 * JsonBackData. Every handler catches its exceptions: on failure it sets success to false and puts
 * a failure message in the response instead of letting the exception reach the caller. The
 * precision handlers turn a bill type or module code into its precision parameter values. The two
 * single-value lookups use the org id "globe" when none is sent.
 */
package com.dorrolin.icop.support.reg.regconfig.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.reg.regconfig.bo.RegConfigBO;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.vo.RegConfigVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("reg/regconfig")
public class RegConfigController {
	/**
	 * Class-level logger that showlist and deleteconf use to record unexpected failures.
	 */
	private static Log LOGGER = LogFactory.getLog(RegConfigService.class);	
	@Autowired
	private RegConfigService regconfigservice;
	
	/**
	 * Used only by getModulePrecisionConfigs to find the module code that a bill type belongs to.
	 */
	@Autowired
    private BillTypeService billTypeService;
	/**
	 * 参数设置信息保存
	 * @param bo RegConfigBO 参数设置业务对象
	 * @return JsonBackData 返回信息
	 */
	@ResponseBody
	@RequestMapping("save")
	public JsonBackData save(@RequestBody RegConfigBO bo){
		// On success this is replaced by the service's own JsonBackData; the local instance is
		// returned only when save throws.
		JsonBackData back = new JsonBackData();
		try {			
			back = this.regconfigservice.save(bo);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("保存参数模板设置信息失败，" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("保存参数模板设置信息失败！");
		}
		return back;
	}	
	
	/**
	 * 查询列表数据
	 * @param domainflag String 域标志
	 * @param orgid String 组织主键
	 * @return JsonBackData 列表数据
	 */
	@ResponseBody
	@RequestMapping("showlist")
	public JsonBackData showlist(@RequestParam String domainflag,@RequestParam String orgid){
		JsonBackData back = new JsonBackData();
		try {
			back.setBackData(this.regconfigservice.findList(domainflag,orgid));
			back.setBackMsg("查询信息成功！");
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询信息失败，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("查询失败",e);
			back.setSuccess(false);
			back.setBackMsg("查询信息失败！");
		}
		return back;
	}
	/**
	 * 根据pk_reg_conf 查询返回业务对象
	 * @param pk_reg_conf String
	 * @return JsonBackData 返回业务对象
	 */
	@ResponseBody
	@RequestMapping("showitem")
	public JsonBackData showItem(@RequestParam String pk_reg_conf){
		JsonBackData back = new JsonBackData();
		try {
			back.setBackData(this.regconfigservice.showItem(pk_reg_conf));
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败，" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败！");
		}
		return back;
	}	
	/**
	 * 参数删除
	 * @param pk_reg_temp String 参数模板主键
	 * @param domainflag String 域标志
	 * @return JsonBackData 返回信息
	 */
	@ResponseBody
	@RequestMapping("delete")
	public JsonBackData delete(@RequestParam String domainflag,
			@RequestParam String pk_reg_temp){
		JsonBackData back = new JsonBackData();
		try {
			this.regconfigservice.delete(pk_reg_temp);
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("domainflag", domainflag);
			back.setBackMsg("删除记录成功！");
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("删除记录失败，" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("删除记录失败！");
		}
		return back;
	}	
	
	/**
	 * 查询法人单位内某类单据（单据类型）一组模块的精度参数设置
	 */
	@ResponseBody
	@RequestMapping("getModulePrecisionConfigs")
	public JsonBackData getModulePrecisionConfigs(@RequestParam String billType,@RequestParam String orgId){
		JsonBackData back = new JsonBackData();
		try {
			// A blank module code ends the request with a "module not found" failure before any
			// parameter lookup.
			String moduleCode = this.billTypeService.findModuleCodeByBillType(billType);
			if(StringUtils.isNotBlank(moduleCode)){
				// Each code is the trimmed module code plus a suffix, e.g. module "mm" gives
				// "mm_weight_precision", "mm_money_precision", "mm_num_precision" and
				// "mm_price_precision".
				String weightPrecision = moduleCode.trim()+"_"+"weight_precision" ;
				String moneyPrecision =moduleCode.trim()+"_"+"money_precision" ;
				String numPrecision = moduleCode.trim()+"_"+"num_precision";
				String pricePrecision = moduleCode.trim()+"_"+"price_precision";
				
				String[] regCodes = new String[]{weightPrecision,moneyPrecision,numPrecision,pricePrecision};
				
				// The result is keyed by org id, and only the list under the requested orgId is
				// read below.
				Map<String, List<RegConfigVO>> result = this.regconfigservice.findListByCode(orgId,regCodes); 
				// A null or empty map reports that the module defines no precision parameters. A
				// non-empty map with no list for orgId leaves the response with no data and no
				// failure flag.
				if(result != null && !result.isEmpty() ){
					// 获取实际值，非xxx_weight_precision 格式的。同时统一精度设置，消除配置参数的差异性（由于模块下参数编码可自定义造成）
					List<RegConfigVO> configList = result.get(orgId);
					if(configList != null && configList.size() > 0){
						Map<String,Object> retMap = new HashMap<String, Object>();
						for (RegConfigVO regConfigVO : configList) {
							String regCode = regConfigVO.getRegCode();
							// Removes the module prefix so callers always see the same keys, e.g.
							// "mm_money_precision" becomes "money_precision". A code that ends in
							// none of the four suffixes is kept unchanged. If two codes give the
							// same key, the one that comes later in the list wins.
							if(regCode.endsWith("weight_precision")){
								regCode = "weight_precision";
							}else if(regCode.endsWith("money_precision")){
								regCode = "money_precision";
							}else if(regCode.endsWith("num_precision")){
								regCode = "num_precision";
							}else if(regCode.endsWith("price_precision")){
								regCode = "price_precision";
							}
							retMap.put(regCode, regConfigVO.getRegValue());
						}
						back.setBackData(retMap);
					}
				}else{
					back.setSuccess(false);
					back.setBackMsg(moduleCode+"模块未定义任何精度参数!");
				}
			}else{
				back.setSuccess(false);
				back.setBackMsg("未查询到单据类型"+billType+"所属模块!");
			}
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg(e.getMessage());
		}
		return back;
	}
	/**
	 * 根据模块编码查询特定模块的精度设置
	 */
	@ResponseBody
	@RequestMapping("getPrecisionConfigsByModuleCode")
	public JsonBackData getPrecisionConfigsByModuleCode(@RequestParam String moduleCode,@RequestParam String orgId){
		JsonBackData back = new JsonBackData();
		try {
			// The service finds the module's parameters itself, so this handler only forwards the
			// arguments and returns the map as data.
			Map<String,Object> retValue = this.regconfigservice.getPrecisionConfigsByModuleCode(moduleCode,orgId);
			back.setBackData(retValue);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg(e.getMessage());
		} 
		return back;
	}
	
	
	
	
	
	/**
	 * 根据参数编码查询特定参数
	 * @param regCode 参数编码
	 */
	@ResponseBody
	@RequestMapping("getSysConfigByCode")
	public JsonBackData getSysConfigByCode(@RequestParam String regCode,@RequestParam(required=false) String orgId){
		JsonBackData back = new JsonBackData();
		RegConfigVO backVO = null;
		try {
			// 最顶层级组织没有上级orgId，此处传入“globe”值
			if(StringUtils.isBlank(orgId)){
				orgId = "globe";
			}
			Map<String, List<RegConfigVO>> result = this.regconfigservice.findListByCode(orgId,new String[]{regCode});
			if(result != null && !result.isEmpty()){
				List<RegConfigVO> regVoList = result.get(orgId);
				if(regVoList != null && !regVoList.isEmpty()){
					// Only the first config for orgId is returned. When nothing matches, the
					// response still reports success, with null data.
					backVO = regVoList.get(0);
				}
			}
			back.setSuccess(true);
			back.setBackData(backVO);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("根据参数编码"+regCode+"查询参数设置失败:"+e.getMessage());
		}
		return back;
	}
	
	/**
	 * 通过单据类型编码来获取该单据所属模块，再获取模块下面的某参数值
	 * @param billType 单据类型编码
	 * @param regCode 参数编码
	 * @param orgId 集团
	 */
	@ResponseBody
	@RequestMapping("getRegConfigValue")
	public JsonBackData getRegConfigValue(@RequestParam String billType,@RequestParam String regCode,@RequestParam(required=false) String orgId){
		JsonBackData back = new JsonBackData();
		try {
			// 最顶层级组织没有上级orgId，此处传入“globe”值
			if(StringUtils.isBlank(orgId)){
				orgId = "globe";
			}
			String value = this.regconfigservice.findRegConfigValue(billType, regCode, orgId);
			back.setBackData(value);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询参数值失败:"+e.getMessage());
		}
		return back;
	}
	
	/**
	 * 删除配置信息
	 */
	@ResponseBody
    @RequestMapping(value = "deleteconf", method = RequestMethod.GET)
    public JsonBackData deleteconf(@RequestParam String pk_reg_conf) {
        JsonBackData back = new JsonBackData();
        try {
            // As in save, the service's response replaces the local one, which is used only if
            // deleteConf throws.
            back = this.regconfigservice.deleteConf(pk_reg_conf);
        } catch (Exception e) {
            LOGGER.error("删除参数失败", e);
            back.setSuccess(false);
            back.setBackMsg("删除失败:" + e.getMessage());
        }
        return back;
    }
	

}
