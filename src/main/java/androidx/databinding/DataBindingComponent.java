package androidx.databinding;

/**
 * What the data binding compiler generates for an app without binding-adapter instances: an empty
 * component (the app's adapters are all static).
 */
public interface DataBindingComponent {
}
