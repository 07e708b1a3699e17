/*
 * Parses LayoutTemp.getTemp with dom4j and prints the root element's path and the document's XML.
 * This shows that the template string is well-formed XML.
 */
package com.dorrolin.icop.utils;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LayoutUtil {

	public static void main(String[] args) {
		Document doc = DocumentHelper.createDocument();
		Element el = DocumentHelper.createElement("");
		doc.add(el);
		try {
			doc.clearContent();
			doc = DocumentHelper.parseText(LayoutTemp.getTemp());
			Element et = doc.getRootElement();
			System.out.println(et.getPath());
			System.out.println(doc.asXML());
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
}
