package cn.evletra.wxra.entity;

/**
 * Plain record for one comment: author id, name and picture, text, date as given and up-vote
 * count. Strings are null and numbers 0 until set.
 */
public class CommentInfo {

	private int id;
	private int commentUserId;
	private String userName;
	private String userImage;
	private String text;
	private String createDate;
	/**
	 * The up-vote count, stored exactly as set.
	 */
	private int ups;
	/**
	 * Kept as a plain int exactly as set; nothing here limits it to 0 or 1.
	 */
	private int isUp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCommentUserId(int commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getUps() {
		return ups;
	}

	public void setUps(int ups) {
		this.ups = ups;
	}

	public int getIsUp() {
		return isUp;
	}

	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}

}
