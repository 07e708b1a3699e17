/*
 * Links attachments on newly added child rows to their main records. For each main entity it walks
 * every child list named in the class metadata and takes rows whose row state is ADD. The
 * attachObjs ids of those rows are grouped under keys made of the child primary key and the
 * sourceType. The grouped map is sent under that main entity's key and then reset before the next
 * entity.
 */
package com.dorrolin.icop.application.rule;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.EntityStatus;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 子表attachMgr字段保存
 */
@Rule
public class AddSubFsAttachRule<T extends SuperEntity> implements IcopRule<T> {

	@Autowired
	private FsAttachService attachService;

	@Override
	public void process(T[] entitys) {
		// The child-field metadata is looked up from the first entity's class and used for every
		// entity, so entitys must be non-empty.
		Class clazz= entitys[0].getClass();
		String billType = (String) entitys[0].getAttributeValue("billType");
		Map<String, String> typedAttachIdsMap = new HashMap<String,String>();
		for (int i = 0; i < entitys.length; i++) {
			T mainEntity = entitys[i];
			List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(clazz);
			//如果有子表
			if(!ListUtil.isEmpty(subfiledlst)){
				for(JSONObject subfiledobj:subfiledlst){
					String subFiled= (String) subfiledobj.get("childfieldname");
					List<SuperSubEntity> sublist =  (List<SuperSubEntity>)mainEntity.getAttributeValue(subFiled);
					// Each child list is iterated with no null check, so every named child field
					// must hold a list.
					for(int j=0;j<sublist.size();j++){
						String subkey = MetaDataUtil.getPrimaryKey(sublist.get(j));
						if(sublist.get(j).getRowState()!=null && sublist.get(j).getRowState().equals(EntityStatus.ADD.getStatus())){

								List<JSONObject> attachObjs = (List<JSONObject>) sublist.get(j).getAttributeValue("attachObjs");
								if(attachObjs!=null && !attachObjs.isEmpty()){
									for (JSONObject object : attachObjs) {
										String attachMgr = object.getString("attachMgr");
										String sourceType = object.getString("sourceType");
										if(!StringUtil.isEmpty(attachMgr)){
											// Key example: child key c1 with sourceType img and
											// ids a and b yields {"c1_img": "a,b"}.
											String key = subkey + "_" + sourceType;
											if(!typedAttachIdsMap.containsKey(key)){
												typedAttachIdsMap.put(key, attachMgr);
											}else{
												String value = typedAttachIdsMap.get(key);
												typedAttachIdsMap.put(key, value + "," + attachMgr);
											}
										}
									}
							}
						}
					}
				}
			}
			// The batch is sent under this entity's primary key and the first entity's bill type.
			if(typedAttachIdsMap.size()>0){
				attachService.addRefAfterUploadBatch(billType,MetaDataUtil.getPrimaryKey(mainEntity) ,typedAttachIdsMap);
				// A fresh map keeps one entity's child attachments out of the next entity's batch.
				typedAttachIdsMap = new HashMap<String,String>();
			}

		}
	}
}
