package cn.evletra.wxra.entity;

/**
 * Plain holder of five text values for one entry, set and read only through its getters and
 * setters. It checks nothing, so each value stays null until set.
 */
public class RarbFamilyItem {

	private String name;
	private String logo;
	private String weixin;
	private String desc;
	/**
	 * Kept as the given text; nothing here loads or resolves it as an image.
	 */
	private String qrcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

}
