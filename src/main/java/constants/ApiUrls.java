package constants;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared between screens for the life of the process: server urls, ad unit ids (filled by
 * SplashScreenActivity or from resources on first use) and the bank BankSelAct opened last.
 */
public class ApiUrls {

    public static final String HOLIDAYS_URL = "http://localhost:8765/bank_holidays";

    public static String feedbackEmail = "feedback@example.com";

    // Ad unit ids
    public static String bannerAdId;
    public static String interstitialAdId;
    public static String splashId;
    public static String mainNativeId;
    public static String balanceNativeId;
    public static String appOpenId;
    public static String smsBackId;
    public static String exitAdId;
    public static String smsBannerId;
    public static String pdfBannerId;
    public static String balanceBannerId;
    public static String exitBannerId;
    public static String mainBannerId;
    public static String langAdType;
    public static String langNativeId;
    public static String langBannerId;

    // The splash ad when it loaded; BankSelAct shows it once.
    public static InterstitialAd loadedSplashAd;

    // The bank chosen in BankSelAct, read by BankDetailsActivity.
    public static String bankName;
    public static String accountNumber;
    public static String balance;
    public static List<Transaction> transactions = new ArrayList<>();
    public static List<String> sectionHeaders = new ArrayList<>();
}
