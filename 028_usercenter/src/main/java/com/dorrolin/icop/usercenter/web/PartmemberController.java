/*
 * Exposes HTTP endpoints under "partmember/" for party-member mappings. Saving parses a JSON array
 * string into PartmemberMappingVO objects and hands the whole list to the mapping service,
 * returning what the service gives back. The user query first asks the service for a total count
 * and then for one page of users under a party organization. It packs both, together with the
 * paging inputs, into a map whose "code" is SUCCESS or FAILURE.
 */
package com.dorrolin.icop.usercenter.web;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("partmember/")
public class PartmemberController {

    //日志
    private Logger log = LoggerFactory.getLogger(PartmemberController.class);

    /**
     * These are the two values that the "code" key takes in getAllUserByPartOrgId responses.
     */
    private final String SUCCESS = "success";
    private final String FAILURE = "failure";

    @Autowired
    private IPartmemberMappingService partmemberMappingServiceImpl;


    @RequestMapping("save")
    @ResponseBody
    public List<PartmemberMappingVO> savePartmember(String datalist) throws Exception {
        // datalist must be JSON array text; fastjson maps each array element onto
        // PartmemberMappingVO fields.
        List<PartmemberMappingVO> ptmlist = JSONArray.parseArray(datalist, PartmemberMappingVO.class);
        return partmemberMappingServiceImpl.save(ptmlist);

    }

    /**
     * 根据党组织Id查询对应的用户员工信息
     *
     * @param pageNumber
     * @param pageSize
     * @param parOrgId
     * @param isContainBelow
     * @return Map<String, Object>
     */
    @RequestMapping(value = "allListUserByPartOrgId")
    @ResponseBody
    public Map<String, Object> getAllUserByPartOrgId(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                     @RequestParam(required = true, value = "pageSize") int pageSize,
                                                     @RequestParam(required = true, value = "parOrgId") String parOrgId,
                                                     @RequestParam(required = false, value = "isContainBelow", defaultValue = "0") String isContainBelow) {

        Map<String, Object> resp = new HashMap<>();
        int totalCount = 0;
        try {
            // isContainBelow is passed unchanged to both the count and page calls, and defaults to
            // "0" when the request omits it.
            totalCount = partmemberMappingServiceImpl.getAllUserCountByPartOrgId(parOrgId, isContainBelow);
            // Converts the 1-based page number into a row offset: pageNumber 3 with pageSize 20
            // gives (3-1)*20 = 40.
            int startIndex = (pageNumber - 1) * pageSize;
            List<UserBaseVO> dataList = partmemberMappingServiceImpl.getAllUserByPartOrgId(parOrgId, isContainBelow, startIndex, pageSize);
            resp.put("code", SUCCESS);
            resp.put("pageSize", pageSize);
            resp.put("pageNumber", pageNumber);
            resp.put("totalCount", totalCount);
            resp.put("msg", "根据党组织Id查询对应的用户信息成功。");
            resp.put("data", dataList);
            return resp;
        } catch (Exception e) {
            // On failure the response carries only code and msg, without paging keys or data, so
            // callers must check code before reading them.
            log.error("根据党组织Id查询对应的用户信息异常。", e);
            resp.put("code", FAILURE);
            resp.put("msg", "根据党组织Id查询对应的用户信息失败。");
            return resp;
        }
    }
}
