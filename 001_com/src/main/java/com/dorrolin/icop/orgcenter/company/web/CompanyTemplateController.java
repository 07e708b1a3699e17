/*
 * Serves template endpoints under /companyTemplate: create, look up by id, paged listing, two
 * reference grids, and delete. Requests are checked first, then a company id is turned into an
 * innercode through ICompanyService, and the work goes to ICompanyTemplateService. Failures come
 * back as code false with a message in the response body, not as HTTP errors. The listing and both
 * grid endpoints share one path: innercode lookup, the parent innercode list, a Pageable from
 * QueryTool, then getMouldChildren. The two grid endpoints map each template to an inner row class
 * whose annotations tell RefPagableResponse how to show the columns.
 */
package com.dorrolin.icop.orgcenter.company.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyTemplateService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyAndDeptTemplateVO;
import com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description: 模板接口
 */
@Controller
@RequestMapping("/companyTemplate")
public class CompanyTemplateController {

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private ICompanyTemplateService companyTemplateService;

    /**
     * 创建模板
     * 
     * @param companyTemplateVO
     *            模板数据
     * @return 添加结果
     */
    @RequestMapping(value = "addMould", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse addMould(@RequestBody CompanyTemplateVO companyTemplateVO) {
        SimpleResponse result = new SimpleResponse();
        String companyId = companyTemplateVO.getCompanyId();
        // Stays false through every early return below and is set to true only by a successful
        // service call.
        boolean flag = false;
        // Checks run in a fixed order (name, scope, companyId, belongCompanyId, then the innercode
        // lookup), and only the first failure is reported.
        if (StringUtils.isBlank(companyTemplateVO.getMouldName())) {
            result.setCode(flag);
            result.setMsg("模板名称不能为空");
            return result;
        }
        if (StringUtils.isBlank(companyTemplateVO.getScope())) {
            result.setCode(flag);
            result.setMsg("模板范围不能为空");
            return result;
        }
        else if (!companyTemplateVO.getScope().equals("0") && !companyTemplateVO.getScope().equals("1")) {
            result.setCode(flag);
            result.setMsg("模板范围数据非法");
            return result;
        }
        if (StringUtils.isBlank(companyId)) {

            result.setCode(flag);
            result.setMsg("项目部id不能为空");
            return result;
        }
        if (StringUtils.isBlank(companyTemplateVO.getBelongCompanyId())) {

            result.setCode(flag);
            result.setMsg("用户所属组织不能为空");
            return result;
        }
        // The innercode comes from belongCompanyId, the user's own organization, not from
        // companyId.
        String innercode = companyService.getInnercode(companyTemplateVO.getBelongCompanyId());
        if (StringUtils.isBlank(innercode)) {

            result.setCode(flag);
            result.setMsg("用户所属组织无效");
            return result;
        }
        // The service receives the VO with the resolved innercode already set.
        companyTemplateVO.setCompanyInnercode(innercode);
        // Because the finally block returns, any exception from addMould ends here with code
        // false. Only a BusinessException adds its text to the message; other exceptions leave the
        // message unset.
        try {
            flag = companyTemplateService.addMould(companyTemplateVO);
            result.setMsg(flag ? "新建模板成功" : "新建模板失败");
        }
        catch (BusinessException e) {
            result.setMsg("新建模板失败：" + e.getMessage());
        }
        finally {
            // 任何异常都返回当前结果
            result.setCode(flag);
            return result;
        }
    }

    /**
     * 根据模板id查询组织名和部门名
     * 
     * @param mouoldId
     *            模板id
     */
    @RequestMapping(value = "getRefCompanyAndDept", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<CompanyAndDeptTemplateVO> getCompanysAndDepts(@RequestParam String mouoldId) {
        ObjectResponse<CompanyAndDeptTemplateVO> result = new ObjectResponse<>();
        // mouoldId is not checked, and the response is marked successful even when the service
        // returns null.
        CompanyAndDeptTemplateVO cad = companyTemplateService.getCompanyAndDeptTemplate(mouoldId);
        result.setData(cad);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    /**
     *
     * @Description: 分页查询组织可用的模板
     * @param pageNumber
     *            查询第几页
     * @param pageSize
     *            一页有多少条数据
     * @param companyId
     *            组织id
     * @param searchText
     *            模糊查询文本
     * @param orderCondition
     *            排序条件，为空则默认为auto
     * @return 模板分页数据
     */
    @RequestMapping(value = "pageCompanyTemplate", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<CompanyTemplateVO>> pageCompanyTemplate(@RequestParam(required = true, value = "pageNumber") int pageNumber,
            @RequestParam(required = true, value = "pageSize") int pageSize, @RequestParam(required = true, value = "companyId") String companyId,
            @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        ObjectResponse<Page<CompanyTemplateVO>> result = new ObjectResponse<>();
        // Spring already requires the parameter, but an empty or whitespace-only value still
        // arrives, so blank is checked here.
        if (StringUtils.isBlank(companyId)) {
            result.setCode(false);
            result.setMsg("组织id不能为空");
            return result;
        }
        // A company id with no innercode is treated as invalid before any paging is done.
        String innercode = companyService.getInnercode(companyId);
        if (StringUtils.isBlank(innercode)) {
            result.setCode(false);
            result.setMsg("组织内码错误");
            return result;
        }
        // With no order given, "auto" is passed to QueryTool.buildPageRequest as the sort
        // condition.
        if (StringUtils.isBlank(orderCondition)) {
            orderCondition = "auto";
        }
        Pageable pageable = QueryTool.buildPageRequest(pageNumber, pageSize, orderCondition);
        // The company's ancestor innercodes and its own innercode are both handed to
        // getMouldChildren, which decides which templates are visible.
        List<String> companyInercodeList = companyService.queryAllParentInnercode(companyId);
        // 进行分页查询
        Page<CompanyTemplateVO> page = companyTemplateService.getMouldChildren(pageable, companyInercodeList, innercode, searchText);
        result.setData(page);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    /**
     *
     * @Description: 模板参照
     * @param pageNumber
     *            查询第几页
     * @param pageSize
     *            一页有多少条数据
     * @param condition
     *            {companyId:"xxx"}
     * @param searchText
     *            模糊查询文本
     * @param orderCondition
     *            排序条件，为空则默认为auto
     * @return 模板参照数据
     */
    @RequestMapping(value = "gridMouldRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridMouldRef(@RequestParam(required = true, value = "pageNumber") int pageNumber, @RequestParam(required = true, value = "pageSize") int pageSize,
            @RequestParam(required = true, value = "condition") String condition, @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        // The row class passed to the response describes the grid columns. The condition is a JSON
        // string, for example {"companyId":"c1"}, which gives companyId "c1". If it parses to no
        // object, companyId becomes null and the blank check rejects it.
        RefPagableResponse result = new RefPagableResponse(MouldTemplateRefVO.class);
        JSONObject object = JSONObject.parseObject(condition);
        String companyId = object == null ? null : object.getString("companyId");
        if (StringUtils.isBlank(companyId)) {
            result.setCode(false);
            result.setMsg("组织id不能为空");
            return result;
        }
        String innercode = companyService.getInnercode(companyId);
        // Same failure as pageCompanyTemplate when the company has no innercode.
        if (StringUtils.isBlank(innercode)) {
            result.setCode(false);
            result.setMsg("组织内码错误");
            return result;
        }
        if (StringUtils.isBlank(orderCondition)) {
            orderCondition = "auto";
        }
        Pageable pageable = QueryTool.buildPageRequest(pageNumber, pageSize, orderCondition);
        List<String> companyInercodeList = companyService.queryAllParentInnercode(companyId);
        // 进行分页查询
        Page<CompanyTemplateVO> page = companyTemplateService.getMouldChildren(pageable, companyInercodeList, innercode, searchText);
        // Each template is reduced to id and mouldName. Only the current page's rows are mapped.
        List<MouldTemplateRefVO> list = new ArrayList<>();
        for (CompanyTemplateVO vo : page) {
            MouldTemplateRefVO ro = new MouldTemplateRefVO();
            ro.setId(vo.getId());
            ro.setName(vo.getMouldName());
            list.add(ro);
        }
        result.setCode(true);
        result.setMsg("查询成功");
        result.setList(list);
        // The count is the total across all pages, not the list size, and pageNumber and pageSize
        // are sent back unchanged so the grid can page.
        result.setCount(page.getTotalElements());
        result.setPageNumber(pageNumber);
        result.setPageSize(pageSize);
        return result;
    }

    /**
     * 查询模板参照
     */
    class MouldTemplateRefVO {
        @Hidden
        @Column(name = "id")
        private String id;

        @BackField
        @DisplayText("模板名")
        @Column(name = "name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 删除模板
     * 
     * @param ids
     *            模板id的集合
     * @return Object 删除结果
     */
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse gridMouldRef(@RequestBody List<String> ids) {
        // This overloads the name gridMouldRef but is a separate endpoint, POST delete, which
        // takes the ids as a JSON array body.
        SimpleResponse result = new SimpleResponse();
        boolean flag = false;
        // A missing or empty array is rejected before the service is called. For example, []
        // returns code false.
        if (null == ids || ids.size() < 1) {

            result.setCode(flag);
            result.setMsg("id数组不能为空");
            return result;
        }
        // The finally block returns in the same way as addMould, so an exception from deleteMould
        // yields code false. The failure reason is added only for a BusinessException.
        try {
            flag = companyTemplateService.deleteMould(ids);
            if (flag) {
                result.setMsg("删除成功");
            }
            else {
                result.setMsg("删除失败");
            }
        }
        catch (BusinessException e) {
            result.setMsg("删除失败：" + e.getMessage());
        }
        finally {
            // 任何异常都返回当前结果
            result.setCode(flag);
            return result;
        }
    }

    class CompanyTableRefVO {
        /**
         * Row shape for gridProjectDepartmentRef. It adds a visible "编码" column, and each row is
         * filled from a CompanyTemplateVO: mouldCode, id and mouldName.
         */
        @Hidden
        @Column(name = "id")
        private String id;

        @DisplayText("编码")
        @Column(name = "code")
        private String code;

        @BackField
        @DisplayText("公司名")
        @Column(name = "name")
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
     *
     * @Description: 模板参照（含编码）
     * @param pageNumber
     *            查询第几页
     * @param pageSize
     *            一页有多少条数据
     * @param condition
     *            {companyId:"xxx"}
     * @param searchText
     *            模糊查询文本
     * @param orderCondition
     *            排序条件，为空则默认为mouldCode
     * @return 模板参照数据
     */
    @RequestMapping(value = "gridProjectDepartmentRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridProjectDepartmentRef(@RequestParam(required = true, value = "pageNumber") int pageNumber, @RequestParam(required = true, value = "pageSize") int pageSize,
            @RequestParam(required = true, value = "condition") String condition, @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse result = new RefPagableResponse(CompanyTableRefVO.class);
        JSONObject object = JSONObject.parseObject(condition);
        // The condition is parsed as in gridMouldRef, and a blank or unparseable companyId is
        // rejected.
        String companyId = object == null ? null : object.getString("companyId");
        if (StringUtils.isBlank(companyId)) {
            result.setCode(false);
            result.setMsg("组织id不能为空");
            return result;
        }
        String innercode = companyService.getInnercode(companyId);
        if (StringUtils.isBlank(innercode)) {
            result.setCode(false);
            result.setMsg("公司内码错误");
            return result;
        }
        // Parent innercodes are loaded here, before the sort default is applied, and are passed on
        // to getMouldChildren unchanged.
        List<String> companyInercodeList = companyService.queryAllParentInnercode(companyId);
        List<String> deptInercodes = new ArrayList<>();

        if (StringUtils.isBlank(orderCondition)) {
            // Unlike the other listings, this one defaults to sorting by "mouldCode", so the code
            // column comes back ordered.
            orderCondition = "mouldCode";
        }
        Pageable pageable = QueryTool.buildPageRequest(pageNumber, pageSize, orderCondition);
        // 进行分页查询
        Page<CompanyTemplateVO> page = companyTemplateService.getMouldChildren(pageable, companyInercodeList, innercode, searchText);
        List<CompanyTableRefVO> list = new ArrayList<>();
        for (CompanyTemplateVO vo : page) {
            CompanyTableRefVO ro = new CompanyTableRefVO();
            // The template's mouldCode fills the code column, alongside id and name.
            ro.setCode(vo.getMouldCode());
            ro.setId(vo.getId());
            ro.setName(vo.getMouldName());
            list.add(ro);
        }
        result.setCode(true);
        result.setMsg("查询成功");
        result.setList(list);
        // As in gridMouldRef, the count is the total element count across pages, and the request's
        // page values are echoed.
        result.setCount(page.getTotalElements());
        result.setPageNumber(pageNumber);
        result.setPageSize(pageSize);
        return result;
    }
}
