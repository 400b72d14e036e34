/*
 * Renders a player bar: a ViewPager of items, a play/pause button and a spinning loading
 * indicator. The bar talks to the playback service through a PlayerHelper and a PlayerCallback
 * binder. The host must call bindService and unbindService. Callback methods switch to the UI
 * thread through the Activity context, then redraw. onUiUpdated rebuilds the adapter from
 * PlayerSettings according to the last play type, and onPlayStatusChanged toggles the button and
 * the spinner. For on-demand playback the page list is padded with a copy of the last and first
 * items, so swiping wraps around. The page listener maps padded positions back to a program index
 * for playIndex and is detached during programmatic page changes.
 */
package com.quarero.scandaljoke.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.api.resp.program.OverProgram;
import com.quarero.scandaljoke.api.resp.radio.RadioInfo;
import com.quarero.scandaljoke.base.download.ProgramCacheHelper;
import com.quarero.scandaljoke.base.utils.JumpUtil;
import com.quarero.scandaljoke.base.viewpager.BasePagerAdapter;
import com.quarero.scandaljoke.databinding.LayoutPlayerBarBinding;
import com.quarero.scandaljoke.preference.player.PlayerSettings;
import com.quarero.scandaljoke.ui.player.ProgramListActivity;
import com.quarero.scandaljoke.ui.setting.TimerService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class PlayerBar extends FrameLayout {
    private LayoutPlayerBarBinding mDataBinding;  //绑定器
    private PlayerHelper mPlayerHelper;           //播放助手类
    private BasePagerAdapter<PlaybarItem> mAdapter; //播放列表适配器
    /**
     * Rotating loading animation; when it ends, the play button is shown again and the loading
     * layout is hidden.
     */
    private Animation mAnimation;
    private Subscription mSubscription;

    public PlayerBar(Context context) {
        this(context, null);
    }

    public PlayerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated straight into this FrameLayout, so the bar's views are children of this view.
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_player_bar, this, true);
        initViewPager();
        mDataBinding.playBtn.setOnClickListener(new OnClickListener() {  //暂停与播放
            @Override
            public void onClick(View v) {
                // Resuming from here only happens for on-demand records; while a live record is
                // stopped this click does nothing. Stopping also cancels any running countdown.
                if (!mPlayerHelper.isPlaying()) {
                    if (PlayerSettings.getLastPlayType() == LastPlayRecord.TYPE_AOD) {
                        mPlayerHelper.play();  //播放
                        startPlayToCountTimer();
                    }
                } else {
                    mPlayerHelper.stop();
                    if (TimerService.getCountTimer() != null) {
                        TimerService.getCountTimer().cancel();
                    }
                }
            }
        });

        // mCallback is already set here, because field initializers run right after super() and
        // before the rest of this constructor.
        mPlayerHelper = new PlayerHelper(getContext(), mCallback);  // 创建一个播放对象
        mDataBinding.recordedIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an on-demand record opens the program list. The getContext() cast assumes
                // the bar sits in an Activity.
                if (PlayerSettings.getLastPlayType() == LastPlayRecord.TYPE_AOD) {   //判断播放类型
                    Intent intent = new Intent(getContext(), ProgramListActivity.class);  //跳转到节目单界面
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_top, R.anim.exit_to_bottom);
                }
            }
        });
        mDataBinding.iv.setAlpha(150);  //设置播放图片的透明度
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotaterepeat);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDataBinding.playBtn.setVisibility(View.VISIBLE);
                mDataBinding.relative.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化ViewPager控件
     */
    private void initViewPager() {
        // 23 为条目布局中绑定变量的 id
        mAdapter = new BasePagerAdapter<>(null, R.layout.item_player_bar, 23);
        // Any page opens the player screen, unless there is no play record at all.
        mAdapter.setOnItemClickListener(new BasePagerAdapter.OnItemClickListener<PlaybarItem>() {
            @Override
            public void onItemClick(int position, PlaybarItem data) {   // 点击条目跳转到播放界面
                if (PlayerSettings.getLastPlayType() != LastPlayRecord.TYPE_NONE) {
                    JumpUtil.openPlayActivity(getContext());  //跳转到播放界面
                }
            }
        });
        mDataBinding.viewPager.setAdapter(mAdapter);
    }

    /**
     * 绑定服务
     */
    public void bindService() {
        // Must be called by the host before the helper's playback calls; unbindService is its
        // counterpart.
        mPlayerHelper.bindPlayService();   //绑定播放服务类
    }

    /**
     * 开始定时器
     */
    public void startPlayToCountTimer() {      //开始定时器
        // Remainder is duration minus current from the program cache, e.g. 1800 and 600 give 1200,
        // in whatever unit the cache stores.
        LastPlayRecord lastPlayRecord = PlayerSettings.getLastPlayRecord();
        String id = lastPlayRecord.getId();
        int current = ProgramCacheHelper.getInstance().getCurrent(id);  //获取当前时间
        int duration = ProgramCacheHelper.getInstance().getDuration(id); //获取总时间
        // Only for these two timer positions is the TimerService stopped and started again with
        // the new remainder in its extras; other positions leave the timer untouched.
        if (TimerService.getCountTimerPostion() == 1 ||
                TimerService.getCountTimerPostion() == 7) {
            Intent timerIntent = new Intent(getContext(), TimerService.class);
            getContext().stopService(timerIntent);
            timerIntent.putExtra("timer_line", 7);
            timerIntent.putExtra("mPlayerHelper", true);
            timerIntent.putExtra("remainder", duration - current);  //剩余的时间
            Log.d("TAG", "onClickPlay:=======");
            getContext().startService(timerIntent);
        }

    }

    /**
     * 解绑服务
     */
    public void unbindService() {
        mPlayerHelper.unbindPlayService();  //解绑
    }

    /**
     * Binder callback handed to PlayerHelper. Its calls can come off the UI thread, so every view
     * change is posted through runOnUiThread.
     */
    private PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {

        /**
         * 继续播放
         */
        @Override
        public void onLoopPlayNext() {  //继续播放
        }

        /**
         * 播放状态改变
         * @param playState   播放的状态
         */
        @Override
        public void onPlayStatusChanged(int playState) {  //播放状态改变
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 shows the paused state, 1 shows playing and hides the loading layout, and
                    // 2 starts the spinner and hides the button. Other values change nothing.
                    switch (playState) {
                        case 0:
                            mDataBinding.setIsPlaying(false);
                            mDataBinding.imageviewPlay.clearAnimation();
                            break;
                        case 1:
                            mDataBinding.setIsPlaying(true);
                            mDataBinding.imageviewPlay.clearAnimation();
                            mDataBinding.playBtn.setVisibility(View.VISIBLE);
                            mDataBinding.relative.setVisibility(View.GONE);
                            break;
                        case 2:
                            mDataBinding.imageviewPlay.startAnimation(mAnimation);
                            mDataBinding.playBtn.setVisibility(View.GONE);
                            mDataBinding.relative.setVisibility(View.VISIBLE);
                            break;
                    }

                }
            });
        }

        /**
         *
         * @param current  当前进度
         * @param total   总进度
         */
        @Override
        public void onProgessChanged(int current, int total) {

        }

        // Fills the pages from the cached programs of the last program's album and selects the
        // last played one. Example: programs A, B, C with B last give pages C, A, B, C, A, with
        // page 2 (B) selected.
        private void refreshAodPlayView() {   //点播界面刷新
            OverProgram lastProgramInfo = PlayerSettings.getLastProgramInfo();
            List<OverProgram> programs = ProgramCacheHelper.getInstance().getProgramsByAlbumId(lastProgramInfo.getAlbum_id());
            String logourl = lastProgramInfo.getProgram_logo();  // 节目图片的路径
            mDataBinding.setPlayType(LastPlayRecord.TYPE_AOD);
            mDataBinding.setImageUrl(logourl);
            mDataBinding.setIsPlaying(mPlayerHelper.isPlaying());
            List<PlaybarItem> playBarItems = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < programs.size(); i++) {
                OverProgram program = programs.get(i);
                PlaybarItem item = new PlaybarItem();
                item.setId(program.getProgram_id());
                item.setTitle(program.getProgram_name());
                item.setDesc(program.getProgram_describe());
                item.setImageUrl(program.getProgram_logo());
                playBarItems.add(item);

                // If no id matches, position stays 0 and the first real program is selected.
                if (lastProgramInfo.getProgram_id().equals(item.getId())) { //定位最近播放的节目
                    position = i;
                }
            }
            // The first item is kept before the insert at index 0 shifts the list, then appended
            // as the trailing wrap page.
            PlaybarItem item0 = playBarItems.get(0);    //首尾各补一项，用于循环滑动
            playBarItems.add(0, playBarItems.get(playBarItems.size() - 1));
            playBarItems.add(item0);
            mAdapter.refresh(playBarItems);
            mDataBinding.viewPager.setCurrentItem(position + 1, false);            //定位ViewPager滑动到哪个位置
        }

        private void refreshLivePlayView() {  //直播界面刷新
            int index = PlayerSettings.getRadioPlaybackIndex();
            int count = PlayerSettings.getRadioPlaybackCount();
            int interval = PlayerSettings.getRadioPlaybackInterval();
            // Two pages at the ends of the replay range, three otherwise. Example: index 2,
            // interval 30 gives the live page and labels computed as 60 and 90, with page 1 (60)
            // selected.
            int size = (index == 0 || index == count) ? 2 : 3;
            RadioInfo radioInfo = PlayerSettings.getLastRadioInfo();   //最近播放电台
            List<PlaybarItem> playBarItems = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PlaybarItem item = new PlaybarItem();
                item.setId(radioInfo.getRadio_id());
                item.setTitle(radioInfo.getRadio_name());
                item.setImageUrl(radioInfo.getImage_url());
                if (i == 0) {
                    item.setDesc(radioInfo.getProgram_name());
                } else {
                    // Page i shows (index + i - 1) * interval minutes, so page 1 holds the current
                    // replay offset.
                    item.setDesc("回放" + ((index + i - 1) * interval) + "分钟");
                }
                playBarItems.add(item);
            }
            mAdapter.refresh(playBarItems);         //刷新ViewPager控件的数据
            // At index 0 the live page is selected; otherwise page 1, which holds the current
            // replay offset.
            if (index == 0) {
                mDataBinding.viewPager.setCurrentItem(0, false);
            } else {
                mDataBinding.viewPager.setCurrentItem(1, false);
            }

            mDataBinding.setPlayType(LastPlayRecord.TYPE_LIVE);
            mDataBinding.setImageUrl(radioInfo.getImage_url());
            mDataBinding.setIsPlaying(mPlayerHelper.isPlaying());
        }

        // A single placeholder page with fixed texts and an empty image URL, used when there is no
        // play record.
        private void refreshNonePlayView() {
            PlaybarItem item = new PlaybarItem();
            item.setTitle("糗事段子，随时随地陪伴你");
            item.setDesc("亲，终于等来你了~");
            item.setImageUrl("");
            List<PlaybarItem> playBarItems = new ArrayList<>(1);
            playBarItems.add(item);
            mAdapter.refresh(playBarItems);
        }

        /**
         *  更新数据
         */
        @Override
        public void onUiUpdated() {  //更新UI界面
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is detached while the adapter is replaced and the pager is
                    // repositioned, so these programmatic moves do not reach onPageSelected and
                    // start playIndex.
                    mDataBinding.viewPager.removeOnPageChangeListener(mOnPageChangeListener); //刷新数据时不触发页面切换回调
                    // A fresh adapter is built on every update instead of reusing the old one.
                    initViewPager(); //重新创建适配器
                    switch (PlayerSettings.getLastPlayType()) {         // 检测用户最后一次播放的类型，然后刷新页面
                        case LastPlayRecord.TYPE_AOD:
                            refreshAodPlayView();  // 刷新点播界面
                            break;
                        case LastPlayRecord.TYPE_LIVE:
                            refreshLivePlayView();  // 刷新直播界面
                            break;
                        default:
                            refreshNonePlayView();  //无播放记录
                            break;
                    }
                    //滑动的回调
                    mDataBinding.viewPager.addOnPageChangeListener(mOnPageChangeListener);
                }
            });
        }

        /**
         * 播放索引的方法
         * @param position  条目的位置（索引）
         */
        @Override
        public void onPlayIndex(final int position) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDataBinding.viewPager.removeOnPageChangeListener(mOnPageChangeListener);
                    // Adds 1 because on-demand page 0 is the wrap copy of the last item, so
                    // program index n sits on page n + 1.
                    mDataBinding.viewPager.setCurrentItem(position + 1, false);
                    mDataBinding.viewPager.addOnPageChangeListener(mOnPageChangeListener);
                }
            });
        }
    };

    // 页码改变监听器
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Only on-demand swipes act. The selected program is saved as the last played, then its
        // index is sent to playIndex; live swipes do nothing here.
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            int playType = PlayerSettings.getLastPlayType();
            if (playType == LastPlayRecord.TYPE_AOD) {
                PlaybarItem item = mAdapter.getItem(position);
                OverProgram program = ProgramCacheHelper.getInstance().getProgramInfo(item.getId());
                PlayerSettings.saveLastPlayProgram(program);
                // Maps padded pages back to program indexes. With pages C, A, B, C, A (count 5),
                // page 0 gives 5 - 3 = 2 (C), page 4 gives 0 (A), and any other page gives
                // position - 1.
                int index = position - 1;
                if (position == 0) {
                    index = mAdapter.getCount() - 3;
                } else if (position == mAdapter.getCount() - 1) {
                    index = 0;
                }
                mPlayerHelper.playIndex(index);
            }
        }
    };

}
