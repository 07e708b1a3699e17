/*
 * JPA criteria filter for shortcut listings. It always keeps rows whose dr equals 0, can match a
 * search term against name or code, and can restrict the category from a condition map. Results
 * are sorted by tag ascending. All predicates are ANDed through query.where, and the resulting
 * restriction is returned.
 */
package com.dorrolin.icop.shortcut.service.impl;

import com.dorrolin.icop.shortcut.entity.ShortcutEntity;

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

public class ShortcutSpecification  implements Specification<ShortcutEntity>{
	/**
	 * Value of dr that marks a row as not deleted.
	 */
	private Integer delete = new Integer(0); 
	
	private String searchParam;
	private Map<String,Object> relyCondition; 
	
	public ShortcutSpecification(String param){
		this.searchParam = param;
	}
	
	public ShortcutSpecification(String param,Map<String,Object> relyCondition){
		this.searchParam = param;
		this.relyCondition = relyCondition;
	}

	@Override
	public Predicate toPredicate(Root<ShortcutEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		List<Predicate> list = new ArrayList<Predicate>();
        list.add(cb.equal(root.get("dr"), delete));
        if (StringUtils.isNotBlank(searchParam)) {

            // The term is wrapped as a substring pattern, so "ab" becomes %ab% and may match
            // either column.
            Predicate p1 = cb.like(root.get("name").as(String.class),
                    cb.literal("%" + searchParam + "%"));
            Predicate p2 = cb.like(root.get("code").as(String.class),
                    cb.literal("%" + searchParam + "%"));
            
            list.add(cb.or(p1,p2));
        }
        
        if(relyCondition != null){
        	for (Map.Entry<String, Object> entry : relyCondition.entrySet()) {
        		// Keys are split on underscore, so EQ_category gives EQ and category. A value
        		// wrapped in single quotes, like 'c1', is stripped to c1 before comparing. Only
        		// the EQ/category pair adds a predicate; other keys are ignored.
        		String key = entry.getKey();
            	//键形如 EQ_category
            	String[] keySplit = key.split("_");
            	//value
            	String entryValue = entry.getValue().toString();
            	
            	//去除单引号
            	entryValue = entryValue.startsWith("'") && entryValue.endsWith("'")?entryValue.substring(1, entryValue.length()-1):entryValue;
            	//equal
            	if("EQ".equals(keySplit[0]) && "category".equals(keySplit[1]) ){
            		list.add(cb.equal(root.get("category").as(String.class), entryValue));
            	}
			}
        }
        

        Predicate[] predicates = new Predicate[list.size()];
        query.where(list.toArray(predicates));
        query.orderBy(new Order[]{cb.asc(root.get("tag").as(Integer.class))});
        // The ordering is set on the query itself. The returned restriction is the AND of every
        // predicate in the list.
        return query.getRestriction();
	}

}
