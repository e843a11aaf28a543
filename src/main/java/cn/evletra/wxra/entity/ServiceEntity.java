/*
 * Holds one service tile built by JP_ServiceList from a serList item. Its text fields are ""
 * rather than null when the JSON lacks them.
 */
package cn.evletra.wxra.entity;

public class ServiceEntity {

	private int id;
	private String title;
	private String link;
	private String logo;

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
