package android.databinding;

import android.view.View;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.databinding.ItemPlayerBarBinding;
import com.quarero.scandaljoke.databinding.LayoutPlayerBarBinding;

/**
 * What data binding's compiler generates from an app's layouts for DataBindingUtil: the binding
 * class of each bound layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.layout_player_bar:
                return new LayoutPlayerBarBinding(bindingComponent, view);
            case R.layout.item_player_bar:
                return new ItemPlayerBarBinding(bindingComponent, view);
        }
        return null;
    }
}
