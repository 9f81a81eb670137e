/*
 * Shows a list of files as rows, slotting an ad banner row in after every six file rows, and maps
 * each row position back to its file in the shared list. getView builds each row from a layout,
 * fills a ViewHolder's views with name, parent path, size and kind, and for ad rows creates a
 * banner view and starts loading it.
 */
package app.result.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a.n.c.o;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.dialog.PathEntry;
import app.dialog.PathUtils;

import java.io.File;
import java.util.List;

import elmevan.apps.sdcardcleanner.R;
import elmevan.apps.sdcardcleanner.ResultsActivity;

public class ResultAdapter extends BaseAdapter {

	public Context context;
	private LayoutInflater inflater;

	/**
	 * Package-private so FileRemover can remove entries; the constructor keeps the caller's list
	 * by reference, so changes made there show after notifyDataSetChanged.
	 */
	List<File> files;

	// every seventh row is an ad banner
	@Override
	public int getCount() {
		// After row 0 each six file rows are followed by an ad row. With 14 files there are 2 ad
		// rows, at 7 and 14, giving 16 rows; with 20 files 3, at 7, 14 and 21, giving 23.
		int adCount = (files.size() - 1) / 6;
		return files.size() + adCount;
	}

	@Override
	public Object getItem(int position) {
		Log.println(Log.ASSERT, "result.size()", position + "");
		// Subtracts the ad rows before this position: row 8 minus 8/7 = 1 gives file 7, and row 13
		// gives file 12. getView never passes an ad position here.
		return files.get(position - (position / 7));
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		File file;
		// Row 0 is always a file row even though 0 % 7 is 0; only this branch reuses convertView,
		// unless it is a recycled ad row.
		if (position == 0) {
			if (convertView == null || convertView.findViewById(R.id.banner_container) != null) {
				convertView = inflater.inflate(R.layout.list_item_result,
						parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			file = (File) getItem(position);
			holder.fileName.setText(file.getName());
			// Shows a fixed text when there is no parent path.
			if (PathUtils.getParentPath(file) == null) {
				holder.fullPath.setText("No Name Found");
			} else {
				holder.fullPath.setText(PathUtils.getParentPath(file));
			}

			holder.sizeText.setText(o.formatSize(file.length()));
			PathEntry entry = o.getFileKind(file);
			holder.tagText.setText(entry.tag);

			holder.icon.setImageDrawable(context.getResources().getDrawable(
					entry.iconId));
			// Resource id 0 clears any background set on the tag layout.
			holder.tagLayout.setBackgroundResource(0);

		} else {
			// Positions 7, 14, 21 and so on are ad rows, matching the count in getCount.
			if ((position % 7) == 0) {
				// Ad rows always get a fresh view and a new AdView, which replaces the one held in
				// the static ResultsActivity.adView field.
				convertView = inflater.inflate(R.layout.adview_maate, parent,
						false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
				ResultsActivity.adView = new AdView(context,
						"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
				// Find the Ad Container
				LinearLayout adContainer = (LinearLayout) convertView
						.findViewById(R.id.banner_container);

				// Add the ad view to the container
				adContainer.addView(ResultsActivity.adView);

				// Request an ad
				ResultsActivity.adView.loadAd();

			} else {
				// Rows other than 0 always inflate a new view, so convertView is never reused
				// here.
				convertView = inflater.inflate(R.layout.list_item_result,
						parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

				file = (File) getItem(position);
				holder.fileName.setText(file.getName());
				holder.fullPath.setText(PathUtils.getParentPath(file));
				holder.sizeText.setText(o.formatSize(file.length()));
				PathEntry entry = o.getFileKind(file);
				holder.tagText.setText(entry.tag);

				holder.icon.setImageDrawable(context.getResources().getDrawable(
						entry.iconId));
				holder.tagLayout.setBackgroundResource(0);
			}
		}
		return convertView;
	}

	public ResultAdapter(Context context, List<File> files) {
		inflater = LayoutInflater.from(context);
		this.files = files;
		this.context = context;
	}

	/**
	 * Looks up the row's child views once by id and is stored as the view's tag.
	 */
	class ViewHolder {
		final TextView fileName;
		final TextView fullPath;
		final TextView sizeText;
		final TextView tagText;
		final ImageView icon;
		final RelativeLayout tagLayout;

		ViewHolder(View view) {
			fileName = (TextView) view.findViewById(R.id.text_file_name);
			fullPath = (TextView) view.findViewById(R.id.text_full_path);
			sizeText = (TextView) view.findViewById(R.id.text_file_size);
			icon = (ImageView) view.findViewById(R.id.image_file_icon);
			tagLayout = (RelativeLayout) view.findViewById(R.id.layout_bg_tag);
			tagText = (TextView) view.findViewById(R.id.text_tag);
		}
	}
}
