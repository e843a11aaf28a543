/*
 * Plain holder for one row of the disclose list. Values are stored exactly as set, and time and
 * typeName stay text for display.
 */
package cn.evletra.wxra.model;

public class DiscloseItem {

	private int id;
	private String title;
	private String typeName;
	/**
	 * Text only; nothing here parses it or orders rows by it.
	 */
	private String time;
	/**
	 * Kept as given; no host is added to a relative path here.
	 */
	private String img;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
