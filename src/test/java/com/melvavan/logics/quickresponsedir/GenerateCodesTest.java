/*
 * Robolectric tests that drive the code generator through its screens and decode what it draws.
 * From the landing screen a choice screen is opened; fill taps a type button on it and fills that
 * type's fields, and Generate then leads to a screen whose image Screens.readBack turns back into
 * text. make passes that text to ZXing's ResultParser so each QR type's fields can be checked one
 * by one, while the barcode test compares raw text. A third test checks that text a numeric format
 * cannot encode raises a dialog and starts no new screen.
 */
package com.melvavan.logics.quickresponsedir;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenerateCodesTest {

    /**
     * Fills the fields (an id, then its text) and returns the screen, on which no view holds focus
     * when Generate is tapped.
     */
    private static QRGeneratorActivity fill(Activity options, int typeButton, int fieldsLayout, Object... fields) {
        // The returned screen is cast to QRGeneratorActivity, so the type button must open the
        // generator, or this throws ClassCastException. The same options screen is tapped again on
        // every call, so it has to stay usable across several make calls.
        QRGeneratorActivity generator = (QRGeneratorActivity) Screens.tap(options, typeButton);
        // Checks that the tapped type shows its own fields layout, so a wrong button-to-layout
        // mapping fails here rather than later at decoding.
        assertEquals(View.VISIBLE, generator.findViewById(fieldsLayout).getVisibility());
        // fields is read in pairs: an even index holds a view id (Integer) and the odd index after
        // it holds that view's value. An odd-length array only fails if its last id is an
        // EditText, because then fields[i + 1] is out of bounds.
        for (int i = 0; i < fields.length; i += 2) {
            View field = generator.findViewById((Integer) fields[i]);
            // Only an EditText uses its paired value; any other view is clicked and its value is
            // ignored, which is why the WPA entry of the wifi test passes null.
            if (field instanceof EditText) {
                ((EditText) field).setText((String) fields[i + 1]);
            } else {
                field.performClick();
            }
        }
        // Generate is not tapped here, so a caller can either go on to the code screen or stay on
        // the generator to inspect a dialog.
        return generator;
    }

    /**
     * The Result carries the decoded text with null raw bytes, points and format, so ResultParser
     * picks the type from the text alone and any parser that depends on a barcode format does not
     * apply.
     */
    private static ParsedResult make(Activity options, int typeButton, int fieldsLayout, Object... fields) {
        Activity code = Screens.tap(fill(options, typeButton, fieldsLayout, fields), R.id.generate_qr_btn);
        return ResultParser.parseResult(new Result(Screens.readBack(code, R.id.generated_qr), null, null, null));
    }

    /**
     * Eight makes run in one test, one per QR type and all from the same options screen, so the
     * count kept in the "count" preferences ends at 8.
     */
    @Test
    public void everyQRTypeIsMadeAndReadsBack() {
        // The landing screen's barcodeGeneratorBtn leads to the QR type choices; every make below
        // taps on this one options activity.
        Activity options = Screens.tap(Robolectric.setupActivity(SelectionActivity.class), R.id.barcodeGeneratorBtn);

        // Plain text parses to a text result whose display result is the entered text unchanged.
        assertEquals("Hello QR", make(options, R.id.text_gen_btn, R.id.qr_layout_text, R.id.tv_simpleQR, "Hello QR").getDisplayResult());

        // Six contact fields are entered; each one is expected back at index 0 of its parsed
        // array.
        AddressBookParsedResult contact = (AddressBookParsedResult) make(options, R.id.contact_gen_btn, R.id.qr_layout_contact,
                R.id.contact_tv_name, "Ann Lee", R.id.contact_tv_company, "Acme", R.id.contact_tv_website, "http://acme.example",
                R.id.contact_tv_email_address, "ann@acme.example", R.id.contact_tv_phone_contact, "+15550100",
                R.id.contact_tv_address, "1 Main Street");
        assertEquals("Ann Lee", contact.getNames()[0]);
        assertEquals("Acme", contact.getOrg());
        assertEquals("http://acme.example", contact.getURLs()[0]);
        assertEquals("ann@acme.example", contact.getEmails()[0]);
        assertEquals("+15550100", contact.getPhoneNumbers()[0]);
        assertEquals("1 Main Street", contact.getAddresses()[0]);

        // The coordinates are compared with delta 0, since the same decimal strings should parse
        // to the same doubles.
        GeoParsedResult geo = (GeoParsedResult) make(options, R.id.location_gen_btn, R.id.qr_layout_geo_location,
                R.id.geo_tv_latitude, "52.5", R.id.geo_tv_longitude, "-13.4");
        assertEquals(52.5, geo.getLatitude(), 0);
        assertEquals(-13.4, geo.getLongitude(), 0);

        assertEquals("+15550100", ((TelParsedResult) make(options, R.id.phone_gen_btn, R.id.qr_layout_phone,
                R.id.phone_tv_phone, "+15550100")).getNumber());

        // Both the number and the message body have to survive the round trip.
        SMSParsedResult sms = (SMSParsedResult) make(options, R.id.sms_gen_btn, R.id.qr_layout_sms,
                R.id.sms_tv_phone_number, "+15550100", R.id.sms_tv_message, "See you soon");
        assertEquals("+15550100", sms.getNumbers()[0]);
        assertEquals("See you soon", sms.getBody());

        // A link without a scheme gets http://
        assertEquals("http://example.com/page", ((URIParsedResult) make(options, R.id.weblink_gen_btn, R.id.qr_layout_url,
                R.id.tv_url, "example.com/page")).getURI());

        // The address typed in is expected back as the first recipient.
        assertEquals("ann@acme.example", ((EmailAddressParsedResult) make(options, R.id.email_gen_btn, R.id.qr_layout_email,
                R.id.email_tv_email, "ann@acme.example")).getTos()[0]);

        // The SSID holds ';' and the password ':', characters the WIFI: format uses as separators,
        // so the round trip only passes if they are escaped in the generated text.
        WifiParsedResult wifi = (WifiParsedResult) make(options, R.id.wifi_gen_btn, R.id.qr_layout_wifi,
                R.id.wifi_tv_ssid, "Home;Net", R.id.wifi_tv_password, "se:cret", R.id.wifi_tv_wpa, null);
        assertEquals("Home;Net", wifi.getSsid());
        assertEquals("se:cret", wifi.getPassword());
        // The encryption comes from clicking the wpa view, the only field here without text.
        assertEquals("WPA", wifi.getNetworkEncryption());

        // QRActivity counts each opening.
        assertEquals(8, options.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void everyBarcodeFormatIsMadeAndReadsBack() {
        // In this test the landing screen's qrscannerBtn leads to the barcode format choices.
        Activity options = Screens.tap(Robolectric.setupActivity(SelectionActivity.class), R.id.qrscannerBtn);
        // Each row holds a format button, the text entered and the text expected back. The longer
        // numeric results end in the check digit that the format adds: for example EAN-8 "9638507"
        // gains a 4, and UPC-A "03600029145" gains a 2.
        Object[][] formats = {{R.id.itf_btn, "12345678", "12345678"}, {R.id.codabar_btn, "123456", "123456"},
                {R.id.ean_8, "9638507", "96385074"}, {R.id.ean_13, "400638133393", "4006381333931"},
                {R.id.upc_a, "03600029145", "036000291452"}, {R.id.upc_e, "0123456", "01234565"},
                {R.id.code_39, "CODE39", "CODE39"}, {R.id.code_128, "Code128", "Code128"}};
        for (Object[] format : formats) {
            // Every barcode format uses the plain text layout and its tv_simpleQR field.
            QRGeneratorActivity generator = fill(options, (Integer) format[0], R.id.qr_layout_text, R.id.tv_simpleQR, format[1]);
            // Raw text is compared without parsing, because readBack returns only the text.
            assertEquals(format[2], Screens.readBack(Screens.tap(generator, R.id.generate_qr_btn), R.id.generated_qr));
        }
    }

    @Test
    public void textTheFormatCannotHoldShowsTheInvalidBarcodeDialog() {
        Activity options = Screens.tap(Robolectric.setupActivity(SelectionActivity.class), R.id.qrscannerBtn);
        // The second item of each row is the format name that the dialog message is expected to
        // end with.
        Object[][] formats = {{R.id.upc_a, "UPC_A"}, {R.id.ean_13, "EAN_13"}};
        for (Object[] format : formats) {
            // "COFFEE" holds letters, which neither numeric format can encode.
            QRGeneratorActivity generator = fill(options, (Integer) format[0], R.id.qr_layout_text, R.id.tv_simpleQR, "COFFEE");
            // The click is made directly instead of through Screens.tap, since no new screen is
            // expected to start.
            generator.findViewById(R.id.generate_qr_btn).performClick();
            // getLatestDialog returns the newest dialog, so each round checks the one its own
            // click raised.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The message names the format that was chosen.
            assertEquals(generator.getString(R.string.invalid_barcode_message) + " " + format[1] + " format",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Confirms that the failed generate started no activity.
            assertNull(shadowOf(generator).getNextStartedActivity());
        }
    }
}
