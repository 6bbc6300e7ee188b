/*
 * Static helpers over the local ActiveAndroid tables of friends and matches. Friends parsed from a
 * JSON array are stored and later drawn at random, and each match is recorded with sent set to 0.
 * The matches with sent at 0 are read back as a TJSONArray. Names are looked up by Facebook id,
 * and friend pictures are loaded from png files in the app folder, with a bundled image used when
 * none loads.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.syreno.facebooktopfriends.model.FriendModel;
import com.syreno.facebooktopfriends.model.MatchModel;
import com.embarcadero.javaandroid.TJSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Model {
	public static void deleteTables(Context ctx){
		FriendModel.delete(FriendModel.class);
		MatchModel.delete(MatchModel.class);
	}
	
	public static void saveFriends(JSONArray jsonarr, Context ctx) throws JSONException{
		
		// One transaction wraps every insert, so the friends are committed together at
		// endTransaction.
		ActiveAndroid.beginTransaction();
		for(int i = 0; i < jsonarr.length(); i++){
			long id = jsonarr.getJSONObject(i).getLong("id");
			String name = jsonarr.getJSONObject(i).getString("name");
			
			FriendModel friend_model = new FriendModel();
			friend_model.fb_id = id;
			friend_model.fb_name = name;
			friend_model.save();
		}
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
	}
	
	
	/**
	 * The limit is passed as text to the LIMIT clause, and RANDOM() gives a different pick of rows
	 * on each call.
	 */
	public static List<FriendModel> getFriends(Integer limit, Context ctx){
		return new Select()
        .from(FriendModel.class)
        .limit(limit.toString())
        .orderBy("RANDOM()")
        .execute();
	}
	
	
	public static void addMatch(Context ctx, String fb_id, String friend1_id, String friend2_id, int id_match, String id_winner){
		SimpleDateFormat dateFormat = new SimpleDateFormat(
    			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		ActiveAndroid.beginTransaction();
		
		MatchModel matchModel = new MatchModel();
		matchModel.fb_id = fb_id;
		matchModel.friend1_id = friend1_id;
		matchModel.friend2_id = friend2_id;
		matchModel.id_match = id_match;
		matchModel.id_winner = id_winner;
		matchModel.sent = 0;
		// The timestamp uses the device's default locale and clock, with 24-hour time.
		matchModel.save_datetime = dateFormat.format(new Date());
		matchModel.save();
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
	}
	
	public static int CleanSentMatch(Context ctx){
		// This deletes the rows whose SENT value is 0, which is the value addMatch gives every new
		// match.
		return MatchModel.delete(MatchModel.class,"SENT = ?", 0);
	}
	
	public static List<MatchModel> getAllMatchesToSend(Context ctx){
		return new Select().from(MatchModel.class).where("SENT = ?", 0).execute();
	}
	
	public static TJSONArray getAllMatchesToSendToJSONArray(Context ctx){
		
		List<MatchModel> matches = getAllMatchesToSend(ctx);
		TJSONArray array = new TJSONArray();
		
		// Each selected match adds one JSON object, so an empty selection yields an empty array.
		for(MatchModel match : matches ){
			array.add(match.asJSONObject());
		}
		return array;
	}
	
	public static String getNameByID(Context ctx, String id) throws Exception{
		
		// Only the FB_NAME column is selected, since the name is the one field read below.
		FriendModel friend = new Select("FB_NAME").from(FriendModel.class).where("FB_ID = ?", id).executeSingle();
		return friend.fb_name;
	}

	@SuppressWarnings("deprecation")
	public static BitmapDrawable getImageFromID(Context ctx, String id) {
		BitmapDrawable image = null;
		// The 60 dip size is converted to pixels and used as both width and height.
		float resize = Tools.convertDipToPixel(ctx, 60);

		File fileImage = new File( Configuration.getFacebookTopFriendsFolder()
				+ id + ".png");

		try {

			// A missing file or an exception while reading leaves image null, so the fallback
			// below runs.
			if (fileImage.exists()) {
				FileInputStream fileIS = new FileInputStream(fileImage);
				image = Tools.resize(resize, resize, BitmapFactory.decodeStream(fileIS));
				fileIS.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		if (image == null) {

			image = Tools.resize(resize, resize, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.user_img));
		}

		return image;

	}
	

}
