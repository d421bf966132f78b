/*
 * Holds the service endpoints as public static String fields: a base host read once from the
 * api.url system property, entries already prefixed with that host, and relative paths that carry
 * no host. Every value is fixed during class initialization in declaration order, so each
 * BaseUrl-prefixed field captures BaseUrl as it was at that moment, and assigning BaseUrl later
 * changes none of them. The fields are not final, so any code can reassign one at run time. Most
 * paths end with "?" so that a query string can be appended directly, while a few, such as
 * Retailer_create and the password entries, end without one.
 */
package com.co.fennetia.utils;

public class ServerUtils {
    /**
     * Read once when the class initializes, and the built-in default is used when api.url is not
     * set. The value must end with "/", because every prefixed entry concatenates a path starting
     * with "api/" straight onto it, so a base of "h" would give "hapi/...".
     */
    public static String BaseUrl = System.getProperty("api.url", "https://webapi.rechargehub.example/");
    /**
     * Absolute, because it is built from BaseUrl at class init, unlike the relative entries such
     * as the next one, which hold only a path.
     */
    public static String authorize=BaseUrl+"api/data/authenticate?";
    /**
     * Relative paths like this one have no host and must be joined to one before a request can use
     * them.
     */
    public static String AdminProfileUrl="api/data/admin_profile?";
    public static String RetailerBalanceUrl="api/data/Retailer_remain?";
    public static String DealerBalanceUrl="api/data/remaindealer?";
    public static String GSTReportUrl="api/Data/GST_Report?";
    public static String DTHConnectionVIewUrl="api/Data/DTHBooking?";

    /**
     * Every master entry from here through CreditReportUrl is relative.
     */
    public static String MasterProfileUrl="api/master/Profile?";
    public static String MasterBalanceUrl="api/master/RemainAmount?";
    public static String MasterDelaerListUrl="api/master/distibutorlist?";
    public static String MasterDealerSlabListUrl="api/master/Dealer_slab?";
    public static String MasterFundTransferUrl="api/master/FundTransfer?";
    public static String MasterFundTransreportUrl="api/master/Fund_transfer_history?";
    /**
     * Holds the same string as MasterDealerSlabListUrl, but the two are separate variables, so
     * reassigning one leaves the other unchanged.
     */
    public static String MasterDealerSlabDetailsUrl="api/master/Dealer_slab?";
    public static String MasterSlabAssignUrl="api/master/AssignSlab?";
    public static String CreditReportUrl="api/master/CreditorReportMaster?";
    public static String RetailerActivrDeactiveStatusUrl="api/data/SetRetailerStatus?";
    public static String DealerBalanceReceiveReportUrl="api/data/dealerbalrecive?";
    public static String CvUrl="api/data/cv?";
    public static String StasteListUrl="api/data/statelist";
    public static String DistListUrl="api/data/districtList?";
    public static String CreateRetailerUrl="api/data/Retailer_create";
    public static String ProfileUpdateDealerUrl="api/data/UpdateDealerProfile?";
    public static String ProfileUpdateAPIUrl="api/data/UpdateAPIProfile?";
    public static String ProfileUpdateMasterUrl="api/data/UpdateMasterProfile?";
    public static String DealerRetaikerSlabListUrl="api/data/Dealer_retailer_slab_list?";
    public static String DealerRechHistUrl="api/data/dealer_recharge_report?";
    /**
     * This is the absolute form of the same path that SetRetailerOptCodeStatus holds in relative
     * form.
     */
    public static String OperatorActiveDeactiveStatusUrl=BaseUrl+"api/data/SetRetailerOptCodeStatus?";
    public static String FundTransreportUrl="api/data/dealer_fund_trans_history?";
    public static String NewsMarqueeUrl="api/data/Newsrem";
    public static String DealerNewsMarqueeUrl="api/data/Newsdlm";
    public static String RetailerOperatorStatus ="api/data/RetailerOptBlockUnblockList?";
    /**
     * Every Money entry from here through FateUrl is absolute, each built from BaseUrl at class
     * init.
     */
    public static String IMPSLoginURL=BaseUrl+"api/Money/GetBeneficiaryList?";
    /**
     * Each field ending in "1" pairs with the field just above it, and their endpoint names differ
     * only by a "1" before the "?". The same pairing appears further down for the report,
     * resend-OTP, IFSC and bank-down entries.
     */
    public static String IMPSLoginURL1=BaseUrl+"api/Money/GetBeneficiaryList1?";
    public static String IMPSVerifyBenifeciaryURL= BaseUrl+"api/Money/ValidateBeneficiaryList1?";
    public static String IMPSRegistrationURL=BaseUrl+"api/Money/RegisterMobileForIMPS?";
    public static String IMPSRegistrationURL1=BaseUrl+"api/Money/RegisterMobileForIMPS1?";
    public static String IMPSSendOTPURL=BaseUrl+"api/Money/VerifiyOTP_ToAddNewMobile?";
    public static String IMPSSendOTPURL1=BaseUrl+"api/Money/VerifiyOTP_ToAddNewMobile1?";
    public static String IMPSAddRecipient=BaseUrl+"api/Money/AddNewRecipient?";
    public static String IMPSAddRecipient1=BaseUrl+"api/Money/AddNewRecipient1?";
    public static String IMPSVerifyAccountUrl=BaseUrl+"api/Money/mmmn2?";
    public static String IMPSVerifyAccountUrl1=BaseUrl+"api/Money/mmmn21?";
    public static String IMPSDeleteRecipient=BaseUrl+"api/Money/DeleteReceipent?";
    public static String IMPSDeleteRecipient1=BaseUrl+"api/Money/DeleteReceipent1?";
    public static String SendMoneyUrl=BaseUrl+"api/Money/yyyy2?";
    public static String SendMoneyUrl1=BaseUrl+"api/Money/yyyy21?";
    public static String IMPSRequestReinitialize=BaseUrl+"api/Money/RequestForReInitiate?";
    public static String FateUrl=BaseUrl+"api/Money/fate?";
    public static String ComplaintUrl="api/data/ComplainRequest?";
    public static String VerifyOTPUrl="api/data/otpVerify?";

    /**
     * Equals BaseUrl only as of class init, and a later change to BaseUrl does not reach this
     * field.
     */
    public static String RootUrl = BaseUrl;
    /** Host prefixes that the relative entries below are joined to: the same host as RootUrl. */
    public static String AXY0012 = BaseUrl;
    public static String WGEEEXXXOOOTFFFTPPP = BaseUrl;
    /** The Play Store page of an app (the force-update check reads its current version), and the host of the slider images. */
    public static String PlayStoreUrl = System.getProperty("store.url", "https://play.google.com/store/apps/details?id=");
    /**
     * Read from the image.url system property, falling back to the built-in default. It does not
     * depend on BaseUrl, so changing api.url does not move it.
     */
    public static String ImageHostUrl = System.getProperty("image.url", "http://admin.imagehost.example/");
    public static String ApiPath = "api/data/Recharge?";
    public static String ChangeImeiUrl = "api/data/ChangeImei?";
    /**
     * Absolute like the Money entries above, but it ends without a "?".
     */
    public static String ATNIVYAPOUND2 = BaseUrl + "api/Money/ReInitiateTransfer";
    /**
     * Must be declared before RetailerProfileUrl. Static fields initialize in textual order, so a
     * later declaration would leave this field null at that point, and the path would read
     * "api/null/data/Rem_profile?".
     */
    public static String AppVersion = "v1.1";
    public static String GetOtpNew="api/Account/getOtp?";
    public static String Otp_Enable_Disable_Url="api/Account/TwoFactorAuthentication?";
    public static String Otp_Status_Url="api/data/TwoFactorStatus?";
    public static String ForgotPassUrl ="api/Account/Forgotpassword";
    public static String ResetPasswordUrl ="api/Account/ResetPassword";
    public static String ChangePasswordUrl="api/Account/ChangePassword";
    /**
     * Holds the same path as ComplaintUrl.
     */
    public static String SendComplainRequestUrl="api/data/ComplainRequest?";
    public static String ComplaintReportUrl="api/data/ComplainRequestReport?";
    /**
     * Built at class init as "api/" + AppVersion + "/data/Rem_profile?", which gives
     * "api/v1.1/data/Rem_profile?". Changing AppVersion afterwards leaves this value as it was.
     */
    public static String RetailerProfileUrl="api/"+ServerUtils.AppVersion+"/data/Rem_profile?";
    public static String AdminProfileInfoUrl="api/Data/AdminInfo";
    public static String masterdealerProfileInfoUrl="api/Data/MasterInfo";
    public static String dealerProfileInfoUrl="api/Data/DealerInfo";
    /**
     * Holds the same path as dealerProfileInfoUrl.
     */
    public static String ApplogoUrl="api/Data/DealerInfo";
    public static String ProfileUpdateUrl="api/data/UpdateRetailerProfile?";
    public static String ImageSliderUrl="api/Data/sliderImages";
    public static String ChangePINUrl="api/data/changepin?";
    public static String IncomeUrl="api/data/ShowIncome?";
    public static String SearchMobileUrl="api/data/MobSearch?";
    public static String RtoRFundTransferUrl="api/data/rem_rem_fund_transfer?";
    public static String RtoRreportListUrl="api/data/rem_rem_fund_transfer_report?";
    public static String DisputeUrl="api/data/dispute?";
    public static String DisputeListUrl="api/data/disputelist?";
    public static String LedgerReportUrl="api/data/LedgerReport?";
    public static String JoinUsUrl="api/data/JoinUsRequest?";
    public static String ViewBillURL=BaseUrl+"api/data/viewbill?";
    public static String BalanceReceiveReportUrl="api/data/BalReceive?";
    public static String BeneficiaryRegistrationResendOTPTask="api/Money/BeneficiaryRegistrationResendOTP?";
    public static String RetailerListUrl="api/data/retailer_list?";
    /**
     * Both operands are literals, so the value is fixed as "api/master/AlldistibutorlistForSignUp"
     * with no trailing "?".
     */
    public static String AlldistibutorlistForSignUpUrl="api/master/"+"AlldistibutorlistForSignUp";
    public static String AcountRagisterSignUp="api/Account/Register";
    public static String Hkhk2Url="api/data/hkhk2?";
    public static String JlklkjUrl="api/data/jlklkj?";
    public static String DealerProfileUrl="api/data/dealer_profile?";
    public static String PurchaseOrderUrl="api/Data/PurchaseOrder?";
    public static String ImpsTransferReportUrl="api/Money/GetBeneIMPSReport?";
    public static String ImpsTransferReportUrl1="api/Money/GetBeneIMPSReport1?";
    public static String LoginInfoUrl="api/data/LoginDetails?";
    public static String PurchaseOrderReportUrl="api/Data/PurchaseOrderReport?";
    public static String DealerOperatorStatusUrl="api/data/OptWithCommissionAndStatus?";
    public static String RetailerCreditReportUrl="api/data/CreditorReportRetailer?";
    /**
     * This is the absolute form of the path that BeneficiaryRegistrationResendOTPTask holds
     * relative, and its "1" partner below is absolute too.
     */
    public static String IMPSVerifyBeneficiaryResendOtp=BaseUrl+"api/Money/BeneficiaryRegistrationResendOTP?";
    public static String IMPSVerifyBeneficiaryResendOtp1=BaseUrl+"api/Money/BeneficiaryRegistrationResendOTP1?";
    public static String MasterIfscUrl="api/Money/MasterIfsc?";
    public static String MasterIfscUrl1="api/Money/MasterIfsc1?";
    /**
     * Both bank-down entries are absolute, while the IFSC pair just above is relative, so the two
     * pairs need different handling before use.
     */
    public static String BankResponseUrl=BaseUrl+"api/Money/GetBankDown?";
    public static String BankResponseUrl1=BaseUrl+"api/Money/GetBankDown1?";
    public static String SetRetailerOptCodeStatus="api/data/SetRetailerOptCodeStatus?";

    /**
     * The mPos activation and info entries end without "?", unlike the mPOS report entry that
     * follows.
     */
    public static String MpossActivationUrl="api/mPos/Check";
    public static String MpossMachineMessageUrl="api/mPos/mPosInfo";
    public static String MpossMachineReportUrl="api/Data/mPOSreport?";
    /**
     * The circle and plan lookups are absolute, while the master commission, balance and dealer
     * entries after them are relative.
     */
    public static String CircleCheckUrl=BaseUrl+"api/Data/Checkcircle?";
    public static String BestOfferPlanUrl=BaseUrl+"api/Data/BestOfferPlan?";
    public static String PlanCheckUrl=BaseUrl+"api/Data/PlanCheck?";
    public static String PlanDetailUrl=BaseUrl+"api/Data/Plandetails?";
    public static String MasterCommissionDetailsUrl="api/data/MasterOpertorByCommission";
    public static String MasterBalanceReceiveReportUrl="api/master/BalanceReceive?";
    public static String MasterCreateDealerUrl="api/master/createDealer";
    public static String MasterRechHistUrl="";

    /**
     * The AEPS balance, withdrawal and bank-list paths are relative and end without "?".
     */
    public static String AepsBallInquiryurl="api/app/AEPS/balanceEnquiry";
    public static String Aeps_With_Draw_url="api/app/Aeps/cashWithdrawal";
    public static String BankListUrl="api/Aeps/banklist";

    /**
     * These status-check paths are relative and end without "?", while the AEPS history entry
     * below ends with one.
     */
    public static String CheckAepsUrl="api/data/AepsStatusCheck";
    public static String CheckMoneyTransferStatus="api/data/DMTStatusCheck";
    public static String CheckPancardStatus="api/data/PancardStatusCheck";
    public static String getAepsPinUrl="api/Aeps/getPin";
    public static String Aeps_History_Url="api/data/Retailer_Aeps_Report?";
    /**
     * The outstanding and total-transfer entries are relative and end without "?".
     */
    public static String MasterOutstandingUrl="api/master/Show_Dealer_outstandingreport";
    public static String DistributorOutstandingUrl="api/Dealer/Show_Retailer_outstandingreport";
    public static String DealerTotalOutstandingUrl="api/Dealer/ChkbalanceRetailerOutstandingAndMyCredit";
    public static String DealerTotalTransferUrl="api/Dealer/Totalbaltransfer";
    public static String VerifyOutletUrl="api/Outlet/VerifyOutlet?";
    /**
     * The outlet registration, PAN and KYC entries from here are absolute, while VerifyOutletUrl
     * just above is relative.
     */
    public static String RagisterOutlateUrl=BaseUrl+"api/Outlet/RegisterOutlet?";
    public static String UpdatePanCardUrl=BaseUrl+"api/Outlet/UpdatePancard?";
    public static String Upload_kyc_url=BaseUrl+"api/Outlet/Upload_KYC_Doc?";
    public static String Kyc_Screening_url=BaseUrl+"api/Outlet/GetKYC?";
    /**
     * The last entry is a relative path ending in "?", so like the other relative paths it needs a
     * host before use.
     */
    public static String RechargeReportUrl="api/data/rem_rch_report?";

}
