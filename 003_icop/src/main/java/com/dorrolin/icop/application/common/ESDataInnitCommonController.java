/*
 * Exposes two endpoints that rebuild search data from the database: init walks every JPA entity
 * type, while initByVOClasspaths starts from the VO class names passed in. Both pair each entity
 * with a VO, skip classes marked @JsonVOIgnore and dispatch by class hierarchy, sending main
 * entities to initES and plain entities to initSingleES. Those helpers load all rows, copy each
 * into a new VO and hand the list to esCommonOpertor.updateTypeBulk. Any exception stops the loop
 * and becomes a failure result, and types processed before it have already been sent.
 */
package com.dorrolin.icop.application.common;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.pubapp.platform.entity.SuperMainEntity;
import com.dorrolin.icop.pubapp.platform.query.BillQuery;
import com.dorrolin.icop.pubapp.platform.search.ESCommonOpertor;
import com.dorrolin.icop.pubapp.platform.search.annotation.JsonVOIgnore;
import com.dorrolin.icop.pubapp.platform.util.DataObjectUtils;
import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;
import com.dorrolin.icop.pubapp.platform.vo.SuperVO;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Table;
import javax.persistence.metamodel.EntityType;

import org.elasticsearch.client.Client;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * es初始化controller
 */
@RequestMapping("escommon")
@Controller
public class ESDataInnitCommonController {
    @Autowired
    private BillQuery<? extends SuperEntity> query;
    @Autowired
    private EntityJdbcQuery entityJdbcQuery;
    @Autowired
    private ESCommonOpertor esCommonOpertor;
    @Autowired
    private EntityManagerFactory entityManager;
    @Autowired
    private Client client;
    private static final Logger Log = LoggerFactory.getLogger(ExceptionUtils.class);

    @RequestMapping(path = "init")
    @ResponseBody
    public JsonBackData init(@RequestParam String flag) {
        JsonBackData back = new JsonBackData();
        try {
            // Without an Elasticsearch client the call fails early, before any metadata or
            // database work.
            if(client==null){
                back.setSuccess(false);
                back.setBackMsg("本模块es尚未适配");
                return back;
            }
            // Any other flag returns the result without setting success or a message.
            if (flag.equals("init")) {
                Set<EntityType<?>> entityTypeSet = entityManager.getMetamodel().getEntities();
                // Sorting by class name makes the processing order repeatable across calls.
                List<EntityType<?>> sortedTypes = entityTypeSet.stream().sorted((t1,t2)-> t1.getJavaType().getName().compareTo(t2.getJavaType().getName())).collect(Collectors.toList());
                for (EntityType entityType : sortedTypes) {
                    Class clazz =  entityType.getJavaType();
                    if(clazz.getAnnotation(Table.class)!=null&&clazz.getAnnotation(JsonVOIgnore.class)==null){
                        // Example: com.x.entity.OrderEntity becomes com.x.vo.OrderVO; replace
                        // rewrites every occurrence, so both substrings are changed wherever they
                        // appear in the name.
                        String targetvo = entityType.getJavaType().getName().replace(".entity", ".vo")
                                .replace("Entity", "VO");
                        // This loads and initializes the VO; a missing VO raises
                        // ClassNotFoundException, which aborts the remaining types.
                        Class clazzvo = Class.forName(targetvo);
                        if(clazzvo.getAnnotation(JsonVOIgnore.class)!=null){
                            continue;
                        }
                        // Entities whose parent or grandparent is SuperMainEntity go through
                        // initES, direct SuperEntity subclasses go through initSingleES, and any
                        // other hierarchy is skipped.
                        if (entityType.getJavaType().getSuperclass().equals(SuperMainEntity.class) ||
                                entityType.getJavaType().getSuperclass().getSuperclass().equals(SuperMainEntity.class)){
                            initES(clazz,clazzvo);
                        }
                        else if(entityType.getJavaType().getSuperclass().equals(SuperEntity.class)){
                            initSingleES(clazz,clazzvo);
                        }
                    }
                }
                back.setSuccess(true);
                back.setBackMsg("es初始化成功");
                Log.error("es初始化成功");
            }
        }
        catch (BusinessException be){
            ExceptionUtils.wrappException(be);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:" + be.getMessage());
        }
        catch (ClassNotFoundException e){
            ExceptionUtils.wrappException(e);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:vo路径不对" + e.getMessage());
        }
        catch (Exception e) {
            ExceptionUtils.wrappException(e);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:" + e.getMessage());
        }
        return back;
    }

    @RequestMapping(path = "initByVOClasspaths")
    @ResponseBody
    public JsonBackData initByVOClasspaths(@RequestParam String[] voclasspaths) {
        JsonBackData back = new JsonBackData();
        try {
            if(client==null){
                back.setSuccess(false);
                back.setBackMsg("本模块es尚未适配");
                return back;
            }
            // Each name is filtered in turn: it must be a SuperVO or SuperMainVO, must not be
            // ignored, and must map to a SuperEntity subclass carrying @Table.
            for(String voclass:voclasspaths){
                Class clazzvo = loadWithoutInit(voclass);
                if(!SuperVO.class.isAssignableFrom(clazzvo) && !SuperMainVO.class.isAssignableFrom(clazzvo)){
                    continue;
                }
                if(clazzvo.getAnnotation(JsonVOIgnore.class)!=null){
                    continue;
                }
                // This is the reverse of init's mapping, for example com.x.vo.OrderVO becomes
                // com.x.entity.OrderEntity.
                String targetEntity = MetadataSDKUtils.getEntityFullNameByVO(clazzvo);
                Class clazzEntity = loadWithoutInit(targetEntity);
                if(!SuperEntity.class.isAssignableFrom(clazzEntity)){
                    continue;
                }
                if(clazzEntity.getAnnotation(Table.class)==null){
                    continue;
                }
                // Dispatch here follows the VO hierarchy, mirroring the entity checks in init.
                if (clazzvo.getSuperclass().equals(SuperMainVO.class) ||
                        clazzvo.getSuperclass().getSuperclass().equals(SuperMainVO.class)){
                    initES(clazzEntity,clazzvo);
                }
                else if(clazzvo.getSuperclass().equals(SuperVO.class)){
                    initSingleES(clazzEntity,clazzvo);
                }
            }
            // Success is reported even when the filters skipped every name.
            back.setSuccess(true);
            back.setBackMsg("es初始化成功");
        }
        catch (BusinessException be){
            ExceptionUtils.wrappException(be);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:" + be.getMessage());
        }
        catch (ClassNotFoundException e){
            ExceptionUtils.wrappException(e);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:vo路径不对" + e.getMessage());
        }
        catch (Exception e) {
            ExceptionUtils.wrappException(e);
            back.setSuccess(false);
            back.setBackMsg("es初始化执行失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * Passing false defers static initializers until the class is first used, so filtering
     * candidate names does not run their static code.
     */
    private Class loadWithoutInit(String className) throws ClassNotFoundException {
        return Class.forName(className, false, ESDataInnitCommonController.class.getClassLoader());
    }

    private void initES(Class clazzEntity, Class clazzvo) throws InstantiationException, IllegalAccessException {
        List results = query.findListAndChild(clazzEntity, null);
        // The application name with every slash removed, for example /icop-app giving icop-app, is
        // passed as the first argument of the bulk update.
        String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
        List VOLst = new ArrayList();
        for (Object entity : results) {
            // newInstance needs an accessible no-argument constructor; its exceptions propagate to
            // the endpoint's catch.
            Object vo = clazzvo.newInstance();
            // The casts require SuperMainEntity and SuperMainVO instances; a VO of another type
            // fails with ClassCastException.
            DataObjectUtils.copyEntityToVO((SuperMainEntity) entity, (SuperMainVO) vo);
            VOLst.add(vo);
        }
        // An empty table sends nothing to the search store.
        if (VOLst.size() > 0) {
            esCommonOpertor.updateTypeBulk(applicationName, clazzvo.getSimpleName(), clazzEntity.getName(), VOLst);
        }
    }

    private void initSingleES(Class clazzEntity, Class clazzvo) throws InstantiationException, IllegalAccessException {
        List results = entityJdbcQuery.query(clazzEntity);
        String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
        List VOLst = new ArrayList();
        for (Object entity : results) {
            Object vo = clazzvo.newInstance();
            // Spring copies only properties with matching names and compatible types, so VO fields
            // named differently stay unset.
            BeanUtils.copyProperties(entity, vo);
            VOLst.add(vo);
        }
        if (VOLst.size() > 0) {
            esCommonOpertor.updateTypeBulk(applicationName, clazzvo.getSimpleName(), clazzEntity.getName(), VOLst);
        }
    }
}
