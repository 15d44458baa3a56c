/*
 * Acts as the app's menu screen: four image buttons, each with the shared press animation from
 * Animations, open the next screen or the gallery, and the activity also starts two ad SDKs and
 * loads an interstitial that shows itself once loaded. Two buttons record a selection type in the
 * static QRData holder before starting their screen, so the next activity reads it from there
 * rather than from the intent. The gallery path runs through a storage permission check, an image
 * pick and a decode into a Bitmap, then passes the bitmap and its read text through QRData to
 * HomeActivity.
 */
package com.melvavan.logics.quickresponsedir;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.zxing.Result;
import com.melvavan.logics.quickresponsedir.models.QRData;
import com.melvavan.logics.quickresponsedir.utils.Animations;
import com.melvavan.logics.quickresponsedir.utils.QRHelpers;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class SelectionActivity extends AppCompatActivity {

    /**
     * Kept as a field so the load callback can call show() on the same object that loadAd()
     * started.
     */
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        ImageView qrscanfromFile = findViewById(R.id.qrscanfromFile);
        ImageView barcodeGeneratorBtn = findViewById(R.id.barcodeGeneratorBtn);
        ImageView qrscannerBtn = findViewById(R.id.qrscannerBtn);
        ImageView qrgeneratorBtn = findViewById(R.id.qrgeneratorBtn);

        // Opens MainActivity with no extras and no change to QRData.
        qrscanfromFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ins = new Intent(SelectionActivity.this, MainActivity.class);
                startActivity(ins);
            }
        });

        // Sets the selection type to "qr" before starting QRGeneratorOption, which can then read
        // it from QRData.
        barcodeGeneratorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ins = new Intent(SelectionActivity.this, QRGeneratorOption.class);
                QRData.setCodeSelectionType("qr");
                startActivity(ins);
            }
        });

        // Opens the picker at once if read-storage access is already held; otherwise it asks for
        // it, and onRequestPermissionsResult opens the picker after the user answers.
        qrgeneratorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(SelectionActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    LoadGallery();
                }
                else
                {
                    ActivityCompat.requestPermissions(SelectionActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},201);
                }
            }
        });

        // Sets the selection type to "barcode" and starts BarcodeGeneratorOptions.
        qrscannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ins = new Intent(SelectionActivity.this, BarcodeGeneratorOptions.class);
                QRData.setCodeSelectionType("barcode");
                startActivity(ins);
            }
        });

        AudienceNetworkAds.initialize(this);

        qrscanfromFile.setOnTouchListener(Animations.onTouchListener);
        barcodeGeneratorBtn.setOnTouchListener(Animations.onTouchListener);
        qrgeneratorBtn.setOnTouchListener(Animations.onTouchListener);
        qrscannerBtn.setOnTouchListener(Animations.onTouchListener);

        String appId = getResources().getString(R.string.lbl_app_id);
        StartAppSDK.init(this, appId, true);

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's done loading.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous: onAdLoaded shows the ad over this screen when it arrives, and
        // onError does nothing, so a failed load leaves the screen as it is.
        interstitialAd.loadAd();
    }

    /**
     * Request code 201 matches the permission request, but onActivityResult does not read the
     * code, so any OK result reaching this activity takes the image path.
     */
    private void LoadGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a result other than RESULT_OK and leaves the screen unchanged.
        if(resultCode == RESULT_OK){
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // decodeStream reads the stream before close() runs, and it returns null rather
                // than throwing when the bytes cannot be decoded as an image.
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                QRData.setBitmap(bitmap);
                String qr = QRHelpers.readQRImage(bitmap);
                // Wraps the decoded text in a zxing Result with no raw bytes, result points or
                // format, so later readers of QRData.getQRResult get only the text.
                Result qrResult = new Result(qr, null, null, null);
                QRData.setQRResult(qrResult);
                Intent ins = new Intent(SelectionActivity.this, HomeActivity.class);
                startActivity(ins);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs for every permission request without checking its code; LoadGallery follows only when
     * none of the results is a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (hasAllPermissionsGranted(grantResults)) {
            LoadGallery();
        }
    }

    /**
     * Scans for any PERMISSION_DENIED entry; an empty array, as delivered when the request is
     * cancelled, contains none and so yields true.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults){
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
