/*
 * ActiveAndroid row in the Matches table for one pairing of two friends, the chosen winner and its
 * save time. The record can also be serialized to JSON for sending. Ids and the timestamp are
 * stored as strings.
 */
package com.syreno.facebooktopfriends.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="Matches")
public class MatchModel extends Model {
	
	@Column(name = "ID_MATCH")
	public int id_match;
	
	@Column(name = "FRIEND1_ID")
	public String friend1_id;
	
	@Column(name = "FRIEND2_ID")
	public String friend2_id;
	
	@Column(name = "ID_WINNER")
	public String id_winner;
	
	@Column(name = "SAVE_DATETIME")
	public String save_datetime;
	
	@Column(name = "FB_ID")
	public String fb_id;
	
	/**
	 * Integer flag column; asJSONObject leaves it out.
	 */
	@Column(name = "SENT")
	public int sent;

	/**
	 * JSON keys differ from the column names, for example id_match becomes id_match_type. A
	 * JSONException returns null rather than a partial object.
	 */
	public JSONObject asJSONObject() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id_match_type", this.id_match);
			jobj.put("fb_id", this.fb_id);
			jobj.put("fb_friend1_id",  this.friend1_id);
			jobj.put("fb_friend2_id",  this.friend2_id);
			jobj.put("fb_winner_id",  this.id_winner);
			jobj.put("save_datetime", this.save_datetime);
		} catch (JSONException e) {			
			e.printStackTrace();
			jobj = null;
		}
		return jobj;
	}
	
}
