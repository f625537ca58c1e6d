/*
 * Renders each ModelKata as a row layout showing the word and its meaning. A ViewHolder that
 * caches the row's two TextViews is stored as the view's tag when a row is first inflated, so
 * recycled rows skip findViewById.
 */
package com.synobex.kamusinggris;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class QueryResultAdapter extends ArrayAdapter<ModelKata> {

	private ArrayList<ModelKata> mObjects;
	private Context mContext;

	public QueryResultAdapter(Context context, ArrayList<ModelKata> obj) {
		super(context, R.layout.row, obj);
		this.mContext = context;
		this.mObjects = obj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row to reuse, so a new one is inflated and
		// given its holder.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.row, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.kata = (TextView) convertView
					.findViewById(R.id.row_text_kata);
			viewHolder.arti = (TextView) convertView
					.findViewById(R.id.row_text_arti);

			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// mObjects is the same list handed to the superclass, so positions line up with the
		// adapter's count.
		ModelKata mK = mObjects.get(position);

		if (mK != null) {
			viewHolder.kata.setText(mK.getKata());
			viewHolder.arti.setText(mK.getArti());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView kata;
		TextView arti;
	}
}
