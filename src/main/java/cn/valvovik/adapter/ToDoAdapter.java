package cn.valvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.db.DBMgr;
import cn.valvovik.interfaces.IToDoResource;
import cn.valvovik.listener.ResultArrayCallBackNew;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.EventBaseModel;
import cn.valvovik.model.ToDoCountModel;
import cn.valvovik.model.ToDoModel;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.utils.ViewHolder;
import cn.valvovik.utils.cmdpacket.CmdPacket;
import cn.valvovik.utils.imageutil.ImageLoaderUtil;
import cn.valvovik.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 待办列表
 *
 */
public class ToDoAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	/**
	 * Assigned by reference, not copied, so the caller's list holds the same model objects whose
	 * status the click handlers change.
	 */
	private List<ToDoModel> m_listItems;
	private Context m_context;
	/**
	 * Taken once at construction; the click handlers read the local user's nickname and the IM
	 * packet handler from it.
	 */
	private MyApplication m_application;

	public ToDoAdapter(Context context, List<ToDoModel> items,
			int resource) {
		m_context = context;
		m_listContainer = LayoutInflater.from(context);
		m_itemViewResource = resource;
		m_listItems = items;
		// The cast means any Context that is not a BaseActivity throws ClassCastException here.
		m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	private void update(ToDoModel model){
		EventBus.getDefault().post(new ToDoCountModel(1,false));
		for(ToDoModel item :m_listItems){
			if(item.m_nStatus == 0 && (item.fromuid == model.fromuid && model.fromuid!=0 && item.m_ulGroupId == model.m_ulGroupId ||
					item.fromuid == model.fromuid && model.fromuid!=0 && item.m_ulGroupId == model.m_ulGroupId && model.m_ulGroupId != 0)){
				EventBus.getDefault().post(new ToDoCountModel(1,false));
				item.m_nStatus =model.m_nStatus;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one. Every branch below must therefore set each
		// view it depends on, or the row keeps what the previous item showed.
		convertView = convertView == null ? m_listContainer.inflate(
				m_itemViewResource, null) : convertView;

		//图标
		ImageView image_icon = ViewHolder.get(convertView, R.id.image_icon);
		//标题
		TextView text_title = ViewHolder.get(convertView, R.id.text_title);
		//内容
		TextView text_content = ViewHolder.get(convertView, R.id.text_content);
		//时间
		TextView text_time = ViewHolder.get(convertView, R.id.text_time);
		//状态
		TextView text_state = ViewHolder.get(convertView, R.id.text_state);
		//转发按钮
		TextView text_forward = ViewHolder.get(convertView, R.id.text_forward);
		//更多详情
		TextView text_more = ViewHolder.get(convertView, R.id.text_more);
		// Final so the click listeners created below can capture it and change its status after
		// the server replies.
		final ToDoModel model = m_listItems.get(position);
		text_title.setText(model.title);
		text_content.setText(model.message);
		text_time.setText(CMTool.getFormatedTime(model.time));
		// Hidden first on every bind; only the notice branches turn it back on, and the linkurl
		// check at the end can hide it again.
		text_more.setVisibility(View.GONE);
		switch (model.type){
			case 1:
				ImageLoaderUtil.setHeader(image_icon, model.m_ulUserHeader, model.m_ulHeaderPhoto, model.fromuid);
				text_state.setVisibility(View.VISIBLE);
				// For type 1, status 0 is pending, 1 shows "agreed", 2 "refused" and 7 "ignored";
				// any other status leaves the label as it was.
				if (model.m_nStatus == 0) {
					text_state.setText("接受");
					text_state.setTextColor(m_context.getResources().getColor(R.color.white));
					text_state.setBackgroundResource(R.drawable.shape_logout_btn);

					text_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Sends the sender id as text, the local nickname and the session id.
							// The reply is read as a list.
							IToDoResource iToDoResource = UtilHttpRequest.getIToDoResource();
							String userId = model.fromuid+"";
							String adviser = m_application.GetLocalUserInfo().m_szNickName;
							String android = MyApplication.m_szSessionId;
							Call<Object> call = iToDoResource.friendResult(userId, 1, adviser, android);
							UtilModel.FetchList((BaseActivity) m_context, call, new ResultArrayCallBackNew() {
								@Override
								public void onSuccess(ArrayList data) {
									// Each string in the reply is wrapped in a CmdPacket and
									// handed to the IM handler as if it came from the server. An
									// empty list counts as a failure and only shows the retry
									// toast.
									if (data.size() > 0) {
										for (int i = 0; i < data.size(); i++) {
											String content = (String) data.get(i);
											CmdPacket cmd = new CmdPacket();
											cmd.SetString(content);
											m_application.m_IMCImpl.OnC2SReceivedPacket(cmd);
										}

										EventBus.getDefault().post(new EventBaseModel("UpdateFriend"));
										// The status must change before update runs, so that
										// update copies 1 to the other pending items and
										// notifyDataSetChanged redraws this row as "agreed".
										model.m_nStatus = 1;
										update(model);
										notifyDataSetChanged();
									} else {
										CMTool.toast("系统异常，请重试！");
									}
								}

								@Override
								public void onFailure(String e) {
									CMTool.toast("系统异常，请重试！");
								}
							});
							}
						});
					} else if(model.m_nStatus == 1) {
							text_state.setText("已同意");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					} else if(model.m_nStatus == 2) {
							text_state.setText("已拒绝");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					} else  if(model.m_nStatus == 7) {
							text_state.setText("已忽略");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					}

					break;
				case 2:
				case 3:
				case 66:
				case 77:
					ImageLoaderUtil.setHeader(image_icon, model.m_ulUserHeader, model.m_ulHeaderPhoto, model.fromuid);
					text_state.setVisibility(View.GONE);
					break;
				case 4:
					// A join request with no title gets a fixed title meaning "apply to join
					// group".
					if(text_title.getText() == null || text_title.getText().length() == 0){
						text_title.setText("申请加入群");
					}
					ImageLoaderUtil.setHeader(image_icon, model.m_ulUserHeader, model.m_ulHeaderPhoto, model.fromuid);
					text_state.setVisibility(View.VISIBLE);
					// For type 4, status 0 is pending, 3 shows "agreed", 4 "refused" and 7
					// "ignored".
					if (model.m_nStatus == 0) {
						text_state.setText("接受");
						text_state.setTextColor(m_context.getResources().getColor(R.color.white));
						text_state.setBackgroundResource(R.drawable.shape_logout_btn);
						text_state.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								IToDoResource iToDoResource = UtilHttpRequest.getIToDoResource();
								String userId = model.fromuid+"";
								long groupID = model.m_ulGroupId;
								String uid = model.m_ulUID+"";
								String adviser = m_application.GetLocalUserInfo().m_szNickName;
								String content = "";
								String android = MyApplication.m_szSessionId;
								// Besides the sender id, this sends the group id, the model's
								// m_ulUID, the nickname, an empty text and the session id.
								Call<Object> call = iToDoResource.joinResult(userId, groupID, uid, 1, adviser, content, android);

								UtilModel.FetchMap((BaseActivity) m_context, call, new ResultStringCallBack() {
									@Override
									public void onSuccess(Map<String, String> map) {
										try {
											// The reply is read as a map whose "ret" value decides
											// the result. "ok" accepts, "not exist" toasts that
											// the group was dissolved, and anything else toasts a
											// retry message. A missing "ret" makes equals throw,
											// which the catch turns into the same retry toast.
											String ret = map.get("ret");
											if(ret.equals("ok")){
												// The accepted status for a join request is 3, and
												// it is also written through DBMgr so the change is
												// stored.
												model.m_nStatus = 3;
												update(model);
												
												DBMgr.UpdateSysMsg(model);
												notifyDataSetChanged();
											}else if (ret.equals("not exist")){
												CMTool.toast("该群已被解散！");
											}else{
												CMTool.toast("系统异常，请重试！");
											}
										}catch (Exception e){
											CMTool.toast("系统异常，请重试！");
										}
									}

									@Override
									public void onFailure(String e) {
										CMTool.toast("系统异常，请重试！");
									}
								});

								}
							});
					} else if(model.m_nStatus == 3) {
							text_state.setText("已同意");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					} else if(model.m_nStatus == 4) {
							text_state.setText("已拒绝");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					} else  if(model.m_nStatus == 7) {
							text_state.setText("已忽略");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					}
					break;
				case 5:
					ImageLoaderUtil.setHeader(image_icon, model.m_ulUserHeader, model.m_ulHeaderPhoto, model.fromuid);
					text_state.setVisibility(View.VISIBLE);
					// For type 5, status 0 is pending, 5 shows "agreed", 6 "refused" and 7
					// "ignored". The accept flow matches type 4 but calls invitationResult and
					// stores status 5.
					if (model.m_nStatus == 0) {
						text_state.setText("接受");
						text_state.setTextColor(m_context.getResources().getColor(R.color.white));
						text_state.setBackgroundResource(R.drawable.shape_logout_btn);

						text_state.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								IToDoResource iToDoResource = UtilHttpRequest.getIToDoResource();
								String userId = model.fromuid+"";
								long m_ulGroupId = model.m_ulGroupId;
								String uid = model.m_ulUID + "";
								String adviser = m_application.GetLocalUserInfo().m_szNickName;
								String context = "";
								String android = MyApplication.m_szSessionId;
								Call<Object> call = iToDoResource.invitationResult(userId, m_ulGroupId, uid, 1, adviser, context, android);

								UtilModel.FetchMap((BaseActivity) m_context, call, new ResultStringCallBack() {
									@Override
									public void onSuccess(Map<String, String> map) {
										try {
											String ret = map.get("ret");
											if(ret.equals("ok")){
												model.m_nStatus = 5;
												update(model);
												notifyDataSetChanged();
												DBMgr.UpdateSysMsg(model);
											}else if (ret.equals("not exist")){
												CMTool.toast("该群已被解散！");
											}else{
												CMTool.toast("系统异常，请重试！");
											}
										}catch (Exception e){
											CMTool.toast("系统异常，请重试！");
										}
									}

									@Override
									public void onFailure(String e) {
										CMTool.toast("系统异常，请重试！");
									}
								});

									}
								});
						} else if (model.m_nStatus == 5){
							text_state.setText("已同意");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
						} else if(model.m_nStatus == 6) {
							text_state.setText("已拒绝");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
						} else  if(model.m_nStatus == 7) {
							text_state.setText("已忽略");
							text_state.setClickable(false);
							text_state.setTextColor(m_context.getResources().getColor(R.color.tvc9));
							text_state.setBackgroundColor(m_context.getResources().getColor(R.color.transparent));
					}

					break;
			// Notice types share one contract-style icon and a "view details" link but show no
			// status label.
			case 6:
			case 9:
			case 100:
			case 311:
			case 312:
			case 313:
			case 314:
			case 315:
			case 321:
			case 322:
			case 323:
			case 324:
			case 325:
			case 326:
			case 327:
				text_state.setVisibility(View.GONE);
				ImageLoaderUtil.defaultImage(image_icon, "BULLETIN_SERVICE_APPLY", R.mipmap.icon_contract);
				text_more.setVisibility(View.VISIBLE);
				text_more.setText("查看详情>>");
				break;
            case 7:
			case 8:
				text_state.setVisibility(View.GONE);
				ImageLoaderUtil.defaultImage(image_icon, "BULLETIN_MEETING_THROUGH", R.mipmap.icon_inform_meeting);
				text_more.setVisibility(View.VISIBLE);
				text_more.setText("查看详情>>");
                break;
			case 17:
				text_state.setVisibility(View.GONE);
				ImageLoaderUtil.defaultImage(image_icon, "BULLETIN_ORG_MSG", R.mipmap.icon_inform_org_msg);
				text_more.setVisibility(View.VISIBLE);
				text_more.setText("查看详情>>");
				// For this type the fixed title replaces the model's title, which then becomes the
				// content line in place of the message.
				text_title.setText("政府通知");
				text_content.setText(model.title);

				break;
			case 16:
				text_state.setVisibility(View.GONE);
				ImageLoaderUtil.defaultImage(image_icon, "BULLETIN_SERVICE_MSG", R.mipmap.icon_inform_one_msg);
				text_more.setVisibility(View.VISIBLE);
				text_more.setText("查看详情>>");
				// Same layout as type 17, with a fixed title meaning "user consultation".
				text_title.setText("用户咨询");
				text_content.setText(model.title);
				break;
			default:
				text_state.setVisibility(View.GONE);
				ImageLoaderUtil.defaultImage(image_icon, "default", R.mipmap.icon_inform);
				text_more.setVisibility(View.VISIBLE);
				text_more.setText("查看详情>>");
				break;
		}
		// 没有链接的详情无处可看
		if (StringUtils.isEmpty(model.linkurl))
			text_more.setVisibility(View.GONE);

		// Whatever a branch chose, the details link has been hidden when linkurl is empty.
		return convertView;
	}

}
