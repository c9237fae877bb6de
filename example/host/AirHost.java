/*
 * The AIR host's part, played under Robolectric (the Android host): it loads the extension
 * through its initializer, gives the context an activity, calls the context's functions by name
 * as ActionScript does, lets the extension's async work finish, delivers pushes to the app's
 * push service and presses the button of the dialog on screen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.ane.ANEExtension;
import com.melrerel.ane.ApxAnePushIntentService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

public class AirHost {

	public final FREContext context;
	public final Map<String, FREFunction> functions;
	/** The device's media players, and the bytes of the sound each was given, in order. */
	public final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	public final List<byte[]> sounds = new ArrayList<byte[]>();
	private final PausedExecutorService background = new PausedExecutorService();

	public AirHost() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				sounds.add(new FileInputStream(fd).readAllBytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return "sound " + sounds.size();
		});
		FREExtension extension = new ANEExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();
	}

	/** Calls a function as ActionScript does, with Strings, Numbers (doubles) and Booleans. */
	public FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Boolean) {
				objects[i] = FREObject.newObject((Boolean) args[i]);
			} else if (args[i] instanceof Number) {
				objects[i] = FREObject.newObject(((Number) args[i]).doubleValue());
			} else {
				objects[i] = FREObject.newObject((String) args[i]);
			}
		}
		FREObject result = functions.get(name).call(context, objects);
		settle();
		return result;
	}

	/** Delivers a push as the push framework does: an Intent to the service, its extras the payload. */
	public void push(String... keyValues) {
		Intent intent = new Intent(context.getActivity(), ApxAnePushIntentService.class);
		for (String keyValue : keyValues) {
			int split = keyValue.indexOf('=');
			intent.putExtra(keyValue.substring(0, split), keyValue.substring(split + 1));
		}
		Robolectric.buildService(ApxAnePushIntentService.class, intent).create().startCommand(0, 1);
		settle();
	}

	/** Types the text into the dialog's field, where it has one, and presses its button. */
	public void click(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null && shadowOf(dialog).getView() instanceof EditText) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Runs the background work and what it posts back to the main thread until none is left. */
	public void settle() {
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}
}
