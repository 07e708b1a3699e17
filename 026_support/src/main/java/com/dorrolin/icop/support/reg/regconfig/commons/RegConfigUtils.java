/*
 * Merges parameter configurations from the platform, the current organization and its parent
 * organizations into one list, and converts query rows to business objects and those to view
 * objects. getRegConfigResult decides, per template id, which level's row survives and builds each
 * kept row with mapToBo. boMapToVo then reduces the results to the five fields the view carries.
 */
package com.dorrolin.icop.support.reg.regconfig.commons;

import com.dorrolin.icop.support.reg.regconfig.bo.RegConfigBO;
import com.dorrolin.icop.support.vo.RegConfigVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RegConfigUtils {

    private static final Log LOGGER = LogFactory.getLog(RegConfigUtils.class);

    /**
     * 参数配置按继承规则组装成最终的结果
     * @param orgIds
     * 	查询是组织的所有的父级组织
     * @param parentConfiglist
     * 	父级组织对应的参数配置
     * @param platConfigList
     * 	云平台的参数配置
     * @param currentConfigList
     * 	当前登录组织独有的参数配置
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<RegConfigBO> getRegConfigResult(List<String> orgIds,List<Map<String,Object>> parentConfiglist,List<Map<String,Object>> platConfigList,List<Map<String,Object>> currentConfigList){
    	// savedTemp records template ids already emitted; the parent pass checks it so that a
    	// template settled earlier is not added again.
    	List<RegConfigBO> back=new ArrayList<RegConfigBO>();
    	Set<String> parenttemped=new HashSet<String>();
    	Set<String> currenttemped=new HashSet<String>();
    	Set<String> plattemped=new HashSet<String>();
    	List<String> savedTemp=new ArrayList<String>();
    	
    	//收集父级组织已配置的模板id
    	if(!parentConfiglist.isEmpty()){
    		for(Map<String,Object> parentConfig:parentConfiglist){
    			parenttemped.add(parentConfig.get("pk_reg_temp").toString());
    		}
    	}
    	
    	//收集当前组织已配置的模板id
    	if(currentConfigList!=null && !currentConfigList.isEmpty()){
    		for(Map<String,Object> currentConfig:currentConfigList){
    			currenttemped.add(currentConfig.get("pk_reg_temp").toString());
    		}
    	}
    	// Platform rows only fill gaps. Example: the platform has A, B and C, the current org has
    	// B and a parent has C. This pass keeps only A, the current pass adds B and the parent
    	// pass adds C.
    	if(!platConfigList.isEmpty()){
    		for(Map<String,Object> platConfig:platConfigList){
    			if(!parenttemped.contains(platConfig.get("pk_reg_temp").toString()) 
    					&& !currenttemped.contains(platConfig.get("pk_reg_temp").toString())){
    				//父节点和当前节点都没有的数据取平台的数据
    				back.add(RegConfigUtils.mapToBo(platConfig));
    				savedTemp.add(platConfig.get("pk_reg_temp").toString());
    			}
    			plattemped.add(platConfig.get("pk_reg_temp").toString());
    		}
    	}
    	// A current-org row is kept unless some parent configured the same template, so parents
    	// take precedence over the current organization.
    	if(currentConfigList!=null && !currentConfigList.isEmpty()){
    		for (Map<String, Object> item : currentConfigList) {
        		if(!parenttemped.contains(item.get("pk_reg_temp").toString())){
        			//父节点没有的数据取当前的数据
        			back.add(RegConfigUtils.mapToBo(item));
        			savedTemp.add(item.get("pk_reg_temp").toString());
        		}
    		}
    	}
    	

		//按orgIds的顺序取父级组织的参数配置，同一模板只取第一次出现的
		if(!parentConfiglist.isEmpty() && !orgIds.isEmpty()){
			// Among parents, orgIds order decides: when orgIds[0] and orgIds[1] both configure
			// template A, only the orgIds[0] row is kept, because savedTemp already holds A.
			for (String id : orgIds) {
				for (Map<String, Object> item : parentConfiglist) {
					if(item.get("org_id").equals(id)){
						if (savedTemp.contains(item.get("pk_reg_temp"))) {
							continue;
						}
						// This writes into the caller's map, so the change is visible in
						// parentConfiglist afterwards.
						item.put("editflag",false);   //查询父级组织参数配置的时候，editflag全部置为false。
						back.add(RegConfigUtils.mapToBo(item));
						savedTemp.add(item.get("pk_reg_temp").toString());
					}
				}
			}
		}
    	// The order is platform rows, then current rows, then parent rows grouped by orgIds.
    	return back;
    }
    
    /**
     * Casts are direct, so string columns must arrive as String and both flags as Boolean; a
     * missing flag unboxes null into a primitive setter and throws NullPointerException.
     */
    public static RegConfigBO mapToBo(Map<String,Object> item){
    	RegConfigBO bo = new RegConfigBO();
    	bo.setRegcode((String) item.get("regcode"));
        bo.setRegname((String) item.get("regname"));
        bo.setRegvalue((String) item.get("regvalue"));
        bo.setOrgId((String) item.get("org_id"));
        bo.setPk_refinfo((String) item.get("pk_refinfo"));
        bo.setPk_reg_conf((String) item.get("pk_reg_conf"));
        bo.setPk_reg_temp((String) item.get("pk_reg_temp"));
        bo.setRegtype((String) item.get("regtype"));
        bo.setValuelist((String) item.get("valuelist"));
        bo.setControlflag((Boolean) item.get("controlflag"));
        bo.setEditflag((Boolean) item.get("editflag"));
        bo.setRemark((String) item.get("remark"));
        bo.setContrlorgid((String) item.get("contrlorgid"));
        bo.setDomainflag((String) item.get("domainflag"));
        return bo;
    }
    
	/**
	 * Null or empty input yields an empty list, never null.
	 */
	public static List<RegConfigVO> boMapToVo(List<RegConfigBO> resultConfig) {
		List<RegConfigVO> result = new ArrayList<RegConfigVO>();
		if (resultConfig != null && resultConfig.size() > 0) {
			for (RegConfigBO bo : resultConfig) {
                RegConfigVO regConfigVO = new RegConfigVO();
                regConfigVO.setOrgid(bo.getOrgId());
                regConfigVO.setPk_reg_conf(bo.getPk_reg_conf());
                regConfigVO.setRegCode(bo.getRegcode());
                regConfigVO.setRegName(bo.getRegname());
                regConfigVO.setRegValue(bo.getRegvalue());
                result.add(regConfigVO);
            }
        }
		return result;
	}
}
