/*
 * Spring MVC controller that serves role dictionary categories over HTTP. Each handler calls
 * IRoleDictCategoryService, and the delete handler also calls IRoleDictService, then shapes the
 * result in one of three ways: flat maps grouped by parent id through ResultAsTree.groupData, a
 * JSONObject envelope with msg, code and usually data, or a JSONArray parsed from a tree string
 * that MultipleNoSortTree or MultipleTree builds over the inner RoleDictCategoryRefBO. Save and
 * update reject a code that another record already uses before writing anything. Update also
 * checks the stored parent's function type and then pushes the function type down to descendants.
 * Most handlers catch exceptions and turn them into a failure envelope, or into null for the
 * reference trees.
 */
package com.dorrolin.icop.permission.roleDictionary.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.vo.tree.MultipleNoSortTree;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;
import com.dorrolin.icop.permission.utils.ResultAsTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/roleDictionaryCategory")
public class RoleDictCategoryController {

    /**
     * Category service used by every handler, for queries, writes, code lookups and parent
     * lookups.
     */
    @Autowired
    private IRoleDictCategoryService roleDictCategoryService;
    
    /**
     * Role dictionary service, used only by delRoleDict to find the role dictionaries under a
     * category subtree and ask whether any of them are referenced.
     */
    @Autowired
    private IRoleDictService roleDictService;
    
    /**
     * 获取角色数据字典分类树，支持搜索
     * @param searchText 一条可以为空，点击查询传参
     * @return
     */
    @RequestMapping(path="getAllRoleDictCategory",method=RequestMethod.GET)
    @ResponseBody
    public List<Map<String,Object>> getAllRoleDictCategory(
    		@RequestParam(required = false,value="searchText") String searchText,
    		@RequestParam(required = false,value="userType") String userType,
    		@RequestParam(required = false,value="orgFuncTypeId") String orgFuncTypeId,
            @RequestParam(required = false,value="currentRoleId") String currentRoleId){
       // All four filters are passed through as they arrive, so any parameter the request omits
       // reaches the service as null.
       List<RoleDictCategoryTreeBO> bos=roleDictCategoryService.getAllRoleDictCategoryTree(searchText, userType, orgFuncTypeId,currentRoleId);
       List<Map<String,Object>> list = new ArrayList<>();
       // A null or empty result skips the loop, so groupData receives an empty list.
       if(bos!=null&&bos.size()>0){
    	   for(RoleDictCategoryTreeBO bo:bos){
    		   Map<String,Object> map = new HashMap<>();
    		   map.put("id", bo.getId());
    		   map.put("roleDictCategoryCode", bo.getRoleDictCategoryCode());
    		   map.put("roleDictCategoryName", bo.getRoleDictCategoryName());
    		   map.put("orderNum", bo.getOrderNum());
    		   map.put("roleDictCategoryPId", bo.getRoleDictCategoryPId());
    		   map.put("roleDictCategoryPName", bo.getRoleDictCategoryPName());
    		   map.put("tenantId", bo.getTenantId());
    		   map.put("innercode", bo.getInnercode());
    		   map.put("categoryProperty", bo.getCategoryProperty());
    		   // The key entry repeats the id value, so each map carries the id under two names.
    		   map.put("key", bo.getId());
    		   map.put("funcTypeId", bo.getFuncTypeId());
    		   list.add(map);
    	   }
       }
        // The flat list goes to ResultAsTree.groupData with roleDictCategoryPId as the parent-link
        // field, and its output is returned unchanged.
        List<Map<String,Object>> maps= ResultAsTree.groupData(list, "roleDictCategoryPId");
        return maps;
    }

    /**
     * 获取角色数据字典分类树，支持搜索，带有组织机构的功能类别过滤
     * @param searchText 一条可以为空，点击查询传参
     * @return
     */
    @RequestMapping(path="getAllRoleDictCategoryByOrgFunType",method=RequestMethod.GET)
    @ResponseBody
    public List<Map<String,Object>> getAllRoleDictCategoryByOrgFunType(
    		@RequestParam(required = false,value="searchText") String searchText,
    		@RequestParam(required = false,value="userType") String userType,
    		@RequestParam(required = false,value="orgFunType") String orgFunType){
       // Calls the three-argument service overload with orgFunType, which is different from the
       // four-argument tree query used by getAllRoleDictCategory.
       List<RoleDictCategoryTreeBO> bos=roleDictCategoryService.getAllRoleDictCategory(searchText, userType, orgFunType);
       List<Map<String,Object>> list = new ArrayList<>();
       if(bos!=null&&bos.size()>0){
    	   for(RoleDictCategoryTreeBO bo:bos){
    		   Map<String,Object> map = new HashMap<>();
    		   map.put("id", bo.getId());
    		   map.put("roleDictCategoryCode", bo.getRoleDictCategoryCode());
    		   map.put("roleDictCategoryName", bo.getRoleDictCategoryName());
    		   map.put("orderNum", bo.getOrderNum());
    		   map.put("roleDictCategoryPId", bo.getRoleDictCategoryPId());
    		   map.put("roleDictCategoryPName", bo.getRoleDictCategoryPName());
    		   map.put("tenantId", bo.getTenantId());
    		   map.put("innercode", bo.getInnercode());
    		   map.put("categoryProperty", bo.getCategoryProperty());
    		   // Same map shape as getAllRoleDictCategory except that funcTypeId is not added
    		   // here.
    		   map.put("key", bo.getId());
    		   list.add(map);
    	   }
       }
        List<Map<String,Object>> maps= ResultAsTree.groupData(list, "roleDictCategoryPId");
        return maps;
    }
    
    /**
     * 新建角色数字字典分类节点
     *
     * @param bo
     * @return
     */
    @RequestMapping(path = "/saveRoleDictCategory",method=RequestMethod.POST)
    @ResponseBody
    public  JSONObject saveRoleDict(@RequestBody RoleDictCategoryTreeBO bo){
        JSONObject json=new JSONObject();
        RoleDictCategoryTreeBO saveBO =null;
        try {

            // Uniqueness rule: a stored category with the same code blocks the save unless it has
            // the same id. For example, a new category with a null id whose code is already held
            // by id "A" fails, because "A".equals(null) is false.
            RoleDictCategoryTreeBO isExistBO=  roleDictCategoryService.findRoleDictCategoryByCode(bo.getRoleDictCategoryCode());
            if(isExistBO!=null && !isExistBO.getId().equals(bo.getId())){
                json.put("msg","角色分类编码重复");
                json.put("code", ReturnCode.FAILURE.getValue());
                json.put("data",null);
                return json;
            }

             // Runs only after the code check passes, and the saved BO becomes the data of the
             // response.
             saveBO = roleDictCategoryService.saveRoleDictCategory(bo);
            json.put("data",saveBO);
            json.put("msg", "角色分类保存成功");
            json.put("code", ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg", "角色分类保存失败");
            json.put("code", ReturnCode.FAILURE.getValue());
            json.put("data",null);
        }
        return json;
    }

    /**
     * 角色分类更新
     *
     * @param bo
     * @return
     */
    @RequestMapping(path = "updateRoleDictCategory",method=RequestMethod.POST)
    @ResponseBody
    public  JSONObject updateRoleDictCategory(@RequestBody RoleDictCategoryTreeBO bo){
        JSONObject json=new JSONObject();
        RoleDictCategoryTreeBO saveBO =null;
        try {

            // Same code-uniqueness rule as saveRoleDict: a match is allowed only when it is the
            // record being updated.
            RoleDictCategoryTreeBO isExistBO=  roleDictCategoryService.findRoleDictCategoryByCode(bo.getRoleDictCategoryCode());
            if(isExistBO!=null && !isExistBO.getId().equals(bo.getId())){
                json.put("msg","角色分类编码重复");
                json.put("code", ReturnCode.FAILURE.getValue());
                json.put("data",null);
                return json;
            }
            //父节点设置了职能分类时，需要判断父节点的职能分类是否与自己一致
            RoleDictCategoryTreeBO boById=roleDictCategoryService.getOneRoleDictCategory(bo.getId());
            // The parent comes from the stored record's parent id, not from the request body. The
            // check is skipped when the record is not found or has no parent.
            if(null!=boById&&StringUtils.isNotBlank(boById.getRoleDictCategoryPId())){
            	RoleDictCategoryTreeBO parent=roleDictCategoryService.getOneRoleDictCategory(boById.getRoleDictCategoryPId());
            	// Enforced only when the parent has a non-blank funcTypeId. For example, parent
            	// "F1" with request "F2" is rejected, while a parent with a blank function type
            	// accepts any value.
            	if(null!=parent&&StringUtils.isNotBlank(parent.getFuncTypeId())&&!StringUtils.equals(parent.getFuncTypeId(), bo.getFuncTypeId())){
		               json.put("msg","角色分类所属职能分类与父节点所属职能分类不一致！");
		               json.put("code", ReturnCode.FAILURE.getValue());
		               json.put("data",null);
		               return json;
            	}
            }

             // The row is updated first and the descendants' function types second. If the second
             // call throws, the catch reports failure, but this controller does not undo the
             // update itself.
             saveBO = roleDictCategoryService.updateRoleDictCategory(bo);
             //修改角色分类后，需要修改下方所有的子节点对应的职能分类索引
             roleDictCategoryService.ubpdateAllDownRoleDicCategoryFuncTypeId(bo.getId());
             
            json.put("msg","更新角色分类成功！"); 
            json.put("code",ReturnCode.SUCCESS.getValue());
            json.put("data",saveBO);
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg", "更新角色分类失败!");
            json.put("code", ReturnCode.FAILURE.getValue());
        }
        return json;
    }

    /**
     * 删除角色数字字典分类节点
     *
     * @param roleDictCategoryId
     * @return
     */
    @RequestMapping(path = "/deleteRoleDictCategory/{roleDictCategoryId}",method=RequestMethod.POST)
    @ResponseBody
    public  JSONObject delRoleDict(@PathVariable String roleDictCategoryId){
        JSONObject json=new JSONObject();
        try {

            // The node is loaded so that its innercode can select the node together with its
            // sub-categories, which is the scope the failure message names.
            RoleDictCategoryTreeBO bo = roleDictCategoryService.getOneRoleDictCategory(roleDictCategoryId);
            List<String>   roleDictCategoryIds = roleDictCategoryService.getRoleDictCategoryIDs(bo.getInnercode());

            // Collects the role dictionaries that belong to every category in that set.
            List<String> roleDictIds = roleDictService.getRoleDictIDs(roleDictCategoryIds);

            Boolean isTransfer  = roleDictService.getBooleanRoleDict(roleDictIds);

            // If any of those role dictionaries is referenced, nothing is deleted and the handler
            // returns failure.
            if(isTransfer){
                json.put("msg","该角色分类或其子分类下的角色被引用，不可删除!");
                json.put("code", ReturnCode.FAILURE.getValue());
                return json;
            }
            // Deletes the categories and their role dictionaries in one service call, and only
            // after the reference check has passed.
            roleDictCategoryService.deleteRoleDictCategoryAndRoleDict(roleDictCategoryIds);
             json.put("msg","角色分类删除成功");
             json.put("code",ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg", "角色分类删除失败!");
            json.put("code", ReturnCode.FAILURE.getValue());
        }
        return json;
    }


    /**
     * 判断角色分类编码重复接口
     * @param id
     * @param code
     * @return
     */
    @RequestMapping(path="/repeatDictCategoryCode" ,method=RequestMethod.GET)
    @ResponseBody
    public JSONObject repeatDictCategoryCode(@RequestParam(value = "roleDictCategoryId", required = false) String id,
                                             @RequestParam(value = "roleDictCategoryCode", required = true) String code){
         JSONObject json=new JSONObject();
        try {
            // The id is optional. Without an id, any stored record with this code counts as a
            // duplicate. With an id, a match on that same id passes.
            RoleDictCategoryTreeBO isExistBO=  roleDictCategoryService.findRoleDictCategoryByCode(code);
            if(isExistBO!=null && !isExistBO.getId().equals(id)){
                json.put("msg","角色分类编码重复");
                json.put("code", ReturnCode.FAILURE.getValue());
                json.put("data",null);
                return json;
            }
            json.put("msg", "角色分类编码正确");
            json.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "服务器异常");
            json.put("code", ReturnCode.FAILURE.getValue());
        }
        return json;
    }


    /**
     * 查询单个角色分类
     * @param roleDictCategoryId
     * @return
     */
    @RequestMapping(path="/getOneRoleDictCategory",method=RequestMethod.GET)
    @ResponseBody
    public JSONObject getOneRoleDictCategory(@RequestParam(value = "roleDictCategoryId",required = true) String roleDictCategoryId){
        JSONObject json=new JSONObject();
        try {
            // A category that is not found still returns a success code, with data set to null.
            RoleDictCategoryTreeBO bo =roleDictCategoryService.getOneRoleDictCategory(roleDictCategoryId);
            json.put("msg", "查询成功");
            json.put("code", ReturnCode.SUCCESS.getValue());
            json.put("data",bo);
        } catch (Exception e) {
        	 e.printStackTrace();
            json.put("msg", "查询失败");
            json.put("code", ReturnCode.FAILURE.getValue());
        }

        return json;
    }
    
    /**
     * 获取角色数据字典分类参照
     *
     */
    @RequestMapping(path="/getRoleDictCategoryRef",method=RequestMethod.GET)
    @ResponseBody
    public JSONArray getRoleDictCategoryRef(){
            JSONArray jsonArray = new JSONArray();
            try {
            // Calls the single-argument service overload with null.
            List<RoleDictCategoryTreeBO> bos = roleDictCategoryService.getAllRoleDictCategory(null);
            List<RoleDictCategoryRefBO> refBOs = new ArrayList<>();
            if (bos.size() > 0) {
                for (RoleDictCategoryTreeBO bo : bos) {
                    RoleDictCategoryRefBO refBO = new RoleDictCategoryRefBO();
                    // copyProperties first copies the properties whose names match. The explicit
                    // setters then fill code and name from the BO's differently named fields.
                    BeanUtils.copyProperties(bo, refBO);
                    refBO.setId(bo.getId());
                    refBO.setCode(bo.getRoleDictCategoryCode());
                    refBO.setName(bo.getRoleDictCategoryName());
                    refBO.setInnercode(bo.getInnercode());
                    refBOs.add(refBO);
                }
            }
            // An empty list returns an empty array without building a tree.
            if(refBOs ==null || refBOs.size() == 0){
               return jsonArray;
            }
            // The tree builder returns a JSON string, which is parsed back into a JSONArray for
            // the response body.
            String returnTree = MultipleNoSortTree.getTree(refBOs);
            jsonArray = JSON.parseArray(returnTree);
        } catch (Exception e) {
            e.printStackTrace();
               return null;
        }
    
        return jsonArray;
    }
    
    /**
     * 获取角色数据字典分类参照，按条件过滤
     *
     */
    @RequestMapping(path="/getRoleDictCategoryRefNew",method=RequestMethod.GET)
    @ResponseBody
    public JSONArray getRoleDictCategoryRefNew(@RequestParam(value = "condition", required = false) String condition){
            JSONArray jsonArray = new JSONArray();
            try {
            String roleCategory = null;
            String userId = null;
            String roleId = null;
            String userType = null;
            //condition 为 JSON 字符串，为空时不过滤
            if(StringUtils.isNotBlank(condition)) {
            	// The condition is a JSON object read by the keys category, userId, roleId and
            	// userType, for example {"category":"x","userType":"1"}.
            	JSONObject cond = JSONObject.parseObject(condition);
            	roleCategory = cond.getString("category");
            	userId = cond.getString("userId");
            	roleId = cond.getString("roleId");
            	userType = cond.getString("userType");
            }
            //查询参数
            Map<String, String> queryParam = new HashMap<String, String>();
            // Keys absent from the condition are still put into the map, with null values.
            queryParam.put("roleCategory", roleCategory);
            queryParam.put("userId", userId);
            queryParam.put("userType", userType);
            // The query map holds roleCategory, userId and userType. The roleId read above is not
            // put into it.
            List<RoleDictCategoryTreeBO> bos = roleDictCategoryService.getAllByRoleType(queryParam);
            List<RoleDictCategoryRefBO> refBOs = new ArrayList<>();
            if (bos.size() > 0) {
                for (RoleDictCategoryTreeBO bo : bos) {
                    RoleDictCategoryRefBO refBO = new RoleDictCategoryRefBO();
                    BeanUtils.copyProperties(bo, refBO);
                    refBO.setId(bo.getId());
                    refBO.setCode(bo.getRoleDictCategoryCode());
                    refBO.setName(bo.getRoleDictCategoryName());
                    refBO.setInnercode(bo.getInnercode());
                    refBOs.add(refBO);
                }
            }
            if(refBOs ==null || refBOs.size() == 0){
               return jsonArray;
            }
            // Unlike getRoleDictCategoryRef, this endpoint builds its tree with MultipleTree.
            String returnTree = MultipleTree.getTree(refBOs);
            jsonArray = JSON.parseArray(returnTree);
        } catch (Exception e) {
            e.printStackTrace();
               return null;
        }
    
        return jsonArray;
    }
    
    /**
     * Tree node that adapts a category BO to SuperTreeVO with id, code, name, pid, pname and
     * tenantId. As a non-static inner class, each instance holds a reference to the enclosing
     * controller.
     */
    class RoleDictCategoryRefBO extends SuperTreeVO {
        private static final long serialVersionUID = -6199865631138298539L;
        
        @Hidden
        @Column(name = "id")
        private String id;
        
        @Column(name = "code")
        @DisplayText(value = "编码")
        private String code;
        
        @Column(name = "name")
        @DisplayText(value = "名称")
        private String name;
        
        private String pid;
        
        private String pname;
        
        private String tenantId;
        
        /**
         * Overrides the SuperTreeVO id accessors so that this class's own id field backs them.
         */
        @Override
        public String getId() {
            return id;
        }
        
        @Override
        public void setId(String id) {
            this.id = id;
        }
        
        public String getCode() {
            return code;
        }
        
        public void setCode(String code) {
            this.code = code;
        }
        
        public String getName() {
            return name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public String getPid() {
            return pid;
        }
        
        public void setPid(String pid) {
            this.pid = pid;
        }
        
        public String getPname() {
            return pname;
        }
        
        public void setPname(String pname) {
            this.pname = pname;
        }
        
        public String getTenantId() {
            return tenantId;
        }
        
        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
        
        /**
         * Builds JSON-like text by string concatenation, with no escaping, and tenantId is left
         * out. A null field prints as "null" inside the quotes. With no children, id a, code c,
         * name n, pid p and pname q give {"id": "a", "code" : "c", "name" : "n", "pid": "p",
         * "pname": "q"}.
         */
        @Override
        public String toString(){
            String result = "{\"id\": \"" + this.id + "\", \"code\" : \"" + this.code +  "\", \"name\" : \"" + this.name;
            result+="\", \"pid\": \"" + this.pid + "\", \"pname\": \"" + this.pname + "\"";
            // Each child is rendered through its own toString, so nested children recurse to any
            // depth, and each child is followed by a comma.
            if(getChildren().size() != 0){
                result += ", \"children\" : [";
                for (int i = 0; i < getChildren().size(); i++) {
                    result += ((SuperTreeVO)getChildren().get(i)).toString() + ",";
                }
                // Drops the trailing comma left by the loop. The loop has always run here because
                // the child list is non-empty.
                result = result.substring(0, result.length() - 1);
                result += "]";
            }
            return result + "}";
        }
        
    }
    
    /**
     * 角色树拖拽接口
     * @param bo
     * @return
     */
    @RequestMapping(path = "editRoleCategoryOrder",method=RequestMethod.POST)
    @ResponseBody
    public JSONObject editRoleCategoryOrder(@RequestBody RoleDictCategoryTreeBO bo){
        JSONObject json = new JSONObject();
        try {
            // The service returns the message text, and this handler passes it through unchanged.
            String returnMSG = roleDictCategoryService.editRoleCategoryOrder(bo.getId(), bo.getOrderNum());
            // In this handler, code holds the ReturnCode constant itself rather than its
            // getValue() result.
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", returnMSG);
        }catch (Exception e){
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "移动失败");
        }
        return json;
    }
    
    /**
     * 判断当前节点的职能分类与其父节点的职能分类是否相同，不相同则返回错误提示
     * @param funcTypeId
     * @param pid
     * @return
     */
    @RequestMapping(value="checkDictCategoryFuncType",method=RequestMethod.GET)
    @ResponseBody
    public JSONObject repeatDictCategoryFuncType(@RequestParam(required=false,value = "funcTypeId") String funcTypeId,
    		@RequestParam(required=true,value = "pid") String pid){
    	 // This response uses the literal strings "success" and "failure" as codes instead of
    	 // ReturnCode values.
    	 JSONObject resp = new JSONObject();
        //新增无父节点
        if(StringUtils.isNotBlank(pid) ){//编辑
            RoleDictCategoryTreeBO bo=roleDictCategoryService.getOneRoleDictCategory(pid);
            if(null!=bo){
           	 // A match needs both values blank or both equal. For example, parent blank with
           	 // request "" succeeds, parent "F1" with request "F1" succeeds, and parent "F1" with
           	 // request null fails. A blank parent with a non-blank request also fails here, while
           	 // updateRoleDictCategory accepts that case.
           	 if((StringUtils.isBlank(bo.getFuncTypeId())&&StringUtils.isBlank(funcTypeId))||StringUtils.equals(bo.getFuncTypeId(), funcTypeId)){
           		 resp.put("code", "success");
                   resp.put("msg", "职能分类与父级节点所属职能分类匹配！");
           	 }else {
           		 resp.put("code", "failure");
                   resp.put("msg", "职能分类与父级节点所属职能分类不匹配！");
           	 }
            }else{//父节点不存在，不做校验
                resp.put("code", "success");
                resp.put("msg", "父级节点不存在，不进行职能分类匹配校验。");
            }
        }else{
            resp.put("code", "success");
            resp.put("msg", "父级节点不存在，不进行职能分类匹配校验。");
        }
        return resp;
    }    
}
