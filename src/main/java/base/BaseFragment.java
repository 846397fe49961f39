/*
 * Base for fragments that build their view in fixed steps. onCreateView inflates getLayoutId
 * without attaching it to the container. It then calls initView with that view, initListener and
 * initData before returning it.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId, then runs initView, initListener and initData in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initListener();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching to the fragment manager; attaching here would add the view twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs first so that the listeners and data steps find their views already set
        // up.
        initView(view);
        initListener();
        initData();
        return view;
    }
}
