/*
 * Gates the scanner on camera permission. If CAMERA is already granted, MainActivity starts at
 * once for a result; if not, the user is asked, and a grant starts it while a denial or a
 * cancelled request closes this screen. Whatever result MainActivity returns, this screen then
 * finishes, so leaving the scanner also leaves the splash.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    private int REQUEST_CAMERA_PERMISSION = 202;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            InitQRScanning();
        }
        else
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes, so any returning child activity ends the splash.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                InitQRScanning();
            } else {
                finish();
            }

        }
    }
    private void InitQRScanning() {
        Intent ins =  new Intent(SplashScreen.this, MainActivity.class);
        // Uses the literal 202, the same number as the permission request code.
        startActivityForResult(ins, 202);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
