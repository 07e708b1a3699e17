/*
 * Serves a GET endpoint that turns the companies linked to a function id, optionally filtered by
 * search text, into a JSON tree for a company picker. Results flow from the service query, are
 * copied into OrgCenterRefVO nodes, and are then passed to MultipleTree.getTree. The toString of
 * those nodes writes the id, code and name as hand-built JSON, and jsonText does the escaping for
 * it.
 */
package com.dorrolin.icop.orgcenter.company.web.companyfunc;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>公司职能关系Controller</p>
 */
@Controller
@RequestMapping("/companyFunc")
public class CompanyFuncController {

	@Autowired
	private IOrgCenterService orgCenterService;

	/**
	 * Reuses fastjson's string escaping and drops the surrounding quotes, so a value like a"b
	 * becomes a\"b, ready to sit inside quotes; a null value becomes the text null.
	 */
	private static String jsonText(Object value) {
		String text = JSONObject.toJSONString(String.valueOf(value));
		return text.substring(1, text.length() - 1);
	}
	
	/**
	 * 公司参照
	 */
	@RequestMapping(path = "refCompanyFuncTree", method = RequestMethod.GET)
	@ResponseBody
	public String refCompanyFuncTree(@RequestParam(required = false, value = "orgId") String relyCondition,
								@RequestParam(required = false, value = "searchText") String searchText,
								@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		String returnTree = "";
		// The orgId parameter carries the function id; without it the query is skipped and a
		// failure JSON is returned instead of a tree.
		if (StringUtils.isEmpty(relyCondition)) {
			JSONObject error = new JSONObject();
			error.put("code", ReturnCode.FAILURE);
			error.put("msg", "职能code不能为空");
			returnTree = error.toJSONString();
			return returnTree;
		}
		List<OrgCenterVO> orgCenters = orgCenterService.getOrgCenterByCompanyNameAndFunId(searchText, relyCondition);
		// No matches is not an error: the reply carries SUCCESS and a message but no tree data.
		if (null == orgCenters || orgCenters.isEmpty()) {
			JSONObject resp = new JSONObject();
			resp.put("code", ReturnCode.SUCCESS);
			resp.put("msg", "公司列表为空");
			returnTree = resp.toJSONString();
			return returnTree;
		}
		List<OrgCenterRefVO> orgRefs = new ArrayList<>();
		for (OrgCenterVO orgCenter : orgCenters) {
			OrgCenterRefVO ref = new OrgCenterRefVO();
			// srcId, not the record's own id, becomes the node id sent to the picker.
			ref.setId(orgCenter.getSrcId());
			ref.setOrgCode(orgCenter.getOrgCode());
			ref.setOrgName(orgCenter.getOrgName());
			ref.setInnercode(orgCenter.getInnercode());
			orgRefs.add(ref);
		}
		returnTree = MultipleTree.getTree(orgRefs);
		return returnTree;
	}
	
	/**
	 * 公司参照VO
	 */
	class OrgCenterRefVO extends OrgCenterVO {

		private static final long serialVersionUID = 887224490154016535L;

		@Override
		public String toString() {
			// Each node emits only id, code and name; children are added by calling toString on
			// each child, so the whole subtree is serialized recursively.
			String result = "{\"id\": \"" + jsonText(id) + "\", \"code\" : \"" + jsonText(orgCode) + "\", \"name\" : \"" + jsonText(orgName) + "\"";
			if (this.getChildren().size() == 0) {
				return result + "}";
			}
			result += ", \"children\" : [";
			for (int i = 0; i < this.getChildren().size(); i++) {
				result += this.getChildren().get(i).toString() + ",";
			}
			// A comma follows every child, so the last character is cut; with two children "[a,b,"
			// becomes "[a,b".
			result = result.substring(0, result.length() - 1);
			result += "]";
			return result + "}";

		}
	}
}
