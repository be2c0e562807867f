// Stands in for androidx.databinding.DataBindingComponent of the AndroidX data-binding runtime,
// which is not served here. The app's layouts use no binding adapters, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
