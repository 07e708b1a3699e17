/*
 * Spring MVC controller for attachment categories under /attachCategory: list them with optional
 * search text, save or update one, delete one and read one. Every handler builds a fastjson
 * JSONObject with msg, code and usually data keys. An exception is printed and turned into a
 * FAILURE code instead of reaching the client. Save and update share the private refused check,
 * which writes its failure straight into the json the handler then returns. Delete asks
 * IAttachService first, so a category that still holds attachments is refused before the category
 * service is called.
 */
package com.dorrolin.icop.orgcenter.company.web.attach;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachCategoryService;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachService;
import com.dorrolin.icop.orgcenter.company.vo.attach.AttachCategoryVO;
import com.dorrolin.icop.orgcenter.company.vo.attach.AttachVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 附件分类相关调用类
 */
@Controller
@RequestMapping(value = "/attachCategory")
public class AttachCategoryController {
    /**
     * Used for every category read, save and delete in this controller.
     */
    @Autowired
    private IAttachCategoryService attachCategoryService;

    /**
     * Used only by the delete handler, to find attachments filed under the category being removed.
     */
    @Autowired
    private IAttachService attachService;

    @RequestMapping(value = "getAllAttachCategory", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAllAttachCategory(@RequestParam(required = false, value = "searchText") String searchText) {
        JSONObject json = new JSONObject();
        try {
            List<AttachCategoryVO> vo = attachCategoryService.getAttachCategory(searchText);
            json.put("msg", "查询成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
            json.put("data", vo);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "查询失败");
            json.put("code",ReturnCode.FAILURE.getValue());
        }
        return json;
    }

    /**
     * 新增或编辑一个附件分类接口
     */
    @RequestMapping(value = "/saveAttachCategory", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject saveAttachCategory(@RequestBody AttachCategoryVO vo) {
        JSONObject json = new JSONObject();
        AttachCategoryVO saveVO = null;
        try{
            // When refused returns true it has already put the failure msg and code into json, so
            // returning json here skips the save and delivers that message.
            if (refused(vo, json)) {
                return json;
            }
            saveVO = attachCategoryService.saveAttachCategory(vo);
            json.put("data", saveVO);
            json.put("msg","附件分类保存成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg","附件分类保存失败");
            json.put("code",ReturnCode.FAILURE.getValue());
            // Failure sets data to null explicitly, so the key is present on both outcomes of this
            // handler.
            json.put("data", null);
        }
        return json;
    }

    /**
     * The checks of a save or update: true, with the failure written into json, when the code is
     * taken by another category or the category was created by the system.
     */
    private boolean refused(AttachCategoryVO vo, JSONObject json) {
        //判断是否存在相同编码的，不同id的分类
        AttachCategoryVO isExistBO = attachCategoryService.findAttachCategoryByCode(vo.getCode());
        // A match with the same id is the category being edited and is allowed. A new category (id
        // null) whose code already exists is refused, because equals(null) is false.
        if (isExistBO != null && !isExistBO.getId().equals(vo.getId())) {
            json.put("msg","附件分类编码重复");
            json.put("code",ReturnCode.FAILURE.getValue());
            json.put("data",null);
            return true;
        }
        //根据id判断时新增，如果是编辑则根据分类id，是否为系统创建的"admin"来判断是否可编辑
        if(vo.getId() != null){
            AttachCategoryVO category = attachCategoryService.getOneAttachCategory(vo.getId());
            // Comparing from the literal side also handles a null creation name, which counts as
            // editable.
            if("admin".equals(category.getCreationName())){
                json.put("msg","该附件分类为系统创建，不可编辑!");
                json.put("code",ReturnCode.FAILURE.getValue());
                // Unlike the duplicate-code branch, this branch puts no data key into json.
                return true;
            }
        }
        return false;
    }

    /**
     * 更新一个附件分类接口
     */
    @RequestMapping(value = "updateRoleDictCategory", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject updateRoleDictCategory(@RequestBody AttachCategoryVO vo) {
        JSONObject json = new JSONObject();
        AttachCategoryVO saveBO = null;
        try{
            // This uses the same code-uniqueness rule and "admin" creator check as saveAttachCategory.
            if (refused(vo, json)) {
                return json;
            }
            // Same service call as saveAttachCategory, so after the shared checks the two
            // endpoints act alike and differ only in their messages.
            saveBO = attachCategoryService.saveAttachCategory(vo);
            json.put("msg","附件分类成功！");
            json.put("code",ReturnCode.SUCCESS.getValue());
            json.put("data", saveBO);
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg","附件分类失败!");
            json.put("code",ReturnCode.FAILURE.getValue());
        }
        return json;
    }

    /**
     * 删除分类接口
     * 先判断分类下是否存在附件，如果存在，则不可删除，反之可删除
     */
    @RequestMapping(value = "/delete/{attachCategoryId}", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject delRoleDict(@PathVariable String attachCategoryId) {
        JSONObject json = new JSONObject();
        try{
            // Order matters: attachments are checked first, then the creator, and the delete runs
            // only when both pass.
            List<AttachVO> bo = attachService.findAttachByCategoryId(attachCategoryId);
            //判断分类下是否存在附件
            if (bo.size()>0) {
                json.put("msg","该附件分类下的内容被引用，不可删除!");
                json.put("code",ReturnCode.FAILURE.getValue());
                return json;
            }
            AttachCategoryVO vo = attachCategoryService.getOneAttachCategory(attachCategoryId);
            //根据分类id，是否为系统创建的"admin"来判断是否可删除
            if("admin".equals(vo.getCreationName())){
                json.put("msg","该附件分类为系统创建，不可删除!");
                json.put("code",ReturnCode.FAILURE.getValue());
                return json;
            }
            // Reached only when the category is empty and was not created by "admin".
            attachCategoryService.deleteAttachCategoryAndRoleDict(attachCategoryId);
            json.put("msg","附件分类删除成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg","附件分类删除失败!");
            json.put("code",ReturnCode.FAILURE.getValue());
        }
        return json;
    }

    @RequestMapping(value = "/getAttachCategory", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getOneRoleDictCategory(@RequestParam(value = "categoryId", required = true)String categoryId) {
        JSONObject json = new JSONObject();
        try {
            AttachCategoryVO vo = attachCategoryService.getOneAttachCategory(categoryId);
            json.put("msg", "查询成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
            json.put("data", vo);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "查询失败");
            json.put("code", ReturnCode.FAILURE.getValue());
        }
        return json;
    }
}
