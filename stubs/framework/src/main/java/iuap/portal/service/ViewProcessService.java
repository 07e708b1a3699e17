/*
 * Stand-in for the maker's portal view processing: prepares layout templates for the designer.
 */
package iuap.portal.service;

import iuap.portal.entity.LayoutTemplateVO;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

@Service
public class ViewProcessService {

	/**
	 * Gives every innermost element of the tag (one holding no element) the attributes, so widgets
	 * can be dropped into it; a class attribute already there is extended.
	 */
	public String adjustTpl(LayoutTemplateVO template, String tag, Map<String, String> attrs) throws Exception {
		Pattern open = Pattern.compile("<" + tag + "(\\s[^>]*)?>(?=[^<]*</" + tag + ">)", Pattern.CASE_INSENSITIVE);
		Matcher m = open.matcher(template.getTpl());
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String tagAttrs = m.group(1) == null ? "" : m.group(1);
			for (Map.Entry<String, String> a : attrs.entrySet()) {
				Matcher has = Pattern.compile("\\s" + a.getKey() + "=\"([^\"]*)\"").matcher(tagAttrs);
				if (has.find()) {
					tagAttrs = tagAttrs.substring(0, has.start(1)) + has.group(1) + " " + a.getValue()
							+ tagAttrs.substring(has.end(1));
				} else {
					tagAttrs += " " + a.getKey() + "=\"" + a.getValue() + "\"";
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement("<" + tag + tagAttrs + ">"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
