/*
 * Drives MainActivity's player bar against the real PlayerService binder, with playback going
 * through Robolectric's ShadowMediaPlayer. setUp binds the service once per test, registers
 * 60-second media for programs A, B and C, and records every MediaPlayer created. Each test fills
 * the program cache or the stored live radio settings before calling launch, and may launch again
 * later within the same test against the same service. Helpers read the pager's pages, check the
 * data source of the newest player, start TimerService with a timer line and a remainder, and open
 * activities the bar started.
 */
package com.quarero.scandaljoke.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.Start;
import com.quarero.scandaljoke.api.resp.program.OverProgram;
import com.quarero.scandaljoke.base.download.ProgramCacheHelper;
import com.quarero.scandaljoke.base.viewpager.BasePagerAdapter;
import com.quarero.scandaljoke.preference.player.PlayerSettings;
import com.quarero.scandaljoke.ui.MainActivity;
import com.quarero.scandaljoke.ui.setting.TimerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {
    private final List<MediaPlayer> mMediaPlayers = new ArrayList<>();
    private IPlayerAidl.Stub mPlayer;
    private ActivityController<MainActivity> mController;
    private Activity mActivity;
    private ViewPager mPager;

    @Before
    public void setUp() {
        // The same stub serves every launch in one test, so player state carries across a second
        // launch.
        mPlayer = (IPlayerAidl.Stub) Robolectric.setupService(PlayerService.class).onBind(null);
        for (String id : new String[]{"A", "B", "C"}) {
            // MediaInfo takes duration 60000 ms and preparation delay 0. This duration returns as
            // the value saved for B in playButtonPlaysAndStops.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The listener fires for each new MediaPlayer, so an empty list means nothing was played
        // and the last entry is the newest play.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> mMediaPlayers.add(mediaPlayer));
    }

    private static String url(String id) {
        return "http://test/" + id + ".mp3";
    }

    private void launch() {
        mController = Start.launch(mPlayer);
        mActivity = mController.get();
        mPager = mActivity.findViewById(R.id.view_pager);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();  // the player service's binding
    }

    /** Programs A, B, C of one album in the cache, B played last. */
    private void launchOnDemand() {
        for (String id : new String[]{"A", "B", "C"}) {
            // Every program belongs to "album", so the bar sees A, B and C as one album in this
            // order.
            ProgramCacheHelper.getInstance().saveProgram(new OverProgram(id, "album", "name " + id, "desc " + id, null, url(id)));
        }
        PlayerSettings.saveLastPlayProgram(ProgramCacheHelper.getInstance().getProgramInfo("B"));
        launch();
    }

    /** The live radio settings, which only the radio screens write. */
    private static void saveLive(int index) {
        // Writes the preference keys and JSON directly: a record of type 1 for radio r1 named
        // "news", plus a replay position of index, with a count and an interval of 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("player_settings", Context.MODE_PRIVATE).edit()
                .putString("last_play_record", "{\"type\":1,\"id\":\"r1\"}")
                .putString("last_radio_info", "{\"radio_id\":\"r1\",\"program_name\":\"news\"}")
                .putInt("radio_playback_index", index).putInt("radio_playback_count", 5)
                .putInt("radio_playback_interval", 5).commit();
    }

    @SuppressWarnings("unchecked")
    private List<String> pages(boolean titles) {
        BasePagerAdapter<PlaybarItem> adapter = (BasePagerAdapter<PlaybarItem>) mPager.getAdapter();
        List<String> texts = new ArrayList<>();
        // Counts every page the adapter holds, including copies added at either end.
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(titles ? adapter.getItem(i).getTitle() : adapter.getItem(i).getDesc());
        }
        return texts;
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private MediaPlayer lastMediaPlayer() {
        return mMediaPlayers.get(mMediaPlayers.size() - 1);
    }

    private void assertPlayed(String id) {
        // Checks only the newest player, so earlier plays in the test do not affect the result.
        assertEquals(DataSource.toDataSource(url(id)), shadowOf(lastMediaPlayer()).getDataSource());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void startTimer(int position) {
        // Uses the same extras the player sends when it starts the timer, as read back in
        // sleepTimerStopsPlayAtEndOfProgram.
        Intent intent = new Intent().putExtra("timer_line", position).putExtra("remainder", 100000);
        Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Activity startedActivity(Class<? extends Activity> type) {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the recorded intent so that its content can be read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startWithNothingPlayedShowsWelcomePage() {
        launch();
        // With nothing cached and no saved record, the bar holds one welcome page.
        assertEquals(1, mPager.getAdapter().getCount());
        assertEquals("糗事段子，随时随地陪伴你", text(mPager.getChildAt(0), R.id.title));
        assertEquals("亲，终于等来你了~", text(mPager.getChildAt(0), R.id.desc));
    }

    @Test
    public void onDemandBarWrapsAlbumAroundLastProgram() {
        launchOnDemand();
        // The album A, B, C gets C copied in front and A copied at the end, giving five pages.
        // Index 2 is the real B, the last program played.
        assertEquals(Arrays.asList("name C", "name A", "name B", "name C", "name A"), pages(true));
        assertEquals(2, mPager.getCurrentItem());
        assertEquals(View.VISIBLE, view(R.id.recorded_iv).getVisibility());
    }

    @Test
    public void liveBarShowsReplayPages() throws Exception {
        saveLive(0);
        launch();
        // With index 0, two pages: the program name and a replay page.
        assertEquals(Arrays.asList("news", "回放0分钟"), pages(false));
        assertEquals(0, mPager.getCurrentItem());
        assertEquals(View.GONE, view(R.id.recorded_iv).getVisibility());

        saveLive(2);
        // initUI makes the bar reread the settings without relaunching. With index 2 and interval
        // 5, the replay pages show 10 and 15 minutes, and the pager sits on page 1.
        mPlayer.initUI();
        assertEquals(Arrays.asList("news", "回放10分钟", "回放15分钟"), pages(false));
        assertEquals(1, mPager.getCurrentItem());
    }

    @Test
    public void playButtonPlaysAndStops() throws Exception {
        launch();
        view(R.id.play_btn).performClick();
        // Clicking the welcome page's button plays nothing.
        assertTrue(mMediaPlayers.isEmpty());

        startTimer(3);
        launchOnDemand();
        TextView playBtn = (TextView) view(R.id.play_btn);
        playBtn.performClick();
        assertPlayed("B");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());  // timer at 3
        // Until the looper runs, the relative view is shown and the button is hidden. After idle,
        // the prepared player runs and the button reads pause.
        assertEquals(View.VISIBLE, view(R.id.relative).getVisibility());
        assertEquals(View.GONE, playBtn.getVisibility());
        idle();
        assertTrue(mPlayer.isPlaying());
        assertEquals(View.VISIBLE, playBtn.getVisibility());
        assertEquals(mActivity.getString(R.string.pause), playBtn.getText().toString());

        // Five seconds of playback pass. Stopping then saves B's position, 5000 of 60000 ms, and
        // cancels the running countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        playBtn.performClick();
        assertFalse(mPlayer.isPlaying());
        assertEquals(mActivity.getString(R.string.play), playBtn.getText().toString());
        assertEquals(5000, ProgramCacheHelper.getInstance().getCurrent("B"));
        assertEquals(60000, ProgramCacheHelper.getInstance().getDuration("B"));
        assertTrue(shadowOf(TimerService.getCountTimer()).isCancelled());

        // Playing again resumes the new player at the saved 5000 ms.
        playBtn.performClick();
        idle();
        assertEquals(5000, lastMediaPlayer().getCurrentPosition());
    }

    @Test
    public void swipePlaysPageProgramOnDemandOnly() {
        saveLive(2);
        launch();
        // On a live bar, moving to a replay page creates no player.
        mPager.setCurrentItem(2);
        assertTrue(mMediaPlayers.isEmpty());

        launchOnDemand();
        // Page 3 is the real C, so C plays and becomes the saved last record.
        mPager.setCurrentItem(3);
        assertEquals("C", PlayerSettings.getLastPlayRecord().getId());
        assertPlayed("C");
        // Page 0 is the copy of C. The pager jumps to the real C at 3 without a new play, so the
        // newest player still holds C.
        mPager.setCurrentItem(0);
        assertPlayed("C");
        assertEquals(3, mPager.getCurrentItem());
        // Page 4 is the copy of A: A plays and the pager jumps to the real A at 1.
        mPager.setCurrentItem(4);
        assertPlayed("A");
        assertEquals(1, mPager.getCurrentItem());
    }

    @Test
    public void tapOnPageOpensPlayScreen() {
        launch();
        mPager.getChildAt(0).performClick();
        // The welcome page opens nothing.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        launchOnDemand();
        mPager.getChildAt(0).performClick();
        Activity play = startedActivity(com.quarero.scandaljoke.ui.player.PlayActivity.class);
        // The play screen's first content view shows the last program's name.
        assertEquals("name B", ((TextView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void programListButtonOpensAlbumOnDemandOnly() {
        saveLive(0);
        launch();
        view(R.id.recorded_iv).performClick();
        // On a live bar the program list button opens nothing.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        launchOnDemand();
        view(R.id.recorded_iv).performClick();
        // The album list opens with a slide from the top and the bar leaves toward the bottom.
        assertEquals(R.anim.enter_from_top, shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_to_bottom, shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
        Activity list = startedActivity(com.quarero.scandaljoke.ui.player.ProgramListActivity.class);
        ListView programs = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The list holds the album's three programs in cache order, so position 2 is C.
        assertEquals(3, programs.getCount());
        assertEquals("name C", programs.getItemAtPosition(2));
    }

    @Test
    public void sleepTimerStopsPlayAtEndOfProgram() throws Exception {
        startTimer(1);
        launchOnDemand();
        // 20000 of 60000 ms are already played, so 40000 ms remain.
        ProgramCacheHelper.getInstance().saveProgress("B", 20000, 60000);
        view(R.id.play_btn).performClick();
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(7, timer.getIntExtra("timer_line", 0));
        assertEquals(40000, timer.getIntExtra("remainder", 0));
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 2);
        idle();
        assertTrue(mPlayer.isPlaying());
        // Finishing the countdown stops playback.
        shadowOf(TimerService.getCountTimer()).invokeFinish();
        assertFalse(mPlayer.isPlaying());
    }

    @Test
    public void unbindingStopsCallbacks() throws Exception {
        launchOnDemand();
        // Once the activity is stopped, a play started directly on the service no longer reaches
        // the bar, so the relative view stays hidden, unlike after a button press.
        mController.stop();
        mPlayer.play(PlayerSettings.getLastPlayRecord());
        assertEquals(View.GONE, view(R.id.relative).getVisibility());
    }
}
