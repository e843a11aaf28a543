/*
 * Plain record for one entry of the marriage list: id, name, photo address and short intro, each
 * returned exactly as set and null or 0 until then.
 */
package cn.evletra.wxra.entity;

public class MarriageListItem {

	private int id;
	private String name;
	private String photo;
	private String intro;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
