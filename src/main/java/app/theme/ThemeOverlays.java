/*
 * Reads theme attributes from a view's XML so its context can be wrapped with a Material theme
 * overlay. wrapWithOverlay reads materialThemeOverlay through readOverlayResId, falling back to
 * the default style attribute and resource, and wraps the context in a ContextThemeWrapper for
 * that overlay. It then reapplies any theme set on the view itself, found by readThemeResId, so an
 * explicit theme wins over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlays {

    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

   
    @StyleRes
    public static int readThemeResId(@NonNull Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int themeId = a.getResourceId(0, 0);// android.R.attr.theme 优先
        int appThemeId = a.getResourceId(1, 0);
        a.recycle();
        // android:theme is preferred; the app-namespace theme is used only when the first is 0,
        // and the result is 0 when neither is set.
        return themeId == 0 ? appThemeId : themeId;
    }

   
    @StyleRes
    public static int readOverlayResId(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        TypedArray a =
                context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay was found in the attributes, the default style attribute or the
        // default style resource.
        int overlayThemeId = a.getResourceId(0, 0);
        a.recycle();
        return overlayThemeId;
    }

   
    @NonNull
    public static Context wrapWithOverlay(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeOverlayId = readOverlayResId(context, attributeSet, defStyleAttr, defStyleRes);
        // Only wrap if style overlay theme id is valid (!= 0) and if the theme overlay hasn't been
        // already applied.
        boolean isCtWrapper = context instanceof ContextThemeWrapper && (((ContextThemeWrapper)context).getThemeResId() == themeOverlayId);
        if (themeOverlayId != 0 && !isCtWrapper) {
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeOverlayId);
            int themeId = readThemeResId(context, attributeSet);
            if (themeId != 0)
                wrappedContext.getTheme().applyStyle(themeId,true);
            return wrappedContext;
        }
        return context;
    }
}
