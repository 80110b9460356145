/*
 * Chat matching criteria: level, gender, an age range, type, language, membership and country. A
 * Condition can be built from defaults, from explicit values, or from a JSON string. toJsonString
 * serializes it with Gson, which uses the field names as keys. Those are the same keys the JSON
 * constructor reads, so a Condition's JSON can be read back into an equal Condition.
 */
package com.elvetra.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Condition {

	/**
	 * These defaults hold whenever a value is not supplied: gender 2, ages 1 to 100, language
	 * "any", and 0 for everything else.
	 */
	int condition_level = 0;
	int condition_gender = 2;
	int condition_age_min = 1;
	int condition_age_max = 100;
	int condition_type = 0;
	int condition_member = 0;
	int condition_country = 0;
	String condition_language = "any";
	

	public Condition(){
	}
	
	/**
	 * Argument order differs from field order: the language string comes before member and
	 * country.
	 */
	public Condition(int condition_level, int condition_gender, int condition_age_min,
			int condition_age_max, int condition_type, String condition_language, int condition_member, int condition_country) {
		super();
		this.condition_level = condition_level;
		this.condition_gender = condition_gender;
		this.condition_age_min = condition_age_min;
		this.condition_age_max = condition_age_max;
		this.condition_type = condition_type;
		this.condition_language = condition_language;
		this.condition_member = condition_member;
		this.condition_country = condition_country;
	}

	/**
	 * Invalid JSON leaves every field at its default. Each key except condition_country has its
	 * own try block, so a missing or non-convertible key keeps only that field's default. For
	 * example, {"condition_gender":1,"condition_age_max":"40"} gives gender 1 and age max 40,
	 * since getInt converts numeric strings, and all other fields keep their defaults.
	 */
	public Condition(String jsonCondition){
		JSONObject json;
		
		try {
			json = new JSONObject(jsonCondition);
			
			try{this.condition_level = json.getInt("condition_level");}catch(Exception e){}
			try{this.condition_gender = json.getInt("condition_gender");}catch(Exception e){}
			try{this.condition_age_min = json.getInt("condition_age_min");}catch(Exception e){}
			try{this.condition_age_max = json.getInt("condition_age_max");}catch(Exception e){}
			try{this.condition_type = json.getInt("condition_type");}catch(Exception e){}
			try{this.condition_language = json.getString("condition_language");}catch(Exception e){}
			try{this.condition_member = json.getInt("condition_member");}catch(Exception e){}
			// condition_country has no inner try. A failure here falls through to the outer catch,
			// and because it is the last read, every earlier field is already set, so the result
			// is the same.
			this.condition_country = json.getInt("condition_country");
			
		} catch (Exception e) {
		}
		
	}
	
	public int getCondition_level() {
		return condition_level;
	}

	public void setCondition_level(int condition_level) {
		this.condition_level = condition_level;
	}

	public int getCondition_gender() {
		return condition_gender;
	}

	public void setCondition_gender(int condition_gender) {
		this.condition_gender = condition_gender;
	}

	public int getCondition_age_min() {
		return condition_age_min;
	}

	public void setCondition_age_min(int condition_age_min) {
		this.condition_age_min = condition_age_min;
	}

	public int getCondition_age_max() {
		return condition_age_max;
	}

	public void setCondition_age_max(int condition_age_max) {
		this.condition_age_max = condition_age_max;
	}

	public int getCondition_type() {
		return condition_type;
	}

	public void setCondition_type(int condition_type) {
		this.condition_type = condition_type;
	}

	public String getCondition_language() {
		return condition_language;
	}

	public void setCondition_language(String condition_language) {
		this.condition_language = condition_language;
	}

	public int getCondition_member() {
		return condition_member;
	}

	public void setCondition_member(int condition_member) {
		this.condition_member = condition_member;
	}

	public int getCondition_country() {
		return condition_country;
	}

	public void setCondition_country(int condition_country) {
		this.condition_country = condition_country;
	}

	/**
	 * A new Gson is created on each call. Every field is written under its own name, including
	 * condition_language when it holds a value.
	 */
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
