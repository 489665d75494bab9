package androidx.databinding;

/**
 * The data-binding compiler writes this interface into the app; it lists the instance binding adapters,
 * and this app's layouts use none.
 */
public interface DataBindingComponent {
}
