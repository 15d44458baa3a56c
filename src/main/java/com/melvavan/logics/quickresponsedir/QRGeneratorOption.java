/*
 * Shows eight image buttons that each choose a QR content type. Each button's tag holds a key
 * string; a click stores that key with QRData.setQRCodeType and opens QRGeneratorActivity, which
 * uses the key to pick the form layout and generator method. All buttons share the touch listener
 * Animations.onTouchListener.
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

public class QRGeneratorOption extends AppCompatActivity {
    List<ImageView> imageViewsLst = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrgenerator_option);
        // These tags are the keys QRGeneratorActivity matches in lower case; sms and wifi use
        // short keys, while the rest keep the _gen_btn suffix.
        findViewById(R.id.contact_gen_btn).setTag("contact_gen_btn");
        findViewById(R.id.location_gen_btn).setTag("location_gen_btn");
        findViewById(R.id.phone_gen_btn).setTag("phone_gen_btn");
        findViewById(R.id.sms_gen_btn).setTag("sms");
        findViewById(R.id.weblink_gen_btn).setTag("weblink_gen_btn");
        findViewById(R.id.email_gen_btn).setTag("email_gen_btn");
        findViewById(R.id.text_gen_btn).setTag("text_gen_btn");
        findViewById(R.id.wifi_gen_btn).setTag("wifi");
        imageViewsLst.add((ImageView)findViewById(R.id.contact_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.location_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.phone_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.sms_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.weblink_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.email_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.text_gen_btn));
        imageViewsLst.add((ImageView)findViewById(R.id.wifi_gen_btn));
        // One listener body serves every button because it reads the key from the clicked view's
        // tag and not from the loop variable.
        for (ImageView btn: imageViewsLst) {

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // QRData is static, so the key set here is still there when
                    // QRGeneratorActivity reads it after startActivity.
                    QRData.setQRCodeType(v.getTag().toString());
                    Intent intent = new Intent(QRGeneratorOption.this, QRGeneratorActivity.class);
                    QRGeneratorOption.this.startActivity(intent);
                }
            });
            btn.setOnTouchListener(Animations.onTouchListener);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
