/*
 * Plain holder for one community entry: an int type plus three text values, with no checks. The
 * strings stay null and type stays 0 until set.
 */
package cn.evletra.wxra.model;

public class CommunityItem {

	private int type;
	private String name;
	private String icon;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
