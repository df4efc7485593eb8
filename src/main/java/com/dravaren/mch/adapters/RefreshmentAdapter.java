package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.entities.MiscellaneousData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter class for the refreshments. It's used as an adapter for the
 * ListView.
 * 
 */
public class RefreshmentAdapter extends BaseAdapter {

	private static final String TAG = RefreshmentAdapter.class.getSimpleName();
	/**
	 * List of MiscellaneousData holding the items to be display in the List
	 * Items
	 */
	private List<MiscellaneousData> miscellaneousDataList;
	/**
	 * Context of the activity/fragment containing ListView
	 */
	private Context context;
	/**
	 * LayoutInflate variable used to inflate the list item layout
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context of the Activity containing its instance
	 * @param miscellaneousDataList
	 *            List of refreshments(entertainments)
	 */
	public RefreshmentAdapter(Context context,
			List<MiscellaneousData> miscellaneousDataList) {
		this.miscellaneousDataList = miscellaneousDataList;
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list counts as empty, so getItem and getView are called only when the list exists.
	 */
	@Override
	public int getCount() {
		return miscellaneousDataList == null ? 0 : miscellaneousDataList.size();
	}

	/**
	 * The position must be below getCount; the list is indexed directly.
	 */
	@Override
	public Object getItem(int position) {
		return miscellaneousDataList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; // to reference the child views for later actions

		if (convertView == null) {
			holder = new ViewHolder();
			// Uses the same row layout as PharamacyAdapter but fills only the image and the title.
			convertView = layoutInflater.inflate(
					R.layout.list_item_refreshments, null);
			// cache view fields into the holder
			holder.thumnailImageView = (ImageView) convertView
					.findViewById(R.id.list_item_refreshment_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_refreshment_title);
			// associate the holder with the view for later lookup
			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
		// Picasso's centerCrop needs a target size, hence resize to 75x75 first. Loading into a
		// recycled ImageView cancels its earlier request, so an old image does not land on the new
		// row. A failed load shows the drawer background.
		Picasso.with(context).load(miscellaneousDataList.get(position).getImageLink())
				.error(R.drawable.list_item_drawer_bg).centerCrop().resize(75, 75)
				.into(holder.thumnailImageView);
		holder.titleView.setText(miscellaneousDataList.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView thumnailImageView;
		private TextView titleView;
		private TextView descriptionView;
	}
}
