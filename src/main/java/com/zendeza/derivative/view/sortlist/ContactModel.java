/*
 * Plain holder for one contact's name, number and filing letter, set by callers and read by the
 * adapter and comparator.
 */
package com.zendeza.derivative.view.sortlist;

/**
 * A contact row: name, phone number and the letter it is filed under (A to Z or "#").
 */
public class ContactModel {
	private String name;
	private String phone;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the value stored by setPhone.
	 */
	public String getNumber() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
