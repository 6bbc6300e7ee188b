/*
 * Runs a head-to-head picking game on AndEngine: two friend pictures stand side by side, the user
 * taps the one they prefer, and each pick is saved through Model.addMatch. AndEngine calls
 * onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order; the last starts
 * LoadImageTask, whose onPostExecute calls reloadImages to place the first pair. Each tap then
 * runs onAreaTouched, then winnerAnimation, then reloadImages. pair_count indexes the shared
 * friends list and advances by two per pair, and the touch flag blocks taps while loading or
 * animating. Once every pair is decided, saved matches are sent in the background and RankingTab
 * opens.
 */
package com.syreno.facebooktopfriends;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syreno.facebooktopfriends.model.FriendModel;
import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class MatchGame extends LayoutGameActivity implements Scene.IOnAreaTouchListener, IChangeImageListener{

	/**
	 * Fixed 800x480 landscape camera. All sprite positions are worked out from these sizes.
	 */
	private static final float CAMERA_WIDTH = 800,
			CAMERA_HEIGHT = 480;

	/**
	 * pair_count is the index of the next unused friend, so the pair on screen sits at
	 * pair_count-2 and pair_count-1. how_many is the number of friends requested.
	 */
	private int id_match,pair_count,how_many;
	/**
	 * Gates onAreaTouched. It is false while loading, during winner animations and after the last
	 * pair.
	 */
	private boolean touch;
	
	private Camera mCamera;
	private Scene mScene;

	private SpriteBackground mBackground;

	private BitmapTextureAtlas mFontTexture, mFontTitleTexture,
			mBackgroundTextureAtlas,mLoadCircleTextureAtlas;
	private TiledTextureRegion mLoadCircleTextureRegion;
	private Font mFont, mFontTitle;

	private TextureRegion mBackgroundTextureRegion;

	private Text title;
	
	// Images
	private BitmapTextureAtlas ImageFriend1TextureAtlas;
	/**
	 * Each atlas is reused: it is cleared and refilled with either the default picture or a
	 * downloaded one.
	 */
	private BitmapTextureAtlas ImageFriend2TextureAtlas;
	private TextureRegion ImageFriend1TextureRegion;
	private TextureRegion ImageFriend2TextureRegion;
	private ImageFriend imgFriend1;
	private ImageFriend imgFriend2;
	
	private ProgressDialog mProgress;
	/**
	 * Filled by LoadImageTask in the background and then read by index from the update and UI
	 * threads.
	 */
	private List<Friend> friends;
	
	private GoogleAnalyticsTracker tracker;
	
	/**
	 * Starts a new analytics session on every resume, paired with stopSession in onPause, and
	 * loads the banner from the layout's adView.
	 */
	protected void onResume() {
	    super.onResume();
	    tracker = GoogleAnalyticsTracker.getInstance();
	    tracker.startNewSession("UA-0000000-0", 5, MatchGame.this);
	    tracker.trackPageView("/"+ getClass().getName());

	    // Banner
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	  }

	  protected void onPause() {
	    super.onPause();
	    tracker.stopSession();
	  }
	
	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions eo = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				this.mCamera).setNeedsSound(true);
		// Touch events are delivered on the update thread, so onAreaTouched runs in step with the
		// scene's modifiers and timers.
		eo.getTouchOptions().setRunOnUpdateThread(true);
		eo.getRenderOptions().disableExtensionDrawTexture();
		eo.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(eo);
	}

	@Override
	public void onLoadResources() {
		// Loaded first because Bell, Punch and Final are played later from the task and game
		// callbacks.
		SoundsManager.GetSounds(this.mEngine.getSoundManager(), this);

		// Cargar Fuentes
		FontFactory.setAssetBasePath("font/");
		// Each font needs its own atlas. The regular 25-pixel font in the foreground colour is
		// used for names, and the bold 40-pixel white font for the title.
		mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		int color = getResources().getColor(R.color.foreground1);
		this.mFont = new Font(this.mFontTexture, Typeface.create(
				Typeface.DEFAULT, Typeface.NORMAL), 25, true, color);
		this.getFontManager().loadFont(this.mFont);
		this.getTextureManager().loadTexture(this.mFontTexture);

		FontFactory.setAssetBasePath("font/");
		mFontTitleTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTitle = new Font(this.mFontTitleTexture, Typeface.create(
				Typeface.DEFAULT, Typeface.BOLD), 40, true, Color.WHITE);
		this.getFontManager().loadFont(this.mFontTitle);
		this.getTextureManager().loadTexture(this.mFontTitleTexture);

		// Cargar Background
		this.mBackgroundTextureAtlas = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "images/background.png", 0, 0);
		this.getTextureManager().loadTexture(this.mBackgroundTextureAtlas);
		
		// Animación de carga
		this.mLoadCircleTextureAtlas = new BitmapTextureAtlas(1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The loader strip is cut into 12 columns by 1 row, and ImageFriend plays these frames as
		// the spinner.
		this.mLoadCircleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mLoadCircleTextureAtlas, this,
						"images/loaderSprite.png", 0, 0, 12, 1);

		// Graficos Jugadores
		ImageFriend1TextureAtlas = new BitmapTextureAtlas(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ImageFriend2TextureAtlas = new BitmapTextureAtlas(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// At this point the sprites do not exist yet, so this only creates the default regions;
		// the null checks skip the animation and positioning.
		setDefaultConfigurationImage();

		mEngine.getTextureManager().loadTextures(ImageFriend1TextureAtlas,ImageFriend2TextureAtlas,mLoadCircleTextureAtlas);
	}

	@Override
	public Scene onLoadScene() {
		this.mScene = new Scene();
		this.mScene.setBackgroundEnabled(true);

		// Conf Background
		this.mBackground = new SpriteBackground(new Sprite(0, 0,
				mBackgroundTextureRegion));
		this.mScene.setBackground(this.mBackground);
		// Together with registerTouchArea below, this sends taps on either picture to
		// onAreaTouched.
		this.mScene.setOnAreaTouchListener(this);
		
		// Conf Players Image
			// Player 1
			imgFriend1 = new ImageFriend(mCamera.getWidth()/4 - ImageFriend1TextureRegion.getWidth()/2,
					mCamera.getHeight()/2 - ImageFriend1TextureRegion.getHeight()/2,
					ImageFriend1TextureRegion);
			// Player 2
			imgFriend2 = new ImageFriend(mCamera.getWidth()/4*3 - ImageFriend1TextureRegion.getWidth()/2,
					mCamera.getHeight()/2 - ImageFriend1TextureRegion.getHeight()/2,
					ImageFriend2TextureRegion);

			this.mScene.attachChild(imgFriend1);
			this.mScene.attachChild(imgFriend2);
			
			this.mScene.registerTouchArea(imgFriend1);
			this.mScene.registerTouchArea(imgFriend2);
			
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {
		// Falls back to 0 when the launching intent has no id_match.
		id_match = getIntent().getIntExtra("id_match", 0);
		
		// Textos
		title = new Text(10, 10, mFontTitle,Tools.getTitleByID(MatchGame.this,id_match));
		this.mScene.attachChild(title);

		// With 30 friends, reloadImages fills pairs at indexes 0, 2 … 28, which makes 15 pairs.
		// After the 15th tap pair_count is 30, which is at least 29, so the game ends.
		how_many = 30;
		friends = new ArrayList<Friend>();
		// Shown by reloadImages when the friends list is still too short, and dismissed in
		// LoadImageTask.onPostExecute.
		mProgress = new ProgressDialog(this);
		// Taps wait for the first pair, which LoadImageTask places once the friends are loaded.
		touch = false;
		
		showHowMany();
		
	}

	private void showHowMany(){
		(new LoadImageTask(MatchGame.this)).execute(how_many);
	}

	

	@Override
	protected int getLayoutID() {
		return R.layout.matchgame;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	/**
	 * Puts the default picture back in both atlases, restarts each spinner, and recentres the
	 * sprites for the next pair.
	 */
	private void setDefaultConfigurationImage(){
		ImageFriend1TextureAtlas.clearTextureAtlasSources();
		ImageFriend1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ImageFriend1TextureAtlas, this, "images/img_friend_default.png", 0,0);
		if (imgFriend1 != null)	imgFriend1.startAnimation();
		ImageFriend2TextureAtlas.clearTextureAtlasSources();
		ImageFriend2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ImageFriend2TextureAtlas, this, "images/img_friend_default.png", 0,0);
		if (imgFriend2 != null)	imgFriend2.startAnimation();
		setImagePosition();
	};
	
	private void setImagePosition(){
		if (imgFriend1!=null && imgFriend2!=null){
			// Centres the pictures at one quarter and three quarters of the width. For example, a
			// 200-pixel-wide region gives x = 200 - 100 = 100 and x = 600 - 100 = 500.
			float img1posX = (mCamera.getWidth()/4 - ImageFriend1TextureRegion.getWidth()/2);
			float img2posX = (mCamera.getWidth()/4*3 - ImageFriend1TextureRegion.getWidth()/2);
			float imgPosY = (mCamera.getHeight()/2 - ImageFriend1TextureRegion.getHeight()/2);
			imgFriend1.setPosition(img1posX,imgPosY);
			imgFriend2.setPosition(img2posX,imgPosY);
		}
	}
	
	/**
	 * Picks one of three cases: end the game, wait for more friends, or show the next pair.
	 */
	public void reloadImages() {
		// The game ends once fewer than two unused slots remain before how_many.
		if (pair_count >= how_many-1) {
			touch = false;
			SoundsManager.Final(this);
			
			// Sends the saved matches off the UI thread while the final sound plays.
			new SendDataTask().execute();
			
			// One-shot 2-second timer. It unregisters itself so it fires only once, then opens
			// RankingTab for this match type and closes the game.
			mScene.registerUpdateHandler(new TimerHandler(2,false,new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();
					mScene.unregisterUpdateHandler(pTimerHandler);
					Intent intent = new Intent(MatchGame.this,RankingTab.class);
					intent.putExtra("id_match",id_match);
					intent.putExtra("from_match",true);
					startActivity(intent);
					MatchGame.this.finish();					
				}
			}
			));
		}
		else if (friends.size()-1 < pair_count){
			// This case is taken when index pair_count is not loaded yet, for example a list of 10
			// with pair_count 10. The dialog must be shown on the UI thread because this method is
			// also reached from engine callbacks.
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.show();					
				}
			});
		}
		else if (pair_count < how_many-1){
			// Stops the image task of every friend already shown, that is indexes 0 to
			// pair_count-1.
			stopFriendsTaskImage(pair_count);

			setDefaultConfigurationImage();
			
			// Player 1 
			Friend f1 = friends.get(pair_count);
			// The sprite's x position travels with the task and comes back in onImageChange to
			// pick which sprite gets the picture.
			f1.startImageTask(this, imgFriend1.getX());
			imgFriend1.setName(f1.getName());
			pair_count++;
			// Player 2
			Friend f2 = friends.get(pair_count);
			f2.startImageTask(this, imgFriend2.getX());
			imgFriend2.setName(f2.getName());
			pair_count++;
		}
	}

	private void stopFriendsTaskImage(int count){
		for (int i = 0; i < count; i++) friends.get(i).stopImageTask();
	}
	
	/*
	 * Evento de pulsación (Botones de dispositivos y onTouchArea)
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// The search key is swallowed; other keys keep the default behaviour.
		if(pKeyCode == KeyEvent.KEYCODE_SEARCH) {return false;}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Builds an array of the pending matches from Model and posts it through the proxy. An "error"
	 * key becomes a DBXException and returns false. An "ok" key clears the sent matches and bumps
	 * the match counter. A reply with neither key still returns true.
	 */
	private boolean send() {
		// Obtener JSONArray con los partidos para enviar
    	TJSONArray array = Model.getAllMatchesToSendToJSONArray(this);
    	try {
    		TJSONObject response = FBPreferences.getProxy().updatesavematches(array);

    		if (response.has("error")) throw new DBXException(response.getString("error"));
    		if (response.has("ok")){
    			Model.CleanSentMatch(this);
    			Configuration.incrementMatch(this);
    		}
    		return true;
    	}catch (DBXException e) {
    		e.printStackTrace();
    		return false;
    	}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only a finger-up on one of the two pictures counts, and only while touch is true.
		if (pSceneTouchEvent.isActionUp() && pTouchArea instanceof ImageFriend && touch) {
			// The two friends on screen are the last two that reloadImages consumed.
			Friend f1 = friends.get(pair_count-2);
			Friend f2 = friends.get(pair_count-1);

			Sprite winner;
			Sprite loser;
			String id_winner;

			// Punto para el ganador!
			if (pTouchArea.equals(imgFriend1)){
				// Tapping the left picture makes the first friend the winner; any other picture
				// makes the second friend the winner.
				id_winner = f1.getId();
				winner = imgFriend1;
				loser = imgFriend2;
			}
			else {
				id_winner = f2.getId();
				loser = imgFriend1;
				winner = imgFriend2;
			}	

				// Aquí GUARDAR los resultados en el Model
					Model.addMatch(this, FBPreferences.getUserID(this),f1.getId(), f2.getId(), id_match, id_winner);
					
				// Movimiento y efecto de sonido
			winnerAnimation(winner,loser);
			// Consuming the event keeps it from reaching other touch handlers.
			return true;
		}
		return false;
	}

	private void winnerAnimation(final Sprite winner, final Sprite loser){
		final float loserToX,winnerToX;
		// Cleared at once so a second tap during the animation cannot record another match.
		touch = false;
		// If the loser is right of centre (x above 400), it flies off to x = 800 and the winner
		// slides until its right edge meets the loser. Otherwise the loser leaves at minus its
		// width and the winner moves to the loser's right edge.
		if (loser.getX() > mCamera.getCenterX()){
			loserToX = mCamera.getWidth();
			winnerToX = loser.getX() - winner.getWidth();
		}
		else{
			loserToX = 0 - loser.getWidth();
			winnerToX = loser.getX() + loser.getWidth(); 
		}
				
		winner.registerEntityModifier(new MoveModifier(0.15f, winner.getX(), winnerToX, winner.getY(), winner.getY(), new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Recentres the winner by placing it half its width left of the camera centre
					// (400).
					float winnerToX = mCamera.getCenterX() - winner.getWidth()/2;
					
					// Colocamos el vencedor en el medio
					winner.registerEntityModifier(new MoveModifier(0.2f,winner.getX(),winnerToX,winner.getY(),winner.getY(),new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// reloadImages blocks taps again once the last pair is decided.
							touch = true;
							// Taps are enabled before reloadImages so that the end branch can turn
							// them off again.
							reloadImages();
						}
						}));
					
					// Expulsamos al otro jugador
					loser.registerEntityModifier(new MoveModifier(0.15f, loser.getX(), loserToX, loser.getY(), loser.getY()));
					
					// The punch sound plays when the winner reaches the loser, at the end of the
					// first move.
					SoundsManager.Punch(MatchGame.this);
				}
		}
		));
	}

	@Override
	public void onImageChange(final FileBitmapTextureAtlasSource source, final float posX) {
		// The atlas swap runs on the engine's update thread rather than the thread that delivered
		// the picture.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The image belongs to the sprite placed at the given X position
				if (posX == imgFriend1.getX()){
					imgFriend1.stopAnimation();
					ImageFriend1TextureAtlas.clearTextureAtlasSources();
					ImageFriend1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(ImageFriend1TextureAtlas, source, 0, 0);
				}
				else if (posX == imgFriend2.getX()){
					imgFriend2.stopAnimation();
					ImageFriend2TextureAtlas.clearTextureAtlasSources();
					ImageFriend2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(ImageFriend2TextureAtlas, source, 0, 0);
				}
			}
		});
	}
	
	/*
	 *  **************** CLASES INTERNAS 
	 */
	
	class ImageFriend extends Sprite {
		private ChangeableText name;
		private AnimatedSprite load;
		
		public ImageFriend(float pX, float pY,	TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
			// The name sits one line height above the picture and allows at most 20 characters.
			name = new ChangeableText(0, 0 - mFont.getLineHeight(),mFont, "Friend", 20);
			load = new AnimatedSprite(pX, pY, mLoadCircleTextureRegion);
			// Centres the spinner inside the picture in the sprite's own coordinates, replacing
			// the pX and pY given to its constructor.
			float px = (this.getWidth()-this.load.getWidth())/2;
			float py = (this.getHeight()-this.load.getHeight())/2;
			this.load.setPosition(px, py);

			this.attachChild(name);
		}

		public void setName(final String name){
			this.name.setText(name,true);
		}
		
		public void stopAnimation(){
			load.stopAnimation();
			this.detachChild(load);
		}
		
		public void startAnimation(){
			// Detaching first means calling this twice never attaches the spinner twice.
			stopAnimation();
			this.attachChild(load);
			// Plays at 250 ms per frame and loops until stopAnimation.
			load.animate(250, true);
		}
	}
	
	/**
	 * Plays a bell, loads the friends in the background, then either closes the game or shows the
	 * first pair.
	 */
	private class LoadImageTask extends AsyncTask<Integer, Friend, Boolean>{
		private Context ctx;
		
		public LoadImageTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		SoundsManager.Bell(this.ctx);
    	}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<FriendModel> FriendsModel = Model.getFriends(how_many, ctx);
			for (FriendModel friendModel : FriendsModel) {
				friends.add(new Friend(friendModel));
			}
			// Succeeds only if exactly how_many friends were loaded; a shorter list ends the
			// activity with a toast.
			return friends.size() == how_many;
		}

		
		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			mProgress.dismiss();
			if (!result){
				Toast.makeText(ctx, getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
				MatchGame.this.finish();
			}
			else{
				MatchGame.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The first pair is placed before taps are allowed.
						MatchGame.this.reloadImages();
						touch = true;
					}
				});
			}
		}
	}
	
	/**
	 * Marks the ranking as viewable with the current time, then runs send in the background. The
	 * result is not acted on.
	 */
	private class SendDataTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Configuration.setCanViewRanking(MatchGame.this, id_match, System.currentTimeMillis());
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return send();
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
		}
	}
}
