/*
 * Stand-in for the maker's layout designer content: the layout it designs and the markup to store.
 */
package iuap.portal.designer.model;

public class LayoutDesignContent {

	private String id;
	private String name;
	private String templateid;
	private String setting;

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

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}
}
