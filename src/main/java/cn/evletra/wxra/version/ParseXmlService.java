/*
 * Reads an update description from an XML stream into a flat map of tag to text, using the
 * platform DOM parser.
 */
package cn.evletra.wxra.version;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析版本信息 XML: &lt;update&gt;&lt;version&gt;3&lt;/version&gt;&lt;name&gt;..&lt;/name&gt;&lt;url&gt;..&lt;/url&gt;
 * &lt;mustup&gt;0&lt;/mustup&gt;&lt;message&gt;..&lt;/message&gt;&lt;/update&gt;. Each child element of the root
 * becomes an entry (tag name -> trimmed text).
 */
public class ParseXmlService {

	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
		NodeList childNodes = root.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			// Only element children of the root count, so whitespace text between tags is skipped.
			// A nested element contributes all of its descendant text.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// A repeated tag keeps the text of its last occurrence, because put replaces the
				// earlier value.
				hashMap.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return hashMap;
	}
}
