/*
 * Looks up the extension fields defined for an entity class name and keeps the results per thread,
 * so repeated lookups on one thread skip the remote call. getExtendFields checks the thread-local
 * map first, then the Redis stub, then an HTTP call to the metadata service that uses the current
 * servlet request and company ID. getExtendChilds narrows that list to fields that have child
 * attributes. The map stays bound to the thread until removeThreadLocalCache clears it.
 */
package com.dorrolin.icop.metadata.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.metadata.sdk.httpUtil.MetadataHttpClientUtils;
import com.dorrolin.icop.metadata.sdk.vo.ExtendEntityInfoVO;
import com.dorrolin.icop.metadata.sdk.vo.MetadataAttributeVO;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class MetadataSDKUtils {
    private static final Log LOGGER = LogFactory.getLog(MetadataSDKUtils.class);
    /**
     * Per-thread map from entity full name to its extension fields. getExtendFields creates it
     * lazily and removeThreadLocalCache drops it.
     */
    private static final ThreadLocal<Map<String,List<MetadataAttributeVO>>> METADATA_CACHE = new ThreadLocal<>();
    /**
     * 获取实体的扩展字段
     * @param entityFullName 实体的全路径名称  如  com.dorrolin.icop.alarmconf.entity.AlermConfEntity
     * @return 如果实体没扩展字段，返回空列表.
     */
    public static List<MetadataAttributeVO> getExtendFields(String entityFullName) {
        Map<String, List<MetadataAttributeVO>> cache = METADATA_CACHE.get();
        if(cache==null){
            // A new map is bound to the thread only at the set call below, once it holds an entry.
            cache = new HashMap<>();
        }
        if(!cache.containsKey(entityFullName)){
            List<MetadataAttributeVO> list = getExtendFieldsFromRedis(entityFullName);
            if(list==null){
                list = getExtendFieldsFormHttp(entityFullName);
            }
            // The HTTP path returns an empty list when the response is unsuccessful or a checked
            // exception is caught. That result is cached too, so the entity is not queried again
            // until the cache is cleared.
            cache.put(entityFullName, list);
            METADATA_CACHE.set(cache);
        }
        // Every caller on this thread gets the same list instance, so a change a caller makes to
        // it shows up in later lookups.
        return cache.get(entityFullName);
    }

    /**
     * 清空ThreadLocal缓存
     */
    public static void removeThreadLocalCache(){
        // The next getExtendFields call on this thread starts a fresh map.
        METADATA_CACHE.set(null);
    }

    /**
     * 从redis获取扩展字段，目前始终返回null
     */
    static List<MetadataAttributeVO> getExtendFieldsFromRedis(String entityFullName){
        return null;
    }
    /**
     *
     * @param name  字段名称
     * @param referCode 参照名称
     */
    static MetadataAttributeVO getTestVO(String name,String referCode){
        MetadataAttributeVO vo = new MetadataAttributeVO();
        vo.setName(name);
        vo.setDisplayName("测试"+name);
        vo.setExtendField(true);
        vo.setReferCode(referCode);
        return vo;
    }

    //根据值VO 获取实体的全路径名称
    public static String getEntityFullNameByVO(Class<?> voClass){
        String val = voClass.getName();
        // Only a package segment named vo and a trailing VO are replaced, e.g. com.a.vo.OrderVO becomes com.a.entity.OrderEntity.
        int dot = val.lastIndexOf('.');
        // The prefix keeps its trailing dot, so a last package segment named vo also matches
        // ".vo.". The class name is left out of this replacement.
        String pkg = val.substring(0, dot + 1).replace(".vo.", ".entity.");
        String name = val.substring(dot + 1);
        if (name.endsWith("VO")) {
            name = name.substring(0, name.length() - 2) + "Entity";
        }
        return pkg + name;
    }

    /**
     * 获取子表扩展字段
     * @param entityFullName
     * @return 含子字段的扩展字段对应的子表信息；实体没扩展字段时返回null
     */
    public static List<ExtendEntityInfoVO> getExtendChilds(String entityFullName){
        List<MetadataAttributeVO> listAttrs  = getExtendFields(entityFullName);
        // Null means the entity has no extension fields. An empty list means it has fields but
        // none of them have children.
        if(listAttrs==null||listAttrs.size()==0){
            return null;
        }
        List<ExtendEntityInfoVO> childs = new ArrayList<>();
        for (MetadataAttributeVO attriVO:listAttrs) {
            if(attriVO.getChilds()==null||attriVO.getChilds().size()==0){
                continue;
            }
            // The constructor makes a new object for each child rather than reusing the source
            // instances.
            ExtendEntityInfoVO childVO = new ExtendEntityInfoVO(attriVO);
            childs.add(childVO);
        }
        return childs;
    }

    private static List<MetadataAttributeVO> getExtendFieldsFormHttp(String entityFullName) {
        List<MetadataAttributeVO> list = new ArrayList<>();
        //获取request 和组织ID
        final HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String backData = null;
        JSONObject companyObject = UserContext.getCurCompany();
        String orgid = companyObject.getString("companyId");
        try {
            // The entity name and company ID go in the query string. The reply is read as JSON
            // with a success flag and an attrExt array.
            backData = MetadataHttpClientUtils.get(MetadataHttpClientUtils.getLocalUrl()
                        + "/icop-metadata-web/metadate/service/sdkExtAttr?class="+entityFullName+"&orgid="+orgid
                        ,request);
            if(backData!=null){
                JSONObject parse = JSONObject.parseObject(backData);
                // A missing success key reads as false, which leaves the list empty.
                if(parse.getBooleanValue("success")){
                    JSONArray attrExt = parse.getJSONArray("attrExt");
                    if(attrExt!=null&&attrExt.size()>0){
                        // The array is serialized again and bound element by element to
                        // MetadataAttributeVO.
                        list = JSON.parseArray(attrExt.toJSONString(),MetadataAttributeVO.class);
                    }
                }
            }
        } catch (GeneralSecurityException | IOException e) {
            LOGGER.error("获取元数据扩展字段异常："+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }
}
