package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library's 1.x Banner (not served; 2.x has another API): a ViewPager of
 * ImageViews that the loader fills, with an "n/total" indicator for NUM_INDICATOR.
 */
public class Banner extends FrameLayout {

	private final ViewPager viewPager;
	private final TextView numIndicator;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<?> images = new ArrayList<Object>();
	private ImageLoader imageLoader;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		numIndicator = new TextView(context);
		numIndicator.setTextColor(Color.WHITE);
		numIndicator.setBackgroundColor(0x80000000);
		numIndicator.setVisibility(GONE);
		addView(numIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public Banner setBannerStyle(int bannerStyle) {
		// Any style other than NUM_INDICATOR shows no indicator here, while the 1.x Banner draws
		// dots for its default circle style.
		numIndicator.setVisibility(bannerStyle == BannerConfig.NUM_INDICATOR ? VISIBLE : GONE);
		return this;
	}

	public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = listener;
		viewPager.addOnPageChangeListener(listener);
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setImages(List<?> images) {
		this.images = images;
		return this;
	}

	/**
	 * Builds one page per image and stops, with no autoplay or wrap-around paging, unlike the 1.x
	 * Banner, which by default turns pages on a timer and loops from last to first.
	 */
	public Banner start() {
		imageViews.clear();
		for (Object path : images) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage(getContext(), path, imageView);
			imageViews.add(imageView);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showIndicator(0);
		return this;
	}

	private void showIndicator(int position) {
		numIndicator.setText((position + 1) + "/" + imageViews.size());
	}
}
