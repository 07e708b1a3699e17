/*
 * Serves the HTTP endpoints under /positionDictionary for two linked data sets: position
 * dictionary entries and the tree of position categories (levels). Each handler passes its request
 * to IPositionDictionaryService or IPositionLevelService and wraps the result in a response object
 * or a JSONObject carrying code, msg and data. Most handlers catch exceptions and turn them into a
 * FAILURE code instead of letting them reach Spring. Levels are addressed by innercode: addLevel
 * builds each code from the parent's innercode plus a four-digit segment, and
 * queryChildPositionLevel looks children up by that code. Level lists are turned into tree JSON
 * through MultipleTree or MultipleNoSortTree.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleNoSortTree;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.position.vo.PositionDicRefVo;
import com.dorrolin.icop.orgcenter.positiondictionary.bo.PositionDictionaryBO;
import com.dorrolin.icop.orgcenter.positiondictionary.bo.PositionDictionaryLevelBO;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionLevelService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 岗位字典及岗位分类控制器
 */
@Controller
@RequestMapping("/positionDictionary")
public class PositionDictionaryController {
    /**
     * Dictionary-entry service, used here for the duplicate check, save, delete, detail, search,
     * count and reorder calls.
     */
    @Autowired
    public IPositionDictionaryService service;
    /**
     * Level (category) service, used for innercode lookups, create, update, batch delete, tree
     * listings and reorder.
     */
    @Autowired
    public IPositionLevelService positionLevelService;

    /**
     * 新增岗位字典
     *
     * @param vo PositionDictionaryVO
     * @return SimpleResponse
     */
    @RequestMapping(path = "add", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse addPosition(@RequestBody PositionDictionaryVO vo) {
        // The return inside finally makes this response the method's result on every path, so a
        // service exception ends as a FAILURE response and is not rethrown.
        SimpleResponse response = new SimpleResponse();
        try {
            // A true result is treated as a duplicate code, so the handler returns FAILURE without
            // calling save; only a false result lets the entry be stored.
            if (service.findPositionDictionaryByIdAndCode(vo)) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("编码重复！");
                return response;
            }
            service.save(vo);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存岗位信息成功!");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存岗位信息失败！");
        } finally {
            return response;
        }
    }

    /**
     * 删除岗位字典
     *
     * @param idMap 岗位编号集合
     * @return SimpleResponse
     */
    @RequestMapping(path = "del", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse del(@RequestBody Map<String, List<String>> idMap) {
        // The body must hold its ids under the key "positionIds". Each id is deleted on its own,
        // so a refusal for one id does not stop the others.
        SimpleResponse response = new SimpleResponse();
        List<String> positionIds = idMap.get("positionIds");
        // isBatch only chooses the message prefix. For example, ids [a, b, c] where b is refused
        // give successNum 2, failNum 1 and total 3, which selects the partial-success branch.
        boolean isBatch = positionIds.size() > 1;    // 是否批量删除
        int total = positionIds.size();
        try {
            int successNum = 0;
            int failNum = 0;
            for (String id : positionIds) {
                // A false return is counted as a failure and reported in the message as
                // "referenced" (被引用), not as an error.
                Boolean flag = service.deletePositionDictionaryById(id);
                if (flag) {
                    successNum++;
                } else {
                    failNum++;
                }
            }
            // An empty id list also lands here: total 0 and successNum 0 give FAILURE with both
            // counts reported as 0.
            if (successNum == 0) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg((isBatch ? "批量删除岗位字典失败，" : "") + "删除岗位字典失败！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" + failNum + " 条");
            } else if (successNum > 0 && successNum < total) {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg((isBatch ? "批量删除岗位字典失败，" : "") + "删除部分岗位字典成功！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" + failNum + " 条");
            } else if (successNum == total) {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg((isBatch ? "批量删除岗位字典成功，" : "") + "删除岗位字典成功！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" + failNum + " 条");
            }
        } catch (Exception e) {
            // An exception thrown partway through the loop drops the running counts, and the reply
            // gives no figures even though earlier ids may already be deleted.
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg((isBatch ? "批量删除失败" : "") + "删除岗位信息失败！");
        } finally {
            return response;
        }
    }

    /**
     * 新增岗位分类
     *
     * @param vo PositionLevelVO 岗位层级对象
     * @return SimpleResponse
     */
    @RequestMapping(path = "addLevel", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse addLevel(@RequestBody PositionLevelVO vo) {
        // The new level's innercode is derived before it is saved: a child gets the parent's code
        // plus the next four-digit segment, and a root gets the next four-digit root code.
        SimpleResponse response = new SimpleResponse();
        try {
            // 父层级pid编码
            String pid = vo.getpId();
            // 如果父级pid非空
            if (StringUtils.isNotBlank(pid)) {
                // 获取父级层级的内部码
                String parentInnerCode = positionLevelService.getParentInnercode(pid);
                // 获取当前岗位层级下子层级的最大编码
                String maxInnercode = positionLevelService.getMaxInnercode(pid);
                // 如果子层级最大编码不为空
                if (maxInnercode != null) {
                    // 将编码加1
                    int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
                    // 按照四位数格式化生成的新编码
                    maxInnercode = String.format("%04d",maxIntInnercode);
                    // 新编码
                    vo.setInnercode(parentInnerCode  + maxInnercode);
                } else {
                    // This is the first child under the parent, so with parent innercode "0002"
                    // the new level becomes "00020001".
                    vo.setInnercode(parentInnerCode + "0001");
                }
            } else {
                // 如果没有父级，就是要新增的是根节点
                String innercode = positionLevelService.getMaxInnerCode();
                // The existing maximum is read as a decimal number, so "0007" becomes 8 and then
                // "0008". Once the maximum reaches "9999", %04d gives "10000", which is five
                // digits long. A non-numeric value throws NumberFormatException and the handler
                // returns FAILURE.
                if (innercode != null && !StringUtils.isEmpty(innercode)) {
                    // 找到最大编码+1
                    int maxIntInnercode = Integer.parseInt(innercode) + 1;
                    //获取最大编码，重新赋值给vo
                    String maxInnercode = String.format("%04d",maxIntInnercode);
                    vo.setInnercode(maxInnercode);
                } else {
                    // No root exists yet, so the first root gets "0001".
                    vo.setInnercode("0001");
                }
            }
            vo.setpId(pid);
            // The save runs only after the innercode is set, so each stored level carries its tree
            // position.
            positionLevelService.addPositionLevel(vo);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存岗位分类成功!");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存岗位分类失败！");
        } finally {
            return response;
        }
    }

    /**
     * 删除岗位分类
     *
     * @param idMap 岗位层级ids的map集合
     * @return SimpleResponse
     */
    @RequestMapping(path = "deleteLevel", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse deleteLevel(@RequestBody Map<String, List<String>> idMap) {
        // The body must hold its ids under the key "levelIds". The whole list goes to the service
        // in one call.
        SimpleResponse response = new SimpleResponse();
        List<String> levelIds = idMap.get("levelIds");
        try {
            // 批量删除选中的岗位分类
            String msg = positionLevelService.deleteBatch(levelIds);
            // deleteBatch reports problems through its returned text: a non-blank string means
            // failure and is appended to the message, while a null or blank string means success.
            if (StringUtils.isNotBlank(msg)) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("删除岗位分类失败！" + msg);
            } else {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg("删除岗位分类成功！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除岗位分类失败！");
        } finally {
            return response;
        }
    }

    @RequestMapping(path = "detail", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<PositionDictionaryVO> positionDetail(@RequestParam("positionId") String positionId){
        // Returns whatever queryPosition yields as data with SUCCESS. A failed lookup gives
        // FAILURE and leaves data unset.
        ObjectResponse<PositionDictionaryVO> response = new ObjectResponse();
        try {
            PositionDictionaryVO vo = service.queryPosition(positionId);
            response.setData(vo);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询岗位详细信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询岗位详细信息失败！");
        } finally {
            return response;
        }
    }

    @RequestMapping(path = "getLevelByName",method = RequestMethod.GET)
    @ResponseBody
    public String getLevelByName(@RequestParam("levelName") String levelName){
         // There is no try/catch here, so service or tree-building exceptions reach Spring's own
         // error handling instead of a coded response.
         List<PositionLevelVO> list = positionLevelService.getLevelsByName(levelName);
        // An empty match list returns the literal "[]" so that MultipleTree is called only with at
        // least one level; the body is a raw JSON string, not a wrapped response.
        if (list.size() == 0){
            return "[]";
        }
        String returnTree = MultipleTree.getTree(list);
        return returnTree;
    }

    /**
     * 分页查询岗位字典
     *
     * @param levelId       层级id
     * @param param         查询参数
     * @param pageNumber    页号
     * @param pageSize      页面大小
     * @param positionTypes 岗位类别
     * @return PagableResponse
     */
    @RequestMapping(path = "page", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<PositionDictionaryVO> getPosition(@RequestParam(value = "levelId", required = false) String levelId,
                                                                @RequestParam(value = "searchText", required = false) String param,
                                                                @RequestParam(value = "positionTypes", required = false) List<Integer> positionTypes,
                                                                @RequestParam("pageNumber") int pageNumber,
                                                                @RequestParam("pageSize") int pageSize) {
        // The paging fields, count 0 and SUCCESS are set before the query, so a FAILURE reply
        // still carries the requested page number and size.
        PagableResponse<PositionDictionaryVO> response = new PagableResponse();
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        response.setCode(ReturnCode.SUCCESS);
        response.setCount(0L);
        response.setMsg("获取岗位信息成功！");
        // The client page number starts at 1 and PageRequest starts at 0, so pageNumber 1 with
        // pageSize 10 asks for index 0. Results are sorted ascending by orderNum.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize,
                new Sort(Sort.Direction.ASC, "orderNum"));
        Sort sort = pageRequest.getSort();
        try {
            // The same filters (searchText, levelId, positionTypes) go to both the list query and
            // countText, so count covers every matching row across pages, not just this page.
            List<PositionDictionaryVO> list = service.searchPositionNew(param, levelId, positionTypes, pageRequest);
            response.setList(list);
            // The second argument is passed as null, so the count uses only levelId, positionTypes
            // and the search text.
            long countText = service.countText(levelId, null, positionTypes, param);
            Integer pageCount = (int) (countText / pageSize);
            if (countText % pageSize != 0) {
                Integer integer = pageCount++;
            }
            response.setCount(countText);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取岗位信息失败！");
        } finally {
            return response;
        }
    }

    @RequestMapping(path = "getPositionLevel", method = RequestMethod.GET)
    @ResponseBody
    public String getPositionLevels(){
        // All levels are built into one tree with MultipleNoSortTree. Like getLevelByName, this
        // method has no try/catch.
        List<PositionLevelVO> allChildren = positionLevelService.getAllPositionLevels();
        String returnTree = MultipleNoSortTree.getTree(allChildren);
        return returnTree;
    }

    /**
     * 查询岗位层级根节点
     *
     * @return JSONObject
     */
    @RequestMapping(path = "queryRootPositionLevel", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject queryRootPositionLevel() {
        // On failure the JSON has only code and msg; the data key is left out, not set to null.
        JSONObject json = new JSONObject();
        try {
            // 查询根节点
            List<PositionLevelVO> positionLevelVOs = positionLevelService.queryRootPositionLevel();
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", "查询根节点成功！");
            json.put("data", positionLevelVOs);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "查询根节点失败！");
        }
        return json;
    }

    /**
     * 查询岗位层级的下级层级
     *
     * @param id 岗位层级id
     * @return JSONObject
     */
    @RequestMapping(path = "queryChildPositionLevel", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject queryChildPositionLevel(@RequestParam String id) {
        // The lookup takes two steps. The level is read by id to get its innercode, and children
        // are then found by that innercode, so a level without an innercode cannot list its
        // children.
        JSONObject jsonObject = new JSONObject();
        try {
            // 根据层级id查询层级信息
            PositionLevelVO positionLevelVO = positionLevelService.queryPositionLevel(id);
            // 查询显示父层级下一级的子层级
            List<PositionLevelVO> list = positionLevelService.queryChildPositionLevel(positionLevelVO.getInnercode());
            jsonObject.put("msg", "查询下级成功！");
            jsonObject.put("code", ReturnCode.SUCCESS);
            jsonObject.put("data", list);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.put("msg", "查询下级失败！");
            jsonObject.put("code", ReturnCode.FAILURE);
        }
        return jsonObject;
    }

    /**
     * 根据id查询岗位层级
     *
     * @param levelId 岗位层级id
     * @return JSONObject
     */
    @RequestMapping(path = "getPositionLevelByLevelId", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getPositionLevelByLevelId(@RequestParam("levelId") String levelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // 查询岗位层级
            PositionLevelVO positionLevelVO = positionLevelService.getPositionLevelByLevelId(levelId);
            jsonObject.put("msg", "查询岗位层级成功！");
            jsonObject.put("code", ReturnCode.SUCCESS);
            jsonObject.put("data", positionLevelVO);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.put("msg", "查询岗位层级失败！");
            jsonObject.put("code", ReturnCode.FAILURE);
        }
        return jsonObject;
    }

    /**
     * 更新岗位层级信息
     *
     * @param vo PositionLevelVO 岗位层级对象
     * @return SimpleResponse
     */
    @RequestMapping(path = "updateLevel", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse updateLevel(@RequestBody PositionLevelVO vo) {
        // The vo goes to the service unchanged; unlike addLevel, this handler does not compute or
        // adjust innercode.
        SimpleResponse response = new SimpleResponse();
        try {
            //更新数据
            positionLevelService.updatePositionLevel(vo);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存岗位层级成功!");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存岗位层级失败！");
        }
        return response;
    }

    /**
     * Handles drag-and-drop reordering of a level. SUCCESS is returned whenever the service does
     * not throw, and the service's own text becomes msg.
     */
    @RequestMapping(path = "editPositionLevelOrder", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject editPositionLevelOrder(@RequestBody PositionDictionaryLevelBO bo) {
        JSONObject json = new JSONObject();
        try {
            // 拖拽节点，修改orderNum
            String returnMSG = positionLevelService.editPositionLevelOrder(bo.getId(), bo.getOrderNum());
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", returnMSG);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "移动失败");
        }
        return json;
    }

    /**
     * Same pattern as editPositionLevelOrder, but it changes the orderNum of a dictionary entry
     * through the dictionary service.
     */
    @RequestMapping(path = "editPositionOrder", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject editPositionOrder(@RequestBody PositionDictionaryBO bo) {
        JSONObject json = new JSONObject();
        try {
            // 修改岗位的orderNum
            String returnMSG = service.editPositionOrder(bo.getId(), bo.getOrderNum());
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", returnMSG);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "移动失败");
        }
        return json;
    }

    /**
     * 查询所有岗位层级，返回树状数据结构
     *
     * @return JSONArray
     */
    @RequestMapping(path = "/getPositionCategoryRef", method = RequestMethod.GET)
    @ResponseBody
    public JSONArray getPositionCategoryRef() {
        // Returns an empty JSON array when there are no levels or when any step throws, so callers
        // never get null here.
        JSONArray jsonArray = new JSONArray();
        try {
            // 查询所有岗位层级
            List<PositionLevelVO> bos = positionLevelService.getAllPositionLevels();
            // 创建岗位层级构造树jsonArray
            List<PositionLevelTreeBO> refBOs = new ArrayList<>();
            if (bos.size() > 0) {
                for (PositionLevelVO bo : bos) {
                    // 岗位层级树对象
                    PositionLevelTreeBO refBO = new PositionLevelTreeBO();
                    // copyProperties fills the inherited tree fields first; the explicit setters
                    // after it then fix id, name and innercode, and map code to the innercode.
                    BeanUtils.copyProperties(bo, refBO);
                    refBO.setId(bo.getId());
                    // The visible code of each node is the level's innercode, for example
                    // "00020001", not a separate business code.
                    refBO.setCode(bo.getInnercode());
                    refBO.setName(bo.getName());
                    refBO.setInnercode(bo.getInnercode());
                    refBOs.add(refBO);
                }
            }
            if (refBOs == null || refBOs.size() == 0) {
                return jsonArray;
            }
            // The tree is built as a string and parsed back with fastjson, so the endpoint returns
            // a real JSON array instead of quoted text.
            String returnTree = MultipleTree.getTree(refBOs);
            jsonArray = JSON.parseArray(returnTree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @RequestMapping(path = "gridRef",method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse positionDicForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                                @RequestParam(required = true, value = "pageSize") int pageSize,
                                                                @RequestParam(required = false, value = "condition") String condition,
                                                                @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                                @RequestParam(required = false, value = "searchText") String searchText,
                                                                @RequestParam(required = false, value = "orderCondition") String orderCondition ) {
        // The response is built for PositionDicRefVo, the row type placed in its list below.
        RefPagableResponse response = new RefPagableResponse(PositionDicRefVo.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        // The level filter comes first from the EQ_id entry of relyCondition, split on "&". It
        // falls back to the "id" field of the condition JSON only when that entry is missing and
        // condition is not empty; otherwise levelId stays null.
        String levelId = QueryTool.parseCondition(relyCondition,"&").get("EQ_id");
        if (levelId == null && StringUtils.isNotEmpty(condition)){
            JSONObject cond = JSONObject.parseObject(condition);
            levelId = cond.getString("id");
        }
        // Unlike the page endpoint, this request has no sort, and positionTypes is passed as null
        // to both the search and the count.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
        try {
            // 查询参照
            List<PositionDictionaryVO> list = service.searchPositionNew(searchText,levelId,null,pageRequest);
            List<PositionDicRefVo> posstionDics = new ArrayList<>();
            // Each dictionary VO is copied field by field into the reference row type, so fields
            // not named here are not sent to the client.
            for (PositionDictionaryVO vo: list){
                PositionDicRefVo refVo = new PositionDicRefVo();
                refVo.setId(vo.getId());
                refVo.setPositionCode(vo.getPositionCode());
                refVo.setPositionName(vo.getPositionName());
                refVo.setPositionDescription(vo.getPositionDescription());
                refVo.setLevelName(vo.getLevelName());
                refVo.setPositionType(vo.getPositionType());
                refVo.setPositionTypeName(vo.getPositionType());
                posstionDics.add(refVo);
            }
            response.setList(posstionDics);
            // The count uses the same levelId and searchText as the search, with null for the
            // second and third arguments.
            long countText = service.countText(levelId, null, null, searchText);
            response.setCount(countText);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取岗位信息成功！");
        } catch (Exception e) {
            // Exceptions here are turned into FAILURE without being printed; the page number and
            // size set earlier are still returned.
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取岗位信息失败！");
        } finally {
            return response;
        }
    }

    /**
     * 岗位层级树节点
     */
    class PositionLevelTreeBO extends SuperTreeVO {
        /**
         * Holds the level id for the tree node. It is marked Hidden, while code and name carry
         * DisplayText labels.
         */
        @Hidden
        @Column(name = "id")
        private String id;
        /**
         * Holds the level's innercode, filled in by getPositionCategoryRef.
         */
        @Column(name = "code")
        @DisplayText(value = "编码")
        private String code;
        @Column(name = "name")
        @DisplayText(value = "名称")
        private String name;


        public String getId() {
            return id;
        }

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

        /**
         * Builds the node's JSON text by hand from id, code and name. The children key is added
         * only when getChildren() is non-empty, and each child is rendered through its own
         * toString, so nested levels recurse.
         */
        public String toString() {
            String result = "{\"id\": \"" + this.id + "\", \"code\" : \"" + this.code + "\", \"name\" : \"" + this.name + "\"";
            if (this.getChildren().size() != 0) {
                result = result + ", \"children\" : [";
                for (int i = 0; i < this.getChildren().size(); ++i) {
                    // Every child is followed by a comma. For children b and c the text is
                    // "[{b},{c}," until the substring below removes the last comma.
                    result = result + (this.getChildren().get(i)).toString() + ",";
                }
                // This runs only after at least one child was appended, so the last character is
                // always the trailing comma being removed.
                result = result.substring(0, result.length() - 1);
                result = result + "]";
            }
            return result + "}";
        }
    }
}
