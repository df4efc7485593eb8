package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.db.models.MedicineModel;

import java.util.List;

/**
 * Adapter class for medicine list
 * 
 */
public class PharmacyMedicineListAdapter extends BaseAdapter {
	private static final String TAG = PharmacyMedicineListAdapter.class
			.getSimpleName();
	private Context context;
	private List<MedicineModel> medicines;
	private LayoutInflater layoutInflater;

	/**
	 * Constructor
	 * @param context Context to use
	 * @param medicines List of medecines to display in the list view
	 */
	public PharmacyMedicineListAdapter(Context context,
			List<MedicineModel> medicines) {
		this.context = context;
		this.medicines = medicines;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<MedicineModel> getData(){
		return medicines;
	}
	
	/**
	 * A null list reports 0 rows, so getView is never asked for a position in it.
	 */
	@Override
	public int getCount() {
		return medicines == null ? 0 : medicines.size();
	}

	/**
	 * Returns null for every position, so callers get no model from the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declaring the view holder
		ViewHolder viewHolder;
		//Check if the convert view is not set
		if (convertView == null) {
			// Defining the viewholder
			viewHolder = new ViewHolder();
			// Setting the layout and binding the viewHolder
			convertView = layoutInflater.inflate(
					R.layout.list_item_pharmacy_medicine, null);
			// Finding the medicine name tv
			viewHolder.medicineNameTv = (TextView) convertView
					.findViewById(R.id.list_item_pharmacy_medicine_name);
			// Finding the medicine price tv
			viewHolder.medicinePrice = (TextView) convertView
					.findViewById(R.id.list_item_pharmacy_medicine_price);
			// Setting the tag
			convertView.setTag(viewHolder);
		} else {
			// The cast holds only for views inflated by this adapter, which set this ViewHolder as
			// the tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Setting the medicine name
		viewHolder.medicineNameTv.setText(medicines.get(position).getName());
		// Setting the medicine price
		viewHolder.medicinePrice.setText(
				medicines.get(position).getPrice() + "");
		// The price becomes a String before setText; a bare int would be read as a string resource
		// id.
		return convertView;
	}

	/**
	 * View holder for this class
	 * 
	 */
	private class ViewHolder {
		private TextView medicineNameTv;
		private TextView medicinePrice;
		private TextView medicineDose;
	}

}
