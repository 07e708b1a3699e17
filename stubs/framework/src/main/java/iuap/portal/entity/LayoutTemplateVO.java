/*
 * Stand-in for the maker's portal layout template (a pt_layout_template row).
 */
package iuap.portal.entity;

public class LayoutTemplateVO {

	private String id;
	private String name;
	private String tpl;
	private String pkLayoutTemplate;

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

	public String getTpl() {
		return tpl;
	}

	public void setTpl(String tpl) {
		this.tpl = tpl;
	}

	public String getPkLayoutTemplate() {
		return pkLayoutTemplate;
	}

	public void setPkLayoutTemplate(String pkLayoutTemplate) {
		this.pkLayoutTemplate = pkLayoutTemplate;
	}
}
