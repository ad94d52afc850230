/*
 * Starts MainActivity and drives its update channel's handler through acceptance and rejection.
 */
package kg.sanarip.pitak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import channel.MethodInvocation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;

import results.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<Object> answers = new ArrayList<>();
    /**
     * setup() runs a fresh activity through create, start and resume for each test.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The shadow package manager lets the test set install permission, the installed signing info
     * and archive info.
     */
    private final ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());

    @Test
    public void installsAnUpdateFromTheUpdatesFolder() throws Exception {
        // The installed app and update.apk share signer 0102, while other.apk is signed with 0304.
        packageManager.getInternalMutablePackageInfo("kg.sanarip.pitak").signingInfo = signedBy("0102");
        PackageInfo update = archive("update.apk", "0102");
        archive("other.apk", "0304");
        // Without permission to request installs, the handler starts an activity with a package:
        // URI for this app and answers permission_required.
        call("install", "update.apk");
        assertEquals("package:kg.sanarip.pitak", shadowOf(activity).getNextStartedActivity().getDataString());
        packageManager.setCanRequestPackageInstalls(true);
        call("install", "update.apk");
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // The URI comes from FileProvider.getUriForFile: the authority, then the file's folder
        // pitak-updates, then its name.
        assertEquals("content://kg.sanarip.pitak.pitak_updates/pitak-updates/update.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Flags 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the opened activity read
        // the content URI.
        assertEquals(1, installer.getFlags());
        // other.apk's signer differs from the installed app's, so it is rejected.
        call("install", "other.apk");
        // Lowering the archive's version code from 2 to 1 makes update.apk rejected as well.
        update.setLongVersionCode(1);
        call("install", "update.apk");
        // An unknown method gets notImplemented.
        call("check", "update.apk");
        // Success results and error codes both land in answers, so the list records the order of
        // outcomes without telling the two kinds apart.
        assertEquals(List.of("permission_required", "installer_opened", "update_rejected", "update_rejected", "notImplemented"), answers);
    }

    private void call(String method, String name) throws Exception {
        // The canonical path of the file under the cache's pitak-updates folder is passed as the
        // path argument.
        String path = new File(activity.getCacheDir(), "pitak-updates/" + name).getCanonicalPath();
        activity.updateHandler.handleInstall(new MethodInvocation(method, Map.of("path", path)), new MethodResult() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add(code);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    /**
     * Writes a one-byte file so the path exists, and registers archive info with version code 2
     * for that path so the package manager returns it for the file.
     */
    private PackageInfo archive(String name, String signer) throws Exception {
        File apk = new File(activity.getCacheDir(), "pitak-updates/" + name).getCanonicalFile();
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        PackageInfo archive = new PackageInfo();
        archive.packageName = "kg.sanarip.pitak";
        archive.setLongVersionCode(2);
        archive.signingInfo = signedBy(signer);
        packageManager.setPackageArchiveInfo(apk.getPath(), archive);
        return archive;
    }

    private static SigningInfo signedBy(String signer) {
        // Robolectric creates the SigningInfo, and its shadow is given a single signature made
        // from the signer string.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[] {new Signature(signer)});
        return signingInfo;
    }
}
