package android.databinding;

/**
 * The binding adapters' component that data binding's compiler generates for an app; this app
 * declares no binding adapters, so it holds none.
 */
public interface DataBindingComponent {
}
