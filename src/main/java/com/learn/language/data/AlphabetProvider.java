/*
 * Builds the letter lists for the alphabet screens from fixed data: id 0 gives the Polish alphabet
 * and id 1 gives Korean vowels.
 */
package com.learn.language.data;

import com.learn.language.model.Word;

import java.util.ArrayList;

public class AlphabetProvider {

	/**
	 * Adds 32 entries with ids 0 to 31 in alphabet order. In the fourth argument, a letter with a
	 * diacritic doubles its base letter ("aa" for Ą, "ll" for Ł) so it differs from that base
	 * letter. Ż gets "zzz" so it also differs from Ź's "zz".
	 */
	private ArrayList<Word> polishAlphabet() {
		ArrayList<Word> list = new ArrayList<Word>();
		list.add(new Word(0, "A", "a", "a"));
		list.add(new Word(1, "Ą", "ą", "aa"));
		list.add(new Word(2, "B", "be", "b"));
		list.add(new Word(3, "C", "ce", "c"));
		list.add(new Word(4, "Ć", "cie", "cc"));
		list.add(new Word(5, "D", "de", "d"));
		list.add(new Word(6, "E", "e", "e"));
		list.add(new Word(7, "Ę", "ę", "ee"));
		list.add(new Word(8, "F", "ef", "f"));
		list.add(new Word(9, "G", "gie", "g"));
		list.add(new Word(10, "H", "ha", "h"));
		list.add(new Word(11, "I", "i", "i"));
		list.add(new Word(12, "J", "jot", "j"));
		list.add(new Word(13, "K", "ka", "k"));
		list.add(new Word(14, "L", "el", "l"));
		list.add(new Word(15, "Ł", "eł", "ll"));
		list.add(new Word(16, "M", "em", "m"));
		list.add(new Word(17, "N", "en", "n"));
		list.add(new Word(18, "Ń", "eń", "nn"));
		list.add(new Word(19, "O", "o", "o"));
		list.add(new Word(20, "Ó", "ó", "oo"));
		list.add(new Word(21, "P", "pe", "p"));
		list.add(new Word(22, "R", "er", "r"));
		list.add(new Word(23, "S", "es", "s"));
		list.add(new Word(24, "Ś", "eś", "ss"));
		list.add(new Word(25, "T", "te", "t"));
		list.add(new Word(26, "U", "u", "u"));
		list.add(new Word(27, "W", "wu", "w"));
		list.add(new Word(28, "Y", "y igrek", "y"));
		list.add(new Word(29, "Z", "zet", "z"));
		list.add(new Word(30, "Ź", "ziet", "zz"));
		list.add(new Word(31, "Ż", "żet", "zzz"));
		return list;
	}

	/**
	 * Adds 21 vowels. Ids 0 to 9 are the basic vowels and ids 10 to 20 are the compound vowels.
	 * The romanization is passed twice, as the third and fourth arguments.
	 */
	private ArrayList<Word> koreanAlphabet() {
		ArrayList<Word> list = new ArrayList<Word>();
		list.add(new Word(0, "ㅏ", "a", "a"));
		list.add(new Word(1, "ㅑ", "ya", "ya"));
		list.add(new Word(2, "ㅓ", "eo", "eo"));
		list.add(new Word(3, "ㅕ", "yeo", "yeo"));
		list.add(new Word(4, "ㅗ", "o", "o"));
		list.add(new Word(5, "ㅛ", "yo", "yo"));
		list.add(new Word(6, "ㅜ", "u", "u"));
		list.add(new Word(7, "ㅠ", "yu", "yu"));
		list.add(new Word(8, "ㅡ", "eu", "eu"));
		list.add(new Word(9, "ㅣ", "i", "i"));

		list.add(new Word(10, "ㅐ", "ae", "ae"));
		list.add(new Word(11, "ㅒ", "yae", "yae"));
		list.add(new Word(12, "ㅔ", "e", "e"));
		list.add(new Word(13, "ㅖ", "ye", "ye"));
		list.add(new Word(14, "ㅘ", "wa", "wa"));
		list.add(new Word(15, "ㅙ", "wae", "wae"));
		list.add(new Word(16, "ㅚ", "oe", "oe"));
		list.add(new Word(17, "ㅝ", "wo", "wo"));
		list.add(new Word(18, "ㅞ", "we", "we"));
		list.add(new Word(19, "ㅟ", "wi", "wi"));
		list.add(new Word(20, "ㅢ", "ui", "ui"));
		return list;
	}

	/**
	 * Each call builds a new list, so callers may change the list they get. Any id other than 0 or
	 * 1 returns an empty list, never null.
	 */
	public ArrayList<Word> getAlphabet(int id) {
		ArrayList<Word> list = new ArrayList<Word>();
		switch (id) {
		case 0:
			list = polishAlphabet();
			break;
		case 1:
			list = koreanAlphabet();
			break;
		}
		return list;
	}

}
