/*
 * Stand-in for the maker's portal RPC endpoint: answers a widget request with the widget's data
 * (id, code, name, url, height).
 */
package iuap.portal.layout;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RpcController {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@RequestMapping(value = "/rpc", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject rpc(@RequestBody JSONObject request) {
		JSONObject widget = new JSONObject();
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(
				"select pk_widget, id, name, url, height from pt_widget where dr = 0 and pk_widget = ?",
				request.getString("widgetId"));
		if (!rows.isEmpty()) {
			Map<String, Object> row = rows.get(0);
			widget.put("id", row.get("pk_widget"));
			widget.put("code", row.get("id"));
			widget.put("name", row.get("name"));
			widget.put("url", row.get("url"));
			widget.put("height", row.get("height"));
		}
		return widget;
	}
}
