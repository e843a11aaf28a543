/*
 * Holds one weather reading as five text values, each null until set. None is parsed or checked,
 * so callers show them as they are.
 */
package cn.evletra.wxra.entity;

public class WeatherEntity {

	private String city;
	private String wendu;
	private String type;
	private String kqzl;
	/**
	 * Text too, so a value with leading zeros keeps them.
	 */
	private String code;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWendu() {
		return wendu;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKqzl() {
		return kqzl;
	}

	public void setKqzl(String kqzl) {
		this.kqzl = kqzl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
