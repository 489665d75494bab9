// Stand-in for the unserved FrescoImageViewer library (com.github.stfalcon:frescoimageviewer): only the members this app calls.
// A full-screen dialog paging through the images (loaded with Glide), with the caller's overlay view on top.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

public class ImageViewer {
    private final Builder<?> mBuilder;
    private Dialog mDialog;

    private ImageViewer(Builder<?> builder) {
        mBuilder = builder;
    }

    /** Called with the index of the image that becomes visible (also for the first one). */
    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    private void show() {
        Context context = mBuilder.mContext;
        final List<?> images = mBuilder.mImages;
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Object source = images.get(position);
                // Each item is shown in a plain ImageView loaded with Glide from the item's
                // toString(). The library instead loads through Fresco, with pinch zoom, and turns
                // items into URLs with a formatter set on its builder.
                if (source != null) Glide.with(image).load(source.toString()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mBuilder.mImageChangeListener != null) mBuilder.mImageChangeListener.onImageChange(position);
            }
        });
        int start = Math.max(0, Math.min(mBuilder.mStartPosition, images.size() - 1));
        pager.setCurrentItem(start, false);

        FrameLayout root = new FrameLayout(context);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.mOverlayView != null) {
            if (mBuilder.mOverlayView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBuilder.mOverlayView.getParent()).removeView(mBuilder.mOverlayView);
            }
            root.addView(mBuilder.mOverlayView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(root);
        mDialog.show();
        if (mBuilder.mImageChangeListener != null && !images.isEmpty()) {
            mBuilder.mImageChangeListener.onImageChange(start);
        }
    }

    /** Closes the viewer. */
    public void onDismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public static class Builder<T> {
        private final Context mContext;
        private final List<T> mImages;
        private int mStartPosition;
        private View mOverlayView;
        private OnImageChangeListener mImageChangeListener;

        public Builder(Context context, List<T> images) {
            mContext = context;
            mImages = images == null ? new ArrayList<T>() : new ArrayList<>(images);
        }

        public Builder<T> setStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            mOverlayView = view;
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener listener) {
            mImageChangeListener = listener;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }
}
