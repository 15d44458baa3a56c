/*
 * Reads form fields from a QRGeneratorActivity and turns them into a code image. Most methods pull
 * the text for one content type from the views and delegate to the QRGenerator method of the same
 * kind, while GenerateBarcode draws its own image with zxing. Each method looks up its views by id
 * on the activity passed in, so that activity must have the matching layout inflated; a missing
 * view makes findViewById return null and the getText call throw. Callers read the outcome from
 * QRGenerator.bitmapGenerated after the call returns.
 */
package com.melvavan.logics.quickresponsedir.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.melvavan.logics.quickresponsedir.QRGeneratorActivity;
import com.melvavan.logics.quickresponsedir.R;
import com.melvavan.logics.quickresponsedir.models.QRGenerator;

/**
 * Single shared instance made through a private constructor. Each method reads its inputs from
 * views on the passed activity and stores the result in QRGenerator.bitmapGenerated instead of
 * returning it.
 */
public class QRGeneratorActivityViewModel extends AppCompatActivity {

    private static QRGeneratorActivityViewModel instance;

    private QRGeneratorActivityViewModel() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static QRGeneratorActivityViewModel GetInstance() {
        if (instance == null) {
            instance = new QRGeneratorActivityViewModel();
            return instance;
        }
        return instance;
    }

    public void GenerateQRFromText(Context context, QRGeneratorActivity activity) {
        TextView privateText = activity.findViewById(R.id.tv_simpleQR);
        String text = privateText.getText().toString();
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromText(text);
    }

    public void GenerateQRFromURL(Context context, QRGeneratorActivity activity) {
        TextView privateUrl = activity.findViewById(R.id.tv_url);
        String url = privateUrl.getText().toString();
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromURL(url);
    }

    public void GenerateQRFromEmail(Context context, QRGeneratorActivity activity) {
        TextView privateEmail = activity.findViewById(R.id.email_tv_email);
        String email = privateEmail.getText().toString();
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromEmail(email);
    }

    public void GenerateQRFromPhone(Context context, QRGeneratorActivity activity) {
        TextView privatePhone = activity.findViewById(R.id.phone_tv_phone);
        String phone = privatePhone.getText().toString();
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromPhone(phone);
    }

    public void GenerateQRFromSMS(Context context, QRGeneratorActivity activity) {
        TextView privateMsg = activity.findViewById(R.id.sms_tv_message);
        TextView privateNumber = activity.findViewById(R.id.sms_tv_phone_number);
        String msg = privateMsg.getText().toString();
        String number = privateNumber.getText().toString();
        // The message text is passed as the SMS subject, and the number goes first to match
        // QRGenerator's parameter order.
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromSMS(number, msg);
    }

    public void GenerateQRFromContact(Context context, QRGeneratorActivity activity) {
        TextView privateName = activity.findViewById(R.id.contact_tv_name);
        TextView privateCompany = activity.findViewById(R.id.contact_tv_company);
        TextView privateWebsite = activity.findViewById(R.id.contact_tv_website);
        TextView privateEmail = activity.findViewById(R.id.contact_tv_email_address);
        TextView privatePhone = activity.findViewById(R.id.contact_tv_phone_contact);
        TextView privateAddress = activity.findViewById(R.id.contact_tv_address);

        String name = privateName.getText().toString();
        String company = privateCompany.getText().toString();
        String website = privateWebsite.getText().toString();
        String email = privateEmail.getText().toString();
        String phone = privatePhone.getText().toString();
        String address = privateAddress.getText().toString();

        QRGenerator.bitmapGenerated = QRGenerator.GeneratQRFromContact(name, company, website, email, phone, address);
    }

    public void GenerateQRFromGeoLocation(Context context, QRGeneratorActivity activity) {
        TextView privateLat = activity.findViewById(R.id.geo_tv_latitude);
        TextView privateLong = activity.findViewById(R.id.geo_tv_longitude);
        String lat = privateLat.getText().toString();
        String longi = privateLong.getText().toString();
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromGeoLocation(lat, longi);
    }

    public void GenerateQRFromWifi(Context context, QRGeneratorActivity activity) {
        TextView privateWifi = activity.findViewById(R.id.wifi_tv_ssid);
        TextView privatePassword = activity.findViewById(R.id.wifi_tv_password);
        RadioButton privateWEP = activity.findViewById(R.id.wifi_tv_wep);
        RadioButton privateWPA = activity.findViewById(R.id.wifi_tv_wpa);
        String ssid = privateWifi.getText().toString();
        String password = privatePassword.getText().toString();

        // Holds the checked radio button's visible label; WEP is tested first, and with neither
        // button checked the type stays empty.
        String type = "";

        if(privateWEP.isChecked())
        {
            type = privateWEP.getText().toString();
        }
        else if (privateWPA.isChecked())
        {
            type = privateWPA.getText().toString();
        }else {
            type = "";
        }
        QRGenerator.bitmapGenerated = QRGenerator.GenerateQRFromWifi(ssid, password, type);
    }

    public void GenerateBarcode(Context context, QRGeneratorActivity activity, BarcodeFormat barcodeFormat) {
        // Reads the same text view as GenerateQRFromText, so both kinds of code take their content
        // from one field.
        TextView privateMsg = activity.findViewById(R.id.tv_simpleQR);
        String displayText = privateMsg.getText().toString();
        MultiFormatWriter writer = new MultiFormatWriter();
        // The second argument of Uri.encode lists characters to leave unescaped rather than naming
        // a charset; other characters outside the default safe set are percent-escaped, so "a b"
        // is encoded as "a%20b".
        String finalData = Uri.encode(displayText, "utf-8");
        BitMatrix bm = null;
        try {
            // Asks for a 350 by 350 matrix in the format the caller picked; an encoding failure
            // surfaces as an unchecked IllegalArgumentException that wraps the WriterException.
            bm = writer.encode(finalData, barcodeFormat, 350, 350);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }

        Bitmap bitmapPrivate = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        // The field points at this bitmap before the loop fills it, so it holds the finished image
        // once the method returns.
        QRGenerator.bitmapGenerated = bitmapPrivate;

        // i runs over columns and j over rows, and both are passed as (x, y); each of the 350 ×
        // 350 = 122,500 cells becomes one black or white pixel.
        for(int i = 0; i < 350; i++)
        {
            for (int j = 0; j <350; j++)
            {
                bitmapPrivate.setPixel(i,j, bm.get(i,j) ? Color.BLACK : Color.WHITE);
            }
        }
    }

    private void StartActivityWithData(Context context) {
    }
}
