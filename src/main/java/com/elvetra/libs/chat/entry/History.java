package com.elvetra.libs.chat.entry;

/**
 * A saved conversation: the partner's name, when it started and the rating given at its end (0 none).
 */
public class History {

	public int id;
	public String partner;
	public long date;
	public int rating;

	public History(int id, String partner, long date, int rating) {
		this.id = id;
		this.partner = partner;
		this.date = date;
		this.rating = rating;
	}
}
