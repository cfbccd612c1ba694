/*
 * Reads single values from the eyudom.properties asset, reopening and parsing the file on every
 * call. A missing asset, a missing key (parsing null throws) or a bad number falls back to the
 * default: 0 for "miancompany" and 0.5 for "floaty". try-with-resources closes the stream.
 */
package com.solmetor.eyudomesticsdk.sdk.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropUtil {

    public static int getMainCompany(Context context) {
        Properties prop = new Properties();
        int company = 0;
        try (InputStream in = context.getAssets().open("eyudom.properties")) {
            prop.load(in);
            company = Integer.parseInt(prop.getProperty("miancompany"));
        } catch (Exception e) {
            company = 0;
            e.printStackTrace();
        }
        return company;
    }

    public static float getFloatY(Context context) {
        Properties prop = new Properties();
        float floatY = 0.5f;
        try (InputStream in = context.getAssets().open("eyudom.properties")) {
            prop.load(in);
            floatY = Float.parseFloat(prop.getProperty("floaty"));
        } catch (Exception e) {
            floatY = 0.5f;
            e.printStackTrace();
        }
        return floatY;
    }

}
