/*
 * Holds one banner entry as an id and three text values. image and url stay exactly as parsed, and
 * nothing here resolves relative paths.
 */
package cn.evletra.wxra.model;

/**
 * A banner item read from recommends.xml by RecommendXmlParser.
 */
public class RecommendItem {

	private int id;
	private String title;
	private String image;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
