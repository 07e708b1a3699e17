/*
 * JPA entity for one extension item of a template, mapped to table pub_template_item_extend. Each
 * row records the item's key, title and UI type, the tab and template it belongs to, where its
 * value is referenced from, whether it is shown and in what order, and free-text UI, data and rule
 * settings. The mapping annotations sit on the getters, and the id is generated as a UUID when the
 * row is saved. The repositories find items through template_id and tab_id, so those two columns
 * tie an item to its template and tab.
 */
package com.dorrolin.icop.support.template.extend.entity;

import com.dorrolin.icop.support.pub.entity.SpBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 模板即项目扩展属性项实体
 */
@Entity
@Table(name = "pub_template_item_extend")
public class TemplateExtendItemEntity extends SpBaseEntity{
	
	//id
	private String id; 
	
    //编码
    private String itemkey; 
    
    //名称
    private String title;

    //ui类型
    private String  ui_type;
    
    //所属tab
    private String  tab_id;
    
    //所属模板
    private String  template_id;
    
    //引用来源
    private String  ref_resource;
    
    //引用字段或对象编码
    private String  ref_res_key;
    
    //是否显示
    private boolean is_display;
    
  //显示顺序
  	private Integer show_index;
    
    //ui属性配置
    private String  ui_props;
    
    //数据属性配置
    private String  data_props;
    
    //规则
    private String  rules;

    /**
     * Because the annotations are on the getters, JPA uses property access, so each mapped
     * property needs a matching getter and setter pair, and a new column's annotation belongs on
     * its getter.
     */
    @Column(name = "rules")
    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }
    

    @Column(name = "ui_props")
    public String getUi_props() {
		return ui_props;
	}

	public void setUi_props(String ui_props) {
		this.ui_props = ui_props;
	}
		
    @Column(name = "data_props")
	public String getData_props() {
		return data_props;
	}

	public void setData_props(String data_props) {
		this.data_props = data_props;
	}

	/**
	 * When an entity is saved with a null id, Hibernate's uuid strategy fills it with a generated
	 * string, so callers create items without an id and update them by passing an existing one.
	 */
	@Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")  
    @Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "itemkey")
	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	@Column(name = "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "ui_type")
	public String getUi_type() {
		return ui_type;
	}

	public void setUi_type(String ui_type) {
		this.ui_type = ui_type;
	}

	@Column(name = "tab_id")
	public String getTab_id() {
		return tab_id;
	}

	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}

	/**
	 * Integer rather than int, so a missing display order stays null instead of becoming 0.
	 */
	@Column(name = "show_index")
	public Integer getShow_index() {
		return show_index;
	}

	public void setShow_index(Integer show_index) {
		this.show_index = show_index;
	}

	@Column(name = "template_id")
	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	@Column(name = "ref_resource")
	public String getRef_resource() {
		return ref_resource;
	}

	public void setRef_resource(String ref_resource) {
		this.ref_resource = ref_resource;
	}

	@Column(name = "ref_res_key")
	public String getRef_res_key() {
		return ref_res_key;
	}

	public void setRef_res_key(String ref_res_key) {
		this.ref_res_key = ref_res_key;
	}

	/**
	 * is_display is a primitive boolean, so a new item is hidden (false) until it is set; the
	 * getter name isIs_display gives a property named is_display.
	 */
	@Column(name = "is_display")
	public boolean isIs_display() {
		return is_display;
	}

	public void setIs_display(boolean is_display) {
		this.is_display = is_display;
	}

}
