/*
 * Holds one special topic's id, name, images and creation time as plain fields. Nothing here
 * checks or converts values, so each getter returns what its setter was last given. Strings are
 * null and the id is 0 until set.
 */
package cn.evletra.wxra.addfunction.specialtopic;

public class SpecialTopicEntity {

	private int topicId;
	private String topicName;
	private String titleImg;
	private String contentImg;
	/**
	 * Kept as the text given; never parsed into a date.
	 */
	private String createTime;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
