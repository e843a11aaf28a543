/*
 * Plain record for one guestbook entry: title, author, content, addressed department, reply
 * fields, type and input time. All are held exactly as set, with nothing checked or converted.
 */
package cn.evletra.wxra.entity;

public class CongressGuestbookEntity {

	private int id;
	private String title;
	private String userName;
	private String content;
	private String department;
	private String reply;
	private String replyContent;
	/**
	 * Free text rather than an enum, so any value set is kept.
	 */
	private String type;
	/**
	 * A long kept as given; nothing here converts its unit or formats it.
	 */
	private long inputtime;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

}
