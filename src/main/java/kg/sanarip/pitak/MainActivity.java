/*
 * The start: creates the update channel's handler, and reads a package's signing certificates the
 * same way for the installed app and for an update archive.
 */
package kg.sanarip.pitak;

import app.platform.CallbackAdapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;

import handlers.MethodHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class MainActivity extends Activity {
    // The Dart side's calls on the update channel reach this handler.
    public MethodHandler updateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateHandler = new CallbackAdapter(0, this);
    }

    public static Collection<Signature> signingCertificates(PackageInfo packageInfo) {
        Signature[] signers = packageInfo.signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            signers = signingInfo == null ? null : signingInfo.hasMultipleSigners() ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
        }
        return signers == null ? new HashSet<>() : new HashSet<>(Arrays.asList(signers));
    }
}
