/*
 * Lets the user pick one of eight barcode formats and passes the choice on to the generator
 * screen. Each format button gets a string tag when the screen is created. Tapping a button stores
 * that tag through the static QRData.setBarcodeType and then starts QRGeneratorActivity. The
 * Intent itself carries no extras.
 */
package com.melvavan.logics.quickresponsedir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melvavan.logics.quickresponsedir.models.QRData;
import com.melvavan.logics.quickresponsedir.utils.Animations;

import java.util.ArrayList;
import java.util.List;

public class BarcodeGeneratorOptions extends AppCompatActivity {

    /**
     * Holds the eight format buttons, in the same order they were tagged, so that one loop can
     * wire them all up.
     */
    List<ImageView> imageViewsLst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_generator_options);
        // These tag strings are the barcode type values handed to QRData, so renaming a tag
        // changes the type the generator receives.
        findViewById(R.id.itf_btn).setTag("itf_btn");
        findViewById(R.id.codabar_btn).setTag("codabar_btn");
        findViewById(R.id.ean_8).setTag("ean_8");
        findViewById(R.id.ean_13).setTag("ean_13");
        findViewById(R.id.upc_a).setTag("upc_a");
        findViewById(R.id.upc_e).setTag("upc_e");
        findViewById(R.id.code_39).setTag("code_39");
        findViewById(R.id.code_128).setTag("code_128");
        imageViewsLst.add((ImageView) findViewById(R.id.itf_btn));
        imageViewsLst.add((ImageView) findViewById(R.id.codabar_btn));
        imageViewsLst.add((ImageView) findViewById(R.id.ean_8));
        imageViewsLst.add((ImageView) findViewById(R.id.ean_13));
        imageViewsLst.add((ImageView) findViewById(R.id.upc_a));
        imageViewsLst.add((ImageView) findViewById(R.id.upc_e));
        imageViewsLst.add((ImageView) findViewById(R.id.code_39));
        imageViewsLst.add((ImageView) findViewById(R.id.code_128));

        for (ImageView imageView: imageViewsLst) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's own tag decides the format, so each button needs no
                    // listener of its own and the anonymous listener class is shared.
                    QRData.setBarcodeType(view.getTag().toString());
                    Intent intent = new Intent(BarcodeGeneratorOptions.this , QRGeneratorActivity.class);
                    startActivity(intent);
                }
            });
            imageView.setOnTouchListener(Animations.onTouchListener);
        }
    }
}
