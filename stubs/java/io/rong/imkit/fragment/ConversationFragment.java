// Stand-in for the RongCloud IM UI kit (io.rong.imkit.fragment.ConversationFragment): the
// conversation screen. It reads the conversation from its activity's Uri
// (rong://<package>/conversation/<type>?targetId=..), lists the messages sent in it (kept by
// RongIM) and, below, has the input bar (RongExtension, id rc_extension) with a text box and a
// send button.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {

	private Conversation.ConversationType m_type = Conversation.ConversationType.PRIVATE;
	private String m_szTargetId = "";
	private List<String> m_listText = new ArrayList<String>();
	private ArrayAdapter<String> m_adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		readTarget();

		// Unlike the IMKit fragment, which inflates its layout from the kit's resources, this stub
		// builds a plain vertical layout in code: a ListView of message strings above a
		// RongExtension that holds an EditText and a send button.
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		ListView listView = new ListView(context);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		m_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, m_listText);
		listView.setAdapter(m_adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		RongExtension extension = new RongExtension(context);
		int nId = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
		extension.setId(nId != 0 ? nId : View.generateViewId());
		final EditText editText = new EditText(context);
		extension.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		button.setText("发送");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String szText = editText.getText().toString();
				if (szText.trim().length() == 0)
					return;
				RongIM.getInstance().sendMessage(m_type, m_szTargetId, TextMessage.obtain(szText));
				editText.setText("");
				refresh();
			}
		});
		extension.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		refresh();
		return root;
	}

	// rong://<package>/conversation/<type>?targetId=..
	private void readTarget() {
		Uri uri = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
		if (uri == null)
			return;
		String szTargetId = uri.getQueryParameter("targetId");
		if (szTargetId != null)
			m_szTargetId = szTargetId;
		String szType = uri.getLastPathSegment();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			if (type.getName().equalsIgnoreCase(szType))
				m_type = type;
		}
	}

	private void refresh() {
		m_listText.clear();
		for (MessageContent content : RongIM.getInstance().getMessages(m_type, m_szTargetId)) {
			if (content instanceof TextMessage)
				m_listText.add(((TextMessage) content).getContent());
			else if (content instanceof FileMessage)
				m_listText.add("[文件]" + ((FileMessage) content).getName());
			else if (content instanceof ImageMessage)
				m_listText.add("[图片]");
		}
		m_adapter.notifyDataSetChanged();
	}
}
