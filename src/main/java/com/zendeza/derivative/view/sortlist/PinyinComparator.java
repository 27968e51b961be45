/*
 * Sorts contacts by their filing letter, with "#" after all others.
 */
package com.zendeza.derivative.view.sortlist;

import java.util.Comparator;

/**
 * Orders contacts by their letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<ContactModel> {

	@Override
	public int compare(ContactModel a, ContactModel b) {
		boolean aOther = "#".equals(a.getSortLetters()), bOther = "#".equals(b.getSortLetters());
		// When exactly one is "#" it goes after; otherwise plain string order, so "A" before "B".
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
