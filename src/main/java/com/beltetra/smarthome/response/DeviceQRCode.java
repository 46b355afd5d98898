package com.beltetra.smarthome.response;

/**
 * The data of "/device/generateshareqrcode": the text to show as the share QR code.
 */
public class DeviceQRCode {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
