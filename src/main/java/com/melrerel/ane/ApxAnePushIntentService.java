/*
 * Receives push messages, turns the payload bundle into a JSON string and sends it at once to the
 * AIR side as a PUSH_RECEIVED status event. When no context is set, it saves the string in the
 * SDK's shared configuration for ANEContext.GetLastPushNotification instead. It then hands the
 * message to the base listener service. When the push names a sound, it plays that sound from the
 * app's raw resources or assets through a temporary copy in the files directory.
 */
package com.melrerel.ane;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.melrerel.MelrerelManager;
import com.melrerel.gcm.MelrerelGcmListenerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import org.json.JSONObject;

public class ApxAnePushIntentService extends MelrerelGcmListenerService {
	
	public static final String TAG = "ApxAnePushIntentService"; 
	
	private static final String MELREREL_DEFAULT_SOUND = "appoxeesound";
	private final String RAW_LOCATION = "raw";


	private final String MELREREL_PUSH_KEY = "p";
	private final String MELREREL_PUSH_RICH_KEY = "apbcd";


	public static final String APX_LAST_PUSH_PREFS_KEY = "apx_last_push";

	@Override
	public void onMessageReceived(String from, Bundle data)
	{
		
		/* PUSH- RICH TYPES NOT  HANDELED -- LETS NORMALIZE IT*/
		if (data.containsKey(MELREREL_PUSH_RICH_KEY))
		{
			// Normalizing before the JSON conversion and the super call means both see the rich
			// value under the plain push key, with the rich key removed.
			data.putString(MELREREL_PUSH_KEY, data.getString(MELREREL_PUSH_RICH_KEY));
			data.remove(MELREREL_PUSH_RICH_KEY);
		}
		String pushPayload = jsonStringFromPayload(data);

		FREContext freContext = ANEContext.getFREContext();

		// With no context, the payload overwrites any earlier stored push, so only the latest one
		// is kept.
		if (freContext != null && !"".equals(pushPayload)) 
		{
			Log.d(TAG, "dispatchStatusEventAsync(PUSH_RECEIVED) called with " + pushPayload);
			freContext.dispatchStatusEventAsync("PUSH_RECEIVED", pushPayload);
		}
		else
		{
			MelrerelManager.setmContext(this);
			MelrerelManager.setConfiguration(APX_LAST_PUSH_PREFS_KEY,pushPayload);
		}
		// Base handling runs after dispatch or storage, whichever branch was taken.
		super.onMessageReceived(from, data);


		String soundName = data.getString("sound");			
		if(soundName != null){

			Log.d(TAG, "Sound from Intent Extras is : " + soundName);
			PlayAudio(this, soundName, RAW_LOCATION);		

		}	

	}


	private String jsonStringFromPayload(Bundle payload)
	{
		JSONObject json = new JSONObject();
		Set<String> keys = payload.keySet();

		for( String key : keys )
		{
			try 
			{
				// Each key is put separately, so a value that put rejects is skipped and printed
				// while the other keys are kept.
				json.put(key, payload.get(key));
			} 
			catch( Exception e ) 
			{
				e.printStackTrace();
			}
		}

		Log.d(TAG, "jsonStringFromPayload is : " + json.toString());

		return json.toString();
	}


	/* Playing Sound */
	private void PlayAudio(Context ctx , String nameOfResource  , String defType){
		
		// The default sound's id is looked up first because both branches below may fall back to
		// it.
		int resID = ctx.getResources().getIdentifier(MELREREL_DEFAULT_SOUND, defType, ctx.getPackageName());
		InputStream inputStream = null;
		
		// Any name that contains the default sound name plays the raw resource, whatever else the
		// name holds.
		if(nameOfResource.contains(MELREREL_DEFAULT_SOUND))
		{
			try {


				inputStream = ctx.getResources().openRawResource(resID);
			}catch(Exception resException){
				resException.printStackTrace();
			}
		}
		else
		{		
			try {
				// Other names are read from assets under src/assets/; if that open fails, the
				// default raw resource is used instead.
				inputStream = ctx.getAssets().open("src/assets/" + nameOfResource);

			} catch (IOException ioException) {
				Log.w(TAG, "Sound File " + nameOfResource + " was not found/loaded , will use default");
				inputStream = ctx.getResources().openRawResource(resID);
				ioException.printStackTrace();
			}
		}

		if(inputStream != null)
		{
		
			try {
				File filesDir = ctx.getFilesDir();
				File file = new File(filesDir, "temp_" + nameOfResource);
				// Checks the resolved temp path before writing; for example, a name of x/../../b
				// resolves to the parent of filesDir and is refused.
				if (!isInsideDirectory(filesDir, file)) {
					Log.w(TAG, "Sound File " + nameOfResource + " resolves outside the files directory, not played");
					inputStream.close();
					return;
				}
				copyInputStreamToFile(inputStream, file);
				MediaPlayer mediaPlayer = new MediaPlayer();
				try (FileInputStream fis = new FileInputStream(file)) {
					mediaPlayer.setDataSource(fis.getFD());
				}
				// The player is released on completion, so it frees itself once playback ends.
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.prepare();
				mediaPlayer.start();
				inputStream.close();
				file.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	private static boolean isInsideDirectory(File base, File file) throws IOException {
		// The trailing separator stops a sibling directory such as files2 from matching the prefix
		// of files.
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	private void copyInputStreamToFile(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop; both streams are
			// closed here, and any failure is only printed.
			while((len=in.read(buf))>0){
				out.write(buf,0,len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
