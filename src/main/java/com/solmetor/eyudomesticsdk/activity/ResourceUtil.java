/*
 * Resolves resource IDs at runtime from a name and a resource type within the running app's
 * package, and reads string meta-data from the application or from this activity's manifest entry.
 * Looking resources up by name lets callers such as the payment page reach layouts and views
 * without compile-time R references.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ResourceUtil {
	
	 public static int getAnimId(Context context, String animId) {
	        // getIdentifier returns 0 when no resource of that name and type exists, so every
	        // lookup here yields 0 rather than throwing on an unknown name.
	        return context.getResources().getIdentifier(animId, "anim", context.getPackageName());    
	    }
	    
	    public static int getLayoutId(Context context, String id) {
	        return context.getResources().getIdentifier(id, "layout", context.getPackageName());    
	    }
	    
	    public static int getStringId(Context context, String id) {
	        return context.getResources().getIdentifier(id, "string", context.getPackageName());    
	    }

		public static int getColorId(Context context,  String id) {
	        return context.getResources().getIdentifier(id, "color", context.getPackageName());    
	    }
	    
	    public static int getStyleId(Context context, String id) {
	        return context.getResources().getIdentifier(id, "style", context.getPackageName());
	    }
	    
	    public static int getId(Context context, String id) {
	        return context.getResources().getIdentifier(id, "id", context.getPackageName());
	    }
	    
	    public static int getDrawableId(Context context, String id) {
	        return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	    }
	    
		public static int getStyleableId(Context context, String id) {
			return context.getResources().getIdentifier(id, "styleable", context.getPackageName());
		}


	public static String getMetaData(Context cxt, String key) {
		try {
			// Every failure is swallowed and gives an empty string, including an application with
			// no meta-data, where the null bundle throws on getString. A bundle that lacks the key
			// gives null instead.
			ApplicationInfo ai = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai != null) {
				Bundle bundle = ai.metaData;
				return bundle.getString(key);
			}
		} catch (Exception e) {
		}
		return "";
	}
	/**
	 * Unlike getMetaData, every failure here gives null: an unknown component, an activity with no
	 * meta-data bundle, or a missing key.
	 */
	public static String getActivityMetaData(Activity cxt, String key) {
		ActivityInfo ai = null;
		try {
			ai =   cxt.getPackageManager().getActivityInfo(cxt.getComponentName(),PackageManager.GET_META_DATA
			);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ai != null) {
			Bundle bundle = ai.metaData;
			return bundle == null ? null : bundle.getString(key);
		}
		return null;
	}

}
