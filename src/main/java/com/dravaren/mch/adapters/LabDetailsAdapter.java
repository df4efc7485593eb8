package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.db.models.LabTestModel;

import java.util.List;

/**
 * A lab's tests, each with its price and duration.
 */
public class LabDetailsAdapter extends BaseAdapter {

    private List<LabTestModel> labTests;
    private LayoutInflater layoutInflater;

    public LabDetailsAdapter(Context context, List<LabTestModel> labTests) {
        this.labTests = labTests;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<LabTestModel> getData() {
        return labTests;
    }

    @Override
    public int getCount() {
        return labTests.size();
    }

    @Override
    public Object getItem(int position) {
        return labTests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_lab_test, parent, false);
        }
        LabTestModel labTest = labTests.get(position);
        ((TextView) convertView.findViewById(R.id.list_item_lab_test_name)).setText(labTest.getName());
        ((TextView) convertView.findViewById(R.id.list_item_lab_test_price)).setText("Rs. " + labTest.getPrice());
        ((TextView) convertView.findViewById(R.id.list_item_lab_test_duration)).setText(labTest.getDuration());
        return convertView;
    }
}
