/*
 * Stand-in for the maker's portal widget category shown in the layout designer.
 */
package iuap.portal.entity;

public class WidgetCategoryVO {

	private String pkCategory;
	private String id;
	private String name;
	private Integer sort;

	public String getPkCategory() {
		return pkCategory;
	}

	public void setPkCategory(String pkCategory) {
		this.pkCategory = pkCategory;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
