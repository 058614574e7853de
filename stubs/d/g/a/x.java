// Stand-in for Picasso's RequestCreator under its shrunk name d.g.a.x: h placeholder, j transform, e into.
package d.g.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class x {
    public final RequestCreator request;

    public x(RequestCreator request) {
        this.request = request;
    }

    public x h(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public x j(Transformation transformation) {
        request.transform(transformation);
        return this;
    }

    public void e(ImageView target) {
        request.into(target);
    }
}
