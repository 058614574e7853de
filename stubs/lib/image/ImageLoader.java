// Stand-in for lib.image.ImageLoader, Picasso under another name: get() is Picasso's shared loader,
// so get().load(res or url).into(view) is Picasso's own call.
package lib.image;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static Picasso get() {
        return Picasso.get();
    }
}
