package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's base class of generated bindings (no registry here
 * serves its runtime): the root view and setVariable, nothing more.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Sets the layout variable with that id; false when the layout has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
