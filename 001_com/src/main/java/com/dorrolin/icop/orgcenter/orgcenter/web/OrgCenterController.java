/*
 * Spring MVC controller under /orgcenter that serves the organization-center tree and passes every
 * read and write to IOrgCenterService. Reads return a tree string built by MultipleTree.getTree, a
 * plain list, or a JSON object, and most handlers catch exceptions and report a code/msg pair
 * instead of an HTTP error. Several reads branch on the current user's typeId, found by passing
 * InvocationInfoProxy's user id to IUserService: type 1 reads by function id alone, other types
 * are narrowed by a company id. New nodes get an innercode made of the parent's innercode plus a
 * four-digit sibling sequence. Inner VO subclasses override toString to write a smaller JSON
 * object for each node, with its children nested.
 */
package com.dorrolin.icop.orgcenter.orgcenter.web;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterTreeVo;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.usercenter.service.IUserService;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/orgcenter")
public class OrgCenterController {
    Logger logger = LoggerFactory.getLogger(OrgCenterController.class);
    @Autowired
    public IOrgCenterService orgCenterService;

    @Autowired
    IUserService userService;

    @Autowired
    public IDeptService deptService;

    /**
     * Escapes a value for embedding between quotes in hand-built JSON: fastjson serializes the
     * text as a quoted JSON string and the outer quotes are cut off. For example a"b becomes
     * "a\"b", returned as a\"b; a null value goes through String.valueOf and comes back as the
     * text null.
     */
    private static String jsonText(Object value) {
        String text = JSONObject.toJSONString(String.valueOf(value));
        return text.substring(1, text.length() - 1);
    }

    /**
     * @Description 根据人员功能code获得组织中心
     * @params [orgFunId]
     */
    @RequestMapping(path = "getOrgsByFunId",method = RequestMethod.GET)
    @ResponseBody
    public String getOrgsByFunId(String orgFunId) {
        List<OrgCenterVO> orgCenterList = orgCenterService.getOrgsByFunId(orgFunId);
        String returnTree = MultipleTree.getTree(orgCenterList);
        return returnTree;
    }

    /**
     * @Description 根据公司功能code获得组织中心
     * @params [orgFunId, id]
     */
    @RequestMapping(path = "getOrgs",method = RequestMethod.GET)
    @ResponseBody
    public String getOrgs(String orgFunId, String id) {
        List<OrgCenterVO> orgCenterList = null;
        String userid = InvocationInfoProxy.getUserid();
        //通过用户id获取用户
        int type = userService.findUserById(userid).getTypeId();
        if (type == 1) {
            orgCenterList = orgCenterService.getOrgsByFunId(orgFunId);
        } else {
            // 按公司过滤
            orgCenterList = orgCenterService.getOrgs(orgFunId, id);
        }
        String returnTree = MultipleTree.getTree(orgCenterList);
        return returnTree;
    }

    /***
     * @Description 根据编码获取组织信息
     * @param [code, companyId]
     * @return com.alibaba.fastjson.JSONObject
     */
    @RequestMapping(path = "getOrgsByCode",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getOrgsByCode(@RequestParam  String code,@RequestParam  String companyId) {
        JSONObject response = new JSONObject();
        try {
            OrgCenterVO orgCenter = orgCenterService.getOrgByCodeAndCompany(code, companyId);
            response.put("msg", "获取数据成功！");
            response.put("code", "success");
            response.put("data",orgCenter);
        } catch (Exception e) {
            response.put("msg", "获取数据失败！");
            response.put("code", "failure");
        }
        return response;
    }

    /**
     * @Description 删除组织
     * @params [id, orgfunid]
     */
    @RequestMapping(path = "delOrg",method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delOrg(@RequestParam String id,@RequestParam String orgfunid) {
        SimpleResponse response = new SimpleResponse();
        try {
            orgCenterService.delOrg(id,orgfunid);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }
        return response;
    }

    /**
     * @Description 更新组织状态
     * @param [id]
     */
    @RequestMapping(path = "updateOrgState",method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse updateOrgState(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        try {
            OrgCenterVO vo = orgCenterService.getOrgById(id);
            List<OrgCenterVO> saveList = new ArrayList<>();
            List<OrgCenterVO> list = orgCenterService.queryAllChildren(vo.getOrgFunId(),id);
           // When the node's flag is 1, the switch is refused while queryAllUnabledParent counts a
           // nonzero number of ancestors, and the FAILURE response returns before anything is
           // saved.
           if(vo.getEnabled()==1){
               //修改为启用，需要判断上级是否全部为启用状态
               int i = orgCenterService.queryAllUnabledParent(vo.getOrgFunId(),id);
               if(i!=0){
                   response.setMsg("上级存在未启用的组织！");
                   response.setCode(ReturnCode.FAILURE);
                   return response;
               }

               for(OrgCenterVO orgCenterVO:list){
                   orgCenterVO.setEnabled(0);
                   saveList.add(orgCenterVO);
               }
               response.setMsg("启用成功！");
           }else{
               for(OrgCenterVO orgCenterVO:list){
                   orgCenterVO.setEnabled(1);
                   saveList.add(orgCenterVO);
               }
               response.setMsg("停用成功！");
           }
            // Both branches meet here, so one saveBatch call persists whichever list was built.
            orgCenterService.saveBatch(saveList);
            response.setCode(ReturnCode.SUCCESS);

        } catch (Exception e) {
            response.setMsg("操作失败！");
            response.setCode(ReturnCode.FAILURE);
        }
        return response;
    }


    /**
     * @Description 保存组织
     * @params [orgFunsId, orgType, orgId, pid]
     */
    @RequestMapping(path = "addOrg",method = RequestMethod.POST)
    @ResponseBody
    public JSONObject addPosition(@RequestParam(value = "orgFunsId",required = false) String orgFunsId, @RequestParam(value = "orgType",required = false,defaultValue = "0") int orgType, @RequestParam(value = "orgId",required = false) String orgId, @RequestParam(value = "pid",required = false) String pid) {
        JSONObject response = new JSONObject();
        try {
            try {
                OrgCenterVO orgCenterVO = orgCenterService.add(orgFunsId, orgType, orgId, pid);
                // A node with no pid is a root and always gets innercode 0001, whatever roots
                // already exist.
                if (pid == null) {
                    orgCenterVO.setInnercode("0001");
                } else {
                    OrgCenterVO parentOrgCenterVO = orgCenterService.getOrgById(pid);
                    String parentInnercode = parentOrgCenterVO.getInnercode();
                    if (null != parentOrgCenterVO) {
                        orgCenterVO.setPid(parentOrgCenterVO.getId());
                    }
                    // The next code is the highest existing child code plus one, zero-padded to
                    // four digits. Parent 0001 with max child 0003 gives 0004, so the node gets
                    // 00010004. With no children it gets 00010001. Past 9999 the format gives five
                    // digits, which breaks the fixed four-digit width.
                    String maxInnercode = orgCenterService.getMaxInnercode(pid);
                    if (maxInnercode!=null) {
                        int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
                        maxInnercode = String.format("%04d",maxIntInnercode);
                        orgCenterVO.setInnercode(parentInnercode + maxInnercode);
                    } else {
                        orgCenterVO.setInnercode(parentInnercode + "0001");
                    }
                }
                orgCenterService.save(orgCenterVO, orgId);
                response.put("msg", "保存成功！");
                response.put("code", "success");
            } catch (Exception e) {
                response.put("msg", "保存失败!");
                response.put("code", "failure");
            }
        } catch (Throwable e) {
            response.put("msg", "保存失败!");
            response.put("code", "failure");
        }
        return response;
    }


    /***
     * @Description 批量保存组织信息
     */
    @RequestMapping(value = "/addBatchOrg", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject addBatchPosition(String orgFunsId, @RequestParam(value = "orgType",required = false,defaultValue = "0") int orgType, String[] orgId, String pid) {
        JSONObject response = new JSONObject();
        if (orgId != null && orgId.length > 0) {
            List<OrgCenterVO> list = Lists.newArrayList();
            for (int i = 0; i < orgId.length; i++) {
                String orgId1 = orgId[i];
                OrgCenterVO orgCenterVO = orgCenterService.add(orgFunsId, orgType, orgId1, pid);
                if (pid == null) {
                    orgCenterVO.setInnercode("0001");
                    list.add(orgCenterVO);
                } else {
                    OrgCenterVO parentOrgCenterVO = orgCenterService.getOrgById(pid);
                    String parentInnercode = parentOrgCenterVO.getInnercode();
                    if (null != parentOrgCenterVO) {
                        orgCenterVO.setPid(parentOrgCenterVO.getId());
                    }
                    // The whole list is saved only after the loop, so each item is offset by its
                    // position i+1 from the max fetched for pid. With max 0003 and three ids, the
                    // codes end in 0004, 0005 and 0006. With no existing children they end in
                    // 0001, 0002 and 0003.
                    String maxInnercode = orgCenterService.getMaxInnercode(pid);
                    if (maxInnercode!=null) {
                        int maxIntInnercode = Integer.parseInt(maxInnercode) + (i + 1);
                        maxInnercode = String.format("%04d",maxIntInnercode);
                        orgCenterVO.setInnercode(parentInnercode + maxInnercode);
                    } else {
                        orgCenterVO.setInnercode(parentInnercode + String.format("%04d", i + 1));
                    }
                    list.add(orgCenterVO);
                }
            }
            // Only the batch save is guarded. Exceptions in add, getOrgById or parseInt inside the
            // loop reach the framework, not this response.
            try {
                orgCenterService.save(list);
                response.put("msg", "保存成功！");
                response.put("code", "success");
            } catch (Exception e) {
                response.put("msg", "保存失败！");
                response.put("code", "failure");
            }
        } else {
            response.put("msg", "未获取到组织数据，保存失败！");
            response.put("code", "failure");
        }
        return response;
    }

    /***
     * @Description 参照用部门树
     * @param [orgId]
     * @return java.lang.String
     */
    @RequestMapping(path = "getDeptRef",method = RequestMethod.GET)
    @ResponseBody
    public String getDept(@RequestParam(value = "orgId",required = false) String orgId) {
        OrgCenterVO orgCenterVO = orgCenterService.getOrgById(orgId);
        String companyId = null;
        if (orgCenterVO.getOrgType() == 0) {
            companyId = orgCenterVO.getSrcId();
        } else {
            String deptId = orgCenterVO.getSrcId();
            DeptVO deptVO = deptService.getDept(deptId);
            companyId = deptVO.getCompanyId();
        }
        List<DeptVO> vos = deptService.getAllDept(companyId);
        String returnTree = MultipleTree.getTree(vos);
        return returnTree;
    }

    /**
     * @Description 保存树
     * @param [orgCenterTreeVo]
     */
    @RequestMapping(value = "/saveTree",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject saveTree(OrgCenterTreeVo orgCenterTreeVo) {
        JSONObject response = new JSONObject();
        try {
            orgCenterService.saveData(orgCenterTreeVo);
            response.put("msg", "保存成功！");
            response.put("code", "success");
        } catch (Exception e) {
            response.put("msg", "保存失败!");
            response.put("code", "failure");
        }
        return response;
    }


    /**
     * 更新
     *
     * @param orgCenterVo
     */
    @RequestMapping(value = "/updateTree",method = RequestMethod.POST)
    @ResponseBody
    public JSONObject updateTree(@RequestBody OrgCenterVO orgCenterVo) {
        JSONObject response = new JSONObject();
        try {
            try {
                if (orgCenterVo != null) {
                    String id = orgCenterVo.getId();
                    // The innermost catch takes service failures, so the outer messages only show
                    // for exceptions thrown before it, such as in getId or getParent_id.
                    try {
                        if (StringUtils.isNotBlank(id)) {
                            String parent_id = orgCenterVo.getParent_id();
                            List<String> list = orgCenterService.updateTree(orgCenterVo, parent_id);
                            response.put("msg", "更新成功！");
                            response.put("code", "success");
                            response.put("data", list);
                        }
                    } catch (Exception e) {
                        response.put("msg", "更新失败!");
                        response.put("code", "failure");
                        System.out.println(e);
                    }
                }
            } catch (Exception e) {
                response.put("msg", "未获取到公司信息");
                response.put("code", "failure");
                System.out.println(e);
            }
        } catch (Exception e) {
            response.put("msg", "更新失败!");
            response.put("code", "failure");
        }
        return response;
    }

    /**
     * 升级降级
     *
     * @param code
     */
    @RequestMapping(value = "/treeStates",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject treeStates(String code, int type) {
        JSONObject response = new JSONObject();
        try {
            try {
                if (StringUtils.isNotBlank(code)) {
                    // 如果是升级
                    if (type == 0) {
                        //如果升级的层级已经是第二层级则不能升级
                        if (code.length() == 8) {
                            response.put("msg", "此层级为第二层，不能再升级");
                            response.put("code", "failure");
                        } else {
                            orgCenterService.treeStates(code, type);
                            response.put("msg", "升级成功！");
                            response.put("code", "success");
                        }
                    } else if (type == 1) {
                        // 降级操作
                        orgCenterService.treeStates(code, type);
                        response.put("msg", "降级成功！");
                        response.put("code", "success");
                    }
                }
            } catch (Exception e) {
                response.put("msg", "未获取到职能编码，不能进行升降级");
                response.put("code", "failure");
                System.out.println(e);
            }
        } catch (Exception e) {
            response.put("msg", "升降级失败!");
            response.put("code", "failure");
            System.out.println(e);
        }
        return response;
    }

    /**
     * @param [orgFunId, id]
     * @return String
     * @Description 根据人员功能code获得精简后的组织中心
     */
    @RequestMapping(path = "getOrgCenterViewByFunId",method = RequestMethod.GET)
    @ResponseBody
    public String getOrgCenterViewByFunId(String orgFunId, String id) {
        List<OrgCenterViewVO> orgCenterViewList = new ArrayList<>();

        String userid = InvocationInfoProxy.getUserid();
        //通过用户id获取用户
        int type = userService.findUserById(userid).getTypeId();
        List<OrgCenterVO> orgCenterList = null;
        if (type == 1) {
            orgCenterList = orgCenterService.getOrgsByFunId(orgFunId);
        } else {
            // 按公司过滤
            orgCenterList = orgCenterService.queryAllChildrenByCompanyId(orgFunId, id);
        }

        // A null list from the service gives an empty view list, which is then passed to the tree
        // builder.
        if (orgCenterList != null) {
            for (OrgCenterVO orgCenterVO : orgCenterList) {
                OrgCenterViewVO viewVO = new OrgCenterViewVO();
                viewVO.setOrgName(orgCenterVO.getOrgName());
                viewVO.setOrgCode(orgCenterVO.getOrgCode());
                viewVO.setInnercode(orgCenterVO.getInnercode());
                orgCenterViewList.add(viewVO);
            }
        }
        // 返回树形结构
        String returnTree = MultipleTree.getTree(orgCenterViewList);
        return returnTree;
    }


    /**
     * Node type for getOrgCenterViewByFunId whose toString writes only name, and title taken from
     * the org code, plus nested children.
     */
    class OrgCenterViewVO extends OrgCenterVO {


        private static final long serialVersionUID = -6295406285497536337L;

        @Override
        public String toString() {
            // Each string value goes through jsonText, so quotes or backslashes in a name cannot
            // break the JSON.
            String result = "{\"name\": " + "\"" + jsonText(getOrgName()) + "\", " + "\"title\" : " + "\"" + jsonText(getOrgCode()) + "\"";
            if (getChildren().size() != 0) {
                result = result + ", \"children\" : [";
                for (int i = 0; i < getChildren().size(); i++) {
                    // Each child is cast to OrgCenterVO and its own toString is called, so the
                    // output nests as deep as the children lists. The last trailing comma is cut
                    // before the closing bracket; a node with no children gets no children key at
                    // all.
                    OrgCenterVO child = (OrgCenterVO) getChildren().get(i);
                    result = result + child.toString() + ",";
                }

                result = result.substring(0, result.length() - 1);
                result = result + "]";
            }
            return result + "}";
        }
    }


    /**
     * @param [relyCondition, searchText, orderCondition]
     * @return String
     * @Description 根据功能类型获取组织
     */
    @RequestMapping(path = "refOrgCenter",method = RequestMethod.GET)
    @ResponseBody
    public String refOrgCenter(@RequestParam(required = false, value = "orgId") String relyCondition, @RequestParam(required = false, value = "searchText") String searchText, @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        String returnTree = "";
        if (StringUtils.isBlank(relyCondition)) {
            JSONObject error = new JSONObject();
            error.put("code", "false");
            error.put("msg", "职能code不能为空");
            returnTree = error.toJSONString();
            return returnTree;
        }
        List<OrgCenterVO> orgCenterList = orgCenterService.getOrgsByFunId(relyCondition);
        List<OrgCenterVO> list = orgCenterService.initTree(relyCondition);
        List<OrgCenterRefVO> returnList = new ArrayList<>();
        if (null != orgCenterList && orgCenterList.size() > 0) {
            for (OrgCenterVO vo : orgCenterList) {
                OrgCenterRefVO r = new OrgCenterRefVO();
                r.setId(vo.getId());
                r.setOrgCode(vo.getOrgCode());
                r.setOrgName(vo.getOrgName());
                r.setInnercode(vo.getInnercode());
                returnList.add(r);
            }
        } else if (null != list && list.size() > 0) {
            for (OrgCenterVO vo : list) {
                OrgCenterRefVO r = new OrgCenterRefVO();
                r.setId(vo.getId());
                r.setOrgCode(vo.getOrgCode());
                r.setOrgName(vo.getOrgName());
                r.setInnercode(vo.getInnercode());
                returnList.add(r);
            }
        }

        if (returnList.size() < 1) {
            JSONObject error = new JSONObject();
            error.put("code", "false");
            error.put("msg", "获取组织为空");
            returnTree = error.toJSONString();
            return returnTree;
        }
        // 返回树形结构
        returnTree = MultipleTree.getTree(returnList);
        return returnTree;
    }


    /**
     * Node type for refOrgCenter that writes id, code and name, reading the inherited fields
     * directly, and nests children the same way as OrgCenterViewVO.
     */
    class OrgCenterRefVO extends OrgCenterVO {
        private static final long serialVersionUID = -4521407185976688477L;

        @Override
        public String toString() {
            String result = "{\"id\": " + "\"" + jsonText(id) + "\", " + "\"code\" : " + "\"" + jsonText(orgCode) + "\"" + ", \"name\" : " + "\"" + jsonText(orgName) + "\"";
            if (getChildren().size() != 0) {
                result = result + ", \"children\" : [";
                for (int i = 0; i < getChildren().size(); i++) {
                    OrgCenterVO child = (OrgCenterVO) getChildren().get(i);
                    result = result + child.toString() + ",";
                }
                result = result.substring(0, result.length() - 1);
                result = result + "]";
            }
            return result + "}";
        }
    }


    /***
     * @Description 获得参照用分页接口
     * @param pageNumber
     *            页码
     * @param pageSize
     *            每页显示条数
     * @param relyCondition
     *            (可选)
     * @param searchText
     *            (模糊查询字段名字)
     * @param orderCondition
     *            (可选,逗号分隔的排序字段)
     */
    @RequestMapping(path = "orgCenterForRef",method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse orgCenterForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber, @RequestParam(required = true, value = "pageSize") int pageSize,
                                              @RequestParam(required = false, value = "relyCondition") String relyCondition, @RequestParam(required = false, value = "searchText") String searchText,
                                              @RequestParam(required = false, value = "orderCondition") String orderCondition) {

        RefPagableResponse response = new RefPagableResponse(OrgCenterTableRefVO.class);

        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);

        long count = orgCenterService.refCount(searchText, relyCondition);
        response.setCount(count);

        // pageNumber comes in 1-based, but Spring Data's PageRequest takes a zero-based index, so
        // page 1 maps to index 0.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);

        // orderCondition is a comma-separated list of field names passed straight to Sort, which
        // uses Spring's default ascending direction. For example code,name sorts by code, then
        // name.
        if (orderCondition != null && !"".equals(orderCondition)) {
            String[] conditions = orderCondition.split(",");
            Sort sort = new Sort(conditions);
            pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
        }

        try {
            List<OrgCenterVO> list = orgCenterService.refSearchOrgCenter(searchText, relyCondition, pageRequest);

            List<OrgCenterTableRefVO> staffs = new ArrayList<>();
            // Each row keeps only id, code and name, in the annotated column shape that
            // RefPagableResponse is built with.
            for (OrgCenterVO vo : list) {
                OrgCenterTableRefVO ref = new OrgCenterTableRefVO();
                ref.setId(vo.getId());
                ref.setCode(vo.getOrgCode());
                ref.setName(vo.getOrgName());

                staffs.add(ref);
            }
            response.setList(staffs);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取人员信息成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取人员信息失败！");
        }
        return response;
    }

    @RequestMapping(path = "getCompanyVOByOrgFuns",method = RequestMethod.GET)
    @ResponseBody
    public String getCompanyVOByOrgFuns(String companyId, String orgFunCode) {
        List<OrgCenterVO> orgCenterList = orgCenterService.getOrgsByFunCode(orgFunCode);
        String returnTree = MultipleTree.getTree(orgCenterList);
        return returnTree;
    }

    /**
     * Column model for the reference table: id is hidden, code and name are shown with their
     * display labels, and name is marked as the value sent back.
     */
    class OrgCenterTableRefVO {
        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        @BackField
        @Column(name = "name")
        @DisplayText("部门名称")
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

    }


    /**
     * @param [orgFunId, id, pid]
     * @return List<OrgCenterVO>
     * @Description 根据公司/人员功能code获得组织中心
     * 树形嵌套懒加载方式引用
     */
    @RequestMapping(path = "getOrgsLazyload",method = RequestMethod.GET)
    @ResponseBody
    public List<OrgCenterVO> getOrgsLazyload(String orgFunId, String id, String pid) {
        //pid为空时查询根节点，否则查询下一层数据
        List<OrgCenterVO> vos = new ArrayList<>();
        if (pid == null) {
            String userid = InvocationInfoProxy.getUserid();
            //通过用户id获取用户
            int type = userService.findUserById(userid).getTypeId();
            if (type == 1) {
                vos = orgCenterService.queryRootByFunId(orgFunId);
            } else {
                vos = orgCenterService.queryByFunIdAndCompanyId(orgFunId, id);
            }
        } else {
            vos = orgCenterService.queryNextChildren(orgFunId, pid);
        }

        // Leaf status is found by querying each returned node's children, so a level of n nodes
        // costs n extra service calls.
        for (int i = 0; i < vos.size(); i++) {
            //循环判断是否为叶子节点
            Boolean isLeaf = true;
            List<OrgCenterVO> nexts = orgCenterService.queryNextChildren(orgFunId, vos.get(i).getId());
            if (nexts.size() > 0) {
                isLeaf = false;
            }
            vos.get(i).setIsLeaf(isLeaf);

        }
        return vos;
    }

    /***
     * @Description 获得组织信息
     * @param companyId
     */
    @RequestMapping(path = "getOrgCentersByCompanyId",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getOrgCentersByCompanyId(@RequestParam(required = true,value = "companyId") String companyId) {
        JSONObject resp = new JSONObject();
        try {
            List<OrgCenterVO> orgCenters = orgCenterService.getOrgCenterByCompanyId(companyId,null);
            List<JSONObject> datas = new ArrayList<>();
            for(OrgCenterVO orgCenter : orgCenters) {
                JSONObject data = new JSONObject();
                data.put("id",orgCenter.getId());
                data.put("companyId",orgCenter.getSrcId());
                data.put("companyFuncId",orgCenter.getOrgFunId());
                data.put("dr",orgCenter.getDr());
                datas.add(data);
            }
            resp.put("msg","查询成功！");
            resp.put("code",ReturnCode.SUCCESS);
            resp.put("data",datas);
        } catch (Exception e) {
            resp.put("msg","查询失败！");
            resp.put("code",ReturnCode.FAILURE);
        }
        return resp;
    }


    /**
     * @Description 移动
     * @param [condition]
     */
    @RequestMapping(path = "moveOrg",method = RequestMethod.POST)
    @ResponseBody
    public JSONObject moveOrg( @RequestBody JSONObject condition) {
        JSONObject backJson = new JSONObject();
        try {
            String returnMsg = orgCenterService.moveOrg(condition);
            backJson.put("code", ReturnCode.SUCCESS);
            backJson.put("msg", returnMsg);
        } catch (Exception e) {
            logger.error("移动失败，错误信息：" + e.getMessage());
            backJson.put("code", ReturnCode.FAILURE);
            backJson.put("msg", "移动失败");
        }
        return backJson;
    }

}
