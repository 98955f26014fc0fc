// Stand-in for uk.co.senab.photoview.PhotoView (PhotoView library): a plain ImageView usable from
// layouts; no pinch zoom.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Constructors here only call ImageView's, while the library's PhotoView also switches to matrix
 * scaling and attaches its zoom handler.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
