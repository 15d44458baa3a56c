/*
 * Displays the bitmap held in QRGenerator.bitmapGenerated and lets the user save it to the media
 * store or share it as a JPEG. Each onCreate raises a counter in the "count" preferences. Once
 * that counter passes 1000, the image and the save/share row are hidden unless the "purchase"
 * preferences hold a string, and a dialog offers a purchase through BillingProcessor. A granted
 * purchase comes back through onActivityResult, is handed to bp, and ends in onProductPurchased,
 * which stores the flag and shows the views again. Saving needs the write-storage permission; when
 * it is missing, the save resumes in onRequestPermissionsResult after a grant.
 */
package com.melvavan.logics.quickresponsedir;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.melvavan.logics.quickresponsedir.models.QRGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class QRActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    Bitmap createdBitmap;
    /**
     * Created in onCreate, fed billing results by onActivityResult and released in onDestroy, so
     * it lives exactly as long as this activity instance.
     */
    BillingProcessor bp;

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        // The counter rises on every onCreate call, so a recreation of the activity also counts as
        // a new opening; e.g. a stored 1000 becomes 1001 here and triggers the limit branch below.
        final SharedPreferences preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        int i = preferences.getInt("count",0);
        i++;
        SharedPreferences.Editor editor1 = preferences.edit();
        editor1.putInt("count", i);
       // The activity is passed both as the context and as the IBillingHandler, so purchase
       // callbacks land in the overrides at the bottom of this class.
       bp = new BillingProcessor(this, null, this);


        // commit writes synchronously, so the incremented count is stored before the limit check
        // reads the local value.
        editor1.commit();
        ImageView imageView = (ImageView) findViewById(R.id.generated_qr);
        // The image comes from a static field, so the generator screen must have filled it before
        // launching this activity.
        imageView.setImageBitmap(QRGenerator.bitmapGenerated);
        ImageButton save = (ImageButton) findViewById(R.id.save_qr), share = (ImageButton) findViewById(R.id.share_qr);

        // The test is strictly greater than 1000, so the 1001st opening is the first one blocked;
        // any non-null "purchase" string, whatever its text, lifts the block.
        if(i>1000){
            SharedPreferences sharedPreferences = getSharedPreferences("purchase", Context.MODE_PRIVATE);
            String purchase = sharedPreferences.getString("purchase", null);
            if(purchase == null){
                imageView.setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.save_share_layout);
                linearLayout.setVisibility(View.GONE);
                ShowLimitExceededDialog();
            }
        }



        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted the image is saved at once; otherwise the
                // request is made and the save continues only in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(QRActivity.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

                    try {
                        savebitmap(QRGenerator.bitmapGenerated);

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Request code 201 is the value onRequestPermissionsResult checks before
                    // retrying the save.
                    ActivityCompat.requestPermissions(QRActivity.this, new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE"}, 201);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBitmap(QRGenerator.bitmapGenerated);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * OK starts the purchase flow, whose result returns through onActivityResult to bp and then to
     * onProductPurchased; Cancel only closes the dialog and leaves the image and buttons hidden.
     */
    private void ShowLimitExceededDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.qr_limit_exceeded));
        builder.setMessage(getResources().getString(R.string.qr_limit_exceeded_message));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bp.purchase(QRActivity.this, "android.test.purchased");
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Every share writes to the same file name, and FileOutputStream replaces earlier
        // contents, so only the most recent shared image stays on disk.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
        startActivity(Intent.createChooser(share, "Share Image"));
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull @Size(min = 1L) final String[] permissions,
                                           @NonNull @Size(min = 1L) final int[] grantResults)
    {
        // Only the first result is read because the request above asks for a single permission.
        if(requestCode == 201 && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                savebitmap(QRGenerator.bitmapGenerated);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    public void savebitmap(Bitmap bitmap) throws  IOException
    {
        // nextInt can be negative, so a name such as "-1234.png" is possible; the same string is
        // given as both title and description.
        int rand = new Random().nextInt();
        String imageName = rand+".png";
        // insertImage returns the content URL of the new image as a string, and the dialog shows
        // it to the user after the saved-image text.
        String url= MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,imageName,imageName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.imageSaved)+" "+ url);
        builder.setTitle(getResources().getString(R.string.imageSavedTitle));
        builder.setPositiveButton("OK", null);


            builder.setCancelable(true);


        builder.create().show();


    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        SharedPreferences sharedPreferences = getSharedPreferences("purchase", Context.MODE_PRIVATE);
        String purchase = sharedPreferences.getString("purchase", null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored value is a localized resource string; onCreate only checks that it is
        // non-null.
        editor.putString("purchase", getResources().getString(R.string.purchase_completed));
        editor.commit();
        // Reverses the hiding done by the limit branch in onCreate, so the unlocked image shows
        // without reopening the screen.
        ImageView imageView = (ImageView) findViewById(R.id.generated_qr);
        imageView.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.save_share_layout);
        linearLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when bp consumed the result, and only other results
        // reach the default handling.
        if(!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        // bp is released before super.onDestroy.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }
}
