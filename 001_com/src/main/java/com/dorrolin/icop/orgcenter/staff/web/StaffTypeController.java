/*
 * Serves HTTP endpoints for a tree of staff categories: the full tree, add, read, edit, delete,
 * and a lookup tree for pickers. Each endpoint hands storage work to StaffTypeService. The
 * controller itself assigns new ids, builds hierarchical inner codes on add, keeps the stored
 * inner code on edit, and refuses deletes while a category still holds staff. An inner code is a
 * chain of four-digit segments, so a child's code is its parent's code plus one more segment. The
 * add, read, edit and delete endpoints catch exceptions and report them as code "failure" with a
 * msg, rather than throwing.
 */
package com.dorrolin.icop.orgcenter.staff.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 *@Description:人员分类类别目录
 */
@Controller
@RequestMapping(value = "/staffType")
public class StaffTypeController {

    @Autowired
    StaffTypeService staffTypeService;

    /**
     * 查询所有的人员分类列表
     * @return String
     */
    @RequestMapping(path = "getAllStaffType", method = RequestMethod.GET)
    @ResponseBody
    public String getAllStaffType(){
        // Fetches the flat list and lets MultipleTree fold it into a tree string, which is
        // returned as is.
        List<StaffTypeVO> vos = staffTypeService.getAllStaffType();
        String returnTree = MultipleTree.getTree(vos);
        return returnTree;
    }

    /**
     * 增加人员分类
     * @param staffTypeVO
     * @return
     */
    @ResponseBody
    @RequestMapping(path = "addStaffType", method = RequestMethod.POST)
    public JSONObject addStaffTpye(@RequestBody StaffTypeVO staffTypeVO){
        JSONObject response = new JSONObject();
        try {
            // The duplicate-code check comes first, so a clash returns at once and nothing is
            // saved.
            boolean hasCode = staffTypeService.findStaffTypeByIdAndCode(staffTypeVO);
            if(hasCode){
                response.put("msg","编码重复!");
                response.put("code", "failure");
                return response;
            }
            String pId = staffTypeVO.getPid();
            String parentInnerCode;
            StaffTypeVO staffTypeParentvo = null;
            String maxInnercode ;
            // A non-empty pid adds a child under that parent. A null or empty pid adds a new root.
            if(pId != null && !(pId.equals(""))){
                staffTypeParentvo = staffTypeService.getStaffTypeById(pId);
                parentInnerCode = staffTypeParentvo.getInnercode();
                if(null!=staffTypeParentvo){
                    staffTypeVO.setPname(staffTypeParentvo.getStaffTypeName());
                }
                //查询父节点下innerCode的最大值
                maxInnercode = staffTypeService.getMaxInnercode(pId);
                // A null maximum means the parent has no children yet, which leads to the "0001"
                // branch below.
                if(maxInnercode != null){
                    // The maximum is parsed, incremented and zero-padded to four digits, then
                    // appended to the parent's code. For example, a returned "0003" becomes
                    // "0004", so a parent coded "0001" gives "00010004". %04d pads but never
                    // truncates, so a maximum of 9999 yields the five-digit "10000".
                    int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
                    maxInnercode = String.format("%04d",maxIntInnercode);
                    staffTypeVO.setInnercode(parentInnerCode + maxInnercode);
                }else{
                    staffTypeVO.setInnercode(parentInnerCode + "0001");
                }
            }else{
                staffTypeVO.getId();
                // Root codes are a single segment: "0001" for the first root, otherwise the
                // highest root code plus one, e.g. "0007" becomes "0008".
                String innercode = staffTypeService.findStaffTypeIsRootMax();
                if(innercode == null){
                    staffTypeVO.setInnercode("0001");
                    staffTypeVO.setPname(null);
                }else{
                    int maxIntInnercode = Integer.parseInt(innercode) + 1;
                    maxInnercode = String.format("%04d",maxIntInnercode);
                    staffTypeVO.setInnercode(maxInnercode);
                }
            }
            // The new id always comes from a random UUID, so any id sent in the request body is
            // discarded.
            staffTypeVO.setId(UUID.randomUUID().toString());
            staffTypeService.save(staffTypeVO);
            response.put("msg","新增成功！");
            response.put("code", "success");
        }catch (Exception e){
            response.put("msg","新增失败!");
            response.put("code", "failure");
        }
        return response;
    }

    /**
     * 根据人员分类id查询人员分类
     * @return String
     */
    @RequestMapping(path = "findStaffTypeById", method = RequestMethod.GET)
    @ResponseBody
    public String findStaffTypeById(String id){
        JSONObject response = new JSONObject();
        try {
            // Errors from the lookup are caught below and turned into a failure reply. The data is
            // only set on success.
            StaffTypeVO staffTypeVO = staffTypeService.findStaffTypeById(id);
            response.put("data",staffTypeVO);
            response.put("code", "success");
            response.put("msg","获取成功！");
        }catch (Exception e){
            response.put("msg","获取失败!");
            response.put("code", "failure");
        }
        return response.toString();
    }


    /**
     * 更新人员分类
     * @param staffTypeVO
     * @return
     */
    @ResponseBody
    @RequestMapping(path = "editStaffType", method = RequestMethod.POST)
    public JSONObject editStaffType(@RequestBody StaffTypeVO staffTypeVO){
        JSONObject response = new JSONObject();
        try {
            // Runs the same duplicate-code check as add, so an edit with a clashing code saves
            // nothing.
            boolean hasCode = staffTypeService.findStaffTypeByIdAndCode(staffTypeVO);
            if(hasCode){
                response.put("msg","编码重复!");
                response.put("code", "failure");
                return response;
            }
            String id = staffTypeVO.getId();
            // The inner code is always reloaded from storage and overrides whatever the body
            // carried. It is not recomputed, even if pid changed.
            String innercode = staffTypeService.getInnercodeById(id);
            staffTypeVO.setInnercode(innercode);
            staffTypeVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
            staffTypeService.save(staffTypeVO);
            // After saving, the ancestry list computed from pid and id is returned as data.
            List<String> returnList = staffTypeService.queryAllParent(staffTypeVO.getPid(), staffTypeVO.getId());
            response.put("msg","更新成功！");
            response.put("code", "success");
            response.put("data", returnList);
        }catch (Exception e){
            response.put("msg","更新失败!");
            response.put("code", "failure");
        }
        return response;
    }

    /**
     * 删除人员分类
     * @param personTypeIdMap
     * @return JSONObject
     */
    @ResponseBody
    @RequestMapping(path = "delStaffType", method = RequestMethod.POST)
    public JSONObject delStaffType(@RequestBody Map<String, List<String>> personTypeIdMap){
        JSONObject response = new JSONObject();
        // The body must carry the ids under the key "personTypeId".
        List<String> projectIds = personTypeIdMap.get("personTypeId");
        // isBatch only changes the wording of the reply message.
        boolean isBatch = projectIds.size() > 1;
        Iterator<String> projectIterator = projectIds.iterator();
        try{
            // isReturn walks the iterator, which is why a fresh iterator is taken before the
            // delete loop.
            boolean isreturn = staffTypeService.isReturn(projectIterator);//查询人员分类下是否有人员
            if(isreturn){
                response.put("code","failure");
                response.put("msg","人员分类下有人员，请先删除人员");
            }else{
                projectIterator = projectIds.iterator();
                while (projectIterator.hasNext()){
                    String next = projectIterator.next();
                    // Descendants are removed before the node itself, and only when hasChild
                    // reports any.
                    boolean flag = staffTypeService.hasChild(next);
                    if(flag){
                        staffTypeService.hasChildListDelete(next);
                    }
                    staffTypeService.oneDelete(next);
                }
                // status 1 appears only on a successful delete.
                response.put("status",1);
                response.put("code","success");
                response.put("msg", (isBatch? "批量" :"") + "删除人员分类成功！");
            }
        }catch (Exception e){
            e.printStackTrace();
            response.put("code","failure");
            response.put("msg", (isBatch? "批量" :"") + "删除人员分类失败！");
        }
        return response;
    }

    /**
     * Subclass that prints itself and its children as JSON text, so MultipleTree output for the
     * lookup tree carries only id, code, name and children.
     */
    class StafffTypeRefVO extends StaffTypeVO {
        private static final long serialVersionUID = 887224490154016535L;

        @Override
        public String toString() {
            String result = "{\"id\": \"" + this.id + "\", \"code\" : \"" + this.getStaffTypeCode() + "\", \"name\" : \"" + this.getStaffTypeName() + "\"";
            // Childless nodes omit the children key entirely.
            if (this.getChildren().size() != 0) {
                result += ", \"children\" : [";

                for(int i = 0; i < this.getChildren().size(); ++i) {
                    // The cast requires every child to be a StafffTypeRefVO. That holds when the
                    // tree was built from a list of them, as getRefCompany does.
                    result = result + ((StaffTypeController.StafffTypeRefVO)this.getChildren().get(i)).toString() + ",";
                }

                // Drops the trailing comma left after the last child.
                result = result.substring(0, result.length() - 1);
                result = result + "]";
            }

            result = result + "}";
            return result;
        }
    }

    //人员分类的参照树
    @RequestMapping(path = "getRefStaffType", method = RequestMethod.GET)
    public @ResponseBody String getRefCompany(@RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                 @RequestParam(required = false, value = "searchText") String searchText,
                                                 @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        List<StafffTypeRefVO> staffTypeRefList = new ArrayList<>();
        String returnTree = null;
        // relyCondition takes priority over searchText. With neither present, the whole tree is
        // built.
        if (relyCondition != null) {
            StaffTypeVO staffTypeVO = staffTypeService.getRefStaffTypeByRelyCondition(relyCondition);
            StafffTypeRefVO stafffTypeRefVO = new StafffTypeRefVO();
            BeanUtils.copyProperties(staffTypeVO, stafffTypeRefVO);
            // This mode renders a single record through toString rather than building a tree.
            returnTree = stafffTypeRefVO.toString();
        } else if (null == searchText) {
            List<StaffTypeVO> vos = staffTypeService.getAllStaffType();
            if (vos == null || vos.size() == 0) {
                // With no categories, the response body is null rather than an empty tree.
                return null;
            }
            Iterator<StaffTypeVO> iterator = vos.iterator();
            while (iterator.hasNext()) {
                StaffTypeVO vo = iterator.next();
                StafffTypeRefVO stafffTypeRefVO = new StafffTypeRefVO();
                BeanUtils.copyProperties(vo, stafffTypeRefVO);
                staffTypeRefList.add(stafffTypeRefVO);
            }
            returnTree = MultipleTree.getTree(staffTypeRefList);
        } else {
            // Search mode builds the tree only from the records matching the name.
            List<StaffTypeVO> staffTypeList = staffTypeService.getStaffTypeByName(searchText);
            Iterator<StaffTypeVO> iterator = staffTypeList.iterator();

            while(iterator.hasNext()) {
                StaffTypeVO staffTypeVO = iterator.next();
                StaffTypeController.StafffTypeRefVO stafffTypeRefVO = new StaffTypeController.StafffTypeRefVO();
                BeanUtils.copyProperties(staffTypeVO, stafffTypeRefVO);
                staffTypeRefList.add(stafffTypeRefVO);
            }

            returnTree = MultipleTree.getTree(staffTypeRefList);
        }
        return returnTree;
    }

}
