/*
 * Builds a portal layout XML by loading the layout_2 classpath template with dom4j and inserting
 * one Widget per entry of a LayoutRoleVO into boxes widgetbox1 to widgetbox16. The public
 * setting(LayoutRoleVO) stores the VO in the shared singleton's layout field, and only then does
 * createLayout2 read it. For each filled box, createLayout2 adds the Widget and calls createDiv to
 * turn the box's first inner div into an operate panel. createNoDataXml puts empty text into the
 * leftover boxes. The other setting overload returns the raw template text instead, substituting
 * placeholders only for category 1.
 */
package com.dorrolin.icop.utils;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import uap.web.utils.PropertyUtil;

public class LayoutTools {
	private static final String layout_1 = "layout/layout_1.xml";
	private static final String layout_2 = "layout/layout_2.xml";
	static Resource file1 = new ClassPathResource(layout_1);
	static Resource file2 = new ClassPathResource(layout_2);
	/**
	 * Holds the single instance that getInit creates on its first call and returns on every later
	 * call.
	 */
	static LayoutTools init = null;
	/**
	 * Read once when the class loads, and used as the replacement for CONTEXTPATH.
	 */
	static String url = PropertyUtil.getPropertyByKey("layout.create");
	// vo类
	private LayoutRoleVO layout;

	private LayoutTools() {
	}

	public static LayoutTools getInit() {
		if (init == null)
			init = new LayoutTools();
		return init;
	}

	/**
	 * 在模板中放入控件
	 * 
	 * @param root
	 *            根元素
	 */
	public String createLayout2(Element root) {
		// At most 16 widgets are placed. With 20 widgets, boxes 1 to 16 are filled and the other
		// four are ignored. With 5 widgets, only boxes 1 to 5 are filled.
		for (int i = 0; i < (layout.getWidgets().size()>16?16:layout.getWidgets().size()); i++) {
			StringBuffer expr = new StringBuffer("/div/div");
			// List index i maps to box id i+1, because the box ids start at 1.
			expr.append("/div[@id='widgetbox" + (i + 1) + "']/WidgetBox");
			Node node = root.selectSingleNode(expr.toString());
			Element widgetBoxElement = (Element) node;
			Element widget = DocumentHelper.createElement("Widget");
			Attribute id = DocumentHelper.createAttribute(widget, "id",
					layout.getWidgets().get(i).getId());
			widget.add(id);
			StringBuffer sb = new StringBuffer();
			// With url /w.xml, widget id a1 and role id r9, this builds /w.xml?id=a1&lid=r9. The &
			// is escaped when the attribute is serialized.
			sb.append(layout.getWidgets().get(i).getUrl()).append("?id=").append(layout.getWidgets().get(i).getId()).append("&lid=").append(layout.getRoleId());
			Attribute gadgetURL = DocumentHelper.createAttribute(widget,
					"gadgetURL", sb.toString());
			widget.add(gadgetURL);
			// An empty text node makes the serialized Widget get an explicit closing tag instead
			// of a self-closed one.
			widget.addText("");
			widgetBoxElement.add(widget);
			// 创建widget操作区域
			createDiv(root, "widgetbox" + (i + 1));

		}
		// 空的xml文件生成
		if (layout.getWidgets().size() < 16)
			createNoDataXml(root, layout.getWidgets().size());
		// 次此处得到的已经是完整新生成的xml的数据
		return root.asXML();

	}

	/**
	 * xml无数据的处理
	 * 
	 * @param root
	 * @return
	 */
	public String createNoDataXml(Element root, Integer num) {
		// For num 5, the loop visits boxes 6 to 16. In each one, it adds empty text to both the
		// WidgetBox and the first inner div, so they serialize with closing tags.
		int i = num + 1;
		for (; i <= 16; i++) {
			StringBuffer expr = new StringBuffer("/div/div");
			StringBuffer expr1 = new StringBuffer("/div/div");
			expr.append("/div[@id='widgetbox" + i + "']/WidgetBox");
			expr1.append("/div[@id='widgetbox" + i + "']/div");
			Node node = root.selectSingleNode(expr.toString());
			Node node1 = root.selectSingleNode(expr1.toString());
			Element widgetBoxElement = (Element) node;
			widgetBoxElement.addText("");
			widgetBoxElement = (Element) node1;
			widgetBoxElement.addText("");
		}
		return root.asXML();
	}

	/**
	 * 创建控件操作板
	 */
	public Element createDiv(Element root, String elementId) {
		StringBuffer expr = new StringBuffer("/div/div");
		expr.append("/div[@id='" + elementId + "']/div");
		// selectSingleNode returns the first match, so this is the box's first div child, and that
		// div must already carry a class attribute for the next step.
		Node node = root.selectSingleNode(expr.toString());
		Element div = (Element) node;
		// 赋值class:wigdet-operate
		Attribute clazz = div.attribute("class");
		clazz.setValue("wigdet-operate");
		// 生成wigdet-wrag
		Element wigdetWrag = DocumentHelper.createElement("div");
		Attribute clazz1 = DocumentHelper.createAttribute(wigdetWrag, "class",
				"wigdet-wrag");
		wigdetWrag.add(clazz1);
		// 生成remove
		Element remove = DocumentHelper.createElement("div");
		Attribute clazz2 = DocumentHelper.createAttribute(remove, "class",
				"remove");
		Attribute title = DocumentHelper.createAttribute(remove, "title", "删除");
		remove.add(clazz2);
		remove.add(title);
		remove.addText("");
		wigdetWrag.add(remove);
		div.add(wigdetWrag);
		return root;
	}

	/**
	 * 选择模板
	 */
	public String setting(Integer category, String layoutId, String code)
			throws Exception {
		// 1 读取layout_1并替换占位符，其他读取layout_2原文
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					(category == 1 ? file1 : file2).getInputStream()));
			String str = null;
			StringBuilder sb = new StringBuilder();
			// Lines are trimmed and joined with no separator, so indentation and line breaks
			// vanish from the returned markup.
			while ((str = in.readLine()) != null) {
				sb.append(str.trim());
			}
			if (category == 1) {
				// replaceAll treats each token as a regex and each value as a replacement pattern,
				// so a $ or a backslash in url, code or layoutId is interpreted, not copied. Any
				// category other than 1 returns the layout_2 text unchanged.
				return sb.toString().replaceAll("CONTEXTPATH", url)
						.replaceAll("CAROUSELID", code)
						.replaceAll("LAYOUTID", layoutId);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and then rethrown wrapped in a plain Exception. The finally
			// block still closes the reader.
			throw new Exception(e);
		} finally {
			if (in != null)
				in.close();
		}

	}

	/**
	 * 程序对外接口
	 * 
	 * @param layout
	 *            用户信息、控件list
	 * @return xml
	 */
	public synchronized String setting(LayoutRoleVO layout) throws Exception {
		try {
			this.layout = layout;
			SAXReader saxReader = new SAXReader();
			// The template is re-read on every call, so widgets inserted by an earlier call never
			// carry over.
			Document read = saxReader.read(file2.getInputStream());
			Element element = read.getRootElement();
			return createLayout2(element);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}
}
