package com.elvetra.libs.chat.entry;

import org.json.JSONObject;

/**
 * Who a chat partner is: sent with the registration (ClientRegister) and handed to the partner when
 * the conversation starts (ServerStart). Gender as UserData.Gender, age in years (0 unknown).
 */
public class Profile {

	public String user_id = "";
	public String name = "";
	public int gender = 2;
	public int age = 0;
	public String country = "";
	public String avatar = "";

	public Profile(String user_id, String name, int gender, int age, String country, String avatar) {
		this.user_id = user_id;
		this.name = name;
		this.gender = gender;
		this.age = age;
		this.country = country;
		this.avatar = avatar;
	}

	public Profile(String jsonProfile) throws Exception {
		JSONObject json = new JSONObject(jsonProfile);
		user_id = json.optString("user_id");
		name = json.optString("name");
		gender = json.optInt("gender", 2);
		age = json.optInt("age");
		country = json.optString("country");
		avatar = json.optString("avatar");
	}
}
