package com.sydavo.sdk.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resolves resource ids by name in the context's package; getIdentifier returns 0 when the name
 * doesn't exist.
 */
public class ResourceUtil {
    public static int getAnimId(Context mContext, String anim) {
        return mContext.getResources().getIdentifier(anim, "anim", mContext.getPackageName());
    }

    public static int getLayoutId(Context mContext, String layout) {
        return mContext.getResources().getIdentifier(layout, "layout", mContext.getPackageName());
    }

    public static int getColorId(Context mContext, String color) {
        return mContext.getResources().getIdentifier(color, "color", mContext.getPackageName());
    }

    public static int getDrawableId(Context mContext, String drawable) {
        return mContext.getResources().getIdentifier(drawable, "drawable", mContext.getPackageName());
    }

    public static int getViewId(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
    }

    public static int getMipmapId(Context mContext, String mipmap) {
        return mContext.getResources().getIdentifier(mipmap, "mipmap", mContext.getPackageName());
    }

    public static int getStringId(Context mContext, String _string) {
        return mContext.getResources().getIdentifier(_string, "string", mContext.getPackageName());
    }

    public static int getStyleId(Context mContext, String _style) {
        return mContext.getResources().getIdentifier(_style, "style", mContext.getPackageName());
    }

    // Looks up a field of the given inner class of the app's R class by reflection
    private static Object findRField(Context context, String fieldName, String type) {
        // The R class name comes from the context's package name, so that must be the package R
        // was generated in.
        String rClassName = context.getPackageName() + ".R";

        try {
            Class<?> rClass = Class.forName(rClassName);

            Class<?>[] classes = rClass.getClasses();
            for (Class<?> aClass : classes) {
                // Inner classes match by simple name, e.g. "styleable" for R.styleable. Returns
                // null when the class or field isn't found or reflection fails.
                if (aClass.getSimpleName().equals(type)) {
                    for (Field field : aClass.getFields()) {

                        String name = field.getName();
                        if (name.equals(fieldName)) {
                            System.out.println(name);
                            return field.get(null);
                        }

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static int getStyleableInt(Context context, String name) {
        // The named field must exist and hold an int; the cast unboxes the reflected value.
        return (int) ResourceUtil.findRField(context, name, "styleable");
    }

    public static int [] getStyleableArray(Context context, String name) {
        // The name must refer to a styleable int[] field, not to an index entry.
        return (int[]) ResourceUtil.findRField(context, name, "styleable");
    }

}
