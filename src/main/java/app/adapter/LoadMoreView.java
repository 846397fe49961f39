/*
 * Abstract contract: subclasses create a view for a parent, then bind a holder, position and
 * LoadState to it.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class LoadMoreView {
    public abstract void convert(BaseViewHolder holder, int position, LoadState state);
    public abstract View createView(ViewGroup parent);
}
