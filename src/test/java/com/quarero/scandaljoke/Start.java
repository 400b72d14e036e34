/*
 * Boots MainActivity under Robolectric with the player service's binder wired in, and offers that
 * launch to other tests. launch registers the binder with the shadow application, runs the
 * activity through setup, and then drains the main looper. start builds PlayerService itself,
 * launches with its binder, and prints the current pager page and whether the player is playing.
 */
package com.quarero.scandaljoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;

import com.quarero.scandaljoke.base.viewpager.BasePagerAdapter;
import com.quarero.scandaljoke.player.IPlayerAidl;
import com.quarero.scandaljoke.player.PlaybarItem;
import com.quarero.scandaljoke.player.PlayerService;
import com.quarero.scandaljoke.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The host's part: the player service's binder goes to bindService, then MainActivity starts. */
    public static ActivityController<MainActivity> launch(IPlayerAidl.Stub player) {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call naming the PlayerService component receives this stub as its
        // binder, so the activity talks to the object the caller holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper during setup, such as the service connection, before
        // the controller is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws RemoteException {
        // setupService runs the service through create; the cast assumes onBind returns an
        // IPlayerAidl.Stub.
        IPlayerAidl.Stub player = (IPlayerAidl.Stub) Robolectric.setupService(PlayerService.class).onBind(null);
        ViewPager pager = launch(player).get().findViewById(R.id.view_pager);
        // The adapter's item at the current index is the page the bar shows.
        PlaybarItem page = ((BasePagerAdapter<PlaybarItem>) pager.getAdapter()).getItem(pager.getCurrentItem());
        System.out.println(page.getTitle() + " / " + page.getDesc() + " / playing: " + player.isPlaying());
    }
}
