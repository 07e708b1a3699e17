/*
 * Represents one node of the role dictionary category tree, adding category code, name, parent
 * link, tenant, ordering and linked function-type fields to the SuperTreeVO base. Its toString
 * walks the inherited children list recursively to render the node and its subtree as a JSON-style
 * string keyed by the inherited id.
 */
package com.dorrolin.icop.permission.roleDictionary.web.bo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

public class RoleDictCategoryTreeBO extends SuperTreeVO {

	private static final long serialVersionUID = -6199865631138298539L;
	
	/**
	 * 分类编码
	 */
	private String roleDictCategoryCode;
	/**
	 * 分类名称
	 */
	private String roleDictCategoryName;
	/**
	 * 父级分类id
	 */
	private String roleDictCategoryPId;
	/**
	 * 父级分类名称
	* @Fields roleDictCategoryPName : 父级分类名称
	 */
	private String roleDictCategoryPName;
	/**
	 * 所属租户id
	 */
	private String tenantId;
	
	/**
	 * 排序字段
	 */
	private Integer orderNum;
	
	/**
	 * 分类属性
	 */
	private String categoryProperty;
	
	/**
	 * 关联功能分类id
	* @Fields funcTypeId : 关联功能分类
	 */
	private String funcTypeId;
	
	/**
	 * 关联功能分类名称
	* @Fields funcTypeName : 关联功能分类
	 */
	private String funcTypeName;
	
	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

	public String getCategoryProperty() {
		return categoryProperty;
	}

	public void setCategoryProperty(String categoryProperty) {
		this.categoryProperty = categoryProperty;
	}

	public String getRoleDictCategoryCode() {
		return roleDictCategoryCode;
	}
	
	public void setRoleDictCategoryCode(String roleDictCategoryCode) {
		this.roleDictCategoryCode = roleDictCategoryCode;
	}
	
	public String getRoleDictCategoryName() {
		return roleDictCategoryName;
	}
	
	public void setRoleDictCategoryName(String roleDictCategoryName) {
		this.roleDictCategoryName = roleDictCategoryName;
	}
	
	public String getRoleDictCategoryPId() {
		return roleDictCategoryPId;
	}
	
	public void setRoleDictCategoryPId(String roleDictCategoryPId) {
		this.roleDictCategoryPId = roleDictCategoryPId;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getRoleDictCategoryPName() {
		return roleDictCategoryPName;
	}

	public void setRoleDictCategoryPName(String roleDictCategoryPName) {
		this.roleDictCategoryPName = roleDictCategoryPName;
	}
	
	public String getFuncTypeName() {
		return funcTypeName;
	}

	public void setFuncTypeName(String funcTypeName) {
		this.funcTypeName = funcTypeName;
	}

    /**
     * Only id, code, name, categoryProperty and parent id are written; tenantId, orderNum,
     * funcTypeId, funcTypeName and the parent name never appear. Values are concatenated as they
     * are, so a null field prints as the text null inside quotes.
     */
    @Override
    public String toString() {
        String result = "{\"key\": \""+id+"\", \"roleDictCategoryCode\" : \""+roleDictCategoryCode+"\",\"roleDictCategoryName\" : \""+roleDictCategoryName+"\", \"categoryProperty\" : \""+ categoryProperty +"\", \"roleDictCategoryPId\": \""+roleDictCategoryPId+"\"";
        // Leaf nodes skip this block and emit no children key at all, rather than an empty array.
        if (getChildren().size() != 0){
            result += ", \"children\" : [";

            for (int i = 0; i < getChildren().size(); i ++){
                // Each child renders through its own toString followed by a comma, so the subtree
                // nests recursively.
                result +=getChildren().get(i).toString() +",";
            }
            // Drops the trailing comma left by the loop; the size check above ensures at least one
            // was added. Example: children A and B give [A,B, which becomes [A,B before ] is
            // appended.
            result = result.substring(0, result.length() - 1);
            result += "]";
        }
        result += "}";

        return result;
    }

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
