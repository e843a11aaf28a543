/*
 * Plain holder for one activity row. Its two int flags are stored as given, with no check on their
 * range.
 */
package cn.evletra.wxra.model;

public class HotActivityItem {

	private int id;
	private String title;
	private String img;
	private String time;
	/**
	 * An int rather than a boolean, so any value the caller sets is kept as it is.
	 */
	private int isEnd;
	/**
	 * Also an int flag, 0 until set.
	 */
	private int signup;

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

	public int getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public int getSignup() {
		return signup;
	}

	public void setSignup(int signup) {
		this.signup = signup;
	}

}
