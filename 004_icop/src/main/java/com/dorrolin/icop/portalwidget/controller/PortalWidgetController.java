/*
 * Serves portal-widget paging, lookup, save and delete under portal-widget, each by delegating to
 * PortalWidgetService. Paging returns the service's map as is. The refer endpoint runs the same
 * query and repackages its "rows" and "total" into a RefPagableResponse described by the nested
 * PortalWidgetRefVO. Only save catches errors; getById, delete and the queries let exceptions
 * propagate.
 */
package com.dorrolin.icop.portalwidget.controller;

import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.portalwidget.service.PortalWidgetService;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("portal-widget")
public class PortalWidgetController {
    private static final Logger LOGGER = Logger.getLogger(PortalWidgetController.class);

    @Autowired
    private PortalWidgetService portalWidgetService;

    /**
     * @param page 当前页码
     * @param pageSize 页面大小
     * @param word 查询关键字
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> queryPage(int page, @RequestParam(defaultValue = "10") int pageSize,String word) {
        // page is a primitive int with no default, so a request without it cannot be bound. word
        // may be null and is passed through unchanged.
        return portalWidgetService.query(page, pageSize ,word);
    }

    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    public PortalWidgetVO getById(@PathVariable(value = "id") String id) {
        // A blank id returns null without calling the service.
        if (StringUtils.isNotBlank(id)) {
            return portalWidgetService.findById(id);
        }
        return null;
    }

    /**
     * 保存
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> save(@RequestBody PortalWidgetVO vo) {
        Map<String, Object> r = new HashMap<String, Object>();
        try {
            // On success the map holds "id" with the save result. On a RuntimeException it holds
            // "error" with the message instead, so callers must check which key is present.
            r.put("id", portalWidgetService.save(vo));
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            r.put("error", e.getMessage());
        }
        return r;
    }

    /**
     * 删除
     */
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    @ResponseBody
    public String delete(@RequestBody List<String> ids) {
        // Failures are not caught here and propagate. On success the response body is the plain
        // text "ok".
        portalWidgetService.delete(ids);
        return "ok";
    }

    /**
     * 参照表格
     */
    @RequestMapping(method = RequestMethod.GET,
            value = "refer")
    @ResponseBody
    public RefPagableResponse refer(
            @RequestParam(required = true, value = "pageNumber", defaultValue = "1") int pageNumber,
            @RequestParam(required = true, value = "pageSize", defaultValue = "10") int pageSize,
            @RequestParam(required = false, value = "searchText") String searchText) {
        // The code relies on the query map holding "rows" as a list and "total" as a Long, and the
        // cast below fails for any other number type.
        Map<String, Object> result = portalWidgetService.query(pageNumber, pageSize ,searchText);

        // PortalWidgetRefVO.class is passed in. Its annotations mark id as hidden and give display
        // labels for name, code and url.
        RefPagableResponse response = new RefPagableResponse(PortalWidgetController.PortalWidgetRefVO.class);
        response.setList((List)result.get("rows"));

        response.setCode(true);// 结果代码，表示成功
        response.setCount((Long)result.get("total"));// 查询得到的记录数
        // The page size echoes the request value, not anything read from the query result.
        response.setPageSize(pageSize);// 当前分页大小

        return response;
    }
    /**
     * 参照表结构vo
     */
    class PortalWidgetRefVO {
        @Hidden
        @Column(name = "id")
        private String id;
        @Column(name = "name")
        @DisplayText("名称")
        private String name;
        @Column(name = "code")
        @DisplayText("编码")
        private String code;
        @Column(name = "url")
        @DisplayText("URL")
        private String url;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id =id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
