package androidx.databinding;

/**
 * What the data-binding compiler would generate for this app: the component interface that binding classes take. The
 * app's one bound layout (moe_inbox_item_view) uses no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
