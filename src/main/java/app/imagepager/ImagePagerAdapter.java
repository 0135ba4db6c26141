/*
 * Supplies a ViewPager with one freshly inflated image page per item of a DataSource of Image.
 * instantiateItem wires a click listener that carries the page position back to this adapter's
 * pageListener, loads the image through ImageLoader with center cropping (or clears the view when
 * the item is null), and adds the page to the container, which destroyItem later removes. The page
 * view itself is the key object, so isViewFromObject compares by identity, and images and
 * pageListener are public fields set from outside.
 */
package app.imagepager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.mobile.ricedoctor_assam.R;

import com.bumptech.glide.request.RequestOptions;
import androidx.viewpager.widget.PagerAdapter;

import data.DataSource;
import images.ImageLoader;
import app.listeners.ImageTapListener;

public class ImagePagerAdapter extends PagerAdapter {

    public final RequestManager requestManager;
    public final LayoutInflater inflater;
    public final RequestOptions options;

    public DataSource<Image> images;

    public ImageTapListener pageListener;

    public ImagePagerAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;

        this.inflater = LayoutInflater.from(context);
        this.options = new RequestOptions().centerCrop();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.image_pager_image_fragment, container, false);
        view.setTag(new ImageViewHolder(view));

        // reuse the view object
        ImageViewHolder holder = (ImageViewHolder) view.getTag();
        holder.imageView.setOnClickListener(new ImagePageClickListener(this, position));

        // images is non-null here, since the pager only asks for positions below getCount, which
        // is zero when images is null.
        Image image = images.getDataItemAt(position);

        if (image != null) {
            ImageLoader.loadImage(requestManager, holder.imageView, image.getFilename(), image.getSize(), options);
        } else {
            ImageLoader.clearImage(requestManager, holder.imageView);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a ViewGroup.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return (images != null ? images.getDataCount() : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object objectVal) {
        return (view == objectVal);
    }

    public static class ImageViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
        }
    }

}
