/*
 * Robolectric tests of the device-list flow. Each test writes History.xml, and sometimes
 * Playbacks.xml, with SaveRecord, then starts Main so that it reads them into StreamData and opens
 * DeviceManage from menu row 1. Settings and Live4Preview are built from the captured intents, and
 * results are handed back by hand. Persistence is checked by starting Main again and comparing
 * StreamData's lists as pipe-joined field strings, while reset clears the static StreamData state
 * and both files because they outlive any one activity.
 */
package com.SelreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	/**
	 * The text fields of Settings in the order that fill() writes and shown() reads them;
	 * fields(Record) uses the same order plus the channel count.
	 */
	private static final int[] FIELDS = { R.id.descriptions, R.id.address, R.id.port, R.id.userid, R.id.password };
	/**
	 * Both records use user admin, password pw and current channel 0, and differ only in name,
	 * address, port and channel count.
	 */
	private static final Record A = rec("Cam A", "127.0.0.11", "80", "4"), B = rec("Cam B", "127.0.0.12", "81", "8");
	private File history, playbacks;

	@Before
	public void reset() {
		StreamData.ADDRESS = StreamData.PORT = StreamData.USERID = StreamData.PASSWORD = StreamData.SHOWNAME = "";
		StreamData.MaxChannel = "16";
		StreamData.CurrentChannel = 0;
		StreamData.getChannel = -1;
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.myPlaybacksRecList = new ArrayList<Record>();
		// History.xml holds the device list and Playbacks.xml the live windows; tests write them
		// before Main reads them.
		history = new File(RuntimeEnvironment.getApplication().getFilesDir(), "History.xml");
		playbacks = new File(history.getParent(), "Playbacks.xml");
		// Deleted so that a test which saves nothing starts Main with no file and therefore with
		// empty lists.
		history.delete();
		playbacks.delete();
	}

	@Test
	public void listShowsSavedDevicesWithOneChildPerChannel() {
		// The 4 and 8 children come from the MaxChannel of A and B; child 7 of B has no given
		// name, so it shows the default CH08 built from 7 + 1.
		ExpandableListView list = list(openList(A, B));
		assertEquals(Arrays.asList("Cam A", "Cam B"), names(list));
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(8, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("CH08", text(list.getExpandableListAdapter().getChildView(1, 7, true, null, list)));
	}

	@Test
	public void addPutsDeviceOnTopAndInHistoryForNextStart() {
		DeviceManage dm = openList(A);
		// Settings is started for a result: the test builds it from the captured intent and later
		// hands its result code back to DeviceManage by hand.
		IntentForResult req = open(dm, R.id.mAdd);
		Settings s = Robolectric.buildActivity(Settings.class, req.intent).setup().get();
		// rbtEight selects 8 channels, which shows up as the new group's child count and as the
		// trailing 8 in its saved fields.
		fill(s, R.id.rbtEight, "New", "127.0.0.15", "8000", "admin", "secret");
		s.findViewById(R.id.back).performClick();
		assertTrue(s.isFinishing());
		shadowOf(dm).receiveResult(req.intent, shadowOf(s).getResultCode(), null);
		// The new device goes in at index 0, ahead of the existing one.
		assertEquals(Arrays.asList("New", "Cam A"), names(list(dm)));
		assertEquals(8, list(dm).getExpandableListAdapter().getChildrenCount(0));

		// Starting Main again reads History.xml back, which shows the add reached the file and not
		// only memory.
		restart();
		assertEquals(Arrays.asList("New|127.0.0.15|8000|admin|secret|8", fields(A)), fields(StreamData.myHistoryRecList));
	}

	@Test
	public void addRejectsEachBadInputWithItsMessageAndSavesNothing() {
		DeviceManage dm = openList(A);
		Settings s = Robolectric.buildActivity(Settings.class, open(dm, R.id.mAdd).intent).setup().get();
		// Each case breaks one rule: an empty port, a port that is not a number, a blank name, an
		// empty address, and a name equal to the saved Cam A. messages holds the expected alert
		// for each case at the same index.
		String[][] cases = { { "Cam", "127.0.0.12", "" }, { "Cam", "127.0.0.12", "80x" }, { " ", "127.0.0.12", "80" },
				{ "Cam", "", "80" }, { "Cam A", "127.0.0.12", "80" } };
		int[] messages = { R.string.SettingPortErro, R.string.SettingPortErro, R.string.SettingTitleErro,
				R.string.SettingServerErro, R.string.SettingExistErro };
		for (int i = 0; i < cases.length; i++) {
			fill(s, R.id.rbtFour, cases[i][0], cases[i][1], cases[i][2], "admin", "pw");
			s.findViewById(R.id.back).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// One Settings screen is reused for all cases; each rejected save leaves it open with
			// a dialog, which is dismissed before the next case.
			assertTrue("case " + i, dialog.isShowing());
			assertEquals("case " + i, s.getString(messages[i]), shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
		// No case finishes the screen, and neither the list nor the file gains an entry.
		assertFalse(s.isFinishing());
		assertEquals(Arrays.asList("Cam A"), names(list(dm)));
		restart();
		assertEquals(Arrays.asList(fields(A)), fields(StreamData.myHistoryRecList));
	}

	@Test
	public void editShowsDeviceReadOnlyThenSavesItAndTheLiveWindowsCopy() {
		// Cam D shares B's address but not its port, so the sync of live windows must not match on
		// address alone.
		Record d = rec("Cam D", "127.0.0.12", "90", "4"); // another device at the same address
		SaveRecord.saveRecordXml(playbacks.getPath(), new ArrayList<Record>(Arrays.asList(B, B, d, new Record())));
		DeviceManage dm = openList(A, B);
		// mEdit switches the list so that a group tap opens Settings for that device.
		dm.findViewById(R.id.mEdit).performClick();
		IntentForResult req = open(dm, 1, -1);
		Settings s = Robolectric.buildActivity(Settings.class, req.intent).setup().get();
		// In edit mode the form opens filled in and read-only, with edit shown and the save button
		// (back) hidden.
		assertEquals(fields(B), shown(s));
		for (int id : FIELDS) {
			assertFalse(s.findViewById(id).isFocusable());
		}
		assertEquals(View.VISIBLE, s.findViewById(R.id.edit).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.back).getVisibility());

		// Pressing edit makes the fields focusable again.
		s.findViewById(R.id.edit).performClick();
		assertTrue(s.findViewById(R.id.descriptions).isFocusable());
		fill(s, R.id.rbtSixteen, "Cam C", "127.0.0.12", "82", "root", "pw2");
		// The second round edits the device that was just saved, so the later name and address
		// must replace the first edit rather than add a third entry.
		s.findViewById(R.id.back).performClick();
		// edited and saved again without leaving the screen, now with a new name and address
		s.findViewById(R.id.edit).performClick();
		fill(s, R.id.rbtSixteen, "Cam E", "127.0.0.13", "82", "root", "pw2");
		s.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.edit).getVisibility());
		// Cancel closes the screen; the result still carries the saves made before it.
		s.findViewById(R.id.Cancel).performClick();
		shadowOf(dm).receiveResult(req.intent, shadowOf(s).getResultCode(), null);
		assertTrue(names(list(dm)).containsAll(Arrays.asList("Cam A", "Cam E")));
		// The selected device in StreamData follows the edit as well.
		assertEquals("Cam E", StreamData.SHOWNAME);
		restart();
		String edited = "Cam E|127.0.0.13|82|root|pw2|16";
		List<String> saved = fields(StreamData.myHistoryRecList);
		// Only the contents are checked: exactly the edited device and A remain, in either order.
		assertTrue(saved.toString(), saved.size() == 2 && saved.contains(edited) && saved.contains(fields(A)));
		// window 0 showed the device: replaced; window 1 synced, keeping its channel count; Cam D untouched
		assertEquals(Arrays.asList(edited, "Cam E|127.0.0.13|82|root|pw2|8", fields(d), "||0|||16"),
				fields(StreamData.myPlaybacksRecList));
	}

	@Test
	public void deleteRemovesDeviceOnConfirmAndKeepsItOnCancel() {
		DeviceManage dm = openList(A, B);
		// BUTTON_NEGATIVE dismisses the confirmation and keeps both devices; BUTTON_POSITIVE then
		// removes row 0, which is Cam A.
		delete(dm, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Cam A", "Cam B"), names(list(dm)));
		delete(dm, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Cam B"), names(list(dm)));
		restart();
		assertEquals(Arrays.asList(fields(B)), fields(StreamData.myHistoryRecList));
	}

	@Test
	public void scannedCodeFillsSerialNumberOrChannelCount() {
		// openList() with no devices writes no file, so the list starts empty.
		Settings s = Robolectric.buildActivity(Settings.class, open(openList(), R.id.mAdd).intent).setup().get();
		((Spinner) s.findViewById(R.id.deviceAddress)).setSelection(1);
		// Idling the main looper lets the spinner selection take effect, after which the Qr button
		// must be visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, s.findViewById(R.id.Qr).getVisibility());
		IntentForResult scan = open(s, R.id.Qr);
		// Qr starts the scanner activity for a result.
		assertEquals(AcCode.class.getName(), scan.intent.getComponent().getClassName());

		// A code carrying vidnum=4 sets only the channel count, to 4, and leaves every text field
		// empty.
		shadowOf(s).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", "a&vidnum=4&bcdef"));
		assertEquals("|||||4", shown(s));
		String code = "SN0123456789ABCDEFGH";
		shadowOf(s).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", code));
		// Any other code goes through StreamData.HzzlDec2WeiMa into the address field, the second
		// one, while the channel count stays 4.
		assertEquals("|" + StreamData.HzzlDec2WeiMa(code) + "||||4", shown(s));
	}

	@Test
	public void channelTapOpensLivePreviewPlayingThatDeviceOnThatChannel() throws Exception {
		// A listening socket on loopback with a backlog of 5 gives the player a local port it can
		// connect to.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		try {
			String port = String.valueOf(server.getLocalPort());
			DeviceManage dm = openList(A, rec("Local", "127.0.0.1", port, "4"));
			list(dm).expandGroup(1);
			Intent live = open(dm, 1, 2).intent;
			// Child 2, the third channel, sets getChannel to the one-based 3, while the window's
			// CurrentC is stored as "2".
			assertEquals(3, StreamData.getChannel);
			// The list closes itself after it starts the live preview.
			assertTrue(dm.isFinishing());
			assertEquals(Live4Preview.class.getName(), live.getComponent().getClassName());

			ActivityController<Live4Preview> c = Robolectric.buildActivity(Live4Preview.class, live).setup();
			Live4Preview p = c.get();
			int state = p.mPlayerCore[0].GetPlayerState();
			// Right after start either 4 or 1 is accepted; the loop below then waits up to 5 s for
			// 1.
			assertTrue("state " + state, state == 4 || state == 1);
			assertEquals("Local|127.0.0.1|" + port + "|admin|pw|4", fields(p.CurrentRecord[0]));
			assertEquals("2", p.CurrentRecord[0].CurrentC);
			for (long end = System.currentTimeMillis() + 5000; state == 4 && System.currentTimeMillis() < end;) {
				Thread.sleep(10);
				state = p.mPlayerCore[0].GetPlayerState();
			}
			assertEquals(1, state);
			// The player is stopped before the socket is closed in finally.
			c.pause().stop().destroy();
		} finally {
			server.close();
		}
	}

	@Test
	public void backClearsSelectedDeviceAndClosesList() {
		DeviceManage dm = openList(A);
		// back must reset all of these: name, address and port empty, MaxChannel back to 16 and
		// the channel to 0.
		StreamData.SHOWNAME = StreamData.ADDRESS = StreamData.PORT = StreamData.MaxChannel = "4";
		StreamData.CurrentChannel = 2;
		// onKeyDown returns true, meaning the activity handled back itself.
		assertTrue(dm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("|||16|0", StreamData.SHOWNAME + "|" + StreamData.ADDRESS + "|" + StreamData.PORT + "|"
				+ StreamData.MaxChannel + "|" + StreamData.CurrentChannel);
		assertTrue(dm.isFinishing());
	}

	private static Record rec(String name, String address, String port, String channels) {
		// Every device here uses user admin and password pw, so fields() shows them as
		// ...|admin|pw|n.
		return new Record(0, address, port, name, "admin", "pw", channels, "0");
	}

	/** Saves the devices as History.xml, starts Main and opens the device list from its menu. */
	private DeviceManage openList(Record... devices) {
		// With no devices no History.xml is written, and since reset deleted it, Main reads an
		// empty list.
		if (devices.length > 0) {
			SaveRecord.saveRecordXml(history.getPath(), new ArrayList<Record>(Arrays.asList(devices)));
		}
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Row 1 of the main menu is the device list.
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(1);
		return Robolectric.buildActivity(DeviceManage.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Clicks a button; returns the screen it starts for a result. */
	private static IntentForResult open(Activity a, int button) {
		a.findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Taps a device row (child -1) or a channel row; returns the screen it starts for a result. */
	private static IntentForResult open(DeviceManage dm, int group, int child) {
		ExpandableListView list = list(dm);
		// Turns a group or child into the flat position that the ExpandableListView uses for
		// clicks; a child has one only when its group is expanded, which is why the channel test
		// expands group 1 first.
		int flat = list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child));
		// The row view comes from the adapter, so the click carries a real view, position and id.
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getAdapter().getItemId(flat));
		return shadowOf(dm).getNextStartedActivityForResult();
	}

	private static void delete(DeviceManage dm, int answer) {
		dm.findViewById(R.id.mDel).performClick();
		// mDel switches to delete mode, and tapping group 0 then asks for confirmation.
		open(dm, 0, -1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		// Idling lets the dialog's click handler and any posted list update run before the caller
		// checks the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new start of the app reads History.xml and Playbacks.xml back into StreamData. */
	private static void restart() {
		// Only the setup matters: Main.onCreate reloads both lists into StreamData.
		Robolectric.buildActivity(Main.class).setup();
	}

	private static ExpandableListView list(Activity dm) {
		return (ExpandableListView) dm.findViewById(R.id.expandListView);
	}

	/** Group rows as the device list draws them. */
	private static List<String> names(ExpandableListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			// getGroupView is called with no recycled view, so the text is what the adapter draws
			// rather than what is on screen.
			out.add(text(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
		}
		return out;
	}

	private static void fill(Activity s, int radio, String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextView) s.findViewById(FIELDS[i])).setText(values[i]);
		}
		s.findViewById(radio).performClick();
	}

	/** What Settings shows, in the form of fields(Record). */
	private static String shown(Activity s) {
		StringBuilder b = new StringBuilder();
		for (int id : FIELDS) {
			b.append(text(s.findViewById(id))).append('|');
		}
		// The channel radio buttons share one RadioGroup, found as the parent of rbtOne.
		RadioGroup channels = (RadioGroup) s.findViewById(R.id.rbtOne).getParent();
		return b.append(text(s.findViewById(channels.getCheckedRadioButtonId()))).toString();
	}

	private static String fields(Record r) {
		// CurrentC is left out, so records that differ only in their current channel compare
		// equal.
		return r.ShowName + "|" + r.Address + "|" + r.Port + "|" + r.UserName + "|" + r.Password + "|" + r.MaxChannel;
	}

	private static List<String> fields(List<Record> records) {
		List<String> out = new ArrayList<String>();
		for (Record r : records) {
			out.add(fields(r));
		}
		return out;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
