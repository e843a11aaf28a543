/*
 * Plain holder for one points-log line; point may be negative, and createDate is kept as the text
 * given, never parsed.
 */
package cn.evletra.wxra.entity;

/**
 * One line of the points log: points won (or spent, below 0), what for, and the date.
 */
public class JFEntity {

	private int point;
	private String text;
	private String createDate;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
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

}
