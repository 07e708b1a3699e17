/*
 * Serves as one node type for the whole front-end template tree. The same class represents head,
 * tab and item, nested through children. uiprops, dataprops and rules are typed Object so they can
 * hold parsed JSON, raw strings or rule lists as each level requires.
 */
package com.dorrolin.icop.support.template.extend.bo;

import java.io.Serializable;
import java.util.List;

import javax.persistence.MappedSuperclass;

/**
 * As a mapped superclass it has no table itself; JPA entities that extend it inherit these
 * properties as columns.
 */
@MappedSuperclass
public class TemplateExtendJsonBO implements Serializable {
    /**
     * 主键
     */
    private String id;

    /**
     * Key
     */
    private String key;

    /**
     * Title
     */
    private String title;
	
    /**
     * Visable
     */
    private Boolean visable;
    
    /**
     * ShowIndex
     */
    private Integer showIndex;
	
    /**
     * uiType
     */
    private String uitype;
    
    /**
     * 模板储存的关联
     */
    private String resource;
    
    /**
     * 规则
     */
    private Object rules;
    
  
    
    /**
     * Holds a List of CheckRule for item nodes; it stays null when the item has no rules text.
     */
    public Object getRules() {
		return rules;
	}

	public void setRules(Object rules) {
		this.rules = rules;
	}

	/**
	 * For tab nodes, the key of the tab this one should nest under.
	 */
	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * Null for head and tab nodes; the item's data_props string for items.
	 */
	public Object getDataprops() {
		return dataprops;
	}

	public void setDataprops(Object dataprops) {
		this.dataprops = dataprops;
	}

	/**
     * uiProps
     */
    private Object uiprops;
    
    /**
     * dataProps
     */
    private Object dataprops;
    
    /**
     * 子Json
     */
    private List<TemplateExtendJsonBO> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boolean, so an unset value is null rather than false.
     */
    public Boolean getVisable() {
		return visable;
	}

	public void setVisable(Boolean visable) {
		this.visable = visable;
	}

	public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    /**
     * Holds tabs under the head, items under a tab, or nested tabs when another tab references
     * this one.
     */
    public List<TemplateExtendJsonBO> getChildren() {
        return children;
    }

    public void setChildren(List<TemplateExtendJsonBO> children) {
        this.children = children;
    }

	public String getUitype() {
		return uitype;
	}

	public void setUitype(String uitype) {
		this.uitype = uitype;
	}

	public Object getUiprops() {
		return uiprops;
	}

	public void setUiprops(Object uiprops) {
		this.uiprops = uiprops;
	}

}
