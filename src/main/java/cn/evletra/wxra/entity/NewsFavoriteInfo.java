/*
 * Record of a saved favourite: content id and title, save time, link, image and topic fields. The
 * time goes in as epoch milliseconds but only comes out formatted, so the raw number cannot be
 * read back from this class.
 */
package cn.evletra.wxra.entity;

public class NewsFavoriteInfo {

	private int contentId;
	private String contentTitle;
	/**
	 * Milliseconds since the epoch, as setTime receives them.
	 */
	private long time;
	private String link;
	private String img;
	private int topicId;
	private String topicType;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	/** When it was saved, as the row shows it ("yyyy-MM-dd HH:mm"); set as milliseconds. */
	public String getTime() {
		// Builds a new formatter on every call, using the device's default time zone and locale.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

}
