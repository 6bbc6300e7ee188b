/*
 * ActiveAndroid model for the Friends table, storing a friend's numeric id and display name.
 */
package com.syreno.facebooktopfriends.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Friends")
public class FriendModel extends Model {
	
	@Column(name = "FB_ID")
	public long fb_id;
	
	@Column(name = "FB_NAME")
	public String fb_name;
	
	/**
	 * ActiveAndroid needs a no-argument constructor to build rows it loads.
	 */
	public FriendModel()
	{
		super();
	}
	
}
