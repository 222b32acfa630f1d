package me.dm7.barcodescanner.zbar;

/**
 * Stand-in for the ZBar barcode formats (the served scanner loads Android-only native decoder
 * libraries): the one format the app asks for.
 */
public class BarcodeFormat {

    public static final BarcodeFormat QRCODE = new BarcodeFormat();
}
