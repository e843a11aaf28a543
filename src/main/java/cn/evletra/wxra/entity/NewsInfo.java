/*
 * Plain holder for one article. JP_NewList fills it from a JSON article item, and the list and
 * detail screens read it back through the getters. Fields are not checked here. Text fields set by
 * that parser are "" rather than null, because its text helper turns missing or JSON-null values
 * into "".
 */
package cn.evletra.wxra.entity;

/**
 * An article as the lists and the detail screen show it (modelId 2 = picture set; topicId > 0 = special topic).
 */
public class NewsInfo {

	/**
	 * Required in the JSON item: JP_NewList reads it with getInt, so one item without an id makes
	 * the whole list fail with JSONException.
	 */
	private int id;
	private int siteId;
	private int modelId;
	private String title;
	private String link;
	/**
	 * Either "" (no image) or a full URL, because JP_NewList passes the raw img through imagePath.
	 * For example, "a/b.jpg" arrives with IMG_HEAD and a slash in front.
	 */
	private String thumbImagePath;
	private int topicId;
	private String topicType;
	/**
	 * Filled from the item's desc field, not from a field named intro.
	 */
	private String intro;
	/**
	 * Kept as the server's updateTime text; it is never parsed into a date.
	 */
	private String time;
	private String author;
	private String content;
	private int commentsDay;
	private String origin;
	private int isFavourite;
	private int isUp;
	private int ups;
	/**
	 * Taken from view with optInt, so a missing or non-numeric view gives 0.
	 */
	private int readNums;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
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

	public String getThumbImagePath() {
		return thumbImagePath;
	}

	public void setThumbImagePath(String thumbImagePath) {
		this.thumbImagePath = thumbImagePath;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCommentsDay() {
		return commentsDay;
	}

	public void setCommentsDay(int commentsDay) {
		this.commentsDay = commentsDay;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getIsFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(int isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getIsUp() {
		return isUp;
	}

	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}

	public int getUps() {
		return ups;
	}

	public void setUps(int ups) {
		this.ups = ups;
	}

	public int getReadNums() {
		return readNums;
	}

	public void setReadNums(int readNums) {
		this.readNums = readNums;
	}

}
