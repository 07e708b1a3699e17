/*
 * Builds the JPA criteria for listing widgets: an optional fuzzy match on name or id, extra
 * conditions read from a map, and a fixed dr = 0 filter, all combined with AND. toPredicate also
 * sets the sort to category then id directly on the query and returns the query's resulting
 * restriction. The map is read only inside toPredicate, so its entries at query time decide the
 * filters.
 */
package com.dorrolin.icop.widgetx.service.impl;

import com.dorrolin.icop.widgetx.entity.WidgetEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class WidgetXSpecification implements Specification<WidgetEntity> {
    private Integer delete = new Integer(0);
    /**
     * Null or blank turns off the name/id match.
     */
    private String searchParam;
    /**
     * Optional; keys look like "EQ_field", and values are read through toString(), so each must be
     * non-null.
     */
    private Map<String,Object> relyCondition;

    public WidgetXSpecification(String param){
        this.searchParam = param;
    }

    public WidgetXSpecification(String param ,Map<String,Object> relyCondition){
        this.searchParam = param;
        this.relyCondition = relyCondition;
    }

    @Override
    public Predicate toPredicate(Root<WidgetEntity> root, CriteriaQuery<?> query,
                                 CriteriaBuilder cb) {
        List<Predicate> list =new ArrayList<>();

        // The term is concatenated into the pattern, so % or _ inside it also act as wildcards;
        // "ab" becomes "%ab%" for both name and id.
        if(StringUtils.isNotBlank(searchParam)){
            Predicate p1 = cb.like(root.get("name").as(String.class), cb.literal("%" + searchParam + "%"));
            Predicate p2 = cb.like(root.get("id").as(String.class), cb.literal("%" + searchParam + "%"));
            list.add(cb.or(p1,p2));
        }
        //附加条件，键格式为 EQ_字段名
        if(relyCondition !=null){
            for (Map.Entry<String, Object> entry : relyCondition.entrySet()){
                String key = entry.getKey();
                // Only the first two parts are used: "EQ_widgetIds" gives "EQ" and "widgetIds". A
                // key of "EQ" alone has no second part and fails here, while unknown prefixes or
                // field names add no condition.
                String[] keySplit = key.split("_");
                String entryValue = entry.getValue().toString();
                // One pair of surrounding single quotes is stripped: "'7'" becomes "7".
                entryValue = (entryValue.startsWith("'") && entryValue.endsWith("'")) ? entryValue.substring(1,entryValue.length()-1) :entryValue;
                if("EQ".equals(keySplit[0])){
                    // Property and type filters also admit "0", so a value of "2" matches rows
                    // holding 2 or 0.
                    if("widgetProperty".equals(keySplit[1])){
                        list.add(cb.or(cb.equal(root.get("property").as(String.class), entryValue),
                                cb.equal(root.get("property").as(String.class), "0")));  //0 公共小部件
                    }
                    else if("widgetType".equals(keySplit[1])){
                        list.add(cb.or(cb.equal(root.get("type").as(String.class), entryValue),
                                cb.equal(root.get("type").as(String.class), "0")));
                    }
                    else if("category".equals(keySplit[1])){
                        list.add(cb.equal(root.get("category").as(String.class), entryValue));         //小部件隶属的分组
                    } else if ("widgetIds".equals(keySplit[1])) {
                        // widgetIds excludes the comma-separated keys, so "a,b" gives widgetId NOT
                        // IN (a, b), while roleWidgetIds and appMenuId instead restrict rows to
                        // the listed keys.
                        list.add( cb.not(root.get("widgetId").in(entryValue.split(","))) );
                    } else if("roleWidgetIds".equals(keySplit[1])){
                        list.add(cb.and(root.get("widgetId").in(entryValue.split(","))));//添加在角色下过滤的小部件id
                    }else if("magnetType".equals(keySplit[1])){
                        list.add(cb.equal(root.get("magnetType").as(String.class), entryValue));//添加在磁贴类型
                    }
                    else if("appMenuId".equals(keySplit[1])){
                        list.add(cb.and(root.get("pkAppMenu").in(entryValue.split(","))));
                    }
                }
            }
        }

        // Soft-deleted rows (dr not 0) are excluded even when no other condition is set.
        list.add(cb.and(cb.equal(root.get("dr").as(Integer.class), 0)));
        Predicate[] predicates = new Predicate[list.size()];
        // query.where combines every predicate in the array with AND.
        query.where(list.toArray(predicates));
        List<Order> orderlist = new ArrayList<>();
        orderlist.add(cb.asc(root.get("category").as(String.class)));
        orderlist.add(cb.asc(root.get("id").as(String.class)));
        query.orderBy(orderlist);
        // Returns the restriction just set on the query, so the caller gets the same combined
        // predicate.
        return query.getRestriction();
    }

}
