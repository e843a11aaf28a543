package cn.evletra.wxra.entity;

/**
 * One line of the points log: points won (or spent, below 0), what for, and when.
 */
public class JFEntity {

	private int point;
	private String remark;
	private String time;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
