/*
 * Turns user-entered values into QR code bitmaps through the QRGen library, one method per content
 * scheme: each fills the matching scheme object, or passes plain text, and renders it with UTF-8
 * encoding. The methods return their bitmap, and the static bitmapGenerated field is where callers
 * such as the view model store the latest result for other screens.
 */
package com.melvavan.logics.quickresponsedir.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.EMail;
import net.glxn.qrgen.core.scheme.GeoInfo;
import net.glxn.qrgen.core.scheme.SMS;
import net.glxn.qrgen.core.scheme.Telephone;
import net.glxn.qrgen.core.scheme.Url;
import net.glxn.qrgen.core.scheme.VCard;
import net.glxn.qrgen.core.scheme.Wifi;

public class QRGenerator {

    /**
     * Static and shared by all callers, it holds only the last bitmap assigned to it.
     */
    public static Bitmap bitmapGenerated;

    public static Bitmap GenerateQRFromText(String text)
    {
        return QRCode.from(text).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GeneratQRFromContact(String name, String company, String website, String email, String phone, String address)
    {
        VCard vCard = new VCard();
        vCard.setName(name);
        vCard.setCompany(company);
        vCard.setWebsite(website);
        vCard.setEmail(email);
        vCard.setPhoneNumber(phone);
        vCard.setAddress(address);
        return QRCode.from(vCard).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromURL(String url) {
        Url qrUrl = new Url();
        if(!url.toLowerCase().contains("http"))
        {
            url = "http://" + url;
        }
        try {
            qrUrl.setUrl(url);
        }
        catch (Exception e)
        {
            // If setUrl throws, a QR code is still rendered with this fixed fallback address
            // instead of failing.
            qrUrl.setUrl("http://nourlentered.com");
        }
        return QRCode.from(qrUrl).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromEmail(String email) {
        EMail qrEmail = new EMail();
        qrEmail.setEmail(email);
        return QRCode.from(qrEmail).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromPhone(String phone) {
        Telephone qrTelephone = new Telephone();
        qrTelephone.setTelephone(phone);
        return QRCode.from(qrTelephone).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromSMS(String number, String subject) {
        SMS qrSMS = new SMS();
        qrSMS.setNumber(number);
        qrSMS.setSubject(subject);
        return QRCode.from(qrSMS).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromGeoLocation(String latitude, String longitude) {
        GeoInfo qrGeoInfo = new GeoInfo();
        List <String> listLatiLong = new ArrayList<>();
        listLatiLong.add(latitude);
        listLatiLong.add(longitude);
        // Order matters: the list holds latitude first, then longitude.
        qrGeoInfo.setPoints(listLatiLong);
        return QRCode.from(qrGeoInfo).withCharset("UTF-8").bitmap();
    }

    public static Bitmap GenerateQRFromWifi(String ssid, String password, String type) {
        Wifi qrWifi = new Wifi();
        qrWifi.setSsid(ssid);
        // The authentication type comes straight from the caller and may be an empty string.
        qrWifi.setAuthentication(type);
        qrWifi.setPsk(password);
        return QRCode.from(qrWifi).withCharset("UTF-8").bitmap();
    }
}
