/*
 * Stands in for the metadata server's route metadate/check/getMetadataInfoByEntityId that 026_support's DataCheckServiceImpl
 * (/dataCheck/viewList, at icop.metadata.web.serverName) and 003_icop's DataQuoteServiceImpl (the delete check of bills)
 * call: the attributes of the program's metadata (tables md_entity, md_column) that refer to the entity metaDataId.
 * The metadata keeps no reference type, so an attribute refers to the entity when its column has the referring name of
 * the entity: the entity's primary column when that is not the plain "id", or "<entity name in snake case>_id" (so a
 * column company_id refers to the entity Company). Each such attribute of a live entity is answered as {systemName (the
 * entity's module name), entityFullName, entityCnName, attributeColumnName, billTypeName (of the entity's bill type)}.
 */
package com.dorrolin.icop.stubs.metadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MetadataCheckController {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @RequestMapping("/icop-metadata-web/metadate/check/getMetadataInfoByEntityId")
    public Map<String, Object> getMetadataInfoByEntityId(@RequestParam("metaDataId") String metaDataId) {
        Map<String, Object> back = new HashMap<String, Object>();
        List<String> names = jdbcTemplate.queryForList("SELECT entity_name FROM md_entity WHERE entity_id = ? AND dr = 0", String.class,
                metaDataId);
        if (names.isEmpty()) {
            back.put("success", false);
            back.put("backMsg", "元数据[" + metaDataId + "]不存在");
            return back;
        }
        String referName = names.get(0) == null ? null
                : names.get(0).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase() + "_id";
        List<String> primary = jdbcTemplate.queryForList("SELECT column_dbfield FROM md_column WHERE entity_id = ? AND is_primary = 1"
                + " AND dr = 0 AND column_dbfield <> 'id'", String.class, metaDataId);
        back.put("success", true);
        back.put("backData", jdbcTemplate.queryForList("SELECT e.module_name systemName, e.entity_full_name entityFullName,"
                + " e.entity_cnname entityCnName, c.column_dbfield attributeColumnName, b.bill_name billTypeName"
                + " FROM md_column c JOIN md_entity e ON e.entity_id = c.entity_id"
                + " LEFT JOIN pub_bcr_billname b ON b.bill_type_id = e.billtype_id"
                + " WHERE c.dr = 0 AND e.dr = 0 AND (c.is_primary IS NULL OR c.is_primary = 0) AND c.column_dbfield IN (?, ?)"
                + " ORDER BY e.entity_name, c.column_dbfield", referName, primary.isEmpty() ? referName : primary.get(0)));
        return back;
    }
}
