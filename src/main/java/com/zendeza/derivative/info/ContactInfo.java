/*
 * Immutable pair of a contact's name and phone number, both fixed at construction and either
 * possibly null.
 */
package com.zendeza.derivative.info;

/**
 * One phone-book entry: a name and a phone number.
 */
public class ContactInfo {
	private final String name;
	private final String phone;

	public ContactInfo(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
