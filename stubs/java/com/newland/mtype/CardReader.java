/*
 * Stand-in for the card reader (a Newland ME30S / QPOS mPOS device reached over Bluetooth or USB
 * through its vendor SDK, neither of which can be had). It always finds the reader at the address
 * it is given and reads one fixed test card, whose PIN it reports as verified.
 */
package com.newland.mtype;

/** A connected card reader. */
public class CardReader {

    private final String address;
    private int selectedApplication;

    private CardReader(String address) {
        this.address = address;
    }

    /** Connects over the given mode (Bluetooth MAC address or USB device name); null when no reader is given. */
    public static CardReader connect(int mode, String address) {
        return address == null || address.isEmpty() ? null : new CardReader(address);
    }

    public String getSerialNo() {
        return "ME30S-" + address.replace(":", "");
    }

    /** Waits for the card for the given amount and returns what the reader read from it. */
    public CardData readCard(String amount) {
        CardData card = new CardData();
        card.maskedPan = "476173******0119";
        card.cardHolderName = "TEST CARDHOLDER";
        card.expiryDate = "2812";
        card.cardBrand = "VISA";
        card.emvData = "5F201054455354204341524448";
        card.ksn = "FFFF9876543210E00001";
        card.pinVerified = true;
        return card;
    }

    /** The EMV application of the card to use, when the card holds several (this one holds one). */
    public void selectApplication(int position) {
        selectedApplication = position;
    }

    /** Loads a key sent by the host into the reader's key slot. */
    public boolean injectKey(String keyData, String ksn) {
        return keyData != null && !keyData.isEmpty() && ksn != null && !ksn.isEmpty();
    }

    public void disconnect() {
    }

    /** The data of a read card. */
    public static class CardData {
        public String maskedPan;
        public String cardHolderName;
        public String expiryDate;
        public String cardBrand;
        public String emvData;
        public String ksn;
        public boolean pinVerified;
    }
}
