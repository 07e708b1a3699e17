/*
 * Serves the HTTP endpoints under /position for editing, paging, adding, deleting, ordering and
 * looking up positions, and for linking users and apps to a position. Each handler reads request
 * parameters or a JSON body, passes them to one of the injected services, and wraps the result in
 * a response object that carries a ReturnCode and a message. The paging handlers turn the client's
 * page numbers into Spring Data PageRequests, either directly or through
 * QueryTool.buildPageRequest. The two reference-grid handlers copy PositionVO results into the
 * inner ref classes, whose column annotations describe the rows. Most handlers catch any Exception
 * and report ReturnCode.FAILURE with a fixed message, while the four user/app link handlers catch
 * only BusinessException.
 */
package com.dorrolin.icop.orgcenter.position.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.position.service.IPositionAppService;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.service.IPositionUserService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springside.modules.persistence.SearchFilter;

@Controller
@RequestMapping(path = "/position")
public class PositionController {

    /**
     * Main position service, used by the paging, add, edit, delete, order and reference handlers.
     */
    @Autowired
    private IPositionService service;
    /**
     * Turns dictionary ids into PositionDictionaryVO records, which addPosition then saves as
     * positions.
     */
    @Autowired
    private IPositionDictionaryService dictionaryService;
    /**
     * Adds users to a position and removes them, for addPositionUser and deletePositionUser.
     */
    @Autowired
    private IPositionUserService positionUserService;
    /**
     * Adds apps to a position and removes them, for addPositionApp and deletePositionApp.
     */
    @Autowired
    private IPositionAppService positionAppService;
    /**
     * Called once per gridCompanyRef request to get the company name shown on every row.
     */
    @Autowired
    private ICompanyService companyService;
    /**
     * Called once per row in positionForRef to fill in that row's department name.
     */
    @Autowired
    private IDeptService deptService;
    /**
     * Gives the per-position staff count that canDelete checks before it deletes anything.
     */
    @Autowired
    private StaffService staffService;

    /**
     * @param vo
     * @return
     * @Description: 修改岗位信息
     */
    @RequestMapping(path = "edit", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse editPosition(@RequestBody PositionVO vo) {
        SimpleResponse response = new SimpleResponse();

        // Any exception from the service is printed and reported as FAILURE, and the reply gives
        // no detail of the cause.
        try {
            service.editPosition(vo);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存岗位信息成功!");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存岗位信息失败！");
        } finally {

        }

        return response;
    }

    /**
     * @param deptId
     * @param searchText
     * @param pageNumber
     * @param pageSize
     * @return
     * @Description: 获取岗位分页信息
     */
    @RequestMapping(path = "page", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<PositionVO> getPosition(
            @RequestParam(value = "deptId", required = false) String deptId,
            @RequestParam(value = "searchText", required = false) String searchText,
            @RequestParam("pageNumber") int pageNumber,
            @RequestParam("pageSize") int pageSize) {
        PagableResponse<PositionVO> response = new PagableResponse<PositionVO>();
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        // Client page numbers are 1-based here, so page 1 becomes PageRequest index 0.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);

        try {
            // The count takes deptId first and then searchText, while searchPosition below takes
            // them in the reverse order.
            long count = service.countParam(deptId, searchText);
            // Ceiling division: a count of 23 with pageSize 10 gives 2, and the remainder 3 raises
            // it to 3. A pageSize of 0 throws ArithmeticException, which the catch reports as
            // FAILURE.
            Integer i = (int) (count / pageSize);
            if (count % pageSize != 0) {
                i++;
            }

            response.setCount(count);
            List<PositionVO> list = service.searchPosition(searchText, deptId, pageRequest);
            response.setList(list);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取岗位信息成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取岗位信息失败！");
        } finally {

        }

        return response;
    }

    /**
     * @param idMap
     * @return
     * @Description: 删除岗位信息
     */
    @RequestMapping(path = "del", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse del(@RequestBody Map<String, List<String>> idMap) {
        SimpleResponse response = new SimpleResponse();
        // The body must contain a positionIds list; if the key is missing, the size() call below
        // throws outside the try block.
        List<String> positionIds = idMap.get("positionIds");
        // isBatch only changes the message prefix; the ids are still deleted one at a time in the
        // loop.
        boolean isBatch = positionIds.size() > 1;
        int total = positionIds.size();
        try {
            int successNum = 0;
            int failNum = 0;
            for (String id : positionIds) {
                // A false result counts as a failed deletion, which the messages describe as a
                // referenced position.
                Boolean flag = service.deletePositionById(id);
                if (flag) {
                    successNum++;
                } else {
                    failNum++;
                }
            }
            // The outcome depends on the counts. Zero of N deleted gives FAILURE, some but not all
            // (for example 2 of 3) gives SUCCESS with the partial message, and all N gives
            // SUCCESS. An empty list has total 0 and successNum 0, so it takes the first branch as
            // FAILURE.
            if (successNum == 0) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg((isBatch ? "批量删除岗位失败，" : "") + "删除岗位信息失败！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" +
                        failNum + " 条");
            } else if (successNum > 0 && successNum < total) {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg((isBatch ? "批量删除岗位失败，" : "") + "删除部分岗位信息成功！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" +
                        failNum + " 条");
            } else if (successNum == total) {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg((isBatch ? "批量删除岗位成功，" : "") + "删除岗位信息成功！其中，删除成功：" + successNum + " 条，删除失败(被引用)：" +
                        failNum + " 条");
            }

        } catch (Exception e) {
            // If a deletion throws partway through, the reply gives only a generic failure
            // message, and the counts gathered so far are not reported.
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg(isBatch ? "批量删除岗位信息失败！" : "删除岗位信息失败！");
        } finally {

        }
        return response;
    }

    /**
     * @param deptId, dictionaryIdList
     * @return
     * @Description: 根据组织ID和岗位字典ID集合添加数据
     */
    @RequestMapping(path = "add", method = RequestMethod.POST)
    @ResponseBody
    public ListResponse<PositionVO> addPosition(
            @RequestParam(value = "deptId", required = false) String deptId,
            @RequestParam(value = "dictionaryIdList", required = false) List<String> dictionaryIdList) {
        ListResponse<PositionVO> response = new ListResponse<PositionVO>();
        try {
            // Positions are built from dictionary entries: the ids are first turned into
            // dictionary records, then saveBatch creates positions from them under deptId. The
            // saved list is returned to the client.
            List<PositionDictionaryVO> dictionaryVOList = dictionaryService.queryPositions(dictionaryIdList);
            List<PositionVO> list = service.saveBatch(dictionaryVOList, deptId);
            response.setList(list);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存岗位成功!");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存岗位失败!");
        } finally {

        }
        return response;
    }

    /**
     * @param conditionMap
     * @return
     * @Description: 根据匹配条件查询岗位信息
     */
    @RequestMapping(path = "qryPositionByContion", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<Page<PositionVO>> qryPositionByContion(
            @RequestBody Map<String, String> conditionMap) {
        ObjectResponse<Page<PositionVO>> result = new ObjectResponse<Page<PositionVO>>();

        //分页信息
        Integer pageNumber = 0;
        // pageNumber is 0-based in this map. A non-numeric value throws NumberFormatException
        // here, before the try block.
        if (null != conditionMap.get("pageNumber")) {
            pageNumber = Integer.valueOf(conditionMap.get("pageNumber"));
        }
        // When the keys are absent, the defaults are page 0 and 5 rows per page.
        Integer pageSize = 5;
        if (null != conditionMap.get("pageSize")) {
            pageSize = Integer.valueOf(conditionMap.get("pageSize"));
        }

        // sortType falls back to auto and is passed to QueryTool unchanged.
        String sortType = conditionMap.get("sortType") != null ? conditionMap.get("sortType") : "auto";
        // Adds one to the client's 0-based page to give the 1-based page number passed to
        // buildPageRequest.
        PageRequest pageRequest = QueryTool.buildPageRequest(pageNumber + 1, pageSize, sortType);

        //查询条件信息
        conditionMap.remove("pageNumber");
        // The paging keys are removed from the request body map, so every key left in it is
        // treated as a field filter below.
        conditionMap.remove("pageSize");
        conditionMap.remove("sortType");
        Map<String, Object> searchParams = new HashMap<String, Object>();
        for (String key : conditionMap.keySet()) {
            // Keys containing name or Name become LIKE filters and all other keys become EQ
            // filters, each keyed as OPERATOR_field in SearchFilter style. For example,
            // positionName=abc becomes LIKE_positionName and deptId=d1 becomes EQ_deptId.
            if (key.contains("name") || key.contains("Name")) {
                searchParams.put(SearchFilter.Operator.LIKE + "_" + key, conditionMap.get(key));
            } else {
                searchParams.put(SearchFilter.Operator.EQ + "_" + key, conditionMap.get(key));
            }

        }

        try {
            Page<PositionVO> page = service.searchPositonByCondition(searchParams, pageRequest);
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询岗位信息成功");
            result.setData(page);
        } catch (Exception e) {
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询岗位信息失败");
        }

        return result;
    }

    /**
     * 根据部门ID查询岗位信息
     *
     * @param pageNumber 第几页
     * @param pageSize   每页大小
     * @param sortType   排序字段
     * @param deptId     部门id
     * @return 分页信息
     */
    @RequestMapping(path = "queryPositionByDeptId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<PositionVO>> queryPositionByDeptId(@RequestParam(value = "pageNumber", defaultValue = "0") int pageNumber,
                                                                  @RequestParam(value = "pageSize", defaultValue = "5") int pageSize,
                                                                  @RequestParam(value = "sortType", defaultValue = "auto") String sortType,
                                                                  @RequestParam String deptId) {
        ObjectResponse<Page<PositionVO>> result = new ObjectResponse<Page<PositionVO>>();

        Map<String, Object> searchParams = new HashMap<String, Object>();
        // Two filters are fixed here: dr equals 0 and deptId equals the given id.
        // qryPositionByContion adds dr only if the client sends it.
        searchParams.put(SearchFilter.Operator.EQ + "_dr", 0);
        searchParams.put(SearchFilter.Operator.EQ + "_deptId", deptId);

        // pageNumber defaults to 0 and is shifted up by one, the same way as in
        // qryPositionByContion.
        PageRequest pageRequest = QueryTool.buildPageRequest(pageNumber + 1, pageSize, sortType);
        try {
            Page<PositionVO> page = service.searchPositonByCondition(searchParams, pageRequest);
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询岗位信息成功");
            result.setData(page);
        } catch (Exception e) {
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询岗位信息失败");
        }

        return result;
    }

    /**
     * 删除岗位应用
     *
     * @param positionId 岗位ID
     * @param appIds     应用ID集合
     * @return 是否成功
     */
    @RequestMapping(path = "deletePositionApp", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse deletePositionApp(@RequestParam String positionId,
                                            @RequestParam String[] appIds) {
        // flag starts false, so if a BusinessException is thrown the code stays false.
        boolean flag = false;
        SimpleResponse result = new SimpleResponse();
        try {
            // Only BusinessException is caught, and its message becomes the reply message; any
            // other exception leaves the method after the finally block has run.
            flag = positionAppService.deletePositionApp(positionId, appIds);
        } catch (BusinessException e) {
            result.setMsg(e.getMessage());
        } finally {
            // setCode takes the boolean directly, so the code follows the service's result on both
            // the normal and the caught-exception path.
            result.setCode(flag);
        }

        return result;
    }

    /**
     * 删除岗位成员
     *
     * @param positionId 岗位ID
     * @param userIds    用户ID集合
     * @return 是否成功
     */
    @RequestMapping(path = "deletePositionUser", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse deletePositionUser(@RequestParam String positionId,
                                             @RequestParam String[] userIds) {
        boolean flag = false;
        SimpleResponse result = new SimpleResponse();
        try {
            // Same pattern as deletePositionApp: a BusinessException's message goes into the
            // reply, and the finally block sets the code from flag.
            flag = positionUserService.deletePositionUser(positionId, userIds);
        } catch (BusinessException e) {
            result.setMsg(e.getMessage());
        } finally {
            result.setCode(flag);
        }

        return result;
    }

    /**
     * 增加岗位成员
     *
     * @param positionId 岗位ID
     * @param userIds    用户ID集合
     * @return 是否成功
     */
    @RequestMapping(path = "addPositionUser", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse addPositionUser(@RequestParam String positionId,
                                          @RequestParam String[] userIds) {
        boolean flag = false;
        SimpleResponse result = new SimpleResponse();
        try {
            flag = positionUserService.addPositionUser(positionId, userIds);
            // This message is set whenever the call returns without a BusinessException; the code
            // set in finally carries the service's true or false result.
            result.setMsg("操作成功");
        } catch (BusinessException e) {
            // The exception's message is appended to the failure prefix.
            result.setMsg("操作失败" + e.getMessage());
        } finally {
            result.setCode(flag);
        }

        return result;
    }

    /**
     * 增加岗位应用
     *
     * @param positionId 岗位ID
     * @param appIds     应用ID集合
     * @return 是否成功
     */
    @RequestMapping(path = "addPositionApp", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse addPositionApp(@RequestParam String positionId,
                                         @RequestParam String[] appIds) {
        boolean flag = false;
        SimpleResponse result = new SimpleResponse();
        try {
            // Same handling as addPositionUser, applied to app ids.
            flag = positionAppService.addPositionApp(positionId, appIds);
            result.setMsg("操作成功");
        } catch (BusinessException e) {
            result.setMsg("操作失败" + e.getMessage());
        } finally {
            result.setCode(flag);
        }

        return result;
    }

    /**
     * 根据岗位ID查询岗位信息
     *
     * @param positionId 岗位ID
     * @return 岗位信息
     */
    @RequestMapping(path = "getPositionById", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<PositionVO> getPositionById(@RequestParam String positionId) {
        ObjectResponse<PositionVO> response = new ObjectResponse<PositionVO>();
        try {
            PositionVO positionVO = service.getPositionById(positionId);
            // A missing position still returns SUCCESS with null data; only the message tells it
            // apart from a found position.
            response.setCode(ReturnCode.SUCCESS);
            if (null != positionVO) {
                response.setMsg("查询成功！");
            } else {
                response.setMsg("岗位不存在！");
            }
            response.setData(positionVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("岗位信息查询失败！");
        }
        return response;

    }

    /**
     * 分页查询岗位列表，用于参照
     *
     * @param pageNumber 页数
     * @param pageSize   每页大小
     * @return 参照分页信息
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(path = "gridRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse positionForRef(@RequestParam(required = false, value = "pageNumber") int pageNumber,
                                             @RequestParam(required = false, value = "pageSize") int pageSize,
                                             @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                             @RequestParam(required = false, value = "searchText") String searchText,
                                             @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        // Each row in this reply is a PositionRefVO, whose annotations define the grid columns.
        RefPagableResponse response = new RefPagableResponse(PositionRefVO.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        // The count runs before the try block, so an exception from it is not turned into a
        // FAILURE reply.
        long count = service.refCount(searchText, relyCondition);
        response.setCount(count);
        // pageNumber is 1-based here; both branches below replace this request with one that
        // includes a sort.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
        if (orderCondition != null) {
            // orderCondition is a comma-separated list of property names, for example
            // positionCode,positionName, each sorted in Sort's default direction. Without it, rows
            // sort ascending by positionCode.
            String[] conditions = orderCondition.split(",");
            Sort sort = new Sort(conditions);
            pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
        } else {
            pageRequest = new PageRequest(pageNumber - 1, pageSize, Sort.Direction.ASC, "positionCode");
        }
        try {
            List<PositionVO> list = service.refSearchPosition(searchText, relyCondition, pageRequest);
            List<PositionRefVO> staffs = new ArrayList<PositionRefVO>();
            for (PositionVO staff : list) {
                // Makes one department lookup per row; if the department is not found, the row's
                // department name is null.
                DeptVO deptVO = deptService.getDept(staff.getDeptId());
                PositionRefVO ref = new PositionRefVO();
                ref.setId(staff.getId());
                ref.setCode(staff.getPositionCode());
                ref.setName(staff.getPositionName());
                ref.setDeptName(deptVO != null ? deptVO.getDeptName() : null);
                ref.setDictionaryName(staff.getDictionaryName());
                staffs.add(ref);
            }
            response.setList(staffs);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取人员信息成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取人员信息失败！");
        } finally {
        }

        return response;
    }

    /**
     * 分页查询公司下的岗位列表，用于参照
     *
     * @param pageNumber 页数
     * @param pageSize   每页大小
     * @return 参照分页信息
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(path = "gridCompanyRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridCompanyRef(@RequestParam(required = false, value = "pageNumber") int pageNumber,
                                             @RequestParam(required = false, value = "pageSize") int pageSize,
                                             @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                             @RequestParam(required = false, value = "condition") String condition,
                                             @RequestParam(required = false, value = "searchText") String searchText,
                                             @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                             @RequestParam(value = "enabled", required = false, defaultValue = "0") int enabled) {
        RefPagableResponse response = new RefPagableResponse(PositionCompanyRefVO.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        String companyId = null;
        // condition is a JSON object string and only its companyId is read; companyId stays null
        // when condition is empty.
        if (StringUtils.isNotEmpty(condition)) {
            JSONObject cond = JSONObject.parseObject(condition);
            companyId = cond.getString("companyId");
        }

        try {
            // The company is fetched once and its name is copied into every row, so all rows in
            // one reply show the same company.
            CompanyVO company = companyService.getCompany(companyId);
            // Unlike positionForRef, pageNumber goes to QueryTool unchanged, and orderCondition is
            // passed as the sort argument.
            Pageable pageable = QueryTool.buildPageRequest(pageNumber, pageSize, orderCondition);
            // enabled defaults to 0 and is passed on to the service as a filter value.
            Page<PositionVO> page = service.refSearchPosition(pageable, companyId, searchText, enabled);
            List<PositionCompanyRefVO> list = new ArrayList<>();
            for (PositionVO vo : page) {
                PositionCompanyRefVO ref = new PositionCompanyRefVO();
                ref.setId(vo.getId());
                ref.setCode(vo.getPositionCode());
                ref.setName(vo.getPositionName());
                // If getCompany returned null, this call throws, and the catch reports FAILURE.
                ref.setCompanyName(company.getCompanyName());
                list.add(ref);
            }

            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取岗位信息成功！");
            response.setList(list);
            // The count is the page's total element count from the same query, unlike the separate
            // count query in positionForRef.
            response.setCount(page.getTotalElements());
            response.setPageNumber(pageNumber);
            response.setPageSize(pageSize);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取岗位信息失败！");
        } finally {
        }

        return response;
    }

    @RequestMapping(path = "getPostionsByIds", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject getPostionsByIds(@RequestBody List<String> ids) {
        // Returns a raw JSONObject instead of the response classes. Status 1 and code success mark
        // success; on failure only msg is set, so status and code are missing.
        JSONObject json = new JSONObject();
        try {
            List<PositionVO> resultList = service.getPostionsByIds(ids);
            json.put("resultList", resultList);
            json.put("status", 1);
            json.put("msg", "获取岗位信息成功。");
            json.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "获取岗位信息失败了。");
        }

        return json;
    }


    /**
     * @param vo
     * @return
     * @Description: 岗位上下移动
     */
    @RequestMapping(path = "editPostOrder", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject editPostOrder(@RequestBody PositionVO vo) {
        JSONObject json = new JSONObject();
        try {
            // Only id and positionOrder are read from the body, and the string the service returns
            // becomes the message.
            String returnMsg = service.editPostOrder(vo.getId(), vo.getPositionOrder());
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", returnMsg);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "移动失败！");
        }

        return json;
    }

    /**
     * @param positionIds
     * @return
     * @Description: 判断岗位下是否存在人员，不存在则可以被删除；存在，则不能被删除；
     */
    @RequestMapping(path = "canDelete", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse canDelete(@RequestBody List<String> positionIds) {
        SimpleResponse response = new SimpleResponse();
        try {
            // Every id is checked before anything is deleted. The first position that has staff
            // stops the loop and returns FAILURE with its name, so none of the list is deleted.
            for (String id : positionIds) {
                Map<String, Object> map = staffService.countStaffByPositionId(id);
                // staffNum is parsed from its string form, so it can be stored as a number or as a
                // string. A missing key makes toString throw, and the catch below reports FAILURE.
                Integer count = Integer.parseInt(map.get("staffNum").toString());
                if (count > 0) {
                    String positionName = (String) map.get("positionName");
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg("岗位：《" + positionName + "》下存在人员，不能被删除！");
                    return response;
                }

            }
            // Deletion runs only after every id has passed the staff check, as a single batch
            // call.
            service.deleteBatch(positionIds);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }

        return response;
    }

    class PositionRefVO {
        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        @BackField
        @Column(name = "name")
        @DisplayText("岗位名称")
        private String name;

        /**
         * Null when deptService finds no department for the row's deptId.
         */
        @Column(name = "deptName")
        @DisplayText("部门名称")
        private String deptName;

        /**
         * Filled from PositionVO.getDictionaryName in positionForRef.
         */
        @Column(name = "dictionaryName")
        @DisplayText("字典")
        private String dictionaryName;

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

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDictionaryName() {
            return dictionaryName;
        }

        public void setDictionaryName(String dictionaryName) {
            this.dictionaryName = dictionaryName;
        }
    }

    /**
     * 岗位参照vo
     */
    class PositionCompanyRefVO {
        /**
         * Row type for gridCompanyRef; it replaces the department and dictionary columns of
         * PositionRefVO with a single company name column.
         */
        @Hidden
        @Column(name = "id")
        private String id;

        /**
         * Has the same value on every row of one reply, taken from the single company lookup in
         * gridCompanyRef.
         */
        @Column(name = "companyName")
        @DisplayText("所属组织")
        private String companyName;

        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        /**
         * Filled from PositionVO.getPositionName, as in PositionRefVO.
         */
        @BackField
        @Column(name = "name")
        @DisplayText("岗位名称")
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

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
