package androidx.databinding;

import android.view.View;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.databinding.MoeInboxItemViewBindingImpl;

/**
 * What the data-binding compiler would generate for this app: the mapper DataBindingUtil loads by this name. It maps
 * R.layout.moe_inbox_item_view to MoeInboxItemViewBindingImpl; that layout's root must carry the tag
 * "layout/moe_inbox_item_view_0" (slot 0 of the binding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String MOE_INBOX_ITEM_VIEW_TAG = "layout/moe_inbox_item_view_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.moe_inbox_item_view) return null;
        Object tag = view.getTag();
        if (!MOE_INBOX_ITEM_VIEW_TAG.equals(tag)) {
            throw new IllegalArgumentException("The root of moe_inbox_item_view needs the tag " + MOE_INBOX_ITEM_VIEW_TAG + ", found: " + tag);
        }
        return new MoeInboxItemViewBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout of this app has a merge root, which is what hands several views here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return MOE_INBOX_ITEM_VIEW_TAG.equals(tag) ? R.layout.moe_inbox_item_view : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // The layout declares no variables, so the only BR id is 0, "_all".
        return id == 0 ? "_all" : null;
    }
}
