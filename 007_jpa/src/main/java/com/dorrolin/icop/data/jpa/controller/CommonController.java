/*
 * Deprecated web endpoints under "common" that forward each request to the CommonsController bean
 * qualified "jpaCommonController" and return its JsonBackData as is. Methods taking plain request
 * parameters build a GetQuery or DeleteQuery with the builders. Methods taking a request body
 * receive the query ready-made and only overwrite its result type. Read endpoints come in pairs:
 * ENTITY for the get/find family and JSON for the getJson/findJson family, and only the JSON
 * family passes a property list. No method adds validation or error handling of its own.
 */
package com.dorrolin.icop.data.jpa.controller;

import com.dorrolin.icop.data.common.controller.CommonsController;
import com.dorrolin.icop.data.common.entity.ParentEntity;
import com.dorrolin.icop.data.common.query.DeleteQuery;
import com.dorrolin.icop.data.common.query.DeleteQueryBuilder;
import com.dorrolin.icop.data.common.query.FrontSearchQuery;
import com.dorrolin.icop.data.common.query.GetQuery;
import com.dorrolin.icop.data.common.query.GetQueryBuilder;
import com.dorrolin.icop.data.common.query.ResultType;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Common API
 * Provide Create/Update/Find/Remove/Query
 *
 */
@Deprecated
@Controller("cdrconCommonController")
@RequestMapping("common")
public class CommonController {

    /**
     * This is the single delegate, and all create, read, delete and query logic runs there.
     */
    private final CommonsController commonsController;

    @Autowired
    public CommonController(@Qualifier("jpaCommonController") CommonsController commonsController) {
        this.commonsController = commonsController;
    }

    @RequestMapping("create")
    @ResponseBody
    public JsonBackData create(@RequestBody ParentEntity parentEntity) {
    	// The ParentEntity body is passed through untouched, as it is for update.
    	return commonsController.create(parentEntity);
    }

    @RequestMapping("update")
    @ResponseBody
    public JsonBackData update(@RequestBody ParentEntity parentEntity) {
    	return commonsController.update(parentEntity);
    }
    
    @RequestMapping("get")
    @ResponseBody
    public JsonBackData get(String entityName,String id){
        // For example, entityName=X&id=1 builds a GetQuery with entity name X, id 1 and result
        // type ENTITY.
        return commonsController.get(
                new GetQueryBuilder()
                        .entityName(entityName)
                        .id(id)
                        .resultType(ResultType.ENTITY)
                        .build());
    }

    @RequestMapping("getList")
    @ResponseBody
    public JsonBackData getList(String entityName,String[] ids){
        // The ids come from a repeated request parameter and go to multiGet rather than get.
        return commonsController.multiGet(
                new GetQueryBuilder()
                        .entityName(entityName)
                        .ids(ids)
                        .resultType(ResultType.ENTITY)
                        .build());
    }

    @RequestMapping("findById")
    @ResponseBody
    public JsonBackData findById(@RequestBody GetQuery getQuery){
        // Whatever result type the client sent is replaced with ENTITY before delegating.
        getQuery.setResultType(ResultType.ENTITY);
        return commonsController.get(getQuery);
    }


    //////////////////////////////////////////////////////
    //
    //  DELETE INTERFACE START
    //////////////////////////////////////////////////////
    @RequestMapping("delete")
    @ResponseBody
    public JsonBackData delete(String entityName,String id){
        // Builds a one-id DeleteQuery. multiDelete below differs only in using an ids array and
        // the delegate's multiDelete.
        return commonsController.delete(
        		new DeleteQueryBuilder()
        			.entityName(entityName)
        			.id(id)
        			.build());
    }

    @RequestMapping("multiDelete")
    @ResponseBody
    public JsonBackData multiDelete(String entityName,String[] ids){
        return commonsController.multiDelete(
        		new DeleteQueryBuilder()
        			.entityName(entityName)
        			.ids(ids)
        			.build());
    }

    @RequestMapping("batchdelete")
    @ResponseBody
    public JsonBackData batchDelete(@RequestBody DeleteQuery deleteQuery){
        // The client-built DeleteQuery goes to multiDelete unchanged, with no result type or field
        // forced.
        return commonsController.multiDelete(deleteQuery);
    }

    @RequestMapping("logicDel")
    @ResponseBody
    public JsonBackData logicDel(String entityName,String id){
        // This routes to the delegate's logicDel rather than delete. The query is built the same
        // way, and the delegate decides how the two differ.
        return commonsController.logicDel(
                new DeleteQueryBuilder()
                        .entityName(entityName)
                        .id(id)
                        .build());
    }
    @RequestMapping("multiLogicDel")
    @ResponseBody
    public JsonBackData multiLogicDel(String entityName,String[] ids){
        return commonsController.multiLogicDel(
                new DeleteQueryBuilder()
                        .entityName(entityName)
                        .ids(ids)
                        .build());
    }
    //////////////////////////////////////////////////
    //
    //  DELETE INTERFACE END
    //////////////////////////////////////////////////
    
    /////////////////////////////////////////////////////
    //
    // Query Method START
    /////////////////////////////////////////////////////
    @RequestMapping("find")
    @ResponseBody
    public JsonBackData find(@RequestBody FrontSearchQuery frontSearchQuery) {
        // find, findList and findPage differ only in the delegate call: queryObject, queryList or
        // queryPage.
        frontSearchQuery.setResultType(ResultType.ENTITY);
        return commonsController.queryObject(frontSearchQuery);
    }

    @RequestMapping(value = {"findList","findEntities"})
    @ResponseBody
    public JsonBackData findList(@RequestBody FrontSearchQuery frontSearchQuery) {
        frontSearchQuery.setResultType(ResultType.ENTITY);
        // Both "findList" and "findEntities" map to this method.
        return commonsController.queryList(frontSearchQuery);
    }

    @RequestMapping(value = {"findPage","findEntitiesPage"})
    @ResponseBody
    public JsonBackData findPage(@RequestBody FrontSearchQuery frontSearchQuery) {
        frontSearchQuery.setResultType(ResultType.ENTITY);
        // Both "findPage" and "findEntitiesPage" map here, and paging comes from the body's
        // FrontSearchQuery.
        return commonsController.queryPage(frontSearchQuery);
    }
    /////////////////////////////////////////////////////
    //
    // Query Method end
    /////////////////////////////////////////////////////

    ////////////////////////////////////////////////
    //
    // Json Response Rules START
    ////////////////////////////////////////////////
    @RequestMapping("getJson")
    @ResponseBody
    public JsonBackData getJson(String entityName, String[] properties, String id) {
        // Same as get, but the property list is passed along and the result type is JSON.
        return commonsController.get(
                new GetQueryBuilder()
                        .entityName(entityName)
                        .id(id)
                        .properties(properties)
                        .resultType(ResultType.JSON)
                        .build());
    }
    @RequestMapping("getJsonArray")
    @ResponseBody
    public JsonBackData getJsonArray(String entityName, String[] properties, String[] ids) {
        return commonsController.multiGet(
                new GetQueryBuilder()
                        .entityName(entityName)
                        .ids(ids)
                        .properties(properties)
                        .resultType(ResultType.JSON)
                        .build());
    }

    @RequestMapping("findJsonById")
    @ResponseBody
    public JsonBackData findJsonById(@RequestBody GetQuery getQuery) {
        // A result type sent in the body is overwritten with JSON.
        getQuery.setResultType(ResultType.JSON);
        return commonsController.get(getQuery);
    }
    @RequestMapping("findJsonArrayByIds")
    @ResponseBody
    public JsonBackData findJsonArrayByIds(@RequestBody GetQuery getQuery) {
        getQuery.setResultType(ResultType.JSON);
        // Unlike findJsonById, which calls get, this calls multiGet, so the GetQuery is expected
        // to carry ids.
        return commonsController.multiGet(getQuery);
    }
 

    @RequestMapping("findJson")
    @ResponseBody
    public JsonBackData findJson(@RequestBody FrontSearchQuery frontSearchQuery) {
        frontSearchQuery.setResultType(ResultType.JSON);
        // This is the JSON counterpart of find; findJsonArray and findJsonPage below mirror
        // findList and findPage.
        return commonsController.queryObject(frontSearchQuery);
    }

    @RequestMapping(value = "findJsonArray")
    @ResponseBody
    public JsonBackData findJsonArray(@RequestBody FrontSearchQuery frontSearchQuery) {
        frontSearchQuery.setResultType(ResultType.JSON);
        return commonsController.queryList(frontSearchQuery);
    }


    @RequestMapping(value = {"findJsonPage", "findJsonArrayPage"})
    @ResponseBody
    public JsonBackData findJsonPage(@RequestBody FrontSearchQuery frontSearchQuery) {
        // Both "findJsonPage" and "findJsonArrayPage" map to this method.
        frontSearchQuery.setResultType(ResultType.JSON);
        return commonsController.queryPage(frontSearchQuery);
    }

}
