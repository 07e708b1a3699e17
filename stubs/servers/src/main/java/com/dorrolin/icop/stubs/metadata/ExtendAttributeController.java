/*
 * Stands in for the metadata server's route that 015_sdk's MetadataSDKUtils calls for an entity's
 * extension fields: the rows of table md_ext_attr for the entity class and the caller's org (or for
 * every org), each with its child attributes (rows whose parent_id is its id).
 */
package com.dorrolin.icop.stubs.metadata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExtendAttributeController {

    private static final String COLUMNS = "id, name, display_name displayName, refer_code referCode, db_name dbName,"
            + " table_name tableName";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @RequestMapping("/icop-metadata-web/metadate/service/sdkExtAttr")
    public JSONObject sdkExtAttr(@RequestParam("class") String entityClass, @RequestParam(value = "orgid", required = false) String orgid) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT " + COLUMNS + " FROM md_ext_attr"
                + " WHERE entity_class = ? AND parent_id IS NULL AND (org_id IS NULL OR org_id = ?) AND dr = 0 ORDER BY name",
                entityClass, orgid);
        JSONArray attrs = new JSONArray();
        for (Map<String, Object> row : rows) {
            JSONObject attr = new JSONObject(row);
            attr.put("extendField", true);
            attr.put("childs", jdbcTemplate.queryForList("SELECT " + COLUMNS + " FROM md_ext_attr WHERE parent_id = ? AND dr = 0"
                    + " ORDER BY name", row.get("id")));
            attrs.add(attr);
        }
        JSONObject back = new JSONObject();
        back.put("success", true);
        back.put("attrExt", attrs);
        return back;
    }
}
