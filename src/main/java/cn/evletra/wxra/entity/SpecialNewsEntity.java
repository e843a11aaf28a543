/*
 * Holds one row that JP_SpecialItemList builds for the flat list a topic screen shows. A row is
 * either a section title or an article.
 */
package cn.evletra.wxra.entity;

/**
 * A row of a special topic: type 0 = an article, any other type = a section title row.
 * readNums is kept as text because the list shows it as it is. A title row's index is its
 * position in the topic's row list (the header grid scrolls the list there).
 */
public class SpecialNewsEntity {

	/**
	 * Set only on article rows, from the item's required id; title rows keep 0.
	 */
	private int id;
	private int modelId;
	private int type;
	private String title;
	/**
	 * On article rows it is never "" while title is not, because JP_SpecialItemList falls back to
	 * the title when shortTitle is missing or "".
	 */
	private String shortTitle;
	private String link;
	/**
	 * Stored as the raw img text. Unlike NewsInfo thumbnails, imagePath is not applied, so it may
	 * be a relative path.
	 */
	private String img;
	private String time;
	private String readNums;
	/**
	 * Example: section A with two articles and section B with one give the list [A, a1, a2, B,
	 * b1], so A's index is 0 and B's is 3. Article rows keep 0.
	 */
	private int index;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReadNums() {
		return readNums;
	}

	public void setReadNums(String readNums) {
		this.readNums = readNums;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
