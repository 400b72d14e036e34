package android.a;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding library's inflate (no registry here serves its runtime). It
 * inflates the layout and returns that layout's binding class, found by the layout's name:
 * layout_player_bar gives {package}.databinding.LayoutPlayerBarBinding.
 */
public class e {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        Context context = inflater.getContext();
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        StringBuilder name = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String word : context.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        try {
            return (T) Class.forName(name.append("Binding").toString()).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("No binding for layout " + layoutId, ex);
        }
    }
}
