/*
 * Generic ViewPager adapter that turns each element of a list into a page by inflating one
 * data-binding layout and setting one binding variable to that element. Each page's root view is
 * both attached to the container and returned as the key object ViewPager tracks, so
 * isViewFromObject compares identity and destroyItem only removes the view. Clicks on a page's
 * root go to an optional listener along with the position and item.
 */
package com.quarero.scandaljoke.base.viewpager;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages bound from a list: each page is the layout inflated through data binding, with the
 * variable set to its item.
 */
public class BasePagerAdapter<T> extends PagerAdapter {
    private List<T> mData;
    private final int mLayoutId;
    private final int mVariableId;
    private OnItemClickListener<T> mOnItemClickListener;

    public BasePagerAdapter(List<T> data, int layoutId, int variableId) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutId = layoutId;
        mVariableId = variableId;
    }

    public void refresh(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToParent is true, so the view is already in the container here and is returned
        // only so ViewPager can track it.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), mLayoutId, container, true);
        binding.setVariable(mVariableId, mData.get(position));
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The item is looked up at click time, so it is whatever the current list
                    // holds at this position, which after refresh may differ from the one bound.
                    mOnItemClickListener.onItemClick(position, mData.get(position));
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
