package androidx.databinding;

/**
 * The component the data-binding runtime hands to the bindings. Its getters would give the
 * instances of binding adapters that are not static; every adapter here is static, so it has none.
 */
public interface DataBindingComponent {
}
