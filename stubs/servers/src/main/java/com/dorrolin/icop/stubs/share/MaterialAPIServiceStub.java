/*
 * Stands in for the share server's MaterialAPIService (物资): reads the materials from the table
 * share_material and their categories from share_material_cat of the program's database. Only the
 * members that 008_dataexchange calls are served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.MaterialBO;
import com.dorrolin.icop.share.api.bo.MaterialCategoryBO;
import com.dorrolin.icop.share.api.bo.TreeNodeBO;
import com.dorrolin.icop.share.api.service.MaterialAPIService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MaterialAPIServiceStub implements MaterialAPIService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public String queryIDBySourceId(String sourceId) {
        List<String> ids = jdbcTemplate.queryForList("SELECT id FROM share_material WHERE source_id = ? AND dr = 0", String.class, sourceId);
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public MaterialBO queryMaterialById(String id) {
        List<MaterialBO> list = jdbcTemplate.query("SELECT id material_id, code FROM share_material WHERE id = ? AND dr = 0",
                new BeanPropertyRowMapper<>(MaterialBO.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Each material id maps to the ids of its categories; a material without any is left out. */
    @Override
    public Map<String, List<String>> queryCatIdsByMaterialId(List<String> materialIds) {
        Map<String, List<String>> result = new HashMap<>();
        for (String materialId : materialIds) {
            List<String> catIds = jdbcTemplate.queryForList("SELECT cat_id FROM share_material_cat WHERE material_id = ? ORDER BY cat_id",
                    String.class, materialId);
            if (!catIds.isEmpty()) {
                result.put(materialId, catIds);
            }
        }
        return result;
    }

    /**
     * This member and every member below it throw whatever NotServed.error() builds instead of
     * reading share_material, so a caller fails here, where the share server's MaterialAPIService
     * answers the query.
     */
    @Override
    public String queryByName(String name) { throw NotServed.error(); }

    @Override
    public List<MaterialBO> insert(List<MaterialBO> materialList) { throw NotServed.error(); }

    @Override
    public MaterialBO queryByCode(String code) { throw NotServed.error(); }

    @Override
    public List<MaterialBO> queryByNameAndType(String tenantId, String name, String specification, String model) { throw NotServed.error(); }

    @Override
    public List<String> queryMaterialByIds(String tenantId, List<String> materialIds) { throw NotServed.error(); }

    @Override
    public Map<String, MaterialBO> queryMaterialBatchByIds(List<String> idList) { throw NotServed.error(); }

    @Override
    public List<MaterialBO> queryMaterialByCatId(String categoryId) { throw NotServed.error(); }

    @Override
    public List<MaterialBO> queryMaterialByCatId(String categoryId, String tenantId) { throw NotServed.error(); }

    @Override
    public List<MaterialBO> queryMaterialByCatIds(List<String> categoryIdList) { throw NotServed.error(); }

    @Override
    public List<String> queryMaterialIds(String tenantId, List<String> materialCodes, String name) { throw NotServed.error(); }

    /**
     * The tenant-scoped form throws even though queryCatIdsByMaterialId above is served, so a
     * caller that passes a tenantId fails in this stub.
     */
    @Override
    public Map<String, List<String>> queryCatIdsByMaterialIdAndOrgId(List<String> materialIds, String tenantId) { throw NotServed.error(); }

    @Override
    public MaterialCategoryBO queryCategoryById(String id) { throw NotServed.error(); }

    @Override
    public Map<String, MaterialCategoryBO> queryCategoryByIds(List<String> catIds) { throw NotServed.error(); }

    @Override
    public List<TreeNodeBO> queryTreeByOrgId(String tenantId) { throw NotServed.error(); }

    @Override
    public List<TreeNodeBO> queryTreeByCatIdsAndOrgId(List<String> categoryIdList, String tenantId) { throw NotServed.error(); }

    @Override
    public List<TreeNodeBO> queryTreeByDefDocAndOrgId(String catCode, String propCode, String propValue, boolean checked) { throw NotServed.error(); }

    @Override
    public List<String> queryTreeIdsByCatIdAndOrgId(String categoryId, String tenantId) { throw NotServed.error(); }

    @Override
    public List<String> queryTreeIdsByCatIdsAndOrgId(List<String> categoryIdList, String tenantId) { throw NotServed.error(); }

    @Override
    public List<String> queryIdsByCatIdAndOrgId(String categoryId, String tenantId) { throw NotServed.error(); }

    @Override
    public List<String> queryTreeIdsByDefDocAndOrgId(String catCode, String propCode, String propValue, boolean checked) { throw NotServed.error(); }

    @Override
    public List<String> queryFirstLevelTreeIdsByOrgId(String tenantId) { throw NotServed.error(); }

    @Override
    public List<String> queryAllTreeIdsByOrgId(String tenantId) { throw NotServed.error(); }
}
