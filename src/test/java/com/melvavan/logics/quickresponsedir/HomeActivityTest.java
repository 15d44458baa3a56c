/*
 * Robolectric tests for the scan result screen. Each test stores a ZXing Result in QRData and
 * starts HomeActivity; tapActions then walks the image slots in fill order and stops at the first
 * hidden one. For each shown slot it checks the icon against the action named by the slot's tag,
 * clicks the slot, and records what the click did: the started intent as a URI string, unwrapped
 * from a chooser, or the clipboard text when nothing was started. The tests compare that whole
 * ordered list, so they check both which actions appear and in what order.
 */
package com.melvavan.logics.quickresponsedir;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melvavan.logics.quickresponsedir.models.QRData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The action slots in the order that the screen fills them. */
    private static final int[] SLOTS = {R.id.imageView, R.id.imageView2, R.id.imageView7, R.id.imageView4,
            R.id.imageView6, R.id.imageView3, R.id.imageView8, R.id.imageView9, R.id.imageView10};
    /**
     * Runs parallel to ICONS: a tag's index here picks its drawable there, so both lists must keep
     * the same order, and a tag missing from this list gives index -1 and an
     * ArrayIndexOutOfBoundsException.
     */
    private static final List<String> ACTIONS = Arrays.asList("call", "add", "email", "location", "weblink",
            "book", "searchProduct", "website", "share", "copy");
    /**
     * searchProduct and website use the same drawable, so their icons cannot be told apart by this
     * check.
     */
    private static final int[] ICONS = {R.drawable.call_qr_scanner, R.drawable.add_contact_qr_scanner,
            R.drawable.email_qr_scanner, R.drawable.location_qr_scanner, R.drawable.weblink_qr_scanner,
            R.drawable.book_qr_scanner, R.drawable.product_qr_scanner, R.drawable.product_qr_scanner,
            R.drawable.share_qr_scanner, R.drawable.copy_qr_scanner};

    /** Shows a scanned code, then taps each shown action in order; returns what each tap did. */
    private static List<String> tapActions(String text, BarcodeFormat format) {
        // The result is stored in QRData before the screen starts. Raw bytes and points are null,
        // and only the format is set, which decides whether a book or product action is offered.
        QRData.setQRResult(new Result(text, null, null, format));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        List<String> done = new ArrayList<>();
        for (int id : SLOTS) {
            ImageView slot = home.findViewById(id);
            // The screen fills slots from the front, so the first hidden slot ends the list.
            if (slot.getVisibility() != View.VISIBLE) {
                break;
            }
            String action = (String) slot.getTag();
            int icon = ICONS[ACTIONS.indexOf(action)];
            // One pixel of the expected drawable, at (3, 18), is compared with the same pixel of
            // the shown bitmap; the action name is the failure message.
            assertEquals(action, BitmapFactory.decodeResource(home.getResources(), icon).getPixel(3, 18),
                    ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(3, 18));
            slot.performClick();
            // getNextStartedActivity consumes the intent it returns, so each click's intent is
            // read once and cannot leak into the next slot.
            Intent intent = shadowOf(home).getNextStartedActivity();
            // In these tests copy is the action that starts no screen; it writes to the clipboard,
            // so the clip's first item is recorded instead.
            if (intent == null) {
                ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
                done.add(action + " " + clipboard.getPrimaryClip().getItemAt(0).getText());
            } else {
                // Share is sent through a chooser, and the recorded value is the intent wrapped in
                // it.
                if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                    intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                // With flags 0, toUri prints ACTION_VIEW intents as their data alone, which is why
                // the weblink and location entries have no #Intent part.
                done.add(action + " " + intent.toUri(0));
            }
        }
        return done;
    }

    /**
     * The shared text is percent-encoded by Uri.encode; for example "tel:+15550100" becomes
     * "tel%3A%2B15550100".
     */
    private static String shared(String text) {
        return "share #Intent;action=android.intent.action.SEND;type=text/plain;S.android.intent.extra.TEXT=" + Uri.encode(text) + ";end";
    }

    @Test
    public void contactOffersEveryActionAndEachSendsItsIntent() {
        // The vCard becomes an address book result that has a phone, an email, an address and a
        // URL, so every contact action is offered.
        String vCard = "BEGIN:VCARD\nN:Ann Lee\nTEL:+15550100\nEMAIL:ann@acme.example\nADR:1 Main Street\nURL:http://acme.example\nEND:VCARD";
        // Seven actions are expected, in order. Location uses geo:0.0,0.0 with the street address
        // as its query, and "add" carries the name and the phone as extras.
        assertEquals(Arrays.asList(
                "call tel:%2B15550100#Intent;action=android.intent.action.DIAL;end",
                "add #Intent;action=android.intent.action.INSERT;type=vnd.android.cursor.dir/contact;S.name=Ann%20Lee;S.phone=%2B15550100;end",
                "email mailto:ann%40acme.example#Intent;action=android.intent.action.SENDTO;end",
                "location geo:0.0,0.0?q=1%20Main%20Street&z=16",
                "weblink http://acme.example",
                shared(vCard),
                "copy " + vCard), tapActions(vCard, BarcodeFormat.QR_CODE));
        // Copying also shows this toast.
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTypeOffersItsActions() {
        // Each type lists its own actions first, then share and copy.
        assertEquals(Arrays.asList("call tel:%2B15550100#Intent;action=android.intent.action.DIAL;end",
                shared("tel:+15550100"), "copy tel:+15550100"), tapActions("tel:+15550100", BarcodeFormat.QR_CODE));
        assertEquals(Arrays.asList("email mailto:ann%40acme.example#Intent;action=android.intent.action.SENDTO;end",
                shared("mailto:ann@acme.example"), "copy mailto:ann@acme.example"), tapActions("mailto:ann@acme.example", BarcodeFormat.QR_CODE));
        // Only a camera scan carries the barcode format that makes a book or a product.
        assertEquals(Arrays.asList("book http://www.google.com/#q=9780201633610 book",
                shared("9780201633610"), "copy 9780201633610"), tapActions("9780201633610", BarcodeFormat.EAN_13));
        // A UPC_A format turns the digits into a product, searched with the word "product" added
        // to the query.
        assertEquals(Arrays.asList("searchProduct http://www.google.com/#q=036000291452 product",
                shared("036000291452"), "copy 036000291452"), tapActions("036000291452", BarcodeFormat.UPC_A));
        // A geo result repeats its coordinates in the query together with the label "Location To
        // Search".
        assertEquals(Arrays.asList("location geo:52.5,-13.4?q=52.5%2C-13.4(Location%20To%20Search)&z=16",
                shared("geo:52.5,-13.4"), "copy geo:52.5,-13.4"), tapActions("geo:52.5,-13.4", BarcodeFormat.QR_CODE));
        assertEquals(Arrays.asList("weblink http://example.com/page",
                shared("http://example.com/page"), "copy http://example.com/page"), tapActions("http://example.com/page", BarcodeFormat.QR_CODE));
        // Text with no other type falls back to a web search; the query is form-encoded, so spaces
        // become '+' and '&' becomes %26.
        assertEquals(Arrays.asList("website http://www.google.com/#q=hello+world+%26+more",
                shared("hello world & more"), "copy hello world & more"), tapActions("hello world & more", BarcodeFormat.QR_CODE));
    }
}
