/*
 * Stand-in for the maker's portal widget: a pt_widget row and the AMD script that shows it. The
 * script's '_$$$_$$$_' is replaced by the widget's data and widget-content by the area to fill.
 */
package iuap.portal.layout;

public class Widget {

	private static final String SCRIPT = "define([], function () { var widget = '_$$$_$$$_'; return { init: function () {"
			+ " var area = document.getElementById('widget-content'); if (!area) { return; }"
			+ " var frame = document.createElement('iframe'); frame.src = widget.url; frame.title = widget.name;"
			+ " frame.style.width = '100%'; frame.style.border = '0'; if (widget.height) { frame.height = widget.height; }"
			+ " area.innerHTML = ''; area.appendChild(frame); } }; });";

	private String id;
	private String name;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScript() {
		return SCRIPT;
	}
}
