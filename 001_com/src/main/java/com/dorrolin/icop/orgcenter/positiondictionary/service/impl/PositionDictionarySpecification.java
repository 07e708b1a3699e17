/*
 * Builds the JPA criteria that filter position dictionary records by deletion flag, name or code
 * text, excluded ids, position types, one exact level or a list of levels. Callers set only the
 * filters they need; toPredicate adds a condition for each non-null, non-empty filter and combines
 * them all with AND. The deletion flag is always applied and defaults to 0, so records that are
 * not deleted are returned unless setDelete changes it.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.service.impl;

import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionLevelEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 职位字典查询条件
 *
 */
public class PositionDictionarySpecification implements Specification<PositionDictionaryEntity> {

    /**
     * 删除字段标示未删除
     */
    private Integer delete = new Integer(0);

    /**
     * 搜索字段
     */
    private String searchParam;


    /**
     * Ids to leave out of the result, so records the caller already holds are not returned again.
     */
    private List<String> existPositionDicIds;

    /**
     * When set, only records at exactly this level match; the list in levelIds can be applied at
     * the same time.
     */
    private PositionLevelEntity level;

    /**
     * When non-empty, records must belong to one of these levels, such as a level plus its
     * children.
     */
    private List<String> levelIds;

    /**
     * 过滤职位类型
     */
    private List<Integer> positionTypes = null;

    @Override
    public Predicate toPredicate(Root<PositionDictionaryEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        List<Predicate> list = new ArrayList<Predicate>();
        // Always present, so even a specification with no other filters never returns records
        // whose dr differs from delete.
        list.add(cb.equal(root.get("dr").as(Integer.class), delete));
        if (StringUtils.isNotBlank(searchParam)) {
            // Matches the text anywhere in the name or the code: "dev" becomes the pattern "%dev%"
            // on both.
            list.add(cb.or(cb.like(root.get("positionName").as(String.class), cb.literal("%" + searchParam + "%")),
                    cb.like(root.get("positionCode").as(String.class), cb.literal("%" + searchParam + "%"))));
        }

        if (existPositionDicIds != null && existPositionDicIds.size() > 0) {
            // A null or empty exclusion list adds no condition rather than an empty NOT IN.
            list.add(cb.not(root.get("id").as(String.class).in(existPositionDicIds)));
        }

        if (null != positionTypes && positionTypes.size() > 0) {
            // Keeps only records whose position type is one of the given values; a null or empty
            // list leaves types unfiltered.
            list.add(root.get("positionType").as(String.class).in(positionTypes));
        }

        if (level != null) {
            list.add(cb.equal(root.get("positionLevel").as(String.class), level.getId()));
        }

        if (CollectionUtils.isNotEmpty(levelIds)) {
            list.add(root.get("positionLevel").as(String.class).in(levelIds));
        }

        Predicate[] predicates = new Predicate[list.size()];
        // All collected conditions must hold together; with only the dr condition, the result is
        // that single test.
        return cb.and(list.toArray(predicates));
    }

    /**
     * @return the existPositionDicIds
     */
    public List<String> getExistPositionDicIds() {
        return existPositionDicIds;
    }

    /**
     * @param existPositionDicIds the existPositionDicIds to set
     */
    public void setExistPositionDicIds(List<String> existPositionDicIds) {
        this.existPositionDicIds = existPositionDicIds;
    }

    /**
     * @return the delete
     */
    public Integer getDelete() {
        return delete;
    }

    /**
     * @param delete the delete to set
     */
    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    /**
     * @return the searchParam
     */
    public String getSearchParam() {
        return searchParam;
    }

    /**
     * @param searchParam the searchParam to set
     */
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * @return the level
     */
    public PositionLevelEntity getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(PositionLevelEntity level) {
        this.level = level;
    }

    public List<String> getLevelIds() {
        return levelIds;
    }

    public void setLevelIds(List<String> levelIds) {
        this.levelIds = levelIds;
    }

    public List<Integer> getPositionTypes() {
        return positionTypes;
    }

    public void setPositionTypes(List<Integer> positionTypes) {
        this.positionTypes = positionTypes;
    }

}
