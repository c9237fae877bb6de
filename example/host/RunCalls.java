/*
 * The example: runs a file of ActionScript calls against the extension, one a line, and prints
 * each return value, status event, dialog, notification and sound. Started by the README's
 * command, with -Dcalls=FILE.
 *   NAME arg...       a function call; "quoted text", numbers and true/false as AIR passes them
 *   PUSH key=value... a push delivered to the app's push service
 *   CLICK [text]      types the text into the dialog on screen and presses its button
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RunCalls {

	private static final Pattern WORD = Pattern.compile("([^\\s\"]*)\"([^\"]*)\"|(\\S+)");
	private static final List<String> TAGS = List.of("ApxAnePlugin", "ApxAnePushIntentService", "Melrerel");

	@Test
	public void run() throws Exception {
		AirHost host = new AirHost();
		NotificationManager notificationManager = (NotificationManager) host.context.getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<Notification> shownNotifications = new HashSet<Notification>();
		int playedSounds = 0;
		int logsRead = ShadowLog.getLogs().size();
		AlertDialog shownDialog = null;

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			List<Object> words = words(line);
			if (words.isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String name = String.valueOf(words.get(0));
			List<Object> args = words.subList(1, words.size());
			if (name.equals("PUSH")) {
				host.push(args.stream().map(String::valueOf).toArray(String[]::new));
			} else if (name.equals("CLICK")) {
				host.click(args.isEmpty() ? null : String.valueOf(args.get(0)));
			} else if (!host.functions.containsKey(name)) {
				System.out.println("  no function " + name);
			} else {
				System.out.println("  returns " + host.call(name, args.toArray()));
			}

			for (String[] event : host.context.takeStatusEvents()) {
				System.out.println("  event " + event[0] + ": " + event[1]);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
				shownDialog = dialog;
				System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage()
						+ (shadowOf(dialog).getView() instanceof EditText ? " [text field]" : "")
						+ " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
			}
			for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
				if (shownNotifications.add(notification)) {
					System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
				}
			}
			for (; playedSounds < host.sounds.size(); playedSounds++) {
				System.out.println("  sound: " + host.sounds.get(playedSounds).length + " bytes, "
						+ host.players.get(playedSounds).getState());
			}
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for (; logsRead < logs.size(); logsRead++) {
				if (TAGS.contains(logs.get(logsRead).tag)) {
					System.out.println("  log " + logs.get(logsRead).tag + ": " + logs.get(logsRead).msg);
				}
			}
		}
	}

	/** Quoted text stays text; true, false and numbers become Booleans and Numbers. */
	static List<Object> words(String line) {
		List<Object> words = new ArrayList<Object>();
		Matcher matcher = WORD.matcher(line);
		while (matcher.find()) {
			if (matcher.group(3) == null) {
				words.add(matcher.group(1) + matcher.group(2));
			} else if (matcher.group(3).equals("true") || matcher.group(3).equals("false")) {
				words.add(Boolean.valueOf(matcher.group(3)));
			} else {
				try {
					words.add(Double.valueOf(matcher.group(3)));
				} catch (NumberFormatException notANumber) {
					words.add(matcher.group(3));
				}
			}
		}
		return words;
	}
}
