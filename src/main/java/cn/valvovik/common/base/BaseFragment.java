package cn.valvovik.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.valvovik.R;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.utils.Cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments, with BaseActivity's lifecycle: the fragment's layout (getMainLayout)
 * under a loading view until updateSuccessView; initVariables, initViews and loadData run once
 * the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected View m_rootView;
    private FrameLayout m_layoutContent;
    private View m_layoutLoading;
    private View m_layoutError;
    private View m_layoutEmpty;

    public abstract int getMainLayout();

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.fragment_base, container, false);
        m_layoutContent = (FrameLayout) m_rootView.findViewById(R.id.base_content);
        m_layoutLoading = m_rootView.findViewById(R.id.base_loading);
        m_layoutError = m_rootView.findViewById(R.id.base_error);
        m_layoutEmpty = m_rootView.findViewById(R.id.base_empty);
        m_rootView.findViewById(R.id.base_load_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoadingView();
                loadData();
            }
        });
        if (getMainLayout() != 0) {
            inflater.inflate(getMainLayout(), m_layoutContent, true);
        }
        return m_rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) m_rootView.findViewById(id);
    }

    public void jumpActivity(Intent intent) {
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            (activity.getParent() != null ? activity.getParent() : activity).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * A list reply's callback that shows the rows in list; a failure empties it and shows the empty
     * view ({"ret":"Empty"}) or the error view.
     */
    @SuppressWarnings("unchecked")
    protected ResultArrayCallBackNew FillList(final List list, final BaseAdapter adapter) {
        return new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList result) {
                list.clear();
                list.addAll(result);
                adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                list.clear();
                adapter.notifyDataSetChanged();
                if (Cmd.HttpResultEmpty.equals(error)) {
                    updateEmptyView();
                } else {
                    updateErrorView();
                }
            }
        };
    }

    public void toast(String szMsg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), szMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void updateLoadingView() {
        showState(m_layoutLoading);
    }

    public void updateSuccessView() {
        showState(null);
    }

    public void updateErrorView() {
        showState(m_layoutError);
    }

    public void updateEmptyView() {
        showState(m_layoutEmpty);
    }

    private void showState(View state) {
        if (m_rootView == null) {
            return;
        }
        m_layoutContent.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        m_layoutLoading.setVisibility(state == m_layoutLoading ? View.VISIBLE : View.GONE);
        m_layoutError.setVisibility(state == m_layoutError ? View.VISIBLE : View.GONE);
        m_layoutEmpty.setVisibility(state == m_layoutEmpty ? View.VISIBLE : View.GONE);
    }
}
