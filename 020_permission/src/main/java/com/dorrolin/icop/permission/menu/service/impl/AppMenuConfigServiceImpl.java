/*
 * Stores and reads per-menu configuration rows. save(JSONObject) replaces a menu's whole set: it
 * deletes every sm_app_menu_config row for the menu through JdbcTemplate, then inserts one entity
 * per configArr element through the DAO. findConfigByMenuId turns the rows back into the same JSON
 * shape. For the syscode key, it expands the stored code into a name/code object read from
 * pub_tenant_sys, the table that findAllSys also lists.
 */
package com.dorrolin.icop.permission.menu.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.menu.entity.AppMenuConfigEntity;
import com.dorrolin.icop.permission.menu.repository.AppMenuConfigDao;
import com.dorrolin.icop.permission.menu.service.IAppMenuConfigService;
import com.dorrolin.icop.permission.menu.vo.AppMenuConfigVO;
import com.dorrolin.icop.permission.menu.vo.SystemInfoVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("appMenuConfigService")
public class AppMenuConfigServiceImpl implements IAppMenuConfigService {

    /**
     * The repository handles entity reads and inserts, while jdbcTemplate runs the raw delete and
     * the pub_tenant_sys queries.
     */
    @Autowired
    private AppMenuConfigDao dao;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    @Transactional
    public Boolean save(JSONObject vos) throws RuntimeException {
        // A null body skips all work and still reports true.
        if (vos != null) {
            // The menu id comes from the "appid" key. Deleting first gives replace semantics:
            // sending the same configArr twice leaves one copy of each row, not two.
            try {
                String menuId = vos.getString("appid");
                delete(menuId);
                save(vos, menuId);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing as a RuntimeException lets the surrounding transaction roll back, so
                // a failed insert also undoes the delete that came before it.
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    @Transactional
    public void save(JSONObject js, String menuId) throws RuntimeException {
        try {
            // A missing configArr makes jsa null, and the resulting exception is rethrown like any
            // other failure.
            JSONArray jsa = js.getJSONArray("configArr");
            for (int i = 0; i < jsa.size(); i++) {
                JSONObject j = jsa.getJSONObject(i);
                AppMenuConfigEntity en = new AppMenuConfigEntity();
                en.setAppMenuId(menuId);
                // config_key must be present, because toString on a missing key fails. desc_info
                // may be absent.
                en.setConfigKey(j.get("config_key").toString());
                en.setDescInfo(j.getString("desc_info"));
                // A string config_val is stored as it is. Any other non-null value is read as a
                // JSON object and only its "code" is kept, which matches the {name, code} shape
                // that findConfigByMenuId produces. A null config_val leaves the value unset.
                if (j.get("config_val") instanceof java.lang.String)
                    en.setConfigValue(j.getString("config_val"));
                else if (j.get("config_val") instanceof java.lang.Object) {
                    JSONObject v = (JSONObject) j.get("config_val");
                    en.setConfigValue(v.getString("code"));
                }
                // Each row gets the current time, so one save gives all rows nearly equal
                // timestamps.
                en.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
                dao.save(en);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional
    public Boolean delete(String menuId) throws RuntimeException {
        try {
            // The table-level delete removes every config row of the menu whatever its key. Zero
            // matching rows is not an error.
            jdbcTemplate.update("delete from sm_app_menu_config where app_menu_id=?", menuId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }


    @Override
    public JSONArray findConfigByMenuId(String menuId) {
        List<AppMenuConfigEntity> en = dao.findByMenuId(menuId);
        JSONArray json = new JSONArray();
        for (AppMenuConfigEntity e : en) {
            JSONObject v = new JSONObject();
            List<Map<String, Object>> map;
            try {
                v.put("id", e.getId());
                v.put("config_key", e.getConfigKey());
                // A null config key throws here. The catch below then skips that row only and
                // keeps the rest.
                if (e.getConfigKey().equals("syscode")) {
                    // Only the first live row (dr=0) with this code is used. If none exists,
                    // config_val is left out of the JSON entirely.
                    map = jdbcTemplate.queryForList("select * from pub_tenant_sys where dr=0 and code=? limit 0,1", e.getConfigValue());
                    if (map.size() > 0) {
                        JSONObject jo = new JSONObject();
                        jo.put("name", map.get(0).get("name"));
                        jo.put("code", map.get(0).get("code"));
                        v.put("config_val", jo);
                    }
                } else {
                    v.put("config_val", e.getConfigValue());
                }

                v.put("desc_info", e.getDescInfo());
                json.add(v);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public AppMenuConfigVO findConfigById(String configId) {
        // Returns null for an unknown id rather than throwing.
        AppMenuConfigEntity e = dao.findOne(configId);
        if (e == null) return null;
        AppMenuConfigVO vo = new AppMenuConfigVO();
        try {
            // Commons BeanUtils takes the destination first. A copy failure is only logged, so the
            // VO may come back partly filled.
            BeanUtils.copyProperties(vo, e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return vo;
    }

    @Override
    public List<SystemInfoVO> findAllSys() {
        List<Map<String, Object>> rs = jdbcTemplate.queryForList("select * from pub_tenant_sys where dr=0");
        List<SystemInfoVO> vos = new ArrayList<>();
        for (int i = 0; i < rs.size(); i++) {
            SystemInfoVO vo = new SystemInfoVO();
            try {
                // Map keys are column names from the query and become bean properties by name. A
                // row that fails to populate is still added to the result.
                BeanUtils.populate(vo, rs.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            vos.add(vo);
        }
        return vos;
    }
}
