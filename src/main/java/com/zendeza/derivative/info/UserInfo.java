/*
 * Mutable user record of eight String fields, with a constructor that sets all of them, a getter
 * and setter per field, and a toString that prints every field. The fields are also public, so
 * accessors and direct field access read and change the same state.
 */
package com.zendeza.derivative.info;

public class UserInfo {

	public String _uname;
	public String _nickname;
	public String _gender;
	public String _avatar;
	public String _appsession;
	public String _ismember;
	public String _level;
	public String _time;

	/**
	 * Arguments come in field order; since all are Strings, swapping two still compiles, so match
	 * the order when calling.
	 */
	public UserInfo(String _uname, String _nickname, String _gender,
			String _avatar, String _appsession, String _ismember,
			String _level, String _time) {
		super();
		this._uname = _uname;
		this._nickname = _nickname;
		this._gender = _gender;
		this._avatar = _avatar;
		this._appsession = _appsession;
		this._ismember = _ismember;
		this._level = _level;
		this._time = _time;
	}

	/**
	 * Getters and setters keep the underscore field names, as in get_uname and set_uname.
	 */
	public String get_uname() {
		return _uname;
	}

	public void set_uname(String _uname) {
		this._uname = _uname;
	}

	public String get_nickname() {
		return _nickname;
	}

	public void set_nickname(String _nickname) {
		this._nickname = _nickname;
	}

	public String get_gender() {
		return _gender;
	}

	public void set_gender(String _gender) {
		this._gender = _gender;
	}

	public String get_avatar() {
		return _avatar;
	}

	public void set_avatar(String _avatar) {
		this._avatar = _avatar;
	}

	public String get_appsession() {
		return _appsession;
	}

	public void set_appsession(String _appsession) {
		this._appsession = _appsession;
	}

	public String get_ismember() {
		return _ismember;
	}

	public void set_ismember(String _ismember) {
		this._ismember = _ismember;
	}

	public String get_level() {
		return _level;
	}

	public void set_level(String _level) {
		this._level = _level;
	}

	public String get_time() {
		return _time;
	}

	public void set_time(String _time) {
		this._time = _time;
	}

	@Override
	public String toString() {
		// Prints each field as name=value in declaration order inside UserInfo [...], showing null
		// for unset fields.
		return "UserInfo [_uname=" + _uname + ", _nickname=" + _nickname
				+ ", _gender=" + _gender + ", _avatar=" + _avatar
				+ ", _appsession=" + _appsession + ", _ismember=" + _ismember
				+ ", _level=" + _level + ", _time=" + _time + "]";
	}

}
