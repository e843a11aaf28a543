/*
 * Parses a banner XML file with DOM into RecommendItem objects, one per item element.
 */
package cn.evletra.wxra.data;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import cn.evletra.wxra.model.RecommendItem;

/**
 * Reads a banner file (recommends.xml, recommends_bottom.xml):
 * &lt;recommends&gt;&lt;item&gt;&lt;id&gt;1&lt;/id&gt;&lt;title&gt;..&lt;/title&gt;&lt;image&gt;..&lt;/image&gt;&lt;url&gt;..&lt;/url&gt;&lt;/item&gt;...&lt;/recommends&gt;
 * Items in file order; a missing element gives "" (id: 0).
 */
public class RecommendXmlParser {

	public ArrayList<RecommendItem> parse(FileInputStream in)
			throws ParserConfigurationException, SAXException, IOException {
		ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		// getElementsByTagName searches all descendants, so item elements anywhere under the root
		// are read, in document order.
		NodeList nodes = root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			RecommendItem item = new RecommendItem();
			String id = text(e, "id");
			// A non-numeric id throws NumberFormatException, which is not declared and ends the
			// whole parse.
			item.setId(id.length() == 0 ? 0 : Integer.parseInt(id));
			item.setTitle(text(e, "title"));
			item.setImage(text(e, "image"));
			item.setUrl(text(e, "url"));
			items.add(item);
		}
		return items;
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		// Only the first matching descendant counts, and its text is trimmed, so indentation
		// around the value is dropped.
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}
}
