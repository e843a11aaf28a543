/*
 * Plain holder for the signed-in user's profile values, read and written through getters and
 * setters with no checks.
 */
package cn.evletra.wxra.entity;

/**
 * The signed-in user (gender 1 = male, 2 = female).
 */
public class UserEntity {

	private int userId;
	/**
	 * Text rather than a number, so leading zeros or a plus sign survive.
	 */
	private String mobile;
	private String nickName;
	private String avatar;
	/**
	 * Any other value, including the default 0, is kept as it is; nothing here maps it.
	 */
	private int gender;
	/**
	 * A plain int with no bounds; it starts at 0.
	 */
	private int point;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
