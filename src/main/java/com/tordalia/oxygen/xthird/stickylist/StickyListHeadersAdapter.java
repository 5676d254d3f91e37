package com.tordalia.oxygen.xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows are grouped under headers. Rows with the same header id share one
 * header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/** The header view of the group that the row at this position belongs to. */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows next to each other with the same id are shown under one header. */
	long getHeaderId(int position);
}
