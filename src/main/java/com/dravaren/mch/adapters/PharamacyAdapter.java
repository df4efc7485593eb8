/*
 * Shows a list of PharmacyModel items in a ListView-style widget, reusing the refreshments row
 * layout. getView inflates a row only when none is offered for reuse, caches its child views in a
 * ViewHolder stored as the view's tag, then fills in the name and description and has Picasso load
 * the image.
 */
package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.db.models.PharmacyModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PharamacyAdapter extends BaseAdapter {

	private static final String TAG = PharamacyAdapter.class.getSimpleName();
	private List<PharmacyModel> pharmacyModels;
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * The list is kept by reference, not copied, so getData hands back the same list the rows are
	 * drawn from.
	 */
	public PharamacyAdapter(Context context, List<PharmacyModel> pharmacyModels) {
		this.pharmacyModels = pharmacyModels;
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<PharmacyModel> getData() {
		return pharmacyModels;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the list must not be null.
		return pharmacyModels.size();
	}

	@Override
	public Object getItem(int position) {
		return pharmacyModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; // to reference the child views for later actions

		// findViewById runs only for a newly inflated row; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.list_item_refreshments, null);
			// cache view fields into the holder
			holder.thumnailImageView = (ImageView) convertView
					.findViewById(R.id.list_item_refreshment_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_refreshment_title);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.list_item_refreshment_desc);
			// associate the holder with the view for later lookup
			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(pharmacyModels.get(position).getName());
		holder.descriptionView.setText(pharmacyModels.get(position)
				.getDescription());
		// The image is center-cropped to 75 by 75 pixels, and a failed load shows
		// list_item_drawer_bg instead.
		Picasso.with(context)
				.load(pharmacyModels.get(position).getImageUrl())
				.error(R.drawable.list_item_drawer_bg).centerCrop()
				.resize(75, 75).into(holder.thumnailImageView);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView thumnailImageView;
		private TextView titleView;
		private TextView descriptionView;
	}
}
