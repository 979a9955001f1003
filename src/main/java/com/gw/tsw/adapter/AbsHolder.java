/*
 * Caches child-view lookups by id so repeated findViewById calls on one row read the sparse array
 * instead of searching the view tree again.
 */
package com.gw.tsw.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AbsHolder extends RecyclerView.ViewHolder {
	private View mView;
	private SparseArray<View> mViews = new SparseArray<>();

	public AbsHolder(View itemView) {
		super(itemView);
		mView = itemView;
	}

	public <T extends View> T findViewById(int viewId) {
		View view = mViews.get(viewId);
		if(view == null) {
			view = mView.findViewById(viewId);
			// A null result is stored too, but get then still returns null, so that id is searched
			// again next time.
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
