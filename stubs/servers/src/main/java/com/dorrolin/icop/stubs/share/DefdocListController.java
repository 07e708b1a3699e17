/*
 * Stands in for the share server's route defdoc/external/rest/queryDefdocListByCodeAndDataparams (自定义档案) that
 * 026_support's ModuleServiceImpl posts to for /module/exportSQL: the entries of the defdoc type typeCode from the table
 * share_defdoc, narrowed by dataparams (a column of the entry - code, name, def1..def7 - to one value or a list of
 * values), answered as {"success":true, "backData":[{id, code, name, def1..def7}]} in code order.
 */
package com.dorrolin.icop.stubs.share;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DefdocListController {

    private static final List<String> COLUMNS = Arrays.asList("code", "name", "def1", "def2", "def3", "def4", "def5", "def6", "def7");

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/icop-share-web/defdoc/external/rest/queryDefdocListByCodeAndDataparams", method = RequestMethod.POST)
    public Map<String, Object> queryDefdocListByCodeAndDataparams(@RequestBody Map<String, Object> params) {
        Map<String, Object> back = new HashMap<String, Object>();
        StringBuilder sql = new StringBuilder("SELECT id, code, name, def1, def2, def3, def4, def5, def6, def7 FROM share_defdoc"
                + " WHERE type_code = :typeCode AND dr = 0");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("typeCode", params.get("typeCode"));
        Map<String, Object> dataparams = (Map<String, Object>) params.get("dataparams");
        if (dataparams != null) {
            for (Map.Entry<String, Object> param : dataparams.entrySet()) {
                if (!COLUMNS.contains(param.getKey())) {
                    back.put("success", false);
                    back.put("backMsg", "自定义档案没有属性" + param.getKey());
                    return back;
                }
                Object value = param.getValue();
                if (value instanceof Collection && ((Collection<Object>) value).isEmpty()) {
                    value = new ArrayList<Object>(Arrays.asList((Object) null));
                }
                sql.append(" AND ").append(param.getKey()).append(value instanceof Collection ? " IN (:" + param.getKey() + ")" : " = :" + param.getKey());
                values.put(param.getKey(), value);
            }
        }
        back.put("success", true);
        back.put("backData", new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.append(" ORDER BY code").toString(), values));
        return back;
    }
}
