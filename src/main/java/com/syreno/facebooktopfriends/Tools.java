/*
 * Static helpers for the app's screens, with one piece of shared state: a lazily created Random.
 * The helpers scale bitmaps while keeping their aspect ratio, read a stream into a UTF-8 string,
 * and convert dp to pixels. Three lookups map match ids 1 to 4 to an icon, a rank key and a button
 * title, and getMatchString maps them through integer resources instead. saveImage fetches a
 * friend's picture from the graph URL, shrinks it through resize, and caches it as a PNG so later
 * calls skip the network.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Random;

public class Tools {
	
	/**
	 * Null until getmRandom first runs; every caller then shares this one generator.
	 */
	private static Random	 mRandom = null;
	
	public static Random getmRandom() {
		if(mRandom == null)
			mRandom = new Random();
		
		return mRandom;
	}
	/**
	 * Returns a value from 0 to max - 1; Random.nextInt throws IllegalArgumentException when max
	 * is zero or negative.
	 */
	public static int getNextInt(int max)
	{
		return getmRandom().nextInt(max);
	}
	public static BitmapDrawable resize(float new_w, float new_h, BitmapDrawable bdImage)
	{
		Bitmap bitmapOrig = bdImage.getBitmap();      
		return resize(new_w, new_h, bitmapOrig);
	}
	/**
	 * One factor is applied to both axes, taken from the longer side, or from the height for a
	 * square. For example, 512x256 with a 256x256 target gives factor 0.5 and a 256x128 result.
	 * Smaller images are scaled up.
	 */
	public static BitmapDrawable resize(float new_w, float new_h, Bitmap image)
    {
        float factor = 0;
        
        if(image.getWidth()>image.getHeight()){
            factor = new_w / image.getWidth();
        } else {
           factor = new_h / image.getHeight();
        }
      
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), 
                        image.getHeight(), matrix, true);      
        
        BitmapDrawable bitmapDrawableResized = new BitmapDrawable(resizedBitmap);
        
        return bitmapDrawableResized;
    }
	/**
	 * Returns null on null input or on any read or decode failure. The stream is closed in every
	 * case where it was non-null.
	 */
	public static String convertStreamToString(InputStream is) {
	    /*
	     * To convert the InputStream to String we use the
	     * Reader.read(char[] buffer) method. We iterate until the
	     * Reader return -1 which means there's no more data to
	     * read. We use the StringWriter class to produce the string.
	     */
	    String result = null;
		if (is != null) {
	        Writer writer = new StringWriter();
	 
	        char[] buffer = new char[1024];
	        try {
	            try {
	                Reader reader = new BufferedReader(
	                        new InputStreamReader(is, "UTF-8"));
	                int n;
	                while ((n = reader.read(buffer)) != -1) {
	                    writer.write(buffer, 0, n);
	                }
	            } finally {
	                is.close();
	            }
	            result = writer.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	    }
		return result;
	}
	/**
	 * Codes 1 to 4 here must match getStringByID and getTitleByID; any other code yields null.
	 */
	public static Drawable getDrawableByID(Context ctx, int match_id){
		Drawable resultDrawable = null;
		switch(match_id){
		case 1 : //simpatia
			resultDrawable = ctx.getResources().getDrawable(R.drawable.funny_icon);
			break;
		case 2 : //intell
			resultDrawable = ctx.getResources().getDrawable(R.drawable.intell_icon);
			break;
		case 3 : //best
			resultDrawable = ctx.getResources().getDrawable(R.drawable.best_icon);
			break;
		case 4 : //bella
			resultDrawable = ctx.getResources().getDrawable(R.drawable.beautiful_icon);
			break;
		}
		return resultDrawable;
	}
	/**
	 * Returns null for codes outside 1 to 4, so callers using the key must handle that case.
	 */
	public static String getStringByID(int match_id){
		String resultString = null;
		switch(match_id){
		case 1 : //simpatia
			resultString = "funny_rank";
			break;
		case 2 : //intell
			resultString = "intell_rank";
			break;
		case 3 : //best
			resultString = "best_rank";
			break;
		case 4 : //bella
			resultString = "beautiful_rank";
			break;
		}
		return resultString;
	}
	public static String getTitleByID(Context ctx, int match_id){
		String resultString = null;
		switch(match_id){
		case 1 : //simpatia
			resultString = ctx.getResources().getString(R.string.btn_simpatia);
			break;
		case 2 : //intell
			resultString = ctx.getResources().getString(R.string.btn_intell);
			break;
		case 3 : //best
			resultString = ctx.getResources().getString(R.string.btn_best);
			break;
		case 4 : //bella
			resultString = ctx.getResources().getString(R.string.btn_beautiful);
			break;
		}
		return resultString;
	}
	/**
	 * This method converts dp unit to equivalent pixels, depending on device density. 
	 * 
	 * @param dp A value in dp (density independent pixels) unit which we need to convert into pixels
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on device density
	 */
	public static float convertDipToPixel(Context context, int dp){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Multiplies by the display density; at density 2.0, 16 dp becomes 32 px.
	    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);       
	    return px;
	}
	/**
	 * Position 0, 1 or 2 maps to a gender word; any other position returns null.
	 */
	public static String getGenderByInt(int position_chosen) {
		String result = null;
		switch(position_chosen){
		case 0 :
			result = "male";
			break;
		case 1:
			result = "female";
			break;
		case 2:
			result = "both";
			break;
		}
		return result;
	}
	public static boolean saveImage(String friend_id) {
		boolean flag = false;
		// The graph.url system property overrides the default base URL and must end with a slash,
		// because the id is appended directly.
		String strURL = System.getProperty("graph.url", "https://graph.facebook.com/")+friend_id+"/picture?type=large";
		// The folder string is concatenated directly with the id, so it must end with a path
		// separator.
		File fsave = new File(Configuration.getFacebookTopFriendsFolder()+friend_id+".png");
		try
		{
			// A cached file short-circuits the download, and the method still reports success.
			if(!fsave.exists()){
				URL url = new URL(strURL);
				URLConnection connection = url.openConnection();  			                  
				// Connect and read each time out after 10 seconds; a timeout throws, is caught
				// below, and returns false.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.connect();  
				InputStream input = connection.getInputStream();
				Bitmap bmpImage;
				try {
					bmpImage = BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
				BitmapDrawable bdImage = new BitmapDrawable(bmpImage);  
				// Bounds the longer side of the picture to 256 pixels before it is written to
				// disk.
				BitmapDrawable bdResized = resize(256,256,bdImage);
				if(bdResized != null)
				{												
					fsave.createNewFile();
					FileOutputStream fOut = new FileOutputStream(fsave);
					try {
						// PNG is lossless, so the quality argument has no effect on the output.
						bdResized.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fOut);
					} finally {
						fOut.close();
					}
				}	
				
				
			}
			flag = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure in URL building, download, decode or file writing reports false.
			flag = false;
		}
		return flag;
	}
	/**
	 * An empty subset is always a subset; each element is checked through superset.contains, so
	 * the cost depends on the superset's collection type.
	 */
	public static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String p : subset) {
	        if (!superset.contains(p))  { 
	        	return false;
	        }
	    }
	    return true;
	}
	public static String getMatchString(Context ctx, int idMatch) {
		String result = null;
		Resources res = ctx.getResources();
		// Unlike the 1-to-4 switches above, ids here are compared with integer resources in order,
		// and the first match wins; an unmatched id returns null.
		if(idMatch == res.getInteger(R.integer.simpatia_quiz))
			result = ctx.getString(R.string.simpatia);
		else if(idMatch == res.getInteger(R.integer.intell_quiz))
			result = ctx.getString(R.string.intelligent);
		else if(idMatch == res.getInteger(R.integer.best_quiz))
			result = ctx.getString(R.string.best_friend);
		else if(idMatch == res.getInteger(R.integer.beautiful_quiz))
			result = ctx.getString(R.string.beautiful);
		return result;
	}
}
