/*
 * Shows the result of the last scan and offers actions that fit its content. On creation it reads
 * the decoded Result and its bitmap from QRData and lets ZXing's ResultParser classify the text.
 * For each type it stores the fields an action needs (phone, email, address, URL, coordinates or
 * search text) and appends matching tag and icon pairs to two parallel lists; share and copy are
 * appended after every type branch. ShowAppropriateQROptions then fills the nine action ImageViews
 * in order from those lists. One shared click listener dispatches on each view's tag to a handler
 * that builds and starts an Intent from the stored fields.
 */
package com.melvavan.logics.quickresponsedir;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.melvavan.logics.quickresponsedir.models.QRData;
import com.melvavan.logics.quickresponsedir.utils.Animations;
import com.melvavan.logics.quickresponsedir.utils.QRHelpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    private MainActivity mainActivity;
    private int REQUEST_CAMERA_PERMISSION = 200;

    /**
     * Both stay 0.0 unless a GEO result sets them. LocationHandler treats a latitude of 0.0 as
     * having no coordinates and falls back to mapAddress.
     */
    Double latitude = 0.00;
    Double longitude = 0.00;
    String emailToAddress;
    String name;
    String phoneNumber;
    String mapAddress;
    String webLinkStr;
    String webSearchStr;
    String bookSearch;
    String productSearchStr;
    /**
     * Action tags in display order. Entry i pairs with lstResourceId entry i (its icon) and with
     * slot i of lstOfImageViews, so every branch must append to both lists together to keep them
     * aligned.
     */
    ArrayList<String> lstOfButtons = new ArrayList<>();
    ArrayList<ImageView> lstOfImageViews = new ArrayList<>();
    ArrayList<Integer> lstResourceId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Called after setContentView because it looks up views in the inflated layout.
        AnalyzeQR();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AudienceNetworkAds.initialize(this);
    }

    /**
     * Copies the raw decoded text rather than the formatted display text, so the clipboard holds
     * exactly what was encoded.
     */
    private void SaveQrDataToClip() {
        Toast.makeText(this , getResources().getString(R.string.qr_info_copied) , Toast.LENGTH_LONG).show();
        QRHelpers.setClipboard(this , QRData.getQRResult().getText());
    }

    private void AnalyzeQR() {
        try {
            // Both values come from the static QRData holder. If anything in this method throws,
            // the catch below replaces the text with the invalid-QR message.
            Result result = QRData.getQRResult();
            Bitmap bitmap = QRData.getBitmap();
            ((ImageView) findViewById(R.id.qr_scanned_image)).setImageBitmap(bitmap);
            ((ImageView) findViewById(R.id.imageView)).setImageBitmap(bitmap);
            TextView textView = ((TextView) findViewById(R.id.tv_code));
            textView.setText("");
            // The slots must be hidden and collected before any buttons are filled;
            // ShowAppropriateQROptions only makes the used slots visible again.
            HideAllLayout();
            // Collects the nine slot views in a fixed order. ShowAppropriateQROptions later
            // indexes into this list.
            AssignToArray();
            ParsedResult parsedResult = ResultParser.parseResult(result);
            // getDisplayResult gives a readable rendering of the parsed fields. It can differ from
            // result.getText(), which share and copy use.
            textView.setText(parsedResult.getDisplayResult());
            ParsedResultType type = parsedResult.getType();


            // Only the first name, phone, email, address and URL of a contact are kept, and each
            // field that is present adds its own buttons. For example, a contact with a phone and
            // an email yields call, add, email, then share and copy.
            if(type.equals(ParsedResultType.ADDRESSBOOK))
            {
                AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult) parsedResult;
                addressBookParsedResult.toString().split("\n");
                if(addressBookParsedResult.getNames() != null && addressBookParsedResult.getNames().length > 0)
                {
                    name = addressBookParsedResult.getNames()[0];
                }

                if(addressBookParsedResult.getPhoneNumbers() != null && addressBookParsedResult.getPhoneNumbers().length > 0)
                {
                    // A phone number enables both dialing and adding a contact. AddContactHandler
                    // also passes name, which stays null when the contact has no name.
                    lstOfButtons.add("call");
                    lstResourceId.add(R.drawable.call_qr_scanner);
                    lstOfButtons.add("add");
                    lstResourceId.add(R.drawable.add_contact_qr_scanner);
                    phoneNumber = addressBookParsedResult.getPhoneNumbers()[0];
                }

                if(addressBookParsedResult.getEmails() != null && addressBookParsedResult.getEmails().length > 0){
                    lstOfButtons.add("email");
                    lstResourceId.add(R.drawable.email_qr_scanner);
                    emailToAddress = addressBookParsedResult.getEmails()[0];
                }

                if(addressBookParsedResult.getAddresses() != null && addressBookParsedResult.getAddresses().length > 0){
                    // The first address is used as a map query in LocationHandler, because
                    // latitude stays 0.0 for contacts.
                    mapAddress = addressBookParsedResult.getAddresses()[0];
                    lstOfButtons.add("location");
                    lstResourceId.add(R.drawable.location_qr_scanner);
                }

                if(addressBookParsedResult.getURLs() != null && addressBookParsedResult.getURLs().length > 0){
                    webLinkStr = addressBookParsedResult.getURLs()[0];
                    lstOfButtons.add("weblink");
                    lstResourceId.add(R.drawable.weblink_qr_scanner);
                }
            }
            else if(type.equals(ParsedResultType.TEL))
            {
                TelParsedResult telParsedResult = (TelParsedResult) parsedResult;

                Toast.makeText(this , telParsedResult.getNumber() , Toast.LENGTH_LONG).show();

                lstOfButtons.add("call");
                lstResourceId.add(R.drawable.call_qr_scanner);
                // The number is stored for CallHandler; the toast only echoes it to the user.
                phoneNumber = telParsedResult.getNumber();
            }
            else if(type.equals(ParsedResultType.EMAIL_ADDRESS))
            {
                EmailAddressParsedResult emailAddressParsedResult = (EmailAddressParsedResult) parsedResult;

                lstOfButtons.add("email");
                lstResourceId.add(R.drawable.email_qr_scanner);
                emailToAddress = emailAddressParsedResult.getEmailAddress();
            }
            else if(type.equals(ParsedResultType.ISBN))
            {
                ISBNParsedResult isbnParsedResult = (ISBNParsedResult) parsedResult;
                // The ISBN becomes a web search query in SearchBookHandler.
                bookSearch = isbnParsedResult.getISBN();

                lstOfButtons.add("book");
                lstResourceId.add(R.drawable.book_qr_scanner);
            }
            else if(type.equals(ParsedResultType.PRODUCT))
            {
                ProductParsedResult productParsedResult = (ProductParsedResult) parsedResult;
                lstOfButtons.add("searchProduct");
                lstResourceId.add(R.drawable.product_qr_scanner);
                // The product ID is used as a web search query in ProductHandler.
                productSearchStr = productParsedResult.getProductID();
            }
            else if(type.equals(ParsedResultType.GEO))
            {
                GeoParsedResult geoParsedResult = (GeoParsedResult) parsedResult;
                // Setting a non-zero latitude makes LocationHandler search by coordinates instead
                // of by address.
                latitude = geoParsedResult.getLatitude();
                longitude = geoParsedResult.getLongitude();
                lstOfButtons.add("location");
                lstResourceId.add(R.drawable.location_qr_scanner);
            }
            else if(type.equals(ParsedResultType.CALENDAR))
            {
                // No type-specific action is added for calendar results, so only share and copy
                // follow.
                CalendarParsedResult calendarParsedResult = (CalendarParsedResult) parsedResult;

            }
            else if(type.equals(ParsedResultType.URI))
            {
                URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
                // The URI is opened as given by WebLinkHandler.
                webLinkStr = uriParsedResult.getURI();
                lstOfButtons.add("weblink");
                lstResourceId.add(R.drawable.weblink_qr_scanner);
            }
            else if(type.equals(ParsedResultType.WIFI))
            {
                // Wi-Fi results also get no type-specific action.
                WifiParsedResult wifiParsedResult = (WifiParsedResult) parsedResult;
            }
            else if(type.equals(ParsedResultType.TEXT))
            {
                // Plain text uses the raw Result text as a web search query and reuses the product
                // icon.
                webSearchStr = result.getText();
                lstOfButtons.add("website");
                lstResourceId.add(R.drawable.product_qr_scanner);
            }

            // Appended after every branch, including types with no branch above, so any scan that
            // parses without error shows at least these two slots.
            lstOfButtons.add("share");
            lstResourceId.add(R.drawable.share_qr_scanner);
            lstOfButtons.add("copy");
            lstResourceId.add(R.drawable.copy_qr_scanner);

            ShowAppropriateQROptions();

        } catch (Exception ex) {
            ((TextView) findViewById(R.id.tv_code)).setText(getResources().getString(R.string.invalidQRFile));
        }
    }

    /**
     * Walks the slots in the order AssignToArray added them and gives slot i the icon, tag and
     * listeners of entry i. It stops at the first slot past the end of the lists, which leaves the
     * remaining slots hidden by HideAllLayout. A full contact produces seven entries (call, add,
     * email, location, weblink, share, copy), so slots eight and nine stay hidden.
     */
    private void ShowAppropriateQROptions() {

        if (lstOfButtons.size() > 0) {
            int i = 0;
            for(ImageView imageView : lstOfImageViews){
                // The nine views come from distinct ids, so indexOf returns the loop position.
                i = lstOfImageViews.indexOf(imageView);
                if(i < lstOfButtons.size())
                {
                    // lstResourceId is appended in step with lstOfButtons, so index i exists in
                    // both lists.
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources() , lstResourceId.get(i));
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    // onClickListener matches this tag to pick the handler.
                    imageView.setTag(lstOfButtons.get(i));
                    imageView.setOnClickListener(onClickListener);
                    imageView.setOnTouchListener(Animations.onTouchListener);
                }
                else
                {
                    break;
                }

            }
        }
    }

    /**
     * Appends the slots in the order the actions are laid out. Each call appends all nine views
     * again, so the list assumes one call per AnalyzeQR.
     */
    public void AssignToArray()
    {
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView2));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView7));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView4));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView6));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView3));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView8));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView9));
        lstOfImageViews.add((ImageView)findViewById(R.id.imageView10));
    }

    /**
     * Hides the same nine slots that AssignToArray collects, so only slots later filled by
     * ShowAppropriateQROptions become visible.
     */
    public void HideAllLayout()
    {
        findViewById(R.id.imageView).setVisibility(View.GONE);
        findViewById(R.id.imageView2).setVisibility(View.GONE);
        findViewById(R.id.imageView7).setVisibility(View.GONE);
        findViewById(R.id.imageView4).setVisibility(View.GONE);
        findViewById(R.id.imageView6).setVisibility(View.GONE);
        findViewById(R.id.imageView3).setVisibility(View.GONE);
        findViewById(R.id.imageView8).setVisibility(View.GONE);
        findViewById(R.id.imageView9).setVisibility(View.GONE);
        findViewById(R.id.imageView10).setVisibility(View.GONE);
    }

    /**
     * Tags are lower-cased before comparison, which is why "searchProduct" is checked as
     * "searchproduct". The tags are distinct, so at most one handler runs per click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag().toString().toLowerCase().equals("call")){ CallHandler();}
            if(v.getTag().toString().toLowerCase().equals("add")){ AddContactHandler();}
            if(v.getTag().toString().toLowerCase().equals("email")){ EmailHandler();}
            if(v.getTag().toString().toLowerCase().equals("location")){ LocationHandler();}
            if(v.getTag().toString().toLowerCase().equals("weblink")){ WebLinkHandler();}
            if(v.getTag().toString().toLowerCase().equals("book")){ SearchBookHandler();}
            if(v.getTag().toString().toLowerCase().equals("searchproduct")) { ProductHandler();}
            if(v.getTag().toString().toLowerCase().equals("website")) { SearchWebHandler();}
            if(v.getTag().toString().toLowerCase().equals("share")) { ShareHandler();}
            if(v.getTag().toString().toLowerCase().equals("copy")) { CopyTextHandler();}
        }
    };

    private void CopyTextHandler() {
        SaveQrDataToClip();
    }

    /**
     * Opens the system insert-contact screen prefilled with the stored name and first phone
     * number; the user confirms the contact there.
     */
    private void AddContactHandler() {
        Intent addContact = new Intent(ContactsContract.Intents.Insert.ACTION);
        addContact.setType(ContactsContract.Contacts.CONTENT_TYPE);
        addContact.putExtra(ContactsContract.Intents.Insert.NAME  ,name);
        addContact.putExtra(ContactsContract.Intents.Insert.PHONE , phoneNumber);
        startActivity(addContact);
    }

    /**
     * Shares the raw decoded text through a chooser, so the user picks the target app each time.
     */
    private void ShareHandler() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, QRData.getQRResult().getText());
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
     */
    private void CallHandler() {
        startActivity(new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel" ,phoneNumber ,null)));
    }

    private void WebLinkHandler() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkStr)));
    }

    /**
     * URL-encodes the text so that spaces and symbols survive in the query, then opens a search
     * page with it after "#q=". For example, "hello world" becomes "hello+world".
     */
    private void SearchWebHandler() {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(webSearchStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse("http://www.google.com/#q=" + encoded);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void SearchBookHandler() {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(bookSearch, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The " book" suffix is added after encoding, so unlike the ISBN it is not
        // percent-encoded.
        Uri uri = Uri.parse("http://www.google.com/#q=" + encoded + " book");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void ProductHandler() {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(productSearchStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse("http://www.google.com/#q=" + encoded + " product");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A GEO result at 48.85, 2.29 produces
     * geo:48.85,2.29?q=48.85%2C2.29(Location%20To%20Search)&z=16. For a contact, latitude stays
     * 0.0, so the query becomes the encoded address. A real coordinate with latitude exactly 0 is
     * treated the same as having no coordinates.
     */
    private void LocationHandler() {
        String geoUri = "geo:" + latitude + "," + longitude;
        String locationUri = "?q=" + Uri.encode(latitude != 0.00 ? latitude + "," + longitude + "(Location To Search)" : mapAddress );
        Uri location = Uri.parse(geoUri + locationUri + "&z=16");

        startActivity(new Intent(Intent.ACTION_VIEW, location));
    }

    private void EmailHandler() {
        // Opens an email composer addressed to the stored address.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailToAddress, null)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
