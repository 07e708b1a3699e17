/*
 * Manages position dictionary records: creating and updating them, deleting them only when no
 * positions reference them, reordering them, and querying them. Simple reads and counts go through
 * the JPA repository, often filtered by a PositionDictionarySpecification. Paged and id-list
 * searches build SQL by hand and run it with JdbcTemplate. Level filters are widened through the
 * level repository, either to a level and its children or to every level of the tenant. Many
 * methods first read the tenant id from InvocationInfoProxy and throw when it is null, so callers
 * need an invocation context with a tenant set.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionLevelEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.mapper.PositionDictionaryMapper;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionDictionaryEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.respository.PositionLevelEntityDao;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionLevelService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;
import javax.persistence.Table;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.util.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("positionDictionaryService")
public class PositionDictionaryServiceImpl implements IPositionDictionaryService {

    @Autowired
    private PositionDictionaryEntityDao dao;

    @Autowired
    private IPositionLevelService levelService;

    @Autowired
    private PositionLevelEntityDao poDao;

    @Autowired
    private IPositionService positionService;

    /**
     * Runs the hand-built SQL in searchPositionNew, findAllPositionDictsByPosDicIds and
     * queryAllRolePositionCount; the other reads go through the repositories.
     */
    @Resource
    JdbcTemplate jdbcTemplate;

    /**
     * Loads the record by id and deletes the loaded entity; deleteBatch calls it once for each id
     * it is given.
     */
    @Transactional
    public void deleteOne(String id) {
        PositionDictionaryEntity entity = dao.findOne(id);
        dao.delete(entity);
    }

    @Transactional
    public String deleteBatch(List<String> idList) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取当前正在被使用的岗位id信息
        Integer count = countPositionByPositionDictionaryIds(idList);
        // A single referencing position blocks the whole batch, so nothing is deleted and the
        // message is returned; a null count counts as no references.
        if (count != null && count != 0) {
            stringBuilder.append("该岗位字典已被引用，不可删除");
        } else {
            // These deletions run inside this method's transaction, so they commit or roll back
            // together.
            for (String id : idList) {
                deleteOne(id);
            }
        }
        // An empty string tells the caller the whole batch was deleted.
        return stringBuilder.toString();
    }

    /**
     * 统计引用这些职位字典的岗位数量
     */
    private Integer countPositionByPositionDictionaryIds(List<String> idList) {
        return positionService.countPositionByPositionDictionaryIds(idList);
    }

    /**
     * Treats a VO with a non-blank id as an update and one without as an insert, resolves the
     * chosen level, saves, and copies the saved entity back into the same VO, which is returned.
     */
    @Override
    public PositionDictionaryVO save(PositionDictionaryVO vo) {
        PositionDictionaryEntity entity = new PositionDictionaryEntity();
        entity.setCreationTimestamp(vo.getCreationTimestamp());
        // Both inserts and updates are stored as not deleted (dr 0), which the specification's
        // default filter and the hand-built queries require.
        entity.setDr(0);
        entity.setId(vo.getId());
        entity.setModificationTimestamp(vo.getModificationTimestamp());
        entity.setPositionCode(vo.getPositionCode());
        entity.setPositionName(vo.getPositionName());
        entity.setPositionDescription(vo.getPositionDescription());
        entity.setPositionType(vo.getPositionType());
        entity.setIsRef(vo.getIsRef());
        entity.setIsAdmin(vo.getIsAdmin());
        //排序
        if (StringUtils.isNotBlank(vo.getId())) {
            // 更新
            PositionDictionaryEntity preEntity = dao.findOne(vo.getId());
            // An update for an id that has no stored record fails here instead of silently
            // inserting a new one.
            if (preEntity == null) {
                throw new RuntimeException("PositionDictionary not found: " + vo.getId());
            }
            // An update keeps the record's stored position in the ordering; any order number in
            // the VO is ignored, so only editPositionOrder moves a record.
            entity.setOrderNum(preEntity.getOrderNum());
        } else {
            //设置随机id
            entity.setId(UUID.randomUUID().toString());
            //获取当前排序顺序
            Integer maxOrderNum = dao.getMaxOrderNumFromPositionDictionary();
            Integer orderNum = (maxOrderNum == null ? 0 : maxOrderNum) + 1;
            // The new record goes after the current maximum (none yet counts as 0). For example, a maximum of 7 gives 8.
            entity.setOrderNum(orderNum);
        }
        //职位级别
        String levelId = vo.getLevelId();
        PositionLevelEntity levelEntity = new PositionLevelEntity();
        // The level is looked up by the VO's levelId and copied into a throwaway entity only to
        // read its id, which is all the dictionary record stores.
        PositionLevelVO levelVO = levelService.queryPositionLevel(levelId);
        BeanUtils.copyProperties(levelVO, levelEntity);
        entity.setPositionLevel(levelEntity.getId());
        entity = dao.save(entity);
        // Copying back gives the caller the generated UUID and the assigned order number of a new
        // record.
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public PositionDictionaryVO queryPosition(String id) {
        // Returns null both when the record is missing and when its level cannot be found;
        // otherwise the VO carries the level's id and name.
        PositionDictionaryEntity entity = dao.getPositionById(id);
        if (entity == null) {
            return null;
        }
        PositionLevelEntity level = poDao.getPositionLevelById(entity.getPositionLevel());
        if (level == null) {
            return null;
        }
        PositionDictionaryVO vo = new PositionDictionaryVO();
        BeanUtils.copyProperties(entity, vo);
        vo.setLevelId(level.getId());
        vo.setLevelName(level.getName());
        return vo;
    }

    /**
     * Counts records at exactly the given level (child levels not included), leaving out the ids
     * in existPositionDicIds.
     */
    public long count(String levelId, List<String> existPositionDicIds) {
        PositionDictionarySpecification spec = new PositionDictionarySpecification();

        PositionLevelVO levelVO = levelService.queryPositionLevel(levelId);
        PositionLevelEntity levelEntity = new PositionLevelEntity();
        BeanUtils.copyProperties(levelVO, levelEntity);
        spec.setLevel(levelEntity);
        spec.setExistPositionDicIds(existPositionDicIds);
        return dao.count(spec);
    }

    /**
     * Same filter as searchPosition plus position types, so it can serve as the total for that
     * paged search.
     */
    @Override
    public long countText(String levelId, List<String> existPositionDicIds, List<Integer> positionTypes, String param) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        PositionDictionarySpecification spec = new PositionDictionarySpecification();
        spec.setSearchParam(param);
        spec.setPositionTypes(positionTypes);
        List<String> levelIds = new ArrayList<String>();
        // A blank level id widens the filter to every level of the tenant; a given one expands to
        // that level and its children.
        if (StringUtils.isNotBlank(levelId)) {
            levelIds = poDao.queryChildById(levelId, tenantId);
        } else {
            levelIds = poDao.queryAllLevelIds(tenantId);
        }
        spec.setLevelIds(levelIds);
        spec.setExistPositionDicIds(existPositionDicIds);
        spec.setSearchParam(param);
        return dao.count(spec);
    }

    /**
     * Pages through records of a level subtree (or of all the tenant's levels), optionally
     * narrowed by position types and a name or code substring, with each row carrying its level
     * name from the join.
     */
    @Override
    public List<PositionDictionaryVO> searchPositionNew(String param, String levelId, List<Integer> positionTypes, PageRequest pageRequest) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        //获取当前分类及下级分类ID
        List<String> levelIds = new ArrayList<String>();
        if (StringUtils.isNotBlank(levelId)) {
            levelIds = poDao.queryChildById(levelId, tenantId);
        } else {
            levelIds = poDao.queryAllLevelIds(tenantId);
        }
        List<Object> params = new ArrayList<Object>();
        // Table names are read from the entities' @Table annotations, so the SQL follows any
        // change to the mapped table names.
        String positionEntityName = PositionDictionaryEntity.class.getAnnotation(Table.class).name();
        String levelEntityName = PositionLevelEntity.class.getAnnotation(Table.class).name();
        String sql = "select le.name as level_name, po.* from " + positionEntityName + " as po left join " + levelEntityName + " as le on po.level_id = le.id where po.level_id in (";
        // With no level ids, the IN list gets a single empty-string value, so the SQL stays valid
        // instead of ending as "in ()".
        if (null == levelIds || levelIds.isEmpty()) {
            sql = sql + "'',";
        }
        for (String id : levelIds) {
            sql = sql + "?,";
            params.add(id);
        }
        // Drops the trailing comma left by the loop: two ids give "in (?,?,", which becomes "in
        // (?,?)".
        sql = sql.substring(0, sql.length() - 1);
        sql = sql + ")";
        // Types are written into the SQL as quoted literals rather than bound parameters, so they
        // add nothing to params.
        if (null != positionTypes && !positionTypes.isEmpty()) {
            sql = sql + " and position_type in (";
            for (int type : positionTypes) {
                sql = sql + "'" + type + "',";
            }
            sql = sql.substring(0, sql.length() - 1);
            sql = sql + ")";
        }
        // The search text is bound twice, once for the name match and once for the code match, in
        // the order of the two placeholders.
        if (StringUtils.isNotBlank(param)) {
            sql = sql + " and(po.position_name like concat('%',?,'%')";
            sql = sql + " or po.position_code like concat('%',?,'%'))";
            params.add(param);
            params.add(param);
        }
        sql = sql + " and po.tenant_id=?";
        params.add(tenantId);
        sql = sql + " and po.dr = 0 order by po.order_num asc ";
        // The row offset is pageNumber × pageSize: page 2 with size 10 gives "limit 20,10".
        sql = sql + "limit " + pageRequest.getPageNumber() * pageRequest.getPageSize() + "," + pageRequest.getPageSize();
        // params must hold values in placeholder order: level ids, then the search text twice if
        // present, then the tenant id.
        List<PositionDictionaryVO> pVOs = jdbcTemplate.query(sql, params.toArray(), new PositionDictionaryMapper());
        return pVOs;
    }

    /**
     * Pages through records of a level subtree (or all the tenant's levels) through the JPA
     * specification, excluding existPositionDicIds and matching the search text against name or
     * code.
     */
    @Override
    public List<PositionDictionaryVO> searchPosition(String param, String levelId, List<String> existPositionDicIds, PageRequest pageRequest) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<PositionDictionaryVO> list = new ArrayList<>();
        if (list == null || list.size() == 0) {
            list = new ArrayList<PositionDictionaryVO>();
            PositionDictionarySpecification spec = new PositionDictionarySpecification();
            spec.setSearchParam(param);
            //获取当前分类及下级分类ID
            List<String> levelIds = new ArrayList<String>();
            if (StringUtils.isNotBlank(levelId)) {
                levelIds = poDao.queryChildById(levelId, tenantId);
            } else {
                levelIds = poDao.queryAllLevelIds(tenantId);
            }
            spec.setLevelIds(levelIds);
            spec.setExistPositionDicIds(existPositionDicIds);

            Page<PositionDictionaryEntity> page = dao.findAll(spec, pageRequest);
            //类型转换
            for (PositionDictionaryEntity entity : page) {
                PositionDictionaryVO vo = new PositionDictionaryVO();
                BeanUtils.copyProperties(entity, vo);
                // The entity stores its level as positionLevel, which the VO exposes as levelId.
                vo.setLevelId(entity.getPositionLevel());
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Converts the records found for the given ids into VOs with only entity properties copied, so
     * no level name is filled in.
     */
    @Override
    public List<PositionDictionaryVO> queryPositions(List<String> idList) {
        List<PositionDictionaryEntity> entityList = dao.getPositionListByIds(idList);
        List<PositionDictionaryVO> voList = new ArrayList<PositionDictionaryVO>();
        for (PositionDictionaryEntity entity : entityList) {
            PositionDictionaryVO vo = new PositionDictionaryVO();
            BeanUtils.copyProperties(entity, vo);
            voList.add(vo);
        }
        return voList;
    }

    /**
     * 根据职位字典ids获取职位字典信息
     */
    public List<PositionDictionaryVO> findAllPositionDictionarysByPosDicIds(List<String> ids) {
        List<PositionDictionaryVO> pdVOs = new ArrayList<>();
        // Null or empty input, or a null repository result, gives an empty list instead of null.
        if (ids == null || ids.size() == 0) {
            return pdVOs;
        }
        List<PositionDictionaryEntity> pdEntities = dao.getPositionListByIds(ids);
        if (pdEntities == null) {
            return pdVOs;
        }
        for (PositionDictionaryEntity entity : pdEntities) {
            PositionDictionaryVO vo = new PositionDictionaryVO();
            BeanUtils.copyProperties(entity, vo);
            pdVOs.add(vo);
        }
        return pdVOs;
    }

    @Override
    public Boolean findPositionDictionaryByIdAndCode(PositionDictionaryVO vo) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // A null VO id is passed as "0", so a new record is checked by code and tenant alone.
        List<PositionDictionaryEntity> pe = dao.findPositionDictByIdAndCode(vo.getId() == null ? "0" : vo.getId(), vo.getPositionCode(), tenantId);
        // Evaluates to true exactly when the query returned at least one matching record.
        return !(pe != null && pe.size() > 0 ? false : true);
    }

    /**
     * Uses the same lookup as findPositionDictionaryByIdAndCode, but returns the first match or
     * null.
     */
    public PositionDictionaryVO findPositionDictionaryByCode(PositionDictionaryVO vo) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<PositionDictionaryEntity> pe = dao.findPositionDictByIdAndCode(vo.getId() == null ? "0" : vo.getId(), vo.getPositionCode(), tenantId);
        if (pe == null || pe.size() == 0) {
            return null;
        } else {
            // The first match is copied into the caller's VO, which is then returned, so the
            // argument itself is changed.
            BeanUtils.copyProperties(pe.get(0), vo);
            return vo;
        }
    }

    /**
     * 根据字典名称或者编码查询
     */
    public List<PositionDictionaryVO> search(String word) {
        // Filters only on dr 0 and a name or code substring, with no tenant, level or paging
        // restriction; a blank word returns every record that is not deleted.
        PositionDictionarySpecification spec = new PositionDictionarySpecification();
        spec.setSearchParam(word);
        List<PositionDictionaryEntity> dictionaryEntities = dao.findAll(spec);
        List<PositionDictionaryVO> vos = new ArrayList<PositionDictionaryVO>();
        for (int i = 0; i < dictionaryEntities.size(); i++) {
            PositionDictionaryEntity entity = dictionaryEntities.get(i);
            PositionDictionaryVO vo = new PositionDictionaryVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Swaps the record's order number with its neighbour at the same level and tenant; type 0
     * moves it up and any other value moves it down. The returned text tells the caller what
     * happened, and it is empty when the id is not found.
     */
    @Override
    public String editPositionOrder(String id, Integer type) {
        String returnMSG = "";
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        PositionDictionaryEntity entity = dao.findOne(id);
        String levelId = entity != null ? entity.getPositionLevel() : null;
        if (entity != null) {
            Integer orderNum = entity.getOrderNum();
            if (type == 0) {
                //向上
                PositionDictionaryEntity upEntity = dao.getUpPositionEntity(id, levelId, tenantId);
                if (upEntity != null) {
                    // Exchanging the two order numbers keeps the set of order numbers unchanged:
                    // order 5 with neighbour 4 ends up as 4 and 5.
                    entity.setOrderNum(upEntity.getOrderNum());
                    upEntity.setOrderNum(orderNum);
                    dao.save(entity);
                    dao.save(upEntity);
                    returnMSG = "向上移动成功";
                } else {
                    returnMSG = "此条数据已是第一条数据，不可上移";
                }
            } else {
                //向下
                PositionDictionaryEntity downEntity = dao.getDownPositionEntity(id, levelId, tenantId);
                if (downEntity != null) {
                    entity.setOrderNum(downEntity.getOrderNum());
                    downEntity.setOrderNum(orderNum);
                    dao.save(entity);
                    dao.save(downEntity);
                    returnMSG = "向下移动成功";
                } else {
                    returnMSG = "此条数据已是最后一条数据，不可下移";
                }
            }
        }
        return returnMSG;
    }

    /**
     * Deletes the record only when no position references it; returns true when it was deleted and
     * false otherwise.
     */
    @Override
    public Boolean deletePositionDictionaryById(final String id) {
        Boolean flag = false;
        List<String> ids = new ArrayList<>();
        ids.add(id);
        Integer count = positionService.countPositionByPositionDictionaryIds(ids);
        // A null count counts as no references, the same rule deleteBatch applies.
        if (count == null || count == 0) {
            dao.delete(id);
            flag = true;
        }
        return flag;
    }

    @Override
    public Integer countPositionDictionaryByLevelIds(List<String> idList) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        return dao.countPositionDictionaryByLevelIds(idList, tenantId);
    }

    /**
     * 根据职位字典ids及查询条件分页查询职位字典
     */
    public List<PositionDictionaryVO> findAllPositionDictsByPosDicIds(List<String> posDicIds, String searchText, final int startIndex, final int pageSize) {
        // Returns one page of records drawn only from posDicIds, optionally matched on code or
        // name, ordered by order number; an empty id list returns an empty list without querying.
        List<PositionDictionaryVO> pdVOs = new ArrayList<PositionDictionaryVO>();
        if (CollectionUtils.isEmpty(posDicIds)) {
            return pdVOs;
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        sql.append(" select * from bd_position_dictionary pde where pde.dr=0 and pde.id in (");
        for (String posDictId : posDicIds) {
            sql.append(" ?,");
            params.add(posDictId);
        }
        // The trailing '0' closes the list after the loop's last comma: ids a and b give "in ( ?,
        // ?, '0')".
        sql.append(" '0')");

        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and (pde.position_code like concat('%',?,'%') or pde.position_name like concat('%',?,'%'))");
            params.add(searchText);
            params.add(searchText);
        }
        // startIndex is a row offset, not a page number, and it is bound after any search
        // parameters to match the placeholder order.
        sql.append(" order by order_num asc limit ?,?");
        params.add(startIndex);
        params.add(pageSize);
        // Maps columns by name, so a renamed column in bd_position_dictionary breaks this mapping;
        // the isref column is read as a boolean.
        pdVOs = jdbcTemplate.query(sql.toString(), new RowMapper<PositionDictionaryVO>() {
            @Override
            public PositionDictionaryVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                PositionDictionaryVO vo = new PositionDictionaryVO();
                vo.setId(rs.getString("id"));
                vo.setDr(rs.getInt("dr"));
                vo.setPositionCode(rs.getString("position_code"));
                vo.setPositionName(rs.getString("position_name"));
                vo.setPositionDescription(rs.getString("position_description"));
                vo.setLevelId(rs.getString("level_id"));
                vo.setIsRef(rs.getBoolean("isref"));
                vo.setPositionType(rs.getInt("position_type"));
                vo.setSystemId(rs.getString("system_id"));
                vo.setSourceId(rs.getString("source_id"));
                vo.setOrderNum(rs.getInt("order_num"));
                return vo;
            }
        }, params.toArray());
        return pdVOs;
    }

    /**
     * 查询符合条件的职位字典数量
     */
    public Long queryAllRolePositionCount(List<String> posDicIds, String searchText) {
        List<PositionDictionaryVO> pdVOs = new ArrayList<PositionDictionaryVO>();
        // Uses the same filter as findAllPositionDictsByPosDicIds without paging, giving that
        // page's total; an empty id list returns 0 without querying.
        if (CollectionUtils.isEmpty(posDicIds)) {
            return 0l;
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        sql.append(" select count(*) from bd_position_dictionary pde where pde.dr=0 and pde.id in (");
        for (String posDictId : posDicIds) {
            sql.append(" ?,");
            params.add(posDictId);
        }
        sql.append(" '0')");

        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" and (pde.position_code like concat('%',?,'%') or pde.position_name like concat('%',?,'%'))");
            params.add(searchText);
            params.add(searchText);
        }
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    /**
     * Maps a user to their position ids and then to the distinct dictionary ids for the current
     * tenant; a user with no positions gives an empty list.
     */
    public List<String> queryAllPositionDicIdsByUserId(String userId) {
        //获取租户信息
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<String> posDicIds = new ArrayList<String>();
        // 1. 根据用户查询岗位
        List<String> posIds = positionService.queryPositionIdsByUserId(userId);
        if (posIds != null && posIds.size() > 0) {
            posDicIds = dao.queryPosDicIdsByPositionIds(posIds, tenantId);
        }
        return posDicIds;
    }

}
