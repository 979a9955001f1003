/*
 * Base RecyclerView adapter that inflates the layout a subclass picks per view type and wraps it
 * in a subclass holder. Each bind passes the item at that position from mData to bindData. Binds
 * with payloads go to the four-argument bindData, which does nothing unless it is overridden. A
 * null or empty payload list falls back to a full bind.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRVAdapter<T, Holder extends AbsHolder> extends RecyclerView.Adapter<Holder> {

	protected List<T> mData = new ArrayList<>();
	protected String TAG;

	protected Context mContext;
	
	Holder holder;

	public AbsRVAdapter(Context context) {
		mContext = context;
	}
	public AbsRVAdapter(Context context,List<T> data) {
		mData = data;
		mContext = context;
		// TAG becomes the simple class name: a class named com.gw.tsw.adapter.FooAdapter is split
		// on dots and the last part, FooAdapter, is kept. The one-argument constructor leaves TAG
		// null and mData as an empty list.
		String[] className = this.getClass().getName().split("\\.");
		TAG = className[className.length - 1];
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(viewType), parent, false);
		// The field is overwritten on every create, so it only ever refers to the most recently
		// created holder.
		holder = getViewHolder(view, viewType);
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		bindData(holder, position, mData.get(position));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
		if(payloads == null || payloads.isEmpty()) {
			bindData(holder, position, mData.get(position));
		} else {
			bindData(holder, position, mData.get(position), payloads);
		}
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getItemCount() {
		return (mData == null || mData.size() == 0) ? 0 : mData.size();
	}

	protected abstract Holder getViewHolder(View itemView, int viewType);
	protected abstract int setLayoutId(int viewType);
	protected abstract void bindData(Holder holder, int position, T item);
	protected void bindData(Holder holder, int position, T item, List<Object> payloads) {

	}
}
