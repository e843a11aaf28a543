/*
 * Plain record for one native-service entry: id, name, icon and url, each stored and returned
 * unchanged; strings are null until set.
 */
package cn.evletra.wxra.entity;

public class NativeServiceItem {

	private int id;
	private String name;
	private String icon;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
