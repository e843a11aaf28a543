/*
 * Plain holder for one list row, grouped under a title by Topic. It does no checking: kind, type
 * and topicId stay 0 and the strings stay null until their setters run.
 */
package cn.evletra.wxra.entity;

/**
 * A list row of the older list screens: kind/type 2 = picture set, topicId > 0 = special topic,
 * tag "bike" = the bike topic.
 */
public class NewsItem {

	private int id;
	/**
	 * kind and type are separate fields, each able to carry the picture-set value 2. Nothing here
	 * keeps the two in step, so whoever fills a row sets whichever one its screen reads.
	 */
	private int kind;
	private int type;
	private int topicId;
	private String title;
	private String thumbImagePath;
	/**
	 * Kept as text; nothing here parses, formats or orders by it.
	 */
	private String updateTime;
	private String content;
	private String image;
	private String tag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbImagePath() {
		return thumbImagePath;
	}

	public void setThumbImagePath(String thumbImagePath) {
		this.thumbImagePath = thumbImagePath;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
