/*
 * Stand-in for the maker's portal layout request service: finds a widget (pt_widget, by its key
 * or its code) and builds the /rpc request that reads its data.
 */
package iuap.portal.layout;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class LayoutRequestService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Widget getWidget(String widgetId) {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(
				"select pk_widget, name, url from pt_widget where dr = 0 and (pk_widget = ? or id = ?)", widgetId, widgetId);
		if (rows.isEmpty()) {
			return null;
		}
		Widget widget = new Widget();
		widget.setId((String) rows.get(0).get("pk_widget"));
		widget.setName((String) rows.get(0).get("name"));
		widget.setUrl((String) rows.get(0).get("url"));
		return widget;
	}

	public String getWidgetRequestBody(Widget widget) {
		JSONObject body = new JSONObject();
		body.put("method", "widget");
		body.put("widgetId", widget.getId());
		return body.toJSONString();
	}
}
