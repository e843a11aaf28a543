/*
 * One row of the special-topic list: topic id, title and image address, as filled by
 * TopicLoadThread.fetch.
 */
package cn.evletra.wxra.addfunction.specialtopic;

public class TopicItem {

	private int id;
	private String title;
	private String image;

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

}
