/*
 * Manages the links between a role-level authorization template and position dictionary entries,
 * stored as rows of sm_rolelevel_auth_tpl_position. Saves go through doSave, which reads the
 * tenant from the invocation context and inserts only positions not yet linked with dr 0.
 * saveRoleTplPositions feeds doSave with position ids copied from role authorization templates.
 * querySlice pages a template's active links, either all of them or only those whose dictionary
 * entry matches a search word, and then fills in each row's position name and code from the
 * position dictionary service.
 */
package com.dorrolin.icop.permission.roleleveltpl.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplPositionEnity;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplPositionService;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplPositionEntity;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplPositionDAO;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplPositionService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplPositionBO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RoleLevelAuthTplPositionServiceImpl implements RoleLevelAuthTplPositionService {

    /**
     * Used directly for the plain count query, and wrapped on each call in a
     * NamedParameterJdbcTemplate for the paged queries that use named parameters.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RoleLevelAuthTplPositionDAO tplPositionDAO;

    @Autowired
    private IRoleAuthTplPositionService roleAuthTplPositionService;

    /**
     * Resolves a search word to dictionary entries and supplies the position names and codes shown
     * on page rows.
     */
    @Autowired
    private IPositionDictionaryService positionDictionaryService;

    @Override
    public void save(String tplId, String[] positionDicIds) {
        // Every save of explicit ids shares doSave with saveRoleTplPositions, so both paths get
        // the same duplicate filtering and tenant check.
        doSave(tplId, positionDicIds);
    }

    /**
     * Inserts only the position dictionary ids that are not already linked to the template with dr
     * 0, so repeating a call with the same ids adds nothing. The set also takes each id as it is
     * added, so an id repeated within the array gets one row. Example: with existing {A, B}
     * and input [B, C], one row is inserted, for C.
     */
    private void doSave(String tplId, String[] positionDicIds) {
        // The tenant comes from the calling context, not from the arguments, and a missing tenant
        // stops the save before anything is read.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // A null array does nothing, while an empty array still reads the existing links but
        // inserts no rows.
        if (positionDicIds != null) {
            List<RoleLevelAuthTplPositionEntity> existPositionEntities = this.tplPositionDAO.queryByTplIdAndDr(tplId, 0);
            Set<String> positionDicIdSet = new HashSet<>();
            for (int i = 0; i < existPositionEntities.size(); i++) {
                RoleLevelAuthTplPositionEntity entity = existPositionEntities.get(i);
                positionDicIdSet.add(entity.getPositionDicId());
            }

            List<RoleLevelAuthTplPositionEntity> entities = new ArrayList<>();
            for (int i = 0; i < positionDicIds.length; i++) {
                String positionId = positionDicIds[i];
                if (positionDicIdSet.add(positionId)) {
                    RoleLevelAuthTplPositionEntity entity = new RoleLevelAuthTplPositionEntity();
                    entity.setTplId(tplId);
                    entity.setPositionDicId(positionId);
                    entity.setDr(0);
                    entity.setCreationTimestamp(new Timestamp(new Date().getTime()));
                    entity.setTenantId(tenantId);
                    entities.add(entity);
                }
            }
            // The DAO call is skipped when every given id was already linked or the array held no
            // ids.
            if (!entities.isEmpty()) {
                this.tplPositionDAO.save(entities);
            }
        }

    }

    @Override
    public void removeBatch(String[] ids) {
        // Rows are deleted by their own link ids, not by template or position id, and a null array
        // does nothing.
        if (ids != null) {
            this.tplPositionDAO.deleteByIds(ids);
        }
    }

    @Override
    public PageBO<RoleLevelAuthTplPositionBO> querySlice(Integer page, Integer pageSize, String tplId, String word) {
        List<RoleLevelAuthTplPositionBO> tplPositionBOS = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        // Page is 1-based: page 2 with pageSize 20 gives start 20, so LIMIT 20, 20 returns rows 21
        // to 40, newest first.
        int start = (page - 1) * pageSize;
        long total = 0;
        List<PositionDictionaryVO> positionVOS = new ArrayList<>();
        // Without a word, the total counts every active link of the template, and dictionary
        // entries are fetched only for the positions on this page.
        if(StringUtils.isBlank(word)){
            total = this.count(tplId);
            sql.append(" 		SELECT ")
                    .append(" 			tp.id, ")
                    .append(" 			tp.tpl_id, ")
                    .append(" 			tp.position_dic_id, ")
                    .append(" 			tp.description, ")
                    .append(" 			tp.ts, ")
                    .append(" 			tp.dr, ")
                    .append(" 			tp.creationtime, ")
                    .append(" 			tp.lastmodifiedtime, ")
                    .append(" 			tp.tenant_id ")
                    .append(" 		FROM ")
                    .append(" 			sm_rolelevel_auth_tpl_position tp ")
                    .append(" 		WHERE ")
                    .append(" 			tp.dr = 0 ")
                    .append(" 		AND tp.tpl_id = :tplId ")
                    .append(" 		ORDER BY ")
                    .append(" 			tp.creationtime DESC ")
                    .append(" 		LIMIT :start, ")
                    .append(" 		:offset ");

            parameterSource.addValue("tplId", tplId);
            parameterSource.addValue("start", start);
            parameterSource.addValue("offset", pageSize);


            // Only id, template id and position id are mapped, and the other selected columns are
            // not read into the BO.
            tplPositionBOS = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, new RowMapper<RoleLevelAuthTplPositionBO>() {
                @Override
                public RoleLevelAuthTplPositionBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    RoleLevelAuthTplPositionBO bo = new RoleLevelAuthTplPositionBO();
                    bo.setId(rs.getString("id"));
                    bo.setTplId(rs.getString("tpl_id"));
                    bo.setPositionDicId(rs.getString("position_dic_id"));
                    return bo;
                }
            });
            // The set lets a position that appears on several rows be looked up once, and the
            // lookup is skipped for an empty page.
            Set<String> positionIds = new HashSet<>();
            for (int i = 0; i < tplPositionBOS.size(); i++) {
                RoleLevelAuthTplPositionBO bo = tplPositionBOS.get(i);
                positionIds.add(bo.getPositionDicId());
            }
            if(!positionIds.isEmpty()){
                List<String> ids = new ArrayList<>();
                ids.addAll(positionIds);
                positionVOS = this.positionDictionaryService.findAllPositionDictionarysByPosDicIds(ids);
            }

        }else{
            // With a word, the dictionary is searched first and the links are restricted to the
            // matching dictionary ids, so an empty search leaves total at 0 and no rows.
            positionVOS = this.positionDictionaryService.search(word);
            if(!positionVOS.isEmpty()){
                List<String> positionIds = new ArrayList<>();
                for (int i = 0; i < positionVOS.size(); i++) {
                    PositionDictionaryVO positionDictionaryVO = positionVOS.get(i);
                    positionIds.add(positionDictionaryVO.getId());
                }
                sql.append(" 		SELECT ")
                        .append(" 			tp.id, ")
                        .append(" 			tp.tpl_id, ")
                        .append(" 			tp.position_dic_id, ")
                        .append(" 			tp.description, ")
                        .append(" 			tp.ts, ")
                        .append(" 			tp.dr, ")
                        .append(" 			tp.creationtime, ")
                        .append(" 			tp.lastmodifiedtime, ")
                        .append(" 			tp.tenant_id ")
                        .append(" 		FROM ")
                        .append(" 			sm_rolelevel_auth_tpl_position tp ")
                        .append(" 		WHERE ")
                        .append(" 			tp.dr = 0 ")
                        .append(" 		AND tp.tpl_id = :tplId ")
                        .append(" and tp.position_dic_id in (:positionDicIds)")
                        .append(" 		ORDER BY ")
                        .append(" 			tp.creationtime DESC ")
                        .append(" 		LIMIT :start, ")
                        .append(" 		:offset ");
                parameterSource.addValue("tplId", tplId);
                parameterSource.addValue("start", start);
                parameterSource.addValue("offset", pageSize);
                // NamedParameterJdbcTemplate expands the list into one placeholder per id. The
                // same parameter source also serves the count query, whose SQL simply does not
                // reference start and offset.
                parameterSource.addValue("positionDicIds", positionIds);
                StringBuilder countSql = new StringBuilder();
                countSql.append(" 		SELECT count(*) ")
                        .append(" 		FROM ")
                        .append(" 			sm_rolelevel_auth_tpl_position tp ")
                        .append(" 		WHERE ")
                        .append(" 			tp.dr = 0 ")
                        .append(" 		AND tp.tpl_id = :tplId ")
                        .append(" and tp.position_dic_id in (:positionDicIds)")
                        .append(" 		ORDER BY ")
                        .append(" 			tp.creationtime DESC ");
                total = namedParameterJdbcTemplate.queryForObject(countSql.toString(),parameterSource,Long.class);
                // The page query runs only when the count finds at least one matching link.
                if(total>0){
                    tplPositionBOS = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, new RowMapper<RoleLevelAuthTplPositionBO>() {
                        @Override
                        public RoleLevelAuthTplPositionBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                            RoleLevelAuthTplPositionBO bo = new RoleLevelAuthTplPositionBO();
                            bo.setId(rs.getString("id"));
                            bo.setTplId(rs.getString("tpl_id"));
                            bo.setPositionDicId(rs.getString("position_dic_id"));
                            return bo;
                        }
                    });
                }
            }

        }
        // Page rows are joined to dictionary entries by id, and a row whose position is missing
        // from the dictionary result keeps its name and code unset. In the word branch the map can
        // hold many more entries than the page has rows.
        if(!positionVOS.isEmpty()){
            Map<String, PositionDictionaryVO> dictionaryVOHashMap = new HashMap<>();
            for (PositionDictionaryVO vo : positionVOS) {
                dictionaryVOHashMap.put(vo.getId(), vo);
            }

            for (int i = 0; i < tplPositionBOS.size(); i++) {
                RoleLevelAuthTplPositionBO roleLevelAuthTplPositionBO = tplPositionBOS.get(i);
                PositionDictionaryVO positionVO = dictionaryVOHashMap.get(roleLevelAuthTplPositionBO.getPositionDicId());
                if(positionVO!=null){
                    roleLevelAuthTplPositionBO.setPositionDicName(positionVO.getPositionName());
                    roleLevelAuthTplPositionBO.setPositionDicCode(positionVO.getPositionCode());
                }
            }

        }
        PageBO<RoleLevelAuthTplPositionBO> pageBO = new PageBO<>();
        pageBO.setCurrent(page);
        pageBO.setPageSize(pageSize);
        pageBO.setTotal(total);
        pageBO.setRows(tplPositionBOS);
        return pageBO;
    }

    /**
     * Uses the same filter as the blank-word page query (active links of one template), so total
     * and rows agree.
     */
    private long count(String tplId) {
        String sql = "SELECT count(*) from sm_rolelevel_auth_tpl_position t WHERE t.dr=0 AND t.tpl_id=?";
        Long aLong = this.jdbcTemplate.queryForObject(sql, Long.class, tplId);
        return aLong;
    }

    @Override
    public List<RoleLevelAuthTplPositionEntity> queryByTplIds(String[] tplIds) {
        // Returns only active links (dr 0) that belong to any of the given templates.
        return this.tplPositionDAO.queryByTplIdInAndDr(tplIds, 0);
    }

    @Override
    public List<String> findPositionIdsByTplId(String[] tplIds) {
        // The tenant from the calling context goes to the DAO along with the template ids, and a
        // missing tenant throws before the query runs.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        return this.tplPositionDAO.findPosDicIdsByTplId(Arrays.asList(tplIds), tenantId);
    }

    @Override
    public void saveRoleTplPositions(String[] roleTplIds, String roleLevelTplId) {
        // Copies the position ids of the given role authorization templates into the role-level
        // template through doSave. Positions that are shared by several role templates, or already
        // linked, add no extra rows: two role templates that both hold P give [P, P] and one
        // insert.
        List<RoleAuthTplPositionEnity> roleAuthTplPositionEnities = this.roleAuthTplPositionService.findByTplIds(Arrays.asList(roleTplIds));
        // Nothing is saved when the role templates have no positions at all.
        if(!roleAuthTplPositionEnities.isEmpty()){
            String[] positionDicIds = new String[roleAuthTplPositionEnities.size()];
            for (int i = 0; i < roleAuthTplPositionEnities.size(); i++) {
                RoleAuthTplPositionEnity roleAuthTplPositionEnity = roleAuthTplPositionEnities.get(i);
                String positionDictId = roleAuthTplPositionEnity.getPositionDictId();
                positionDicIds[i] = positionDictId;
            }
            doSave(roleLevelTplId, positionDicIds);
        }
    }
}
