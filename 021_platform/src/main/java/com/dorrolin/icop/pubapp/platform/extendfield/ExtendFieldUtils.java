/*
 * Moves extension data between persistence entities and VOs, using field metadata from
 * MetadataSDKUtils. processExtSegments keeps only the JSON keys that the metadata names, and for
 * reference fields transReferData swaps the stored ids for looked-up reference data. Child-row
 * maps are copied property by property in both directions. Only the entity-to-VO path also filters
 * each child's JSON through child metadata. getQueryField builds a json_extract expression for
 * querying one extension field.
 */
package com.dorrolin.icop.pubapp.platform.extendfield;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.metadata.sdk.vo.ExtendEntityInfoVO;
import com.dorrolin.icop.metadata.sdk.vo.MetadataAttributeVO;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.ExtendChildVO;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;
import com.dorrolin.icop.pubapp.platform.vo.SuperVO;
import com.dorrolin.icop.refer.utils.ReferObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

public class ExtendFieldUtils {

    /**
     * 拓展字段由ENTITY 取出的json 转换成 VO 里面相应的字段
     * @param entity
     * @param vo
     */
    public static void copyExtendSegmentToVo(SuperEntity entity, SuperVO vo){
        if (entity == null || vo == null){
            return ;
        }
        if(!(entity instanceof ExtendibleObject)){
            return ;
        }
        if(!(vo instanceof  ExtendibleObject)){
            return ;
        }
        ExtendibleObject src = (ExtendibleObject) entity;
        ExtendibleObject target = (ExtendibleObject) vo;
        // Metadata is keyed by the entity's concrete class name, not by the VO's.
        List<MetadataAttributeVO> extMetadataList = MetadataSDKUtils.getExtendFields(entity.getClass().getName());
        processExtSegments(src,target,extMetadataList);
    }

    /**
     * Rebuilds target's extension JSON from src's, and only keys present in the JSON and named in
     * the metadata survive. For example, {"a":1,"b":2} with metadata [a] gives {"a":1}. Empty
     * metadata, a blank source string or unparsable JSON leaves target unchanged.
     */
    public static void processExtSegments(ExtendibleObject src, ExtendibleObject target,List<MetadataAttributeVO> extMetadataList){
        if (extMetadataList == null || extMetadataList.size() <= 0) {
            return ;
        }
        String value = src.getExtSegment();
        if (StringUtils.isEmpty(value)) {
            return;
        }
        JSONObject extSeqJsonObj = null;
        try{
            extSeqJsonObj = JSONObject.parseObject(value);
        }catch(Exception e){
            // Unparsable content leaves extSeqJsonObj null, which ends the method below instead of
            // failing the caller.
            ;//脏数据
        }

        JSONObject targetObj = new JSONObject();
        if(extSeqJsonObj == null){
            return ;
        }
        for(MetadataAttributeVO attrVO:extMetadataList){
            String key = attrVO.getName();
            if(!extSeqJsonObj.containsKey(key)){
                continue;
            }
            // A non-empty refer code marks a reference field, and its stored value is read as
            // comma-separated ids.
            if(StringUtils.isNotEmpty(attrVO.getReferCode())){
                //参照 按ID查询参照数据
                transReferData(extSeqJsonObj,targetObj,attrVO.getReferCode(),key);
            }else{
                targetObj.put(key,extSeqJsonObj.get(attrVO.getName()));
            }

        }
        // Replaces target's whole extension string, so any key not rebuilt here is lost.
        target.setExtSegment(targetObj.toJSONString());
    }

    /**
     * 子表相关的拓展字段由 vo 转换成entity  （vo  to entity）
     * @param vo
     * @param entity
     */
    public static void copyExtendChildVOToEntity(SuperVO vo, SuperEntity entity){
        if (vo == null || entity == null){
            return ;
        }
        if(!(vo instanceof ExtendibleChildVO)){
            return ;
        }
        if(!(entity instanceof  ExtendibleChildEntity)){
            return ;
        }
        Map<String, List<ExtendChildVO>> src = ((ExtendibleChildVO) vo).getExtendChilds();
        Map<String, List<ExtendChildEntity>> target = ((ExtendibleChildEntity) entity).getExtendChilds();
        if(src == null || target == null){
            return ;
        }
        // Driven by the VO's keys. A null or empty list is skipped and leaves the entity's
        // existing entry as it was, while any other key replaces the entity's list with fresh
        // copies.
        for(String key:src.keySet()){
            List<ExtendChildVO> srcChild = src.get(key);
            if(srcChild == null || srcChild.size() == 0){
                continue;
            }
            List<ExtendChildEntity> targetChild = new ArrayList<>();
            for(ExtendChildVO childVO:srcChild){
                ExtendChildEntity targetEntity = new ExtendChildEntity();
                // Copies same-named properties, including the extension string as it is, because
                // no metadata filtering runs in this direction.
                BeanUtils.copyProperties(childVO,targetEntity);
                targetChild.add(targetEntity);
            }
            target.put(key,targetChild);
        }
    }



    /**
     * 查询参照信息，将ID值转换为参照数据
     * @param extSeqJsonObj
     * @param targetObj
     * @param referCode
     * @param key
     */
    private static void transReferData(JSONObject extSeqJsonObj,JSONObject targetObj,String referCode,String key) {
        String id = extSeqJsonObj.getString(key);
        // For example, "a,b" gives two ids. If the lookup throws, the error is passed on to the
        // caller. An empty result stores null instead.
        String[] ids = StringUtils.isEmpty(id) ? null:id.split(",");
        // A blank stored value returns without writing the key, so the key disappears from the
        // target JSON.
        if (ids == null || ids.length <= 0) {
            return;
        }
        JSONArray jsonArray = null;
        try{
            jsonArray = ReferObjectUtil.getReferEntityValue(Arrays.asList(ids), referCode);
        }catch (Exception e){
            throw new RuntimeException("refer lookup failed for field " + key + " (" + referCode + ")", e);
        }
        if(jsonArray != null && jsonArray.size() > 0){
            // One match is stored as a bare object and several stay an array, so readers must
            // handle both shapes.
            if(jsonArray.size() == 1){
                targetObj.put(key, jsonArray.get(0));
            }else{
                targetObj.put(key, jsonArray);
            }
        }else{
            targetObj.put(key, null);
        }

    }

    /**
     * 子表相关的拓展字段由 entity 转换成vo
     * @param entity
     * @param vo
     */
    public static void copyExtendChildEntityToVO(SuperEntity entity, SuperVO vo){
        if (vo == null || entity == null){
            return ;
        }
        if(!(vo instanceof ExtendibleChildVO)){
            return ;
        }
        if(!(entity instanceof  ExtendibleChildEntity)){
            return ;
        }
        Map<String, List<ExtendChildVO>> target = ((ExtendibleChildVO) vo).getExtendChilds();
        Map<String, List<ExtendChildEntity>> src = ((ExtendibleChildEntity) entity).getExtendChilds();
        // Driven by the metadata's child list, so map keys that the metadata does not name are not
        // copied.
        List<ExtendEntityInfoVO> list = MetadataSDKUtils.getExtendChilds(entity.getClass().getName());
        if(src == null || target == null || list == null){
            return ;
        }
        for(ExtendEntityInfoVO entityInfo:list){
            String key = entityInfo.getFieldName();
            if(!src.containsKey(key)){
                continue;
            }
            List<ExtendChildEntity> srcChild = src.get(key);
            if(srcChild == null || srcChild.size() == 0){
                continue;
            }
            List<ExtendChildVO> targetChild = new ArrayList<>();
            for(ExtendChildEntity childEntity:srcChild){
                // Rows whose getDr() is 1 are skipped. If every row is skipped, the key still gets
                // an empty list.
                if(childEntity.getDr() == 1){
                    continue;
                }

                ExtendChildVO targetVO = new ExtendChildVO();
                //过滤rowState
                BeanUtils.copyProperties(childEntity,targetVO,new String[]{"rowState"});
                // Filters the child's JSON through child-level metadata and replaces the raw
                // string copied above. When that metadata is empty or the JSON is blank, the raw
                // copy stays.
                processExtSegments(childEntity,targetVO,entityInfo.getChilds());
                targetChild.add(targetVO);
            }
            target.put(key,targetChild);
        }
    }

    /**
     * 查询 拓展字段计算
     * @param enityFullName
     * @param fieldName
     * @return
     */
    public static String getQueryField(String enityFullName, String fieldName) {
        // For example, a fieldName "color" that matches a metadata name yields
        // json_extract(extsegment,   '$.color'). No match returns an empty string.
        List<MetadataAttributeVO> extMetadataList = MetadataSDKUtils.getExtendFields(enityFullName);
        for(MetadataAttributeVO meta : extMetadataList){
            if(StringUtil.compare(fieldName, meta.getName()) == 0){
                return "json_extract(extsegment,   '$."+fieldName+"')";
            }
        }
        return "";
    }
}
