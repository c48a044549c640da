/*
 * A slide whose view is a bare ImageView. A new one is made on each getView call and handed to the
 * base class both as the view and as the image target.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide that shows only its image.
 */
public class WallpaperSliderView extends BaseSliderView {

    public WallpaperSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView target = new ImageView(getContext());
        bindEventAndShow(target, target);
        return target;
    }
}
