package com.SelreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
	/**
	 * Sockets and server sockets to close after each test, in the order they were created.
	 */
	private final ArrayList<Closeable> open = new ArrayList<Closeable>();
	private ActivityController<Live4Preview> controller;
	private Live4Preview live;

	@Before
	public void reset() {
		StreamData.ADDRESS = StreamData.PORT = StreamData.USERID = StreamData.PASSWORD = StreamData.SHOWNAME = "";
		StreamData.MaxChannel = "16";
		StreamData.CurrentChannel = 0;
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.myPlaybacksRecList = new ArrayList<Record>();
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		Live4Preview.IsinPlayerView = true;
		// Clears the shared preferences file named Option, so each test starts from the options an
		// empty file gives.
		RuntimeEnvironment.getApplication().getSharedPreferences("Option", 0).edit().clear().commit();
		file("History.xml").delete();
		file("Playbacks.xml").delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the bundled alarm sound with a 500 ms duration, so ShadowMediaPlayer can
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.SelreNix/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void close() throws IOException {
		// A test may already have destroyed the activity itself, as the back test does.
		if (live != null && !live.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		for (Closeable c : open) {
			c.close();
		}
	}

	@Test
	public void openingRestoresSavedWindowsAndPlaysFirstDevice() throws Exception {
		// gate is the port of a listening socket, so the first History device can connect.
		int gate = device();
		save("History.xml", rec("Gate", gate, "16", "0"), rec("Shop", device(), "8", "0"));
		// With getChannel -1, window 0 takes the first History device, Gate, in place of the saved
		// Old, while windows 1 to 3 come from this file.
		save("Playbacks.xml", rec("Old", 1, "16", "0"), rec("Yard", 2, "16", "5"), new Record(), new Record());
		open(-1);
		status(5, R.string.play);
		assertEquals("Gate", text(R.id.tvwAddressShow));
		assertEquals(String.valueOf(gate), live.CurrentRecord[0].Port);
		assertEquals("Yard", live.CurrentRecord[1].ShowName);
		assertEquals("5", live.CurrentRecord[1].CurrentC);
		assertEquals("", live.CurrentRecord[2].Address);
		assertEquals(0, live.mPlayerCore[1].GetPlayerState());
	}

	@Test
	public void playAndPauseTheSelectedWindow() throws Exception {
		save("History.xml", rec("Gate", device(), "16", "0"));
		// Window 1's device never accepts, so playing it leaves the status at connecting.
		save("Playbacks.xml", new Record(), rec("Busy", busyDevice(), "16", "0"), new Record(), new Record());
		open(-1);
		status(5, R.string.play);
		// pause and play act on the selected window, which is window 0 until a tap picks another.
		click(R.id.pause);
		status(5, R.string.stop);
		click(R.id.play);
		status(5, R.string.play);
		tap(1);
		click(R.id.play);
		status(5, R.string.connectserver);
	}

	@Test
	public void failedConnectionShowsItAndIsRetried() throws Exception {
		// A port is taken and then freed, so at first nothing listens on it.
		ServerSocket gone = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		int port = gone.getLocalPort();
		gone.close();
		save("History.xml", rec("Gate", port, "16", "0"));
		open(-1);
		status(5, R.string.connectserverfail);
		ServerSocket back = new ServerSocket();
		open.add(back);
		// Binding the same port later lets a retry succeed: the status must reach play within 8 s,
		// and window 0's failure count must be back to 0.
		back.bind(new InetSocketAddress("127.0.0.1", port));
		status(8, R.string.play);
		assertEquals(0, live.ConnectFailIndex[0]);
	}

	@Test
	public void blankWindowOpensTheDeviceList() throws Exception {
		// with getChannel -2 the first saved device is not loaded; three saved windows are not restored
		save("History.xml", rec("Gate", device(), "16", "0"));
		save("Playbacks.xml", rec("Yard", device(), "16", "0"), new Record(), new Record());
		open(-2);
		assertEquals("", live.CurrentRecord[0].Address);
		// play, a channel button and a tap on the blank window 0 each open DeviceManage.
		click(R.id.play);
		assertStarted(DeviceManage.class);
		touch(view(R.id.ch1));
		assertStarted(DeviceManage.class);
		tap(0);
		assertStarted(DeviceManage.class);
	}

	@Test
	public void channelButtonsPlayTheirChannelAndSwitchShowsTheNextEight() throws Exception {
		save("History.xml", rec("Gate", device(), "16", "0"));
		save("Playbacks.xml", new Record(), rec("Yard", device(), "20", "0"), new Record(), new Record());
		open(-1);
		// The labels of ch1 to ch8 show eight one-based channel numbers at a time.
		assertLabelsFrom(1);
		touch(view(R.id.ch3));
		// ch3 plays channel index 2 on the player: its label 3 minus 1.
		assertEquals(2, peek(live.mPlayerCore[0], "channel"));
		click(R.id.changeChannelbtn);
		assertLabelsFrom(9);
		touch(view(R.id.ch2));
		// After the switch ch2 is labelled 10, so the player gets 9.
		assertEquals(9, peek(live.mPlayerCore[0], "channel"));
		// With Gate's 16 channels a second switch goes back to 1.
		click(R.id.changeChannelbtn);
		assertLabelsFrom(1);
		// a window restored from Playbacks.xml switches through all its groups, the last one partial
		tap(1);
		click(R.id.changeChannelbtn);
		assertLabelsFrom(9);
		click(R.id.changeChannelbtn);
		assertLabelsFrom(17);
	}

	@Test
	public void tapSelectsAWindowAndDoubleTapShowsItAlone() throws Exception {
		int off = R.drawable.fourview_0, on = R.drawable.fourview_1, alone = R.drawable.fourview_2;
		openGate();
		// A tap selects a window: its frame gets fourview_1 and the others fourview_0.
		tap(2);
		assertFrames(off, off, on, off);
		tap(0);
		assertFrames(on, off, off, off);
		// A second tap on the already selected window 0 shows it alone: it stays visible (0), the
		// others go (8), and every frame turns fourview_2.
		tap(0);
		assertFrames(alone, alone, alone, alone);
		assertEquals("0888", shown());
		// Two more taps bring all four windows back.
		tap(0);
		tap(0);
		assertEquals("0000", shown());
	}

	@Test
	public void ptzButtonsMoveWhileHeld() throws Exception {
		openGate();
		int[] buttons = { R.id.imgbtnUp, R.id.imgbtnDown, R.id.imgbtnLeft, R.id.imgbtnRight };
		int[] commands = { Live4Preview.MD_UP, Live4Preview.MD_DOWN, Live4Preview.MD_LEFT, Live4Preview.MD_RIGHT };
		PlayerCore core = live.mPlayerCore[0];
		for (int i = 0; i < buttons.length; i++) {
			// ACTION_DOWN sends the direction at speed 5, and ACTION_UP sends MD_STOP.
			press(view(buttons[i]), MotionEvent.ACTION_DOWN);
			assertEquals(commands[i], core.LastPtzCommand);
			assertEquals(5, core.LastPtzSpeed);
			press(view(buttons[i]), MotionEvent.ACTION_UP);
			assertEquals(Live4Preview.MD_STOP, core.LastPtzCommand);
		}
	}

	@Test
	public void snapshotSavesAPicture() throws Exception {
		openGate();
		click(R.id.snap);
		assertToast(R.string.savetips);
		// stored() resolves against the shadow external storage, the same root Main used for
		// ALBUM_PATH.
		File[] pictures = stored("snapshot").listFiles();
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
	}

	@Test
	public void recordStartsAndStops() throws Exception {
		openGate();
		click(R.id.live_record);
		assertToast(R.string.start_record);
		assertEquals(R.drawable.live_record_selected, drawable(view(R.id.live_record)));
		// Recording creates its file in the video folder as soon as it starts.
		assertEquals(1, stored("video").listFiles().length);
		click(R.id.live_record);
		// The stop toast ends with Config.ReadyVideo, the folder Main set.
		assertEquals(live.getString(R.string.saverecords) + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.live_record_normal, drawable(view(R.id.live_record)));
		assertFalse(live.mPlayerCore[0].GetIsSnapVideo());
	}

	@Test
	public void featuresNeedStorageAndAPlayingWindow() throws Exception {
		openGate();
		// With storage unmounted, snapshot and record are refused before any check of the player.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(R.id.snap);
		assertToast(R.string.NoSdcard);
		click(R.id.live_record);
		assertToast(R.string.NoSdcard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage back, pausing window 0 makes snapshot, record and intercom refuse with
		// their own toasts, and PTZ sends nothing, so the command stays 0.
		click(R.id.pause);
		click(R.id.snap);
		assertToast(R.string.nopictips);
		click(R.id.live_record);
		assertToast(R.string.only_play_record);
		click(R.id.btnaudioppt);
		assertToast(R.string.nopictips);
		press(view(R.id.imgbtnUp), MotionEvent.ACTION_DOWN);
		assertEquals(0, live.mPlayerCore[0].LastPtzCommand);
	}

	@Test
	public void intercomIsForOneWindowAtATime() throws Exception {
		save("Playbacks.xml", rec("Gate", device(), "16", "0"), rec("Yard", device(), "16", "0"), new Record(),
				new Record());
		// -2 skips the History device, so both playing windows come from Playbacks.xml.
		open(-2);
		playing(0);
		playing(1);
		click(R.id.btnaudioppt);
		assertTrue(live.mPlayerCore[0].GetIsPPT());
		assertEquals(R.drawable.audioppton, drawable(view(R.id.btnaudioppt)));
		tap(1);
		click(R.id.btnaudioppt);
		// While window 0 has intercom on, trying to turn it on for window 1 shows a dialog and
		// leaves it off.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(live.mPlayerCore[1].GetIsPPT());
		tap(0);
		click(R.id.btnaudioppt);
		// Pressing it again with window 0 selected turns its intercom off and resets the icon.
		assertFalse(live.mPlayerCore[0].GetIsPPT());
		assertEquals(R.drawable.audioppt, drawable(view(R.id.btnaudioppt)));
	}

	@Test
	public void deviceAlarmHighlightsRingsAndIsShown() throws Exception {
		// Options set alarm on with a looping sound.
		options(false, false, true, OptionInfo.RECYCLE);
		int port = openGate();
		click(R.id.alarm);
		// With no alarm pending, the alarm button only shows a toast.
		assertToast(R.string.no_alarm);
		// alarm() writes PlayerCore.LastAlarmFrame directly with Gate's address and port; channel
		// index 2 is shown as CH03, and type 2 gives the motion-detect text.
		alarm(port, 2, 2);
		until(5, () -> live.mediaPlayerAlarm != null && live.mediaPlayerAlarm.isPlaying());
		assertEquals(R.drawable.alarm_hight, drawable(view(R.id.alarm)));
		assertTrue(live.mediaPlayerAlarm.isLooping());
		click(R.id.alarm);
		// Reading the alarm clears LastAlarmFrame.Address, resets the icon and stops the sound.
		assertEquals(alarmText("CH03", R.string.alarm_motion_detect), message());
		assertNull(PlayerCore.LastAlarmFrame.Address);
		assertEquals(R.drawable.alarm_normal, drawable(view(R.id.alarm)));
		assertFalse(live.mediaPlayerAlarm.isPlaying());
		options(false, false, true, OptionInfo.ONCE);
		// Channel index 12 shows as CH13 and type 3 as video loss; with ONCE the sound plays
		// without looping.
		alarm(port, 12, 3);
		until(5, () -> live.mediaPlayerAlarm.isPlaying());
		assertFalse(live.mediaPlayerAlarm.isLooping());
		click(R.id.alarm);
		assertEquals(alarmText("CH13", R.string.alarm_video_loss), message());
	}

	@Test
	public void alarmIsSilentWithAlarmSoundOff() throws Exception {
		alarm(openGate(), 2, 2);
		until(5, () -> drawable(view(R.id.alarm)) == R.drawable.alarm_hight);
		// With options left at their cleared values the icon still lights, but no alarm player is
		// created.
		assertNull(live.mediaPlayerAlarm);
	}

	@Test
	public void buttonsOpenTheirScreensAndOptionsApplyOnReturn() throws Exception {
		open(-2);
		// The settings, about and ptzbtn buttons open DeviceManage, About and AcOption in turn.
		click(R.id.settings);
		assertStarted(DeviceManage.class);
		click(R.id.about);
		assertStarted(About.class);
		click(R.id.ptzbtn);
		assertStarted(AcOption.class);
		tap(1);
		// options() saves and then returns a result from the options screen, which is when the
		// preview applies them: fit-center reaches all four windows, and audio reaches only the
		// selected window 1.
		options(true, true, false, OptionInfo.ONCE);
		for (int i = 0; i < 4; i++) {
			assertEquals(ScaleType.FIT_CENTER, live.mImageView[i].getScaleType());
			assertEquals(i == 1, peek(live.mPlayerCore[i], "audioOpen"));
		}
		options(false, false, false, OptionInfo.ONCE);
		for (int i = 0; i < 4; i++) {
			assertEquals(ScaleType.FIT_XY, live.mImageView[i].getScaleType());
			assertEquals(false, peek(live.mPlayerCore[i], "audioOpen"));
		}
	}

	@Test
	public void backSavesTheWindowsForTheNextStart() throws Exception {
		int gate = device();
		save("Playbacks.xml", rec("Gate", gate, "16", "0"), rec("Yard", device(), "16", "3"), new Record(),
				new Record());
		open(-2);
		touch(view(R.id.ch5));
		// Back is handled and finishes the screen, and the windows it saves are read by the next
		// open.
		assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(live.isFinishing());
		controller.pause().stop().destroy();
		open(-2);
		assertEquals("Gate", live.CurrentRecord[0].ShowName);
		assertEquals(String.valueOf(gate), live.CurrentRecord[0].Port);
		// ch5 tapped while window 0 was selected plays index 4, and that channel survives the
		// restart.
		assertEquals(4, live.Player_Chanel[0]);
		assertEquals("Yard", live.CurrentRecord[1].ShowName);
		assertEquals("3", live.CurrentRecord[1].CurrentC);
		assertEquals("", live.CurrentRecord[2].Address);
	}

	private Live4Preview open(int getChannel) {
		// getChannel is set before Main and the preview start, so the preview sees it when it
		// opens.
		StreamData.getChannel = getChannel;
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Row 0 of the main menu starts Live4Preview.
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(0);
		controller = Robolectric.buildActivity(Live4Preview.class, shadowOf(main).getNextStartedActivity()).setup();
		return live = controller.get();
	}

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	private static void save(String name, Record... records) {
		SaveRecord.saveRecordXml(file(name).getPath(), new ArrayList<Record>(Arrays.asList(records)));
	}

	private static Record rec(String name, int port, String maxChannel, String channel) {
		// Every device is on loopback with user admin and an empty password.
		return new Record(0, "127.0.0.1", String.valueOf(port), name, "admin", "", maxChannel, channel);
	}

	/** A device on 127.0.0.1 that takes connections. */
	private int device() throws IOException {
		// Nothing ever accepts; connections complete through the listen backlog of 50.
		ServerSocket s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		open.add(s);
		return s.getLocalPort();
	}

	/** A device whose connection queue is full, so connecting to it waits until the player gives up. */
	private int busyDevice() throws IOException {
		// A backlog of 1 and three connects with 300 ms timeouts are meant to fill the queue, so
		// timeouts are expected and ignored.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		open.add(s);
		for (int i = 0; i < 3; i++) {
			Socket c = new Socket();
			open.add(c);
			try {
				c.connect(s.getLocalSocketAddress(), 300);
			} catch (SocketTimeoutException e) {
			}
		}
		return s.getLocalPort();
	}

	/** Saves the options; with the screen open, also comes back to it from the options screen. */
	private void options(boolean fitCenter, boolean audio, boolean alarm, int alarmType) {
		OptionInfo o = new OptionInfo();
		o.IsScaleFitCenter = fitCenter;
		o.IsAudio = audio;
		o.IsAlarm = alarm;
		o.AlarmType = alarmType;
		Option.Save(o, RuntimeEnvironment.getApplication());
		if (live != null) {
			click(R.id.ptzbtn);
			// The next started activity is AcOption from ptzbtn, and returning RESULT_OK for it
			// runs the preview's result handling.
			shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivity(), Activity.RESULT_OK, null);
		}
	}

	private static void alarm(int port, int channel, int type) {
		PlayerCore.LastAlarmFrame.Address = "127.0.0.1";
		PlayerCore.LastAlarmFrame.Port = port;
		PlayerCore.LastAlarmFrame.Channel = channel;
		PlayerCore.LastAlarmFrame.nAlarmType = type;
	}

	/** Lets the status thread's reports in until done holds. */
	private static void until(int seconds, BooleanSupplier done) throws InterruptedException {
		// seconds * 20 rounds of a 50 ms sleep, so 5 s allows 100 checks.
		for (int i = 0; i < seconds * 20; i++) {
			// Idling runs the messages that player threads posted to the main looper, and those
			// messages update the views.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("not reached within " + seconds + " s");
	}

	/** Private state of the player stand-in. */
	private static Object peek(PlayerCore core, String name) throws Exception {
		// Reads a private field, such as channel or audioOpen, by reflection.
		Field f = PlayerCore.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(core);
	}

	/** Device "Gate" saved as the first of the device list, opened and playing in window 0. */
	private int openGate() throws Exception {
		int port = device();
		save("History.xml", rec("Gate", port, "16", "0"));
		open(-1);
		playing(0);
		return port;
	}

	private void playing(final int window) throws InterruptedException {
		// The tests count state 1 as playing.
		until(5, () -> live.mPlayerCore[window].GetPlayerState() == 1);
	}

	private void status(int seconds, final int text) throws InterruptedException {
		until(seconds, () -> text(R.id.statusbar).equals(live.getString(text)));
	}

	private View view(int id) {
		return live.findViewById(id);
	}

	private static File stored(String folder) {
		return new File(Environment.getExternalStorageDirectory(), folder);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
	}

	private static void press(View v, int action) {
		// Down time, event time and coordinates are all 0, and only the action varies.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static void touch(View v) {
		press(v, MotionEvent.ACTION_DOWN);
		press(v, MotionEvent.ACTION_UP);
	}

	private void tap(int window) {
		touch(live.mImageView[window]);
	}

	private static int drawable(View v) {
		// Gives the resource id the background was created from, so backgrounds compare as
		// R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Visibility of the four windows: 0 shown, 8 gone. */
	private String shown() {
		String v = "";
		for (int i = 0; i < 4; i++) {
			v += live.mImageView[i].getVisibility();
		}
		return v;
	}

	/** Backgrounds of the windows' frames (LinearLayout_Image0..3). */
	private void assertFrames(int... drawables) {
		for (int i = 0; i < 4; i++) {
			// Each window's ImageView sits in a frame whose background marks selection.
			assertEquals("frame " + i, drawables[i], drawable((View) live.mImageView[i].getParent()));
		}
	}

	private void assertLabelsFrom(int first) {
		// Only the first and last labels are compared, for example 9..16.
		assertEquals(first + ".." + (first + 7), text(R.id.ch1) + ".." + text(R.id.ch8));
	}

	private void assertStarted(Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}

	private void assertToast(int text) {
		assertEquals(live.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private String alarmText(String channel, int type) {
		// Expected alarm dialog text: device name, channel label and alarm type, one per line.
		return live.getString(R.string.descriptions) + "Gate\n" + live.getString(R.string.channel) + ":" + channel + "\n"
				+ live.getString(R.string.alarmtype) + ":" + live.getString(type);
	}

	private static String message() {
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
