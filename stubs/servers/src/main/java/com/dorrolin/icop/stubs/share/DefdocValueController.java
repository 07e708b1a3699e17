/*
 * Stands in for the share server's defdoc value route (自定义档案值) that 022_refer's DefdocObjectUtil
 * calls at common.baseurl: the entries of one defdoc type from the table share_defdoc.
 */
package com.dorrolin.icop.stubs.share;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DefdocValueController {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** [{id, code, name}] of the type, in code order */
    @RequestMapping("/icop-share-web/defdoc/manage/getdefdocvalue")
    public List<Map<String, Object>> getDefdocValue(@RequestParam("typeCode") String typeCode) {
        return jdbcTemplate.queryForList(
                "SELECT id, code, name FROM share_defdoc WHERE type_code = ? AND dr = 0 ORDER BY code", typeCode);
    }
}
