package androidx.databinding;

/**
 * The component the bindings take; the data-binding compiler would give it a getter per binding
 * adapter class with instance methods, and the app has none.
 */
public interface DataBindingComponent {
}
