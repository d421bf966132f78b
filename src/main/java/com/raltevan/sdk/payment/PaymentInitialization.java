/*
 * Runs card payments and their follow-up host requests. Every call that talks to the reader or the
 * host starts its own thread and answers only through the caller's Handler, so results arrive as
 * messages, never as return values. A sale does these steps in order: connect the reader, read the
 * card into a HostRequest, disconnect, then post to the host. Follow-up calls build a request
 * object, stamp it with the stored user through user(), post it, and read the reply through
 * ResponseManager. The constructor copies the app's signed-in session into the SDK preferences,
 * which user() later reads back.
 */
package com.raltevan.sdk.payment;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.newland.mtype.CardReader;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.miura.response.ResponseManager;
import com.raltevan.sdk.newland.interfaces.NewlandPaymentConst;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.PaymentDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;

/**
 * Entry point of the SDK: drives the card reader and the payment host (at the app server's
 * address) and answers each call on a background thread through the caller's Handler, with the
 * codes of PaymentTransactionConstants.
 */
public class PaymentInitialization implements PaymentTransactionConstants {

    /**
     * Each path is appended directly to ServerUtils.AXY0012 with no separator added, so the full
     * address is only as valid as that base.
     */
    private static final String SALE_URL = "api/mPos/Sale";
    private static final String EMI_SALE_URL = "api/mPos/EmiSale";
    private static final String TRANSACTION_DETAILS_URL = "api/mPos/TransactionDetails";
    private static final String TRANSACTION_STATUS_URL = "api/mPos/TransactionStatus";
    private static final String VOID_URL = "api/mPos/Void";
    private static final String EMI_BANKS_URL = "api/mPos/EmiBanks";
    private static final String EMI_TENURES_URL = "api/mPos/EmiTenures";

    private final Context context;
    private final SharedPreferenceDataUtil preferenceDataUtil;
    /**
     * One listener per instance. It acts on whichever reader the latest sale connected.
     */
    private final QposListener qposListener = new QposListener();
    /**
     * Set on the sale's background thread and read by QposListener. It is not reset to null after
     * the reader disconnects.
     */
    private CardReader reader;

    public PaymentInitialization(Context context) {
        this.context = context;
        // The user is saved only when CommonUtils.POUND3047A2 is set. That value is passed as both
        // the first and second argument, with CommonUtils.access_token as the third.
        preferenceDataUtil = new SharedPreferenceDataUtil(context);
        // The SDK user is the app's signed-in user.
        if (CommonUtils.POUND3047A2 != null)
            preferenceDataUtil.saveUser(CommonUtils.POUND3047A2, CommonUtils.POUND3047A2, CommonUtils.access_token);
    }

    /** Names of the USB devices attached. */
    public ArrayList<String> getUSBDeviceList() {
        // The names returned are the addresses to pass with USB_COMMUNICATION. Their order follows
        // the manager's map, not the attach order, and an empty list means nothing is attached.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ArrayList<String> names = new ArrayList<String>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            names.add(device.getDeviceName());
        }
        return names;
    }

    /**
     * The plain sale. It passes null for both the EMI details and the payment option code, so
     * startTransaction posts to SALE_URL.
     */
    public void initiateTransaction(Handler handler, int transactionType, String deviceAddress, String amount,
                                    String paymentType, String cardType, String mobileNo, double latitude,
                                    double longitude, String merchantRefNo, String cashbackAmount, int deviceCommMode) {
        startTransaction(handler, transactionType, deviceAddress, amount, paymentType, cardType, mobileNo, latitude,
                longitude, merchantRefNo, cashbackAmount, null, null, deviceCommMode);
    }

    /**
     * A non-null emiDetails sends the request through getEMIOnlineAuthorizationResponse to
     * EMI_SALE_URL. Passing null behaves exactly like the overload without it.
     */
    public void initiateTransaction(Handler handler, int transactionType, String deviceAddress, String amount,
                                    String paymentType, String cardType, String mobileNo, double latitude,
                                    double longitude, String merchantRefNo, String cashbackAmount,
                                    AcquirerEmiDetailsVO emiDetails, int deviceCommMode) {
        startTransaction(handler, transactionType, deviceAddress, amount, paymentType, cardType, mobileNo, latitude,
                longitude, merchantRefNo, cashbackAmount, emiDetails, null, deviceCommMode);
    }

    /**
     * With no EMI details, a non-null paymentOptionCode makes startTransaction post the plain
     * authorisation request to EMI_SALE_URL. A null code falls back to SALE_URL.
     */
    public void initiateEMITransactionWithPaymentOptionCode(Handler handler, int transactionType, String deviceAddress,
                                                            String amount, String paymentType, String cardType,
                                                            String mobileNo, double latitude, double longitude,
                                                            String merchantRefNo, String cashbackAmount,
                                                            String paymentOptionCode, int deviceCommMode) {
        startTransaction(handler, transactionType, deviceAddress, amount, paymentType, cardType, mobileNo, latitude,
                longitude, merchantRefNo, cashbackAmount, null, paymentOptionCode, deviceCommMode);
    }

    /** DEVICE_MESSAGE when the reader answers, TRANSACTION_ERROR when it does not. */
    public void isQPOSCardReaderAvailable(final Handler handler, final int deviceCommMode, final String deviceAddress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connects only to probe the reader. On success the serial number is reported and
                // the reader is disconnected at once, so a later sale connects afresh.
                CardReader cardReader = CardReader.connect(deviceCommMode, deviceAddress);
                if (cardReader == null) {
                    handler.obtainMessage(TRANSACTION_ERROR, "Card reader is not available").sendToTarget();
                } else {
                    handler.obtainMessage(DEVICE_MESSAGE, "Card reader " + cardReader.getSerialNo() + " is available").sendToTarget();
                    cardReader.disconnect();
                }
            }
        }).start();
    }

    /** The listener that takes the EMV application chosen by the card holder. */
    public QposListener getQposListener() {
        return qposListener;
    }

    /** Voids the approved transaction with this RRN; SUCCESS with the HostResponse or FAIL. */
    public void initiateVoidTransaction(final Handler handler, final String rrn) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A void carries only the stored user fields and the rrn. Every other HostRequest
                // field stays null.
                TransactionVO vo = user(new TransactionVO());
                HostRequest hostRequest = new HostRequest();
                hostRequest.setRrn(rrn);
                vo.setHostRequest(hostRequest);
                try {
                    // ResponseManager.read throws for a missing service, a non-200 code or an
                    // empty body. Its message becomes the FAIL text, for example "Server error
                    // 500".
                    HostResponse response = ResponseManager.read(
                            ServiceInitiation.voidTransactionRequest(ServerUtils.AXY0012 + VOID_URL, vo),
                            new TypeReference<HostResponse>() { });
                    handler.obtainMessage(SUCCESS, response).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** The receipt of a transaction (with the card holder's signature, if any); SUCCESS with the HostResponse or FAIL. */
    public void initiateTransactionDetails(final Handler handler, final TransactionVO transactionVO, final byte[] signature) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's TransactionVO is changed in place and must already carry a
                // HostRequest. A null or empty signature array leaves any earlier signature on it
                // untouched.
                if (signature != null && signature.length > 0) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : signature) {
                        // Two uppercase hex digits per byte; for example {0x0A, 0xFF} becomes
                        // "0AFF".
                        hex.append(String.format("%02X", b));
                    }
                    transactionVO.getHostRequest().setSignature(hex.toString());
                }
                try {
                    HostResponse response = ResponseManager.read(
                            ServiceInitiation.getTransactionDetails(context, transactionVO, ServerUtils.AXY0012 + TRANSACTION_DETAILS_URL),
                            new TypeReference<HostResponse>() { });
                    handler.obtainMessage(SUCCESS, response).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** Transactions by id (0 = any) and merchant reference; SUCCESS with an ArrayList of PaymentDetailsVO or FAIL. */
    public void getTransactionStatus(final Handler handler, final long transactionId, final String merchantRefNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TransactionVO vo = user(new TransactionVO());
                // Uses the same details request as the receipt but posts to
                // TRANSACTION_STATUS_URL. The reply is read as a list, not as a single
                // HostResponse.
                vo.setTransactionId(transactionId);
                vo.setMerchantRefInvoiceNo(merchantRefNo);
                try {
                    ArrayList<PaymentDetailsVO> list = ResponseManager.read(
                            ServiceInitiation.getTransactionDetails(context, vo, ServerUtils.AXY0012 + TRANSACTION_STATUS_URL),
                            new TypeReference<ArrayList<PaymentDetailsVO>>() { });
                    handler.obtainMessage(SUCCESS, list).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** The EMI banks, after a "Select Bank" entry of id 0; SUCCESS with an ArrayList of AcquirerEmiDetailsVO or FAIL. */
    public void getEMIBankList(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<AcquirerEmiDetailsVO> banks = ResponseManager.read(
                            ServiceInitiation.getEMIBankList(context, user(new BaseVO()), ServerUtils.AXY0012 + EMI_BANKS_URL),
                            new TypeReference<ArrayList<AcquirerEmiDetailsVO>>() { });
                    // Only the placeholder's name is set. Inserting it at index 0 puts it ahead of
                    // the host's banks, so two banks from the host give a list of three entries.
                    AcquirerEmiDetailsVO select = new AcquirerEmiDetailsVO();
                    select.setAcquirerName("Select Bank");
                    banks.add(0, select);
                    handler.obtainMessage(SUCCESS, banks).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** The EMI plans of a bank for the amount; SUCCESS with an ArrayList of AcquirerEmiDetailsVO or FAIL. */
    public void getSelectedBankEMITenureList(final Handler handler, final String amount, final AcquirerEmiDetailsVO bank) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes the user fields and the amount onto the caller's bank object itself, so
                // that object keeps these values after the call.
                user(bank).setAmount(amount);
                try {
                    ArrayList<AcquirerEmiDetailsVO> plans = ResponseManager.read(
                            ServiceInitiation.getEMIBankList(context, bank, ServerUtils.AXY0012 + EMI_TENURES_URL),
                            new TypeReference<ArrayList<AcquirerEmiDetailsVO>>() { });
                    handler.obtainMessage(SUCCESS, plans).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Reads the card on the reader, then asks the host to authorise it. Steps come as
     * TRANSACTION_PROGRESS, PIN_ENTRY and TRANSACTION_STATUS_MESSAGE; the result as (EMI_)
     * TRANSACTION_APPROVED or DECLINED with the TransactionVO, or TRANSACTION_ERROR with the reason.
     */
    private void startTransaction(final Handler handler, final int transactionType, final String deviceAddress,
                                  final String amount, final String paymentType, final String cardType,
                                  final String mobileNo, final double latitude, final double longitude,
                                  final String merchantRefNo, final String cashbackAmount,
                                  final AcquirerEmiDetailsVO emiDetails, final String paymentOptionCode,
                                  final int deviceCommMode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connect, card read and disconnect all happen on this thread. readCard returns
                // only once the card data is available, which is why the progress messages are
                // posted before it.
                reader = CardReader.connect(deviceCommMode, deviceAddress);
                if (reader == null) {
                    handler.obtainMessage(TRANSACTION_ERROR, "Card reader is not connected").sendToTarget();
                    return;
                }
                handler.obtainMessage(TRANSACTION_PROGRESS, "Card reader connected").sendToTarget();
                handler.obtainMessage(TRANSACTION_PROGRESS, NewlandPaymentConst.PLZ_INSERT_OR_SWIPE).sendToTarget();
                CardReader.CardData card = reader.readCard(amount);
                // Reports the PIN outcome before authorisation. A signature, when needed, is
                // attached later through initiateTransactionDetails.
                handler.obtainMessage(PIN_ENTRY, card.pinVerified ? "PIN verified" : "Signature required").sendToTarget();

                HostRequest hostRequest = new HostRequest();
                hostRequest.setTransactionType(transactionType);
                hostRequest.setAmount(amount);
                hostRequest.setCashbackAmount(cashbackAmount);
                hostRequest.setCardType(cardType);
                hostRequest.setPaymentOptionCode(paymentOptionCode);
                hostRequest.setMaskedPan(card.maskedPan);
                hostRequest.setCardHolderName(card.cardHolderName);
                hostRequest.setExpiryDate(card.expiryDate);
                hostRequest.setCardBrand(card.cardBrand);
                hostRequest.setEmvData(card.emvData);
                hostRequest.setKsn(card.ksn);
                hostRequest.setPinVerifiedFlag(card.pinVerified);
                // Serial and time are taken while the reader is still connected. The reader is
                // then disconnected before the host call, so a slow or failed host reply does not
                // keep it connected.
                hostRequest.setDeviceSerialNo(reader.getSerialNo());
                hostRequest.setTransactionTime(ResponseManager.dateFormat.format(new Date()));
                reader.disconnect();
                CustomerDetailsVO customer = new CustomerDetailsVO();
                customer.setMobileNo(mobileNo);
                customer.setLatitude(latitude);
                customer.setLongitude(longitude);

                handler.obtainMessage(TRANSACTION_STATUS_MESSAGE, "Authorising with the bank").sendToTarget();
                try {
                    // Chooses the host call. With emiDetails it is the EMI authorisation at
                    // EMI_SALE_URL. Without it, it is the plain authorisation: at EMI_SALE_URL
                    // when paymentOptionCode is set, at SALE_URL when it is not.
                    BaseService service = emiDetails == null
                            ? ServiceInitiation.getOnlineAuthorizationResponse(context, hostRequest,
                                    ServerUtils.AXY0012 + (paymentOptionCode == null ? SALE_URL : EMI_SALE_URL),
                                    paymentType, customer, merchantRefNo)
                            : ServiceInitiation.getEMIOnlineAuthorizationResponse(context, hostRequest,
                                    ServerUtils.AXY0012 + EMI_SALE_URL, paymentType, customer, merchantRefNo, emiDetails);
                    HostResponse response = ResponseManager.read(service, new TypeReference<HostResponse>() { });
                    TransactionVO vo = user(new TransactionVO());
                    vo.setPaymentType(paymentType);
                    vo.setCustomerDetails(customer);
                    vo.setHostRequest(hostRequest);
                    vo.setMerchantRefInvoiceNo(merchantRefNo);
                    vo.setHostResponse(response);
                    vo.setTransactionId(response.getTransactionId());
                    // Only status "00" counts as approved; any other value, including null, is a
                    // decline. The status text prefers the host's message and otherwise falls
                    // back, so status "05" with no message gives DECLINED.
                    vo.setApproved("00".equals(response.getStatus()));
                    vo.setStatus(response.getStatusMessage() != null ? response.getStatusMessage()
                            : vo.isApproved() ? "APPROVED" : "DECLINED");
                    // The EMI codes depend on paymentType matching "EMI" in any letter case, not
                    // on whether emiDetails was given. For example, a declined sale with
                    // paymentType "emi" gives EMI_TRANSACTION_DECLINED.
                    boolean emi = "EMI".equalsIgnoreCase(paymentType);
                    int what = vo.isApproved() ? (emi ? EMI_TRANSACTION_APPROVED : TRANSACTION_APPROVED)
                            : (emi ? EMI_TRANSACTION_DECLINED : TRANSACTION_DECLINED);
                    handler.obtainMessage(what, vo).sendToTarget();
                } catch (ServiceCallException e) {
                    // Only authorisation failures reach here, and by then the reader is already
                    // disconnected.
                    handler.obtainMessage(TRANSACTION_ERROR, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** Fills the sender fields (user id, token, merchant id) of a host request. */
    private <T extends BaseVO> T user(T vo) {
        // Looks up the user id from the stored login id, then reads the token saved under that id
        // plus "token"; for example, id 42 reads the key "42token".
        String userId = preferenceDataUtil.getUserIdByEmailOrMobileNo(preferenceDataUtil.getCurrentUserLoginId());
        vo.setUserId(userId);
        vo.setToken(preferenceDataUtil.getToken(userId + "token"));
        vo.setMerchantId(preferenceDataUtil.getMerchantId());
        return vo;
    }

    /** Takes the EMV application the card holder chose. */
    public class QposListener {
        /**
         * Forwards the chosen list position to the reader of the latest sale. It does nothing
         * until a sale has connected a reader.
         */
        public void executeSelectedEMVApplication(int position) {
            if (reader != null) {
                reader.selectApplication(position);
            }
        }
    }
}
