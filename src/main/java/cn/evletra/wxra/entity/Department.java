/*
 * Plain holder for a department's id, name and index letter; the letter is stored as given, not
 * derived from the name.
 */
package cn.evletra.wxra.entity;

/**
 * A department the congress guestbook can address; letter is the index letter of its name.
 */
public class Department {

	private int id;
	private String name;
	private String letter;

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

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

}
