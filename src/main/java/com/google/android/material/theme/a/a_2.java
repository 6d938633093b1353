package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {


  private static final int a[] = {
          android.R.attr.theme, R.attr.theme
  };


  private static final int b[] = {
          R.attr.materialThemeOverlay
  };


  /**
   * Returns the theme set on the view itself, or else the second attribute in a. Returns 0 if
   * neither is set.
   */
  private static int a(Context context, AttributeSet attrs) {

    TypedArray array = context.obtainStyledAttributes(attrs, a);
    int activityTheme = array.getResourceId(0, 0);
    int packageTheme = array.getResourceId(1, 0);
    array.recycle();

    return activityTheme != 0 ? activityTheme : packageTheme;
  }

  private static int b(
          Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    TypedArray array =
            context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
    int material3Theme = array.getResourceId(0, 0);
    array.recycle();

    return material3Theme;
  }

  public static Context c(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes) {
    int themeResourceId =b(context,attrs,defStyleAttr,defStyleRes);
    // the context already carries this overlay, so it is not wrapped again
    boolean isMaterialContext=(context instanceof ContextThemeWrapper)&&((ContextThemeWrapper) context).getThemeResId()==themeResourceId;
    // A zero id means no overlay attribute was found, so the caller's context is returned
    // unchanged.
    if (themeResourceId == 0 || isMaterialContext) {
      return context;
    }

    Context wrappedContext = new ContextThemeWrapper(context, themeResourceId);
    int packageThemeResourceId=a(context,attrs);
    // The view's own theme is applied with force set to true, so its values override the
    // overlay's.
    if(packageThemeResourceId!=0){
      wrappedContext.getTheme().applyStyle(packageThemeResourceId,true);
    }
    return wrappedContext;

  }
}
