/*
 * Binding for one player bar page: it finds the title and desc text views once and fills them at
 * once when setVariable receives a PlaybarItem, so nothing waits for executeBindings.
 */
package com.quarero.scandaljoke.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.player.PlaybarItem;

/**
 * Binding of res/layout/item_player_bar.xml: its variable (id 23) is a PlaybarItem.
 */
public class ItemPlayerBarBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView desc;

    public ItemPlayerBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.title);
        desc = root.findViewById(R.id.desc);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id is refused with false; BasePagerAdapter must be constructed with
        // 23 for pages to be filled.
        if (variableId != 23) {
            return false;
        }
        // A value that isn't a PlaybarItem fails the cast, and a null value fails at getTitle.
        PlaybarItem item = (PlaybarItem) value;
        title.setText(item.getTitle());
        desc.setText(item.getDesc());
        return true;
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
