/*
 * Swaps the input extension bar of the library conversation screen to the container style once the
 * parent has built the view, then returns that view unchanged.
 */
package cn.valvovik.activity.homePage.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valvovik.R;

import io.rong.imkit.InputBar;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

public class LiveChatListFragment extends ConversationFragment {
    private RongExtension mRongExtension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The extension is looked up inside the view the parent inflated, so this lookup must come
        // after super.onCreateView.
        mRongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mRongExtension.setInputBarStyle(InputBar.Style.STYLE_CONTAINER);
        return view;
    }


}
