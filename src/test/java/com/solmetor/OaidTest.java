/*
 * Checks which source EyuOaidManager.getOaid takes its OAID from. Before each call a test sets the
 * device manufacturer, installed packages, a system property, a registered content provider or a
 * bound service. Every test goes through readOaid, which starts getOaid, polls EyuHeader.oaid
 * while pumping the main looper, and then reads the value back from the public header map. The
 * static oaid fields on EyuHeader, MdidSdkHelper and AdvertisingIdClient live for the whole JVM,
 * so setup and teardown clear them. The started game activity is the context for every call.
 */
package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.huawei.hms.ads.identifier.core.AdvertisingIdClient;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.core.base.util.EyuOaidManager;
import com.solmetor.eyudomesticsdk.openid.OpenIdInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** EyuOaidManager.getOaid tries MSA, then the maker's own service, and the headers carry the result. */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    /**
     * Game activity started in setup; it is the context for getOaid, the package manager and
     * service binding.
     */
    private SDKAcivity game;

    @Before
    public void startGame() {
        // Static fields keep their values from test to test in one JVM, so this one is reset
        // before the game starts.
        SolmeTorApi.firstClickTime = 0;
        GameTestSupport.freshStart();
        game = GameTestSupport.startGame();
        // Runs the work the game start posted to the main looper, so none of it runs later in the
        // middle of a test.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the game start because readOaid keeps waiting only while this field is
        // null.
        EyuHeader.oaid = null;
        // The default is a manufacturer that none of the maker routes handles, so only MSA or
        // nothing can answer; noRouteLeavesItEmpty relies on this.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
    }

    @After
    public void reset() {
        // Each test sets at most one of these answers; clearing them stops it from leaking into
        // the next test.
        MdidSdkHelper.deviceOaid = null;
        AdvertisingIdClient.deviceOaid = null;
        EyuHeader.oaid = null;
    }

    /** Runs getOaid and waits until EyuHeader.oaid is filled or a second has passed. */
    private String readOaid() throws InterruptedException {
        // getOaid may answer on another thread or through a posted task, so the result is polled
        // rather than read at once.
        EyuOaidManager.getOaid(game);
        // At most 100 rounds of 10 ms, about one second, and the loop stops early as soon as the
        // field is set.
        for (int i = 0; i < 100 && EyuHeader.oaid == null; i++) {
            Thread.sleep(10);
            // Pumping the main looper lets callbacks posted to it run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads the value through the header map, so the test covers how the header reports the
        // OAID; with no answer it comes out as an empty string.
        return EyuHeader.getPublickHeader(game).get("oaid");
    }

    /**
     * Registers a bare PackageInfo under the given name, so lookups of that package find it as
     * installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void msaAnswerGoesIntoTheHeaders() throws Exception {
        MdidSdkHelper.deviceOaid = "msa-oaid-1";
        ShadowBuild.setManufacturer("vivo");
        // The vivo case sets this property to "1" along with the manufacturer.
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals("msa-oaid-1", readOaid()); // MSA answers first, so vivo's provider is not asked
    }

    @Test
    public void vivoReadsItsIdProvider() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals("vivo-oaid-2", readOaid());
    }

    @Test
    public void oppoAsksTheHeytapService() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        install("com.heytap.openid");
        // Gives the game's own package a signature, so the SDK has something to hash before it
        // calls the service.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        // An array lets the anonymous stub record its three arguments, because locals captured by
        // an inner class must be effectively final.
        final String[] asked = new String[3];
        // From now on, binding to this component hands back the stub as the service binder.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"),
                new OpenIdInterface.Stub() {
                    @Override
                    public String getSerID(String pkgName, String sign, String type) {
                        asked[0] = pkgName;
                        asked[1] = sign;
                        asked[2] = type;
                        return "oppo-ouid-3";
                    }
                });
        assertEquals("oppo-ouid-3", readOaid());
        assertEquals(game.getPackageName(), asked[0]);
        // SHA-1 gives 20 bytes; at two hex digits per byte that makes 40 characters.
        assertEquals(40, asked[1].length()); // SHA1 of the signature, in hex
        assertEquals("OUID", asked[2]);
    }

    @Test
    public void huaweiAsksHms() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // The installed package is what lets the HMS answer be used.
        install("com.huawei.hms"); // HMS Core alone, without the account app com.huawei.hwid
        AdvertisingIdClient.deviceOaid = "hms-oaid-4";
        assertEquals("hms-oaid-4", readOaid());
    }

    @Test
    public void noRouteLeavesItEmpty() throws Exception {
        // First pass uses the default manufacturer from setup, which no route handles.
        assertEquals("", readOaid());
        ShadowBuild.setManufacturer("HUAWEI"); // a Huawei without HMS Core
        assertEquals("", readOaid());
        // The failed lookups leave the static field untouched; only the header map turns the
        // missing value into "".
        assertTrue(EyuHeader.oaid == null);
    }

    /** The vivo system provider as such a device has it. */
    public static class VivoIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries are sent to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // Only a path ending in /OAID gets the row; any other path gets an empty cursor, which
            // the caller reads as no value.
            if (uri.getPath().endsWith("/OAID")) {
                cursor.addRow(new Object[]{"vivo-oaid-2"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The SDK only reads from this provider, so the write and type methods are left empty.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
