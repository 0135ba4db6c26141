package app.imagepager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.mobile.ricedoctor_assam.R;

import j3.h_2;
import j3.k_2;

import app.data.DataProvider;
import app.images.ImageLoader;
import app.listeners.ImageTapListener;

public class ImagePagerAdapter extends r2.a_2 {

    public final i_2 requestManager;
    public final LayoutInflater inflater;
    public final s3.f_2 options;

    public DataProvider<Image> images;

    public ImageTapListener pageListener;

    public ImagePagerAdapter(Context context, i_2 requestManager) {
        this.requestManager = requestManager;

        this.inflater = LayoutInflater.from(context);
        // The options are built once and shared by every page load.
        this.options = new s3.f_2().v(k_2.c, new h_2());
    }

    @Override
    public Object d(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.image_pager_image_fragment, container, false);
        // A fresh view is inflated for each page, so the tag is read back at once rather than
        // recycled.
        view.setTag(new ImageViewHolder(view));

        // reuse the view object
        ImageViewHolder holder = (ImageViewHolder) view.getTag();
        // The position is captured at creation time, so the listener reports the page index it was
        // built for.
        holder.imageView.setOnClickListener(new ImagePageClickListener(this, position));

        // Assumes images is set whenever the count is non-zero; c() returns 0 while images is
        // null.
        Image image = images.getDataItemAt(position);

        if (image != null) {
            ImageLoader.loadImage(requestManager, holder.imageView, image.getFilename(), image.getSize(), options);
        } else {
            // A null item clears the view so no stale image is left in it.
            ImageLoader.clearImage(requestManager, holder.imageView);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Casts to ViewGroup, so the inflated page layout must have a ViewGroup as its root.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int c() {
        return (images != null ? images.getDataCount() : 0);
    }

    @Override
    public boolean e(View view, Object objectVal) {
        // The page object is the view itself, so identity comparison is enough.
        return (view == objectVal);
    }

    public static class ImageViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
        }
    }

}
