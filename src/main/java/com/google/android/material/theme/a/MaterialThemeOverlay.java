/*
 * Wraps a view's context in the material theme overlay its attributes or default style give, then
 * layers the view's own android:theme, else app:theme, on top. wrap returns the context unchanged
 * when no overlay is set or the context's theme is already that overlay; otherwise it builds a
 * ContextThemeWrapper and applies the view theme onto it.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {


  /**
   * Order matters: index 0 is read as android:theme and wins over index 1, app:theme.
   */
  private static final int ANDROID_THEME_OVERLAY_ATTRS[] = {
          android.R.attr.theme, R.attr.theme
  };


  private static final int MATERIAL_THEME_OVERLAY_ATTR[] = {
          R.attr.materialThemeOverlay
  };


  /**
   * Returns the theme set on the view itself, or else app:theme. Returns 0 if
   * neither is set.
   */
  private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {

    TypedArray array = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int androidTheme = array.getResourceId(0, 0);
    int appTheme = array.getResourceId(1, 0);
    array.recycle();

    return androidTheme != 0 ? androidTheme : appTheme;
  }

  private static int obtainMaterialThemeOverlayId(
          Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    // Passing defStyleAttr and defStyleRes lets the overlay come from the default style, not only
    // from the layout attributes.
    TypedArray array =
            context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int materialThemeOverlay = array.getResourceId(0, 0);
    array.recycle();

    return materialThemeOverlay;
  }

  public static Context wrap(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes) {
    int themeResourceId =obtainMaterialThemeOverlayId(context,attrs,defStyleAttr,defStyleRes);
    // the context already carries this overlay, so it is not wrapped again
    boolean isMaterialContext=(context instanceof ContextThemeWrapper)&&((ContextThemeWrapper) context).getThemeResId()==themeResourceId;
    if (themeResourceId == 0 || isMaterialContext) {
      return context;
    }

    Context wrappedContext = new ContextThemeWrapper(context, themeResourceId);
    // Read with attrs only, so a default style cannot supply this theme.
    int androidThemeOverlayId=obtainAndroidThemeOverlayId(context,attrs);
    if(androidThemeOverlayId!=0){
      // Force true lets the view's theme override values the material overlay set.
      wrappedContext.getTheme().applyStyle(androidThemeOverlayId,true);
    }
    return wrappedContext;

  }
}
