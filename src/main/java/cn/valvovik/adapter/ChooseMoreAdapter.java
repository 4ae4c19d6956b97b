/*
 * Shows KindType names in a RecyclerView in which at most one item is highlighted as chosen;
 * choosedPos tracks which one. Tapping a name records its position, redraws every item so the old
 * highlight clears, then reports the position through the Click callback. setClick must be called
 * before any tap. setChoosedPos and clearChoosed change the selection from outside and also
 * trigger a redraw.
 */
package cn.valvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.interfaces.Click;
import cn.valvovik.model.KindType;

import java.util.List;

/** 
 * @ClassName ChooseMoreAdapter 
 * @Description: 选择多个栏目适配器
 */
public class ChooseMoreAdapter extends RecyclerView.Adapter<ChooseMoreAdapter.Holder> {
	
	private Context context;
	private List<KindType> list;
	/**
	 * -1 matches no position, so nothing is highlighted until a tap or a setter call.
	 */
	private int choosedPos = -1;
	private Click click;
	
	public void setClick(Click click) {
		this.click = click;
	}
	
	public ChooseMoreAdapter(List<KindType> list, Context context){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_choose_more, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		KindType kindType = list.get(position);
		holder.mTvName.setText(kindType.getBase_Name());
		// Both branches set the background and the text colour because a holder is reused across
		// positions.
		if(position == choosedPos){
			holder.mTvName.setBackgroundResource(R.drawable.shape_coner_blue_light_bg);
			holder.mTvName.setTextColor(context.getResources().getColor(R.color.blue_bg));
		}else{
			holder.mTvName.setBackgroundResource(R.drawable.shape_coner_gray_light_bg);
			holder.mTvName.setTextColor(context.getResources().getColor(R.color.tvc6));
		}
		holder.mTvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured at bind time; every selection change calls
				// notifyDataSetChanged, so items are rebound and get fresh listeners.
				choosedPos = position;
				notifyDataSetChanged();
				click.click(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class Holder extends RecyclerView.ViewHolder{
		private TextView mTvName;
		public Holder(View itemView){
			super(itemView);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
	
	public void clearChoosed(){
		// Sets the selection to 0, so afterwards the first item is highlighted.
		choosedPos = 0;
		notifyDataSetChanged();
	}

	public void setChoosedPos(int choosedPos) {
		this.choosedPos = choosedPos;
		notifyDataSetChanged();
	}
}
