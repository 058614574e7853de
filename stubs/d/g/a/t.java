// Stand-in for Picasso under its shrunk name d.g.a.t: h() is the shared loader, m(path) a request.
package d.g.a;

import com.squareup.picasso.Picasso;

public class t {
    public final Picasso picasso;

    public t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t h() {
        return new t(Picasso.get());
    }

    public x m(String path) {
        return new x(picasso.load(path));
    }
}
