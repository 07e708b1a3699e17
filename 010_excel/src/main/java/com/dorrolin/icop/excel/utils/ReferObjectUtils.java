/*
 * Resolves reference ids to display names as an id-to-name map. The entity lookup through
 * ReferObjectUtil is tried first. If it throws, returns null or returns an empty array, and
 * refType is non-empty, each id is looked up one by one through DefdocObjectUtil. Every error is
 * logged rather than thrown, so callers may receive a partial or empty map.
 */
package com.dorrolin.icop.excel.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.refer.serialize.CascaderSerializer;
import com.dorrolin.icop.refer.utils.DefdocObjectUtil;
import com.dorrolin.icop.refer.utils.ReferObjectUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 参照object util
 */
public class ReferObjectUtils {

    private static final Logger Log = LoggerFactory.getLogger(CascaderSerializer.class);

    /**
     * 通过参照类别和参照实体类型获取实体类型数据
     *
     * @param idList   参照id集合
     * @param refType  参照类型
     * @param refTypes 参照类型集合
     * @return id到名称的映射
     */
    public static Map<String, String> getRefMap(List<String> idList, String refType, String[] refTypes) {
        JSONArray jsonArr = null;
        try {
            // A failure here is only logged and leaves jsonArr null, which sends control into the
            // per-id fallback.
            jsonArr = ReferObjectUtil.getReferEntityValue(idList, refType, refTypes, null);
        } catch (Exception e) {
            Log.error(e.getMessage(), e);
        }
        Map<String, String> map = new HashMap<>();

        if (jsonArr == null || jsonArr.isEmpty()) {
            //可能是自定义档案参照
            if(!StringUtils.isEmpty(refType)) {
                // idList must be non-null here; one failing id is logged and skipped without
                // stopping the rest.
                for (String id : idList) {
                    try {
                        JSONObject obj = DefdocObjectUtil.getDefdocValueByCodeOrId(refType, false, id);
                        if(obj!=null) {
                            map.put(id, obj.getString("name"));
                        }
                    } catch (Exception e){
                        Log.error(e.getMessage(),e);
                    }
                }
            }
            return map;
        }
        Iterator<Object> it = jsonArr.iterator();
        while (it.hasNext()) {
            // Each element is cast to JSONObject; if two entries share an id, the later one's name
            // wins.
            JSONObject jsonObj = (JSONObject) it.next();
            map.put(jsonObj.getString("id"), jsonObj.getString("name"));
        }
        return map;
    }

}
