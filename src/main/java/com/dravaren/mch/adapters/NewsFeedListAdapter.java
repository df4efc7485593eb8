/*
 * Binds a list of NewsModel to RecyclerView rows inflated from list_item_news. Each ViewHolder
 * looks up its title, author and image views once, in its constructor. onBindViewHolder then fills
 * them for a position, and Picasso loads the image into a 75-by-75 square. getData returns the
 * same list object the adapter reads from.
 */
package com.dravaren.mch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.db.models.NewsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News rows: title, author and image.
 */
public class NewsFeedListAdapter extends RecyclerView.Adapter<NewsFeedListAdapter.ViewHolder> {

	private List<NewsModel> news;
	private Context context;

	public NewsFeedListAdapter(List<NewsModel> news, Context context) {
		this.news = news;
		this.context = context;
	}

	public List<NewsModel> getData() {
		return news;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_news, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		NewsModel newsModel = news.get(position);
		holder.titleView.setText(newsModel.getTitle());
		holder.authorView.setText(newsModel.getAuthor());
		// centerCrop needs a target size, which resize gives here in pixels, so the image is
		// scaled to fill the square and its overflow is cut off. If the load fails, the drawer
		// background drawable is shown.
		Picasso.with(context).load(newsModel.getImageUrl())
				.error(R.drawable.list_item_drawer_bg).centerCrop()
				.resize(75, 75).into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return news.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView authorView;
		private ImageView imageView;

		/**
		 * Views are found once per holder, and recycled rows reuse them on every bind.
		 */
		ViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.list_item_news_title);
			authorView = (TextView) view.findViewById(R.id.list_item_news_author);
			imageView = (ImageView) view.findViewById(R.id.list_item_news_image);
		}
	}
}
