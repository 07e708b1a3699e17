/*
 * Stand-in for the maker's portal layout (a pt_layout row): a shared layout, or a user's own copy
 * of one (userid and parentid set).
 */
package iuap.portal.entity;

public class LayoutVO {

	private String id;
	private String pkLayout;
	private String name;
	private String templateid;
	private String setting;
	private String rnd;
	private String userid;
	private String parentid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPkLayout() {
		return pkLayout;
	}

	public void setPkLayout(String pkLayout) {
		this.pkLayout = pkLayout;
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

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
