/*
 * Stands in for the OA server's LinkBillService (SOAP, http://oa.example:9080/ws/LinkBillService) that the
 * portal reads notices (billtypeid 2) and government information (billtypeid 1) from. linkRequestBill takes
 * <body><sys/><column/><billtypeid/></body> and answers <bills><bill taskid title pcurl rectime state/>...</bills>,
 * the newest `column` bills of that system and type, from the oa_link_bill rows of the program's database.
 * The answer comes back in the SOAP version and namespace of the request.
 */
package com.dorrolin.icop.stubs.oa;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LinkBillServiceStub {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@RequestMapping(value = "/ws/LinkBillService", method = RequestMethod.POST)
	public ResponseEntity<String> linkRequestBill(@RequestBody String envelope,
			@RequestHeader(value = HttpHeaders.CONTENT_TYPE, required = false) String contentType) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// A malformed envelope, a missing Body or query element, or a non-numeric column ends in
		// an exception from this method. A SOAP server answers such requests with a SOAP Fault
		// instead.
		Element request = reader.read(new StringReader(envelope)).getRootElement();
		Namespace soap = request.getNamespace();
		Element operation = (Element) request.element(new QName("Body", soap)).elements().get(0);
		Element query = reader.read(new StringReader(((Element) operation.elements().get(0)).getText())).getRootElement();

		List<Map<String, Object>> rows = jdbcTemplate.queryForList("select taskid, title, pcurl, rectime, state from oa_link_bill"
				+ " where sys = ? and billtypeid = ? order by rectime desc limit ?", query.elementTextTrim("sys"),
				query.elementTextTrim("billtypeid"), Integer.parseInt(query.elementTextTrim("column")));
		Element bills = DocumentHelper.createElement("bills");
		for (Map<String, Object> row : rows) {
			Element bill = bills.addElement("bill");
			for (String column : new String[] {"taskid", "title", "pcurl", "rectime", "state"}) {
				bill.addAttribute(column, row.get(column) == null ? "" : String.valueOf(row.get(column)));
			}
		}

		Document answer = DocumentHelper.createDocument();
		Namespace ns = operation.getNamespace();
		answer.addElement(new QName("Envelope", soap)).addElement(new QName("Body", soap))
				.addElement(new QName(operation.getName() + "Response", ns)).addElement(new QName("return", ns))
				.setText(bills.asXML());
		HttpHeaders headers = new HttpHeaders();
		headers.set(HttpHeaders.CONTENT_TYPE, contentType != null && contentType.startsWith("application/soap+xml")
				? "application/soap+xml; charset=UTF-8" : "text/xml; charset=UTF-8");
		return ResponseEntity.ok().headers(headers).body(answer.asXML());
	}
}
