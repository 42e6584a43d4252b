package androidx.databinding;

/**
 * The component the data-binding compiler would write next to the mapper: it would hand out the
 * instance binding adapters; the app's adapters are all static, so it has no member.
 */
public interface DataBindingComponent {
}
