/*
 * Binding for the player bar layout that exposes its views as fields and offers setters the bar
 * calls directly instead of binding variables. The constructor puts the bar in its idle look, not
 * playing and with no play type, before any record is known. setVariable accepts nothing, so every
 * change of state comes through setIsPlaying, setPlayType and setImageUrl.
 */
package com.quarero.scandaljoke.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.player.LastPlayRecord;

/**
 * Binding of res/layout/layout_player_bar.xml.
 */
public class LayoutPlayerBarBinding extends ViewDataBinding {
    public final TextView playBtn;
    public final TextView recordedIv;
    public final ImageView iv;
    /**
     * Held as a plain View, so only View methods apply to it without a cast.
     */
    public final View relative;
    public final ImageView imageviewPlay;
    public final ViewPager viewPager;

    public LayoutPlayerBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        playBtn = root.findViewById(R.id.play_btn);
        recordedIv = root.findViewById(R.id.recorded_iv);
        iv = root.findViewById(R.id.iv);
        relative = root.findViewById(R.id.relative);
        imageviewPlay = root.findViewById(R.id.imageview_play);
        viewPager = root.findViewById(R.id.view_pager);
        // These calls must follow the lookups above, since they touch playBtn and recordedIv.
        setIsPlaying(false);
        setPlayType(LastPlayRecord.TYPE_NONE);
    }

    /** The play button shows pause while playing, play otherwise. */
    public void setIsPlaying(boolean isPlaying) {
        playBtn.setText(isPlaying ? R.string.pause : R.string.play);
        playBtn.setBackgroundResource(isPlaying ? R.color.pause : R.color.play);
    }

    /** The program list is there for on-demand programs only. */
    public void setPlayType(int playType) {
        // Example: TYPE_AOD makes it visible; TYPE_NONE or any other type sets GONE, which also
        // frees its space in the layout.
        recordedIv.setVisibility(playType == LastPlayRecord.TYPE_AOD ? View.VISIBLE : View.GONE);
    }

    public void setImageUrl(String imageUrl) {
        // A null URL clears the image rather than being parsed.
        iv.setImageURI(imageUrl == null ? null : Uri.parse(imageUrl));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells a caller such as BasePagerAdapter that this binding knows no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
