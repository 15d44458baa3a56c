/*
 * Builds the input form for a QR code or a barcode, using selections kept in the static QRData
 * from earlier screens. The selection type and QR type decide which of eight field layouts is
 * visible; HideAllControls always runs before one layout is shown, so only one stays on screen.
 * The generate button hides the keyboard and calls the QRGeneratorActivityViewModel method that
 * matches the QR type. For a barcode it first maps QRData's barcode type to a zxing BarcodeFormat,
 * then opens QRActivity to show the result. Three spinners are filled from array resources but
 * start hidden; their listeners switch layouts with the same key strings.
 */
package com.melvavan.logics.quickresponsedir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.melvavan.logics.quickresponsedir.models.QRData;
import com.melvavan.logics.quickresponsedir.viewmodel.QRGeneratorActivityViewModel;

public class QRGeneratorActivity extends AppCompatActivity {

    /**
     * Holds the same instance as QRGeneratorActivity.this; both are passed to the view model
     * methods.
     */
    QRGeneratorActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrgenerator);
        activity = this;
        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        final Spinner spinnerBarcode = (Spinner) findViewById(R.id.barcodeSpinner);
        final Spinner codeTypeSpinner = (Spinner) findViewById(R.id.code_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.qr_code_type_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> barcodeAdapter = ArrayAdapter.createFromResource(this,
                R.array.qr_barcode_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> codeTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.qr_type_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        barcodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinnerBarcode.setAdapter(barcodeAdapter);
        codeTypeSpinner.setAdapter(codeTypeAdapter);
        Button generateQR = (Button) findViewById(R.id.generate_qr_btn);

        // All three spinners start hidden. spinner and spinnerBarcode become visible only through
        // codeTypeSpinner's selection listener.
        codeTypeSpinner.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        spinnerBarcode.setVisibility(View.GONE);
        // For "qr" the text layout is shown first and then LoadSelectedQRTypeFields may replace
        // it. With type "wifi", for example, everything is hidden again and only the wifi layout
        // is shown. A type that matches no key leaves the text layout visible, and the barcode
        // path always uses it.
        if(QRData.getCodeSelectionType().equals("qr")){
            HideAllControls();
            LinearLayout layoutText = (LinearLayout) findViewById(R.id.qr_layout_text);
            layoutText.setVisibility(View.VISIBLE);
            LoadSelectedQRTypeFields();
        }
        else {
            HideAllControls();
            LinearLayout layoutText = (LinearLayout) findViewById(R.id.qr_layout_text);
            layoutText.setVisibility(View.VISIBLE);
        }
generateQR.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        hideSoftKeyboard(QRGeneratorActivity.this);
        if(QRData.getCodeSelectionType().equals("qr")) {
            // Types are compared in lower case against the tag strings set in QRGeneratorOption,
            // e.g. "sms" and "wifi" without the _gen_btn suffix. With no match, no generator
            // method runs, and the code still reaches the launch below.
            if(QRData.getQRCodeType().toLowerCase().equals("text_gen_btn")){
               QRGeneratorActivityViewModel.GetInstance().GenerateQRFromText(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("contact_gen_btn")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromContact(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("email_gen_btn")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromEmail(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("location_gen_btn")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromGeoLocation(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("phone_gen_btn")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromPhone(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("sms")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromSMS(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("wifi")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromWifi(QRGeneratorActivity.this, activity);
            }
            else if(QRData.getQRCodeType().toLowerCase().equals("weblink_gen_btn")){
                QRGeneratorActivityViewModel.GetInstance().GenerateQRFromURL(QRGeneratorActivity.this, activity);
            }


        }
        else {
            // getBarCodeFormat returns null for a barcode type not in its list, and that value is
            // passed on unchanged.
            BarcodeFormat format = getBarCodeFormat();
            try {
                QRGeneratorActivityViewModel.GetInstance().GenerateBarcode(QRGeneratorActivity.this, activity, format);
            }
            catch (Exception e){
                AlertDialog.Builder builder = new AlertDialog.Builder(QRGeneratorActivity.this);
                builder.setTitle(getResources().getString(R.string.invalid_barcode));
                builder.setMessage(getResources().getString(R.string.invalid_barcode_message) + " " + format + " format");
                builder.setPositiveButton("OK", null);
                builder.show();
                return;
            }

        }
        // QRActivity shows QRGenerator.bitmapGenerated, so it displays whatever the view model
        // call above left in that field.
        Intent intent = new Intent(QRGeneratorActivity.this, QRActivity.class);
        QRGeneratorActivity.this.startActivity(intent);
        QRGeneratorActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
});

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row view is cast to TextView because simple_spinner_item is a single
                // TextView. Its lower-cased text must equal one of the same keys used for the
                // button tags, so an entry "SMS" selects the sms layout.
                TextView textViewSelected = (TextView) view;
                if(textViewSelected.getText().toString().toLowerCase().equals("text_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_text);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("contact_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_contact);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("email_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_email);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("location_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_geo_location);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("phone_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_phone);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("sms")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_sms);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("wifi")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_wifi);
                    layout.setVisibility(View.VISIBLE);
                }
                else if(textViewSelected.getText().toString().toLowerCase().equals("weblink_gen_btn")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_url);
                    layout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        codeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView text = (TextView) view;
                // contains is used rather than equals, and "barcode" is tested first, so an entry
                // such as "QR Barcode" takes the barcode path. Both paths show the text layout and
                // reveal the matching second spinner.
                if(text.getText().toString().toLowerCase().contains("barcode")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_text);
                    layout.setVisibility(View.VISIBLE);
                    spinnerBarcode.setVisibility(View.VISIBLE);
                }
                else  if(text.getText().toString().toLowerCase().contains("qr")){
                    HideAllControls();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_text);
                    layout.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The stored type is lower-cased before matching, so "EAN_13" and "ean_13" both give EAN_13;
     * the last two keys keep their _btn suffix, and any other string returns null.
     */
    private BarcodeFormat getBarCodeFormat(){
        if(QRData.getBarcodeType().toLowerCase().equals("ean_13")){
            return BarcodeFormat.EAN_13;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("ean_8")){
            return BarcodeFormat.EAN_8;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("code_39")){
            return BarcodeFormat.CODE_39;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("code_93")){
            return BarcodeFormat.CODE_93;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("code_128")){
            return BarcodeFormat.CODE_128;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("upc_a")){
            return BarcodeFormat.UPC_A;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("upc_e")){
            return BarcodeFormat.UPC_E;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("itf_btn")){
            return BarcodeFormat.ITF;
        }
        else if(QRData.getBarcodeType().toLowerCase().equals("codabar_btn")){
            return BarcodeFormat.CODABAR;
        }
        return null;
    }

    /**
     * Hides all eight field layouts by looking each one up again on every call, and callers then
     * make one of them visible.
     */
    private void HideAllControls(){
        LinearLayout textView = (LinearLayout) findViewById(R.id.qr_layout_text);
        textView.setVisibility(View.GONE);
        LinearLayout contactView = (LinearLayout) findViewById(R.id.qr_layout_contact);
        contactView.setVisibility(View.GONE);
        LinearLayout emailView = (LinearLayout) findViewById(R.id.qr_layout_email);
        emailView.setVisibility(View.GONE);
        LinearLayout geolocationView = (LinearLayout) findViewById(R.id.qr_layout_geo_location);
        geolocationView.setVisibility(View.GONE);
        LinearLayout phoneView = (LinearLayout) findViewById(R.id.qr_layout_phone);
        phoneView.setVisibility(View.GONE);
        LinearLayout smsView = (LinearLayout) findViewById(R.id.qr_layout_sms);
        smsView.setVisibility(View.GONE);
        LinearLayout wifiView = (LinearLayout) findViewById(R.id.qr_layout_wifi);
        wifiView.setVisibility(View.GONE);
        LinearLayout urlView = (LinearLayout) findViewById(R.id.qr_layout_url);
        urlView.setVisibility(View.GONE);

    }

    /**
     * Closes the soft keyboard using the decor view's window token, which works whichever field
     * has focus; flags 0 request no special hide mode.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Uses the same key-to-layout mapping as the spinner listener and the keys matched by the
     * generate button, so a new type needs an entry in all three chains. An unknown key changes no
     * visibility.
     */
    public void LoadSelectedQRTypeFields(){
        if(QRData.getQRCodeType().toLowerCase().equals("text_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_text);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("contact_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_contact);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("email_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_email);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("location_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_geo_location);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("phone_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_phone);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("sms")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_sms);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("wifi")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_wifi);
            layout.setVisibility(View.VISIBLE);
        }
        else if(QRData.getQRCodeType().toLowerCase().equals("weblink_gen_btn")){
            HideAllControls();
            LinearLayout layout = (LinearLayout) findViewById(R.id.qr_layout_url);
            layout.setVisibility(View.VISIBLE);
        }
    }
}
